package com.zenvatia.printicularandroid.settings

/**
 * The currency a country pays in (ISO 4217), used when the print service names none.
 */
enum class CurrencySettings(val currencyCode: String) {
    GB("GBP"),
    US("USD"),
    ROW("USD")
}
