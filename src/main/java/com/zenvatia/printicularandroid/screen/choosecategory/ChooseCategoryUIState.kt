/*
 * Immutable category screen state: the categories to show and the chosen one, null until chosen.
 */
package com.zenvatia.printicularandroid.screen.choosecategory

import com.zenvatia.printicularandroid.model.CategoryListItem

data class ChooseCategoryUIState(
    val categoryListItems: List<CategoryListItem> = emptyList(),
    val selectedCategory: CategoryListItem? = null
)
