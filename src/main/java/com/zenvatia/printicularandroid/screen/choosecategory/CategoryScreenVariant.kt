package com.zenvatia.printicularandroid.screen.choosecategory

/** How the category screen lays out its categories. */
enum class CategoryScreenVariant { GRID, LIST }
