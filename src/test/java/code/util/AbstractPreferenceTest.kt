/*
 * Checks AbstractPreference's protected get, put, has and remove helpers for strings, booleans and
 * longs, including the defaults for absent keys.
 */
package code.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Extends AbstractPreference to reach its protected helpers, as PreferenceUtil does. */
@RunWith(RobolectricTestRunner::class)
class AbstractPreferenceTest : AbstractPreference() {

    @Test
    fun valuesRoundTripAndSurviveANewInit() {
        assertTrue(putString("name", "value"))
        assertTrue(putBoolean("flag", true))
        assertTrue(putLong("count", 42L))
        // Calling init again does not drop the values put before it.
        init(RuntimeEnvironment.getApplication())
        assertEquals("value", getString("name"))
        // A stored value wins over the fallback that is passed in.
        assertEquals("value", getString("name", "fallback"))
        assertTrue(getBoolean("flag", false))
        assertEquals(42L, getLong("count", 0L))
    }

    @Test
    fun missingKeysGiveDefaultsAndRemoveKeyForgets() {
        // With nothing stored, getString without a default gives "", and the other reads return
        // the default passed in.
        assertEquals("", getString("absent"))
        assertEquals("fallback", getString("absent", "fallback"))
        assertFalse(getBoolean("absent", false))
        assertEquals(7L, getLong("absent", 7L))
        putString("name", "value")
        assertTrue(hasKey("name"))
        // removeKey reports true, after which hasKey is false and the string read is back to "".
        assertTrue(removeKey("name"))
        assertFalse(hasKey("name"))
        assertEquals("", getString("name"))
    }
}
