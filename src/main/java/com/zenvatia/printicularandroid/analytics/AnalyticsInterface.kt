/*
 * Declares the calls an analytics backend must take: init, purchases, screens, events, errors,
 * country choice, searches and notification permission status, with nested enums to group events.
 */
package com.zenvatia.printicularandroid.analytics

import android.app.Application
import com.galvaren.printicularsdk.model.jsonapi.base.IOrder
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.settings.CountrySettings

/**
 * One analytics backend. AnalyticsTracker hands every call to the backend it was built with.
 */
interface AnalyticsInterface {
    enum class Category { USER_INTERACTION, DEBUG }

    enum class SubCategory { NAVIGATION, TMOBILE, CART, INFO }

    enum class PermissionStatus { GRANTED, DENIED }

    fun init(application: Application?)

    fun logPurchase(printicularOrder: PrinticularOrder?, order: IOrder?, countrySettings: CountrySettings?)

    fun logScreen(screenName: String?)

    fun logEvent(category: Category?, subCategory: SubCategory?, action: String, label: String?, value: Int?)

    /**
     * The longer logEvent overload adds an error code and message to the event fields.
     */
    fun logEvent(category: Category?, subCategory: SubCategory?, action: String, label: String?, value: Int?, errorCode: String?, errorMessage: String?)

    /**
     * logError takes no category; AnalyticsTracker's two-argument logError passes null for value,
     * code and message.
     */
    fun logError(action: String, label: String?, value: Int?, errorCode: String?, errorMessage: String?)

    fun logSelectCountry(countryCode: String?)

    fun logSearch(searchTerm: String?)

    fun logNotificationStatus(status: PermissionStatus)
}
