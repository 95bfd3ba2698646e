/*
 * Turns a numeric level into a sensitivity word and sends it as the video warning setting to the
 * device held by RobotControlManager. The callback then gets the error code on the main thread.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlSet
import com.jaltatia.tprobotimplmodule.bean.protocolbean.VideoWarningBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 设置预警灵敏度
suspend fun setVideoWarningLevel(level: Int, callback: RobotControlCallback) {
    // 1 gives "medium" and 2 gives "strong". Zero, negatives and every other number fall back to
    // "weak".
    val levelString = when (level) {
        1 -> "medium"
        2 -> "strong"
        else -> "weak"
    }
    val robotControlSet = RobotControlSet(RobotControlBean(videoWarning = VideoWarningBean(levelString)))
    val tpReqResponse = TPDeviceInfoStorageContext.sendRequest(
        RobotControlManager.devID,
        RobotControlManager.devType,
        RobotControlManager.listType,
        robotControlSet
    )

    withContext(Dispatchers.Main) {
        callback.onFinish(tpReqResponse.error)
    }
}
