/*
 * Sets up the library when the process starts: preferences first, then the log switch read from
 * them, then a lifecycle listener that keeps ActivityManager's stack in step with the activities
 * being created and destroyed.
 */
package code.sdk.core

import android.app.Activity
import android.app.Application
import android.os.Bundle
import code.sdk.core.manager.ActivityManager
import code.sdk.core.manager.SimpleLifecycleCallbacks
import code.sdk.core.util.TestUtil
import code.util.AbstractPreference
import code.util.LogUtil

/**
 * Starts the library: preferences, the log switch, and activity tracking.
 */
class CoreApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // This must run before the log switch below, because TestUtil.isLoggable reads a stored
        // preference.
        AbstractPreference.init(this)
        LogUtil.setDebug(TestUtil.isLoggable())
        registerActivityLifecycleCallbacks(object : SimpleLifecycleCallbacks() {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                super.onActivityCreated(activity, savedInstanceState)
                ActivityManager.mInstance.push(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                super.onActivityDestroyed(activity)
                ActivityManager.mInstance.remove(activity)
            }
        })
    }
}
