package code.util

import android.util.Log

/**
 * Logs through android.util.Log only while debug is on.
 */
object LogUtil {

    private var isDebug = false

    @JvmStatic
    fun setDebug(debug: Boolean) {
        isDebug = debug
    }

    @JvmStatic
    fun d(tag: String, msg: String) {
        if (isDebug) Log.d(tag, msg)
    }
}
