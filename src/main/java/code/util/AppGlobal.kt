package code.util

import android.app.Application

/**
 * Gives the running Application, as the platform's current ActivityThread holds it; null before
 * the application is created.
 */
object AppGlobal {

    @JvmStatic
    fun getApplication(): Application? {
        return try {
            Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication")
                .invoke(null) as Application?
        } catch (e: Exception) {
            null
        }
    }
}
