package com.zenvatia.photokit.models

import android.net.Uri

/**
 * A photo the user picked: where it is and its size in pixels (0 when unknown).
 */
open class Photo @JvmOverloads constructor(val uri: Uri, val width: Int = 0, val height: Int = 0) {
    /** A photo served over the network (from an API) rather than one on the device. */
    val isApiPhoto: Boolean
        get() = uri.scheme == "http" || uri.scheme == "https"
}
