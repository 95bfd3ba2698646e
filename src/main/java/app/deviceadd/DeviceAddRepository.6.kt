package app.deviceadd

import app.async.ResponseCallback
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdeviceaddimplmodule.bean.TesterIPCameraPowerInfo
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.BatteryInfo
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChnDevVersionInfo
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChnDevVersionInfoGet
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChnDevVersionInfoRes
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.GetBatteryInfoRes
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.GetNormalInputRes
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.GetNormalOutputRes
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.GetPseInputRes
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.GetPseOutputRes
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.NormalInput
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.NormalOutput
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.PseInput
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.PseOutput
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ReqDeviceStatusListByQRCode
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ReqGetBatteryInfo
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ReqGetNormalInput
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ReqGetNormalOutput
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ReqGetPseInput
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ReqGetPseOutput
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 * Device-add requests: each fetch runs on the calling coroutine's dispatcher and hands results to
 * callbacks on Dispatchers.Main.
 */
class DeviceAddRepository {

    /**
     * Turns any failure into error code -1. The throwable itself is dropped, so its cause never
     * reaches the callback.
     */
    class ErrorCodeAdapter(private val callback: (errCode: Int) -> Unit) :
        (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            MethodTrace.enter(11962)
            callback(-1)
            MethodTrace.exit(11962)
        }
    }

    /**
     * Like ErrorCodeAdapter, but also passes an empty message. Callers cannot tell failure kinds
     * apart.
     */
    class ErrorResultAdapter(
        private val callback: (errCode: Int, errMsg: String) -> Unit
    ) : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            MethodTrace.enter(10877)
            callback(-1, "")
            MethodTrace.exit(10877)
        }
    }

    /**
     * Reports the firmware model names for one channel. The callback always runs exactly once, on
     * the main thread.
     */
    suspend fun fetchChannelModels(
        deviceId: String,
        channelId: Int,
        callback: ResponseCallback<List<String>>
    ) {
        MethodTrace.enter(9660)
        // The literal string "null" is sent as the field value, not a Kotlin null.
        val chnDevVersionInfoGet = ChnDevVersionInfoGet(ChnDevVersionInfo("null"))
        val result = TPDeviceInfoStorageContext.sendRequest(
            deviceId,
            -1,
            channelId,
            chnDevVersionInfoGet,
            false
        )
        if (result.error == 0) {
            val chnDevVersionInfoRes =
                TPGson.fromJson(result.data, ChnDevVersionInfoRes::class.java)
            // A response that fails to parse, or has no fwList, still reports success with an
            // empty list.
            val modelList =
                chnDevVersionInfoRes?.fwList?.map { fwModelBean -> fwModelBean.model }
                    ?: listOf()
            withContext(Dispatchers.Main) {
                callback.onCallback(result.error, modelList, "")
            }
        } else {
            withContext(Dispatchers.Main) {
                // On a device error the code is passed through together with an empty list, never
                // a null one.
                callback.onCallback(result.error, listOf(), "")
            }
        }

        MethodTrace.exit(9660)
    }

    /**
     * Collects power data for one channel into a single bean, using up to five sequential device
     * requests.
     */
    suspend fun fetchBatteryInfo(
        deviceId: Long,
        channelId: Int,
        callback: PowerInfoCallback
    ) {
        MethodTrace.enter(9815)
        // The numeric id is resolved to a device first, because the requests are addressed by its
        // devID.
        val device = DeviceAddManagerImp.getDeviceForAddByLongId(deviceId, channelId, -1)
        // Starts zeroed so that fields from skipped or unparsable steps read as 0 rather than
        // stale values.
        val bean = TesterIPCameraPowerInfo(0, 0.0f, 0, 0, 0.0f, 0, intArrayOf(0), 0, 0.0f)
        // Each request is sent only if the previous one succeeded; the callback gets the first response.
        val observable =
            ReqGetBatteryInfo(BatteryInfo("null")).let { de ->
                TPDeviceInfoStorageContext.sendRequest(
                    device.devID,
                    -1,
                    channelId,
                    de,
                    false
                )
            }
        if (observable.error == 0) {
            TPGson.fromJson(observable.data, GetBatteryInfoRes::class.java)
                ?.apply {
                    bean.batterVoltage = batteryVoltage
                    bean.batteryTemperature = temperature
                }
            val inputResponse = ReqGetNormalInput(NormalInput("null")).let { de ->
                TPDeviceInfoStorageContext.sendRequest(
                    device.devID,
                    -1,
                    channelId,
                    de,
                    false
                )
            }
            if (inputResponse.error == 0) {
                TPGson.fromJson(inputResponse.data, GetNormalInputRes::class.java)
                    ?.apply {
                        bean.inputVoltage = inputVoltage
                    }
                val outputResponse = ReqGetNormalOutput(NormalOutput("null")).let { de ->
                    TPDeviceInfoStorageContext.sendRequest(
                        device.devID,
                        -1,
                        channelId,
                        de,
                        false
                    )
                }
                if (outputResponse.error == 0) {
                    TPGson.fromJson(outputResponse.data, GetNormalOutputRes::class.java)
                        ?.apply {
                            bean.outputCurrent = outCurrent
                            bean.outputPower = outPower
                        }
                    val pseInputResponse = ReqGetPseInput(PseInput("null")).let { de ->
                        TPDeviceInfoStorageContext.sendRequest(
                            device.devID,
                            -1,
                            channelId,
                            de,
                            false
                        )
                    }
                    if (pseInputResponse.error == 0) {
                        val pseInputRes =
                            TPGson.fromJson(pseInputResponse.data, GetPseInputRes::class.java)
                        pseInputRes?.apply {
                            bean.pseInputProtocol = pseInputProtocol
                        }
                        // Unlike the other fields, this is overwritten with an empty array when
                        // parsing fails, replacing the one-element default.
                        bean.pseInputVoltageList = pseInputRes?.pseInputVoltage ?: IntArray(0)
                        val pseOutputResponse = ReqGetPseOutput(PseOutput("null")).let { de ->
                            TPDeviceInfoStorageContext.sendRequest(
                                device.devID,
                                -1,
                                channelId,
                                de,
                                false
                            )
                        }
                        if (pseOutputResponse.error == 0) {
                            TPGson.fromJson(pseOutputResponse.data, GetPseOutputRes::class.java)
                                ?.apply {
                                    bean.pseOutputCurrent = pseOutCurrent
                                    bean.pseOutputPower = pseOutPower
                                }
                        }
                    }
                }
            }
        }
        // Runs even when the first request failed, so callers must check the response's error
        // before trusting the bean.
        withContext(Dispatchers.Main) {
            callback.onSuccess(observable, bean)
        }

        MethodTrace.exit(9815)
    }

    /**
     * Asks the cloud for pairing status by QR code. It returns the network pair as-is and does not
     * switch to the main thread.
     */
    suspend fun requestPairDeviceStatus(qrCode: String): Pair<Int, String> {
        MethodTrace.enter(10897)
        val postData = TPGson.toJson(ReqDeviceStatusListByQRCode(qrCode, true))
        val result = TPNetworkContext.submitCloudRequestWithSubUrl(
            "/biz/v1/",
            "getPairDeviceStatusByQRCode",
            postData ?: ""
        )
        MethodTrace.exit(10897)
        return result
    }
}
