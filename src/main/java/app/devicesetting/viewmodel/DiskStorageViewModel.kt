/*
 * Backs a device storage screen. It holds the device's storage info and per-file sizes, turns a
 * quota percentage into a size label, and runs three device requests: formatting a disk, reading
 * the quota settings and setting the quota ratio. Each request reports through MutableLiveData
 * fields that the screen observes, and -1 is the idle value that formatDisk and setQuotaRatio
 * reset before sending. setStorageInfo must be called before the capacity methods can give
 * anything but their fallbacks. loadQuotaSettings fills the per-file sizes and the ratio pair that
 * formatCapacityText and the screen then use.
 */
package app.devicesetting.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceStorageInfo
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.HardDiskManagerInfo
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace
import app.res.StringRes
import app.callback3.FinishCallback
import app.callback3.SimpleCallback
import devicesetting.DevResponseListener
import devicesetting.DeviceSettingManagerImpl

class DiskStorageViewModel : BaseViewModel() {

    companion object {
        init {
            MethodTrace.enter(110002)
            MethodTrace.exit(110002)
        }
    }

    /**
     * Set only through setStorageInfo. While it is null, getAvailableQuota returns 0, hasUnitSpace
     * returns false and formatCapacityText gives the abnormal-capacity text.
     */
    private var storageInfo: DeviceStorageInfo? = null
    // Size of one data file, 256 MiB until the device reports its own value
    private var videoQuota = 268435456L
    /**
     * Per-file picture size, with the same default as the video size; replaced by
     * loadQuotaSettings or setPictureQuota.
     */
    private var pictureQuota = 268435456L
    /**
     * -1 before a request, 0 while setQuotaRatio is loading, 1 on success, 2 on failure.
     */
    private val quotaOperationState: MutableLiveData<Int> = MutableLiveData(-1)
    /**
     * The first value is 100 minus the reported picture ratio and the second is that ratio, so the
     * two always add up to 100.
     */
    private val percentRatio = MutableLiveData(Pair(0, 0))
    private val loadingState = MutableLiveData(false)
    /**
     * Progress value forwarded from the format listener's onErrorCode; -1 until the first one
     * arrives, and formatDisk does not reset it.
     */
    private val formatProgress = MutableLiveData(-1)
    /**
     * Result of formatDisk: -1 while pending, 1 for error 0 or 162, 3 for -40209, and 2 for any
     * other error.
     */
    private val formatResult = MutableLiveData(-1)
    private val pendingSize = MutableLiveData<Long>()

    init {
        MethodTrace.enter(109995)
        MethodTrace.exit(109995)
    }

    fun getFormatProgress(): MutableLiveData<Int> = formatProgress

    fun getFormatResult(): MutableLiveData<Int> = formatResult

    fun getPercentRatio(): MutableLiveData<Pair<Int, Int>> = percentRatio

    fun getQuotaOperationState(): MutableLiveData<Int> = quotaOperationState

    /**
     * Prefers the device's quota space and falls back to its total available space when the quota
     * is zero or negative. With no storage info, both read as 0.
     */
    fun getAvailableQuota(): Long {
        MethodTrace.enter(109999)
        val quotaSpace = storageInfo?.quotaSpace ?: 0L
        val tempQuotaSpace = storageInfo?.avaliableTotalSpace ?: 0L
        val availableQuota = if (quotaSpace <= 0) tempQuotaSpace else quotaSpace
        MethodTrace.exit(109999)
        return availableQuota
    }

    /**
     * Turns a percentage of the available quota into a size label, where flag true means video and
     * false means picture. The file count is quota times percent over 100 over the unit space, cut
     * to an integer, then multiplied by videoQuota or pictureQuota. For example, quota 1000,
     * percent 30 and unit space 100 give 3 files: video shows videoQuota times 3 and picture shows
     * pictureQuota times 4.
     */
    fun formatCapacityText(percent: Int, flag: Boolean): String {
        MethodTrace.enter(110001)
        val tempUnitSpace = if (flag) storageInfo?.videoUnitSpace else storageInfo?.pictureUnitSpace
        val unitSpace = tempUnitSpace ?: 0L
        val maxQuota = getAvailableQuota()
        var quotaText = ""
        // A negative percent, a missing unit space or a zero quota cannot give a file count, so
        // the abnormal-capacity text is shown instead.
        if (percent < 0 || unitSpace <= 0 || maxQuota == 0L) {
            quotaText = BaseApplication.getInstance().getString(StringRes.sdcard_abnormal_capacity)
        } else {
            // The arithmetic stays in Long until toInt, so quota times percent is not cut to Int
            // range. At percent 0 the count is 0, and the branch below raises it to 1 for both
            // types.
            var tempQuota = (maxQuota * percent / 100 / unitSpace).toInt()
            // Pictures always count one more file; videos only when none would fit
            if (tempQuota == 0 || !flag) {
                tempQuota++
            }
            val quotaValue = if (flag) videoQuota * tempQuota else pictureQuota * tempQuota
            quotaText = SettingUtil.getStorageSizeText(quotaValue)
        }
        MethodTrace.exit(110001)
        return quotaText
    }

    fun getStorageInfo() = storageInfo

    fun getLoadingState(): MutableLiveData<Boolean> = loadingState

    /**
     * True only when storage info exists and both unit spaces are positive, which is the same
     * condition formatCapacityText needs to compute a size.
     */
    fun hasUnitSpace(): Boolean {
        MethodTrace.enter(109996)
        val hasUnit = storageInfo?.let {
            it.pictureUnitSpace > 0 && it.videoUnitSpace > 0
        } ?: false
        MethodTrace.exit(109996)
        return hasUnit
    }

    /**
     * Sends the format request through repository.setDeviceCountry with the device ID, channel,
     * disk name and stream. formatResult is reset to -1 first so an observer can tell a new result
     * from the last one. loadingState turns true when the request starts and is not set back to
     * false in this class.
     */
    fun formatDisk(diskName: String) {
        MethodTrace.enter(110000)
        formatResult.value = -1
        val setting = getDeviceSetting()
        repository.setDeviceCountry(
            viewModelScope,
            setting.devID,
            channelId,
            diskName,
            streamId,
            object : DevResponseListener {
                override fun onRequest() {
                    MethodTrace.enter(109988)
                    loadingState.value = true
                    MethodTrace.exit(109988)
                }

                // Progress values arrive through this callback and are passed unchanged to
                // formatProgress.
                override fun onErrorCode(progress: Int) {
                    MethodTrace.enter(109989)
                    formatProgress.value = progress
                    MethodTrace.exit(109989)
                }

                override fun onResponse(response: DevResponse) {
                    MethodTrace.enter(109990)
                    when (response.error) {
                        0, 162 -> {
                            formatResult.value = 1
                        }
                        -40209 -> {
                            formatResult.value = 3
                        }
                        else -> {
                            formatResult.value = 2
                        }
                    }
                    MethodTrace.exit(109990)
                }
            }
        )
        MethodTrace.exit(110000)
    }

    fun setStorageInfo(newStorageInfo: DeviceStorageInfo?) {
        storageInfo = newStorageInfo
    }

    fun setVideoQuota(value: Long) {
        videoQuota = value
    }

    fun setPictureQuota(value: Long) {
        pictureQuota = value
    }

    /**
     * Reads the hard disk manager settings. On error only a toast is shown, and the sizes and
     * ratio keep their previous values. On success the JSON is parsed into HardDiskManagerInfo,
     * and any missing or non-numeric dataFileSize falls back to 256 MiB. The picture ratio then
     * fills percentRatio; for example, ratio "30" gives Pair(70, 30).
     */
    fun loadQuotaSettings() {
        MethodTrace.enter(109997)
        val setting = getDeviceSetting()
        DeviceSettingManagerImpl.getHardDiskInfo(
            viewModelScope,
            setting.devID,
            channelId,
            streamId,
            object : FinishCallback {
                override fun onLoading() {
                    MethodTrace.enter(109991)
                    updateBaseUIState("")
                    MethodTrace.exit(109991)
                }

                override fun onFinish(errCode: Int, res: String?) {
                    MethodTrace.enter(109992)
                    // The loading dialog is dismissed before either branch, so both errors and
                    // success close it.
                    updateBaseUIState(dismissLoading = true)
                    if (errCode != 0) {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errCode))
                    } else {
                        val manageInfo = TPGson.fromJson(res, HardDiskManagerInfo::class.java)
                        val tempQuota = manageInfo?.hardDiskManage?.video?.dataFileSize?.toLongOrNull()
                            ?: 268435456L
                        setVideoQuota(tempQuota)
                        setPictureQuota(manageInfo?.hardDiskManage?.picture?.dataFileSize?.toLongOrNull()
                            ?: 268435456L)
                        val ratioText = manageInfo?.hardDiskManage?.picture?.ratio ?: ""
                        percentRatio.value = Pair(100 - ratioText.toIntSafe(), ratioText.toIntSafe())
                    }
                    MethodTrace.exit(109992)
                }
            }
        )
        MethodTrace.exit(109997)
    }

    /**
     * Sends the new quota percent to the device. The state goes to -1, then to 0 on loading, then
     * to 1 or 2 according to the error code. percentRatio is not touched here; it changes only
     * when loadQuotaSettings runs again.
     */
    fun setQuotaRatio(percent: Int) {
        MethodTrace.enter(109998)
        quotaOperationState.value = -1
        val setting = getDeviceSetting()
        DeviceSettingManagerImpl.setHardDiskQuota(
            viewModelScope,
            setting.devID,
            channelId,
            streamId,
            percent,
            object : SimpleCallback {
                override fun onLoading() {
                    MethodTrace.enter(109993)
                    quotaOperationState.value = 0
                    updateBaseUIState("")
                    MethodTrace.exit(109993)
                }

                override fun onFinish(errCode: Int) {
                    MethodTrace.enter(109994)
                    updateBaseUIState(dismissLoading = true)
                    if (errCode != 0) {
                        quotaOperationState.value = 2
                    } else {
                        quotaOperationState.value = 1
                    }
                    MethodTrace.exit(109994)
                }
            }
        )
        MethodTrace.exit(109998)
    }

}
