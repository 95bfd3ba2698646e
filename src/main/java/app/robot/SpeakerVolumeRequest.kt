/*
 * Sends the speaker volume to the device named by RobotControlManager and reports the request's
 * error code to the callback on the main dispatcher.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.protocolbean.AudioConfigBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.AudioConfigSet
import com.jaltatia.tprobotimplmodule.bean.protocolbean.SpeakerBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun devReqSetSpeakerVolume(volume: Int, callback: RobotControlCallback) {
    MethodTrace.enter(49409)
    // The volume is wrapped in SpeakerBean as given and nested under AudioConfigBean's speaker
    // field, inside an audio-config set rather than a robot-control set.
    val request =
        AudioConfigSet(AudioConfigBean(speaker = SpeakerBean(volume)))
    val response = TPDeviceInfoStorageContext.sendRequest(
        RobotControlManager.getDevID(),
        RobotControlManager.getDevType(),
        RobotControlManager.getListType(),
        request
    )
    // A failed request is not thrown. Its non-zero error code simply reaches onFinish.
    withContext(Dispatchers.Main) {
        MethodTrace.enter(49355)
        callback.onFinish(response.error)
        MethodTrace.exit(49355)
    }
    MethodTrace.exit(49409)
}
