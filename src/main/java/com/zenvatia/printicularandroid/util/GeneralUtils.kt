/*
 * Helpers over the app's one private SharedPreferences file and the device locale. Every
 * country-dependent lookup here starts from getCurrentCountry, which matches the locale's country
 * code against the CountrySettings constants. Print service settings, single-retailer mode and
 * search keywords therefore follow the locale. The favourite store is saved as a JSON string and
 * rebuilt into a Store on read, so the keys used by the save and the load must match. The setters
 * write single values with apply, which returns before the disk write ends.
 */
package com.zenvatia.printicularandroid.util

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.view.inputmethod.InputMethodManager
import androidx.core.os.ConfigurationCompat
import com.galvaren.printicularsdk.model.jsonapi.Store
import com.galvaren.printicularsdk.model.jsonapi.base.IStore
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.screen.choosecategory.CategoryFlow
import com.zenvatia.printicularandroid.settings.CountrySettings
import com.zenvatia.printicularandroid.settings.IPrintServiceSettings
import org.json.JSONObject
import java.util.Locale

object GeneralUtils {
    /** The app's preferences: the user's choices, the favourite store and the remote flags. */
    const val PREFS_NAME = "com.galvaren.localprintsnow"
    /**
     * These keys are public so other code reads the same entries; changing a value leaves data
     * from earlier runs under the old key.
     */
    const val KEY_PICKUP_ORDER = "pickup_order"
    const val KEY_DELIVERY_ORDER = "delivery_order"
    const val KEY_SELECTED_CATEGORY_ID = "selected_category_id"
    const val KEY_SELECTED_CATEGORY_FLOW = "selected_category_flow"
    private const val KEY_FAVOURITE_STORE = "favourite_store"
    /**
     * Kilometres in one international mile, as used by mileToKM.
     */
    private const val KM_PER_MILE = 1.609344

    @JvmStatic
    fun getPreferences(context: Context): SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun getCurrentLocale(context: Context): Locale =
        ConfigurationCompat.getLocales(context.resources.configuration)[0] ?: Locale.getDefault()

    /** The country of the app's locale; one without settings of its own is the rest of the world. */
    @JvmStatic
    fun getCurrentCountry(context: Context): CountrySettings {
        val code = getCurrentLocale(context).country
        // Takes the first constant whose country code matches, ignoring case; otherwise it uses
        // the default country.
        return CountrySettings.values().firstOrNull { it.countryInfo.countryCode.equals(code, true) }
            ?: CountrySettings.getDefaultCountryEnum()
    }

    @JvmStatic
    fun getPrintServiceSettings(context: Context): IPrintServiceSettings = getCurrentCountry(context).printServiceSettings

    @JvmStatic
    fun isSingleRetailer(context: Context): Boolean = getPrintServiceSettings(context).isSingleRetailer

    /** "Leeds" in the UK gives "Leeds, GB", so the geocoder looks in the user's country. */
    @JvmStatic
    fun getSearchKeywordWithCountryCode(context: Context, keyword: String): String {
        val code = getCurrentCountry(context).countryInfo.countryCode
        // Rest of the world has an empty code, so the keyword is left unchanged rather than ending
        // in ", ".
        return if (code.isEmpty()) keyword else "$keyword, $code"
    }

    @JvmStatic
    fun mileToKM(miles: Double): Double = miles * KM_PER_MILE

    /** The store's estimated pickup time as the list shows it, or "" when it gives none. */
    @JvmStatic
    fun pickupParse(context: Context, store: IStore): CharSequence =
        store.estimatedPickupTime?.takeIf { it.isNotBlank() }?.let { context.getString(R.string.store_pick_up_eta, it) } ?: ""

    @JvmStatic
    fun showKeyboard(activity: Activity) {
        // With no focused view there is nothing to show the keyboard for, so it returns without
        // doing anything.
        val view = activity.currentFocus ?: return
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /** Keeps what the app needs of the chosen store (where it is and whose it is) for later runs. */
    @JvmStatic
    fun saveStoreAsFavour(context: Context, store: IStore) {
        // Only these fields are kept, so nothing else on the store survives a round trip. org.json
        // drops a key whose value is null, as print_service_id is when the store has no print
        // service.
        val json = JSONObject()
            .put("id", store.id).put("name", store.name)
            .put("latitude", store.latitude).put("longitude", store.longitude)
            .put("line1", store.line1).put("city", store.city).put("state", store.state)
            .put("postcode", store.postalCode).put("retailer_id", store.retailerId)
            .put("print_service_id", store.printService?.id)
        // There is a single favourite, so saving a store replaces the one saved before.
        getPreferences(context).edit().putString(KEY_FAVOURITE_STORE, json.toString()).apply()
    }

    @JvmStatic
    fun getFavouriteStore(context: Context): Store? {
        // Returns null when nothing is saved; a string that is not valid JSON makes the JSONObject
        // constructor throw.
        val json = JSONObject(getPreferences(context).getString(KEY_FAVOURITE_STORE, null) ?: return null)
        return Store().apply {
            // optString returns "" for an absent key, so missing fields come back as empty
            // strings, not null.
            id = json.optString("id")
            setName(json.optString("name"))
            setLatitude(json.optString("latitude"))
            setLongitude(json.optString("longitude"))
            setAddress(json.optString("line1"))
            setCity(json.optString("city"))
            setState(json.optString("state"))
            setPostcode(json.optString("postcode"))
            setRetailerId(json.optString("retailer_id"))
            // A numeric id comes back as its string form and is parsed. An absent key gives "",
            // which toIntOrNull turns into null.
            printServiceId = json.optString("print_service_id").toIntOrNull()
        }
    }

    @JvmStatic
    fun setPickupOrder(context: Context, isPickup: Boolean) =
        getPreferences(context).edit().putBoolean(KEY_PICKUP_ORDER, isPickup).apply()

    @JvmStatic
    fun setDeliveryOrder(context: Context, isDelivery: Boolean) =
        getPreferences(context).edit().putBoolean(KEY_DELIVERY_ORDER, isDelivery).apply()

    @JvmStatic
    fun setSelectedCategoryId(context: Context, categoryId: Int) =
        getPreferences(context).edit().putInt(KEY_SELECTED_CATEGORY_ID, categoryId).apply()

    @JvmStatic
    fun setSelectedCategoryFlow(context: Context, categoryFlow: CategoryFlow) =
        getPreferences(context).edit().putString(KEY_SELECTED_CATEGORY_FLOW, categoryFlow.name).apply()
}
