package app.deviceadd

import android.text.TextUtils
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.devicelistmanagerexport.service.DevInfoServiceForList
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdeviceaddimplmodule.DevAddContext
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ApPwdStatus
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChmAddDev
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChmAddDevList
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChmAddDevRes
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ChmAddDevResult
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.Hyfi
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.HyfiBean
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ProbeDevsBean
import com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean.ReqAddDev
import com.jaltatia.tplibcomm.bean.CameraDisplayProbeDeviceBean
import com.jaltatia.tplibcomm.bean.NVRAddMultiCamerasResult
import kotlin.jvm.internal.Ref.IntRef
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 * DeviceAddRepository
 *
 * Centralises coroutine-based wrappers for device-add related I/O operations.
 * Methods either return the result directly or call the supplied callback
 * on the main thread.
 */
object DeviceAddRepository {

    // ---------------------------------------------------------------------
    // reqStopScanExtCoroutine
    // ---------------------------------------------------------------------
    /**
     * Sends a Hyfi request to the given device to stop the extended scan.
     */
    fun reqStopScanExtCoroutine(devId: String, channelId: Int): DevResponse {
        MethodTrace.begin(11573)
        // The last field is the literal text "null", not a null reference.
        val reqHyfi = Hyfi(HyfiBean(null, null, null, "null"))
        val result = TPDeviceInfoStorageContext.request(
            devId, -1, channelId, reqHyfi, false
        )
        MethodTrace.end(11573)
        return result
    }

    // ---------------------------------------------------------------------
    // addProbeDevsCoroutine
    // ---------------------------------------------------------------------
    /**
     * Adds a probed device to the NVR present in the device-add flow.
     */
    suspend fun addProbeDevsCoroutine(
        devMac: Long,
        channelId: Int,
        username: String?,
        probeDev: CameraDisplayProbeDeviceBean,
        bindAccount: String?,
        subDeviceMac: String?,
        callback: NvrAddCallback
    ) {
        MethodTrace.begin(9072)

        // 1) Resolve/reuse the DeviceForAdd representation
        val dev = getDeviceForAddByLongId(devMac, channelId, -1)

        // 2) Encrypt credentials (may be "null" when absent)
        val encryptedUsername = if (!TextUtils.isEmpty(username)) {
            ServiceLocator.getDevInfoServiceForList()
                .rsaEncrypt(1, username, null)
        } else {
            "null"
        }
        // A null subDeviceMac stays null, unlike the username, which falls back to "null".
        val encryptedSubDeviceMac = subDeviceMac?.let {
            ServiceLocator.getDevInfoServiceForList()
                .rsaEncrypt(1, it, null)
        }

        // 3) Build ChmAddDevList
        val devList = ChmAddDevList(
            arrayListOf(
                ProbeDevsBean(
                    encryptedUsername,
                    probeDev.connectPort,
                    bindAccount,
                    "low",
                    probeDev.port,
                    "admin",
                    probeDev.uuid,
                    "auto"
                )
            ),
            encryptedSubDeviceMac
        )

        // 4) Build request
        val request = ReqAddDev(ChmAddDev(devList))

        // 5) Send
        val response = TPDeviceInfoStorageContext.request(
            dev.devID, -1, channelId, request, false, timeout = 30_000
        )

        // Defaults of -1 are what the callback receives when the request fails or the response has
        // no result entries.
        val nvrAddResult = NVRAddMultiCamerasResult(-1, -1, "", "")
        if (response.error == 0) {
            val resBean = TPGson.fromJson(response.data, ChmAddDevRes::class.java)
            // Only the first entry is read, because a single probed device is sent, so at most one
            // result is expected.
            if (resBean != null && resBean.result != null && !resBean.result.isEmpty()) {
                // The response numbers channels from 1 and the local channel index starts at 0, so
                // a reported chnId of 3 becomes channel 2.
                val actualChannelId = resBean.result[0].chnId - 1
                // populate result
                nvrAddResult.errorCode = resBean.result[0].errorCode
                nvrAddResult.ip = resBean.result[0].ip
                nvrAddResult.uuid = resBean.result[0].uuid
                nvrAddResult.channelID = actualChannelId

                // update hidden flag for inactive channels if necessary
                if (nvrAddResult.errorCode == 0 && dev.isHideInactiveChannels) {
                    ServiceLocator.getDeviceSettingService()
                        .updateChannelHidden(dev.devID, actualChannelId, channelId, false)
                }
            }
        }

        // 6) Callback on main thread
        withContext(Dispatchers.Main) {
            // The nested trace marks only the main-thread callback section, inside the outer trace
            // of the whole call.
            MethodTrace.begin(9022)
            callback.onSuccess(response, nvrAddResult)
            MethodTrace.end(9022)
        }

        MethodTrace.end(9072)
    }

    // ---------------------------------------------------------------------
    // getApPasswordCoroutine
    // ---------------------------------------------------------------------
    /**
     * Requests the wireless AP password status from a device using coroutines.
     */
    suspend fun getApPasswordCoroutine(
        devId: String,
        channelIdMainOrChild: Int,
        callback: DeviceInfoCallback
    ) {
        MethodTrace.begin(9330)
        // The request is sent as a prebuilt JSON string instead of a bean, and it asks the wlan
        // module for its AP password status.
        val rawRequest = "{\"wlan\":{\"get_ap_pwd_status\":{}},\"method\":\"do\"}"
        val response = TPDeviceInfoStorageContext.request(
            devId, -1, channelIdMainOrChild, rawRequest, false
        )

        if (response.error == 0) {
            // Parsing happens only on error code 0, and a response that does not parse leaves the
            // cached status unchanged.
            val apPwdStatus = TPGson.fromJson(response.data, ApPwdStatus::class.java)
            apPwdStatus?.let {
                // cache status in DevAddContext
                DevAddContext.setWirelessPwdStatus(devId, channelIdMainOrChild, it.pwdStatus)
            }
        }

        // The callback always runs, so callers must check response.error themselves before
        // trusting the cached status.
        withContext(Dispatchers.Main) {
            MethodTrace.begin(9094)
            callback.onSuccess(response)
            MethodTrace.end(9094)
        }
        MethodTrace.end(9330)
    }

    // ---------------------------------------------------------------------
    // deviceInfoPassthroughCoroutine (internal helper)
    // ---------------------------------------------------------------------
    /**
     * Reports the given error code to the callback as a response with empty data.
     */
    private fun deviceInfoPassthroughCoroutine(
        callback: DeviceInfoCallback,
        errorCode: IntRef
    ) {
        MethodTrace.begin(10698)
        // The error code is read from the IntRef when this call is made, so any change made before
        // the call is what gets reported.
        callback.onSuccess(DevResponse(errorCode.element, ""))
        MethodTrace.end(10698)
    }

    // ---------------------------------------------------------------------
    // Helper wrappers that forward a response or a failure to a callback.
    // ---------------------------------------------------------------------

    /** function wrapper to translate onSuccess() invocations */
    private class ResponseCallbackWrapper(
        private val cb: DeviceInfoCallback
    ) : (DevResponse) -> Unit {
        override fun invoke(resp: DevResponse) {
            MethodTrace.begin(11594)
            cb.onSuccess(resp)
            MethodTrace.end(11594)
        }
    }

    /** function wrapper that reports any failure as (-1, "") */
    private class ErrorCallbackWrapper(
        private val cb: (Int, String) -> Unit
    ) : (Throwable) -> Unit {
        override fun invoke(thr: Throwable) {
            MethodTrace.begin(10675)
            // The throwable is discarded, and every failure is reported with -1 and an empty
            // message.
            cb(-1, "")
            MethodTrace.end(10675)
        }
    }
}
