/*
 * Singleton helpers for the device-add flow that send configuration requests to a device or the
 * cloud and turn raw results into typed callback arguments. The two fire-and-forget functions
 * launch in GlobalScope, send a request through TPDeviceInfoStorageContext and hand the
 * DevResponse to DeviceInfoCallback.onSuccess on the main dispatcher. The handler classes are
 * Function1 objects that map a (code, JSON) pair or a Throwable onto typed callbacks, treating
 * code 0 as success and reporting -1 for throwables. Traced methods wrap their bodies in
 * MethodTrace.enter and exit with a fixed id.
 */
package app.deviceadd

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceAddStatus
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBindAccountTypeBean
import com.jaltatia.tpdeviceaddimplmodule.DevAddContext
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.BasicInfo
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.DefaultAp
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.GetRouterModuleByQrcode
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ReqRouterModuleByQrcode
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ReqSetSystemBasicInfo
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.SystemInfo
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.Wlan
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.WlanSet
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

object DeviceAddManagerImp {

    /**
     * Only a zero code has its JSON parsed; a nonzero code, a null parse result or a missing field
     * all yield an empty string, and a null callback leaves only the tracing.
     */
    class RouterModuleSpecResultHandler(private val callback: ((Int, String) -> Unit)?) :
        Function1<Pair<Int, String>, Unit> {
        override fun invoke(result: Pair<Int, String>) {
            MethodTrace.enter(11027)
            if (result.first == 0) {
                val moduleSpec =
                    TPGson.fromJson(result.second, GetRouterModuleByQrcode::class.java)
                // For example, (0, body whose moduleSpec has supportNmsNewVersion) passes 0 and
                // that value, while (3, anything) passes 3 and an empty string.
                callback?.invoke(result.first, moduleSpec?.moduleSpec?.supportNmsNewVersion ?: "")
            } else {
                callback?.invoke(result.first, "")
            }
            MethodTrace.exit(11027)
        }
    }

    fun devReqSetDefaultAp(
        devId: String,
        ssid: String,
        password: String,
        channelId: Int,
        callback: DeviceInfoCallback
    ) {
        // Runs off the caller's thread, and a response reaches onSuccess whatever its error code,
        // so callers must check the error field themselves.
        GlobalScope.launch {
            val set = WlanSet(
                Wlan(
                    DefaultAp(ssid, password)
                )
            )
            val deviceResponse =
                TPDeviceInfoStorageContext.sendRequest(
                    devId,
                    -1,
                    channelId,
                    set,
                    false
                )
            withContext(Dispatchers.Main) {
                callback.onSuccess(deviceResponse)
            }
        }
    }

    /**
     * Returns the cloud call's (code, body) pair unchanged, which is the input shape
     * RouterModuleSpecResultHandler expects.
     */
    suspend fun getRouterModuleByQrcodeCoroutine(qrCode: String): Pair<Int, String> {
        MethodTrace.enter(11002)
        val response = TPNetworkContext.submitCloudRequestWithSubUrl(
            "/biz/v1/",
            "getDeviceModuleSpecByQRCode",
            TPGson.toJson(ReqRouterModuleByQrcode(qrCode)) ?: ""
        )
        MethodTrace.exit(11002)
        return response
    }

    fun devReqSetNVRNoFactoryDefault(longId: Long, channelId: Int, callback: DeviceInfoCallback) {
        GlobalScope.launch {
            // The device is looked up by its long id to get the devID that the request needs.
            val deviceInfo = DeviceAddRepository.getDeviceForAddByLongId(longId, channelId, -1)
            val req = ReqSetSystemBasicInfo(SystemInfo(BasicInfo(factoryDefault = "no")))
            val deviceResponse = TPDeviceInfoStorageContext.sendRequest(
                deviceInfo.devID,
                -1,
                channelId,
                req,
                false
            )
            // Only a zero error code records the no-factory-default state, so a failed request
            // leaves DevAddContext untouched but is still reported to the callback.
            if (deviceResponse.error == 0) {
                DevAddContext.setNvrNoFactoryDefault(deviceInfo.devID, channelId)
            }
            withContext(Dispatchers.Main) {
                callback.onSuccess(deviceResponse)
            }
        }
    }

    /**
     * On code 0 the body is parsed, falling back to a default bean when parsing gives null; any
     * other code is passed through with a default bean.
     */
    class BindAccountResultHandler(private val callback: (Int, DeviceBindAccountTypeBean) -> Unit) :
        Function1<Pair<Int, String>, Unit> {
        override fun invoke(result: Pair<Int, String>) {
            MethodTrace.enter(5740)
            callback.invoke(
                result.first,
                if (result.first == 0) {
                    TPGson.fromJson(result.second, DeviceBindAccountTypeBean::class.java)
                        ?: DeviceBindAccountTypeBean()
                } else {
                    DeviceBindAccountTypeBean()
                }
            )
            MethodTrace.exit(5740)
        }
    }

    /**
     * Maps any throwable to code -1 and a default bean, the same shape BindAccountResultHandler
     * uses for failures.
     */
    class BindAccountErrorHandler(private val callback: (Int, DeviceBindAccountTypeBean) -> Unit) :
        Function1<Throwable, Unit> {
        override fun invoke(t: Throwable) {
            MethodTrace.enter(5754)
            callback.invoke(-1, DeviceBindAccountTypeBean())
            MethodTrace.exit(5754)
        }
    }

    /**
     * Forwards the response's error code with the progress value read from the shared IntRef at
     * call time, so updates made through the same ref are reflected.
     */
    private fun checkConnectStatusCoroutine(
        listener: LoadingProgressListener,
        deviceResponse: DevResponse,
        loadingProgress: Ref.IntRef
    ) {
        MethodTrace.enter(5867)
        listener.onProgress(deviceResponse.error, loadingProgress.element)
        MethodTrace.exit(5867)
    }

    /**
     * Any throwable is reported as -1 with both statuses null and an empty message.
     */
    class AddStatusErrorHandler(private val callback: (Int, DeviceAddStatus?, DeviceAddStatus?, String) -> Unit) :
        Function1<Throwable, Unit> {
        override fun invoke(t: Throwable) {
            MethodTrace.enter(10976)
            callback.invoke(-1, null, null, "")
            MethodTrace.exit(10976)
        }
    }

}
