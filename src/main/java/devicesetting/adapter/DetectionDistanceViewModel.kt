/*
 * Lets a settings screen change a device's smart-detection distance. A chosen index is mapped to a
 * percentage and sent to the device. On success the percentage is posted through LiveData and
 * written into the shared smart-detection map; on failure an error message goes to the UI and the
 * LiveData falls back to the percentage already stored in that map. Every send, read and write is
 * skipped unless the current detection type is in the supported list, which holds only the default
 * type, so setDetectType affects whether later calls do anything.
 */
package devicesetting.adapter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.devicesetting.viewmodel.DeviceSettingViewModel
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.SettingMsgDetectionImp

class DetectionDistanceViewModel : DeviceSettingViewModel() {

    companion object {
        private const val DEFAULT_DETECT_TYPE = 3
        private const val ERROR_CODE_SUCCESS = 0
        private const val ERROR_CODE_DEVICE_PROCESSING = -69601
    }

    /**
     * Resolved on first access and then kept for the life of the view model, so later results of
     * getDeviceSetting are not seen.
     */
    val deviceForSetting: DeviceForSetting by lazy { getDeviceSetting() }

    private val supportedTypes = arrayListOf(
        DEFAULT_DETECT_TYPE
    )
    private var detectType: Int = DEFAULT_DETECT_TYPE
    /**
     * Holds the index whose request failed with the device-processing code. It is reset to null at
     * the start of every response.
     */
    private var lastErrorCode: Int? = null

    private val percentageLiveData = MutableLiveData<Int>()

    /**
     * 设置检测目标的距离百分比
     * @param index 当前选择的距离
     */
    fun setDistance(index: Int) {
        if (!supportedTypes.contains(detectType)) {
            return
        }
        val percent = getDistancePercent(index)
        // Sets the base UI state before the request; the callback sets it again when any response
        // arrives, success or failure.
        updateBaseUIState("")
        SettingMsgDetectionImp.setSmartDetection(
            scope = viewModelScope,
            devId = deviceForSetting.devID,
            channel = channelId,
            subChannel = streamId,
            eventType = detectType,
            detectStatus = percent
        ) { errorCode ->
            updateBaseUIState(null, true)
            // Cleared on every reply, so a stored index lasts only until the next response.
            setLastErrorCode(null)
            if (errorCode == ERROR_CODE_SUCCESS) {
                percentageLiveData.postValue(percent)
                saveLocalPercentage(percent)
            } else {
                updateBaseUIState(null, false, TPNetworkContext.getErrorMessage(errorCode))
                if (errorCode == ERROR_CODE_DEVICE_PROCESSING) {
                    // Stores the requested index, not the error code, even though the field is
                    // named as a code.
                    setLastErrorCode(index)
                }
                // Reposts the last stored percentage so observers move back to the confirmed
                // value; nothing is posted if the map or key is missing.
                getCurrentPercentage()?.let { currentPercentage ->
                    percentageLiveData.postValue(currentPercentage)
                }
            }
        }
    }

    /**
     * 设置检测类型
     */
    fun setDetectType(type: Int) {
        detectType = type
    }

    fun getLastErrorCode(): Int? {
        return lastErrorCode
    }

    fun setLastErrorCode(code: Int?) {
        lastErrorCode = code
    }

    fun getPercentageLiveData(): LiveData<Int> {
        return percentageLiveData
    }

    fun getCurrentPercentage(): Int? {
        if (!supportedTypes.contains(detectType))
            return null
        val key = SettingMsgDetectionImp.getDetectionKey(deviceForSetting.devID, channelId, streamId, detectType)
        return SettingManagerContext.getSmartDetectionMap()?.get(key)?.percentage
    }

    /**
     * With a device list of [80, 40, 10], index 1 gives 40, and index 5 or -1 falls to the else
     * branch and gives 10; entries past the third are ignored. With fewer than three entries,
     * index 0 gives 100, 1 gives 50, and any other index gives 0.
     */
    fun getDistancePercent(index: Int): Int {
        val percentageList = deviceForSetting.getPeopleDetectDistancePercentList()
        return if (percentageList.size >= 3) {
            when (index) {
                0 -> percentageList[0]
                1 -> percentageList[1]
                else -> percentageList[2]
            }
        } else {
            // fallback percentages when the device reports fewer than three levels
            when (index) {
                0 -> 100
                1 -> 50
                else -> 0
            }
        }
    }


    /**
     * 保存本地的百分比
     * @param percentage
     */
    private fun saveLocalPercentage(percentage: Int) {
        if (!supportedTypes.contains(detectType)) {
            return
        }
        val key = SettingMsgDetectionImp.getDetectionKey(deviceForSetting.devID, channelId, streamId, detectType)
        val smartDetectionMap = SettingManagerContext.getSmartDetectionMap()
        val smartDetectionBean = smartDetectionMap?.get(key)
        // Only an entry that already exists for the key is updated; if none is stored, nothing is
        // created.
        smartDetectionBean?.let {
            it.percentage = percentage
            smartDetectionMap.put(key, it)
        }
    }
}
