/*
 * Turns a version-check response into shared state: the parsed JSON configures the APK download
 * manager, then the info and result code are published on MineManagerImpl and the callback
 * receives the code with its error message.
 */
package app.mine

import app.async.ResponseCallback
import com.jaltatia.gson.TPGson
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.IPCAppVersionInfo
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

/**
 * Stores the newest app version info, updates the badge with the result code and notifies [callback].
 */
internal class AppVersionResultHandler(private val callback: ResponseCallback<String>?): (Pair<Int, String>)->Unit {

    override fun invoke(resultPair: Pair<Int, String>) {
        MethodTrace.enter(18638)
        val upgradeInfo = TPGson.fromJson(resultPair.second, IPCAppVersionInfo::class.java)
        upgradeInfo?.let {
            BaseApplication.instance.apkDownloadManager.setApkSize(it.getAppSize())
            // Only an upgrade level of exactly 2000 forces the upgrade.
            BaseApplication.instance.apkDownloadManager.setIsForceUpgrade(it.getAppUpgradeLevel() == 2000)
        }
        // Assigned even when parsing yields null, which clears any older info.
        MineManagerImpl.upgradeInfo = upgradeInfo
        MineManagerImpl.badgeCountData.postValue(resultPair.first)
        callback?.callback(resultPair.first, "", TPNetworkContext.getErrorMessage(resultPair.first))
        MethodTrace.exit(18638)
    }
}
