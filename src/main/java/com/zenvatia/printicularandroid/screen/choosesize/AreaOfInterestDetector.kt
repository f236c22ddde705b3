package com.zenvatia.printicularandroid.screen.choosesize

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.media.FaceDetector
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.model.OrderItem
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/** Finds faces in a photo and tells whether the product's crop cuts any of them. */
class AreaOfInterestDetector {

    /**
     * Off the main thread: [onSuccess] gets whether a face found by Android's FaceDetector falls
     * outside the product's centred crop; a photo that cannot be read ends in [onComplete] alone.
     */
    fun detectIfAreasOfInterestAreCroppedOutForProduct(
        orderItem: OrderItem,
        product: IProduct,
        onSuccess: Consumer<Boolean>,
        onError: Consumer<Throwable>,
        onComplete: Action
    ): Disposable = Maybe.fromCallable<Boolean> {
        decode(orderItem)?.let { areFacesCroppedOut(it, product.productRatio) }
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(onSuccess, onError, onComplete)

    /** The photo scaled down to about [MAX_SIDE] pixels, in the even-width RGB_565 form FaceDetector takes. */
    private fun decode(orderItem: OrderItem): Bitmap? {
        val resolver = PrinticularApplication.instance.contentResolver
        val uri = orderItem.photo.uri
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        val options = BitmapFactory.Options().apply {
            inSampleSize = maxOf(1, maxOf(bounds.outWidth, bounds.outHeight) / MAX_SIDE)
            inPreferredConfig = Bitmap.Config.RGB_565
        }
        val bitmap = resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) } ?: return null
        return Bitmap.createScaledBitmap(bitmap, bitmap.width / 2 * 2, bitmap.height, true).copy(Bitmap.Config.RGB_565, false)
    }

    /** [ratio] is the product's short side over its long side; the crop takes the photo's orientation. */
    private fun areFacesCroppedOut(bitmap: Bitmap, ratio: Double): Boolean {
        val faces = arrayOfNulls<FaceDetector.Face>(MAX_FACES)
        val found = FaceDetector(bitmap.width, bitmap.height, MAX_FACES).findFaces(bitmap, faces)
        val width = bitmap.width.toFloat()
        val height = bitmap.height.toFloat()
        val cropWidth: Float
        val cropHeight: Float
        if (width >= height) {
            cropHeight = minOf(height, (width * ratio).toFloat())
            cropWidth = (cropHeight / ratio).toFloat()
        } else {
            cropWidth = minOf(width, (height * ratio).toFloat())
            cropHeight = (cropWidth / ratio).toFloat()
        }
        val left = (width - cropWidth) / 2
        val top = (height - cropHeight) / 2
        val middle = PointF()
        return faces.take(found).filterNotNull().any { face ->
            face.getMidPoint(middle)
            val reach = face.eyesDistance()
            middle.x - reach < left || middle.x + reach > left + cropWidth ||
                middle.y - reach < top || middle.y + reach > top + cropHeight
        }
    }

    private companion object {
        const val MAX_FACES = 5
        const val MAX_SIDE = 1024
    }
}
