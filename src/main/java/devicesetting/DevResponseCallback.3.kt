package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import tracelog.MethodTrace

/**
 * The linked flag is stored only when the device replies with error 0, so a failed request leaves
 * the doorbell state as it was.
 */
class DevResponseCallback(private val linked: Boolean, private val callback: (DevResponse) -> Unit) :
    DevResponseListener {
    override fun onLoading() {
    }

    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(94210)
        if (response.error == 0) {
            SettingManagerContext.setDoorbellLinked(linked)
        }
        // Runs on success and failure alike.
        callback.invoke(response)
        MethodTrace.exit(94210)
    }

}
