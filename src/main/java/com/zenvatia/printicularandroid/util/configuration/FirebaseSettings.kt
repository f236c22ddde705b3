/*
 * Reads remote flags from the app's shared preferences through GeneralUtils, and each getter has
 * its own default until its key is stored. Boolean flags go through one helper. The store distance
 * is read as a float and the vibration variant as a string. Whatever writes these keys must use
 * the same types, since a value of another type makes SharedPreferences throw ClassCastException.
 */
package com.zenvatia.printicularandroid.util.configuration

import android.content.Context
import com.zenvatia.printicularandroid.util.GeneralUtils

/**
 * Remote flags. They are read from the app's preferences, where a remote configuration would put
 * them; each has its default while unset.
 */
object FirebaseSettings {
    /**
     * These are the preference keys themselves, public so that writers elsewhere use the same
     * strings.
     */
    const val SPECIAL_PRODUCT_STORE_SEARCH = "special_product_store_search"
    const val SPECIAL_PRODUCT_STORE_DISTANCE = "special_product_store_distance"
    const val MORE_STORE_OPTION = "more_store_option"
    const val DISPLAY_MAP_LETTERS = "display_map_letters"
    const val DESIGNER_PRINT_PRODUCT = "designer_print_product"
    const val LOW_RES_WARNING = "low_res_warning"
    const val AUTO_CROP = "auto_crop"
    const val VIBRATION_VARIANT = "vibration_variant"

    /**
     * getBoolean returns the default only when the key is absent; a stored false stays false.
     */
    private fun flag(context: Context, key: String, default: Boolean) =
        GeneralUtils.getPreferences(context).getBoolean(key, default)

    @JvmStatic
    fun isSpecialProductStoreSearchEnabled(context: Context) = flag(context, SPECIAL_PRODUCT_STORE_SEARCH, true)

    /** In miles, as store distances are. */
    @JvmStatic
    fun getSpecialProductStoreDistance(context: Context): Double =
        GeneralUtils.getPreferences(context).getFloat(SPECIAL_PRODUCT_STORE_DISTANCE, 10f).toDouble()

    @JvmStatic
    fun isMoreStoreOptionEnabled(context: Context) = flag(context, MORE_STORE_OPTION, true)

    @JvmStatic
    fun displayMapLetters(context: Context) = flag(context, DISPLAY_MAP_LETTERS, true)

    @JvmStatic
    fun enableDesignerPrintProductSetting(context: Context) = flag(context, DESIGNER_PRINT_PRODUCT, false)

    @JvmStatic
    fun isLowResWarningEnabled(context: Context) = flag(context, LOW_RES_WARNING, true)

    @JvmStatic
    fun isAutoCropEnabled(context: Context) = flag(context, AUTO_CROP, true)

    /** Which control vibrates when tapped ("1": the print button). */
    @JvmStatic
    fun getVibrationVariant(context: Context): String =
        GeneralUtils.getPreferences(context).getString(VIBRATION_VARIANT, "1") ?: "1"
}
