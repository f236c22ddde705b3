package com.zenvatia.printicularandroid.settings

import com.zenvatia.printicularandroid.R

/**
 * App-wide look per country. A resource id of 0 means none.
 */
interface IAppSettings {
    fun getAppLogoResourceId(country: ICountrySettings): Int = R.drawable.app_logo

    fun getPrintLogoResourceId(country: ICountrySettings): Int = 0
}
