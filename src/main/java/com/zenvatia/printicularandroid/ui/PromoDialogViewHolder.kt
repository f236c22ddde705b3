package com.zenvatia.printicularandroid.ui

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.model.conditiondata.Content

/**
 * Builds the view of a promo dialog (res/layout/dialog_promo.xml) from one dialog of the order's
 * content; the caller puts [view] in its dialog.
 */
class PromoDialogViewHolder {

    lateinit var view: View

    /** Title, message and one button, whose text comes from the content. */
    fun initPromoDialog(activity: Activity, content: Content, onClick: View.OnClickListener) {
        view = activity.layoutInflater.inflate(R.layout.dialog_promo, null)
        val dialog = content.dialog
        view.findViewById<TextView>(R.id.tv_promo_title)!!.text = dialog.title
        view.findViewById<TextView>(R.id.tv_promo_message)!!.text = dialog.message
        view.findViewById<Button>(R.id.btn_promo_positive)!!.apply {
            text = dialog.positiveButtonText
            setOnClickListener(onClick)
        }
    }

    /** As [initPromoDialog], plus the negative button. */
    fun initProductNotFoundWarningDialog(
        activity: Activity,
        content: Content,
        onPositive: View.OnClickListener,
        onNegative: View.OnClickListener
    ) {
        initPromoDialog(activity, content, onPositive)
        view.findViewById<Button>(R.id.btn_promo_negative)!!.apply {
            visibility = View.VISIBLE
            text = content.dialog.negativeButtonText
            setOnClickListener(onNegative)
        }
    }

    /** The warning that [count] order items are promotional, with one button. */
    fun initPromoWarningDialog(activity: Activity, count: Int, onClick: View.OnClickListener) {
        view = activity.layoutInflater.inflate(R.layout.dialog_promo, null)
        view.findViewById<TextView>(R.id.tv_promo_message)!!.text =
            activity.resources.getQuantityString(R.plurals.promo_warning, count, count)
        view.findViewById<Button>(R.id.btn_promo_positive)!!.apply {
            setText(R.string.choose_size_continue)
            setOnClickListener(onClick)
        }
    }
}
