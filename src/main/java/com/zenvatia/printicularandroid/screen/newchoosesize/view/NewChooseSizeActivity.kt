/*
 * Shows the current order's photos in a list and drives its checkout from the shared
 * sPrinticularOrder. onCreate binds views, builds a Presenter for the order and a
 * PhotoListPresenter for the list rows, then wires the adapter and continue button. The presenter
 * is attached to this view between onResume and onPause and calls back through the View methods
 * here. The continue button hands off to the presenter, whose callbacks can open a promo warning
 * dialog and a payment method sheet; a chosen payment config is stored on the order before
 * navigating. Both dialogs are shown through launch on the main dispatcher.
 */
package com.zenvatia.printicularandroid.screen.newchoosesize.view

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import com.afollestad.materialdialogs.MaterialDialog
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.PayInStoreConfig
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.SimplyBluConfig
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.StripeConfig
import com.galvaren.printicularsdk.model.jsonapi.types.FulfillmentType
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.core.BaseCoroutine
import com.zenvatia.printicularandroid.databinding.ActivityNewChooseSizeScreenBinding
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.screen.choosesize.AreaOfInterestDetector
import com.zenvatia.printicularandroid.screen.DynamicLinkActivity
import com.zenvatia.printicularandroid.screen.newchoosesize.NewChooseSizeContract
import com.zenvatia.printicularandroid.screen.newchoosesize.presenter.PhotoListPresenter
import com.zenvatia.printicularandroid.screen.newchoosesize.presenter.Presenter
import com.zenvatia.printicularandroid.screen.zoomedcart.ZoomedCartActivity
import com.zenvatia.printicularandroid.ui.ButtonInflater
import com.zenvatia.printicularandroid.ui.PromoDialogViewHolder
import com.zenvatia.printicularandroid.ui.paymentmethod.BottomSheetPaymentMethod
import com.zenvatia.printicularandroid.util.ErrorUtils
import com.zenvatia.printicularandroid.util.GeneralUtils
import com.zenvatia.printicularandroid.util.PrintServiceUtils
import com.zenvatia.printicularandroid.util.VibrationService
import com.zenvatia.printicularandroid.util.configuration.FirebaseSettings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NewChooseSizeActivity : DynamicLinkActivity(), NewChooseSizeContract.View, BaseCoroutine {

    private lateinit var presenter: NewChooseSizeContract.Presenter
    private lateinit var photoListPresenter: NewChooseSizeContract.PhotoListPresenter
    private lateinit var binding: ActivityNewChooseSizeScreenBinding

    /**
     * Shortcuts into the binding, set by bindViews; reading any of them before bindViews runs
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var toolbar: Toolbar
    private lateinit var photoRecyclerView: androidx.recyclerview.widget.RecyclerView
    private lateinit var continueButton: ConstraintLayout
    private lateinit var buttonLogo: ImageView
    private lateinit var buttonText: TextView
    private lateinit var buttonChevron: ImageView
    private lateinit var buttonStoreName: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityNewChooseSizeScreenBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // bindViews must run before initView, which sets listeners and the adapter on these
        // lateinit views; initPresenter must also come first because the adapter takes
        // photoListPresenter.
        bindViews()

        initPresenter()

        initView()
    }


    override fun onResume() {
        super.onResume()
        // Items deleted in the zoomed cart leave the list
        photoRecyclerView.adapter?.notifyDataSetChanged()
        // Subscribed here and unsubscribed in onPause, so each resume re-attaches this view to the
        // presenter.
        presenter.subscribe(this)
    }

    override fun onPause() {
        super.onPause()
        presenter.unsubscribe()
    }

    private fun bindViews() {
        toolbar = binding.layoutToolbar.toolbar
        photoRecyclerView = binding.recyclerViewPhotos
        continueButton = binding.rlContinueBtn.relativeLayout
        buttonText = binding.rlContinueBtn.tvPickUpText
        buttonLogo = binding.rlContinueBtn.ivPickUpLogo
        buttonChevron = binding.rlContinueBtn.ivPickUpChevron
        buttonStoreName = binding.rlContinueBtn.tvStoreNameInBtn

        // Making the toolbar the action bar is what lets the up arrow be shown.
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    fun initPresenter() {

        presenter = Presenter(
            sPrinticularOrder,
            GeneralUtils.getCurrentCountry(this).countryInfo.countryCode,
            getSharedPreferences("PromoCouponKey", MODE_PRIVATE),
            tracker,
            FirebaseSettings.enableDesignerPrintProductSetting(this))

        val orderItems = sPrinticularOrder.orderItems
        val filterProducts = PrintServiceUtils.getProducts(this, sPrinticularOrder)

        // filterProducts is called on the presenter, so the presenter must be built first; the
        // filtered list, not the raw service list, is what the rows receive.
        val products = presenter.filterProducts(filterProducts)
        val lowResWarningEnabled = FirebaseSettings.isLowResWarningEnabled(this)
        val autoCropEnabled = FirebaseSettings.isAutoCropEnabled(this)

        // Both flags are read once here and passed as plain booleans, so a settings change only
        // applies when the screen is created again.
        photoListPresenter = PhotoListPresenter(orderItems, products, lowResWarningEnabled, autoCropEnabled, AreaOfInterestDetector(), tracker)
    }

    fun initView() {

        // Only the first listener; setContinueButtonView replaces it with the print flow when the
        // presenter calls it.
        continueButton.setOnClickListener {
            presenter.handleProductLimitCheck()
        }

        photoRecyclerView.adapter = OrderItemAdapter(photoListPresenter)
    }

    override fun setContinueButtonView() {
        val isPickup = sPrinticularOrder.printService.fulfillmentType == FulfillmentType.PICKUP
        // Exactly one of the two is non-null: for a PICKUP service continueButton goes in as the
        // pickup button and delivery is null, so ButtonInflater styles the same view for whichever
        // fulfillment type applies.
        val pickupButton = if (isPickup) continueButton else null
        val deliveryButton = if (!isPickup) continueButton else null

        ButtonInflater.setOrderButtons(this,
            tracker,
            sPrinticularOrder, pickupButton, deliveryButton,
            buttonText, buttonLogo, buttonChevron, buttonStoreName, getAnalyticsName())

        // Replaces the initView listener, swapping the product limit check for vibration,
        // analytics and the presenter's promo handling.
        continueButton.setOnClickListener {
            it.isEnabled = false
            VibrationService.vibrateIfRequired(this, "1")
            logPrintButtonClicked()
            presenter.handlePromoWarning(sPrinticularOrder.content)
            it.isEnabled = true
        }
    }

    override fun goToPlaceOrderActivity() {
        // Without network the navigation is abandoned and a debug event is logged; the check
        // itself shows the error dialog when needed.
        if (!ErrorUtils.checkNetworkAndDisplayErrorDialogIfNeeded(this)) {
            tracker.logEvent(AnalyticsInterface.Category.DEBUG, AnalyticsInterface.SubCategory.INFO,
                "network_not_available", null, null)
            return
        }

        startActivity(intent)
    }

    override fun showPromoWarning(promoProductCount: Int) {

        launch(Dispatchers.Main) {
            val holder = PromoDialogViewHolder()
            // The confirm callback dismisses the dialog field before asking the presenter about
            // payment, so the next step starts with no dialog on screen.
            holder.initPromoWarningDialog(this@NewChooseSizeActivity, promoProductCount) {
                dialog?.dismiss()
                presenter.handlePaymentRequirement()
            }

            // cancelable(false) stops back presses and outside taps from closing it, leaving
            // dismissal to the holder's callback.
            dialog = MaterialDialog.Builder(this@NewChooseSizeActivity)
                .customView(holder.view, false)
                .backgroundColorRes(R.color.colorTransparent).cancelable(false)
                .build()

            dialog?.show()
        }
    }

    override fun goToCropActivity(orderItem: OrderItem, lineItemPosition: Int) {
    }

    override fun goToZoomedCartActivity(orderItem: OrderItem) {
        // indexOf gives -1 if the item is not in the order's list, and that value is passed on
        // unchanged.
        startActivity(Intent(this, ZoomedCartActivity::class.java)
            .putExtra(ZoomedCartActivity.IMAGE_POSITION, sPrinticularOrder.orderItems.indexOf(orderItem)))
    }

    override fun goToFrameCropActivity(orderItem: OrderItem, lineItemPosition: Int) {
    }

    override fun showPaymentMethodDialog() {

        launch(Dispatchers.Main) {
            // Declared before assignment so the selection lambda can dismiss the sheet it belongs
            // to.
            var sheet: BottomSheetPaymentMethod? = null
            sheet = BottomSheetPaymentMethod.newInstance(sPrinticularOrder) {

                // Config types other than the three listed are logged with an empty name instead
                // of failing.
                val paymentMethodName = when(it) {
                    is SimplyBluConfig -> "Simply Blu"
                    is StripeConfig -> "Stripe"
                    is PayInStoreConfig -> "Pay in store"
                    else -> ""
                }

                tracker.logEvent(AnalyticsInterface.Category.USER_INTERACTION,
                    AnalyticsInterface.SubCategory.NAVIGATION,
                    "select_payment_method",
                    paymentMethodName, null)

                sheet?.dismiss()
                // The chosen config is set on the shared order before goToPlaceOrderActivity runs,
                // so it is already in place when that method navigates.
                sPrinticularOrder.paymentConfig = it
                goToPlaceOrderActivity()
            }
            sheet?.show(supportFragmentManager, "BottomSheetPaymentMethod")

            // Logged each time the sheet is shown, separately from the selection event logged in
            // the callback.
            tracker.logEvent(AnalyticsInterface.Category.USER_INTERACTION,
                AnalyticsInterface.SubCategory.NAVIGATION, "view_payment_method_popup", null, null)
        }
    }

    /**
     * Also passed to ButtonInflater in setContinueButtonView.
     */
    override fun getAnalyticsName() = "NewChooseSizeActivity"
}
