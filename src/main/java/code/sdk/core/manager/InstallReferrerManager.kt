package code.sdk.core.manager

import code.sdk.core.util.PreferenceUtil

object InstallReferrerManager {

    /**
     * The stored install referrer, "" when none is stored.
     */
    @JvmStatic
    fun getInstallReferrer(): String = PreferenceUtil.readInstallReferrer()
}
