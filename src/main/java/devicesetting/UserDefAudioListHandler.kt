/*
 * Parses a device's user-defined audio list reply, flattens it into UserDefineAudioBean objects
 * stored through SettingManagerContext, then reports the device error code to a SimpleCallback.
 * invoke just delegates to onResponse.
 */
package devicesetting

import app.callback3.SimpleCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.UserDefineAudioBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.UsrDefAudioFileBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.UsrDefListResp
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import tracelog.MethodTrace

class UserDefAudioListHandler(private val callback: SimpleCallback) : Function1<DevResponse, Unit> {
    override fun invoke(response: DevResponse) {
        onResponse(response)
    }

    fun onResponse(response: DevResponse) {
        MethodTrace.enter(92957)
        if (response.error == 0) {
            val bean = TPGson.fromJson(response.data, UsrDefListResp::class.java)
            // The list is stored only when both the transport error and the payload errorCode are
            // 0; otherwise the stored list is left as it was.
            if (bean != null && bean.errorCode == 0) {
                val audioAlarm = bean.usrDefAudioAlarm
                val map = audioAlarm?.usrDefAudio
                // A missing audio alarm or audio map stores null rather than an empty list.
                val defBeans = if (audioAlarm == null || map == null) null
                else {
                    val results = ArrayList<UsrDefAudioFileBean>()
                    // Each map's values are appended in order, so two maps holding 2 and 3 files
                    // yield 5 beans.
                    for (beans in map) {
                        results.addAll(beans.values)
                    }
                    val converted = ArrayList<UserDefineAudioBean>()
                    for (row in results) {
                        converted.add(row.toUserDefineAudioBean())
                    }
                    converted
                }
                SettingManagerContext.setUserAudioList(defBeans)
            }
        }
        // Reports the transport error even when the payload errorCode was nonzero.
        this.callback.onFinish(response.error)
        MethodTrace.exit(92957)
    }
}
