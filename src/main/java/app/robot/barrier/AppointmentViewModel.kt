/*
 * Exposes a robot's appointments, map list, map areas and downloaded map to the UI as read-only
 * LiveData. Each request goes through RobotControlManager, and its callback reads the result back
 * from the RobotStatus singleton. Requests show loading in onRequest and clear it in onFinish,
 * where a nonzero code becomes a toast via TPNetworkContext. A bit-flag status tracks progress: a
 * successful appointment refresh sets bit 1, the map list sets bit 2, and 0 or 7 overwrite the
 * whole value. Map download ids are kept while in flight so onCleared can cancel them.
 */
package app.robot.barrier

import com.jaltatia.tpdownloader.TPDownloadManager
import app.robot.RobotStatus
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jaltatia.media.common.MapFrameBean
import com.jaltatia.media.common.PathFrameBean
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.RobotAppointmentBean
import com.jaltatia.tprobotimplmodule.bean.RobotControlCapability
import com.jaltatia.tprobotimplmodule.bean.RobotDndModeBean
import com.jaltatia.tprobotimplmodule.bean.RobotMapAreaInfoBean
import com.jaltatia.tprobotimplmodule.bean.RobotMapManageBean
import com.jaltatia.tprobotimplmodule.manager.RobotMapDownloadCallback
import app.robot.RobotControlManager
import app.res.text.StringIds
import tracelog.MethodTrace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AppointmentViewModel : BaseRobotViewModel() {
    private val appointments = MutableLiveData<ArrayList<RobotAppointmentBean>>()
    private val mapAreas = MutableLiveData<ArrayList<RobotMapAreaInfoBean>>()
    private val currentMap = MutableLiveData<MapFrameBean>()
    private val mapList = MutableLiveData<ArrayList<RobotMapManageBean>>()
    /**
     * Starts at 0 so the null guard in updateStatus never skips the first change; it holds the
     * flags combined by updateStatus.
     */
    private val status = MutableLiveData(0)
    /**
     * Has no initial value, so observers get nothing until a save finishes: 0 after success, 1
     * after failure.
     */
    private val appointmentStatus = MutableLiveData<Int>()
    /**
     * Holds ids returned by downloadCurrentMap that are zero or more, until their onFinish runs or
     * the model is cleared.
     */
    private val pendingDownloadIds = HashSet<Long>()

    val appointmentsLive: LiveData<ArrayList<RobotAppointmentBean>>
        get() {
            return appointments
        }

    val currentMapLive: LiveData<MapFrameBean>
        get() {
            return currentMap
        }

    val mapListLive: LiveData<ArrayList<RobotMapManageBean>>
        get() {
            return mapList
        }

    val statusLive: LiveData<Int>
        get() {
            return status
        }

    val appointmentStatusLive: LiveData<Int>
        get() {
            return appointmentStatus
        }

    val mapAreasLive: LiveData<ArrayList<RobotMapAreaInfoBean>>
        get() {
            return mapAreas
        }

    fun getCapability(): RobotControlCapability? {
        MethodTrace.enter(79936)
        // The trace exit inside also runs after the value is obtained and before it is returned;
        // the same pattern is used throughout.
        return RobotControlManager.getRobotCapability().also { MethodTrace.exit(79936) }
    }

    /**
     * Reads the list already held by RobotStatus without a request; appointmentsLive changes only
     * when refreshAppointments succeeds.
     */
    fun loadAppointments(): ArrayList<RobotAppointmentBean>? {
        MethodTrace.enter(79937)
        return RobotStatus.instance.appointments.also { MethodTrace.exit(79937) }
    }

    fun getDndMode(): RobotDndModeBean? {
        MethodTrace.enter(79940)
        // Only the first entry is used; an empty list gives null.
        return (if (RobotStatus.instance.dndModes.isNotEmpty()) RobotStatus.instance.dndModes.first() else null)
            .also { MethodTrace.exit(79940) }
    }

    fun getAppointmentDescription(appointmentBean: RobotAppointmentBean): String {
        MethodTrace.enter(80012)
        // cleanParam 1 takes precedence over cleanMethod, so a bean with cleanParam 1 and
        // cleanMethod 2 gets the custom label. Otherwise methods 1 to 3 pick their own label and
        // any other value gets the default one.
        return (if (appointmentBean.cleanParam == 1) {
            BaseApplication.getInstance().getString(StringIds.customCleanLabel)
        } else {
            BaseApplication.getInstance().getString(
                when (appointmentBean.cleanMethod) {
                    1 -> StringIds.cleanMethodOneLabel
                    2 -> StringIds.cleanMethodTwoLabel
                    3 -> StringIds.cleanMethodThreeLabel
                    else -> StringIds.cleanMethodDefaultLabel
                }
            )
        }).also { MethodTrace.exit(80012) }
    }

    /**
     * Examples: from 1, updateStatus(2) gives 3. updateStatus(2, true) on 3 gives 1, but on 1 it
     * changes nothing, because every bit of the argument must already be set. 0 and 7 are checked
     * before remove, so updateStatus(7, true) still sets 7.
     */
    fun updateStatus(bit: Int, remove: Boolean = false) {
        MethodTrace.enter(80002)
        status.value?.let {
            // 0 and 7 replace the whole state; other values are combined as bit flags
            if (bit == 0) status.value = 0
            else if (bit == 7) status.value = 7
            else if (!remove) status.value = it or bit
            else if ((it and bit) == bit) status.value = bit.inv() and it
        }
        MethodTrace.exit(80002)
    }

    fun loadMapList(): ArrayList<RobotMapManageBean> {
        MethodTrace.enter(79956)
        val maps = RobotControlManager.getCurrentMap().allMapName
        return ArrayList<RobotMapManageBean>().apply {
            clear()
            // Map ids of 0 or below are dropped; the same list is published to mapListLive and
            // returned.
            maps.forEach { entry ->
                if (entry.key > 0) add(RobotMapManageBean(entry.key, entry.value))
            }
            mapList.value = this
        }.also {
            MethodTrace.exit(79956)
        }
    }

    /**
     * If the current map id is -3 and query is true, it asks the robot for the map. The success
     * callback re-enters with query false, so a second -3 sets status 7 instead of looping. Any
     * other id loads the map list and sets bit 2.
     */
    fun updateMapState(query: Boolean = true) {
        MethodTrace.enter(79961)
        if (RobotControlManager.getCurrentMap().mapID == -3) {
            if (query) refreshMapState() else updateStatus(7)
        } else loadMapList().also { updateStatus(2) }
        MethodTrace.exit(79961)
    }

    fun refreshMapState() {
        MethodTrace.enter(79972)
        RobotControlManager.requestCurrentMap(viewModelScope, object : RobotControlCallback {
            override fun onRequest() {}

            override fun onFinish(code: Int) {
                MethodTrace.enter(79880)
                // A failed request only shows a toast; status is left unchanged.
                if (code == 0) updateMapState(false) else updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(code))
                MethodTrace.exit(79880)
            }
        })
        MethodTrace.exit(79972)
    }

    override fun onCleared() {
        MethodTrace.enter(79969)
        super.onCleared()
        // Cancels map downloads whose onFinish has not yet removed them.
        TPDownloadManager.cancelRobotMapRequests(pendingDownloadIds)
        MethodTrace.exit(79969)
    }

    fun refreshAppointments() {
        MethodTrace.enter(79975)
        RobotControlManager.fetchAppointments(viewModelScope, object : RobotControlCallback {
            override fun onRequest() {}
            override fun onFinish(code: Int) {
                MethodTrace.enter(79857)
                if (code == 0) {
                    // On success the fetched list is taken from RobotStatus and bit 1 is set; on
                    // failure 7 replaces the whole status.
                    appointments.value = RobotStatus.instance.appointments
                    updateStatus(1)
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(code))
                    updateStatus(7)
                }
                MethodTrace.exit(79857)
            }
        })
        MethodTrace.exit(79975)
    }

    fun saveAppointments(appointmentInfoList: ArrayList<RobotAppointmentBean>, refresh: Boolean = false) {
        MethodTrace.enter(79982)
        // onFinish always dismisses the loading shown in onRequest. With refresh true, a
        // successful save is followed by refreshAppointments, which updates appointmentsLive and
        // status.
        RobotControlManager.saveAppointments(viewModelScope, appointmentInfoList, object : RobotControlCallback {
            override fun onRequest() {
                MethodTrace.enter(79909)
                updateBaseUIState(loadingMessage = "")
                MethodTrace.exit(79909)
            }

            override fun onFinish(code: Int) {
                MethodTrace.enter(79917)
                updateBaseUIState(dismissLoading = true)
                if (code == 0) {
                    setAppointmentStatusValue(0)
                    if (refresh) {
                        refreshAppointments()
                    }
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(code))
                    setAppointmentStatusValue(1)
                }
                MethodTrace.exit(79917)
            }
        })
        MethodTrace.exit(79982)
    }

    fun loadMapAreas(mapId: Int) {
        MethodTrace.enter(79987)
        RobotControlManager.fetchMapAreas(viewModelScope, mapId, object : RobotControlCallback {
            override fun onRequest() {
                MethodTrace.enter(79891)
                updateBaseUIState(loadingMessage = "")
                MethodTrace.exit(79891)
            }

            override fun onFinish(code: Int) {
                MethodTrace.enter(79893)
                updateBaseUIState(dismissLoading = true)
                // Only success publishes areas, read from RobotStatus after the request.
                if (code == 0) mapAreas.value = RobotStatus.instance.mapAreas
                else updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(code))
                MethodTrace.exit(79893)
            }
        })
        MethodTrace.exit(79987)
    }

    fun downloadMap(mapId: Int) {
        MethodTrace.enter(79999)
        // Captured by the callback and set from the return value of downloadCurrentMap, so
        // onFinish removes the matching id from pendingDownloadIds.
        var taskId: Long = -1L
        RobotControlManager.downloadCurrentMap(viewModelScope, mapId, false,
            object : RobotMapDownloadCallback {
                override fun onRequest() {
                    MethodTrace.enter(79840)
                    updateBaseUIState(loadingMessage = "")
                    MethodTrace.exit(79840)
                }

                override fun onFinish(code: Int, mapInfo: MapFrameBean?, path: PathFrameBean?) {
                    MethodTrace.enter(79846)
                    // The work is moved to the main dispatcher because LiveData.value may only be
                    // set on the main thread.
                    viewModelScope.launch(Dispatchers.Main) {
                        MethodTrace.enter(79818)
                        pendingDownloadIds.remove(taskId)
                        updateBaseUIState(dismissLoading = true)
                        if (code == 0) {
                            // On success the returned map replaces currentMapLive; the path
                            // argument is not used.
                            currentMap.value = mapInfo!!
                        } else updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(code))
                        MethodTrace.exit(79818)
                    }
                    MethodTrace.exit(79846)
                }
            }).also {
            taskId = it
            // Negative ids are not tracked, so onCleared never cancels them.
            if (it >= 0L) pendingDownloadIds.add(it)
        }
        MethodTrace.exit(79999)
    }

    private fun setAppointmentStatusValue(value: Int) {
        MethodTrace.enter(80000)
        appointmentStatus.value = value
        MethodTrace.exit(80000)
    }

    companion object {
        init {
            MethodTrace.enter(80026)
            MethodTrace.exit(80026)
        }
    }

    init {
        MethodTrace.enter(79927)
        MethodTrace.exit(79927)
    }
}
