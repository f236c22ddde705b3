/*
 * Tests the application's wiring around the shared PrinticularOrder: loading print services,
 * marking special categories near a favourite store or the device, removing special products, and
 * sending analytics to the Facebook app-event log. startAgainstServer keeps the server it gets in
 * a field, so stopServer stops it after each test even when an assertion fails. parse decodes
 * JSON:API text with Moshi and only the resource types it is given.
 */
package com.zenvatia.printicularandroid

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.galvaren.printapi.PrintApiServer
import com.galvaren.printicularsdk.model.jsonapi.LineItem as SdkLineItem
import com.galvaren.printicularsdk.model.jsonapi.Order
import com.galvaren.printicularsdk.model.jsonapi.Product
import com.galvaren.printicularsdk.model.jsonapi.Store
import com.squareup.moshi.Moshi
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface.Category
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface.PermissionStatus
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface.SubCategory
import com.zenvatia.printicularandroid.model.LineItem
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.util.GeneralUtils
import com.zenvatia.printicularandroid.util.SpecialProductValidator
import com.zenvatia.printicularandroid.util.configuration.FirebaseSettings
import moe.banana.jsonapi2.Document
import moe.banana.jsonapi2.Resource
import moe.banana.jsonapi2.ResourceAdapterFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class CoreTest {
    private val app = RuntimeEnvironment.getApplication() as PrinticularApplication
    private var server: PrintApiServer? = null

    @After
    fun stopServer() {
        server?.stop()
    }

    /**
     * After the condition holds, the extra sleep and idle let late answers add ids too, so the
     * exact-set assertions that follow catch ids that should not be there.
     */
    private fun waitForAll(condition: () -> Boolean) {
        waitFor(condition)
        Thread.sleep(300) // answers still under way come in too
        idle()
    }

    /** The start again, now against the stand-in print API. */
    private fun startAgainstServer(): PrinticularOrder {
        server = loadPrintServices()
        return PrinticularApplication.printicularOrder
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> parse(json: String, vararg types: Class<out Resource>): List<T> =
        Moshi.Builder().add(ResourceAdapterFactory.builder().add(*types).build()).build()
            .adapter(Document::class.java).fromJson(json)!!.data as List<T>

    @Test
    fun startLoadsPrintServicesIntoTheOrder() {
        val order = startAgainstServer()
        // Print services keep the server's order.
        assertEquals(listOf("7", "13", "14", "20"), order.printServices.map { it.id })
        assertEquals(0.39, order.printServices[0].products!![0].prices!![0].total!!, 0.0)
        assertEquals("13", order.printService.id) // the US's preferred pickup print service
    }

    @Test
    fun specialCategoriesAreMarkedWithinTheDistanceOfFavouriteStoreAndDevice() {
        val order = startAgainstServer()
        val prefs = GeneralUtils.getPreferences(app)
        // The special-product distance is set to 2 before the check, so only stores within that
        // distance count.
        prefs.edit().putFloat(FirebaseSettings.SPECIAL_PRODUCT_STORE_DISTANCE, 2f).apply()
        // favourite store at the Midtown store (categories 3, 11); category 10 is in Brooklyn, 5.7 miles off
        GeneralUtils.saveStoreAsFavour(app, Store().apply { id = "1"; setLatitude("40.7549"); setLongitude("-73.9840") })
        SpecialProductValidator(app).checkSpecialProductAvailability()
        waitForAll { order.availableSpecialCategoryIds.size >= 2 }
        // The result is compared as an exact set, so category 10 from the farther store must be
        // absent.
        assertEquals(setOf(3, 11), order.availableSpecialCategoryIds)

        // no favourite; the device in Brooklyn: only category 10 is that near
        order.availableSpecialCategoryIds.clear()
        // clear() also removes the favourite store; the distance is then written again.
        prefs.edit().clear().putFloat(FirebaseSettings.SPECIAL_PRODUCT_STORE_DISTANCE, 2f).apply()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = app.getSystemService(LocationManager::class.java)
        // Permission and an enabled GPS provider come before the check, so the validator can
        // listen for a location.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        SpecialProductValidator(app).checkSpecialProductAvailability()
        // The location is simulated after the check has started, so the validator's request
        // receives it.
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 40.6782; longitude = -73.9442; time = System.currentTimeMillis()
        })
        waitForAll { order.availableSpecialCategoryIds.isNotEmpty() }
        assertEquals(setOf(10), order.availableSpecialCategoryIds)
    }

    @Test
    fun orderTellsAndRemovesSpecialProducts() {
        // canvas has category 3, which counts as special, and print has category 1, which does
        // not.
        val (canvas, print) = parse<Product>("""{"data":[
            {"type":"products","id":"1","attributes":{"category_id":3,"product_code":"canvas"}},
            {"type":"products","id":"2","attributes":{"category_id":1,"product_code":"4x6"}}]}""", Product::class.java)
        val order = PrinticularOrder()
        val photo = Photo(Uri.parse("content://media/external/images/1"))
        val mixed = OrderItem(photo, print).apply { lineItems.add(LineItem(canvas)) }
        order.orderItems += listOf(OrderItem(photo, canvas), mixed)
        assertTrue(order.doesIncludeSpecialProducts() && order.doesIncludeStandardProducts())
        // The codes are canvas, 4x6 and canvas again; the list keeps each code once, in first-seen
        // order.
        assertEquals(listOf("canvas", "4x6"), order.productCodeList)
        // The item holding only the canvas is dropped, and the mixed item loses just its canvas
        // line.
        order.removeSpecialProducts()
        assertEquals(listOf(mixed), order.orderItems) // the mixed item keeps its print
        assertEquals(listOf("4x6"), order.productCodeList)
        assertFalse(order.doesIncludeSpecialProducts())
    }

    @Test
    fun everyTrackerCallReachesTheFacebookLogger() {
        // With debug and APP_EVENTS logging on, each app event the Facebook SDK creates is written
        // to the log, where ShadowLog can read it.
        FacebookSdk.setIsDebugEnabled(true)
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
        val tracker = PrinticularApplication.analyticsTracker
        tracker.logScreen("Home")
        tracker.logEvent(Category.USER_INTERACTION, SubCategory.NAVIGATION, "tap_a", "label", null)
        tracker.logEvent(Category.DEBUG, SubCategory.INFO, "tap_b", "label", 2, "E1", "boom")
        tracker.logError("fail_c", "label", null, "E2", "message")
        tracker.logError("fail_d", "label") // Facebook drops it: its null error code and message are no values
        tracker.logSearch("leeds")
        tracker.logNotificationStatus(PermissionStatus.GRANTED)
        tracker.logSelectCountry("gb")
        // "xx" is not a known country code.
        tracker.logSelectCountry("xx")
        val order = parse<Order>("""{"data":{"type":"orders","id":"9","attributes":{"total":12.5,"currency":"GBP"},
            "relationships":{"line_items":{"data":[{"type":"line_items","id":"1"},{"type":"line_items","id":"2"}]}}},
            "included":[{"type":"line_items","id":"1","attributes":{"quantity":2}},
            {"type":"line_items","id":"2","attributes":{"quantity":3}}]}""", Order::class.java, SdkLineItem::class.java).single()
        tracker.logPurchase(PrinticularApplication.printicularOrder, order, null)

        val events = ShadowLog.getLogs().map { it.msg }.filter { it.startsWith("Created app event") }
        // logScreen appears as "SCREEN", logSearch as fb_mobile_search and logPurchase as
        // fb_mobile_purchase; the notification status event is not checked.
        for (name in listOf("SCREEN", "tap_a", "tap_b", "fail_c", "fb_mobile_search", "select_country", "fb_mobile_purchase")) {
            assertTrue(name, events.any { "\"_eventName\":\"$name\"" in it })
        }
        assertEquals(1, events.count { "United Kingdom" in it }) // "gb" matches GB; "xx" logs nothing
        val purchase = events.single { "fb_mobile_purchase" in it }
        // fb_num_items is 5 because the purchase adds the line item quantities: 2 + 3.
        assertTrue(purchase, "\"fb_num_items\":\"5\"" in purchase && "12.5" in purchase && "GBP" in purchase)
    }
}
