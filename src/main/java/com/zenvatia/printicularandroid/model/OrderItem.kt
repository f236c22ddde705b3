package com.zenvatia.printicularandroid.model

import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.photokit.models.DesignerPrintsPhoto
import com.zenvatia.photokit.models.Photo

/**
 * One photo of the order with the products ordered for it. The photo is what gets printed; the
 * original is what the user picked (a designer print keeps its related photos there). A product
 * order item shows its product's own image instead of a photo.
 */
class OrderItem @JvmOverloads constructor(
    val photo: Photo,
    product: IProduct,
    val originalPhoto: Photo = photo,
    val isProductOrderItem: Boolean = false
) {
    val lineItems: MutableList<LineItem> = mutableListOf(LineItem(product))

    val isApiPhoto: Boolean
        get() = photo.isApiPhoto

    val isDesignerPrint: Boolean
        get() = originalPhoto is DesignerPrintsPhoto
}
