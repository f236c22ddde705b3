package com.zenvatia.printicularandroid.util

import android.content.Context
import com.galvaren.printicularsdk.model.jsonapi.base.IPrice
import com.galvaren.printicularsdk.model.jsonapi.base.IPrintService
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.base.IStore
import com.zenvatia.printicularandroid.model.PrinticularOrder

object PrintServiceUtils {
    @JvmStatic
    fun getPrintServiceById(printServices: List<IPrintService>, printServiceId: Int): IPrintService? =
        printServices.firstOrNull { it.id == printServiceId.toString() }

    /** Makes the print service with that id the order's target; an id not in the list changes nothing. */
    @JvmStatic
    fun setTargetPrintService(order: PrinticularOrder, printServices: List<IPrintService>, printServiceId: Int) {
        getPrintServiceById(printServices, printServiceId)?.let { order.printService = it }
    }

    /** The order pays in its print service's currency (kept when the print service names none). */
    @JvmStatic
    fun setRetailerCurrency(order: PrinticularOrder) {
        order.printService?.defaultCurrency?.let { order.currency = it }
    }

    /**
     * The product's price at the store: its retailer's own price, else (unless the print service
     * enforces retailer pricing) the general price; null when it has none there.
     */
    @JvmStatic
    fun getPrice(context: Context, printService: IPrintService, product: IProduct, store: IStore?): IPrice? {
        val prices = product.prices ?: return null
        return prices.firstOrNull { it.retailerId != null && it.retailerId == store?.retailerId }
            ?: if (printService.doesEnforceRetailerPricing() == true) null else prices.firstOrNull { it.retailerId == null }
    }

    /** The products of the order's print service that have a price at the order's store. */
    @JvmStatic
    fun getProducts(context: Context, order: PrinticularOrder): List<IProduct> {
        val printService = order.printService ?: return emptyList()
        return printService.products.orEmpty().filter { getPrice(context, printService, it, order.store) != null }
    }
}
