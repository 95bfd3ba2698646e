/*
 * Wraps a ResponseCallback so that a device response with error 0 saves the given boolean as the
 * siren-playing state in SettingManagerContext. Loading events and every response, successful or
 * not, still reach the wrapped callback.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import tracelog.MethodTrace

class AlarmFlagSaveCallback(private val callback: ResponseCallback, private val value: Boolean) : ResponseCallback {
    override fun onLoading() {
        MethodTrace.enter(94189)
        callback.onLoading()
        MethodTrace.exit(94189)
    }

    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(94190)
        if (response.error == 0) {
            SettingManagerContext.instance.setSirenPlaying(value)
        }
        callback.onResponse(response)
        MethodTrace.exit(94190)
    }
}
