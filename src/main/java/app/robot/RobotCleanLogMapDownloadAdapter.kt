/*
 * Handles download events for a clean log map. Once the file is saved, its bytes go to
 * RobotControlManager.parseMapBytes along with the map callback. A download failure or an
 * unreadable file is reported directly, with no map data.
 */
package app.robot

import com.jaltatia.filemanager.TPFileUtils
import com.jaltatia.log.TPLog
import com.jaltatia.tpdownloader.DownloadCallback
import com.jaltatia.tprobotimplmodule.manager.RobotMapDownloadCallback
import java.io.IOException
import tracelog.MethodTrace

class RobotCleanLogMapDownloadAdapter(private val callback: RobotMapDownloadCallback) :
    DownloadCallback {
    override fun onCallback(state: Int, res: Int, percent: Long, currentPath: String) {
        MethodTrace.enter(39767)
        TPLog.d(RobotControlManager.tag, "downloadReqRobotCleanLogMap onCallback status: $state")

        // 5: file saved to currentPath, 6: download failed with error code res
        when (state) {
            5 -> {
                try {
                    TPLog.d(RobotControlManager.tag, "downloadReqRobotCleanLogMap onCallback currentPath: $currentPath")
                    // The callback is handed on rather than called here; true is passed where the
                    // heat map adapter passes false.
                    RobotControlManager.parseMapBytes(TPFileUtils.readByteArrayFromFile(currentPath), true, callback)
                } catch (e: IOException) {
                    e.printStackTrace()
                    callback.onFinish(-1, null, null)
                }
            }
            6 -> {
                callback.onFinish(res, null, null)
            }
        }
        MethodTrace.exit(39767)
    }
}
