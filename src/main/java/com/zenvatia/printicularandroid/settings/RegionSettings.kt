/*
 * Holds fixed print service settings per region. Both regions allow pickup with a preferred
 * service id and no delivery, so their delivery id is null.
 */
package com.zenvatia.printicularandroid.settings

enum class RegionSettings(
    override val isSingleRetailer: Boolean,
    override val isPickupAvailable: Boolean,
    override val preferredPickupPrintServiceId: Int?,
    override val isDeliveryAvailable: Boolean,
    override val deliveryPrintServiceId: Int?
): IPrintServiceSettings {
    US(false, true, 13, false, null),
    GB(false, true, 14, false, null)
}
