package devicesetting

import devicesetting.contract.TaskNameListener
import kotlinx.coroutines.CoroutineScope as l0_2

/**
 * The two Boolean options default to null, which presumably leaves them out of the request.
 */
interface LteManagerContract : TaskNameListener {
    fun reqGetSIMCardAllInfo(scope: l0_2, deviceId: String, channelId: Int, channelIndex: Int, callback: (Int) -> Unit)

    fun devReqGetSIMConfig(scope: l0_2, deviceId: String, channelId: Int, channelIndex: Int, simCardSum: Int, callback: (Int) -> Unit)

    fun devReqSetSIMCardSelected(scope: l0_2, deviceId: String, channelId: Int, channelIndex: Int, updateSimCardSelectedIndex: Int, simCardSum: Int, callback: (Int) -> Unit)

    fun devReqSetLteManagerInfoData(
        scope: l0_2,
        deviceId: String,
        channelId: Int,
        enable: Int,
        isTakemealSwitchEnabled: Boolean? = null,
        isLteEnable: Boolean? = null,
        responseCallback: (Int) -> Unit,
    )
}
