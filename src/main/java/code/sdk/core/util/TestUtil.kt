package code.sdk.core.util

import code.sdk.core.BuildConfig

/**
 * The debug switches that TestActivity edits.
 */
object TestUtil {

    /**
     * The saved log switch; BuildConfig.DEBUG while none is saved.
     */
    @JvmStatic
    fun isLoggable(): Boolean = PreferenceUtil.readLoggable(BuildConfig.DEBUG)

    @JvmStatic
    fun isFirebaseInspected(): Boolean = PreferenceUtil.readFirebaseInspected()
}
