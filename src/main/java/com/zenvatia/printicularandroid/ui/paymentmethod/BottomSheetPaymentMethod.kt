/*
 * A bottom sheet built in code: a vertical list whose first row is a title, with one tappable row
 * added per payment method once the print SDK answers. newInstance sets the order and the
 * callback. Both are lateinit, and onCreateView and the SDK callback read them, so they must be
 * set before the view is created.
 */
package com.zenvatia.printicularandroid.ui.paymentmethod

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.galvaren.printicularsdk.PrinticularSDK
import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.ClientPrintService
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.BasePaymentConfig
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.model.PrinticularOrder

/**
 * Lists the payment methods that the order's print service offers (its client payment config from
 * the print API); a tap hands the chosen config to [onSelect].
 */
class BottomSheetPaymentMethod : BottomSheetDialogFragment() {

    private lateinit var order: PrinticularOrder
    private lateinit var onSelect: (BasePaymentConfig) -> Unit

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // Each row is added to the list as it is made, so rows appear in call order: the title
        // first, then the methods in the order listed below.
        fun row(text: Int) = TextView(context).apply {
            setText(text)
            textSize = 18f
            setPadding(48, 36, 48, 36)
            list.addView(this)
        }
        val title = row(R.string.payment_method_title)
        PrinticularSDK.shared(context).getClientPrintServices(object : PrinticularCallback<List<ClientPrintService>> {
            override fun onSuccess(services: List<ClientPrintService>) {
                // Takes the first client print service whose resource id matches the order's print
                // service id. With no match, or no payment config, the sheet keeps only its title.
                val config = services.firstOrNull {
                    it.printServiceResourceId?.id == order.printService.id
                }?.paymentConfig ?: return
                // Pairs each possible config with its label, and only non-null configs get a row.
                // For example, a service with pay-in-store and Stripe set but no Simply Blu shows
                // two rows.
                listOf(config.payInStoreConfig to R.string.payment_method_pay_in_store,
                    config.stripeConfig to R.string.payment_method_stripe,
                    config.simplyBluConfig to R.string.payment_method_simply_blu).forEach { (method, label) ->
                    if (method != null) row(label).setOnClickListener { onSelect(method) }
                }
            }

            override fun onFailure(error: PrinticularSdkError) {
                // On failure the title row shows the error text in place of the heading.
                title.text = error.msg
            }
        })
        return list
    }

    companion object {
        fun newInstance(order: PrinticularOrder, onSelect: (BasePaymentConfig) -> Unit) =
            BottomSheetPaymentMethod().also {
                it.order = order
                it.onSelect = onSelect
            }
    }
}
