package com.zenvatia.printicularandroid.settings

/**
 * A country's code, display name, and the map centre and zoom that show it whole.
 */
class CountryInfo(
    val countryCode: String,
    val name: String,
    val latitude: Double,
    val longitude: Double,
    val zoom: Float,
    val distanceUnit: DistanceUnit
) {
    enum class DistanceUnit { MILE, KILOMETER }

    companion object {
        val GB = CountryInfo("GB", "United Kingdom", 54.0, -2.5, 5f, DistanceUnit.MILE)
        val US = CountryInfo("US", "United States", 39.8, -98.6, 3.5f, DistanceUnit.MILE)
        /** No code: store searches are not narrowed to a country. */
        val ROW = CountryInfo("", "Rest of World", 20.0, 0.0, 1f, DistanceUnit.KILOMETER)
    }
}
