/*
 * Drives a time-lapse screen: it checks the device's storage, pages through the device's
 * time-lapse mission list, fetches the filming mission, and deletes selected missions, reporting
 * each stage as an integer on its own LiveData. The usual chain is queryStorageDevice, then
 * checkStorageStatus, which in its last branch calls restartLoading; that pages through
 * loadMissionList and, after the last page, calls loadFilmingMission(true), which may then call
 * loadFilmingMission(false). The missions list, selectedPosition, operateNumMax, deviceId,
 * channel, streamType and updateLoadingStatus are inherited and shared by these steps.
 * selectedPositions holds indexes into missions and is what deleteSelectedMissions reads. Requests
 * run in viewModelScope, and results are posted with postValue.
 */
package timelapse

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.callback3.SimpleCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.gson.TPGson
import com.jaltatia.storage.SPUtils
import com.jaltatia.tpaccountexportmodule.core.AccountService
import com.jaltatia.tpfilelistplaybackexport.bean.DevDeleteTimeLapseResp
import com.jaltatia.tpfilelistplaybackexport.bean.DevGetFilmingMissionResp
import com.jaltatia.tpfilelistplaybackexport.bean.DevGetTimeLapseMissionListResp
import com.jaltatia.tpfilelistplaybackexport.bean.FilmingMissionBean
import com.jaltatia.tpfilelistplaybackexport.bean.TimeLapseMission
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace
import briviza.TimeLapseManager

class TimeLapseViewModel : BaseTimeLapseViewModel() {

    companion object

    /**
     * Filled in two steps: the unread pass of loadFilmingMission sets its status, and the
     * follow-up pass copies filmingMission into it, which getDateRange2 reads.
     */
    var filmingMissionBean: FilmingMissionBean? = null

    /**
     * Set to true once the detailed filming mission has been received, and reset to false by
     * loadMissionList before its unread pass. An unread pass that runs while it is still true
     * skips the follow-up request.
     */
    private var filmingActive = false

    /**
     * Holds positions into missions, not mission IDs, so they only stay meaningful while the list
     * is unchanged; deleteSelectedMissions clears it after a successful delete.
     */
    val selectedPositions = HashSet<Int>()

    /**
     * Each status stream is mutable here and exposed read-only through the getters below.
     */
    private val storageStatus = MutableLiveData<Int>()

    /**
     * Only 1 is ever posted, after the detailed filming mission arrives.
     */
    private val filmingStatus = MutableLiveData<Int>()

    /**
     * Posts 0 when a load starts, 1 when the list and filming status are ready, and 2 on any
     * failure.
     */
    private val listStatus = MutableLiveData<Int>()

    /**
     * Posts 0 when the delete request starts, 1 on success, and 2 on failure.
     */
    private val deleteStatus = MutableLiveData<Int>()

    /**
     * Looked up through ARouter when the view model is built; the non-null cast throws if the
     * route yields null or another type.
     */
    private val accountService =
        ARouter.getInstance().build("/Account/AccountService").navigation() as AccountService

    fun getStorageStatusLiveData(): LiveData<Int> {
        return storageStatus
    }

    fun getDeleteStatusLiveData(): LiveData<Int> {
        return deleteStatus
    }

    fun getFilmingStatusLiveData(): LiveData<Int> {
        return filmingStatus
    }

    fun getListStatusLiveData(): LiveData<Int> {
        return listStatus
    }

    fun getCoverUrl(): String {
        MethodTrace.traceEnter(95018)
        val coverUri = deviceForCloudStorage.getCoverUri()
        MethodTrace.traceExit(95018)
        return coverUri
    }

    fun getLatestCheckTimestamp(): Long {
        MethodTrace.traceEnter(95020)
        // The key joins deviceId, the current account and a fixed suffix, so each device and
        // account pair keeps its own timestamp; 0 is returned when none was saved.
        val timestamp = SPUtils.getLong(
            BaseApplication.getApplication(),
            deviceId + accountService.getCurrentAccount() + "time_lapse_latest_mission_check_timestamp",
            0
        )
        MethodTrace.traceExit(95020)
        return timestamp
    }

    fun saveLatestCheckTimestamp() {
        MethodTrace.traceEnter(95019)
        // Copied into a local so the null check and the read of videoStartTime use the same value;
        // when mission is null nothing is written and the previous timestamp stays.
        val latestMission = mission
        if (latestMission != null) {
            SPUtils.putLong(
                BaseApplication.getApplication(),
                deviceId + accountService.getCurrentAccount() + "time_lapse_latest_mission_check_timestamp",
                latestMission.videoStartTime
            )
        }
        MethodTrace.traceExit(95019)
    }

    fun isSelected(position: Int): Boolean {
        MethodTrace.traceEnter(95016)
        val selected = selectedPositions.contains(position)
        MethodTrace.traceExit(95016)
        return selected
    }

    fun setSelected(position: Int, selected: Boolean) {
        MethodTrace.traceEnter(95017)
        // Adding a position that is already selected, or removing one that is absent, leaves the
        // set unchanged.
        if (selected) {
            selectedPositions.add(position)
        } else {
            selectedPositions.remove(position)
        }
        MethodTrace.traceExit(95017)
    }

    fun getDateRange2(): String {
        MethodTrace.traceEnter(95028)
        // A range is returned only when both the filming start and end times are present,
        // otherwise an empty string. A throwaway TimeLapseMission is built only to reuse its
        // getDateRange.
        if (filmingMissionBean != null && filmingMissionBean!!.filmingMission != null
            && filmingMissionBean!!.filmingMission!!.startTime != null && filmingMissionBean!!.filmingMission!!.endTime != null
        ) {
            val dateRange = TimeLapseMission(
                missionStartTime = filmingMissionBean!!.filmingMission!!.startTime ?: 0L, missionEndTime = filmingMissionBean!!.filmingMission!!.endTime ?: 0L
            ).getDateRange()
            MethodTrace.traceExit(95028)
            return dateRange
        }
        val str = ""
        MethodTrace.traceExit(95028)
        return str
    }

    /**
     * 查询设备缓存区状态
     */
    fun queryStorageDevice() {
        MethodTrace.traceEnter(95030)
        // Clears the old list and posts 0 before the storage request, so stale missions are not
        // shown while it runs.
        missions.clear()
        listStatus.postValue(0)
        this.deviceSettingService.loadStorageInfos(
            viewModelScope,
            deviceId,
            channel,
            streamType,
            object : SimpleCallback {

                override fun onLoading() {

                }

                override fun onFinish(errorCode: Int) {
                    MethodTrace.traceEnter(94990)
                    // Only a successful load goes on to checkStorageStatus, which reads the
                    // storage infos back through getStorageInfos.
                    if (errorCode == 0) {
                        checkStorageStatus()
                    } else {
                        listStatus.postValue(2)
                        updateLoadingStatus(
                            toastText = TPNetworkContext.getErrorMessage(errorCode)
                        )
                    }
                    MethodTrace.traceExit(94990)
                }
            }
        )
        MethodTrace.traceExit(95030)
    }

    /**
     * Only the first storage entry is checked, and only the last branch starts loading the mission
     * list; every other branch ends the chain with a storageStatus value.
     */
    fun checkStorageStatus() {
        MethodTrace.traceEnter(95029)
        val deviceStorageInfos =
            this.deviceSettingService.getStorageInfos(deviceId, streamType, channel)
        if (deviceStorageInfos.isNotEmpty()) {
            val storage = deviceStorageInfos[0]
            if (storage.status == 0 || storage.status == 5 || storage.status == 8) {
                storageStatus.postValue(3)
            } else if (this.deviceSettingService.isStorageAbnormal(storage)) {
                storageStatus.postValue(1)
            } else if (storage.status == 1) {
                storageStatus.postValue(2)
            } else {
                storageStatus.postValue(0)
                restartLoading()
            }
        } else {
            // No storage at all posts 3, the same value as statuses 0, 5 and 8.
            storageStatus.postValue(3)
        }
        MethodTrace.traceExit(95029)
    }

    /**
     * With unread true it fetches the mission status and, unless the current status is 0 or
     * filmingActive is set, follows up with unread false to fetch the mission itself.
     */
    fun loadFilmingMission(unread: Boolean) {
        MethodTrace.traceEnter(95021)
        TimeLapseManager.getFilmingMissionInfo(
            viewModelScope, deviceId, channel, streamType, !unread,
            object : ResponseCallback<String> {
                override fun callback(errorCode: Int, res: String, error: String) {
                    MethodTrace.traceEnter(95004)
                    if (errorCode == 0) {
                        val resp = TPGson.fromJson(
                            res,
                            DevGetFilmingMissionResp::class.java
                        )
                        if (resp != null && resp.errorCode == 0) {
                            val respBean = resp.filmingMissionBean
                            if (respBean != null) {
                                if (unread) {
                                    // Reuses the existing bean so that a filmingMission set by an
                                    // earlier detailed load is kept; only the status is replaced.
                                    val bean = filmingMissionBean ?: FilmingMissionBean()
                                    bean.filmingMissionStatus = respBean.filmingMissionStatus
                                    if ((bean.filmingMissionStatus != null && bean.filmingMissionStatus!!.currentStatus == 0) || filmingActive) {
                                    } else loadFilmingMission(false)
                                    filmingMissionBean = bean
                                    listStatus.postValue(1)
                                } else {
                                    filmingActive = true
                                    // When no bean exists yet, the mission is not stored, but
                                    // filmingStatus is still posted.
                                    if (filmingMissionBean != null) {
                                        filmingMissionBean!!.filmingMission = respBean.filmingMission
                                    }
                                    filmingStatus.postValue(1)
                                }
                            } else if (unread) {
                                listStatus.postValue(1)
                            }
                        } else {
                            listStatus.postValue(2)
                            // A null parse result maps to -1 for the error message.
                            val errorCode = resp?.errorCode ?: -1
                            updateLoadingStatus(
                                dismissLoading = true,
                                toastText = TPNetworkContext.getErrorMessage(errorCode)
                            )
                        }
                    } else {
                        listStatus.postValue(2)
                        updateLoadingStatus(
                            dismissLoading = true,
                            toastText = error
                        )
                    }
                    MethodTrace.traceExit(95004)
                }
            }
        )
        MethodTrace.traceExit(95021)
    }

    private fun loadMissionList() {
        MethodTrace.traceEnter(95031)
        // Pages are inclusive index ranges. With selectedPosition 0 and operateNumMax 20, this
        // requests indices 0..19.
        val endIndex = selectedPosition + operateNumMax - 1
        // Each reply starts the next request, so pages run one at a time.
        TimeLapseManager.getTimeLapseMissionList(
            viewModelScope, deviceId, channel, streamType, null, null, selectedPosition, endIndex,
            object : ResponseCallback<String> {
                override fun onRequest() {
                    MethodTrace.traceEnter(94983)
                    listStatus.postValue(0)
                    updateLoadingStatus(null)
                    MethodTrace.traceExit(94983)
                }

                override fun callback(errorCode: Int, res: String, error: String) {
                    MethodTrace.traceEnter(94984)
                    if (errorCode == 0) {
                        val resp = TPGson.fromJson(
                            res,
                            DevGetTimeLapseMissionListResp::class.java
                        )
                        if (resp != null && resp.errorCode == 0) {
                            // Missions with a videoDuration of 0 or less are dropped, so
                            // missions.size can end up below totalNum.
                            missions.addAll(resp.transToList()
                                .filter { it.videoDuration > 0 }
                                .toList())
                            val totalNum = resp.totalNum

                            // Example with operateNumMax 20 and totalNum 45: pages 0..19 and
                            // 20..39 each advance selectedPosition; on 40..59, 45 <= 60 ends
                            // paging and starts the unread filming load. A null totalNum stops the
                            // chain with nothing further posted.
                            if (totalNum != null) {
                                if (totalNum <= endIndex + 1) {
                                    // Reset so that the unread pass can fetch the filming mission
                                    // again.
                                    filmingActive = false
                                    loadFilmingMission(true)
                                } else {
                                    selectedPosition += operateNumMax
                                    loadMissionList()
                                }
                            }
                        } else {
                            listStatus.postValue(2)
                            val errorCode = resp?.errorCode ?: -1
                            updateLoadingStatus(
                                toastText = TPNetworkContext.getErrorMessage(errorCode)
                            )
                        }
                    } else {
                        listStatus.postValue(2)
                        // This error code also posts storageStatus 1, the value checkStorageStatus
                        // uses for abnormal storage.
                        if (errorCode == -71114) {
                            storageStatus.postValue(1)
                        }
                        updateLoadingStatus(toastText = error)
                    }
                    MethodTrace.traceExit(94984)
                }
            })
        MethodTrace.traceExit(95031)
    }

    fun restartLoading() {
        MethodTrace.traceEnter(95022)
        // With operateNumMax 0 or less, selectedPosition would never advance, and loadMissionList
        // would request the same page forever whenever totalNum exceeds the end index.
        if (operateNumMax <= 0) {
            listStatus.postValue(2)
            updateLoadingStatus(
                toastText = TPNetworkContext.getErrorMessage(-1)
            )
        } else {
            // Starts a fresh pass from index 0 and clears missions, since loadMissionList appends
            // each page.
            missions.clear()
            selectedPosition = 0
            loadMissionList()
        }
        MethodTrace.traceExit(95022)
    }

    fun deleteSelectedMissions() {
        MethodTrace.traceEnter(95026)
        // Snapshot of the selection, so the callback works on the positions that were sent even if
        // selectedPositions changes meanwhile.
        val selectedPositionList = ArrayList<Int>(selectedPositions)
        val selectedMissionIds = ArrayList<String>()
        for (index in selectedPositionList) {
            // Positions past the end of missions and missions with an empty ID are left out; if
            // none remain, no request is made.
            if (index < missions.size) {
                val missionID = missions[index].missionID
                if (!TextUtils.isEmpty(missionID)) {
                    selectedMissionIds.add(missionID)
                }
            }
        }
        if (selectedMissionIds.isEmpty()) {
            MethodTrace.traceExit(95026)
            return
        }
        TimeLapseManager.deleteTimeLapseMissionOrVideo(
            viewModelScope,
            deviceId,
            channel,
            streamType,
            selectedMissionIds,
            isMission = true,
            object : ResponseCallback<String> {
                override fun onRequest() {
                    MethodTrace.traceEnter(94995)
                    deleteStatus.postValue(0)
                    updateLoadingStatus("")
                    MethodTrace.traceExit(94995)
                }

                override fun callback(errorCode: Int, res: String, error: String) {
                    MethodTrace.traceEnter(94998)
                    // The loading indicator is dismissed first in every outcome, before the result
                    // is examined.
                    updateLoadingStatus(dismissLoading = true)
                    if (errorCode == 0) {
                        val resp = TPGson.fromJson(
                            res,
                            DevDeleteTimeLapseResp::class.java
                        )
                        if (resp != null && resp.errorCode == 0) {
                            // Remove from the highest position down so earlier removals don't shift later ones
                            selectedPositionList.sortWith(Comparator { o1, o2 ->
                                MethodTrace.traceEnter(94999)
                                // o2 - o1 sorts in descending order: positions 1, 4, 2 become 4,
                                // 2, 1, so removing 4 first leaves 1 and 2 in place.
                                val diff = o2 - o1
                                MethodTrace.traceExit(94999)
                                diff
                            })
                            for (index in selectedPositionList) {
                                // Positions are re-checked here because the missions list may have
                                // shrunk or been reloaded between the request and this callback.
                                // Any index that is out of range, or whose mission ID was not
                                // sent, is skipped.
                                if (index >= 0 && index < missions.size && selectedMissionIds.contains(missions[index].missionID)) {
                                    missions.removeAt(index)
                                }
                            }
                            // Selection is cleared only on success; after a failure the same
                            // positions stay selected.
                            selectedPositions.clear()
                            deleteStatus.postValue(1)
                        } else {
                            deleteStatus.postValue(2)
                            val errorCode = resp?.errorCode ?: -1
                            updateLoadingStatus(
                                toastText = TPNetworkContext.getErrorMessage(errorCode)
                            )
                        }
                    } else {
                        deleteStatus.postValue(2)
                        updateLoadingStatus(toastText = error)
                    }
                    MethodTrace.traceExit(94998)
                }
            }
        )
        MethodTrace.traceExit(95026)
    }
}
