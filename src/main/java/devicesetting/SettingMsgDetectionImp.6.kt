package devicesetting

import app.async.ResponseCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object SettingMsgDetectionImp {
    suspend fun pushQuery(dId: String, chId: Int, msgType: Int, callback: (Int) -> Unit) {
        val resp = getPeopleSettingStatic(dId, chId, msgType)
        // The callback always runs on the main dispatcher, whatever context the request finished
        // on.
        withContext(Dispatchers.Main) {
            callback.invoke(resp.error)
        }
    }

    suspend fun faceStrategyResult(
        callback: (Int) -> Unit,
        resp: DevResponse
    ) {
        withContext(Dispatchers.Main) {
            callback.invoke(resp.error)
        }
    }

    suspend fun pushEventList(dId: String, chId: Int, msgType: Int, callback: DevResponseCallback) {
        val resp = fetchDetectionSettingSuspendStatic(dId, chId, msgType)
        withContext(Dispatchers.Main) {
            callback.onResponse(resp)
        }
    }

    suspend fun pushInfos(
        dId: String, chId: Int, msgType: Int, setting: DeviceForSetting,
        callback: DevResponseCallback
    ) {
        // the first failing request ends the chain and its response is reported
        var resp = getPeopleSettingStatic(dId, chId, msgType)
        var error = resp.error

        // A negative error stops the chain, so resp keeps the failing response and only that is
        // reported.
        if (error>=0){
            if (!setting.isOblaVik){
                resp = getVehicleSettingStatic(dId, chId, msgType)
                error = resp.error

                if (error>=0){
                    val pushList = ArrayList<Int>()

                    // Pet care support adds every preset value instead of the single type 40.
                    if (setting.petDetectionCapability.isSupportMsgPush){
                        if (setting.isSupportPetCare){
                            pushList.addAll(SettingUtil.getPresetValues())
                        }
                        else pushList.add(40)
                    }
                    if (setting.peopleRecognitionCapability.isSupportMsgPush){
                        pushList.add(39)
                    }
                    if (setting.soloLivingCareCapability.isSupportMsgPush){
                        pushList.add(41)
                    }
                    if (setting.doorwayMonitoringCapability.isSupportMsgPush){
                        pushList.add(42)
                    }
                    // error is not updated from this response, so a failure loading regions does
                    // not stop the later steps, but resp is replaced by them when error is still
                    // non-negative.
                    resp = loadRegionsForChannelsStatic(dId,chId,msgType,pushList)
                }
            }
            // Solar controllers skip the vehicle and region requests and go straight to these
            // settings loads.
            if (error>=0){
                resp = loadSuspendSettingsStatic(dId, chId)
                error = resp.error

                if (error>=0){
                    resp = fetchDeviceSettingSuspendStatic(dId,chId)
                    error = resp.error
                }
            }
        }
        withContext(Dispatchers.Main) {
            callback.onResponse(resp)
        }
    }

    private class ResponseForwarder(
        private val callback: DevResponseCallback,
        private val setting: DeviceForSetting,
        private val list: ArrayList<Int>,
        private val scope: CoroutineScope,
        private val dId:String,
        private val chId:Int,
        private val type:Int
    ): DevResponseCallback {
        override fun onResponse(resp: DevResponse) {
            // Per-type status notifications are sent only for an NVR and only on error 0, before
            // the wrapped callback sees the response.
            if(resp.error == 0 && setting.isNVR) {
                list.forEach {
                    notifyDetectionStatusStatic(scope, dId, chId, type, it)
                }
            }
            callback.onResponse(resp)
        }

        override fun onLoading() {
            callback.onLoading()
        }
    }

    /**
     * common [Throwable] callback
     */
    private class ThrowableCallback(private val callback: ResponseCallback<String>) : (Throwable) -> Unit {
        override fun invoke(p1: Throwable) {
            // The message is passed through toString, so a Throwable without a message reports the
            // text "null" rather than an empty value.
            callback.callback(-1, "", p1.message.toString())
        }
    }

    /**
     * reports a [Throwable] to the callback as an error
     */
    private class ThrowableFallbackCallback(private val callback: ResponseCallback<String>) : (Throwable) -> Unit {
        override fun invoke(p1: Throwable) {
            callback.callback(-1, "", p1.message.toString())
        }
    }
}
