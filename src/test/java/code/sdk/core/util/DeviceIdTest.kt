/*
 * Checks how DeviceIdGenerator's init behaves with and without a saved Google ad ID, along with
 * DeviceUtil's ID pair and its guarded finish. Every test runs with ANDROID_ID set to a known
 * value. Waiting is driven by advancing Robolectric's main looper clock, and the listener records
 * its callbacks in order, so each test can check which ones fired.
 */
package code.sdk.core.util

import android.os.Looper
import android.provider.Settings
import code.sdk.core.activity.TestActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DeviceIdTest {

    private val events = mutableListOf<String>()
    private val listener = object : DeviceIdGenerator.OnDeviceIdInitListener {
        override fun onInit() {
            events += "init"
        }

        override fun onGetDeviceIdAsynchronous() {
            events += "async"
        }
    }

    @Before
    fun setAndroidId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "android-id-1")
    }

    /** The only test that waits: DeviceIdGenerator's drop flag is static and stays set in this sandbox. */
    @Test
    fun initWithoutSavedAdIdWaitsAndSavesTheDeviceIdOnTimeout() {
        val generator = DeviceIdGenerator.getInstance()
        generator.init(listener)
        // No ad ID is saved, so init reports onInit at once and begins waiting for the
        // asynchronous result.
        assertTrue(generator.isNeedWaitCallback)
        assertEquals(listOf("init"), events)

        // After 1500 ms of main looper time the wait is over: onGetDeviceIdAsynchronous has fired
        // once, and the ANDROID_ID is stored in the ad ID slot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertEquals(listOf("init", "async"), events)
        assertFalse(generator.isNeedWaitCallback)
        assertEquals("android-id-1", DeviceUtil.preGetDeviceID().first)

        // A second init on the same instance fires no callback, not even onInit.
        generator.init(null)
        assertEquals(listOf("init", "async"), events)
    }

    @Test
    fun initWithSavedAdIdDoesNotWait() {
        PreferenceUtil.saveGoogleADID("ad-id-1")
        val generator = DeviceIdGenerator()
        // With an ad ID saved, init calls onInit but does not wait, and 2000 ms later no
        // asynchronous callback has arrived.
        generator.init(listener)
        assertFalse(generator.isNeedWaitCallback)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        assertEquals(listOf("init"), events)
    }

    @Test
    fun preGetDeviceIdPairsTheSavedAdIdWithTheDeviceId() {
        // This relies on each test starting with empty preferences: the first value of the pair is
        // "" until an ad ID is saved.
        assertEquals("", DeviceUtil.preGetDeviceID().first)
        assertEquals("android-id-1", DeviceUtil.preGetDeviceID().second)
        PreferenceUtil.saveGoogleADID("ad-id-1")
        assertEquals("ad-id-1", DeviceUtil.preGetDeviceID().first)
    }

    @Test
    fun finishActivitySafetyFinishesOnceAndNeverThrows() {
        val controller = Robolectric.buildActivity(TestActivity::class.java).setup()
        DeviceUtil.finishActivitySafety(controller.get())
        assertTrue(controller.get().isFinishing)
        DeviceUtil.finishActivitySafety(controller.get())
        DeviceUtil.finishActivitySafety(null)
        controller.close()
    }
}
