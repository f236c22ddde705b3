package com.zenvatia.printicularandroid.model

import android.graphics.Matrix
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct

/**
 * One product ordered for an order item's photo, with its quantity and auto-crop state.
 */
class LineItem @JvmOverloads constructor(var product: IProduct, var quantity: Int = 1) {
    var areasOfInterestCroppedOut = false
    var autoCropThumbnailMatrix: Matrix? = null
}
