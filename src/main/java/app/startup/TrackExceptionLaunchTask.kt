/*
 * Reports an "App.Launch" event through DataRecordUtils.trackCrashEvent and attaches the previous
 * app version code when one has been saved. After an upgrade it saves the old code under
 * app_version_code_previous, so later launches keep reporting it.
 */
package app.startup

import com.jaltatia.phone.system.TPAppsUtils
import com.jaltatia.storage.SPUtils
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import tracelog.MethodTrace
import java.util.HashMap

class TrackExceptionLaunchTask : StartupTask("task_track_exception_launch", true) {

    override fun perform(name: String) {
        MethodTrace.begin(48569)
        val context = BaseApplication.getInstance()
        val currentVersionCode = TPAppsUtils.getAppVersionCode(context)
        val lastVersionCode = SPUtils.getInt(context, "app_version_code_for_super_app", 0)
        // For example, a stored 5 with a current 7 saves 5. A stored 0, which is the default when
        // nothing is stored, or a stored code equal to the current one leaves the saved previous
        // value unchanged.
        if (lastVersionCode >= 1 && lastVersionCode < currentVersionCode) {
            SPUtils.putInt(context, "app_version_code_previous", lastVersionCode)
        }

        // The previous version is only reported once one has been recorded
        val previousVersionCode = SPUtils.getInt(context, "app_version_code_previous", 0)
        // Both branches give a HashMap<String, String>, so the isNewUE entry below can be added to
        // either one.
        val params = if (previousVersionCode > 0) {
            hashMapOf("preAppVer" to previousVersionCode.toString())
        } else {
            HashMap<String, String>()
        }
        params["isNewUE"] = "true"
        DataRecordUtils.trackCrashEvent("App.Launch", "", params)
        MethodTrace.end(48569)
    }
}
