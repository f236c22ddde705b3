package com.zenvatia.printicularandroid.settings

interface ICountrySettings {
    val countryInfo: CountryInfo
    val currencySettings: CurrencySettings
    val defaultPrintServiceSettings: IPrintServiceSettings

    /** The print service settings in force for the country: its defaults unless a country overrides them. */
    val printServiceSettings: IPrintServiceSettings
        get() = defaultPrintServiceSettings
}
