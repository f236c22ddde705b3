/*
 * Checks the SDK's JSON:API models by decoding JSON text with Moshi and a jsonapi2
 * ResourceAdapterFactory that knows only the registered model classes. read turns a string into a
 * Document. printService builds one print service whose product relationships are resolved against
 * the included products, prices and images. The tests then check attribute decoding, the wrap
 * adjustment in ProductUtils, the IOrder view of an order, Payment type selection, and conversion
 * between V2Store and Store in both directions.
 */
package com.galvaren.printicularsdk

import com.galvaren.printicularsdk.model.jsonapi.*
import com.galvaren.printicularsdk.model.jsonapi.base.IOrder
import com.galvaren.printicularsdk.model.jsonapi.types.FulfillmentType
import com.galvaren.printicularsdk.utils.ProductUtils
import com.galvaren.printicularsdk.utils.convertToV1Store
import com.galvaren.printicularsdk.utils.convertToV2Store
import com.galvaren.printicularsdk.utils.findEquivalentPrintService
import com.squareup.moshi.Moshi
import moe.banana.jsonapi2.Document
import moe.banana.jsonapi2.ResourceAdapterFactory
import org.junit.Assert.*
import org.junit.Test

class SdkModelsTest {

    /**
     * Only these types decode into model classes; included entries of any other type are not kept
     * in the document.
     */
    private val moshi = Moshi.Builder().add(ResourceAdapterFactory.builder().add(
        PrintService::class.java, Product::class.java, Price::class.java, ProductImage::class.java,
        Order::class.java, LineItem::class.java, Address::class.java, PrintServiceShippingMethod::class.java,
        V2Store::class.java).build()).build()

    /**
     * The !! turns a null parse result into an immediate test failure.
     */
    private fun read(json: String): Document = moshi.adapter(Document::class.java).fromJson(json)!!

    /**
     * The included list has six entries, but the "unregistered" one is dropped, which is why the
     * test expects five.
     */
    private fun printService() = read("""{"data": [{"type": "print_services", "id": "13",
      "attributes": {"has_coupon": 1, "enable_sms_notification": 0, "requires_payment": 1, "enforce_currency": 2,
        "fulfillment_type": "pickup", "meta_data": {"displayTax": true}},
      "relationships": {"products": {"data": [{"type": "products", "id": "1"}, {"type": "products", "id": "2"}]}}}],
     "included": [
      {"type": "products", "id": "1", "attributes": {"product_code": "4x6", "width": 4, "height": 6,
        "pixel_width": 1200, "pixel_height": 1800,
        "meta_data": {"wrap": 30, "with_frame": true, "render": {"width": 1300}, "card": {"folded": true}}},
       "relationships": {"prices": {"data": [{"type": "prices", "id": "5"}]},
        "product_images": {"data": [{"type": "product_images", "id": "8"}]}}},
      {"type": "products", "id": "2", "attributes": {"product_code": "6x4", "width": 6, "height": 4, "meta_data": {"wrap": "wide"}},
       "relationships": {"product_images": {"data": [{"type": "product_images", "id": "9"}]}}},
      {"type": "prices", "id": "5", "attributes": {"currency": "GBP", "total": 0.25, "tax_inclusive": 1}},
      {"type": "product_images", "id": "8", "attributes": {"meta_data": {"frame": {}}}},
      {"type": "product_images", "id": "9", "attributes": {"meta_data": {"frame": {}}}},
      {"type": "unregistered", "id": "1"}]}""").data[0] as PrintService

    @Test
    fun printServiceProductsPricesAndImagesDecode() {
        val ps = printService()
        assertEquals(5, ps.document.included.size)
        // Integer flags read as booleans. enforce_currency is 2 and still reads as true, so not
        // only 1 counts.
        assertTrue(ps.hasCoupons() && !ps.hasSmsNotifications() && ps.doesRequirePayment() && ps.isEnforceCurrency)
        assertEquals(FulfillmentType.PICKUP, ps.fulfillmentType)
        assertTrue(ps.metaData.shouldDisplayTax())
        // A limit absent from the data reads as 0.
        assertEquals(0, ps.printQuantityLimitPerLineItem)
        val (p1, p2) = ps.products.map { it as Product }
        assertEquals(listOf("4x6", "6x4"), listOf(p1.productCode, p2.productCode))
        val price = p1.prices.single()
        // tax_inclusive 1 decodes as true.
        assertEquals(listOf("GBP", 0.25, true), listOf(price.currency, price.total, price.taxInclusive))

        // This adds the wrap to the products in place. For p1 the wrap is 30, so the width becomes
        // 1200 + 2×30 = 1260 and the height 1800 + 60 = 1860. Asking for the width without wrap
        // still gives 1200, and renderWidth 1300 comes from meta_data.render.
        ProductUtils.setProductWrapIfNeeded(ps.products)
        assertEquals(listOf(1260, 1860, 1200, 1300), listOf(p1.getPixelWidth(true), p1.getPixelHeight(true), p1.getPixelWidth(false), p1.renderWidth))
        assertTrue(p1.hasFrame() && p1.isProductFolded)
        assertNotNull(p1.productImages[0].productImageFrame)
        assertEquals(4.0 / 6, p1.productRatio, 1e-9)
        // p2 is 6 by 4 yet has the same ratio 4/6 as p1, so the ratio does not depend on
        // orientation.
        assertEquals(p1.productRatio, p2.productRatio, 1e-9)
        // "wrap": "wide" does not decode: p2 keeps its empty metadata and its images stay undecoded
        assertEquals(0, p2.wrap)
        assertFalse(p2.isProductFolded)
        assertNull(p2.productImages[0].productImageFrame)
        // flags that the data leaves out read as false
        assertEquals(listOf(false, false, false, false),
            listOf(PrintService().hasCoupons(), PrintService().hasSmsNotifications(), Price().taxInclusive, Store().isActive))
    }

    @Test
    fun orderReadsThroughIOrder() {
        val doc = read("""{"data": {"type": "orders", "id": "77",
          "attributes": {"currency": "GBP", "total": 12.5, "freight_total": 7.5, "payment": {"payInStore": {}}},
          "relationships": {"line_items": {"data": [{"type": "line_items", "id": "1"}, {"type": "line_items", "id": "2"}]},
            "address": {"data": {"type": "addresses", "id": "3"}}, "shipping_methods": {"data": [{"type": "shipping_methods", "id": "4"}]}}},
         "included": [{"type": "line_items", "id": "1", "attributes": {"quantity": 2}},
          {"type": "line_items", "id": "2", "attributes": {"quantity": 3}},
          {"type": "addresses", "id": "3", "attributes": {"first_name": "Ann", "line1": "1 High St", "postcode": "N1 9GU"}},
          {"type": "shipping_methods", "id": "4"}]}""")
        val order = doc.data.single() as IOrder
        // Line items keep their relationship order, giving quantities 2 then 3.
        assertEquals(listOf(2, 3), order.lineItems.map { it.quantity })
        // An attribute absent from the address, last_name here, reads as null.
        assertEquals(listOf("Ann", null, "1 High St", "N1 9GU"), listOf(order.firstName, order.lastName, order.addressLine1, order.postalCode))
        // total and freight come back as strings of the numbers, and the payment type is the key
        // of the payment object.
        assertEquals(listOf("GBP", "12.5", "7.5", "payInStore"), listOf(order.currency, order.total, order.freight, order.payment.type))
        assertEquals(1, order.shippingOptions.size)
        assertNull(order.giftCertificate)
        val payment = moshi.adapter(Payment::class.java)
        // With both keys present, simplyBlu is chosen over stripe.
        assertEquals("simplyBlu", payment.fromJson("""{"stripe": {}, "simplyBlu": {}}""")!!.type)
        // An empty payment object has no type.
        assertNull(payment.fromJson("{}")!!.type)
    }

    @Test
    fun v2StoresConvertToV1AndBack() {
        val ps = printService()
        // s1 lists 6x4 twice plus "none", which no product has; s2 has neither a print service nor
        // coordinates.
        val (slow, bare) = read("""{"data": [{"type": "v2_stores", "id": "s1", "attributes": {"name": "Soho",
            "estimated_pickup_time": "1h", "line1": "1 Soho Sq", "state": "LDN", "postal_code": "W1", "latitude": 0, "longitude": 1,
            "fulfillment_type": "slow", "product_codes": ["6x4", "4x6", "6x4", "none"],
            "print_service": {"type": "v2_print_services", "id": "13"},
            "territory": {"type": "territories", "id": "1", "attributes": {"country_code": "GB"}}}},
          {"type": "v2_stores", "id": "s2", "attributes": {"fulfillment_type": "pickup", "product_codes": []}}]}""").data.map { it as V2Store }

        // The arguments are the origin coordinates and the print service whose products the store
        // codes are matched against.
        val v1 = slow.convertToV1Store(0.0, 0.0, ps)
        // The id is kept, the type becomes "stores", and the print service id 13 is read from the
        // embedded print_service.
        assertEquals(listOf("s1", "stores", 13, Store.FulfillmentType.SLOW, 0.0, 1.0), listOf(v1.id, v1.type, v1.printServiceId, v1.fulfillmentType, v1.latitude, v1.longitude))
        assertEquals(69.09, v1.distance, 0.01) // one degree of longitude on the equator
        // Codes map to the print service's products in first-seen order: the second 6x4 is
        // dropped, and so is "none", which matches no product.
        assertEquals(listOf("6x4", "4x6"), v1.products.map { it.productCode })
        // The country code comes from the territory and the postcode from postal_code, and the
        // converted store is active.
        assertEquals(listOf("GB", "W1", "1h", true), listOf(v1.countryCode, v1.postcode, v1.estimatedPickupTime, v1.isActive))
        val v1Bare = bare.convertToV1Store(0.0, 1.0, ps)
        // With no print service the id is -1, and fulfillment type "pickup" maps to QUICK.
        assertEquals(listOf(-1, Store.FulfillmentType.QUICK), listOf(v1Bare.printServiceId, v1Bare.fulfillmentType))
        assertEquals(69.09, v1Bare.distance, 0.01) // missing store coordinates count as 0.0

        // Converting back keeps the given print service object itself, and rebuilds the product
        // codes from the v1 products.
        val back = v1.convertToV2Store(slow.printService)
        assertSame(slow.printService, back.printService)
        assertEquals(listOf("6x4", "4x6"), back.productCodes.toList())
        val again = back.convertToV1Store(0.0, 0.0, ps)
        // A round trip through v2 and back leaves the address fields and the distance unchanged.
        assertEquals(listOf(v1.line1, v1.postcode, v1.state, v1.countryCode, v1.estimatedPickupTime, v1.distance),
            listOf(again.line1, again.postcode, again.state, again.countryCode, again.estimatedPickupTime, again.distance))

        // Print services are matched by id, so the v2 print service "13" finds ps, and id "99"
        // finds nothing.
        assertSame(ps, slow.printService.findEquivalentPrintService(listOf(ps)))
        assertNull(V2PrintService().apply { id = "99" }.findEquivalentPrintService(listOf(ps)))
    }
}
