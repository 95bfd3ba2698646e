/*
 * Declares the device-setting operations: requests for the GalriNix info, face comparison, plans,
 * doorbell options, alarms, notifications, support checks and battery data, plus a few synchronous
 * getters. The request methods take devID and channelID and return their result through a callback
 * instead of a return value. Some also take a CoroutineScope, others a taskName string, and the
 * interface extends TaskNameListener.
 */
package devicesetting

import app.async.ResponseCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.tpdevicesettingimplmodule.bean.FaceComparisonStatusBean
import com.jaltatia.tplibcomm.bean.DoorbellCapabilityBean
import devicesetting.contract.TaskNameListener
import kotlinx.coroutines.CoroutineScope

interface DeviceSettingService2 : TaskNameListener {

    /**
     * Uses DevResponseCallback rather than the ResponseCallback<T> that most other methods here
     * take.
     */
    fun devReqGetGalriNixInfo(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        channelType: Int,
        responseCallback: DevResponseCallback
    )

    fun devReqSetFaceComparison(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        isEnable: Boolean,
        callback: ResponseCallback<Unit>
    )

    fun devReqSetPlan(
        devID: String,
        channelID: Int,
        channelType: Int,
        bean: PlanBean,
        callback: ResponseCallback<Unit>,
        taskName: String
    )

    /**
     * Takes the same arguments as devReqSetPlan, with one extra planId string placed before the
     * bean.
     */
    fun devReqSetPlanWithId(
        devID: String,
        channelID: Int,
        channelType: Int,
        planId: String,
        bean: PlanBean,
        callback: ResponseCallback<Unit>,
        taskName: String
    )

    /**
     * The callback is a plain function that receives the raw DevResponse, and sceneName may be
     * null.
     */
    fun devReqSetDoorbellOption(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        channelType: Int,
        isEnable: Boolean,
        sceneName: String?,
        callback: (DevResponse) -> Unit
    )

    fun devReqClearAlarm(
        devID: String,
        channelID: Int,
        callback: ResponseCallback<Unit>,
        taskName: String
    )

    fun devReqUpdatePlan(
        devID: String,
        channelID: Int,
        channelType: Int,
        taskName: String,
        callback: ResponseCallback<Unit>,
        tag: String
    )

    /**
     * Returns its value directly, with no scope, device ID or callback, as do
     * getFaceComparisonStatus and getDeviceCapabilityValue.
     */
    fun getDoorbellCapability(): DoorbellCapabilityBean

    fun devReqQueryStatus(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        responseCallback: ResponseCallback<Unit>,
        taskName: String
    )

    /**
     * The only request here whose callback carries a Boolean result.
     */
    fun devReqIsSupported(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        responseCallback: ResponseCallback<Boolean>
    )

    fun devReqSetNotification(
        devID: String,
        channelID: Int,
        channelType: Int,
        callback: ResponseCallback<Unit>,
        taskName: String
    )

    fun devReqSetPlanSchedule(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        channelType: Int,
        plan: PlanBean,
        responseCallback: DevResponseCallback
    )

    fun getFaceComparisonStatus(): FaceComparisonStatusBean

    fun getDeviceCapabilityValue(capabilityName: Int): Int

    /**
     * isFromCache defaults to true, so callers that omit it get that value. Overriding
     * implementations cannot redeclare the default. The callback receives four values, and
     * powerLevel and easyRecordLevel may be null.
     */
    fun devReqGetBatteryInfoAndSetting(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        channelType: Int,
        isFromCache: Boolean = true,
        callback: (powerType: Int, powerLevel: String?, easyRecordLevel: String?, chargeStatus: Boolean) -> Unit
    )
}
