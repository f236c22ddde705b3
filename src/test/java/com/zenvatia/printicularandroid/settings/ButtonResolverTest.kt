/*
 * Plain JUnit checks of ButtonResolver. The pickup settings are chosen from a country code, a
 * print service id and an optional store, and the delivery settings from the country alone. Store
 * cases use proxy IStore stubs.
 */
package com.zenvatia.printicularandroid.settings

import com.galvaren.printicularsdk.model.jsonapi.base.IStore
import org.junit.Assert.assertEquals
import org.junit.Test
import java.lang.reflect.Proxy

class ButtonResolverTest {
    /**
     * The proxy answers only the name, retailer id and store type getters. Every other IStore
     * method returns null.
     */
    private fun store(name: String? = null, retailerId: String? = null, type: String? = null) =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IStore::class.java)) { _, method, _ ->
            when (method.name) { "getName" -> name; "getRetailerId" -> retailerId; "getStoreType" -> type; else -> null }
        } as IStore

    @Test
    fun resolvesEachBranch() {
        // Eleven print service ids whose settings ignore the country. Each is checked with "GB",
        // so getting the mapped value shows that the id takes precedence over the GB country
        // default.
        val fixed = mapOf(20 to ButtonSettings.SAMSCLUB, 70 to ButtonSettings.KINNEY_DRUGS, 68 to ButtonSettings.HENRYS_CA,
            18 to ButtonSettings.BARTELL, 1 to ButtonSettings.WAREHOUSE, 23 to ButtonSettings.CVS, 14 to ButtonSettings.FUJI_UK,
            24 to ButtonSettings.FOTOFIRST, 34 to ButtonSettings.KITAMURA, 26 to ButtonSettings.FUJI_AFRICA, 59 to ButtonSettings.SUPER_FARMACIA)
        fixed.forEach { (id, settings) -> assertEquals(settings, ButtonResolver.getPickupSettings("GB", id)) }
        // other print services: by country
        assertEquals(ButtonSettings.GB_PICKUP, ButtonResolver.getPickupSettings("gb", 99))
        assertEquals(ButtonSettings.DEFAULT_PICKUP, ButtonResolver.getPickupSettings("US", 99))
        // Kodak (7): NAVARRO stores in the US, else CVS; default pickup elsewhere
        assertEquals(ButtonSettings.NAVARRO, ButtonResolver.getPickupSettings("us", 7, store(name = "NAVARRO #12")))
        assertEquals(ButtonSettings.CVS, ButtonResolver.getPickupSettings("US", 7, store(name = "Navarro #12")))
        assertEquals(ButtonSettings.CVS, ButtonResolver.getPickupSettings("US", 7))
        // Outside the US a matching name makes no difference.
        assertEquals(ButtonSettings.DEFAULT_PICKUP, ButtonResolver.getPickupSettings("NZ", 7, store(name = "NAVARRO")))
        // Walgreens (2): the DR retailer is Duane Reade
        assertEquals(ButtonSettings.DUANE_READE, ButtonResolver.getPickupSettings("US", 2, store(retailerId = "DR")))
        assertEquals(ButtonSettings.WALGREENS, ButtonResolver.getPickupSettings("US", 2, store(retailerId = "dr")))
        assertEquals(ButtonSettings.WALGREENS, ButtonResolver.getPickupSettings("US", 2))
        // independents (13): TEDS stores
        assertEquals(ButtonSettings.TEDS, ButtonResolver.getPickupSettings("GB", 13, store(type = "TEDS_LAB")))
        assertEquals(ButtonSettings.DEFAULT_PICKUP, ButtonResolver.getPickupSettings("GB", 13, store(type = "teds")))
        assertEquals(ButtonSettings.DEFAULT_PICKUP, ButtonResolver.getPickupSettings("GB", 13))
        // GetPix (45): by store type, any casing, first match wins; kiosk otherwise
        assertEquals(ButtonSettings.STAPLES, ButtonResolver.getPickupSettings("CA", 45, store(type = "Staples-Loblaws")))
        assertEquals(ButtonSettings.LOBLAWS, ButtonResolver.getPickupSettings("CA", 45, store(type = "LOBLAWS")))
        assertEquals(ButtonSettings.FUJI_CA, ButtonResolver.getPickupSettings("CA", 45, store(type = "FujiFilmCA")))
        assertEquals(ButtonSettings.GETPIX, ButtonResolver.getPickupSettings("CA", 45, store(type = "getpixca")))
        assertEquals(ButtonSettings.KIOSK, ButtonResolver.getPickupSettings("CA", 45, store(type = "other")))
        // With no store at all, id 45 gets the kiosk settings.
        assertEquals(ButtonSettings.KIOSK, ButtonResolver.getPickupSettings("CA", 45))
        // delivery
        assertEquals(ButtonSettings.NZ_DELIVERY, ButtonResolver.getDeliverySettings("nz"))
        assertEquals(ButtonSettings.DEFAULT_DELIVERY, ButtonResolver.getDeliverySettings(""))
    }
}
