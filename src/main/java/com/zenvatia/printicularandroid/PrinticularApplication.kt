package com.zenvatia.printicularandroid

import android.app.Application
import com.facebook.FacebookSdk
import com.galvaren.printicularsdk.PrinticularSDK
import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.PrintService
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.analytics.MetaAnalytics
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.util.GeneralUtils
import com.zenvatia.printicularandroid.util.PrintServiceUtils
import com.zenvatia.printicularandroid.util.SpecialProductValidator

/**
 * Starts the app: the analytics tracker, the shared order, and the print services loaded into it.
 */
class PrinticularApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        // Facebook's logger needs its SDK set up first.
        FacebookSdk.sdkInitialize(this)
        analyticsTracker = AnalyticsTracker(this, MetaAnalytics())
        printicularOrder = PrinticularOrder()
        loadPrintServices()
    }

    /**
     * Loads the print services (products, prices) through the SDK into the order, targets the
     * country's preferred pickup print service, then looks for special products nearby.
     */
    fun loadPrintServices() {
        PrinticularSDK.shared(this).getPrintServices(object : PrinticularCallback<List<PrintService>> {
            override fun onSuccess(printServices: List<PrintService>) {
                printicularOrder.setPrintServices(printServices)
                GeneralUtils.getPrintServiceSettings(this@PrinticularApplication).preferredPickupPrintServiceId?.let {
                    PrintServiceUtils.setTargetPrintService(printicularOrder, printServices, it)
                }
                SpecialProductValidator(this@PrinticularApplication).checkSpecialProductAvailability()
            }

            override fun onFailure(error: PrinticularSdkError) {
                analyticsTracker.logError("failed_to_load_print_services", error.msg)
            }
        })
    }

    companion object {
        /** The running application, for code that has no context of its own (AreaOfInterestDetector). */
        lateinit var instance: PrinticularApplication
            private set

        @JvmStatic
        lateinit var printicularOrder: PrinticularOrder
            private set

        @JvmStatic
        lateinit var analyticsTracker: AnalyticsTracker
            private set
    }
}
