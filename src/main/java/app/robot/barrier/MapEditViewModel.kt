/*
 * Backs a robot map-editing screen: it loads the partition areas, forbidden zones and virtual
 * walls of a map into LiveData, saves forbidden zones and walls, merges, cuts and renames
 * partitions, and downloads map frames. Each operation hands RobotManager a callback; onRequest
 * shows a loading state or sets a status, and onFinish reads results from the RobotStatus.instance
 * singleton and either publishes them or shows a toast through updateBaseUIState. A successful
 * merge or cut runs checkCutMergeState next, which in turn runs downloadMap, whose callback
 * publishes the frame to mapFrame. cleanAreaStatus is shared by these steps: checkCutMergeState
 * and MapAreaLoadCallback read it to choose merge or cut handling. Download ids kept in taskIds
 * are cancelled in onCleared.
 */
package app.robot.barrier

import com.jaltatia.tpdownloader.TPDownloadManager
import app.robot.RobotStatus
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import app.resid.ResourceIds
import app.robot.RobotControlManager as RobotManager
import com.jaltatia.media.common.MapFrameBean
import com.jaltatia.media.common.PathFrameBean
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotexportmodule.bean.RobotBasicStateBean
import com.jaltatia.tprobotexportmodule.bean.RobotCleaningModeBean
import com.jaltatia.tprobotexportmodule.bean.RobotCurrentMapBean
import com.jaltatia.tprobotimplmodule.bean.RobotControlCapability
import com.jaltatia.tprobotimplmodule.bean.RobotCutMapAreaBean
import com.jaltatia.tprobotimplmodule.bean.RobotMapAreaInfoBean
import com.jaltatia.tprobotimplmodule.bean.RobotMapForbidInfoBean
import com.jaltatia.tprobotimplmodule.bean.RobotMapWallInfoBean
import com.jaltatia.tprobotimplmodule.bean.RobotMergeMapAreaBean
import com.jaltatia.tprobotimplmodule.bean.RobotRenameMapAreaBean
import com.jaltatia.tprobotimplmodule.manager.RobotMapDownloadCallback
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tracelog.MethodTrace

class MapEditViewModel : BaseUiViewModel() {
    /**
     * Ids of map downloads still in flight. downloadMap adds non-negative ids, MapDownloadCallback
     * removes each one when it finishes, and onCleared cancels whatever remains.
     */
    private val taskIds = HashSet<Long>()
    // 分区信息
    private val mapAreas = MutableLiveData<ArrayList<RobotMapAreaInfoBean>>()
    // 禁区信息
    private val forbidAreas = MutableLiveData<ArrayList<RobotMapForbidInfoBean>>()
    // 虚拟墙信息
    private val wallAreas = MutableLiveData<ArrayList<RobotMapWallInfoBean>>()

    /**
     * Set by the screen and read back by checkCutMergeState and MapAreaLoadCallback. There, 1 goes
     * with merge handling (merge status, merge tip) and 2 with cut handling. MapAreaLoadCallback
     * resets it to 0 in most outcomes.
     */
    private val cleanAreaStatus = MutableLiveData<Int>()
    private val mergeAreaStatus = MutableLiveData<Int>()
    private val cutAreaStatus = MutableLiveData<Int>()
    private val renameAreaStatus = MutableLiveData<Int>()
    /**
     * The Boolean is the flag passed to downloadMap, so observers can tell a refresh after a
     * rename or a successful cut or merge (true) from a plain reload (false). The frame itself may
     * be null.
     */
    private val mapFrame = MutableLiveData<Pair<Boolean, MapFrameBean?>>()
    /**
     * Set to 0 when the forbidden-zone save request starts, 1 after both forbidden zones and walls
     * are saved, and 2 if either step fails.
     */
    private val saveStatus = MutableLiveData<Int>()
    /**
     * Filled by mergeAndCutMapAreas only when an enabled appointment on the map uses one of the
     * affected areas; in that case the bean is published here and no merge request is sent.
     */
    private val mergeArea = MutableLiveData<RobotMergeMapAreaBean>()
    private val cutArea = MutableLiveData<RobotCutMapAreaBean>()
    private val robotCapability: RobotControlCapability = RobotManager.getRobotCapability()

    fun getCapability(): RobotControlCapability {
        MethodTrace.enter(77372)
        val result = RobotManager.getRobotCapability()
        MethodTrace.exit(77372)
        return result
    }

    fun getBasicState(devId: String): RobotBasicStateBean {
        MethodTrace.enter(77392)
        val result = RobotManager.getBasicStateFor(devId = devId)
        MethodTrace.exit(77392)
        return result
    }

    fun getCurrentMap(): RobotCurrentMapBean {
        MethodTrace.enter(77395)
        val result = RobotManager.getCurrentMap()
        MethodTrace.exit(77395)
        return result
    }

    fun getCleaningMode(): RobotCleaningModeBean {
        MethodTrace.enter(77397)
        val result = RobotManager.getCleaningMode()
        MethodTrace.exit(77397)
        return result
    }

    /**
     * The status setters assign LiveData.value directly, so they must be called on the main
     * thread.
     */
    fun setCleanAreaStatus(status: Int) {
        MethodTrace.enter(77401)
        cleanAreaStatus.value = status
        MethodTrace.exit(77401)
    }

    fun setMergeAreaStatus(status: Int) {
        MethodTrace.enter(77402)
        mergeAreaStatus.value = status
        MethodTrace.exit(77402)
    }

    fun setCutAreaStatus(status: Int) {
        MethodTrace.enter(77406)
        cutAreaStatus.value = status
        MethodTrace.exit(77406)
    }

    fun setRenameAreaStatus(status: Int) {
        MethodTrace.enter(77410)
        renameAreaStatus.value = status
        MethodTrace.exit(77410)
    }

    /**
     * 检查地图是否正在清扫
     */
    fun isMapCleaning(mapId: Int, devId: String): Boolean {
        // True only when mapId is the robot's current map and the basic state says cleaning has
        // not finished. Example: mapId 4, current map 4, isCleanFinish false gives true. Any other
        // map id gives false, whatever the state.
        MethodTrace.enter(77413)
        val basicState = getBasicState(devId = devId)
        val cleaning = mapId == getCurrentMap().mapID && !basicState.isCleanFinish
        MethodTrace.exit(77413)
        return cleaning
    }

    fun observeCleanStatus(): LiveData<Int> {
        return cleanAreaStatus
    }

    fun observeMergeStatus(): LiveData<Int> {
        return mergeAreaStatus
    }

    fun observeCutStatus(): LiveData<Int> {
        return cutAreaStatus
    }

    fun observeRenameStatus(): LiveData<Int> {
        return renameAreaStatus
    }

    fun observeMapFrame(): LiveData<Pair<Boolean, MapFrameBean?>> {
        return mapFrame
    }

    fun observeSaveStatus(): LiveData<Int> {
        return saveStatus
    }

    fun observeForbidAreas(): LiveData<ArrayList<RobotMapForbidInfoBean>> {
        return forbidAreas
    }

    fun observeWallAreas(): LiveData<ArrayList<RobotMapWallInfoBean>> {
        return wallAreas
    }

    fun observeMapAreas(): LiveData<ArrayList<RobotMapAreaInfoBean>> {
        return mapAreas
    }

    fun observeMergeArea(): LiveData<RobotMergeMapAreaBean> {
        return mergeArea
    }

    fun observeCutArea(): LiveData<RobotCutMapAreaBean> {
        return cutArea
    }

    /**
     * Resolves the string through the application instance, so no Activity context is needed.
     */
    private fun getString2(resId: Int): String {
        MethodTrace.enter(77506)
        val string = BaseApplication.BASEINSTANCE.getString(resId)
        MethodTrace.exit(77506)
        return string
    }

    /**
     * Returns true only when mapId is the current map and either the main state is 2, or it is 0
     * while the cleaning mode is not 3; nothing is saved in those cases. For another map, or main
     * states 1, 3, 4, 5, 7 and 9, it starts the save and returns false. The save's outcome arrives
     * later through saveStatus. States 6 and 8, and mode 3 under state 0, show a toast and return
     * false. Any other state returns false silently. Example: current map 7, mapId 7, state 0,
     * mode 3 gives a toast and false.
     */
    fun trySaveMapEdits(
        mapId: Int,
        devId: String,
        forbids: ArrayList<RobotMapForbidInfoBean>,
        walls: ArrayList<RobotMapWallInfoBean>
    ): Boolean {
        MethodTrace.enter(77428)
        // Local helper, so every saving branch starts the same chained save: forbidden zones
        // first, then walls.
        fun saveMapEdits() {
            MethodTrace.enter(77027)
            MethodTrace.enter(77025)
            saveForbidAreas(mapId, forbids, walls)
            MethodTrace.exit(77025)
            MethodTrace.exit(77027)
        }

        // A map that is not loaded on the robot is saved whatever state the robot is in; only the
        // current map is checked against the main state.
        val ok = if (mapId != getCurrentMap().mapID) {
            saveMapEdits()
            false
        } else {
            // Branches on the robot's main state.
            when (getBasicState(devId = devId).mainState) {
                1, 3, 4, 5, 7, 9 -> {
                    saveMapEdits()
                    false
                }

                0 -> {
                    if (getCleaningMode().mode == 3) {
                        updateBaseUIState(toastMessage = getString2(ResourceIds.saveMapBlockedInModeError))
                        false
                    } else {
                        true
                    }
                }

                6 -> {
                    updateBaseUIState(toastMessage = getString2(ResourceIds.saveMapBlockedInState6Error))
                    false
                }

                8 -> {
                    updateBaseUIState(toastMessage = getString2(ResourceIds.saveMapBlockedInState8Error))
                    false
                }

                2 -> {
                    true
                }

                else -> {
                    // Unlisted main states neither save nor toast.
                    false
                }
            }
        }
        MethodTrace.exit(77428)
        return ok
    }

    override fun onCleared() {
        MethodTrace.enter(77430)
        super.onCleared()
        // Cancels only the downloads started by downloadMap; area, zone, wall and edit requests
        // run in viewModelScope and are not listed in taskIds.
        TPDownloadManager.cancelRobotMapRequests(taskIds)
        MethodTrace.exit(77430)
    }

    /**
     * With silent set, no loading state is shown. With silent and checkCleanStatus both set, a
     * successful load shows a tip chosen by cleanAreaStatus.
     */
    fun loadMapAreas(mapId: Int, silent: Boolean = false, checkCleanStatus: Boolean = false) {
        MethodTrace.enter(77434)
        RobotManager.loadAreaInfos(
            scope = viewModelScope,
            mapId = mapId,
            callback = MapAreaLoadCallback(silent, this, checkCleanStatus)
        )
        MethodTrace.exit(77434)
    }

    /**
     * Holds the view model explicitly because it is a nested class, not an inner one; this is how
     * it reaches the private LiveData fields and getString2.
     */
    class MapAreaLoadCallback(
        val silent: Boolean,
        val viewModel: MapEditViewModel,
        val checkCleanStatus: Boolean
    ) :
        RobotControlCallback {
        override fun onRequest() {
            MethodTrace.enter(77162)
            if (!silent) {
                viewModel.updateBaseUIState(loadingMessage = "")
            }
            MethodTrace.exit(77162)
        }

        override fun onFinish(i: Int) {
            MethodTrace.enter(77188)
            var resetStatus = true
            // 0 is the success code in every callback here. Any other code is turned into a
            // message by TPNetworkContext.getErrorMessage.
            if (i == 0) {
                val mapAreas = RobotStatus.instance.mapAreas
                if (silent && checkCleanStatus) {
                    // The tip branches for 1, 2 and 3 don't pass dismissLoading. This is
                    // consistent only because silent is required here, so onRequest showed no
                    // loading.
                    when (viewModel.cleanAreaStatus.value) {
                        2 -> {
                            viewModel.updateBaseUIState(toastMessage = viewModel.getString2(ResourceIds.areaCutTip))
                        }

                        1 -> {
                            viewModel.updateBaseUIState(toastMessage = viewModel.getString2(ResourceIds.areaMergeTip))
                        }

                        3 -> {
                            viewModel.updateBaseUIState(toastMessage = viewModel.getString2(ResourceIds.areaStatus3Tip))
                            // Example: status 3 with two areas loaded keeps status 3 for the next
                            // step; with a single area, the status falls back to 0 below.
                            if (mapAreas.size > 1) {
                                resetStatus = false
                            }
                        }

                        else -> viewModel.updateBaseUIState(dismissLoading = true)
                    }
                } else {
                    viewModel.updateBaseUIState(dismissLoading = true)
                }
                // Areas are published only on success, after the tip, so observers see the list
                // that was just loaded.
                viewModel.mapAreas.value = mapAreas
            } else {
                // On failure the previous area list stays in mapAreas, and cleanAreaStatus is
                // still reset below.
                viewModel.updateBaseUIState(
                    dismissLoading = true,
                    toastMessage = TPNetworkContext.getErrorMessage(i)
                )
            }
            if (resetStatus) {
                // Clean area status is kept only for status 3 with more than one area.
                viewModel.setCleanAreaStatus(0)
            }
            MethodTrace.exit(77188)
        }
    }

    fun loadForbidAreas(mapId: Int) {
        MethodTrace.enter(77441)
        RobotManager.loadForbidInfos(scope = viewModelScope,
            mapId = mapId,
            callback = object : RobotControlCallback {
                override fun onRequest() {
                    MethodTrace.enter(77225)
                    updateBaseUIState(loadingMessage = "")
                    MethodTrace.exit(77225)
                }

                override fun onFinish(i: Int) {
                    MethodTrace.enter(77230)
                    updateBaseUIState(dismissLoading = true)
                    if (i == 0) {
                        // A map with no entry in forbidZones publishes an empty list, so observers
                        // clear stale zones instead of keeping them.
                        forbidAreas.value = (RobotStatus.instance.forbidZones[mapId] ?: arrayListOf())
                    } else {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(i))
                    }
                    MethodTrace.exit(77230)
                }
            })
        MethodTrace.exit(77441)
    }

    fun loadWallAreas(mapId: Int) {
        MethodTrace.enter(77444)
        RobotManager.loadWallInfos(scope = viewModelScope,
            mapId = mapId,
            callback = object : RobotControlCallback {
                override fun onRequest() {
                    MethodTrace.enter(77238)
                    updateBaseUIState(loadingMessage = "")
                    MethodTrace.exit(77238)
                }

                override fun onFinish(i: Int) {
                    MethodTrace.enter(77244)
                    updateBaseUIState(dismissLoading = true)
                    if (i == 0) {
                        // As with forbidden zones, a missing entry for the map publishes an empty
                        // list.
                        wallAreas.value = (RobotStatus.instance.wallLines[mapId] ?: arrayListOf())
                    } else {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(i))
                    }
                    MethodTrace.exit(77244)
                }
            })
        MethodTrace.exit(77444)
    }

    /**
     * 保存禁区
     */
    fun saveForbidAreas(
        mapId: Int,
        forbidInfoBeanList: ArrayList<RobotMapForbidInfoBean>,
        wallInfoBeanList: ArrayList<RobotMapWallInfoBean>
    ) {
        // The wall list is not sent here. It is saved by saveWallAreas only after the forbidden
        // zones succeed, so a failed zone save leaves the walls unsaved.
        MethodTrace.enter(77447)
        RobotManager.saveForbidInfos(scope = viewModelScope,
            mapId = mapId,
            mapForbidInfoBeanList = forbidInfoBeanList,
            callback = object : RobotControlCallback {
                override fun onRequest() {
                    MethodTrace.enter(77296)
                    saveStatus.value = 0
                    MethodTrace.exit(77296)
                }

                override fun onFinish(i: Int) {
                    MethodTrace.enter(77305)
                    if (i == 0) {
                        // saveStatus stays 0 until the wall save finishes, so observers see 1 only
                        // when both saves succeed.
                        saveWallAreas(mapId, wallInfoBeanList)
                    } else {
                        saveStatus.value = 2
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(i))
                    }
                    MethodTrace.exit(77305)
                }
            })
        MethodTrace.exit(77447)
    }

    /**
     * 保存虚拟墙
     */
    fun saveWallAreas(mapId: Int, mapWallInfoBeanList: ArrayList<RobotMapWallInfoBean>) {
        MethodTrace.enter(77452)
        RobotManager.saveWallInfos(scope = viewModelScope,
            mapId = mapId,
            mapWallInfoBeanList = mapWallInfoBeanList,
            callback = object : RobotControlCallback {
                // Empty because the caller, saveForbidAreas, has already set saveStatus to 0.
                // Called on its own, this method leaves saveStatus unchanged until it finishes.
                override fun onRequest() {
                }

                override fun onFinish(i: Int) {
                    MethodTrace.enter(77324)
                    if (i == 0) {
                        saveStatus.value = 1
                    } else {
                        saveStatus.value = 2
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(i))
                    }
                    MethodTrace.exit(77324)
                }
            })
        MethodTrace.exit(77452)
    }

    /**
     * 合并分区
     */
    fun mergeMapArea(mapId: Int, mergeMapAreaBean: RobotMergeMapAreaBean) {
        // Merge status moves to 2 when the request starts and to 4 on failure. On success it is
        // settled later by checkCutMergeState (3 or 5) or by its fallback (4).
        MethodTrace.enter(77456)
        RobotManager.mergeMap(scope = viewModelScope,
            mapId = mapId,
            mergeMapAreaBean = mergeMapAreaBean,
            callback = object : RobotControlCallback {
                override fun onRequest() {
                    MethodTrace.enter(77256)
                    setMergeAreaStatus(2)
                    MethodTrace.exit(77256)
                }

                override fun onFinish(i: Int) {
                    MethodTrace.enter(77261)
                    if (i == 0) {
                        // A successful request leaves the outcome pending; checkCutMergeState
                        // queries it and refreshes the map.
                        checkCutMergeState(mapId)
                    } else {
                        setMergeAreaStatus(4)
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(i))
                    }
                    MethodTrace.exit(77261)
                }
            })
        MethodTrace.exit(77456)
    }

    /**
     * 分割分区
     */
    fun cutMapArea(mapId: Int, cutMapAreaBean: RobotCutMapAreaBean) {
        // Mirrors mergeMapArea using cut status: 2 on start, 4 on failure. Success is settled by
        // checkCutMergeState with 3, 5, 6, 7 or 4.
        MethodTrace.enter(77461)
        RobotManager.cutMap(scope = viewModelScope,
            mapId = mapId,
            cutMapAreaBean = cutMapAreaBean,
            callback = object : RobotControlCallback {
                override fun onRequest() {
                    MethodTrace.enter(77054)
                    setCutAreaStatus(2)
                    MethodTrace.exit(77054)
                }

                override fun onFinish(i: Int) {
                    MethodTrace.enter(77056)
                    if (i == 0) {
                        checkCutMergeState(mapId)
                    } else {
                        setCutAreaStatus(4)
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(i))
                    }
                    MethodTrace.exit(77056)
                }
            })
        MethodTrace.exit(77461)
    }

    /**
     * 合并和切分
     */
    fun mergeAndCutMapAreas(
        mapId: Int,
        mergeMapAreaBean: RobotMergeMapAreaBean?,
        cutBean: RobotCutMapAreaBean?
    ) {
        MethodTrace.enter(77466)
        // This request gets no map id. Its success only gates the appointment check below; the
        // actual merge or cut is sent afterwards by mergeMapArea or cutMapArea.
        RobotManager.mergeAndCut(scope = viewModelScope,
            callback = object : RobotControlCallback {
                override fun onRequest() {
                    MethodTrace.enter(77109)
                    updateBaseUIState(loadingMessage = "")
                    MethodTrace.exit(77109)
                }

                override fun onFinish(i: Int) {
                    MethodTrace.enter(77146)
                    updateBaseUIState(dismissLoading = true)
                    if (i == 0) {
                        // Check whether area is occupied by appointments.
                        val appointments = RobotStatus.instance.appointments
                        // Ids of every area the pending edits touch: both merge areas and the area
                        // being cut. A null bean adds nothing.
                        val occupied = ArrayList<Int>()
                        // Prepare the area id set involved.
                        mergeMapAreaBean?.let {
                            occupied.add(it.areaOneID)
                            occupied.add(it.areaTwoID)
                        }
                        cutBean?.let {
                            occupied.add(it.areaID)
                        }
                        // Only the first matching appointment matters, and only its existence is
                        // used. Example: merging areas 3 and 5 on map 2, with an enabled
                        // appointment on map 2 cleaning [5, 8], matches, so nothing is sent.
                        val targetAppointment = appointments.firstOrNull { appointment ->
                            (appointment.isEnabled && appointment.mapID == mapId)
                                    && appointment.cleanAreaList.any { areaId ->
                                occupied.contains(areaId)
                            }
                        }
                        // Areas used by an enabled appointment go to the observers instead of being sent.
                        if (targetAppointment != null) {
                            mergeMapAreaBean?.let {
                                mergeArea.value = it
                            }
                            cutBean?.let {
                                cutArea.value = it
                            }
                        } else {
                            // When both beans are present, the merge and cut requests are started
                            // one after the other without waiting; each result feeds its own
                            // checkCutMergeState call.
                            mergeMapAreaBean?.let {
                                mergeMapArea(mapId, it)
                            }
                            cutBean?.let {
                                cutMapArea(mapId, it)
                            }
                        }
                    } else {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(i))
                    }
                    MethodTrace.exit(77146)
                }
            })
        MethodTrace.exit(77466)
    }

    /**
     * 重命名分区
     */
    fun renameMapArea(mapId: Int, renameMapAreaBean: RobotRenameMapAreaBean) {
        MethodTrace.enter(77471)
        RobotManager.renameMap(scope = viewModelScope,
            mapId = mapId,
            renameMapAreaBean = renameMapAreaBean,
            callback = object : RobotControlCallback {
                override fun onRequest() {
                    MethodTrace.enter(77276)
                    setRenameAreaStatus(2)
                    MethodTrace.exit(77276)
                }

                override fun onFinish(i: Int) {
                    MethodTrace.enter(77284)
                    if (i == 0) {
                        // Status 3 is set before the refresh. The silent download publishes its
                        // frame with flag true and shows no loading.
                        setRenameAreaStatus(3)
                        downloadMap(mapId, silent = true, flag = true)
                    } else {
                        setRenameAreaStatus(4)
                        updateBaseUIState(dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(i))
                        // Every other failure code reloads the map non-silently so the screen
                        // shows the robot's current names; code -69432 skips that reload.
                        if (i != -69432) {
                            downloadMap(mapId)
                        }
                    }
                    MethodTrace.exit(77284)
                }
            })
        MethodTrace.exit(77471)
    }

    /**
     * 下载地图
     */
    fun downloadMap(
        mapId: Int,
        cache: Boolean = true,
        silent: Boolean = false,
        flag: Boolean = false
    ) {
        MethodTrace.enter(77481)
        // Request id, removed from taskIds when the download finishes.
        val idRef = Ref.LongRef()
        // Starts at -1 because the callback is built before downloadCurrentMap returns the id.
        idRef.element = -1
        // force is the inverse of cache, so the default cache = true requests no forced download.
        val downloadId =
            RobotManager.downloadCurrentMap(scope = viewModelScope,
                mapId = mapId,
                force = !cache,
                callback = MapDownloadCallback(
                    silent,
                    this,
                    idRef,
                    flag
                ))
        // The callback reads idRef only inside a coroutine it launches on Dispatchers.Main. When
        // downloadMap runs on the main thread, that coroutine runs after this assignment, so it
        // removes the real id.
        idRef.element = downloadId
        // A negative id is not tracked, so onCleared cannot cancel that download.
        if (downloadId >= 0) {
            taskIds.add(downloadId)
        }
        MethodTrace.exit(77481)
    }

    /**
     * Nested like MapAreaLoadCallback and given the view model explicitly. idRef is shared with
     * downloadMap, which fills in the id after the request is created.
     */
    class MapDownloadCallback(
        val silent: Boolean,
        val viewModel: MapEditViewModel,
        val idRef: Ref.LongRef,
        val flag: Boolean
    ) :
        RobotMapDownloadCallback {
        override fun onRequest(
        ) {
            MethodTrace.enter(77095)
            if (!silent) {
                viewModel.updateBaseUIState(loadingMessage = "")
            }
            MethodTrace.exit(77095)
        }

        override fun onFinish(i: Int, mapFrameBean: MapFrameBean?, pathFrameBean: PathFrameBean?) {
            MethodTrace.enter(77099)
            // Moves the result handling onto the main thread, where the LiveData values are set
            // and taskIds is changed.
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                MethodTrace.enter(77078)
                viewModel.taskIds.remove(idRef.element)
                if (i == 0) {
                    if (!silent) {
                        viewModel.updateBaseUIState(dismissLoading = true)
                    }
                    // Publishes a frame on success even when it is null; the Pair keeps the flag
                    // passed to downloadMap.
                    viewModel.mapFrame.value = Pair(flag, mapFrameBean)
                } else {
                    // A failure dismisses loading and shows a toast even for a silent download.
                    viewModel.updateBaseUIState(
                        dismissLoading = true,
                        toastMessage = TPNetworkContext.getErrorMessage(i)
                    )
                    if (silent) {
                        // Reset clean status if failed to download map.
                        viewModel.setCleanAreaStatus(0)
                    }
                }
                MethodTrace.exit(77078)
            }
            MethodTrace.exit(77099)
        }
    }

    fun startCleaningMode() {
        MethodTrace.enter(77503)
        // Starts cleaning with mode bean 5. Loading is shown while the request runs, and a nonzero
        // result becomes a toast.
        RobotManager.startCleaning(viewModelScope, RobotCleaningModeBean(5),
            object : RobotControlCallback {
                override fun onRequest() {
                    MethodTrace.enter(77039)
                    updateBaseUIState(loadingMessage = "")
                    MethodTrace.exit(77039)
                }

                override fun onFinish(i: Int) {
                    MethodTrace.enter(77045)
                    updateBaseUIState(dismissLoading = true)
                    if (i != 0) {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(i))
                    }
                    MethodTrace.exit(77045)
                }
            })
        MethodTrace.exit(77503)
    }

    fun sendTask(taskType: String = "0") {
        MethodTrace.enter(77495)
        // taskType defaults to "0". Loading and error handling are the same as in
        // startCleaningMode.
        RobotManager.requestTask(viewModelScope, taskType = taskType,
            object : RobotControlCallback {
                override fun onRequest() {
                    MethodTrace.enter(77333)
                    updateBaseUIState(loadingMessage = "")
                    MethodTrace.exit(77333)
                }

                override fun onFinish(i: Int) {
                    MethodTrace.enter(77339)
                    updateBaseUIState(dismissLoading = true)
                    if (i != 0) {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(i))
                    }
                    MethodTrace.exit(77339)
                }
            })
        MethodTrace.exit(77495)
    }

    fun checkCutMergeState(mapId: Int) {
        MethodTrace.enter(77493)
        // Runs after a successful merge or cut request. The outcome is read from
        // RobotStatus.instance.cutMergeState, not from the callback code.
        RobotManager.checkCutMerge(scope = viewModelScope,
            callback = object : RobotControlCallback {
                override fun onRequest() {
                }

                override fun onFinish(i: Int) {
                    MethodTrace.enter(77218)
                    val stateBean = RobotStatus.instance.cutMergeState
                    var updateMap = false
                    var silent = false
                    // A result is acted on only when the request succeeded and the state is 1.
                    // Anything else, including an unlisted result, falls into the else branch
                    // below.
                    if (i == 0 && stateBean.state == 1) {
                        // Known results refresh the map; negative ones set an error status first.
                        when (stateBean.result) {
                            -4 -> {
                                updateMap = true
                                setCutAreaStatus(7)
                            }
                            -3 -> {
                                updateMap = true
                                setMergeAreaStatus(5)
                            }
                            -2 -> {
                                updateMap = true
                                setCutAreaStatus(6)
                            }
                            -1 -> {
                                updateMap = true
                                setCutAreaStatus(5)
                            }
                            // On result 0, cleanAreaStatus 1 means the merge succeeded and 2 means
                            // the cut did; any other value changes neither status but still
                            // refreshes the map.
                            0 -> {
                                if (cleanAreaStatus.value == 1) {
                                    setMergeAreaStatus(3)
                                } else if (cleanAreaStatus.value == 2) {
                                    setCutAreaStatus(3)
                                }
                                silent = true
                                updateMap = true
                            }
                        }
                    }
                    if (updateMap) {
                        // Result 0 downloads silently with flag true. The negative results
                        // download non-silently with flag false. Example: result -3 sets merge
                        // status 5, then calls downloadMap(mapId, silent = false, flag = false).
                        downloadMap(mapId, silent = silent, flag = silent)
                    } else {
                        if (i != 0) {
                            updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(i))
                        }
                        // With no usable outcome, the pending edit, chosen by cleanAreaStatus 1 or
                        // 2, is marked 4, the same status its failed request would have set.
                        if (cleanAreaStatus.value == 1) {
                            setMergeAreaStatus(4)
                        } else if (cleanAreaStatus.value == 2) {
                            setCutAreaStatus(4)
                        }
                        // As in renameMapArea, code -69432 skips the non-silent reload; every
                        // other code, including success without a usable state, reloads the map.
                        if (i != -69432) {
                            downloadMap(mapId)
                        }
                    }
                    MethodTrace.exit(77218)
                }
            })
        MethodTrace.exit(77493)
    }

    companion object
}
