/*
 * Cancels tagged requests when task names arrive, and builds and launches a button-call setting
 * request for a device channel, choosing which of three fields to fill from the call type.
 */
package devicesetting

import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ButtonCallDo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ButtonCallInfoBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import devicesetting.contract.TaskNameListener
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace

object ButtonCallRequester : TaskNameListener {
    /**
     * A null list is ignored; otherwise the whole list is passed as tags to cancel.
     */
    override fun onEventNames(nameList: List<String>?) {
        nameList?.let { app.async.RequestExecutor.cancelRequestsByTag(it) }
    }

    fun devReqSetButtonCall(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        componentName: Int,
        callType: Int,
        callback: ResponseCallback
    ) {
        MethodTrace.enter(93372)
        // callType 0, 1 or 2 puts the string "null" into the first, second or third field and
        // leaves the others null; e.g. 1 gives (null, "null", null).
        val buttonCallInfoBean = when (callType) {
            0 -> ButtonCallDo(ButtonCallInfoBean("null", null, null))
            1 -> ButtonCallDo(ButtonCallInfoBean(null, "null", null))
            2 -> ButtonCallDo(ButtonCallInfoBean(null, null, "null"))
            else -> {
                MethodTrace.exit(93372)
                return
            }
        }
        SettingManagerContext.launchDevRequestDefaults(
            scope,
            devID,
            channelId,
            componentName,
            buttonCallInfoBean,
            callback = callback
        )
        MethodTrace.exit(93372)
    }
}
