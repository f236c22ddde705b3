package com.zenvatia.printicularandroid.model

import com.zenvatia.printicularandroid.screen.choosecategory.CategoryFlow

/**
 * The categories the first screen offers. The id is the product category id the later screens
 * pick products by.
 */
enum class CategoryListItem(val id: Int, val categoryName: String, val categoryFlow: CategoryFlow) {
    PRINTS(1, "Photo Prints", CategoryFlow.PRINTS),
    PHOTO_BOOKS(2, "Photo Books", CategoryFlow.PHOTO_BOOKS),
    COASTERS(5, "Coasters", CategoryFlow.PHOTO_BOOKS),
    FLOATING_FRAMES(10, "Floating Frames", CategoryFlow.PRINTS)
}
