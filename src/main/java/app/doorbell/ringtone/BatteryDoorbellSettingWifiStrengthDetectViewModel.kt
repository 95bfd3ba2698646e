/*
 * Runs a battery doorbell Wi‑Fi check and publishes the outcome through LiveData: a status code
 * plus SSID, signal levels, RSSI, packet loss and latency. loadCloudStatus is the entry point.
 * With shadow support it first asks whether the device is online, then goes to reqWifiStatus when
 * online or reqLowPowerCloudStatus when not; without shadow support it goes straight to
 * reqWifiStatus. reqWifiStatus fills the signal values on success and retries one error code after
 * a delay. The cloudEnabled flag written by reqLowPowerCloudStatus is later read by reqWifiStatus
 * to choose between status 3 and 4.
 */
package app.doorbell.ringtone

import app.devicehelper.AppUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.devicesetting.viewmodel.DeviceSettingViewModel
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.decodeToUTF8
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LowPowerCloudResponseBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import deviceadd.ResultCallback
import devicesetting.DevResponseCallback
import devicesetting.DoorbellSettingProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

class BatteryDoorbellSettingWifiStrengthDetectViewModel : DeviceSettingViewModel() {
    private var wifiSsid = MutableLiveData<String>()
    private var wifiStrengthLevel = MutableLiveData<Int>()
    private var downStreamStrengthLevel = MutableLiveData<Int>()

    private var packageLossRate = MutableLiveData<Int>()
    private var latency = MutableLiveData<Int>()
    private var rssiPercent = MutableLiveData<Int>()
    /**
     * status is 0 while a request is loading, 1 after a successful Wi‑Fi fetch, 2 after a failure,
     * and 3 or 4 depending on the cloud checks. Every request path in this class writes it.
     */
    private var status = MutableLiveData<Int>()
    /**
     * Plain field, not LiveData. Only reqLowPowerCloudStatus or setCloudEnabled change it, so it
     * stays false until one of them runs.
     */
    private var cloudEnabled: Boolean = false

    /**
     * Looked up once on first access, using the deviceId, streamId and channelId current at that
     * moment, then reused by every request below.
     */
    private val deviceForSetting by lazy {
        MethodTrace.enter(105238)
        MethodTrace.enter(105237)
        val findDeviceForSetting = repository.findDeviceForSetting(deviceId, streamId, channelId)
        MethodTrace.exit(105237)
        MethodTrace.exit(105238)
        findDeviceForSetting
    }
    /**
     * Also resolved once, from the cloud device ID of getDeviceSetting(), and used only by
     * isRepeaterDoorbell.
     */
    private val doorbellCapability by lazy {
        MethodTrace.enter(105240)
        MethodTrace.enter(105239)
        val doorbellCapability = DoorbellSettingProvider.getDoorbellCapability(getDeviceSetting().cloudDeviceID, streamId, channelId)
        MethodTrace.exit(105239)
        MethodTrace.exit(105240)
        doorbellCapability
    }

    fun getWifiStrengthLevelLiveData() = wifiStrengthLevel as LiveData<Int>

    fun getLatencyLiveData() = latency as LiveData<Int>
    fun getPackageLossRateLiveData() = packageLossRate as LiveData<Int>
    fun getDownStreamStrengthLevelLiveData() = downStreamStrengthLevel as LiveData<Int>
    fun getRssiPercentLiveData() = rssiPercent as LiveData<Int>
    fun getStatusLiveData() = status as LiveData<Int>

    fun getWifiSsidLiveData() = wifiSsid as LiveData<String>

    fun isCloudEnabled() = cloudEnabled
    fun isRepeaterDoorbell() = doorbellCapability.isRepeaterBatteryDoorbell()
    fun isShadowSupported() = deviceForSetting.isSupportShadow()
    fun isWifiMeasureSupported() = deviceForSetting.isSupportWifiMeasure()

    fun refreshRssiAndLatency() {
        MethodTrace.enter(105267)
        // Without Wi‑Fi measure support the three values keep whatever they held before, so
        // observers get no update.
        if (isWifiMeasureSupported()) {
            val batteryDoorbellWifiStrength = DoorbellSettingProvider.getBatteryDoorbellWifiStrength()
            rssiPercent.value = batteryDoorbellWifiStrength.rssiPercent
            packageLossRate.value = batteryDoorbellWifiStrength.packageLossRate
            latency.value = batteryDoorbellWifiStrength.latency
        }
        MethodTrace.exit(105267)
    }

    fun refreshWifiInfo() {
        MethodTrace.enter(105266)

        setWifiSsid(DoorbellSettingProvider.getBatteryDoorbellWifiStrength().wifiSsid.decodeToUTF8())
        // For a non-repeater doorbell, downStreamStrengthLevel is never written.
        if (isRepeaterDoorbell()) {
            wifiStrengthLevel.value = DoorbellSettingProvider.getBatteryDoorbellWifiStrength().downStreamStrengthLevel
            downStreamStrengthLevel.value = DoorbellSettingProvider.getBatteryDoorbellWifiStrength().wifiStrengthLevel
        } else {
            wifiStrengthLevel.value = DoorbellSettingProvider.getBatteryDoorbellWifiStrength().wifiStrengthLevel
        }
        MethodTrace.exit(105266)
    }

    fun loadCloudStatus() {
        MethodTrace.enter(105269)
        if (isShadowSupported()) {
            reqCloudDeviceInfo()
        } else {
            reqWifiStatus()
        }
        MethodTrace.exit(105269)
    }


    fun reqLowPowerCloudStatus() {
        MethodTrace.enter(105271)
        // Uses devID, whereas the other requests use cloudDeviceID. onLoading is empty, so status
        // is not reset to 0 here and keeps its previous value until the response.
        DoorbellSettingProvider.fetchCloudStatus(viewModelScope, deviceForSetting.devID, channelId, streamId, object : DevResponseCallback {
            override fun onResponse(response: DevResponse) {
                MethodTrace.enter(105241)
                if (response.error == 0) {
                    val lowPowerCloudResp = TPGson.fromJson(response.data, LowPowerCloudResponseBean::class.java)
                    // A reply missing any level of lowPowerCloud.cloudStatus.enable counts as
                    // disabled, which gives status 3.
                    setCloudEnabled(lowPowerCloudResp?.lowPowerCloud?.cloudStatus?.enable ?: false)
                    if (isCloudEnabled()) {
                        status.value = 4
                    } else {
                        status.value = 3
                    }
                } else {
                    // The flag is cleared on failure, so a later reqWifiStatus treats the cloud as
                    // disabled.
                    setCloudEnabled(false)
                    status.value =  2
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(response.error))
                }

                MethodTrace.exit(105241)
            }

            override fun onLoading() {
            }
        })
        MethodTrace.exit(105271)
    }

    fun reqCloudDeviceInfo() {
        MethodTrace.enter(105270)
        TPDeviceInfoStorageContext.cloudGetDeviceOnlineStatus(viewModelScope, deviceForSetting.cloudDeviceID, object : ResponseCallback<Boolean> {
            override fun callback(error: Int, data: Boolean, msg: String) {
                MethodTrace.enter(105244)
                handleResult(error, data as Boolean, msg)
                MethodTrace.exit(105244)
            }

            private fun handleResult(error: Int, online: Boolean, msg: String?) {
                MethodTrace.enter(105243)
                // Only error 0 reads online. The toast uses msg from the callback as is, while the
                // other paths map the code through TPNetworkContext.
                if (error == 0) {
                    if (online) {
                        reqWifiStatus()
                    } else {
                        reqLowPowerCloudStatus()
                    }

                } else {
                    status.value = 2
                    updateBaseUIState(toastMessage = msg)
                }

                MethodTrace.exit(105243)
            }

            override fun onRequest() {
                MethodTrace.enter(105242)
                status.value = 0
                MethodTrace.exit(105242)
            }
        })
        MethodTrace.exit(105270)
    }


    /**
     * duration counts the retries left for error -40109. The default 3 allows up to 3 retries, 4
     * calls in all, each a second apart. Once it reaches 0, a further -40109 falls to the generic
     * failure branch with status 2 and a toast.
     */
    fun reqWifiStatus(duration: Int = 3) {
        MethodTrace.enter(105272)
        DoorbellSettingProvider.fetchDeviceInfoWithScope(deviceForSetting.cloudDeviceID, channelId, streamId, object : DevResponseCallback {
            override fun onResponse(response: DevResponse) {
                MethodTrace.enter(105254)
                if (response.error == 0) {
                    status.value = 1
                    refreshWifiInfo()
                    refreshRssiAndLatency()
                } else if (response.error == -20571 || response.error == -20573) {
                    // Either code yields 3 only when AppUtils.isDoorbellOrLockError accepts it for
                    // this subType and the cloud is not enabled. For example, with cloudEnabled
                    // true the result is 4 whatever AppUtils returns.
                    if (AppUtils.isDoorbellOrLockError(response.error, deviceForSetting.subType) && !isCloudEnabled()) {
                        status.value = 3
                    } else {
                        status.value = 4
                    }
                } else if (response.error == -40109 && duration > 0) {
                    // wait one second, then retry on the main thread with one attempt fewer
                    viewModelScope.launch(Dispatchers.IO) {
                        delay(1000L)
                        withContext(Dispatchers.Main) {
                            reqWifiStatus(duration - 1)
                        }
                    }
                } else {
                    status.value = 2
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(response.error))
                }

                MethodTrace.exit(105254)
            }

            override fun onLoading() {
                MethodTrace.enter(105253)

                status.value = 0
                MethodTrace.exit(105253)
            }
        }, "BatteryDoorbellSettingWifiStrengthDetectViewModel_reqGetWifiStatus", viewModelScope)
        MethodTrace.exit(105272)
    }

    fun setCloudEnabled(enabled: Boolean) {
        this.cloudEnabled = enabled
    }

    fun setWifiSsid(wifiSsid: String) {
        MethodTrace.enter(105262)
        this.wifiSsid.value = wifiSsid
        MethodTrace.exit(105262)
    }

    fun reqDeviceIpStatus() {
        MethodTrace.enter(105268)
        // Passes the fixed value 5 and the device IP. Success moves on to reqWifiStatus with its
        // default retry count; failure ends with status 2 and a toast.
        repository.setFaceDetectSensitivity(viewModelScope, 5, deviceForSetting.getIP(), object : ResultCallback<Int> {
            override fun onSuccess(data: Int) {
                MethodTrace.enter(105257)
                reqWifiStatus()
                MethodTrace.exit(105257)
            }

            override fun onError(error: Int) {
                MethodTrace.enter(105256)
                status.value = 2
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(error))
                MethodTrace.exit(105256)
            }

            override fun onLoading() {
                MethodTrace.enter(105255)
                status.value = 0
                MethodTrace.exit(105255)
            }
        })
        MethodTrace.exit(105268)
    }


}
