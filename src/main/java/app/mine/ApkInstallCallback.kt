/*
 * Reacts to the two outcomes of an APK download for an app upgrade. When the install intent
 * arrives, it records an analytics event tagged with the current app version code, then launches
 * the installer. For upgrade level 2000, it then reloads configuration and ends the process. When
 * the download is cancelled, it shows the upgrade dialog through MineManagerImpl. The activity
 * supplies the context for strings and is used to start the installer.
 */
package app.mine

import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import app.res2.StringIds
import com.jaltatia.apkdownload.ApkDownloadCallback
import com.jaltatia.log.TPLog
import com.jaltatia.phone.system.TPAppsUtils
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.IPCAppVersionInfo
import tracelog.MethodTrace

class ApkInstallCallback(
    private val activity: AppCompatActivity,
    private val appVersionInfo: IPCAppVersionInfo
) : ApkDownloadCallback {

    override fun onApkInstall(installIntent: Intent) {
        MethodTrace.enter(19320)
        // Capacity 1 matches the single AppVersion entry placed in the map.
        val map = HashMap<String, String>(1)
        map["AppVersion"] = TPAppsUtils.getAppVersionCode(this.activity).toString()
        DataRecordUtils.trackEventWithPath(this.activity.getString(StringIds.enid_previous_version), "", map)
        // A missing installer activity is logged and swallowed, so the upgrade-level check below
        // still runs.
        try {
            this.activity.startActivity(installIntent)
        } catch (e1: ActivityNotFoundException) {
            TPLog.e(MineManagerImpl.TAG, e1.toString())
        }

        if (this.appVersionInfo.getAppUpgradeLevel() == 2000) {
            BaseApplication.getInstance().onConfigChanged()
            System.exit(0)
            // System.exit is not expected to return; this exception is thrown only if it does, and
            // the trace exit just before it keeps enter and exit paired on that path.
            val runtimeException = RuntimeException("System.exit returned normally, while it was supposed to halt JVM.")
            MethodTrace.exit(19320)
            throw runtimeException
        }
        MethodTrace.exit(19320)
    }

    override fun onDownloadCancel() {
        MethodTrace.enter(19295)
        MineManagerImpl.showUpgradeDialog(this.activity)
        MethodTrace.exit(19295)
    }

}
