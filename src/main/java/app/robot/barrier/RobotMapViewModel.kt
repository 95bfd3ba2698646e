/*
 * Holds the state for a barrier map screen: the map view, the current map, the robot's basic state
 * and cleaning mode, and lists of areas, barriers, forbidden zones, walls and cleaning data. Each
 * kind of data is fetched asynchronously through the robot control manager. Each callback reads
 * the result from the shared robot status, copies it into its list and sets a bit in one of
 * several integer flag LiveData values that observers watch. Readiness comes from mapReady plus
 * three mode bits, which notifyMapStateChange and getMapState turn into a MapEvent for the
 * BarrierView listener. The map manager calls back through onConfigChange2, onMapViewAdded and
 * onPlayerInit, and onCleared cancels any barrier image downloads still tracked.
 */
package app.robot.barrier

import com.jaltatia.tpdownloader.TPDownloadManager
import app.robot.RobotStatus
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import app.res.text.MapEvent
import app.robot.RobotControlManager as RobotManager
import app.robot.RobotMapManager
import app.robot.RobotMapManager.RobotMapListener
import com.jaltatia.log.TPLog
import com.jaltatia.media.RobotMapView
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotexportmodule.bean.RobotBasicStateBean
import com.jaltatia.tprobotexportmodule.bean.RobotCleaningModeBean
import com.jaltatia.tprobotexportmodule.bean.RobotCurrentMapBean
import com.jaltatia.tprobotimplmodule.bean.RobotControlCapability
import com.jaltatia.tprobotimplmodule.bean.RobotMapAreaCleaningInfoBean
import com.jaltatia.tprobotimplmodule.bean.RobotMapAreaInfoBean
import com.jaltatia.tprobotimplmodule.bean.RobotMapBarrierInfoBean
import com.jaltatia.tprobotimplmodule.bean.RobotMapForbidInfoBean
import com.jaltatia.tprobotimplmodule.bean.RobotMapWallInfoBean
import com.jaltatia.tprobotimplmodule.manager.BarrierImageDownloadCallback
import tracelog.MethodTrace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList

/**
 * View model holding the robot map and its configuration
 */
class RobotMapViewModel : BaseUiViewModel(), RobotMapListener {
    /**
     * Speed mode read from the robot manager, written only by refreshDeviceState.
     */
    var deviceState = 0
        private set
    /**
     * Once true, onMapViewAdded ignores new map views unless tryLoadMap has set reloadPending.
     */
    var mapLoaded = false
    // the settings page's map checks the robot's connection first (its fragment argument)
    var needCheckConnection = false
    /**
     * Setting this to true immediately sends MAP_READY, which notifyMapStateChange upgrades to
     * READY when all three mode bits are already set; setting false sends nothing.
     */
    var mapReady = false
        set(value) {
            MethodTrace.enter(79026)
            field = value
            if (value) {
                notifyMapStateChange(MapEvent.MAP_READY)
            }
            MethodTrace.exit(79026)
        }

    /**
     * Set by tryLoadMap and cleared by onMapViewAdded, so that one reload accepts exactly the next
     * map view and a second tryLoadMap call is ignored while it waits.
     */
    private var reloadPending = false
    /**
     * Receives every MapEvent and the map-loaded and refresh signals; when null, those
     * notifications are dropped.
     */
    var listener: BarrierView? = null
    var devId = ""
        set(value) {
            MethodTrace.enter(78993)
            field = value
            MethodTrace.exit(78993)
        }
    // the robot's channel and list type, from the fragment's arguments
    var channelId = -1
    var listType = -1
    var mapIndex = -1
    var modeIndex = -1
    var basicState = RobotBasicStateBean()
        private set
    var cleaningMode = RobotCleaningModeBean()
        private set
    private var cachedIds = ArrayList<Int>()
    private var lastMapId = -1
    private val requestIds = HashSet<Long>()
    /**
     * Holds the downloaded barrier image path after a successful download, or an empty string
     * after a failed one.
     */
    var mapLabel: String = ""
        set(value) {
            MethodTrace.enter(79035)
            field = value
            MethodTrace.exit(79035)
        }

    companion object {
        private val TAG = RobotMapViewModel::class.java.simpleName
    }

    private val _mapViewData = MutableLiveData<RobotMapView?>()
    val mapViewData: LiveData<RobotMapView?>
        get() = _mapViewData

    private val _currentMapData = MutableLiveData<RobotCurrentMapBean?>()
    val currentMapData: LiveData<RobotCurrentMapBean?>
        get() = _currentMapData

    /**
     * Each flag value below is a bit set changed only through updateFlags; for example, area info
     * sets bit 1 here.
     */
    private val _loadFlags = MutableLiveData(0)
    val loadFlags: LiveData<Int>
        get() = _loadFlags

    private val _configFlags = MutableLiveData(0)
    val configFlags: LiveData<Int>
        get() = _configFlags


    private val _playFlags = MutableLiveData(0)
    val playFlags: LiveData<Int>
        get() = _playFlags

    private val _deviceFlags = MutableLiveData(0)
    val deviceFlags: LiveData<Int>
        get() = _deviceFlags

    private val _progress = MutableLiveData<Int>()
    val progressValue: LiveData<Int>
        get() = _progress

    private val playerStatus = MutableLiveData<IPCAppBaseConstants.PlayerAllStatus?>()

    private val _mapFlags = MutableLiveData(0)
    val mapFlags: LiveData<Int>
        get() = _mapFlags

    /**
     * Bits 1, 2 and 4 come from refreshBasicState, refreshCurrentMap and refreshCleaningMode, so
     * the value 7 means all three are loaded.
     */
    private val _modeFlags = MutableLiveData(0)
    val modeFlags: LiveData<Int>
        get() = _modeFlags

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean>
        get() = _loading

    val controlCapability: RobotControlCapability = RobotManager.getRobotCapability()
    val areaInfos: ArrayList<RobotMapAreaInfoBean> = RobotStatus.instance.mapAreas
    /**
     * Read once when the view model is created, so forbidInfos and wallInfos stay bound to this
     * map id even if the current map changes later.
     */
    private val currentMapId = RobotManager.getCurrentMap().mapID
    val forbidInfos = (RobotStatus.instance.forbidZones[currentMapId] ?: arrayListOf())
    val wallInfos: ArrayList<RobotMapWallInfoBean> = (RobotStatus.instance.wallLines[currentMapId] ?: arrayListOf())

    /**
     * Copy-on-write lists, so a reader iterating one of them is not disturbed when a fetch
     * callback clears and refills it.
     */
    val areaList = CopyOnWriteArrayList<RobotMapAreaInfoBean>()

    val barrierList = CopyOnWriteArrayList<RobotMapBarrierInfoBean>()

    val forbidList = CopyOnWriteArrayList<RobotMapForbidInfoBean>()

    val wallList = CopyOnWriteArrayList<RobotMapWallInfoBean>()

    val areaCleaningList = CopyOnWriteArrayList<RobotMapAreaCleaningInfoBean>()
    val cleaningIds = CopyOnWriteArrayList<Int>()

    /**
     * Each updateXxxFlags wrapper forwards to updateFlags with its own LiveData; only the notify
     * default differs, and notify matters only when index is 0.
     */
    fun updateLoadFlags(index: Int, isReset: Boolean = false, notify: Boolean = true) {
        MethodTrace.enter(79124)
        updateFlags(_loadFlags, index, isReset, notify)
        MethodTrace.exit(79124)
    }

    fun updateMapFlags(index: Int, isReset: Boolean = false, notify: Boolean = false) {
        MethodTrace.enter(79118)
        updateFlags(_mapFlags, index, isReset, notify)
        MethodTrace.exit(79118)
    }

    fun updateConfigFlags(index: Int, isReset: Boolean = false, notify: Boolean = true) {
        MethodTrace.enter(79127)
        updateFlags(_configFlags, index, isReset, notify)
        MethodTrace.exit(79127)
    }

    fun updatePlayFlags(index: Int, isReset: Boolean = false, notify: Boolean = true) {
        MethodTrace.enter(79131)
        updateFlags(_playFlags, index, isReset, notify)
        MethodTrace.exit(79131)
    }


    fun updateDeviceFlags(index: Int, isReset: Boolean = false, notify: Boolean = true) {
        MethodTrace.enter(79137)
        updateFlags(_deviceFlags, index, isReset, notify)
        MethodTrace.exit(79137)
    }

    /**
     * Sets or clears the bits in index on target, and writes the value only when it actually
     * changes. For example, flags 5 with index 2 gives 7, and resetting index 4 from 7 gives 3.
     * Index 0 clears everything, leaving 2 when notify is set and bit 2 was set. A null value is
     * left untouched.
     */
    fun updateFlags(
        target: MutableLiveData<Int>,
        index: Int,
        isReset: Boolean,
        notify: Boolean
    ) {
        MethodTrace.enter(79146)
        val flags = target.value
        if (flags != null) {
            if (index == 0) {
                // Index 0 clears all bits, keeping bit 2 when notify is set
                if (notify && flags.and(2) == 2) {
                    target.value = 2
                } else {
                    target.value = 0
                }
            } else {
                // Setting an already set bit, or clearing an already clear one, writes nothing, so
                // observers see no repeated emission.
                if (!isReset && flags.and(index) == 0) {
                    target.value = flags.or(index)
                } else if (isReset && flags.and(index) == index) {
                    target.value = flags.and(index.inv())
                }
            }
        }
        MethodTrace.exit(79146)
    }

    /**
     * Always passes notify false, so updateModeFlags(0) resets the mode bits straight to 0.
     */
    fun updateModeFlags(index: Int, isReset: Boolean = false) {
        MethodTrace.enter(79155)
        updateFlags(_modeFlags, index, isReset, false)
        MethodTrace.exit(79155)
    }

    /**
     * Reloads the three mode inputs; isModeSet becomes true only once all three have set their
     * bits.
     */
    fun refreshAll() {
        MethodTrace.enter(79095)
        refreshCurrentMap()
        refreshBasicState(devId)
        refreshCleaningMode()
        MethodTrace.exit(79095)
    }

    fun bindMapView(mapView: RobotMapView) {
        MethodTrace.enter(79093)
        _mapViewData.value = mapView
        MethodTrace.exit(79093)
    }

    /**
     * Registers this view model with the map manager; its map callbacks arrive through the
     * RobotMapListener overrides below.
     */
    fun subscribeMap() {
        MethodTrace.enter(79173)
        RobotMapManager.initRobotListener(this)
        MethodTrace.exit(79173)
    }

    fun unsubscribeMap() {
        MethodTrace.enter(79183)
        RobotMapManager.removeMapListener(this)
        MethodTrace.exit(79183)
    }

    /**
     * Passes the mode through to the map manager for this listener; a null mode is passed on as
     * is.
     */
    fun notifyMode(mode: Int?) {
        MethodTrace.enter(79182)
        RobotMapManager.updateMapListener(this, mode)
        MethodTrace.exit(79182)
    }

    fun resumeMap() {
        MethodTrace.enter(79185)
        RobotMapManager.startGetMap()
        MethodTrace.exit(79185)
    }

    fun pauseMap() {
        MethodTrace.enter(79186)
        RobotMapManager.stopGetMap()
        MethodTrace.exit(79186)
    }

    fun isRobotFlagSet(): Boolean {
        MethodTrace.enter(79062)
        val result = RobotManager.isAvailable()
        MethodTrace.exit(79062)
        return result
    }

    fun refreshCurrentMap() {
        MethodTrace.enter(79083)
        val currentMap = RobotManager.getCurrentMap()
        // The map is stored and mode bit 2 set only when two successive reads compare equal;
        // refreshBasicState and refreshCleaningMode follow the same pattern with bits 1 and 4.
        if (currentMap == RobotManager.getCurrentMap()) {
            _currentMapData.value = currentMap
            updateModeFlags(2)
        }
        MethodTrace.exit(79083)
    }

    /**
     * It is method that refresh data of BasicState
     *
     * @param devId is device identity string
     */
    fun refreshBasicState(devId: String) {
        // Reads the state for the given id rather than the devId field; refreshAll and reloadAll
        // pass devId.
        MethodTrace.enter(79088)
        val newState = RobotManager.getBasicStateFor(devId)
        if (newState == RobotManager.getBasicStateFor(devId)) {
            basicState = newState
            updateModeFlags(1)
        }
        MethodTrace.exit(79088)
    }

    fun refreshCleaningMode() {
        MethodTrace.enter(79089)
        val newMode = RobotManager.getCleaningMode()
        if (newMode == RobotManager.getCleaningMode()) {
            cleaningMode = newMode
            updateModeFlags(4)
        }
        MethodTrace.exit(79089)
    }

    /**
     * It is method that refresh data of device State
     */
    fun refreshDeviceState() {
        MethodTrace.enter(79091)
        deviceState = RobotManager.getSpeedMode()
        MethodTrace.exit(79091)
    }

    /**
     * The event sent may differ from mapState: MAP_READY or CONFIG_READY becomes READY when
     * mapReady is true and all mode bits are set. Other events, such as LOADING, go out unchanged.
     * Nothing is sent without a listener.
     */
    fun notifyMapStateChange(mapState: MapEvent) {
        MethodTrace.enter(79065)
        TPLog.d(TAG, "notifyMapStateChange mapState $mapState")
        var mState = mapState
        listener?.let { listener ->
            when (mapState) {
                MapEvent.MAP_READY, MapEvent.CONFIG_READY -> {
                    if (mapReady && isModeSet()) {
                        mState = MapEvent.READY
                    }
                }
                else -> {
                }
            }

            listener.onBarrierEvent(mState)
        }
        MethodTrace.exit(79065)
    }

    fun isModeSet(): Boolean {
        MethodTrace.enter(79029)
        // A null flag value counts as not set; only the exact value 7, meaning bits 1, 2 and 4,
        // counts as set.
        val result = _modeFlags.value?.let { it == 7 } ?: false
        MethodTrace.exit(79029)
        return result
    }

    /**
     * Same combination as notifyMapStateChange, but computed on demand: both conditions give
     * READY, one gives MAP_READY or CONFIG_READY, and neither gives LOADING.
     */
    fun getMapState(): MapEvent {
        MethodTrace.enter(79032)
        val result = if (mapReady && isModeSet()) {
            MapEvent.READY
        } else if (mapReady) {
            MapEvent.MAP_READY
        } else if (isModeSet()) {
            MapEvent.CONFIG_READY
        } else {
            MapEvent.LOADING
        }
        MethodTrace.exit(79032)
        return result
    }

    /**
     * Clears the five data flag sets; with needNotify true, each keeps bit 2 if it was already
     * set, as updateFlags does for index 0.
     */
    fun resetFlags(needNotify: Boolean) {
        MethodTrace.enter(79167)
        updateLoadFlags(0, notify = needNotify)
        updateMapFlags(0, notify = needNotify)
        updateConfigFlags(0, notify = needNotify)
        updatePlayFlags(0, notify = needNotify)
        updateDeviceFlags(0, notify = needNotify)
        MethodTrace.exit(79167)
    }

    /**
     * Each setter below replaces its list with the given items, then sets bit 1 in its own flag
     * set, a different flag set for each kind of data.
     */
    fun setAreaInfo(infos: ArrayList<RobotMapAreaInfoBean>) {
        MethodTrace.enter(79069)
        areaList.clear()
        areaList.addAll(infos)
        updateLoadFlags(1)
        MethodTrace.exit(79069)
    }

    fun setBarrierInfo(infos: ArrayList<RobotMapBarrierInfoBean>) {
        MethodTrace.enter(79071)
        barrierList.clear()
        barrierList.addAll(infos)
        updateConfigFlags(1)
        MethodTrace.exit(79071)
    }

    fun setForbidInfo(infos: ArrayList<RobotMapForbidInfoBean>) {
        MethodTrace.enter(79076)
        forbidList.clear()
        forbidList.addAll(infos)
        updatePlayFlags(1)
        MethodTrace.exit(79076)
    }

    fun setWallInfo(infos: ArrayList<RobotMapWallInfoBean>) {
        MethodTrace.enter(79079)
        wallList.clear()
        wallList.addAll(infos)
        updateDeviceFlags(1)
        MethodTrace.exit(79079)
    }

    /**
     * The type code picks which data to reload for the current map. With no current map the id
     * defaults to -3 and no per-map load runs. Id -1 skips area and cleaning loads but still
     * allows the wall, forbid and barrier cases. Types 4 and 7 reach the listener whatever the map
     * id.
     */
    override fun onConfigChange2(type: Int, configId: Int) {
        MethodTrace.enter(79214)
        val mapId = _currentMapData.value?.mapID ?: -3
        if (mapId >= -1) {
            if (mapId >= 0) {
                // 1: area, 9: area cleaning, 11: cleaning order
                when (type) {
                    1 -> if (mapId == configId) {
                        loadAreaInfo(mapId)
                    }
                    9 -> loadCleaningAreas(mapId)
                    11 -> loadCleaningIds(mapId)
                }
            }
            // 0: wall, 2: forbid, 3: barrier
            when (type) {
                0 -> if (mapId == configId) {
                    loadWallInfo(mapId)
                }
                2 -> if (mapId == configId) {
                    loadForbidInfo(mapId)
                }
                3 -> loadBarrierInfo(mapId)
            }
        }
        // These two types are handled even when no current map is known.
        when(type) {
            4 -> {
                listener?.onMapLoaded()
            }
            7 -> {
                listener?.onRefresh()
            }
        }
        MethodTrace.exit(79214)
    }

    override fun onMapViewAdded(mapView: RobotMapView) {
        MethodTrace.enter(79196)
        // Once a map is loaded, a new view is taken only while a reload is pending; an ignored
        // view also leaves the loading state untouched.
        if (mapLoaded && !reloadPending) {
            MethodTrace.exit(79196)
            return
        } else {
            _mapViewData.value = mapView
            reloadPending = false
        }
        _loading.value = false
        MethodTrace.exit(79196)

    }

    /**
     * The LOADING event goes out only if a map view is already bound, while the loading indicator
     * is set in every case.
     */
    override fun onPlayerInit() {
        MethodTrace.enter(79190)
        mapViewData.value?.run {
            notifyMapStateChange(MapEvent.LOADING)
        }
        _loading.value = true
        MethodTrace.exit(79190)
    }

    /**
     * Tells the listener the screen is loading, then clears all flags quietly and resets mapReady,
     * so readiness must be rebuilt from fresh data. Only basic state and cleaning mode are reread
     * here, so isModeSet stays false until refreshCurrentMap sets bit 2. With isForce, all map
     * configuration and the clean status are fetched as well.
     */
    fun reloadAll(isForce: Boolean) {
        MethodTrace.enter(79160)
        notifyMapStateChange(MapEvent.LOADING)
        resetFlags(false)
        updateModeFlags(0)
        mapReady = false
        refreshBasicState(devId)
        refreshCleaningMode()
        if (isForce) {
            loadAllMapInfo()
            loadCleanStatus()
        }
        MethodTrace.exit(79160)
    }

    fun tryLoadMap() {
        MethodTrace.enter(79178)
        // Runs only after a first map has loaded and when no reload is waiting; otherwise it
        // returns without doing anything.
        if (reloadPending || !mapLoaded) {
            MethodTrace.exit(79178)
            return
        }
        reloadPending = true
        subscribeMap()

        MethodTrace.exit(79178)
    }

    /**
     * Triggers a task to get map configuration
     *
     * @param mapId is the current map index
     */
    fun loadAreaInfo(mapId: Int) {
        // On success, the result is read from the shared robot status rather than passed in, so
        // the callback assumes the fetch has already stored it there. The barrier, forbid and wall
        // loaders below work the same way, and any failure only shows a toast built from the
        // response code.
        MethodTrace.enter(79099)
        RobotManager.fetchAreaInfo(
            viewModelScope,
            mapId,
            object : RobotControlCallback {
                override fun onRequest() {
                }

                override fun onFinish(responseCode: Int) {
                    MethodTrace.enter(78836)
                    if (responseCode != 0) {
                        updateBaseUIState(
                            toastMessage = TPNetworkContext.getErrorMessage(responseCode)
                        )
                    } else {
                        setAreaInfo(RobotStatus.instance.mapAreas)
                    }
                    MethodTrace.exit(78836)
                }
            })
        MethodTrace.exit(79099)
    }

    fun loadBarrierInfo(mapId: Int) {
        MethodTrace.enter(79102)
        RobotManager.fetchBarrierInfo(
            viewModelScope,
            mapId,
            object : RobotControlCallback {
                override fun onRequest() {
                }

                override fun onFinish(responseCode: Int) {
                    MethodTrace.enter(78842)
                    if (responseCode != 0) {
                        updateBaseUIState(
                            toastMessage = TPNetworkContext.getErrorMessage(responseCode)
                        )
                    } else {
                        setBarrierInfo(RobotStatus.instance.barriers)
                    }
                    MethodTrace.exit(78842)
                }
            })
        MethodTrace.exit(79102)
    }

    fun loadForbidInfo(mapId: Int) {
        MethodTrace.enter(79106)
        RobotManager.fetchForbidInfo(
            viewModelScope,
            mapId,
            object : RobotControlCallback {
                override fun onRequest() {
                }

                override fun onFinish(responseCode: Int) {
                    MethodTrace.enter(78877)
                    if (responseCode != 0) {
                        updateBaseUIState(
                            toastMessage = TPNetworkContext.getErrorMessage(responseCode)
                        )
                    } else {
                        // A map with no stored forbidden zones gives an empty list, which still
                        // sets the play flag bit.
                        setForbidInfo((RobotStatus.instance.forbidZones[mapId] ?: arrayListOf()))
                    }
                    MethodTrace.exit(78877)
                }
            })
        MethodTrace.exit(79106)
    }

    fun loadWallInfo(mapId: Int) {
        MethodTrace.enter(79108)
        RobotManager.fetchWallInfo(
            viewModelScope,
            mapId,
            object : RobotControlCallback {
                override fun onRequest() {
                }

                override fun onFinish(responseCode: Int) {
                    MethodTrace.enter(78903)
                    if (responseCode != 0) {
                        updateBaseUIState(
                            toastMessage = TPNetworkContext.getErrorMessage(responseCode)
                        )
                    } else {
                        setWallInfo((RobotStatus.instance.wallLines[mapId] ?: arrayListOf()))
                    }
                    MethodTrace.exit(78903)
                }
            })
        MethodTrace.exit(79108)
    }

    fun loadCleaningAreas(mapId: Int) {
        MethodTrace.enter(79112)
        RobotManager.fetchCleaningAreas(
            viewModelScope,
            mapId,
            object : RobotControlCallback {
                override fun onRequest() {
                }

                override fun onFinish(responseCode: Int) {
                    MethodTrace.enter(78830)
                    if (responseCode != 0) {
                        updateBaseUIState(
                            toastMessage = TPNetworkContext.getErrorMessage(responseCode)
                        )
                    } else {
                        areaCleaningList.clear()
                        areaCleaningList.addAll(RobotStatus.instance.areaCleaningInfos)
                    }
                    // The map flag bit is set whether or not the fetch succeeded, so it marks that
                    // the request finished, not that the data is valid; loadCleaningIds does the
                    // same with bit 2.
                    updateMapFlags(1)
                    MethodTrace.exit(78830)
                }
            })
        MethodTrace.exit(79112)
    }

    fun loadCleaningIds(mapId: Int) {
        MethodTrace.enter(79114)
        RobotManager.fetchCleaningIds(
            viewModelScope,
            mapId,
            object : RobotControlCallback {
                override fun onRequest() {
                }

                override fun onFinish(responseCode: Int) {
                    MethodTrace.enter(78853)
                    if (responseCode != 0) {
                        updateBaseUIState(
                            toastMessage = TPNetworkContext.getErrorMessage(responseCode)
                        )
                    } else {
                        cleaningIds.clear()
                        cleaningIds.addAll(RobotManager.getCleanOrderList())
                    }
                    updateMapFlags(2)
                    MethodTrace.exit(78853)
                }
            })
        MethodTrace.exit(79114)
    }

    fun loadAllMapInfo() {
        MethodTrace.enter(79115)
        RobotManager.fetchAllMapInfo(
            viewModelScope,
            object : RobotControlCallback {
                override fun onRequest() {
                }

                override fun onFinish(responseCode: Int) {
                    MethodTrace.enter(78821)
                    if (responseCode != 0) {
                        updateBaseUIState(
                            toastMessage = TPNetworkContext.getErrorMessage(responseCode)
                        )
                    } else {
                        // Reuses the config change handler, in the order area, wall, forbid,
                        // barrier, so each load depends on _currentMapData holding a map id.
                        val mapId = RobotManager.getCurrentMap().mapID
                        onConfigChange2(1, mapId)
                        onConfigChange2(0, mapId)
                        onConfigChange2(2, mapId)
                        onConfigChange2(3, mapId)
                    }
                    MethodTrace.exit(78821)
                }
            })
        MethodTrace.exit(79115)
    }

    /**
     * A successful clean status fetch sets bit 4 of the config flags; a failure leaves them
     * unchanged.
     */
    fun loadCleanStatus() {
        MethodTrace.enter(79104)
        RobotManager.fetchCleanStatus(
            viewModelScope,
            object : RobotControlCallback {
                override fun onRequest() {
                }

                override fun onFinish(responseCode: Int) {
                    MethodTrace.enter(78801)
                    if (responseCode != 0) {
                        updateBaseUIState(
                            toastMessage = TPNetworkContext.getErrorMessage(responseCode)
                        )
                    } else {
                        updateConfigFlags(4)
                    }
                    MethodTrace.exit(78801)
                }
            })
        MethodTrace.exit(79104)
    }

    /**
     * Tracks the download's request id so that onCleared can cancel it; a negative id is never
     * tracked.
     */
    fun requestBarrierImage(imageId: String) {
        MethodTrace.enter(79110)
        var requestId = -1L
        requestId = RobotManager.downloadBarrierImage(
            viewModelScope,
            imageId,
            object : BarrierImageDownloadCallback {
                override fun onRequest() {
                }

                override fun onFinish(responseCode: Int, mapPath: String?) {
                    MethodTrace.enter(78796)
                    // The result is posted to the main dispatcher, which runs it later rather than
                    // inline, and LiveData values are set there. By then requestId has normally
                    // been assigned, so the matching id is removed.
                    viewModelScope.launch(Dispatchers.Main) {
                        requestIds.remove(requestId)
                        if (responseCode == 0) {
                            if (mapPath != null) {
                                mapLabel = mapPath
                            }
                            _progress.value = 1
                        } else {
                            mapLabel = ""
                            _progress.value = 0
                        }
                    }
                    MethodTrace.exit(78796)
                }
            })
        if (requestId >= 0) {
            requestIds.add(requestId)
        }
        MethodTrace.exit(79110)
    }

    override fun onCleared() {
        MethodTrace.enter(79097)
        super.onCleared()
        // Cancels every download still listed in requestIds; finished downloads have already
        // removed their own ids.
        TPDownloadManager.cancelRobotMapRequests(requestIds)
        MethodTrace.exit(79097)
    }

    /**
     * A missing current robot counts as offline.
     */
    fun isDeviceOnline(): Boolean {
        MethodTrace.enter(79022)
        val bool = RobotManager.getCurrentRobot()?.isOnline ?: false
        MethodTrace.exit(79022)
        return bool
    }
}
