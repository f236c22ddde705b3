package com.zenvatia.printicularandroid.analytics

import android.app.Application

/**
 * The app's tracker: initialises its backend with the application, then passes every call on to it.
 */
class AnalyticsTracker(application: Application, analytics: AnalyticsInterface) : AnalyticsInterface by analytics {
    init {
        analytics.init(application)
    }

    fun logError(action: String, label: String?) = logError(action, label, null, null, null)
}
