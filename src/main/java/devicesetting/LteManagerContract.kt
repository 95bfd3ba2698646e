/*
 * Declares LTE and SIM requests for a device channel. Each runs in a coroutine scope the caller
 * supplies and reports an Int result through a callback, and the interface also inherits
 * TaskNameListener. Both toggles of devReqSetLteManagerInfoData default to null, so callers may
 * omit either one.
 */
package devicesetting

import devicesetting.contract.TaskNameListener
import kotlinx.coroutines.CoroutineScope

interface LteManagerContract : TaskNameListener {
    fun reqGetSIMCardAllInfo(scope: CoroutineScope, deviceId: String, channelId: Int, channelIndex: Int, callback: (Int) -> Unit)

    fun devReqGetSIMConfig(scope: CoroutineScope, deviceId: String, channelId: Int, channelIndex: Int, simCardSum: Int, callback: (Int) -> Unit)

    fun devReqSetSIMCardSelected(scope: CoroutineScope, deviceId: String, channelId: Int, channelIndex: Int, updateSimCardSelectedIndex: Int, simCardSum: Int, callback: (Int) -> Unit)

    fun devReqSetLteManagerInfoData(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        enable: Int,
        isTakemealSwitchEnabled: Boolean? = null,
        isLteEnable: Boolean? = null,
        responseCallback: (Int) -> Unit,
    )
}
