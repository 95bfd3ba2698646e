/*
 * Fetches the speaker audio configuration from the device through the storage context and, when
 * the error code is 0, stores the parsed volume in RobotStatus. Then, on the main dispatcher, it
 * hands the response to speakerVolumeFinishCoroutine, which reports the error code to the
 * callback.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.protocolbean.AudioConfigGet
import com.jaltatia.tprobotimplmodule.bean.protocolbean.AudioConfigResBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.CommonGetBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

fun speakerVolumeCoroutine(callback: RobotControlCallback): suspend CoroutineScope.() -> Unit = {
    MethodTrace.trackStart(43426)
    val request = AudioConfigGet(CommonGetBean(arrayListOf("speaker")))
    val response = TPDeviceInfoStorageContext.sendRequest(
        RobotControlManager.getDevID(),
        RobotControlManager.getDevType(),
        RobotControlManager.getListType(),
        request
    )
    if (response.error == 0) {
        TPGson.fromJson(response.data, AudioConfigResBean::class.java)?.audioConfig?.speaker?.run {
            // A missing volume stores 0, and the value is written into the cleanProgress field.
            RobotStatus.getInstance().cleanProgress = volume?.toInt() ?: 0
        }
    }
    withContext(Dispatchers.Main) {
        speakerVolumeFinishCoroutine(callback, response)
    }
    MethodTrace.trackEnd(43426)
}
