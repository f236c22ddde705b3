/*
 * Forwards app analytics to the Facebook App Events logger by turning each call into a Bundle of
 * parameters plus an event name. init must run with a non-null Application before the log methods
 * other than logNotificationStatus, because they all use the lateinit eventLogger and would throw
 * UninitializedPropertyAccessException if it were never set. Purchases go through the SDK's
 * purchase call with an amount and a currency. Screens, generic events, errors, country selection
 * and searches go through logEvent with string and int parameters.
 */
package com.zenvatia.printicularandroid.analytics

import android.app.Application
import android.os.Bundle
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import com.galvaren.printicularsdk.model.jsonapi.base.IOrder
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.settings.CountrySettings
import java.math.BigDecimal
import java.util.Currency

class MetaAnalytics : AnalyticsInterface {
    /**
     * Assigned only in init; a null Application there leaves it unset.
     */
    private lateinit var eventLogger: AppEventsLogger

    override fun init(application: Application?) {
        application ?: return
        eventLogger = AppEventsLogger.newLogger(application.baseContext)
    }

    override fun logPurchase(printicularOrder: PrinticularOrder?, order: IOrder?, countrySettings: CountrySettings?) {
        order ?: return
        // Adds up the quantities across line items, with null quantities and a null list counting
        // as zero; for example, quantities 2, null and 3 give 5.
        val qty = order.lineItems?.sumBy { it.quantity ?: 0 } ?: 0

        val parameters = Bundle()
        parameters.putString(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, qty.toString())
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, ORDER)
        // The "USD" fallback is repeated in the Currency lookup below so that the parameter and
        // the purchase currency agree.
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, order.currency ?: "USD")
        // A null total gives a null amount to logPurchase.
        val priceBig = order.total?.let { BigDecimal(it) }
        eventLogger.logPurchase(priceBig, Currency.getInstance(order.currency ?: "USD"), parameters)
    }

    override fun logScreen(screenName: String?) {
        val parameters = Bundle()
        // A null screen name is sent as an empty string, not left out.
        parameters.putString(SCREEN_NAME_KEY, screenName ?: "")
        eventLogger.logEvent(EVENT_CATEGORY_VIEW_SCREEN, parameters)
    }

    override fun logEvent(category: AnalyticsInterface.Category?, subCategory: AnalyticsInterface.SubCategory?, action: String, label: String?, value: Int?) {
        val parameters = Bundle()
        parameters.putString(CATEGORY, category?.name)
        parameters.putString(SUB_CATEGORY, subCategory?.name)
        parameters.putString(LABEL, label)
        // A missing value is recorded as 0, the same as an explicit zero.
        parameters.putInt(VALUE, value ?: 0)
        eventLogger.logEvent(action, parameters)
    }

    override fun logEvent(category: AnalyticsInterface.Category?, subCategory: AnalyticsInterface.SubCategory?, action: String, label: String?, value: Int?, errorCode: String?, errorMessage: String?) {
        val parameters = Bundle()
        parameters.putString(CATEGORY, category?.name)
        parameters.putString(SUB_CATEGORY, subCategory?.name)
        parameters.putString(LABEL, label)
        parameters.putInt(VALUE, value ?: 0)
        parameters.putString(ERROR_CODE, errorCode)
        parameters.putString(ERROR_MESSAGE, errorMessage)
        eventLogger.logEvent(action, parameters)
    }

    /**
     * Error events carry the fixed ERROR_CATEGORY string where other events carry an enum name,
     * and they have no sub-category.
     */
    override fun logError(action: String, label: String?, value: Int?, errorCode: String?, errorMessage: String?) {
        val parameters = Bundle()
        parameters.putString(CATEGORY, ERROR_CATEGORY)
        parameters.putString(LABEL, label)
        parameters.putInt(VALUE, value ?: 0)
        parameters.putString(ERROR_CODE, errorCode)
        parameters.putString(ERROR_MESSAGE, errorMessage)
        eventLogger.logEvent(action, parameters)
    }

    override fun logSelectCountry(countryCode: String?) {
        // Logs only the first country whose code matches case-insensitively and sends its name
        // rather than the code; if nothing matches, nothing is logged.
        for (country in CountrySettings.values()) {
            if ((country.countryInfo.countryCode.equals(countryCode, ignoreCase = true))) {
                val parameters = Bundle()
                parameters.putString(COUNTRY, country.countryInfo.name)
                eventLogger.logEvent(SELECT_COUNTRY, parameters)
                break
            }
        }
    }

    override fun logSearch(searchTerm: String?) {
        val parameters = Bundle()
        parameters.putString(AppEventsConstants.EVENT_PARAM_SEARCH_STRING, searchTerm)
        eventLogger.logEvent(AppEventsConstants.EVENT_NAME_SEARCHED, parameters)
    }

    override fun logNotificationStatus(status: AnalyticsInterface.PermissionStatus) {
        // Not used on Facebook
    }

    companion object {
        private const val SCREEN_NAME_KEY = "screen_name"

        private const val CATEGORY = "category"
        private const val SUB_CATEGORY = "sub_category"
        private const val LABEL = "label"
        private const val VALUE = "value"

        private const val COUNTRY = "country"

        private const val ERROR_CATEGORY = "error_category"
        private const val ERROR_CODE = "error_code"
        private const val ERROR_MESSAGE = "error_message"

        private const val EVENT_CATEGORY_VIEW_SCREEN = "SCREEN"

        private const val ORDER = "order"

        private const val SELECT_COUNTRY = "select_country"
    }
}
