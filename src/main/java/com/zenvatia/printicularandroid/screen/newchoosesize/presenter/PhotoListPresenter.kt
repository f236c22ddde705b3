/*
 * Binds order items to rows of a photo list. bind takes the product of each item's first line item
 * and first resets the row, clearing images and hiding every icon and warning. It then hands off
 * to one of five helpers by item kind, and each helper shows only what it needs. Low-resolution
 * checks go through ImageSizeCalculator. Face-crop detection runs through AreaOfInterestDetector's
 * callbacks and can clear the line item's auto-crop state.
 */
package com.zenvatia.printicularandroid.screen.newchoosesize.presenter

import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.model.LineItem
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.screen.choosesize.AreaOfInterestDetector
import com.zenvatia.printicularandroid.screen.newchoosesize.NewChooseSizeContract
import com.zenvatia.printicularandroid.util.ImageSizeCalculator
import com.zenvatia.printicularandroid.util.ProductUtils
import com.zenvatia.printicularandroid.util.isCanvas
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

/**
 * Presenter that assigns photos to their views in the photo list.
 */
class PhotoListPresenter(
    private val orderItems: List<OrderItem>,
    private val products: List<IProduct>,
    private val isLowResWarningEnabled: Boolean,
    private val isAutoCropEnabled: Boolean,
    private val areaOfInterestDetector: AreaOfInterestDetector,
    private val tracker: AnalyticsTracker
) : NewChooseSizeContract.PhotoListPresenter {

    /**
     * position must be a valid index into orderItems, and every order item needs at least one line
     * item, since index 0 is read without a check.
     */
    override fun bind(viewHolder: NewChooseSizeContract.PhotoViewHolder, position: Int) {
        val orderItem = orderItems[position]
        val lineItem = orderItem.lineItems[0]
        val selectedProduct = orderItem.lineItems[0].product

        // Clears images left over from a recycled view
        viewHolder.resetImageViews()

        viewHolder.setViewSize(orderItem, selectedProduct)

        // Hiding all icons and warnings up front lets each branch show only its own, so a recycled
        // row cannot keep the previous row's icon or warning.
        viewHolder.hidePreviewIcon()
        viewHolder.hideCropIcon()
        viewHolder.hideWarnings()

        // The order of these checks sets priority. For example, an API photo on a canvas product
        // goes to bindCanvas, not bindApiPhoto, and a canvas product with a frame gets canvas
        // handling.
        if (orderItem.isProductOrderItem) {
            bindProductOrderItem(orderItem, selectedProduct, viewHolder)
        } else if (selectedProduct.isCanvas) {
            bindCanvas(orderItem, lineItem, selectedProduct, viewHolder)
        } else if (selectedProduct.hasFrame() == true) {
            bindFrameProduct(orderItem, lineItem, selectedProduct, viewHolder)
        } else if (orderItem.isApiPhoto) {
            bindApiPhoto(orderItem, lineItem, selectedProduct, viewHolder)
        } else {
            bindStandardPhoto(orderItem, lineItem, selectedProduct, viewHolder)
        }
    }

    private fun bindProductOrderItem(
        orderItem: OrderItem,
        selectedProduct: IProduct,
        viewHolder: NewChooseSizeContract.PhotoViewHolder
    ) {
        viewHolder.setFixedImage(orderItem)
        if (isLowResWarningEnabled) {
            showLowResWarningApplicable(orderItem, selectedProduct, viewHolder)
        }
    }

    private fun bindCanvas(
        orderItem: OrderItem,
        lineItem: LineItem?,
        selectedProduct: IProduct,
        viewHolder: NewChooseSizeContract.PhotoViewHolder
    ) {
        viewHolder.showCropIcon()
        // Canvas and frame products pass true as the fourth argument; API and standard photos pass
        // false.
        viewHolder.setPhoto(
            orderItem,
            lineItem,
            selectedProduct,
            true,
            lineItem?.autoCropThumbnailMatrix
        )
    }

    private fun bindFrameProduct(
        orderItem: OrderItem,
        lineItem: LineItem?,
        selectedProduct: IProduct,
        viewHolder: NewChooseSizeContract.PhotoViewHolder
    ) {
        // API photos get a preview icon here instead of the crop icon.
        if (orderItem.isApiPhoto) {
            viewHolder.showPreviewIcon()
        } else {
            viewHolder.showCropIcon()
        }
        // With no suitable frame, this returns after the icon is shown, so the row keeps the empty
        // images left by resetImageViews.
        val suitableFrame =
            ProductUtils.getSuitableFrame(orderItem.photo, selectedProduct) ?: return

        viewHolder.setPhoto(
            orderItem,
            lineItem,
            selectedProduct,
            true,
            lineItem?.autoCropThumbnailMatrix
        )
        // The frame overlay is drawn only when the chosen frame has a productImageFrame.
        suitableFrame.productImageFrame?.let { frame -> viewHolder.setFrame(frame) }
    }

    private fun bindApiPhoto(
        orderItem: OrderItem,
        lineItem: LineItem?,
        selectedProduct: IProduct,
        viewHolder: NewChooseSizeContract.PhotoViewHolder
    ) {
        viewHolder.showPreviewIcon()
        viewHolder.setPhoto(
            orderItem,
            lineItem,
            selectedProduct,
            false,
            lineItem?.autoCropThumbnailMatrix
        )
        // Of the five helpers, only this one and bindProductOrderItem run the low-resolution
        // check.
        if (isLowResWarningEnabled) {
            showLowResWarningApplicable(orderItem, selectedProduct, viewHolder)
        }
    }

    private fun bindStandardPhoto(
        orderItem: OrderItem,
        lineItem: LineItem?,
        selectedProduct: IProduct,
        viewHolder: NewChooseSizeContract.PhotoViewHolder
    ) {
        viewHolder.showCropIcon()
        viewHolder.setPhoto(
            orderItem,
            lineItem,
            selectedProduct,
            false,
            lineItem?.autoCropThumbnailMatrix
        )
    }

    override fun showLowResWarningApplicable(
        orderItem: OrderItem,
        selectedProduct: IProduct,
        viewHolder: NewChooseSizeContract.PhotoViewHolder
    ) {
        val isFullSize = ImageSizeCalculator()
            .isPhotoLargeEnoughForProduct(orderItem.photo, selectedProduct, null)
        // hideWarnings clears every warning on the row, not only the low-resolution one.
        if (isFullSize) {
            viewHolder.hideWarnings()
        } else {
            viewHolder.showLowResolutionWarning()
        }
    }

    override fun detectIfFacesAreCropped(
        orderItem: OrderItem,
        lineItem: LineItem?,
        product: IProduct,
        viewHolder: NewChooseSizeContract.PhotoViewHolder
    ) {
        // The Consumer receives the detector's result. When the areas are not cropped out, or
        // whenever auto-crop is disabled, it hides warnings and clears the line item's crop flag
        // and auto-crop matrix. For example, cropped out = true with auto-crop off still clears
        // them. A null result counts as not cropped out. When the areas are cropped out and
        // auto-crop is on, nothing changes. Errors are only printed, and completion does nothing.
        areaOfInterestDetector.detectIfAreasOfInterestAreCroppedOutForProduct(
            orderItem,
            product,
            Consumer<Boolean> { areasAreCroppedOut ->
                if (areasAreCroppedOut != true || !isAutoCropEnabled) {
                    viewHolder.hideWarnings()
                    lineItem?.areasOfInterestCroppedOut = false
                    lineItem?.autoCropThumbnailMatrix = null
                }
            },
            Consumer<Throwable> { error -> error.printStackTrace() },
            Action { }
        )
    }

    override fun getItemCount(): Int = orderItems.size

}
