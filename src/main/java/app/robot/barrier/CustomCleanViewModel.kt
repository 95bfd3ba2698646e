/*
 * Backs a screen for choosing map areas and their cleaning settings by wrapping
 * RobotControlManager calls and publishing results through LiveData that the UI observes. Each
 * request passes a callback: onRequest starts the base loading state, and onFinish dismisses it,
 * then either publishes data or shows a toast built from the error code. Most results are read
 * from the shared RobotStatus.instance rather than from the callback. Map download ids are tracked
 * from request to finish so that onCleared can cancel downloads that are still running.
 */
package app.robot.barrier

import com.jaltatia.tpdownloader.TPDownloadManager
import app.robot.RobotStatus
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import app.resid.ResourceIds
import app.robot.RobotControlManager
import com.jaltatia.media.common.MapFrameBean
import com.jaltatia.media.common.PathFrameBean
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.RobotControlCapability
import com.jaltatia.tprobotimplmodule.bean.RobotMapAreaCleaningInfoBean
import com.jaltatia.tprobotimplmodule.bean.RobotMapAreaInfoBean
import com.jaltatia.tprobotimplmodule.bean.RobotMapAttributeCleaningBean
import com.jaltatia.tprobotimplmodule.manager.RobotMapDownloadCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

//View model for choosing map areas and their cleaning settings
class CustomCleanViewModel : BaseUiViewModel() {
    /**
     * Ids of map downloads that have not finished yet. An id is added in requestMapDownload and
     * removed in downloadFinishContinuation, so onCleared only cancels downloads that are still
     * open.
     */
    private val pendingRequestIds = HashSet<Long>()

    /**
     * The mutable holders stay private, and each getter below exposes one of them as read-only
     * LiveData so that only this view model can push values.
     */
    private val mapFrameData = MutableLiveData<MapFrameBean>()
    private val areaInfoData = MutableLiveData<ArrayList<RobotMapAreaInfoBean>>()
    private val areaCleaningInfoData = MutableLiveData<ArrayList<RobotMapAreaCleaningInfoBean>>()
    private val attributeCleaningData = MutableLiveData<ArrayList<RobotMapAttributeCleaningBean>>()
    /**
     * Both saveAreaCleaning and saveCleanOrder set this to true, so an observer cannot tell which
     * save succeeded. Each assignment notifies observers again, even when the value is already
     * true.
     */
    private val saveCleanOrderSuccess = MutableLiveData<Boolean>()

    fun getMapFrameData(): LiveData<MapFrameBean> {
        return mapFrameData
    }

    fun getAreaInfoData(): LiveData<ArrayList<RobotMapAreaInfoBean>> {
        return areaInfoData
    }

    fun getAreaCleaningInfoData(): LiveData<ArrayList<RobotMapAreaCleaningInfoBean>> {
        return areaCleaningInfoData
    }

    fun getAttributeCleaningData(): LiveData<ArrayList<RobotMapAttributeCleaningBean>> {
        return attributeCleaningData
    }

    fun getSaveSuccessData(): LiveData<Boolean> {
        return saveCleanOrderSuccess
    }

    /**
     * Obtain the support status of the robot
     */
    fun getControlCapability(): RobotControlCapability {
        return RobotControlManager.getRobotCapability()
    }

    fun getRobotState(): Int {
        return RobotControlManager.getSpeedMode()
    }

    fun getMapCleanOrder(): ArrayList<Int> {
        return RobotControlManager.getCleanOrderList()
    }

    /**
     * Trigger downloading of the map and publish it once finished
     */
    fun requestMapDownload(mapIndex: Int) {
        // Starts at -1 so that a call which returns no valid id is not tracked. The callback
        // captures this var, and it reads the value that was assigned from the return below.
        var requestId: Long = -1
        requestId = RobotControlManager.downloadCurrentMap(
            viewModelScope,
            mapIndex, false,
            object : RobotMapDownloadCallback {
                override fun onRequest() {
                    updateBaseUIState("")
                }

                override fun onFinish(
                    errorCode: Int,
                    mapFrame: MapFrameBean?,
                    pathFrame: PathFrameBean?
                ) {
                    // Moves to the main thread before publishing, because LiveData.value may only
                    // be set there.
                    viewModelScope.launch(Dispatchers.Main) {
                        downloadFinishContinuation(requestId, errorCode, mapFrame)
                    }
                }
            })
        // Only non-negative ids are tracked, so the -1 default never reaches the cancel call in
        // onCleared.
        if (requestId >= 0) {
            pendingRequestIds.add(requestId)
        }
    }

    private fun downloadFinishContinuation(
        requestId: Long,
        errorCode: Int,
        mapFrame: MapFrameBean?
    ) {
        // Removed first so that a finished download is not cancelled later in onCleared.
        pendingRequestIds.remove(requestId)
        updateBaseUIState(dismissLoading = true)

        if (errorCode == 0) {
            // A zero error code counts as success even when mapFrame is null, and observers then
            // receive null.
            mapFrameData.value = mapFrame

        } else {
            updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
        }
    }

    /**
     * Loads the area cleaning infos of the map
     * */
    fun requestAreaCleaning(mapIndex: Int) {
        RobotControlManager.startAreaCleaning(
            viewModelScope,
            mapIndex,
            object : RobotControlCallback {
                override fun onFinish(errorCode: Int) {
                    updateBaseUIState(dismissLoading = true)
                    if (errorCode == 0) {
                        // The data comes from the RobotStatus singleton, not from the callback, so
                        // it is whatever that shared state holds when onFinish runs.
                        areaCleaningInfoData.value =
                            RobotStatus.instance.areaCleaningInfos

                    } else {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                    }
                }

                override fun onRequest() {
                    updateBaseUIState("")
                }
            })
    }

    /**
     * Loads the area infos of the map
     * */
    fun requestAreaInfo(mapIndex: Int) {
        RobotControlManager.fetchAreaInfo(
            viewModelScope,
            mapIndex,
            object : RobotControlCallback {
                override fun onFinish(errorCode: Int) {
                    updateBaseUIState(dismissLoading = true)
                    if (errorCode == 0) {
                        // Read from shared RobotStatus state once the fetch reports success.
                        areaInfoData.value = RobotStatus.instance.mapAreas
                    } else {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                    }
                }

                override fun onRequest() {
                    updateBaseUIState("")
                }
            })
    }

    /**
     * Loads the attribute cleaning settings, keeping only entries with an attribute id
     */
    fun loadAttributeCleaning(mapIndex: Int){
        RobotControlManager.fetchAttributeCleaning(
            viewModelScope,
            mapIndex,
            object : RobotControlCallback {
                override fun onFinish(errorCode: Int) {
                    updateBaseUIState(dismissLoading = true)
                    if (errorCode == 0) {
                        // Only items with attributeID above zero are kept. For example, ids 0, 3
                        // and 5 give a list holding 3 and 5. If no item passes, observers receive
                        // an empty list.
                        val locationMapRoomList = arrayListOf<RobotMapAttributeCleaningBean>()
                        for (item in RobotStatus.instance.attributeCleaningList) {
                            if (item.attributeID > 0) {
                                locationMapRoomList.add(item)
                            }
                        }
                        // Publishes a new ArrayList, so the list that observers hold is not the
                        // one built above.
                        attributeCleaningData.value = ArrayList(locationMapRoomList)
                    } else {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                    }
                }

                override fun onRequest() {
                    updateBaseUIState("")
                }
            })
    }

    /**
     * Sends a clean command for the map; only errors are reported
     */
    fun sendCleanCommand(mapIndex: Int){
        RobotControlManager.sendCleanCommand(
            viewModelScope,
            mapIndex,
            1,
            object : RobotControlCallback {
                override fun onFinish(errorCode: Int) {
                    // This request never shows or dismisses loading, so only a failure is visible,
                    // as a toast.
                    if (errorCode != 0) {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                    }
                }

                override fun onRequest() {}
            })
    }

    /**
     *  Save area cleaning sequence
     */
    fun saveAreaCleaning(
        mapIndex: Int,
        mapAreaCleaningInfoList: ArrayList<RobotMapAreaCleaningInfoBean>
    ) {
        RobotControlManager.saveAreaCleaning(viewModelScope, mapIndex, mapAreaCleaningInfoList,
            object : RobotControlCallback {
                override fun onFinish(errorCode: Int) {
                    updateBaseUIState(dismissLoading = true)
                    if (errorCode == 0) {
                        saveCleanOrderSuccess.value = true

                    } else {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                    }
                }

                override fun onRequest() {
                    // Unlike the load requests, saving shows loading with a message string taken
                    // from app resources.
                    updateBaseUIState(BaseApplication.instance.getString(ResourceIds.resourceIds))
                }
            })
    }

    /**
     * Saves the attribute cleaning settings; only errors are reported
     */
    fun saveAttributeCleaning(
        mapIndex: Int,
        attributeCleaningList: ArrayList<RobotMapAttributeCleaningBean>
    ) {
        RobotControlManager.saveAttributeCleaning(viewModelScope, mapIndex, attributeCleaningList,
            object : RobotControlCallback {
                override fun onFinish(errorCode: Int) {
                    // Like sendCleanCommand, this has no loading state and no success signal, so
                    // the UI only hears about failures.
                    if (errorCode != 0) {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                    }
                }

                override fun onRequest() {}
            })
    }

    /**
     * Saves the cleaning order of the areas
     */
    fun saveCleanOrder(mapIndex: Int, mapCleanOrder: ArrayList<Int>) {
        RobotControlManager.saveCleanOrder(viewModelScope, mapIndex, mapCleanOrder,
            object : RobotControlCallback {
                override fun onFinish(errorCode: Int) {
                    updateBaseUIState(dismissLoading = true)
                    if (errorCode == 0) {
                        saveCleanOrderSuccess.value = true

                    } else {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                    }
                }

                override fun onRequest() {
                    updateBaseUIState(BaseApplication.instance.getString(ResourceIds.resourceIds))
                }
            })
    }

    /**
     * Any downloads still pending are cancelled by id once the view model is discarded.
     */
    override fun onCleared() {
        super.onCleared()
        TPDownloadManager.cancelRobotMapRequests(pendingRequestIds)
    }

    companion object {
        /**
         * This is evaluated once, when the companion object is first initialized. Unlike
         * getControlCapability, which asks RobotControlManager on every call, it keeps that first
         * value.
         */
        val capability = RobotControlManager.getRobotCapability()
    }
}
