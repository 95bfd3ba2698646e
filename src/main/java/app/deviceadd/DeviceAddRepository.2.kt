package app.deviceadd

import app.async.ResponseCallback
import com.google.gson.reflect.TypeToken
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdeviceaddimplmodule.DevAddContext
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChmDevIpConflictDetct
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChmDevIpConflictDetctBean
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChmDevIpConflictDetctListBean
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChmDeviceListBean
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.DeviceShadowStatus
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.Hyfi
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.HyfiBean
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.KeyInfo
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.MeshClientBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import tracelog.MethodTrace

object DeviceAddRepository {

    /**
     * Returns the cloud response as (error code, response body).
     */
    suspend fun deviceShadowStatusFetch(deviceId: String): Pair<Int, String> {
        MethodTrace.enter(10372)
        val jsonObj = JSONObject()
        jsonObj.put("deviceId", deviceId)
        val pair =
            TPNetworkContext.submitCloudRequestWithSubUrl(
                "/biz/v1/",
                "getDeviceShadowStatus",
                jsonObj.toString()
            )
        MethodTrace.exit(10372)
        return pair
    }

    suspend fun loadLocalDeviceInfoJob(
        deviceId: String,
        channel: Int,
        extra: String,
        callback: DeviceInfoCallback
    ) {
        MethodTrace.enter(11230)
        val code = DevAddContext.loadLocalDeviceInfo(deviceId, channel, extra)
        // deliver the result on the main thread
        withContext(Dispatchers.Main) {
            MethodTrace.enter(11192)
            callback.onSuccess(DevResponse(code, ""))
            MethodTrace.exit(11192)
        }
        MethodTrace.exit(11230)
    }

    private class KeyInfoCallback(private val callback: ResponseCallback<String>) : Function1<DevResponse, Unit> {
        override fun invoke(it: DevResponse) {
            MethodTrace.enter(11136)
            // A success whose body parses to no key is reported as error -1 with an empty string,
            // so callers never receive a null key with code 0.
            if (it.error == 0) {
                val keyInfo = TPGson.fromJson(it.data,KeyInfo::class.java)
                if (keyInfo?.key != null)
                    callback.callback(it.error,keyInfo.key,TPNetworkContext.getErrorMessage(it.error))
                else
                    callback.callback(-1,"",TPNetworkContext.getErrorMessage(-1))
            } else {
                // On failure the raw response data is passed through in place of a key.
                callback.callback(it.error,it.data,TPNetworkContext.getErrorMessage(it.error))
            }
            MethodTrace.exit(11136)
        }
    }

    class StringIntegerMapToken : TypeToken<Map<String,Int>>() {}

    private class FinishCallbackAdapter(private val callback: FinishCallback) : Function1<DevResponse, Unit> {
        override fun invoke(it: DevResponse) {
            MethodTrace.enter(8707)
            // The data is forwarded only on success; any error code is paired with an empty
            // string.
            if (it.error == 0) {
                callback.onFinish(it.error,it.data)
            } else {
                callback.onFinish(it.error,"")
            }
            MethodTrace.exit(8707)
        }
    }

    private class ShadowStatusCallback(
        private val deviceId:String,
        private val channelIndex:Int,
        private val callback:ResponseCallback<Boolean>
    ) : Function1<Pair<Int, String>, Unit> {
        override fun invoke(pair: Pair<Int, String>) {
            MethodTrace.enter(10428)
            // A null or unparsable body, or any isSupportShadow other than the exact string
            // "true", counts as unsupported.
            val deviceShadowStatus = TPGson.fromJson(pair.second,DeviceShadowStatus::class.java)
            val isSupportShadow = deviceShadowStatus?.let {
                it.isSupportShadow == "true"
            }?:false
            // The shadow flag is stored only when the request succeeded and the device reports
            // support; a failure still reports isSupportShadow to the caller with the request's
            // code.
            if (pair.first == 0) {
                if (isSupportShadow) {
                    DevAddContext.setDeviceShadowStatus(deviceId, channelIndex, true)
                }
            }
            callback.callback(pair.first,isSupportShadow, TPNetworkContext.getErrorMessage(pair.first))
            MethodTrace.exit(10428)
        }
    }

    suspend fun ipConflictDetectJob(
        deviceId: Long,
        channel: Int,
        list: ArrayList<ChmDeviceListBean>
    ): DevResponse {
        MethodTrace.enter(8740)
        // The channel is used both to resolve the device and to address the request; -1 is passed
        // for the remaining selector in each call.
        val device = getDeviceForAddByLongId(deviceId, channel, -1)
        // The client list is wrapped three levels deep to match the request body's nesting.
        val ipConflictDetct = ChmDevIpConflictDetct(ChmDevIpConflictDetctBean(ChmDevIpConflictDetctListBean(list)))
        val devResponse = TPDeviceInfoStorageContext.sendRequest(device.devID, -1, channel, ipConflictDetct)
        MethodTrace.exit(8740)
        return devResponse
    }

    suspend fun addMeshClientJob(
        clientName: String,
        clientMac: String,
        clientIp: String,
        deviceId: String,
        channel: Int
    ): DevResponse {
        MethodTrace.enter(10493)
        val meshClientList = ArrayList<MeshClientBean>()
        meshClientList.add(MeshClientBean(clientName,clientMac,clientIp))

        // A single client is sent as a one-element list, since the request body carries a list.
        val hyfi = Hyfi(HyfiBean(meshClientList))
        val devResponse =
            TPDeviceInfoStorageContext.sendRequest(deviceId, -1, channel, hyfi, false)
        MethodTrace.exit(10493)
        return devResponse
    }

    private class ErrorMessageCallback(private val callback: ResponseCallback<String>)
        : Function1<Throwable, Unit> {
        override fun invoke(it: Throwable) {
            MethodTrace.enter(11162)
            // Exceptions are collapsed to code -1 with an empty value; a throwable with no message
            // yields the text "null".
            callback.callback(-1,"",it.message.toString())
            MethodTrace.exit(11162)
        }
    }

    private class ErrorFinishCallback(private val callback: FinishCallback)
        : Function1<Throwable, Unit> {
        override fun invoke(it: Throwable) {
            MethodTrace.enter(8719)
            callback.onFinish(-1,"")
            MethodTrace.exit(8719)
        }
    }

    private class ErrorBooleanCallback(private val callback: ResponseCallback<Boolean>)
        : Function1<Throwable, Unit> {
        override fun invoke(it: Throwable) {
            MethodTrace.enter(10457)
            // Unlike the string variant, this reports the throwable's toString, which includes its
            // class name.
            callback.callback(-1,false,it.toString())
            MethodTrace.exit(10457)
        }
    }

    /**
     * Reports the current values held in the shared refs, so the listener sees whatever stage and
     * progress were last written to them.
     */
    fun onboardingStatusPairJob(listener: LoadingProgressListener, stage: Ref.IntRef, progress: Ref.IntRef) {
        MethodTrace.enter(11268)
        listener.onProgress(stage.element,progress.element)
        MethodTrace.exit(11268)
    }

    fun onboardingStatusNotifyJob(listener: LoadingProgressListener, stage: Ref.IntRef, progress: Ref.IntRef) {
        MethodTrace.enter(11297)
        listener.onProgress(stage.element,progress.element)
        MethodTrace.exit(11297)
    }

}
