package com.zenvatia.printicularandroid.screen.newchoosesize.presenter

import android.content.SharedPreferences
import com.galvaren.printicularsdk.model.jsonapi.PrintService
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.model.conditiondata.Content
import com.zenvatia.printicularandroid.screen.newchoosesize.NewChooseSizeContract

/**
 * Decides what the choose-size screen's continue button does: the print quantity limit first,
 * then the promo warning, then payment or placing the order.
 */
class Presenter(
    private val order: PrinticularOrder,
    private val countryCode: String,
    preferences: SharedPreferences,
    private val tracker: AnalyticsTracker,
    private val isDesignerPrintEnabled: Boolean
) : NewChooseSizeContract.Presenter {

    private var view: NewChooseSizeContract.View? = null

    override fun subscribe(view: NewChooseSizeContract.View) {
        this.view = view
        handleProductLimitCheck()
    }

    override fun unsubscribe() {
        view = null
    }

    /** Designer-print products are offered only while the designer-print setting is on. */
    override fun filterProducts(products: List<IProduct>): List<IProduct> =
        if (isDesignerPrintEnabled) products
        else products.filterNot { DESIGNER_PRINTS_CATEGORY.equals(it.categoryName, true) }

    /**
     * Within the print service's print quantity limit (or without one) the order button is set up;
     * over it the button stays the plain continue, which checks again when tapped.
     */
    override fun handleProductLimitCheck() {
        val quantity = order.orderItems.sumOf { item -> item.lineItems.sumOf { it.quantity } }
        val limit = order.printService.printQuantityLimit
        if (limit == null || quantity <= limit) {
            view?.setContinueButtonView()
        } else {
            tracker.logEvent(AnalyticsInterface.Category.USER_INTERACTION, AnalyticsInterface.SubCategory.CART,
                "print_quantity_limit_exceeded", countryCode, quantity)
        }
    }

    /**
     * Order items whose product is one the promo content names (its "product_code" conditions)
     * are promotional: when there are any the warning comes first.
     */
    override fun handlePromoWarning(content: Content?) {
        val promoCodes = content?.sdkContent?.contentData?.dialogs.orEmpty()
            .flatMap { it.conditions.orEmpty() }
            .filter { it.type == "product_code" }
            .flatMap { it.values.orEmpty() }
        val count = order.orderItems.count { item -> item.lineItems.any { it.product.productCode in promoCodes } }
        if (count > 0) view?.showPromoWarning(count) else handlePaymentRequirement()
    }

    override fun handlePaymentRequirement() {
        if ((order.printService as? PrintService)?.doesRequirePayment() == true) {
            view?.showPaymentMethodDialog()
        } else {
            view?.goToPlaceOrderActivity()
        }
    }

    private companion object {
        const val DESIGNER_PRINTS_CATEGORY = "Designer Prints"
    }
}
