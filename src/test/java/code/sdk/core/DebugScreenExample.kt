/*
 * Walks through the debug screen as a host app would, printing rather than asserting. It fills in
 * and saves the form, then prints what the stored values and the log switch now read. It then
 * opens a fresh screen, restores the defaults, and prints the reset form and the stored values.
 */
package code.sdk.core

import android.view.ViewGroup
import code.sdk.core.activity.TestActivity
import code.sdk.core.databinding.ActivityTestBinding
import code.sdk.core.manager.InstallReferrerManager
import code.sdk.core.util.PackageUtil
import code.sdk.core.util.TestUtil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The README's example: the host app's part, with Robolectric as Android. */
@RunWith(RobolectricTestRunner::class)
class DebugScreenExample {

    private fun openScreen(): ActivityTestBinding {
        val app = RuntimeEnvironment.getApplication()
        TestActivity.launch(app)
        // Launch only records the intent in Robolectric; building the activity from that intent
        // takes it through create, start and resume, so its form is inflated.
        val screen = Robolectric.buildActivity(TestActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        return ActivityTestBinding.bind(screen.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))
    }

    @Test
    fun run() {
        var form = openScreen()
        // The spaces around the referrer are trimmed on save, as DebugScreenTest checks.
        form.inputInstallReferrer.setText(" utm_source=example&utm_medium=cpc ")
        form.inputBrand.setText("example-brand")
        form.inputChannel.setText("example-channel")
        form.logEnableCheckbox.isChecked = true
        form.saveBtn.performClick()
        println("Save -> toast: " + ShadowToast.getTextOfLatestToast())
        println("  install referrer: " + InstallReferrerManager.getInstallReferrer())
        println("  brand: " + PackageUtil.getBrand() + ", channel: " + PackageUtil.getChannel())
        println("  loggable: " + TestUtil.isLoggable() + ", firebase inspected: " + TestUtil.isFirebaseInspected())

        // A fresh screen is needed because Save finishes the screen it was pressed on.
        form = openScreen()
        form.restoreBtn.performClick()
        println("Restore -> toast: " + ShadowToast.getTextOfLatestToast())
        println("  install referrer: " + form.inputInstallReferrer.text)
        println("  log: " + form.logEnableCheckbox.isChecked + ", firebase: " + form.firebaseCheckbox.isChecked)
        println("  brand field: " + form.inputBrand.text + ", channel field: " + form.inputChannel.text)
        println("  stored brand: '" + PackageUtil.getBrand() + "', channel: '" + PackageUtil.getChannel() + "'")
    }
}
