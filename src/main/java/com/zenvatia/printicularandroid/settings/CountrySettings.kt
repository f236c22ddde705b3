/*
 * Lists the supported countries, pairing each country's info and currency with the RegionSettings
 * it uses as default print service settings. REST_OF_WORLD reuses the US region and is the
 * default.
 */
package com.zenvatia.printicularandroid.settings

enum class CountrySettings(
        override val countryInfo: CountryInfo,
        override val currencySettings: CurrencySettings,
        override val defaultPrintServiceSettings: IPrintServiceSettings
): ICountrySettings {
    UNITED_KINGDOM(CountryInfo.GB, CurrencySettings.GB, RegionSettings.GB),
    UNITED_STATES_OF_AMERICA(CountryInfo.US, CurrencySettings.US, RegionSettings.US),
    REST_OF_WORLD(CountryInfo.ROW, CurrencySettings.ROW, RegionSettings.US);
    
    companion object {
        fun getDefaultCountryEnum() = REST_OF_WORLD
    }
}
