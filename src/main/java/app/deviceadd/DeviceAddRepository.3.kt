package app.deviceadd

import com.jaltatia.deviceinfoliststorage.DevLoginResponse
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdeviceaddimplmodule.DevAddContext
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.Chm
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.DoorbellRingInfo
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.EssentialInitializeInfo
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.GetCardInfoByQRCode
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ReqCardInfoByQRCode
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ReqGetChmDevice
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ReqSetDoorBellRing
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tplibcomm.bean.CameraDisplayProbeDeviceBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

object DeviceAddRepository {
    class SetInitializeStatusCoroutine constructor(
        private val isInitialize: Boolean,
        private val deviceID: String,
        private val channelID: Int
    ) {

        suspend operator fun invoke(): DevResponse {
            MethodTrace.enter(11499)
            // The ring setting is sent with "1" for initialized and "0" otherwise; the -1 and
            // false arguments are fixed for every call.
            val response = TPDeviceInfoStorageContext.doRequestDevInfo(
                deviceID, -1, channelID, ReqSetDoorBellRing(
                    DoorbellRingInfo(
                        EssentialInitializeInfo(
                            if (isInitialize) "1" else "0"
                        )
                    )
                ), false
            )
            MethodTrace.exit(11499)
            return response
        }
    }

    class FinishOnErrorCallback constructor(private val callback: FinishCallback<String>) :
        (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            MethodTrace.enter(8859)
            // Any failure becomes code -1 with an empty string; the throwable is dropped.
            callback.onFinish(-1, "")
            MethodTrace.exit(8859)
        }

    }

    class ErrorIntCallback constructor(private val callback: ((Int) -> Unit)?) : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            MethodTrace.enter(10603)
            // A null callback makes the failure silent.
            callback?.invoke(-1)
            MethodTrace.exit(10603)
        }

    }

    class DevResponseHandler constructor(
        private val scope: CoroutineScope,
        private val callback: DeviceInfoCallback<DevResponse>,
        private val deviceID: String,
        private val channelID: Int,
        private val isInitialize: Boolean
    ) : (DevResponse) -> Unit {
        override fun invoke(response: DevResponse) {
            MethodTrace.enter(11540)
            // The doorbell's initialize status is cached only when the device reports error 0; the
            // caller is told in both cases, so callers must read response.error themselves.
            if (response.error == 0) {
                // The cache write is launched on IO and not awaited, so onSuccess may run before
                // the stored status is updated.
                scope.launch(Dispatchers.IO) {
                    MethodTrace.enter(11515)
                    DevAddContext.setDoorbellInitializeStatus(
                        deviceID, channelID,
                        isInitialize
                    )
                    MethodTrace.exit(11515)
                }

            }
            callback.onSuccess(response)
            MethodTrace.exit(11540)
        }
    }

    class DevResponseErrorCallback constructor(private val callback: DeviceInfoCallback<DevResponse>) :
        (Throwable) -> Unit {
        /**
         * Failures are reported through onSuccess with error -1 and an empty body, so this
         * callback has no separate error path.
         */
        override fun invoke(it: Throwable) {
            MethodTrace.enter(11551)
            callback.onSuccess(
                DevResponse(
                    -1,
                    ""
                )
            )
            MethodTrace.exit(11551)
        }

    }

    class DiscoverDisplayDevsCoroutine(
        private val longId: Long,
        private val channelId: Int,
        private val probe: ProbeCallback
    ) {

        suspend operator fun invoke() {
            MethodTrace.enter(8996)
            val devForAdd =
                DeviceAddRepository.getDeviceForAddByLongId(longId, channelId, -1)
            val discoverDevices = ArrayList<CameraDisplayProbeDeviceBean>()
            val request = ReqGetChmDevice(Chm("null"))
            val devProbeResponse = TPDeviceInfoStorageContext.doRequestDevInfo(
                devForAdd.devID,
                -1,
                channelId,
                request,
                false
            )
            // Cameras are listed only when the probe succeeds; otherwise probe.onSuccess gets the
            // failed response and an empty list.
            if (devProbeResponse.error == 0) {
                // Either paging or dynamic info support selects the paged listing; only devices
                // with neither use the static one.
                if (devForAdd.isSupportGetByPage || devForAdd.isSupportGetDevInfoDynamic) {
                    discoverDevices.addAll(
                        DeviceAddRepository.discoverCamerasPagedStatic(
                            devForAdd, channelId
                        )
                    )
                } else {
                    discoverDevices.addAll(
                        DeviceAddRepository.discoverCamerasStatic(
                            devForAdd, channelId
                        )
                    )
                }
            }
            // The probe callback runs on the main thread, while the lookups above run on the
            // caller's dispatcher.
            withContext(Dispatchers.Main) {
                MethodTrace.enter(8954)
                probe.onSuccess(devProbeResponse, discoverDevices)
                MethodTrace.exit(8954)
            }
            MethodTrace.exit(8996)
        }


    }

    class DevReqConnectCoroutine constructor(
        private val deviceIDLong: String,
        private val channelID: Int,
        private val connectMode: Int,
        private val loginCallback: LoginCallback
    ) {
        suspend operator fun invoke() {
            MethodTrace.enter(8902)
            val connectResult = TPDeviceInfoStorageContext.connect(deviceIDLong, channelID, connectMode)
            // Delivered on the main thread, so the callback can touch UI state.
            withContext(Dispatchers.Main) {
                MethodTrace.enter(8876)
                // The connect result is placed in the first field of the login response; the
                // remaining fields are fixed to -1.
                loginCallback.onLoginSuccess(DevLoginResponse(connectResult, -1, -1, -1L))
                MethodTrace.exit(8876)
            }
            MethodTrace.exit(8902)
        }

    }

    class GetCardInfoByQRCodeCoroutine constructor(private val qrCode: String) {
        suspend operator fun invoke(): Pair<Int, String> {
            MethodTrace.enter(10636)
            // A null JSON result falls back to an empty body, so the request is still sent.
            val result = TPNetworkContext.submitCloudRequestWithSubUrl(
                "/flowCard/order",
                "getCardInfoByQRCode",
                TPGson.toJson(ReqCardInfoByQRCode(qrCode)) ?: "",
                "service.shoppingCloud"
            )
            MethodTrace.exit(10636)
            return result
        }
    }

    class CardInfoPairCallback constructor(private val callback: (Int, String) -> Unit) :
        (Pair<Int, String>) -> Unit {
        override fun invoke(pair: Pair<Int, String>) {
            MethodTrace.enter(10664)
            // Parsed before the code is checked, so the body is parsed even when the request
            // failed; the result is only read on code 0.
            val getCardInfoByQRCode = TPGson.fromJson(pair.second, GetCardInfoByQRCode::class.java)

            // A nonzero result code is passed through unchanged with an empty ICCID; a zero code
            // without an iccId in the body becomes -1, so the callback sees 0 only together with a
            // non-null ICCID.
            if (pair.first == 0) {
                val iccID = getCardInfoByQRCode?.iccId
                if (iccID != null) {
                    callback.invoke(pair.first, iccID)
                } else {
                    callback.invoke(-1, "")
                }
            } else {
                callback.invoke(pair.first, "")
            }
            MethodTrace.exit(10664)
        }

    }
}
