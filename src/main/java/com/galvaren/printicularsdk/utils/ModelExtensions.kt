package com.galvaren.printicularsdk.utils

import com.galvaren.printicularsdk.api.utils.GeneralUtils
import com.galvaren.printicularsdk.model.jsonapi.Product
import com.galvaren.printicularsdk.model.jsonapi.Store
import com.galvaren.printicularsdk.model.jsonapi.Territory
import com.galvaren.printicularsdk.model.jsonapi.V2PrintService
import com.galvaren.printicularsdk.model.jsonapi.V2Store
import com.galvaren.printicularsdk.model.jsonapi.base.IPrintService
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import moe.banana.jsonapi2.HasMany
import moe.banana.jsonapi2.Resource

/**
 * Converts a V2Store object to a V1Store object
 * @param searchedLatitude Searched latitude
 * @param searchedLongitude Searched longitude
 * @param currentPrintService Current selected print service
 * @return The converted Store object
 */
fun V2Store.convertToV1Store(searchedLatitude: Double, searchedLongitude: Double, currentPrintService: IPrintService): Store {
    val store = Store().apply {
        id = this@convertToV1Store.id
        type = "stores"
        retailerId = this@convertToV1Store.retailerId
        setPickUpEta(this@convertToV1Store.estimatedPickupTime)
        // A missing print service, or an id that is not numeric, gives -1.
        printServiceId = this@convertToV1Store.printService?.id?.toIntOrNull() ?: -1
        retailerStoreId = this@convertToV1Store.retailerStoreId
        setAddress(this@convertToV1Store.line1)
        setLatitude(this@convertToV1Store.latitude?.toString())
        setLongitude(this@convertToV1Store.longitude?.toString())
        city = this@convertToV1Store.city
        state = this@convertToV1Store.state
        countryCode = this@convertToV1Store.territory?.countryCode
        // Only the exact name SLOW maps to SLOW; a null or any other fulfillment type becomes
        // QUICK.
        fulfillmentType = if (this@convertToV1Store.fulfillmentType?.name == "SLOW") {
            Store.FulfillmentType.SLOW
        } else {
            Store.FulfillmentType.QUICK
        }
        postcode = this@convertToV1Store.postalCode
        phone = this@convertToV1Store.phone
        name = this@convertToV1Store.name
        // Converted stores are always marked active.
        setActive(1)
    }
    val filteredProducts = mutableListOf<IProduct>()
    // Products follow the order of productCodes. Codes with no matching product are dropped, a
    // product matched twice is kept once, and null products give an empty list.
    this.productCodes.forEach { productCode ->
        currentPrintService.products?.forEach { product ->
            if (product.getProductCode() == productCode) {
                if (!filteredProducts.contains(product)) {
                    filteredProducts.add(product)
                }
            }
        }
    }
    // Missing store coordinates count as 0.0, so the distance is measured to that point.
    store.distance = GeneralUtils.distanceMile(
            searchedLatitude,
            searchedLongitude, this.latitude ?: 0.0, this.longitude ?: 0.0
    )

    val hasMany = HasMany<Product>()
    // Every matched product must be a Product, or this cast throws.
    filteredProducts.forEach { hasMany.add(it as Product) }
    store.setProducts(hasMany)

    return store
}

/**
 * This converts a v1 store back into a v2 store object
 * @param printService Current selected print service
 * @return The store with updated print service
 */
fun Store.convertToV2Store(printService: V2PrintService?): V2Store {
    val storeToChange = V2Store()
    storeToChange.id = this.id
    storeToChange.retailerId = this.retailerId
    storeToChange.retailerStoreId = this.retailerStoreId
    storeToChange.estimatedPickupTime = this.estimatedPickupTime
    storeToChange.phone = this.phone
    // Missing coordinates become 0.0, as in convertToV1Store.
    storeToChange.latitude = this.latitude ?: 0.0
    storeToChange.longitude = this.longitude ?: 0.0
    storeToChange.line1 = this.line1
    storeToChange.city = this.city
    storeToChange.postalCode = this.postalCode
    storeToChange.state = this.state
    storeToChange.territory = Territory().apply { countryCode = this@convertToV2Store.countryCode }
    // Null products give null productCodes, not an empty array.
    storeToChange.productCodes = this.products?.map { it.getProductCode() }?.toTypedArray()
    // A null print service leaves the V2Store default in place.
    printService?.let { storeToChange.printService = it }
    return storeToChange
}

/**
 * This allows us to find a v1 print service in a list of v1 print services using a v2 print service object
 * @param printServices The list of v1 print services
 * @return The print service with the matching ID if one was found
 */
fun V2PrintService.findEquivalentPrintService(printServices: List<IPrintService>): IPrintService? {
    // Matches on id alone; the first match wins, and null means none matched.
    return printServices.firstOrNull { this.id == it.getId() }
}
