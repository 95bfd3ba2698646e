/*
 * Backs a robot map management screen. It reads the current map, basic state and cleaning mode
 * from RobotControlManager, turns the map IDs into a LiveData list of RobotMapManageBean entries,
 * and starts one download per map, merging each result back into its entry. Map actions go through
 * RobotControlManager with callbacks that drive LiveData status values and the base UI loading and
 * toast state. A switch is confirmed in two steps: setCurrentMap stores the requested ID, and the
 * next loadCurrentMap that reports that ID publishes the switched state. Download task IDs are
 * tracked so onCleared can cancel the ones still running and remove the map listener.
 */
package app.robot.barrier

import com.jaltatia.tpdownloader.TPDownloadManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import app.resid.ResourceIds
import app.robot.RobotControlManager
import app.robot.RobotMapManager
import tracelog.MethodTrace
import com.jaltatia.media.RobotMapView
import com.jaltatia.media.common.MapFrameBean
import com.jaltatia.media.common.PathFrameBean
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotexportmodule.bean.RobotBasicStateBean
import com.jaltatia.tprobotexportmodule.bean.RobotCleaningModeBean
import com.jaltatia.tprobotexportmodule.bean.RobotCurrentMapBean
import com.jaltatia.tprobotimplmodule.bean.RobotMapManageBean
import com.jaltatia.tprobotimplmodule.manager.RobotMapDownloadCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RobotMapManageViewModel : BaseUiViewModel() {

    /**
     * Written only by loadSupported, so it stays false until that is called.
     */
    var isSupported = false
        private set

    /**
     * IDs of downloads started by downloadMap that have not reported back yet. Each callback
     * removes its own ID, and onCleared cancels whatever remains.
     */
    private val downloadTaskIds = HashSet<Long>()

    var mapName = ""

    // 地图列表
    private val _mapList = MutableLiveData<ArrayList<RobotMapManageBean>>()
    val mapList: LiveData<ArrayList<RobotMapManageBean>>
        get() = _mapList

    // 地图设置请求状态(0:请求中, 1:成功)
    private val _loadState = MutableLiveData<Int>()
    val loadState: LiveData<Int>
        get() = _loadState

    // 控制请求状态(0:请求中, 1:成功)
    private val _controlState = MutableLiveData<Int>()
    val controlState: LiveData<Int>
        get() = _controlState

    // 地图数量状态
    private val _mapCountState = MutableLiveData<Int>()
    /**
     * Holds 0 after a successful delete and becomes 1 when loadCurrentMap then sees no map names.
     * No other value is written in this class.
     */
    val mapCountState: LiveData<Int>
        get() = _mapCountState

    // 切换地图状态(0:请求中, 1:已切换)
    private val _mapSwitched = MutableLiveData<Int>()
    val mapSwitched: LiveData<Int>
        get() = _mapSwitched

    // 最近一次下载结果更新的地图
    private val _selectedMap = MutableLiveData<RobotMapManageBean>()
    /**
     * Receives a copy of the entry, so observers get a new object even though the entry inside the
     * list was changed in place.
     */
    val selectedMap: LiveData<RobotMapManageBean>
        get() = _selectedMap

    // 地图标志位(mapID->flags)
    private val _mapFlagsById = MutableLiveData<MutableMap<Int, Int>?>()
    /**
     * Null until the first non-zero updateMapFlag call, and null again after updateMapFlag(0).
     * Otherwise it holds a bit set accumulated per map ID.
     */
    val mapFlagsById: LiveData<MutableMap<Int, Int>?>
        get() = _mapFlagsById

    /**
     * Turns map configuration events into flag bits. It is removed from RobotMapManager in
     * onCleared and is also passed to updateMapListener by clearMapListener.
     */
    private val mapCallback = object : RobotMapManager.RobotMapListener {
        override fun onPlayerInit() {}

        override fun onConfigChange2(flags: Int, mapID: Int) {
            MethodTrace.enter(78353)
            // IDs below -1 are ignored. Event flags 0 and 2 set bits 2 and 4 for any accepted ID,
            // including -1, while flag 1 sets bit 1 only for a non-negative ID. Other flag values
            // do nothing.
            if (mapID >= -1) {
                when (flags) {
                    0 -> updateMapFlag(2, mapID)
                    1 -> mapID.takeIf { it >= 0 }?.let { updateMapFlag(1, it) }
                    2 -> updateMapFlag(4, mapID)
                }
            }
            MethodTrace.exit(78353)
        }

        override fun onMapViewAdded(view: RobotMapView) {
            MethodTrace.enter(78345)
            MethodTrace.exit(78345)
        }
    }

    /**
     * currentMap, basicState and cleaningMode start as default beans and are replaced only by
     * their load methods.
     */
    var currentMap = RobotCurrentMapBean()
        private set

    var basicState = RobotBasicStateBean()
        private set

    var cleaningMode = RobotCleaningModeBean()
        private set

    // 切换成功后等待更新的地图ID
    private var pendingMapId: Int? = null

    /**
     * Rebuilds the whole list from allMapID, keeping IDs above zero in their given order. The
     * download result and failure mark are carried over from the previous entry with the same ID,
     * so a refresh does not discard maps already fetched. A missing name or update time becomes an
     * empty string. Example: the old list holds map 3 as downloaded and the new IDs are [0, 3, 7];
     * the new list has 3 with its old download and 7 with none.
     */
    fun refreshMapList(currentMapBean: RobotCurrentMapBean) {
        MethodTrace.enter(78628)
        val mapIDList = currentMapBean.allMapID
        val newList = ArrayList<RobotMapManageBean>()
        for (id in mapIDList) {
            // 地图id有效时才添加到列表内
            if (id > 0) {
                val oldBean = _mapList.value?.find { it.mapID == id }
                val robotMapManageBean = RobotMapManageBean(
                    id,
                    currentMapBean.allMapName[id] ?: "",
                    currentMapBean.allUpdateTime[id]?.let { time ->
                        BaseApplication.getInstance().getString(
                            ResourceIds.mapUpdateTimeFormat,
                            currentMapBean.formatTime(time)
                        )
                    } ?: "",
                    oldBean?.mapDownload,
                    oldBean?.reqMapFailed ?: false
                )
                newList.add(robotMapManageBean)
            }
        }
        // Assigned through value, so this must run on the main thread.
        _mapList.value = newList
        MethodTrace.exit(78628)
    }

    init {
        MethodTrace.enter(78529)
        MethodTrace.exit(78529)
    }

    fun loadSupported() {
        MethodTrace.enter(78608)
        isSupported = RobotControlManager.isCornerFlagEnabled()
        MethodTrace.exit(78608)
    }

    fun loadBasicState(devID: String) {
        MethodTrace.enter(78606)
        basicState = RobotControlManager.getBasicStateFor(devID)
        MethodTrace.exit(78606)
    }

    fun loadCleaningMode() {
        MethodTrace.enter(78610)
        cleaningMode = RobotControlManager.getCleaningMode()
        MethodTrace.exit(78610)
    }

    fun loadCurrentMap(requestMap: Boolean = true) {
        MethodTrace.enter(78601)
        currentMap = RobotControlManager.getCurrentMap()
        // 判断是否来自预期地图更新
        if (pendingMapId != null && pendingMapId == currentMap.mapID) {
            pendingMapId = null
            _mapSwitched.value = 1
            MethodTrace.exit(78601)
            return
        }
        // 地图名称为空且地图数量状态为0时，更新地图数量状态
        if (currentMap.allMapName.isEmpty() && _mapCountState.value == 0) {
            _mapCountState.value = 1
        }
        refreshMapList(currentMap)
        // Starts one unforced download per map ID, including IDs that refreshMapList skipped. Pass
        // false to refresh the list without downloading.
        if (requestMap) {
            if (currentMap.allMapID.isNotEmpty()) {
                for (mapId in currentMap.allMapID) {
                    downloadMap(mapId)
                }
            }
        }
        MethodTrace.exit(78601)
    }

    fun setControlState(status: Int) {
        MethodTrace.enter(78577)
        _controlState.value = status
        MethodTrace.exit(78577)
    }

    fun setLoadState(state: Int) {
        MethodTrace.enter(78575)
        _loadState.value = state
        MethodTrace.exit(78575)
    }

    /**
     * Flag 0 clears all flags. Any other flag is ORed into the value stored for mapID, and mapID
     * defaults to -3 when not given. Example: map 5 receives flag 2 and then 4, ending at 6; a
     * second 4 leaves 6 unchanged.
     */
    fun updateMapFlag(flag: Int, mapID: Int = -3) {
        MethodTrace.enter(78567)
        if (flag == 0) {
            _mapFlagsById.value = null
            MethodTrace.exit(78567)
            return
        }
        _mapFlagsById.value?.apply {
            val tmpFlag = get(mapID)
            if (tmpFlag != null) {
                if ((flag and tmpFlag) == 0) {
                    put(mapID, tmpFlag or flag)
                }
            } else {
                put(mapID, flag)
            }
            // The same map object is reassigned so that observers are notified, even when the bit
            // was already set.
            _mapFlagsById.value = this
        } ?: let {
            // The first flag creates an insertion-ordered map holding just this entry.
            _mapFlagsById.value = linkedMapOf(mapID to flag)
        }
        MethodTrace.exit(78567)
    }

    fun clearMapListener() {
        MethodTrace.enter(78573)
        RobotMapManager.updateMapListener(mapCallback, null)
        MethodTrace.exit(78573)
    }

    override fun onCleared() {
        MethodTrace.enter(78641)
        super.onCleared()
        RobotMapManager.removeMapListener(mapCallback)
        // Cancels only the downloads whose callbacks have not yet removed their IDs.
        TPDownloadManager.cancelRobotMapRequests(downloadTaskIds)
        MethodTrace.exit(78641)
    }

    /**
     * controlState goes to 0 when the request starts and to 1 on success. On failure it stays at
     * 0, and the loading is dismissed with an error toast.
     */
    fun startMapControl(mapID: Int) {
        MethodTrace.enter(78668)
        RobotControlManager.reqMapControl(
            viewModelScope,
            mapID,
            object : RobotControlCallback {
                override fun onRequest() {
                    MethodTrace.enter(78362)
                    setControlState(0)
                    MethodTrace.exit(78362)
                }

                override fun onFinish(errorCode: Int) {
                    MethodTrace.enter(78366)
                    if (errorCode == 0) {
                        setControlState(1)
                    } else {
                        updateBaseUIState(
                            dismissLoading = true,
                            toastMessage = TPNetworkContext.getErrorMessage(errorCode)
                        )
                    }
                    MethodTrace.exit(78366)
                }
            })
        MethodTrace.exit(78668)
    }

    fun deleteMap(mapID: Int) {
        MethodTrace.enter(78657)
        RobotControlManager.reqMapControl(
            viewModelScope,
            mapID,
            object : RobotControlCallback {
                override fun onRequest() {
                    MethodTrace.enter(78372)
                    // Receives an empty string where renameMap passes its renaming text.
                    updateBaseUIState("")
                    MethodTrace.exit(78372)
                }

                override fun onFinish(errorCode: Int) {
                    MethodTrace.enter(78381)
                    updateBaseUIState(dismissLoading = true)
                    // On success the count state is reset to 0, which lets the next loadCurrentMap
                    // raise it to 1 if no map names remain. Loading is dismissed before either
                    // toast.
                    if (errorCode == 0) {
                        // 触发更新地图数量状态
                        _mapCountState.value = 0
                        updateBaseUIState(
                            toastMessage = BaseApplication.getInstance().getString(ResourceIds.mapDeleteSuccess)
                        )
                    } else {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                    }
                    MethodTrace.exit(78381)
                }
            })
        MethodTrace.exit(78657)
    }

    fun downloadMap(mapID: Int, force: Boolean = false) {
        MethodTrace.enter(78644)
        // Starts at -1, and a negative ID returned by downloadCurrentMap is never added to the
        // tracked set.
        var taskId = -1L
        taskId = RobotControlManager.downloadCurrentMap(viewModelScope,
            mapID,
            force,
            object : RobotMapDownloadCallback {
                override fun onRequest() {}

                override fun onFinish(
                    errorCode: Int,
                    robotMapBean: MapFrameBean?,
                    array: PathFrameBean?
                ) {
                    MethodTrace.enter(78433)
                    // The result is handled on the main dispatcher because it touches LiveData and
                    // the task ID set. On error the map is marked as failed after the toast.
                    viewModelScope.launch(Dispatchers.Main) {
                        downloadTaskIds.remove(taskId)
                        if (errorCode == 0) {
                            updateMapDownload(mapID, robotMapBean)
                        } else {
                            updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                            updateMapDownload(mapID, null)
                        }
                    }
                    MethodTrace.exit(78433)
                }

            })
        if (taskId >= 0) {
            downloadTaskIds.add(taskId)
        }
        MethodTrace.exit(78644)
    }

    /**
     * Looks up the entry by ID in the current list and changes it in place. A frame stores the
     * download and clears the failure mark, while null sets the failure mark and keeps any earlier
     * download. Nothing happens when the ID is not in the list.
     */
    fun updateMapDownload(mapID: Int, robotMapBean: MapFrameBean?) {
        MethodTrace.enter(78639)
        _mapList.value?.find { it.mapID == mapID }?.let {
            if (robotMapBean != null) {
                it.mapDownload = robotMapBean
                it.reqMapFailed = false
            } else {
                it.reqMapFailed = true
            }
            _selectedMap.value = it.copy()
        }
        MethodTrace.exit(78639)
    }

    /**
     * Success does not set mapSwitched to 1 here. Instead it stores the ID so that loadCurrentMap
     * confirms the switch once the robot reports that map.
     */
    fun setCurrentMap(mapID: Int) {
        MethodTrace.enter(78671)
        RobotControlManager.reqSwitchMap(
            viewModelScope,
            mapID,
            object : RobotControlCallback {
                override fun onRequest() {
                    MethodTrace.enter(78440)
                    _mapSwitched.value = 0
                    updateBaseUIState("")
                    MethodTrace.exit(78440)
                }

                override fun onFinish(errorCode: Int) {
                    MethodTrace.enter(78450)
                    updateBaseUIState(dismissLoading = true)
                    if (errorCode == 0) {
                        updateBaseUIState(
                            toastMessage = BaseApplication.getInstance().getString(ResourceIds.mapSwitchSuccess)
                        )
                        pendingMapId = mapID
                    } else {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                    }
                    MethodTrace.exit(78450)
                }

            })
        MethodTrace.exit(78671)
    }

    /**
     * No local name changes here. The list shows a new name only after a later loadCurrentMap
     * rebuilds it.
     */
    fun renameMap(mapID: Int, name: String) {
        MethodTrace.enter(78654)
        RobotControlManager.reqRenameMap(
            viewModelScope,
            mapID,
            name,
            object : RobotControlCallback {
                override fun onRequest() {
                    MethodTrace.enter(78458)
                    updateBaseUIState(BaseApplication.getInstance().getString(ResourceIds.mapRenaming))
                    MethodTrace.exit(78458)
                }

                override fun onFinish(errorCode: Int) {
                    MethodTrace.enter(78463)
                    updateBaseUIState(dismissLoading = true)
                    if (errorCode == 0) {
                        updateBaseUIState(
                            toastMessage = BaseApplication.getInstance().getString(ResourceIds.mapRenameSuccess)
                        )
                    } else {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                    }
                    MethodTrace.exit(78463)
                }

            })
        MethodTrace.exit(78654)
    }

    /**
     * The cleaningMode field is not updated on success; it changes only through loadCleaningMode.
     * Failures show a toast.
     */
    fun updateCleaningMode(cleaningModeBean: RobotCleaningModeBean) {
        MethodTrace.enter(78665)
        RobotControlManager.reqSetCleaningMode(
            viewModelScope,
            cleaningModeBean,
            object : RobotControlCallback {
                override fun onRequest() {
                    MethodTrace.enter(78467)
                    updateBaseUIState("")
                    MethodTrace.exit(78467)
                }

                override fun onFinish(errorCode: Int) {
                    MethodTrace.enter(78472)
                    updateBaseUIState(dismissLoading = true)
                    if (errorCode != 0) {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                    }
                    MethodTrace.exit(78472)
                }
            })
        MethodTrace.exit(78665)
    }

    /**
     * loadState follows the same pattern as controlState in startMapControl: 0 at the start, 1 on
     * success, and unchanged on failure, with an error toast and dismissed loading.
     */
    fun updateMapSetting(fillBlockUpdate: Boolean, eraserMode: Int?) {
        MethodTrace.enter(78661)
        RobotControlManager.reqSetMapSetting(
            viewModelScope,
            fillBlockUpdate,
            eraserMode,
            object : RobotControlCallback {
                override fun onRequest() {
                    MethodTrace.enter(78478)
                    setLoadState(0)
                    MethodTrace.exit(78478)
                }

                override fun onFinish(errorCode: Int) {
                    MethodTrace.enter(78483)
                    if (errorCode == 0) {
                        setLoadState(1)
                    } else {
                        updateBaseUIState(
                            dismissLoading = true,
                            toastMessage = TPNetworkContext.getErrorMessage(errorCode)
                        )
                    }
                    MethodTrace.exit(78483)
                }
            })
        MethodTrace.exit(78661)
    }

    /**
     * Shows nothing when the request starts or succeeds. Only a failure produces a toast.
     */
    fun resetMap() {
        MethodTrace.enter(78674)
        RobotControlManager.reqResetMap(
            viewModelScope,
            1,
            object : RobotControlCallback {
                override fun onRequest() {}

                override fun onFinish(errorCode: Int) {
                    MethodTrace.enter(78490)
                    if (errorCode != 0) {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                    }
                    MethodTrace.exit(78490)
                }
            })
        MethodTrace.exit(78674)
    }

    companion object {
        init {
            MethodTrace.enter(78679)
            MethodTrace.exit(78679)
        }
    }

}
