package com.zenvatia.printicularandroid.ui

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.settings.ButtonResolver
import com.zenvatia.printicularandroid.util.GeneralUtils

object ButtonInflater {

    /**
     * Turns the plain continue button into the order button: a [pickupButton] gets the pickup
     * settings of the country, print service and store, a [deliveryButton] the country's delivery
     * settings (the caller passes one and null for the other).
     */
    fun setOrderButtons(
        context: Context,
        tracker: AnalyticsTracker,
        order: PrinticularOrder,
        pickupButton: View?,
        deliveryButton: View?,
        text: TextView,
        logo: ImageView,
        chevron: ImageView,
        storeName: TextView,
        analyticsName: String
    ) {
        val countryCode = GeneralUtils.getCurrentCountry(context).countryInfo.countryCode
        val settings = if (pickupButton != null) {
            ButtonResolver.getPickupSettings(countryCode, order.printService.id.toInt(), order.store)
        } else {
            ButtonResolver.getDeliverySettings(countryCode)
        }
        text.text = settings.label
        logo.setImageResource(R.drawable.ic_order_button_logo)
        logo.visibility = View.VISIBLE
        chevron.visibility = View.VISIBLE
        storeName.text = order.store?.name
        storeName.visibility = if (pickupButton != null && order.store != null) View.VISIBLE else View.GONE
        tracker.logEvent(AnalyticsInterface.Category.USER_INTERACTION, AnalyticsInterface.SubCategory.NAVIGATION,
            "view_order_button", "${analyticsName}_${settings.name}", null)
    }
}
