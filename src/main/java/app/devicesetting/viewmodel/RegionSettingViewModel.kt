/*
 * Edits detection regions or crossing lines for one device channel and saves them through a
 * DeviceSettingsApi repository. init must run first, because every fetch and save uses the
 * deviceId, subIndex and channelIndex it sets. detectType picks the branch: 4 works on lineInfos,
 * and any other value works on regionInfos, where 0 uses different repository load and save calls
 * from the rest. refreshDisplayRegions loads the lists, the add and set methods edit them, and
 * updateDisplayRegionInfoList publishes a copy. The save methods send the lists with
 * responseCallback, which reports the outcome through saveResult and the base UI state.
 */
package app.devicesetting.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.res.StringRes
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.LineCrossingDetectRegionInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.RegionInfo
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.DevResponseCallback
import devicesetting.DeviceSettingsApi
import devicesetting.SettingMsgDetectionImp

open class RegionSettingViewModel : DeviceSettingViewModel2() {
    var deviceId: String = ""
        private set
    var detectType = 0
    var repository: DeviceSettingsApi = SettingMsgDetectionImp
        private set

    val regionInfos = arrayListOf<RegionInfo>()
    val lineInfos = arrayListOf<LineCrossingDetectRegionInfo>()

    val regionInfoLiveData = MutableLiveData<List<RegionInfo>>()
    val lineInfoLiveData = MutableLiveData<List<LineCrossingDetectRegionInfo>>()

    val saveResult = MutableLiveData<Boolean>()

    val areaInfoList: ArrayList<RegionInfo>
        get() = regionInfos

    val lineInfoList: ArrayList<LineCrossingDetectRegionInfo>
        get() = lineInfos

    val displayRegionInfos: LiveData<List<RegionInfo>>
        get() = regionInfoLiveData

    val displayLineInfos: LiveData<List<LineCrossingDetectRegionInfo>>
        get() = lineInfoLiveData

    val saveSucceeded: LiveData<Boolean>
        get() = saveResult

    open fun init(deviceID: String, subIndex: Int, channelIndex: Int) {
        this.deviceId = deviceID
        this.subIndex = subIndex
        this.channelIndex = channelIndex
    }

    override fun fetchDeviceSetting(): DeviceForSetting {
        // Uses the three identifiers stored by init.
        return settingSource.getDeviceSettingByName(deviceId, channelIndex, subIndex)
    }

    fun getRegionCount(): Int {
        // The limit depends on both detectType and the current setting. It caps the trimming in
        // refreshDisplayRegions and the id search in the find methods.
        return SettingUtil.getRegionMaxCount(detectType, getSetting())
    }

    open fun refreshDisplayRegions() {
        val regionCount = getRegionCount()
        if (detectType == 0) {
            // Keep only the last regionCount entries
            val regions = repository.getRegions() ?: arrayListOf()
            regionInfos.clear()
            // With 5 loaded regions and a count of 3, this is subList(2, 5). With only 2 regions,
            // the start is coerced from -1 to 0 and both are kept.
            regionInfos.addAll(regions.subList((regions.size - regionCount).coerceAtLeast(0), regions.size))
        } else if (detectType == 4) {
            lineInfos.clear()
            // Line-crossing entries are taken whole, with no trimming to the count.
            lineInfos.addAll(repository.getLineCrossingRegions() ?: arrayListOf())
        } else {
            val regions = repository.getRegionsList() ?: arrayListOf()
            regionInfos.clear()
            regionInfos.addAll(regions.subList((regions.size - regionCount).coerceAtLeast(0), regions.size))
        }
    }

    open fun updateDisplayRegionInfoList(force: Boolean = false) {
        if (isLineCrossingMode()) {
            // toList hands observers a snapshot, so later edits to the backing list do not show
            // until the next call.
            lineInfoLiveData.value = lineInfos.toList()
        } else {
            regionInfoLiveData.value = regionInfos.toList()
        }
    }

    fun isLineCrossingMode(): Boolean {
        return detectType == 4
    }

    fun isSpecialMode(): Boolean {
        return detectType == 31
    }

    fun isRectOnly(): Boolean {
        return getSetting().isRegionRectOnly(detectType)
    }

    fun addRegionInfo(areaInfo: RegionInfo) {
        // No check of id or count is made here.
        regionInfos.add(areaInfo)
    }

    fun addLineInfo(lineInfo: LineCrossingDetectRegionInfo) {
        lineInfos.add(lineInfo)
    }

    fun requestLocation(location: FloatArray) {
        // Shares responseCallback with the save methods, so its reply also drives the loading
        // state and saveResult.
        repository.cloudReqSetPackageDetConfig(
            viewModelScope,
            deviceId,
            subIndex,
            location = location,
            callback = responseCallback
        )
    }

    fun setRegionInfos(areaInfoList: ArrayList<RegionInfo>) {
        regionInfos.clear()
        regionInfos.addAll(areaInfoList)
    }

    open fun findFreeRegionId() : Int? {
        // For these two types the method returns null without searching.
        if (detectType == 0 ||
            detectType == 31
        ) {
            return null
        }
        // Returns the lowest unused id: with ids {1, 3} and a count of 4 it returns 2. It returns
        // null when every id is taken or the count is below 1.
        for (i in 1..getRegionCount()) {
            if (regionInfos.find {it.id == i} == null) {
                return i
            }
        }
        return null
    }

    open fun findFreeLineId() : Int? {
        for (i in 1..getRegionCount()) {
            // Line ids are compared only after conversion with toIntSafe.
            if (lineInfos.find { it.id.toIntSafe() == i } == null) {
                return i
            }
        }
        return null
    }

    fun saveLineCrossingRules() {
        // Passes the live lineInfos list itself rather than a copy.
        repository.setLineCrossingRegions(
            viewModelScope,
            deviceId,
            subIndex,
            channelIndex,
            lineInfos,
            responseCallback
        )
    }

    fun saveRegionRules() {
        // Type 0 goes to setRegionList without detectType, and every other type passes detectType
        // to setRegions.
        if (detectType == 0) {
            repository.setRegionList(
                viewModelScope,
                deviceId,
                subIndex,
                channelIndex,
                regionInfos,
                responseCallback
            )
        } else {
            repository.setRegions(
                viewModelScope,
                deviceId,
                subIndex,
                channelIndex,
                detectType,
                regionInfos,
                responseCallback
            )
        }
    }

    private val responseCallback = object : DevResponseCallback {
        override fun onResponse(response: DevResponse) {
            updateBaseUIState(dismissLoading = true)
            // Reset first so that any failure leaves false. It becomes true only after the shared
            // cache has been updated.
            saveResult.value = false
            if (response.error == 0) {
                if (isLineCrossingMode()) {
                    // The line list in the shared context is refilled in place only when it
                    // exists. The region list is replaced with a fresh copy of the current edits.
                    SettingManagerContext.getLineCrossingRegions()?.run { clear(); addAll(lineInfos) }
                } else {
                    SettingManagerContext.instance.regionInfosList = ArrayList(regionInfos)
                }
                saveResult.value = true
            } else if (response.error == -64905 && isLineCrossingMode()) {
                // Dedicated message for this error in line crossing mode
                updateBaseUIState(toastMessage = BaseApplication.instance.getString(StringRes.vn))
            } else {
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(response.error))
            }
        }

        override fun onLoading() {
            // Shows loading with an empty message. onResponse always dismisses it before handling
            // the result.
            updateBaseUIState(loadingMessage = "")
        }
    }
}
