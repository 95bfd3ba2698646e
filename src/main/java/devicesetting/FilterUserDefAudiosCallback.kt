/*
 * After a device response with error zero, drops the entries whose audioID is in audioIds from the
 * shared SettingManagerContext list, then reports the error code to the SimpleCallback either way.
 */
package devicesetting

import app.callback3.SimpleCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import tracelog.MethodTrace

class FilterUserDefAudiosCallback(private val callback: SimpleCallback, private val audioIds: IntArray): (DevResponse) -> Unit {
    override fun invoke(response: DevResponse) {
        filterLocalAudios(response)
    }

    fun filterLocalAudios(response: DevResponse) {
        MethodTrace.enter(92913)
        if (response.error == 0) {
            val local = SettingManagerContext.userAudioList

            // A null list stays null, and nothing is filtered.
            local?.let {
                // 找到的移除
                SettingManagerContext.userAudioList = it.filter { info -> info.audioID !in audioIds }
            }
        }
        callback.onFinish(response.error)
        MethodTrace.exit(92913)
    }


}
