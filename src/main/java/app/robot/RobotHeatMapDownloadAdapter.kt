/*
 * Handles download events for a heat map. The saved file is read into bytes and passed, with false
 * and the map callback, to RobotControlManager.parseMapBytes. A download failure reports the
 * downloader's code with no map data.
 */
package app.robot

import com.jaltatia.filemanager.TPFileUtils
import com.jaltatia.log.TPLog
import com.jaltatia.tpdownloader.DownloadCallback
import com.jaltatia.tprobotimplmodule.manager.RobotMapDownloadCallback
import java.io.IOException
import tracelog.MethodTrace

class RobotHeatMapDownloadAdapter(private val callback: RobotMapDownloadCallback) :
    DownloadCallback {
    override fun onCallback(state: Int, res: Int, percent: Long, currentPath: String) {
        MethodTrace.enter(49891)
        TPLog.d(RobotControlManager.tag, "downloadReqRobotHeatMapMap onCallback status: $state")

        // 5: file saved to currentPath, 6: download failed with error code res
        when (state) {
            5 -> {
                try {
                    TPLog.d(
                        RobotControlManager.tag,
                        "downloadReqRobotHeatMapMap onCallback currentPath: $currentPath"
                    )
                    RobotControlManager.parseMapBytes(TPFileUtils.readByteArrayFromFile(currentPath), false, callback)
                } catch (e: IOException) {
                    e.printStackTrace()
                    callback.onFinish(-1, null, null)
                }
            }
            6 -> {
                callback.onFinish(res, null, null)
            }
        }
        // States other than 5 and 6 reach this point without any callback call.
        MethodTrace.exit(49891)
    }
}
