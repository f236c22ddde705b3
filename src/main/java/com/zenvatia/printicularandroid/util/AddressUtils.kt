package com.zenvatia.printicularandroid.util

import com.galvaren.printicularsdk.model.jsonapi.base.IStore

object AddressUtils {
    /** "City, State Postcode", leaving out the parts the store lacks. */
    fun getStoreCityStatePostCodeString(store: IStore): String {
        val statePostcode = listOf(store.state, store.postalCode).filterNot { it.isNullOrBlank() }.joinToString(" ")
        return listOf(store.city, statePostcode).filterNot { it.isNullOrBlank() }.joinToString(", ")
    }
}
