/*
 * Backs a device's wide dynamic settings screen by holding enable and gain pairs for several modes
 * and sending changes to the device. loadWideDynamicInfo fills gainLevels and copies the pairs for
 * the channel from SettingManagerContext into the mode fields picked by the lamp switch mode. Call
 * it before findGainIndex or reqSetWideDynamic, or those see an empty list and fields still set to
 * WideDynamicInfo(). reqSetWideDynamic sends on an IO coroutine, then on Main writes the sent
 * values back into the matching field and posts the outcome to reqResult.
 */
package app.devicesetting.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.WideDynamicInfo
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import devicesetting.DeviceSettingManagerImpl
import tracelog.MethodTrace

class SettingWideDynamicViewModel : DeviceSettingViewModel() {
    /**
     * getDeviceSetting runs only on first access; later calls reuse that result.
     */
    private val deviceForSettingLazy: Lazy<DeviceForSetting> = lazy {
        getDeviceSetting()
    }

    /**
     * Holds "1" to "5" after loading, so valid picker indices are 0 to 4.
     */
    val gainLevels = ArrayList<String>()

    /**
     * Starts false; each finished request posts true on success or false on error.
     */
    private val reqResult = MutableLiveData(false)

    /**
     * A load fills only the fields for the current lamp mode (0: modeZeroInfo; 1: modeOne pair; 2:
     * modeTwo pair), and the rest keep their earlier values.
     */
    private var modeZeroInfo = WideDynamicInfo()
    private var modeOneInfo = WideDynamicInfo()
    private var modeOneSubInfo = WideDynamicInfo()
    private var modeTwoInfo = WideDynamicInfo()
    private var modeTwoSubInfo = WideDynamicInfo()

    fun getDeviceForSetting(): DeviceForSetting {
        MethodTrace.enter(110278)
        val value = deviceForSettingLazy.value
        MethodTrace.exit(110278)
        return value
    }

    fun getLampSwitchMode(): Int {
        MethodTrace.enter(110279)
        // NVR devices always use mode 0; otherwise the channel's lamp switchMode is used, or 0
        // when the channel has no lamp entry.
        val mode = if (getDeviceForSetting().isNVR) {
            0
        } else {
            SettingManagerContext.lampInfos[channelId]?.switchMode ?: 0
        }
        MethodTrace.exit(110279)
        return mode
    }

    fun loadWideDynamicInfo() {
        MethodTrace.enter(110280)
        // Cleared first so repeated loads do not append duplicate levels.
        gainLevels.clear()
        for (index in 1 until 6) {
            gainLevels.add(index.toString())
        }

        when (getLampSwitchMode()) {
            0 -> {
                val info = SettingManagerContext.mainWideDynamicInfos?.get(channelId)
                // A missing source map or channel entry becomes enable false with gain 0.
                modeZeroInfo = WideDynamicInfo(info?.enable ?: false, info?.gain ?: 0)
            }

            1 -> {
                val info = SettingManagerContext.getSubWideDynamicInfos()?.get(channelId)
                modeOneInfo = WideDynamicInfo(info?.enable ?: false, info?.gain ?: 0)
                val subInfo = SettingManagerContext.getThirdWideDynamicInfos()?.get(channelId)
                modeOneSubInfo = WideDynamicInfo(subInfo?.enable ?: false, subInfo?.gain ?: 0)
            }

            2 -> {
                val info = SettingManagerContext.getFourthWideDynamicInfos()?.get(channelId)
                modeTwoInfo = WideDynamicInfo(info?.enable ?: false, info?.gain ?: 0)
                val subInfo = SettingManagerContext.getFifthWideDynamicInfos()?.get(channelId)
                modeTwoSubInfo = WideDynamicInfo(subInfo?.enable ?: false, subInfo?.gain ?: 0)
            }
        }
        MethodTrace.exit(110280)
    }

    fun findGainIndex(wideDynamicInfo: WideDynamicInfo): Int {
        MethodTrace.enter(110281)

        // Gain goes in steps of 25; levels start at 1.
        val index = gainLevels.indexOf(((wideDynamicInfo.gain / 25) + 1).toString())

        MethodTrace.exit(110281)
        // Integer division buckets gains, e.g. gain 30 gives level 2 at index 1 and gain 100 gives
        // level 5 at index 4. Gain 125 gives "6", which is not in the list, and an empty list also
        // returns -1; both fall back to index 0.
        return if (index < 0) {
            0
        } else {
            index
        }
    }

    /**
     * mode uses its own 0 to 4 numbering (zero, one, one-sub, two, two-sub), and that value is
     * also what setWideDynamic receives. A null target keeps the cached value for that field.
     */
    fun reqSetWideDynamic(mode: Int, targetEnable: Boolean?, targetGain: Int?) {
        MethodTrace.enter(110282)
        updateBaseUIState("")
        viewModelScope.launch(Dispatchers.IO) {
            // An unknown mode sends a default WideDynamicInfo's values unless both targets are
            // given.
            val info = when (mode) {
                0 -> getModeZeroInfo()
                1 -> getModeOneInfo()
                2 -> getModeOneSubInfo()
                3 -> getModeTwoInfo()
                4 -> getModeTwoSubInfo()
                else -> WideDynamicInfo()
            }
            val enable = targetEnable ?: info.enable
            val gain = targetGain ?: info.gain
            val ret = DeviceSettingManagerImpl.setWideDynamic(
                getDeviceSetting().getDeviceID(),
                enable,
                gain,
                channelId,
                streamId,
                mode
            )
            // The cache is written back only when the error code is 0, so a failed request leaves
            // the stored values as they were.
            withContext(Dispatchers.Main) {
                updateBaseUIState(dismissLoading = true)
                if (ret.error == 0) {
                    when (mode) {
                        0 -> getModeZeroInfo()
                        1 -> getModeOneInfo()
                        2 -> getModeOneSubInfo()
                        3 -> getModeTwoInfo()
                        4 -> getModeTwoSubInfo()
                        else -> null
                    }?.apply {
                        this.enable = enable
                        this.gain = gain
                    }

                    reqResult.postValue(true)

                } else {
                    // The error code is turned into a toast text before false is posted.
                    updateBaseUIState(
                        toastMessage = TPNetworkContext.getErrorMessage(ret.error)
                    )
                    reqResult.postValue(false)
                }

            }
        }

        MethodTrace.exit(110282)
    }

    fun getReqResult(): LiveData<Boolean> {
        return reqResult
    }

    /**
     * These getters return the stored instances, so the apply in reqSetWideDynamic changes the
     * fields themselves.
     */
    fun getModeZeroInfo(): WideDynamicInfo {
        return modeZeroInfo
    }

    fun getModeOneInfo(): WideDynamicInfo {
        return modeOneInfo
    }

    fun getModeOneSubInfo(): WideDynamicInfo {
        return modeOneSubInfo
    }

    fun getModeTwoInfo(): WideDynamicInfo {
        return modeTwoInfo
    }

    fun getModeTwoSubInfo(): WideDynamicInfo {
        return modeTwoSubInfo
    }

    companion object
}
