/*
 * Currency setting for each country group: GB, US and the rest of the world.
 */
package com.zenvatia.printicularandroid.settings

enum class CurrencySettings {
    GB,
    US,
    ROW
}
