package com.zenvatia.printicularandroid.util

import android.graphics.RectF
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.photokit.models.Photo
import kotlin.math.max
import kotlin.math.min

class ImageSizeCalculator {
    /**
     * Whether the photo (or the part a crop keeps, given as fractions of its sides) has the pixels
     * the product needs: its pixel size times its warning percentage (100 when unset), short side
     * against short side and long against long. Unknown sizes count as enough.
     */
    fun isPhotoLargeEnoughForProduct(photo: Photo, product: IProduct, crop: RectF?): Boolean {
        val productWidth = product.getPixelWidth(false) ?: return true
        val productHeight = product.getPixelHeight(false) ?: return true
        if (photo.width <= 0 || photo.height <= 0) return true
        val width = photo.width * (crop?.width() ?: 1f)
        val height = photo.height * (crop?.height() ?: 1f)
        val share = (product.warningResolutionPercentage ?: 100.0) / 100
        return min(width, height) >= min(productWidth, productHeight) * share &&
            max(width, height) >= max(productWidth, productHeight) * share
    }
}
