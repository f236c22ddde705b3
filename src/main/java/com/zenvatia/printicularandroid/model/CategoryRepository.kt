package com.zenvatia.printicularandroid.model

import com.zenvatia.printicularandroid.settings.ICountrySettings

object CategoryRepository {
    /** Coasters and floating frames are US products; other countries get prints and photo books. */
    fun getCategories(country: ICountrySettings): List<CategoryListItem> =
        if (country.countryInfo.countryCode == "US") CategoryListItem.values().toList()
        else listOf(CategoryListItem.PRINTS, CategoryListItem.PHOTO_BOOKS)
}
