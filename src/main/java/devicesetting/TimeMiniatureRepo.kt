/*
 * Contract for writing and reading a device channel's time-miniature setting in a given coroutine
 * scope, plus TaskNameListener's onEventNames for cancelling requests by name.
 */
package devicesetting

import app.async.ResponseCallback
import com.jaltatia.tpdevicesettingimplmodule.bean.CheckDevTimeMiniatureStatusResponse
import devicesetting.contract.TaskNameListener
import kotlinx.coroutines.CoroutineScope

interface TimeMiniatureRepo : TaskNameListener {
    /**
     * Either flag may be null, and the outcome arrives through the ResponseCallback as a code and
     * message.
     */
    fun cloudReqSetTimeMiniatureStatus(
        scope: CoroutineScope,
        deviceId: String,
        channel: Int,
        enabled: Boolean?,
        secondaryEnabled: Boolean?,
        callback: ResponseCallback<String?>
    )

    /**
     * The callback gets a result code and the parsed status, which may be null.
     */
    fun cloudReqGetTimeMiniatureStatus(
        scope: CoroutineScope,
        deviceId: String,
        channel: Int,
        callback: Function2<Int, CheckDevTimeMiniatureStatusResponse?, Unit>
    )
}
