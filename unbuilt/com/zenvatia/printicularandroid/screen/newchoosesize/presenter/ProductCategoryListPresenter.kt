/*
 * Decides which product category tiles to show for one order item and binds them to view holders.
 * The filtered list is computed once, at construction, from the constructor arguments; bind and
 * getItemCount both index into it.
 */
package com.zenvatia.printicularandroid.screen.newchoosesize.presenter

import com.galvaren.printicularsdk.model.jsonapi.Product
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.screen.newchoosesize.NewChooseSizeContract
import com.zenvatia.printicularandroid.screen.newchoosesize.model.ProductCategory

/**
 * Presenter that assigns product categories to their views.
 *
 * Takes care of deciding which product category tiles to show for the given product list.
 */
class ProductCategoryListPresenter(
    private val orderItem: OrderItem,
    private val products: List<Product>,
    private val productCategories: List<ProductCategory>
) : NewChooseSizeContract.ProductCategoryListPresenter {

    /**
     * Computed once; later changes to the order item's line items are not reflected.
     */
    private var validProductCategories = calculateValidProductCategories()

    override fun bind(viewHolder: NewChooseSizeContract.ProductCategoryViewHolder, position: Int) {
        val productCategory = validProductCategories[position]
        viewHolder.setCategoryName(productCategory.displayName)
        viewHolder.setImage(productCategory.drawableRes)
    }

    override fun getItemCount(): Int = validProductCategories.size

    /**
     * A category is kept only if products has at least one entry in it, and products does not
     * contain every line-item product of that category.
     */
    private fun calculateValidProductCategories(): List<ProductCategory> =
        productCategories.filter { item ->
            val productsWithCategory: List<IProduct> = products.filter { it.categoryId == item.categoryId }
            val productsMatchingOrderItemsWithCategory =
                orderItem.lineItems.mapNotNull { it.product }.filter { product ->
                    product.categoryId == item.categoryId
                }
            // Example: products in category A are [p1, p2]. Line-item products in A of [p3] keep
            // A, and [p1] drops it. With no line-item product in A, the list is empty, and
            // containsAll of an empty list is true, so A is dropped.
            productsWithCategory.isNotEmpty() && !productsWithCategory.containsAll(
                productsMatchingOrderItemsWithCategory
            )
        }
}
