/*
 * Screen measurements in pixels: the default display's size from the window manager, and the
 * status bar height from the platform's dimension resource.
 */
package com.zenvatia.printicularandroid.util

import android.app.Activity
import android.content.Context
import android.graphics.Point

object ScreenUtils {
    @JvmStatic
    fun getScreenDimensionsInPixels(activity: Activity): Point =
        Point().also { @Suppress("DEPRECATION") activity.windowManager.defaultDisplay.getSize(it) }

    /** The system's status bar height, 0 when the system names none. */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the resource does not exist, hence the check.
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
