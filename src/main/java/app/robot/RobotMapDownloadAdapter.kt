/*
 * Bridges a file download callback to a map-result callback. When the download reports status 5,
 * the saved file at currentPath is read and handed to RobotControlManager.parseMapBytes together
 * with the wrapped callback. Status 6 forwards the download's own error code instead.
 */
package app.robot

import com.jaltatia.filemanager.TPFileUtils
import com.jaltatia.log.TPLog
import com.jaltatia.tpdownloader.DownloadCallback
import com.jaltatia.tprobotimplmodule.manager.RobotMapDownloadCallback
import java.io.IOException
import tracelog.MethodTrace

class RobotMapDownloadAdapter(
    private val callback: RobotMapDownloadCallback) : DownloadCallback {
    override fun onCallback(status: Int, errorCode: Int, size: Long, currentPath: String) {
        MethodTrace.enter(49908)
        TPLog.d(RobotControlManager.tag, "downloadReqRobotMap onCallback status: $status")
        when (status) {
            // download finished: read and parse the map file
            5 -> {
                try {
                    TPLog.d(RobotControlManager.tag,"downloadReqRobotMap onCallback currentPath: $currentPath")
                    RobotControlManager.parseMapBytes(TPFileUtils.readByteArrayFromFile(currentPath), false, callback)
                } catch (ioException: IOException) {
                    ioException.printStackTrace()
                    // A read failure is reported as error -1 with both result fields null.
                    callback.onFinish(-1, null, null)
                }
            }
            // download failed
            6 -> {
                callback.onFinish(errorCode, null, null)
            }
            else -> {}
        }
        MethodTrace.exit(49908)
    }
}
