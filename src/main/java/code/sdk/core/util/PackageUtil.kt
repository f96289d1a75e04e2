package code.sdk.core.util

/**
 * The stored brand and channel, "" when none is stored.
 */
object PackageUtil {

    @JvmStatic
    fun getBrand(): String = PreferenceUtil.readBrand()

    @JvmStatic
    fun getChannel(): String = PreferenceUtil.readChannel()
}
