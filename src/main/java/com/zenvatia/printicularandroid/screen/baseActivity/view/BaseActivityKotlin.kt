package com.zenvatia.printicularandroid.screen.baseActivity.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.galvaren.printicularsdk.PrinticularSDK
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.screen.choosecategory.ChooseCategoryActivity
import com.zenvatia.printicularandroid.util.PromoUtils
import io.reactivex.disposables.CompositeDisposable

/**
 * Base of every screen: the tracker, the shared order, the dialog on show, and the check that the
 * app's data is in (without it the screen goes back to the first screen).
 */
abstract class BaseActivityKotlin : AppCompatActivity() {

    @JvmField
    protected val tracker: AnalyticsTracker = PrinticularApplication.analyticsTracker

    /** Cleared when the screen is destroyed. */
    @JvmField
    protected val compositeDisposable = CompositeDisposable()

    @JvmField
    protected val promoUtils = PromoUtils()

    /** Set in onCreate: false when the app's data is missing and the screen is going back. */
    @JvmField
    protected var mIsAppReady = false

    var dialog: MaterialDialog? = null
        set(value) {
            field = value
            value?.setOnDismissListener { isShowingDialog = false }
        }

    var isShowingDialog = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sPrinticularOrder = PrinticularApplication.printicularOrder
        mIsAppReady = isAppDataReady()
        if (!mIsAppReady) {
            revertToFirstScreen()
        }
    }

    override fun onResume() {
        super.onResume()
        tracker.logScreen(getAnalyticsName())
    }

    override fun onDestroy() {
        compositeDisposable.clear()
        super.onDestroy()
    }

    fun isAppReady(): Boolean = mIsAppReady

    /** The print services are loaded. */
    open fun isAppDataReady(): Boolean = sPrinticularOrder.printServices.isNotEmpty()

    /** The screen's name in analytics. */
    protected abstract fun getAnalyticsName(): String

    fun getSdk(): PrinticularSDK = PrinticularSDK.shared(this)

    /** Opens the launcher screen on a cleared back stack. */
    fun revertToFirstScreen() {
        startActivity(
            Intent(this, ChooseCategoryActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
        finish()
    }

    fun hideKeyboard() {
        val view = currentFocus ?: window.decorView
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun logPrintButtonClicked() {
        tracker.logEvent(
            AnalyticsInterface.Category.USER_INTERACTION,
            AnalyticsInterface.SubCategory.NAVIGATION,
            "tap_print_button",
            getAnalyticsName(),
            null
        )
    }

    companion object {
        /** The application's shared order (set again by each screen's onCreate). */
        lateinit var sPrinticularOrder: PrinticularOrder
    }
}
