/*
 * Wraps a response consumer so that error 0 first records the given mode as pending. The response
 * is always handed on to next, whether or not the call succeeded.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext

class RefreshAfterResponse(
    private val mode: Int,
    private val next: (DevResponse) -> Unit
) : (DevResponse) -> Unit {

    override fun invoke(response: DevResponse) {
        if (response.error == 0) {
            SettingManagerContext.setPendingRecordMode(mode)
        }
        next(response)
    }
}
