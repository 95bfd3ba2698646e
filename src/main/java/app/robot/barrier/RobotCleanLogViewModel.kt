/*
 * Backs a screen for the robot's cleaning records. It requests the clean log and its detail
 * entries through RobotManager, copies the results out of RobotStatus.instance into LiveData, lets
 * one detail be selected, and downloads that detail's map and path frames. loadCleanLog chains
 * into loadCleanLogDetails on success, and deleteCleanLog also reloads the details afterwards, so
 * the enabled, sorted list is rebuilt after each change. Two loading channels are used: the base
 * UI state for blocking operations and switchState for list refreshes, chosen by the clearEvent
 * and swLoading flags. Download ids are tracked so that any still listed are cancelled when the
 * ViewModel is cleared.
 */
package app.robot.barrier

import com.jaltatia.tpdownloader.TPDownloadManager
import app.robot.RobotStatus
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jaltatia.media.common.MapFrameBean
import com.jaltatia.media.common.PathFrameBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.RobotCleanLogBean
import com.jaltatia.tprobotimplmodule.bean.RobotCleanLogDetailBean
import com.jaltatia.tprobotimplmodule.manager.RobotMapDownloadCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.robot.RobotControlManager as RobotManager

class RobotCleanLogViewModel : BaseRobotViewModel() {
    private val mutableCleanLog = MutableLiveData<RobotCleanLogBean>()
    val cleanLog: LiveData<RobotCleanLogBean> = mutableCleanLog

    private val mutableCleanLogDetails = MutableLiveData<ArrayList<RobotCleanLogDetailBean>>()
    val cleanLogDetails: LiveData<ArrayList<RobotCleanLogDetailBean>> = mutableCleanLogDetails

    private val mutableSelectedDetail = MutableLiveData<RobotCleanLogDetailBean>()
    val selectedDetail: LiveData<RobotCleanLogDetailBean> = mutableSelectedDetail

    // 0 while downloading, 1 on success, 2 on failure, 3 on error code -600608
    private val mutableMapDownloadState = MutableLiveData<Int>()
    val mapDownloadState: LiveData<Int> = mutableMapDownloadState

    // 0 while loading, 1 when loaded, 2 on failure
    private val mutableSwitchState = MutableLiveData<Int>()
    val switchState: LiveData<Int> = mutableSwitchState

    private val mutableCleanFinished = MutableLiveData<Boolean>()
    val cleanFinished: LiveData<Boolean> = mutableCleanFinished

    /**
     * Ids of map downloads still in flight; each is added after downloadMapFile returns and
     * removed when its callback finishes.
     */
    private val downloadIds = HashSet<Long>()
    /**
     * Read once, when the ViewModel is created, from the capability RobotManager reports at that
     * moment.
     */
    val maxLogDetailNum = RobotManager.getRobotCapability().maxLogDetailNum

    /**
     * Hold the frames of the last successful download; any failed download resets both to null so
     * an older map is not left behind.
     */
    var mapFrame: MapFrameBean? = null
    var pathFrame: PathFrameBean? = null

    /**
     * Deletes one record, then reloads the detail list with clearEvent true so the base loading
     * state also covers the reload; cleanFinished is set only after a successful delete.
     */
    fun deleteCleanLog(logID: Int) {
        RobotManager.reqDeleteCleanLog(viewModelScope, logID, object : RobotControlCallback {
            override fun onRequest() {
                updateBaseUIState("")
            }

            override fun onFinish(errCode: Int) {
                // Loading is dismissed before branching, so both the success path and the error
                // path end with this request's loader closed.
                updateBaseUIState(dismissLoading = true)
                if (errCode == 0) {
                    loadCleanLogDetails(swLoading = false, clearEvent = true)
                    mutableCleanFinished.value = true
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errCode))
                }
            }
        })
    }

    /**
     * refresh decides whether switchState reports progress. On success it continues into
     * loadCleanLogDetails with the same flag, so a refresh reports 0 here and reports 1 or 2 only
     * after the details request ends.
     */
    fun loadCleanLog(refresh: Boolean = true) {
        RobotManager.reqGetCleanLog(viewModelScope, object : RobotControlCallback {
            override fun onRequest() {
                if (refresh) {
                    mutableSwitchState.postValue(0)
                }
            }

            override fun onFinish(errCode: Int) {
                if (errCode == 0) {
                    mutableCleanLog.value = RobotStatus.instance.cleanLog
                    loadCleanLogDetails(swLoading = refresh, clearEvent = false)
                } else {
                    if (refresh) {
                        mutableSwitchState.postValue(2)
                    }
                }
            }
        })
    }

    /**
     * swLoading drives switchState and clearEvent drives the base UI state, and the two are
     * independent, so a call with both false updates the list silently and drops errors without a
     * toast.
     */
    fun loadCleanLogDetails(swLoading: Boolean = true, clearEvent: Boolean = false) {
        RobotManager.reqGetCleanLogDetails(viewModelScope, object : RobotControlCallback {
            override fun onRequest() {
                if (clearEvent) {
                    updateBaseUIState("")
                }
            }

            override fun onFinish(errCode: Int) {
                if (errCode == 0) {
                    loadEnabledDetails()
                    if (clearEvent) {
                        updateBaseUIState(dismissLoading = true)
                    }
                    if (swLoading) {
                        mutableSwitchState.postValue(1)
                    }
                } else {
                    if (clearEvent) {
                        updateBaseUIState(
                            dismissLoading = true,
                            toastMessage = TPNetworkContext.getErrorMessage(errCode)
                        )
                    }
                    if (swLoading) {
                        mutableSwitchState.postValue(2)
                    }
                }
            }
        })
    }

    fun downloadCleanMap() {
        // Without a selected detail the download is still requested, with an empty id.
        val fileID = mutableSelectedDetail.value?.fileID ?: ""
        var downloadId = -1L
        // downloadId is captured by the callback so the finished download can remove its own id
        // from downloadIds.
        downloadId = RobotManager.downloadMapFile(
            fileID, object : RobotMapDownloadCallback {
                override fun onRequest() {
                    mutableMapDownloadState.value = 0
                }

                override fun onFinish(errCode: Int, map: MapFrameBean?, path: PathFrameBean?) {
                    // Results are applied on the main thread because LiveData.value may only be
                    // set there.
                    viewModelScope.launch(Dispatchers.Main) {
                        downloadIds.remove(downloadId)
                        when (errCode) {
                            -600608 -> {
                                mapFrame = null
                                pathFrame = null
                                mutableMapDownloadState.value = 3
                            }
                            0 -> {
                                mapFrame = map
                                pathFrame = path
                                mutableMapDownloadState.value = 1
                            }
                            else -> {
                                mapFrame = null
                                pathFrame = null
                                mutableMapDownloadState.value = 2
                            }
                        }
                    }
                }
            })
        // A negative id is not tracked, so onCleared has nothing to cancel for it.
        if (downloadId >= 0) {
            downloadIds.add(downloadId)
        }
    }

    /**
     * Publishes only enabled entries, newest startTime first: start times 100, 300, 200 become
     * 300, 200, 100. An empty result is still published and replaces the previous list.
     */
    fun loadEnabledDetails() {
        val enabled = ArrayList<RobotCleanLogDetailBean>()
        RobotStatus.instance.cleanLogDetails.forEach {
            if (it.isEnabled) {
                enabled.add(it)
            }
        }
        if (enabled.size > 1) {
            enabled.sortWith(Comparator { o1, o2 ->
                compareValues(o2.startTime, o1.startTime)
            })
        }
        mutableCleanLogDetails.value = enabled
    }

    fun selectCleanLogDetail(logID: Int) {
        // If no entry has the given logID, a new empty RobotCleanLogDetailBean is published
        // instead of null.
        var detail = RobotCleanLogDetailBean()
        RobotStatus.instance.cleanLogDetails.forEach {
            if (it.logID == logID) {
                detail = it
                return@forEach
            }
        }
        mutableSelectedDetail.value = detail
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels the map downloads whose callbacks have not yet removed their ids.
        TPDownloadManager.cancelRobotMapRequests(downloadIds)
    }
}
