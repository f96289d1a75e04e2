package code.sdk.core.util

import android.app.Activity
import android.provider.Settings
import android.util.Pair
import code.util.AppGlobal

object DeviceUtil {

    /**
     * Finishes the activity unless it is already finishing; never throws.
     */
    @JvmStatic
    fun finishActivitySafety(activity: Activity?) {
        try {
            if (activity != null && !activity.isFinishing) activity.finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The device's ANDROID_ID.
     */
    @JvmStatic
    fun getDeviceID(): String? {
        return Settings.Secure.getString(AppGlobal.getApplication()!!.contentResolver, Settings.Secure.ANDROID_ID)
    }

    /**
     * first: the saved Google ad ID, "" when none; second: the device ID.
     */
    @JvmStatic
    fun preGetDeviceID(): Pair<String, String?> = Pair(PreferenceUtil.readGoogleADID(), getDeviceID())
}
