/*
 * The choose-size photo list. The adapter gives each row's binding and the row count to the
 * PhotoListPresenter; each holder implements the contract's PhotoViewHolder so the presenter can
 * set the image, frame, icons and warning directly. Tapping a photo opens the zoomed cart through
 * the hosting context, which must implement NewChooseSizeContract.View for the cast to succeed.
 */
package com.zenvatia.printicularandroid.screen.newchoosesize.view

import android.graphics.Matrix
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.galvaren.printicularsdk.model.jsonapi.ProductImageFrame
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.model.LineItem
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.screen.newchoosesize.NewChooseSizeContract

/** The order's photos, one row each, bound by the photo list presenter. */
class OrderItemAdapter(
    private val presenter: NewChooseSizeContract.PhotoListPresenter
) : RecyclerView.Adapter<OrderItemAdapter.PhotoViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PhotoViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_choose_size_photo, parent, false))

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) = presenter.bind(holder, position)

    override fun getItemCount() = presenter.getItemCount()

    inner class PhotoViewHolder(view: View) : RecyclerView.ViewHolder(view), NewChooseSizeContract.PhotoViewHolder {
        // The non-null assertions make holder creation fail at once if the row layout lacks one of
        // these views.
        val photo = view.findViewById<ImageView>(R.id.iv_photo)!!
        val frame = view.findViewById<ImageView>(R.id.iv_frame)!!
        val cropIcon = view.findViewById<View>(R.id.iv_crop)!!
        val previewIcon = view.findViewById<View>(R.id.iv_preview)!!
        val lowResWarning = view.findViewById<View>(R.id.tv_low_res_warning)!!

        // A recycled row still holds the previous item's image, click listener and frame; clearing
        // them stops it showing or opening the wrong photo.
        override fun resetImageViews() {
            photo.setImageDrawable(null)
            photo.setOnClickListener(null)
            frame.setImageDrawable(null)
        }

        /** The photo takes the product's shape: its short side over its long side. */
        override fun setViewSize(orderItem: OrderItem, product: IProduct) {
            // Height is the screen width times the product ratio: on a 1080-pixel screen a ratio
            // of 0.75 gives 810 pixels.
            photo.layoutParams.height = (itemView.resources.displayMetrics.widthPixels * product.productRatio).toInt()
        }

        /** A product item shows its whole image, uncropped. */
        override fun setFixedImage(orderItem: OrderItem) {
            show(orderItem, ImageView.ScaleType.FIT_CENTER, 0)
        }

        /** A framed or wrapped product shows the photo inset, inside its border. */
        override fun setPhoto(orderItem: OrderItem, lineItem: LineItem?, product: IProduct, isFramed: Boolean, matrix: Matrix?) {
            // Without a matrix the photo is centre-cropped; with one the MATRIX scale type is
            // used. A framed product gets the inset as padding on all four sides.
            show(orderItem, if (matrix == null) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.MATRIX,
                if (isFramed) photo.resources.getDimensionPixelSize(R.dimen.choose_size_frame_inset) else 0)
            // The matrix is applied after the image is set, and only in the matrix case.
            matrix?.let { photo.imageMatrix = it }
            // Passes itself so the presenter can act on this same row once detection finishes.
            presenter.detectIfFacesAreCropped(orderItem, lineItem, product, this)
        }

        // Shared by the fixed and photo paths: scale type, padding, image and tap all come from
        // one place.
        private fun show(orderItem: OrderItem, scaleType: ImageView.ScaleType, inset: Int) {
            photo.scaleType = scaleType
            photo.setPadding(inset, inset, inset, inset)
            photo.setImageURI(orderItem.photo.uri)
            photo.setOnClickListener {
                (itemView.context as NewChooseSizeContract.View).goToZoomedCartActivity(orderItem)
            }
        }

        override fun setFrame(frame: ProductImageFrame) = this.frame.setImageResource(R.drawable.choose_size_frame)

        override fun showCropIcon() { cropIcon.visibility = View.VISIBLE }

        override fun hideCropIcon() { cropIcon.visibility = View.GONE }

        override fun showPreviewIcon() { previewIcon.visibility = View.VISIBLE }

        override fun hidePreviewIcon() { previewIcon.visibility = View.GONE }

        override fun showLowResolutionWarning() { lowResWarning.visibility = View.VISIBLE }

        // Hides the low-resolution warning, the only warning view in the row.
        override fun hideWarnings() { lowResWarning.visibility = View.GONE }
    }
}
