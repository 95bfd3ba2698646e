/*
 * Initializes DataRecordUtils at startup with source info about the app and device, the terminal
 * UUID, and two folders under filesDir named DataRecord and crash.
 */
package app.startup

import app.devicehelper.UiHelper
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.phone.system.TPAppsUtils
import com.jaltatia.phone.system.TPSystemUtils
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.tpdatastatistics.bean.TPSourceInfo
import tracelog.MethodTrace
import java.io.File

class StartDataRecordTask : StartupTask("task_start_data_record", true) {

    override fun perform(name: String) {
        MethodTrace.begin(48538)
        val uuid = UiHelper.getTerminalUUID(application)
        val versionAndPlatform = UiHelper.getPlatformSystemVersion()
        // application.baseContext is passed as the context, while both folder paths are built from
        // application.filesDir.path. The screen size field joins the first two entries of
        // getScreenSize with "*", so [1080, 2400] gives "1080*2400"; getScreenSize is called once
        // for each entry.
        DataRecordUtils.init(
            application.baseContext,
            TPSourceInfo(
                TPAppsUtils.getAppPackageName(application),
                TPAppsUtils.getAppVersionName(application),
                TPAppsUtils.getAppPlatform(),
                versionAndPlatform,
                TPSystemUtils.getSystemModel(),
                "${TPScreenUtils.getScreenSize(application)[0]}*${TPScreenUtils.getScreenSize(application)[1]}",
                "",
                TPSystemUtils.getCpuAbi(),
                "",
                ""
            ),
            uuid,
            "${application.filesDir.path}${File.separator}DataRecord",
            "${application.filesDir.path}${File.separator}crash",
            0,
            true,
            "YOUR_DATA_RECORD_APP_KEY",
            "YOUR_DATA_RECORD_APP_SECRET",
            null
        )
        MethodTrace.end(48538)
    }
}
