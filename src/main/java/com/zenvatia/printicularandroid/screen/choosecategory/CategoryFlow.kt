package com.zenvatia.printicularandroid.screen.choosecategory

/**
 * The path a category takes through the app: photo books may offer pickup or delivery; the
 * others are printed photos.
 */
enum class CategoryFlow { PRINTS, PHOTO_BOOKS }
