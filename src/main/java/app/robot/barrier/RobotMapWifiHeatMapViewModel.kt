/*
 * Drives a Wi-Fi heat-map screen: it downloads two map frames, the heat-map frame and the robot's
 * own map frame, turns them into a grid of heat values and answers point queries against that
 * grid. reqDownloadRobotMap starts both downloads and keeps their request IDs in pendingRequestIds
 * until each finishes. As each frame arrives it sets its own bit in mapFlags, so observers can
 * tell when both frames are present. computeHeatMap must run before queryWifiPoint, because the
 * query reads the values it caches. Downloads still pending are cancelled by ID when the
 * view-model is cleared.
 */
package app.robot.barrier

import com.jaltatia.tpdownloader.TPDownloadManager
import app.robot.RobotStatus
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import app.robot.RobotControlManager
import com.jaltatia.media.common.MapFrameBean
import com.jaltatia.media.common.PathFrameBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.RobotControlCapability
import com.jaltatia.tprobotimplmodule.bean.RobotWifiMapInfoBean
import com.jaltatia.tprobotimplmodule.bean.RobotWifiMapPointReflectBean
import com.jaltatia.tprobotimplmodule.manager.RobotManagerContext
import com.jaltatia.tprobotimplmodule.manager.RobotMapDownloadCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tracelog.MethodTrace
import kotlin.math.abs

class RobotMapWifiHeatMapViewModel : BaseUiViewModel() {

    companion object {
        /**
         * Passing this to applyMapFlag resets every bit to zero rather than changing a single bit.
         */
        const val MAP_FRAME_FLAG_CLEAR: Int = 0

        // Set once the heat-map frame has been downloaded
        const val MAP_FRAME_FLAG_IS_HEAT_MAP: Int = 0x01

        /**
         * Set once the robot's own map frame has been downloaded and stored in robotMapFrame.
         */
        const val MAP_FRAME_FLAG_IS_ROBOT_MAP: Int = 0x02
    }

    var devId = ""
        set(value) {
            MethodTrace.enter(79457)
            field = value
            MethodTrace.exit(79457)
        }

    var mapIndex = -1
    var floorIndex = -1

    /**
     * Written by the robot-map download but not published as LiveData; observers learn that it is
     * ready from the robot-map bit in mapFlags.
     */
    var robotMapFrame: MapFrameBean? = null

    /**
     * IDs of downloads started by reqDownloadRobotMap that have not finished yet: each is added
     * after its download starts and removed in that download's onFinish on the main dispatcher.
     */
    private val pendingRequestIds = HashSet<Long>()

    private val mutableHeatMapFrame = MutableLiveData<MapFrameBean?>()
    val heatMapFrame: LiveData<MapFrameBean?>
        get() = mutableHeatMapFrame

    /**
     * Starts at 0, so neither frame counts as downloaded. It is never null from the start, which
     * applyMapFlag requires before it changes anything.
     */
    private val mutableMapFlags = MutableLiveData(0)
    val mapFlags: LiveData<Int>
        get() = mutableMapFlags

    private val mutableWifiMapInfo = MutableLiveData<RobotWifiMapInfoBean?>()

    val wifiMapInfo: LiveData<RobotWifiMapInfoBean?>
        get() = mutableWifiMapInfo

    /**
     * A loading indicator is shown while the mode is set; nothing from a successful call is
     * stored.
     */
    fun setHeatMapMode(mode: Int) {
        MethodTrace.enter(79538)
        RobotControlManager.setHeatMapMode(viewModelScope, mode, object : RobotControlCallback {
            override fun onRequest() {
                MethodTrace.enter(79250)
                updateBaseUIState(loadingMessage = "")
                MethodTrace.exit(79250)
            }

            override fun onFinish(errorCode: Int) {
                MethodTrace.enter(79258)
                updateBaseUIState(dismissLoading = true)
                if (errorCode != 0) {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                }
                MethodTrace.exit(79258)
            }
        })
        MethodTrace.exit(79538)
    }

    /**
     * Heat values cached by the last computeHeatMap call; queryWifiPoint returns null while this
     * is null.
     */
    private var heatValues: FloatArray? = null
    /**
     * Delegates the grid computation, keeps the second element of the result for later point
     * queries and returns the whole triple unchanged.
     */
    fun computeHeatMap(
        heatMapFrameBean: MapFrameBean,
        robotMapFrameBean: MapFrameBean,
        rows: Int,
        cols: Int
    ): Triple<Pair<Int, Int>, FloatArray?, IntArray> {
        MethodTrace.enter(79481)
        val wifiHeatMap = RobotManagerContext
            .getWifiHeatMap(heatMapFrameBean, robotMapFrameBean, rows, cols)
        heatValues = wifiHeatMap.second
        MethodTrace.exit(79481)
        return wifiHeatMap
    }

    /**
     * Fetched anew from RobotControlManager on every read; nothing is cached.
     */
    val controlCapability: RobotControlCapability get() {
        MethodTrace.enter(79462)
        val robotCapability = RobotControlManager.getRobotCapability()
        MethodTrace.exit(79462)
        return robotCapability
    }

    /**
     * Maps a view coordinate to a fractional heat-grid position, looks up the Wi-Fi point there
     * and converts the answer back to view coordinates and signal units. It returns null when the
     * frame, a usable grid or the cached values are missing, when the point lies outside the heat
     * map, or when the level is -1.
     */
    fun queryWifiPoint(
        rows: Int, cols: Int,
        x: Int, y: Int
    ): RobotWifiMapPointReflectBean? {
        MethodTrace.enter(79520)
        val heatMapFrameBean = heatMapFrame.value
        // Grid sizes of 1 or less are rejected because the reverse mapping below divides by rows -
        // 1 and cols - 1.
        if (heatMapFrameBean == null || rows <= 1 || cols <= 1) {
            MethodTrace.exit(79520)
            return null
        }
        val viewWidth = heatMapFrameBean.width
        val viewHeight = heatMapFrameBean.height

        // Likewise, a width or height of 1 or less would make the divisor viewWidth - 1 or
        // viewHeight - 1 zero or negative.
        if (viewWidth <= 1 || viewHeight <= 1) {
            MethodTrace.exit(79520)
            return null
        }

        // Shifts the coordinate into the frame's own origin so the bounds check and scaling work
        // in frame pixels.
        val heatMapX: Int = x - heatMapFrameBean.offsetX
        val heatMapY = y - heatMapFrameBean.offsetY

        if (heatMapX < 0 || heatMapX >= viewWidth || heatMapY < 0 || heatMapY >= viewHeight) {
            MethodTrace.exit(79520)
            return null
        }

        // Scales the pixel position to a fractional grid position, x by rows and y by cols.
        // Example: viewWidth 101, rows 11 and heatMapX 50 give 50 * 10 / 100 = 5.0.
        val currentRectXLeft = heatMapX * (rows - 1)/ (viewWidth - 1).toFloat()
        val currentRectYLeft = heatMapY * (cols - 1)/ (viewHeight - 1).toFloat()
        val values = heatValues
        if (values == null) {
            MethodTrace.exit(79520)
            return null
        }

        // Ranges from the capability are used only when they hold exactly two values; otherwise
        // the defaults apply.
        val realWifiInfo = controlCapability
        val wifiMapRange =
            if (realWifiInfo.wifiMapRssiRange.size == 2) realWifiInfo.wifiMapRssiRange
            else RobotControlCapability.DEFAULT_WIFI_MAP_RSSI_RANGE
        val wifiMapSignalRange =
            if (realWifiInfo.wifiMapSignalRange.size == 2) realWifiInfo.wifiMapSignalRange
            else RobotControlCapability.DEFAULT_WIFI_MAP_SIGNAL_RANGE
        val rawResult = RobotManagerContext.pointWifiHeatMap(
            rows, cols, values,
            currentRectXLeft, currentRectYLeft, wifiMapSignalRange
        )
        // A level of -1 yields null; a null result falls through and is returned as null as well.
        if (rawResult != null && rawResult.level == -1) {
            MethodTrace.exit(79520)
            return null
        }
        // peakValue arrives as a percentage and is rescaled into the RSSI range: for the range
        // [-90, -30] the length is 60, so a peak of 50 becomes 60 * 50 / 100 + -90 = -60.
        val intervalLen = abs(wifiMapRange[1] - wifiMapRange[0])
        rawResult?.apply {
            peakValue = (intervalLen.toFloat() * peakValue / 100F + wifiMapRange[0])
        }

        rawResult?.apply {
            // Reverses the earlier scaling and adds back the offset, so the peak is returned in
            // view coordinates: grid x 5 with viewWidth 101, rows 11 and offsetX 20 gives 5 * 100
            // / 10 + 20 = 70.
            peakPointX = (peakPointX.toFloat() * (viewWidth - 1).toFloat() / (rows - 1).toFloat() + heatMapFrameBean.offsetX)
        }
        rawResult?.apply {
            peakPointY = (peakPointY.toFloat() * (viewHeight - 1).toFloat() / (cols - 1).toFloat() + heatMapFrameBean.offsetY)
        }

        MethodTrace.exit(79520)
        return rawResult
    }

    /**
     * Starts the heat-map download and the robot-map download without waiting for either; each
     * callback sets only its own flag bit, so the order in which they finish does not matter for
     * mapFlags.
     */
    fun reqDownloadRobotMap(heatMapMode: Int) {
        MethodTrace.enter(79534)
        var currentId = -1L
        currentId = RobotControlManager.downloadCurrentMap(
            viewModelScope, heatMapMode,
            false, object : RobotMapDownloadCallback {
                override fun onRequest() {
                    MethodTrace.enter(79321)
                    updateBaseUIState(loadingMessage = "")
                    MethodTrace.exit(79321)
                }

                override fun onFinish(
                    errorCode: Int,
                    mapFrameBean: MapFrameBean?,
                    pathFrameBean: PathFrameBean?
                ) {
                    MethodTrace.enter(79326)
                    // The result is applied on the main dispatcher because LiveData.value may only
                    // be set on the main thread.
                    viewModelScope.launch(Dispatchers.Main) {
                        pendingRequestIds.remove(currentId)
                        updateBaseUIState(dismissLoading = true)
                        if (errorCode == 0) {
                            mutableHeatMapFrame.value = mapFrameBean
                            val flags = mutableMapFlags.value
                            // If the heat-map bit is already set, the unchanged flags are posted
                            // again so observers are told about the new frame; otherwise the bit
                            // is added.
                            if (flags != null && flags and MAP_FRAME_FLAG_IS_HEAT_MAP == MAP_FRAME_FLAG_IS_HEAT_MAP) {
                                mutableMapFlags.value = flags
                            } else {
                                applyMapFlag(mutableMapFlags, MAP_FRAME_FLAG_IS_HEAT_MAP, false)
                            }
                        } else {
                            updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                        }
                    }
                    MethodTrace.exit(79326)
                }
            })
        // A negative ID means no request was registered, so there is nothing to track or cancel.
        if (currentId >= 0) {
            pendingRequestIds.add(currentId)
        }
        var robotMapRequestId = -1L
        robotMapRequestId = RobotControlManager.downloadMapByType(
            viewModelScope, heatMapMode,
            object : RobotMapDownloadCallback {
                override fun onRequest() {
                    MethodTrace.enter(79377)
                    updateBaseUIState(loadingMessage = "")
                    MethodTrace.exit(79377)
                }

                override fun onFinish(
                    errorCode: Int,
                    mapFrameBean: MapFrameBean?,
                    pathFrameBean: PathFrameBean?
                ) {
                    MethodTrace.enter(79385)
                    viewModelScope.launch(Dispatchers.Main) {

                        pendingRequestIds.remove(robotMapRequestId)
                        updateBaseUIState(dismissLoading = true)
                        if (errorCode == 0) {
                            robotMapFrame = mapFrameBean
                            val flags = mutableMapFlags.value
                            // Uses the same post-again-or-set logic as the heat-map branch,
                            // applied to the robot-map bit.
                            if (flags != null && flags and MAP_FRAME_FLAG_IS_ROBOT_MAP == MAP_FRAME_FLAG_IS_ROBOT_MAP) {
                                mutableMapFlags.value = flags
                            } else {
                                applyMapFlag(mutableMapFlags, MAP_FRAME_FLAG_IS_ROBOT_MAP, false)
                            }
                        } else {
                            updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                        }
                    }
                    MethodTrace.exit(79385)
                }
            })
        if (robotMapRequestId >= 0) {
            pendingRequestIds.add(robotMapRequestId)
        }
        MethodTrace.exit(79534)
    }

    /**
     * Switches to the given map and, on success, publishes the Wi-Fi map info read from
     * RobotStatus.
     */
    fun refreshWifiMap(mapId: Int) {
        MethodTrace.enter(79557)
        RobotControlManager.switchMap(viewModelScope, mapId, object : RobotControlCallback {
            override fun onRequest() {
                MethodTrace.enter(79409)
                updateBaseUIState(loadingMessage = "")
                MethodTrace.exit(79409)
            }

            override fun onFinish(errorCode: Int) {
                MethodTrace.enter(79416)
                updateBaseUIState(dismissLoading = true)
                if (errorCode == 0) {
                    mutableWifiMapInfo.value = RobotStatus.instance.wifiMapInfo
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                }
                MethodTrace.exit(79416)
            }
        })
        MethodTrace.exit(79557)
    }


    /**
     * Changes the value only when it is non-null. Setting: origin 0x01 with flag 0x02 gives 0x03,
     * and a bit already set is left alone. Reversing: origin 0x03 with flag 0x01 gives inv(0x01)
     * and 0x03 = 0x02, and a bit that is not set is left alone.
     */
    private fun applyMapFlag(mutableLiveData: MutableLiveData<Int>, flag: Int, isReverse: Boolean) {
        MethodTrace.enter(79553)
        val origin = mutableLiveData.value
        if (origin != null) {
            if (flag == MAP_FRAME_FLAG_CLEAR) {
                mutableLiveData.value = MAP_FRAME_FLAG_CLEAR
            } else if (!isReverse && origin and flag == MAP_FRAME_FLAG_CLEAR) {
                mutableLiveData.value = flag or origin
            } else if (isReverse && origin and flag == flag) {
                mutableLiveData.value = flag.inv() and origin
            }
        }
        MethodTrace.exit(79553)
    }


    override fun onCleared() {
        MethodTrace.enter(79523)
        super.onCleared()
        // Hands the IDs of downloads that have not finished to the download manager for
        // cancellation.
        TPDownloadManager.cancelRobotMapRequests(pendingRequestIds)
        MethodTrace.exit(79523)
    }
}
