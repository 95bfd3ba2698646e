/*
 * Turns download events into a single finish call on a barrier image callback: a saved file gives
 * code 0 with its path, and a failure gives the downloader's error code with no path.
 */
package app.robot

import com.jaltatia.log.TPLog
import com.jaltatia.tpdownloader.DownloadCallback
import com.jaltatia.tprobotimplmodule.manager.BarrierImageDownloadCallback
import tracelog.MethodTrace

class BarrierImageDownloadAdapter(private val callback: BarrierImageDownloadCallback) :
    DownloadCallback {
    override fun onCallback(state: Int, res: Int, percent: Long, currentPath: String) {
        MethodTrace.enter(49861)
        TPLog.d(RobotControlManager.tag, "downloadReqBarrierImage onCallback status: $state")

        // 5: file saved to currentPath, 6: download failed with error code res
        when (state) {
            5 -> {
                TPLog.d(RobotControlManager.tag, "downloadReqBarrierImage onCallback currentPath: $currentPath")
                callback.onFinish(0, currentPath)
            }
            6 -> {
                callback.onFinish(res, null)
            }
        }
        MethodTrace.exit(49861)
    }
}
