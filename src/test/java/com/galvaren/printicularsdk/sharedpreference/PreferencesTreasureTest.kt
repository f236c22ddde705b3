/*
 * Shows that Preferences__Treasure objects built with the same config name share stored values,
 * while a different name starts empty. The constructor without a config name also reads no token
 * here.
 */
package com.galvaren.printicularsdk.sharedpreference

import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PreferencesTreasureTest {

    @Test
    fun valuesAreKeptPerConfigName() {
        val context = RuntimeEnvironment.getApplication()
        val live = Preferences__Treasure(context, null, "live")
        live.userAccountToken = "token"
        live.isStaging = true
        // A new instance with the same name reads back what the first one wrote.
        val liveAgain = Preferences__Treasure(context, null, "live")
        assertEquals("token", liveAgain.userAccountToken)
        assertTrue(liveAgain.isStaging)
        val staging = Preferences__Treasure(context, null, "staging")
        assertNull(staging.userAccountToken)
        assertFalse(staging.isStaging)
        assertNull(Preferences__Treasure(context, null).userAccountToken)
    }
}
