/*
 * Shows motor-driven detection areas or crossing lines one at a time, chosen by selectedId. Most
 * methods pick lines when detectType is 4 and areas otherwise, while applySelectedRegion asks
 * isLineCrossingMode instead. refreshDisplayRegions copies repository entries whose ids fit the
 * region count into the base lists. updateDisplayRegionInfoList publishes the selected entry and,
 * on rescan, moves the camera to its stored pan, tilt and zoom. getRegionStates builds one valid
 * or invalid item per possible id.
 */
package app.devicesetting.viewmodel

import androidx.lifecycle.viewModelScope
import com.jaltatia.text.string.toIntSafe
import devicesetting.adapter.PtzRegionItem
import tracelog.MethodTrace

/**
 * 描述:区域列表与点击联动
 */
class RegionListViewModel : BaseMotorRegionViewModel() {

    /** 当前选中的区域ID（从1开始） */
    var selectedId: Int = 1

    override fun refreshDisplayRegions() {
        MethodTrace.enter(108921)
        // Entries with a null id or an id above count are dropped; with count 4, ids 1, 3 and 6
        // keep only 1 and 3.
        val count = getRegionCount()
        if (detectType == 4) {
            // 线条模式：只保留有效ID
            val filtered = repository.getLineCrossingRegions().orEmpty().filter { info ->
                info.id?.let { id -> id.toIntSafe() <= count } == true
            }
            lineInfoList.clear()
            lineInfoList.addAll(filtered)
        } else {
            // 区域模式：只保留有效ID
            val filtered = repository.getRegions().orEmpty().filter { info ->
                info.id?.let { id -> id <= count } == true
            }
            areaInfoList.clear()
            areaInfoList.addAll(filtered)
        }
        MethodTrace.exit(108921)
    }

    override fun updateDisplayRegionInfoList(_isRescan: Boolean) {
        MethodTrace.enter(108922)
        if (detectType == 4) {
            // The published list holds every entry whose id equals selectedId, and it is empty
            // when that slot has no entry.
            val filtered = lineInfos.filter { info ->
                info.id.toIntSafe() == selectedId
            }
            lineInfoLiveData.value = filtered.toMutableList()
        } else {
            val filtered = regionInfos.filter { info ->
                info.id?.toInt() == selectedId
            }
            regionInfoLiveData.value = filtered.toMutableList()
        }
        // The camera moves only on rescan, and only if an entry with selectedId exists.
        if (_isRescan) {
            applySelectedRegion()
        }
        MethodTrace.exit(108922)
    }

    /**
     * Both start-id getters return selectedId, so the nullable return type is never null here.
     */
    fun getRegionStartId(): Int? {
        MethodTrace.enter(108924)
        val sb = selectedId
        MethodTrace.exit(108924)
        return sb
    }

    fun getLineStartId(): Int? {
        MethodTrace.enter(108925)
        val sb = selectedId
        MethodTrace.exit(108925)
        return sb
    }

    private fun applySelectedRegion() {
        MethodTrace.enter(108926)
        val isLineMode = isLineCrossingMode()
        if (isLineMode) {
            val info = lineInfos.firstOrNull { it.id.toIntSafe() == selectedId }
            info?.let { moveToPosition(it.positionPan, it.positionTilt, it.positionZoom) }
        } else {
            val info = regionInfos.firstOrNull { it.id?.toInt() == selectedId }
            info?.let { moveToPosition(it.positionPan, it.positionTilt, it.positionZoom) }
        }
        MethodTrace.exit(108926)
    }

    private fun moveToPosition(pan: String, tilt: String, zoom: String) {
        MethodTrace.enter(108927)
        repository.setStringInfo(
            viewModelScope,
            deviceId,
            channelIndex,
            subIndex,
            pan,
            tilt,
            zoom,
            getSetting().isNVR
        )
        MethodTrace.exit(108927)
    }

    fun getRegionStates(): List<PtzRegionItem> {
        MethodTrace.enter(108923)
        val states = mutableListOf<PtzRegionItem>()
        val count = getRegionCount()
        // Ids run from 1 to count. With count 3 and stored ids 1 and 3, the result is (1, valid),
        // (2, invalid), (3, valid); a count of 0 gives an empty list.
        if (detectType == 4) {
            for (i in 1..count) {
                val isValid = lineInfos.any { it.id.toIntSafe() == i }
                states.add(PtzRegionItem(i, isValid))
            }
        } else {
            for (i in 1..count) {
                val isValid = regionInfos.any { it.id?.toInt() == i }
                states.add(PtzRegionItem(i, isValid))
            }
        }
        MethodTrace.exit(108923)
        return states
    }

}
