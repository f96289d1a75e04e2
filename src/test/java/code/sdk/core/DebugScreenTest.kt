/*
 * Drives the debug screen in Robolectric and checks its effects on stored settings, the log
 * switch, the activity stack and toasts. Each test opens the screen through the same launch path a
 * caller uses, keeps its controller so the screen is destroyed afterwards, and reads the views
 * through the generated binding. Stored values are set through PreferenceUtil before the screen
 * opens, because the form shows them as soon as it appears.
 */
package code.sdk.core

import android.app.Activity
import android.view.ViewGroup
import android.widget.LinearLayout
import code.sdk.core.activity.TestActivity
import code.sdk.core.databinding.ActivityTestBinding
import code.sdk.core.manager.ActivityManager
import code.sdk.core.manager.InstallReferrerManager
import code.sdk.core.util.PackageUtil
import code.sdk.core.util.PreferenceUtil
import code.sdk.core.util.TestUtil
import code.util.LogUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DebugScreenTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Holds every controller that open builds; closeScreens destroys each one after a test, so no
     * activity is left on ActivityManager's stack.
     */
    private val opened = mutableListOf<ActivityController<TestActivity>>()

    /** Opens the screen as a caller does: launch from the application, then build the started intent. */
    private fun open(): TestActivity {
        TestActivity.launch(app)
        // Launch only records the started intent; taking it here builds the activity with exactly
        // the intent that the screen's launcher made.
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(TestActivity::class.java, intent).setup().also { opened += it }.get()
    }

    /** The screen's own views, through the binding of its content. */
    private fun Activity.form() = ActivityTestBinding.bind(findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))

    @After
    fun closeScreens() = opened.forEach { it.close() }

    @Test
    fun startInitialisesPreferencesAndTracksActivities() {
        // Robolectric creates the application class named in the manifest, so
        // CoreApplication.onCreate has already run, and the true from the save below shows that
        // preferences are ready.
        assertTrue(app is CoreApplication)
        assertTrue(PreferenceUtil.saveBrand("acme"))
        assertTrue(ActivityManager.mInstance.isActivityEmpty)
        open()
        assertFalse(ActivityManager.mInstance.isActivityEmpty)
        // Closing destroys the activity, and the lifecycle listener removes it, so the stack is
        // empty again. The controller is taken out of opened so that closeScreens does not close
        // it a second time.
        opened.removeAt(0).close()
        assertTrue(ActivityManager.mInstance.isActivityEmpty)

        PreferenceUtil.saveLoggable(true)
        LogUtil.setDebug(false)
        // Running onCreate again reads the saved true and turns logging back on, so exactly one
        // line reaches the log.
        app.onCreate()
        LogUtil.d("DebugScreenTest", "logged at start")
        assertEquals(1, ShadowLog.getLogsForTag("DebugScreenTest").size)
    }

    @Test
    fun screenShowsStoredValues() {
        PreferenceUtil.saveInstallReferrer("utm_source=stored")
        PreferenceUtil.saveLoggable(true)
        PreferenceUtil.saveBrand("acme")
        PreferenceUtil.saveChannel("store")
        val form = open().form()
        assertEquals("utm_source=stored", form.inputInstallReferrer.text.toString())
        assertTrue(form.logEnableCheckbox.isChecked)
        // Nothing saved the Firebase flag, so it reads its default, false.
        assertFalse(form.firebaseCheckbox.isChecked)
        assertEquals("acme", form.inputBrand.text.toString())
        assertEquals("store", form.inputChannel.text.toString())
    }

    @Test
    fun saveStoresTheFormAndCloses() {
        PreferenceUtil.saveChannel("store")
        val screen = open()
        val form = screen.form()
        // The surrounding spaces are trimmed on save, which leaves utm_source=typed.
        form.inputInstallReferrer.setText("  utm_source=typed  ")
        form.inputBrand.setText("acme")
        // An empty field leaves the stored channel untouched, so "store" stays.
        form.inputChannel.setText("")
        form.logEnableCheckbox.isChecked = true
        form.firebaseCheckbox.isChecked = true
        // Forcing logging off here shows that Save applies the checked log box to LogUtil at once,
        // not only at the next start.
        LogUtil.setDebug(false)
        form.saveBtn.performClick()

        assertEquals("utm_source=typed", InstallReferrerManager.getInstallReferrer())
        assertEquals("acme", PackageUtil.getBrand())
        assertEquals("store", PackageUtil.getChannel())
        assertTrue(TestUtil.isLoggable())
        assertTrue(TestUtil.isFirebaseInspected())
        LogUtil.d("DebugScreenTest", "logged")
        assertEquals(1, ShadowLog.getLogsForTag("DebugScreenTest").size)
        assertEquals(app.getString(R.string.test_save_success), ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun restoreResetsAndRereadsTheForm() {
        PreferenceUtil.saveInstallReferrer("utm_source=stored")
        PreferenceUtil.saveLoggable(true)
        PreferenceUtil.saveFirebaseInspected(true)
        PreferenceUtil.saveBrand("acme")
        PreferenceUtil.saveChannel("store")
        val screen = open()
        val form = screen.form()
        LogUtil.setDebug(true)
        form.restoreBtn.performClick()

        // Restore writes this fixed referrer rather than clearing it, and refills the field from
        // the store.
        assertEquals("utm_source=google-play&utm_medium=organic", InstallReferrerManager.getInstallReferrer())
        assertEquals(InstallReferrerManager.getInstallReferrer(), form.inputInstallReferrer.text.toString())
        // The log key is cleared, so the switch falls back to BuildConfig.DEBUG, while the box and
        // LogUtil both end up off.
        assertEquals(BuildConfig.DEBUG, TestUtil.isLoggable())
        assertFalse(form.logEnableCheckbox.isChecked)
        assertFalse(form.firebaseCheckbox.isChecked)
        assertEquals("", PackageUtil.getBrand())
        assertEquals("", PackageUtil.getChannel())
        LogUtil.d("DebugScreenTest", "silent")
        assertTrue(ShadowLog.getLogsForTag("DebugScreenTest").isEmpty())
        assertEquals(app.getString(R.string.test_restore_success), ShadowToast.getTextOfLatestToast())
        // Unlike Save, Restore leaves the screen open.
        assertFalse(screen.isFinishing)
    }

    @Test
    fun bindingGivesTypedViewsAndNamesAMissingOne() {
        val screen = open()
        val binding = ActivityTestBinding.inflate(screen.layoutInflater)
        assertEquals(screen.getString(R.string.test_save), binding.saveBtn.text.toString())
        assertEquals(R.id.input_channel, binding.inputChannel.id)
        try {
            // ViewBinding's bind throws a NullPointerException naming the first required id it
            // cannot find; with an empty layout it fails at firebase_checkbox.
            ActivityTestBinding.bind(LinearLayout(screen))
            throw AssertionError("bind accepted a layout without its views")
        } catch (e: NullPointerException) {
            assertEquals("Missing required view with ID: code.sdk.core:id/firebase_checkbox", e.message)
        }
    }
}
