/*
 * Parses a successful doorbell response and, if it holds a voice message enable value, stores it
 * through setDoorbellLinked. The Int callback then receives the response error code, which is 0 on
 * success; onLoading does nothing.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DoorBellResponseBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import tracelog.MethodTrace

internal class VoiceMessageCallback(private val callback: (Int) -> Unit) : DevResponseCallback {
    override fun onLoading() {
    }

    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(94167)
        if (response.error == 0) {
            val doorBellResponseBean = TPGson.fromJson(
                response.data,
                DoorBellResponseBean::class.java
            )
            // A missing level anywhere along this chain skips the store.
            doorBellResponseBean?.doorBellRing?.voiceMessage?.getEnable()
                ?.let { SettingManagerContext.setDoorbellLinked(it) }
        }
        callback.invoke(response.error)
        MethodTrace.exit(94167)
    }
}
