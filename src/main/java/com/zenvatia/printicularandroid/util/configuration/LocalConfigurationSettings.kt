package com.zenvatia.printicularandroid.util.configuration

import android.content.Context
import com.zenvatia.printicularandroid.screen.choosecategory.CategoryScreenVariant
import com.zenvatia.printicularandroid.util.GeneralUtils

/** Settings kept on the device, in the app's preferences. */
object LocalConfigurationSettings {
    const val CATEGORY_SCREEN_VARIANT = "category_screen_variant"

    /** The saved layout of the category screen; a list until one is saved. */
    fun getCategoryScreenVariant(context: Context): CategoryScreenVariant =
        GeneralUtils.getPreferences(context).getString(CATEGORY_SCREEN_VARIANT, null)
            ?.let { saved -> CategoryScreenVariant.values().firstOrNull { it.name == saved } }
            ?: CategoryScreenVariant.LIST
}
