package com.zenvatia.printicularandroid.util

import android.content.Context
import com.galvaren.printicularsdk.model.jsonapi.Product
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.base.IProductImage
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.model.PrinticularOrder

/** Canvas products are printed with a wrap and get the crop icon. */
val IProduct.isCanvas: Boolean
    get() = categoryName?.contains("canvas", ignoreCase = true) == true

object ProductUtils {
    /** The products of that category offered by that print service, if it is available. */
    fun getProductsByCategoryAndPrintService(
        context: Context,
        order: PrinticularOrder,
        categoryId: Int,
        printServiceId: Int
    ): List<Product> =
        PrintServiceUtils.getPrintServiceById(order.getAvailablePrintServices(context), printServiceId)
            ?.products.orEmpty().filterIsInstance<Product>().filter { it.categoryId == categoryId }

    fun getProductIdArray(products: List<Product>): Array<Int> = products.map { it.id.toInt() }.toTypedArray()

    /**
     * The frame image to show the photo in: the product's first image that has a frame, else its
     * first image; null when the product has no image. Frame images fit any photo here.
     */
    fun getSuitableFrame(photo: Photo, product: IProduct): IProductImage? {
        val images = product.productImages.orEmpty()
        return images.firstOrNull { it.productImageFrame != null } ?: images.firstOrNull()
    }
}
