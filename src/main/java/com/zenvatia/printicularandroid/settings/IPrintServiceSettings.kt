package com.zenvatia.printicularandroid.settings

interface IPrintServiceSettings {
    val isSingleRetailer: Boolean
    val isPickupAvailable: Boolean
    val preferredPickupPrintServiceId: Int?
    val isDeliveryAvailable: Boolean
    val deliveryPrintServiceId: Int?

    /** Retailers the store search is limited to; empty means every retailer. */
    val retailerIds: List<String>
        get() = emptyList()
}
