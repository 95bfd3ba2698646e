/*
 * Holds the editing state for one passenger-flow region, made of an area polygon and a line
 * polygon, and reports load, save and delete results to the screen through a shared event flow.
 * init must run first so that PolyInfoManager targets the right device and channel.
 * refreshDisplayRegions then fetches both polygon lists on the IO dispatcher and picks the entry
 * at the current index, or a blank one in full-frame mode. The setters and point updates change
 * the in-memory area and line, which the validity checks read and saveRegions sends back. Clearing
 * the view model also clears the manager's cache.
 */
package app.devicesetting.viewmodel

import android.graphics.Point
import androidx.lifecycle.viewModelScope
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PolyInfo
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.PolyInfoManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

class PassengerFlowRegionViewModel : RegionSettingViewModel() {

    companion object {
        init {
            MethodTrace.enter(109555)
            MethodTrace.exit(109555)
        }
    }

    /**
     * With no replay and no buffer, an event emitted while nothing is collecting is dropped, so
     * the screen must be collecting before it triggers loads or saves.
     */
    private val eventFlow = MutableSharedFlow<ScheduleState>()
    /**
     * When true, the validity checks pass without reading the polygons, and refresh replaces them
     * with empty PolyInfo objects that carry only the index.
     */
    private var fullFrame = false
    /**
     * Used as the polygon id when refresh looks up entries and when deleteRegion removes one.
     */
    private var regionIndex = 0
    private var areaInfo = PolyInfo()
    private var lineInfo = PolyInfo()

    override fun init(deviceID: String, channelId: Int, subChannelId: Int) {
        MethodTrace.enter(109546)
        super.init(deviceID, channelId, subChannelId)
        PolyInfoManager.setDeviceContext(deviceID, channelId, subChannelId)
        MethodTrace.exit(109546)
    }

    override fun refreshDisplayRegions() {
        MethodTrace.enter(109548)
        updateBaseUIState("")
        // 让加载获取区域信息
        val saveRegionIndex = regionIndex
        viewModelScope.launch(Dispatchers.IO) {
            MethodTrace.enter(109527)
            // The shared scope is passed to both fetches; supervisorScope returns only after its
            // children finish, and one failing child does not cancel the other.
            supervisorScope {
                MethodTrace.enter(109519)
                PolyInfoManager.fetchPolyInfos(
                    scope = this,
                    isPolyInfo = true
                ) { code ->
                    MethodTrace.enter(109515)
                    // Code 0 is success; any other code is turned into a toast message through
                    // TPNetworkContext and leaves the current area unchanged.
                    if (code == 0) {
                        setAreaInfo(
                            if (isFullFrame()) {
                                PolyInfo(saveRegionIndex)
                            } else PolyInfoManager.findOrCreatePolyInfo(
                                saveRegionIndex,
                                true
                            )
                        )
                        // The area callback emits Loading and the line callback emits Success, so
                        // collectors can redraw once both polygons are set.
                        sendViewModelEvent(ScheduleState.Loading)
                    } else {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(code))
                    }
                    MethodTrace.exit(109515)
                }
                PolyInfoManager.fetchPolyInfos(
                    scope = this,
                    isPolyInfo = false
                ) { code ->
                    MethodTrace.enter(109517)
                    if (code == 0) {
                        setLineInfo(
                            if (isFullFrame()) {
                                PolyInfo(saveRegionIndex)
                            } else PolyInfoManager.findOrCreatePolyInfo(
                                saveRegionIndex,
                                false
                            )
                        )
                        sendViewModelEvent(ScheduleState.Success)
                    } else {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(code))
                    }
                    MethodTrace.exit(109517)
                }
                MethodTrace.exit(109519)
            }
            // The loading indicator is dismissed on the main thread only after the supervisorScope
            // block has returned.
            withContext(Dispatchers.Main) {
                MethodTrace.enter(109523)
                updateBaseUIState(dismissLoading = true)
                MethodTrace.exit(109523)
            }
            MethodTrace.exit(109527)
        }
        MethodTrace.exit(109548)
    }

    override fun updateDisplayRegionInfoList(decreasing: Boolean) {
        MethodTrace.enter(109549)
        // Emits the same pair as a refresh so collectors redraw from the current area and line
        // without any network call; the decreasing flag is not read.
        sendViewModelEvent(ScheduleState.Loading)
        sendViewModelEvent(ScheduleState.Success)
        MethodTrace.exit(109549)
    }

    fun hasMultipleDevices(): Boolean {
        MethodTrace.enter(109545)
        // More than one stored polygon entry gives true; a list of size 0 or 1 gives false.
        val hasMultiple = PolyInfoManager.getPolyInfoList().size > 1
        MethodTrace.exit(109545)
        return hasMultiple
    }

    fun getEventFlow(): SharedFlow<ScheduleState> = eventFlow

    fun getAreaInfo() = areaInfo

    fun getRegionIndex() = regionIndex

    fun getLineInfo() = lineInfo

    fun isFullFrame() = fullFrame

    fun isAreaValid(): Boolean {
        MethodTrace.enter(109543)
        return (fullFrame || areaInfo.isLegalAreaInfo())
            .also {
                MethodTrace.exit(109543)
            }
    }

    fun isFourPointArea(): Boolean {
        MethodTrace.enter(109542)
        return (if (fullFrame) {
            // A null ptNum makes the comparison false, so an area with no point count is not
            // four-point unless full frame is set.
            true
        } else areaInfo.ptNum?.toInt() == 4)
            .also {
                MethodTrace.exit(109542)
            }
    }

    fun isLineValid(): Boolean {
        MethodTrace.enter(109544)
        return (fullFrame || lineInfo.isLegalLineInfo())
            .also {
                MethodTrace.exit(109544)
            }
    }

    fun deleteRegion() {
        MethodTrace.enter(109551)
        updateBaseUIState("")

        // Removes the entry whose id equals the current regionIndex; on code 0 the callback emits
        // Idle, after the loading indicator has been dismissed.
        PolyInfoManager.removePolyInfoById(
            scope = viewModelScope,
            polyInfoId = regionIndex
        ) { code ->
            MethodTrace.enter(109531)
            updateBaseUIState(dismissLoading = true)
            if (code == 0) {
                sendViewModelEvent(ScheduleState.Idle)
            } else {
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(code))
            }
            MethodTrace.exit(109531)
        }
        MethodTrace.exit(109551)
    }

    fun saveRegions() {
        MethodTrace.enter(109552)
        updateBaseUIState("")

        PolyInfoManager.addPolyInfos(
            scope = viewModelScope,
            newPolyInfo = areaInfo,
            newPolylineInfo = lineInfo
        ) { code ->
            MethodTrace.enter(109533)
            // Loading is dismissed before either outcome is handled, so a failure shows the toast
            // without the spinner.
            updateBaseUIState(dismissLoading = true)
            if (code == 0) {
                sendViewModelEvent(ScheduleState.Failure)
            } else {
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(code))
            }
            MethodTrace.exit(109533)
        }
        MethodTrace.exit(109552)
    }

    fun sendViewModelEvent(event: ScheduleState) {
        MethodTrace.enter(109550)
        // Each event gets its own coroutine, so callers on any thread return at once while the
        // emit suspends for collectors.
        viewModelScope.launch {
            MethodTrace.enter(109535)
            eventFlow.emit(event)
            MethodTrace.exit(109535)
        }
        MethodTrace.exit(109550)
    }

    fun setFullFrame(fullFrame: Boolean) {
        this.fullFrame = fullFrame
    }

    fun setAreaInfo(areaInfo: PolyInfo) {
        MethodTrace.enter(109540)
        this.areaInfo = areaInfo
        MethodTrace.exit(109540)
    }

    fun setRegionIndex(regionIndex: Int) {
        this.regionIndex = regionIndex
    }

    fun setLineInfo(lineInfo: PolyInfo) {
        MethodTrace.enter(109541)
        this.lineInfo = lineInfo
        MethodTrace.exit(109541)
    }

    /**
     * 设置绘制的区域坐标点
     */
    fun setAreaPoints(areaPoints: List<Point>) {
        MethodTrace.enter(109553)
        // Keeps the current id so that saving updates the same entry; true marks it as an area,
        // matching the flag used in findOrCreatePolyInfo.
        areaInfo = PolyInfo(
            areaInfo.id, areaPoints, true
        )
        MethodTrace.exit(109553)
    }

    /**
     * 设置绘制的线坐标点
     */
    fun setLinePoints(linePoints: List<Point>, direction: Int) {
        MethodTrace.enter(109554)
        // false marks a line polygon; the integer direction is converted to its name through
        // SettingUtil before it is stored.
        lineInfo = PolyInfo(
            lineInfo.id, linePoints, false,
            SettingUtil.getDirectionName(direction)
        )
        MethodTrace.exit(109554)
    }

    override fun onCleared() {
        MethodTrace.enter(109547)
        super.onCleared()
        // Clears the manager's cache so that the next screen does not reuse polygon lists fetched
        // for this device.
        PolyInfoManager.clearCache()
        MethodTrace.exit(109547)
    }

    init {
        MethodTrace.enter(109539)
        MethodTrace.exit(109539)
    }
}
