/*
 * Stores the library's settings as six keyed values through AbstractPreference's protected
 * helpers. Each setting has its own save and read, and each of the two flags also has a clear.
 * String reads give "" when nothing is stored. The Firebase flag reads false by default, while the
 * log flag takes its default from the caller.
 */
package code.sdk.core.util

import code.util.AbstractPreference

/**
 * The library's stored settings, kept through AbstractPreference's helpers.
 */
object PreferenceUtil : AbstractPreference() {

    private const val KEY_INSTALL_REFERRER = "install_referrer"
    private const val KEY_LOGGABLE = "loggable"
    private const val KEY_FIREBASE_INSPECTED = "firebase_inspected"
    private const val KEY_CHANNEL = "channel"
    private const val KEY_BRAND = "brand"
    private const val KEY_GOOGLE_ADID = "google_adid"

    @JvmStatic
    fun saveInstallReferrer(installReferrer: String?) = putString(KEY_INSTALL_REFERRER, installReferrer)

    @JvmStatic
    fun readInstallReferrer(): String = getString(KEY_INSTALL_REFERRER)

    @JvmStatic
    fun saveLoggable(loggable: Boolean) = putBoolean(KEY_LOGGABLE, loggable)

    @JvmStatic
    fun readLoggable(defaultValue: Boolean): Boolean = getBoolean(KEY_LOGGABLE, defaultValue)

    /**
     * Removing the key, instead of saving false, makes readLoggable fall back to its caller's
     * default again; TestUtil takes that default from BuildConfig.DEBUG.
     */
    @JvmStatic
    fun clearLoggable() = removeKey(KEY_LOGGABLE)

    @JvmStatic
    fun saveFirebaseInspected(inspected: Boolean) = putBoolean(KEY_FIREBASE_INSPECTED, inspected)

    @JvmStatic
    fun readFirebaseInspected(): Boolean = getBoolean(KEY_FIREBASE_INSPECTED, false)

    @JvmStatic
    fun clearFirebaseInspected() = removeKey(KEY_FIREBASE_INSPECTED)

    @JvmStatic
    fun saveChannel(channel: String?) = putString(KEY_CHANNEL, channel)

    @JvmStatic
    fun readChannel(): String = getString(KEY_CHANNEL)

    @JvmStatic
    fun saveBrand(brand: String?) = putString(KEY_BRAND, brand)

    @JvmStatic
    fun readBrand(): String = getString(KEY_BRAND)

    @JvmStatic
    fun saveGoogleADID(googleADID: String?) = putString(KEY_GOOGLE_ADID, googleADID)

    @JvmStatic
    fun readGoogleADID(): String = getString(KEY_GOOGLE_ADID)
}
