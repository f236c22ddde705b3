/*
 * The choose-size screen's model-view-presenter contract. The Presenter decides what continue does
 * and drives the View's navigation and dialogs; the PhotoListPresenter feeds the photo list,
 * binding each row through a PhotoViewHolder. Holders are recycled, so a bind is expected to reset
 * or set every part it uses.
 */
package com.zenvatia.printicularandroid.screen.newchoosesize

import android.graphics.Matrix
import com.galvaren.printicularsdk.model.jsonapi.ProductImageFrame
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.printicularandroid.model.LineItem
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.model.conditiondata.Content

interface NewChooseSizeContract {

    /**
     * The screen side: navigation targets, the promo warning with its count, and the payment
     * dialog.
     */
    interface View {
        fun setContinueButtonView()
        fun goToPlaceOrderActivity()
        fun showPromoWarning(promoProductCount: Int)
        fun showPaymentMethodDialog()
        fun goToCropActivity(orderItem: OrderItem, lineItemPosition: Int)
        fun goToZoomedCartActivity(orderItem: OrderItem)
        fun goToFrameCropActivity(orderItem: OrderItem, lineItemPosition: Int)
    }

    interface Presenter {
        fun subscribe(view: View)
        fun unsubscribe()
        fun filterProducts(products: List<IProduct>): List<IProduct>
        fun handleProductLimitCheck()
        fun handlePromoWarning(content: Content?)
        fun handlePaymentRequirement()
    }

    /**
     * bind and getItemCount back the list adapter's own bind and count.
     */
    interface PhotoListPresenter {
        fun bind(viewHolder: PhotoViewHolder, position: Int)
        fun showLowResWarningApplicable(orderItem: OrderItem, selectedProduct: IProduct, viewHolder: PhotoViewHolder)
        /**
         * lineItem may be null, as in setPhoto.
         */
        fun detectIfFacesAreCropped(orderItem: OrderItem, lineItem: LineItem?, product: IProduct, viewHolder: PhotoViewHolder)
        fun getItemCount(): Int
    }

    /**
     * One row's controls, set by the photo list presenter on every bind.
     */
    interface PhotoViewHolder {
        fun resetImageViews()
        fun setViewSize(orderItem: OrderItem, product: IProduct)
        fun setFixedImage(orderItem: OrderItem)
        fun setPhoto(orderItem: OrderItem, lineItem: LineItem?, product: IProduct, isFramed: Boolean, matrix: Matrix?)
        fun setFrame(frame: ProductImageFrame)
        fun showCropIcon()
        fun hideCropIcon()
        fun showPreviewIcon()
        fun hidePreviewIcon()
        fun showLowResolutionWarning()
        fun hideWarnings()
    }
}
