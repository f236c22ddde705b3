/*
 * Picks the ButtonSettings style for delivery or store pickup. Delivery depends only on the
 * country code. Pickup first matches the print service id, and a few ids then check the store's
 * retailer id, name or type before falling back to a generic pickup style.
 */
package com.zenvatia.printicularandroid.settings

import com.galvaren.printicularsdk.model.jsonapi.base.IStore
import java.util.Locale

object ButtonResolver {
    private const val COUNTRY_CODE_GB = "GB"
    private const val COUNTRY_CODE_NZ = "NZ"
    private const val COUNTRY_CODE_US = "US"
    
    private const val DR = "DR"
    private const val FUJI_FILM_CA = "fujifilmca"
    private const val GETPIX_CA = "getpixca"
    private const val LOBLAWS = "loblaws"
    private const val NAVARRO = "NAVARRO"
    private const val STAPLES = "staples"
    private const val TEDS = "TEDS"
    private const val TEDS_PHOTO = "tedsphoto"

    /**
     * The country code is compared without regard to case, so "nz" also selects NZ_DELIVERY. Any
     * other value, including an empty one, gets the default.
     */
    fun getDeliverySettings(countryCode: String): ButtonSettings {
        return if(COUNTRY_CODE_NZ.equals(countryCode, true)) {
            ButtonSettings.NZ_DELIVERY
        }
        else {
            ButtonSettings.DEFAULT_DELIVERY
        }
    }

    /**
     * An id that is not listed falls back on the country: "gb" in any case gives GB_PICKUP, and
     * anything else gives DEFAULT_PICKUP.
     */
    fun getPickupSettings(countryCode: String, printServiceId: Int, store: IStore? = null): ButtonSettings {
        // Branches are keyed by print service id
        return when (printServiceId) {
            7 -> getKodakSettings(store, countryCode)
            20 -> ButtonSettings.SAMSCLUB
            70 -> ButtonSettings.KINNEY_DRUGS
            68 -> ButtonSettings.HENRYS_CA
            45 -> getGetPixSettings(store)
            18 -> ButtonSettings.BARTELL
            1 -> ButtonSettings.WAREHOUSE
            23 -> ButtonSettings.CVS
            2 -> getWalgreensSettings(store)
            14 -> ButtonSettings.FUJI_UK
            24 -> ButtonSettings.FOTOFIRST
            13 -> getIndependentsSettings(store)
            34 -> ButtonSettings.KITAMURA
            26 -> ButtonSettings.FUJI_AFRICA
            59 -> ButtonSettings.SUPER_FARMACIA
            else -> when {
                COUNTRY_CODE_GB.equals(countryCode, true) -> ButtonSettings.GB_PICKUP
                else -> ButtonSettings.DEFAULT_PICKUP
            }
        }
    }
    
    private fun getWalgreensSettings(store: IStore?): ButtonSettings {
        // The match is case-sensitive, and a null store or retailer id compares as false, so only
        // an exact "DR" gives DUANE_READE.
        return if (store?.retailerId.equals(DR, false))
            ButtonSettings.DUANE_READE
        else
            ButtonSettings.WALGREENS
    }

    private fun getKodakSettings(store: IStore?, countryCode: String): ButtonSettings {
        // Outside the US every store gets DEFAULT_PICKUP. Inside it, a name containing NAVARRO
        // (case-sensitive) picks NAVARRO, and anything else, including a null store or name, gets
        // CVS.
        return if (COUNTRY_CODE_US.equals(countryCode, true)) {
            if (store != null && store.name?.contains(NAVARRO) == true) {
                ButtonSettings.NAVARRO
            }
            else {
                ButtonSettings.CVS
            }
        }
        else {
            ButtonSettings.DEFAULT_PICKUP
        }
    }
    
    private fun getIndependentsSettings(store: IStore?): ButtonSettings {
        // A null store or store type counts as not TEDS.
        val isTeds = store != null && store.storeType?.contains(TEDS) ?: false
        val isTedsPhotoEnabled = TEDS_PHOTO.equals("localprintsnow", true)
        return if (isTedsPhotoEnabled || isTeds)
            ButtonSettings.TEDS
        else
            ButtonSettings.DEFAULT_PICKUP
    }

    private fun getGetPixSettings(store: IStore?): ButtonSettings {
        // Lowercasing makes the checks case-insensitive. They run in order, so a type containing
        // both "staples" and "loblaws" gives STAPLES, and a null type gives KIOSK.
        val storeType = store?.storeType?.lowercase(Locale.getDefault())
        return when {
            storeType?.contains(STAPLES) == true -> ButtonSettings.STAPLES
            storeType?.contains(LOBLAWS) == true -> ButtonSettings.LOBLAWS
            storeType?.contains(FUJI_FILM_CA) == true -> ButtonSettings.FUJI_CA
            storeType?.contains(GETPIX_CA) == true -> ButtonSettings.GETPIX
            else -> ButtonSettings.KIOSK
        }
    }
}
