/*
 * Wraps a DevResponseCallback so that a successful display-mode change is copied into the cached
 * video OSD list before the wrapped callback is notified.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import tracelog.MethodTrace

internal class OsdDisplayModeCallback(private val callback: DevResponseCallback, private val displayMode: Int) : DevResponseCallback{

    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(90754)
        // Only error 0 updates the cache, and every entry gets the same mode; a null list is
        // skipped. The wrapped callback runs in every case.
        if(response.error == 0){
            SettingManagerContext.videoOsdInfoList?.forEach {
                it.displayMode = displayMode
            }
        }
        callback.onResponse(response)
        MethodTrace.exit(90754)
    }

    override fun onLoading() {
        MethodTrace.enter(90752)
        callback.onLoading()
        MethodTrace.exit(90752)
    }
}
