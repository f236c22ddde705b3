package com.zenvatia.printicularandroid.util

import com.zenvatia.printicularandroid.model.OrderItem

/** Fixed products are ordered as they are, showing their own image rather than a photo. */
class FixedProductUtils {
    companion object {
        /** A product order item whose product is a gift (its category says so). */
        fun isGiftOrderItem(orderItem: OrderItem): Boolean =
            orderItem.isProductOrderItem &&
                orderItem.lineItems.firstOrNull()?.product?.categoryName?.contains("gift", ignoreCase = true) == true
    }
}
