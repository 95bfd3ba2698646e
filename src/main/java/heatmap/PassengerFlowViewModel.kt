/*
 * Queries passenger flow statistics for the current channel through PassengerFlowManager and reads
 * the device's passenger flow flag through DeviceSettingService. The synchronous query helpers
 * return results from the manager on the caller's thread. inquirePassengerFlow runs the manager
 * query on the IO dispatcher; then, on Main, it either re-reads the setting or dismisses loading,
 * and finally posts the result code to flowResult. loadPassengerFlowSetting stops early when the
 * repository reports no passenger flow support; otherwise it publishes the flag to flowEnabled.
 */
package heatmap

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayimplement.PassengerFlowManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

class PassengerFlowViewModel : AlbumPlayViewModel() {
    /**
     * The first element is the userTriggered argument and the second is the manager's result code.
     * For example, a user-started query returning 0 posts Pair(true, 0).
     */
    private val _flowResult = MutableLiveData<Pair<Boolean, Int>>()
    private val _flowEnabled = MutableLiveData<Boolean>()

    val flowResult: LiveData<Pair<Boolean, Int>>
        get() = _flowResult
    val flowEnabled: LiveData<Boolean>
        get() = _flowEnabled

    /**
     * Resolved through the ARouter path on first access. Any navigation result that is not a
     * DeviceSettingService becomes null, and lazy caches that null too.
     */
    val deviceService: DeviceSettingService? by lazy {
        MethodTrace.enter(44816)
        val navigation = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/DeviceSetting/DeviceSettingService").navigation()
        val service = if (navigation is DeviceSettingService) navigation else null
        MethodTrace.exit(44816)
        service
    }

    /**
     * Runs on the caller's thread with no dispatcher switch, unlike inquirePassengerFlow. The same
     * holds for the other query helpers below.
     */
    fun queryFlowRates(timeframeMillis: Int, startDay: Long, endDay: Long): DoubleArray {
        MethodTrace.enter(45052)
        val result = PassengerFlowManager.instance
            .getAverageNumber(channelId, streamType, timeframeMillis, startDay, endDay)
        MethodTrace.exit(45052)
        return result
    }

    /**
     * Despite its name, this returns the manager's last update time for channelId.
     */
    fun getFlowTotal(): Long {
        MethodTrace.enter(45053)
        val result = PassengerFlowManager.instance.getLastUpdateTime(channelId)
        MethodTrace.exit(45053)
        return result
    }

    fun queryFlowCounts(timeframeMillis: Int, startDay: Long, endDay: Long): LongArray {
        MethodTrace.enter(45048)
        val result = PassengerFlowManager.instance
            .getTotalNumber(channelId, streamType, timeframeMillis, startDay, endDay)
        MethodTrace.exit(45048)
        return result
    }

    fun hasFlowForChannel(day: Long): Boolean {
        MethodTrace.enter(45061)
        val result = PassengerFlowManager.instance.hasInfoOnDate(channelId, day)
        MethodTrace.exit(45061)
        return result
    }

    fun inquirePassengerFlow(timeframeMillis: Int, startDay: Long, endDay: Long, fetchLatest: Boolean, userTriggered: Boolean) {
        MethodTrace.enter(45044)
        updateBaseUIState(loadingMessage = "")
        viewModelScope.launch(Dispatchers.IO) {
            MethodTrace.enter(44957)
            val manager = PassengerFlowManager.instance
            // The manager is initialized with devId before every query, not once per view model.
            manager.initialize(devId)
            val result = with(manager) {
                inquirePassengerFlow(
                    intArrayOf(channelId),
                    streamType,
                    timeframeMillis,
                    startDay,
                    endDay,
                    fetchLatest
                )
            }
            // Runs the UI branch on Main and waits for it, so the setting reload or the loading
            // dismissal happens before flowResult is posted.
            withContext(Dispatchers.Main) {
                MethodTrace.enter(44848)
                // this result code makes the passenger flow setting get queried again
                if (result == -40106) {
                    // Passes false, so no new loading message is shown. The loading from the query
                    // is left for loadPassengerFlowSetting to dismiss.
                    loadPassengerFlowSetting(false)
                } else {
                    updateBaseUIState(dismissLoading = true)
                }
                MethodTrace.exit(44848)
            }
            // postValue is used because this line runs on the IO dispatcher, where assigning value
            // is not allowed.
            _flowResult.postValue(Pair(userTriggered, result))
            MethodTrace.exit(44957)
        }
        MethodTrace.exit(45044)
    }

    fun loadPassengerFlowSetting(showLoading: Boolean) {
        MethodTrace.enter(45080)
        // This early return also dismisses loading, which the -40106 path in inquirePassengerFlow
        // relies on.
        if (!getRepository().isPluginSupportPassengerFlow) {
            updateBaseUIState(dismissLoading = true)
            MethodTrace.exit(45080)
            return
        }
        if (showLoading) {
            updateBaseUIState(loadingMessage = "")
        }
        // If the service could not be resolved, nothing further happens, and any loading shown
        // above is not dismissed here.
        val service = deviceService
        if (service != null) {
            service.devReqSetStringFlag(
                viewModelScope,
                devId,
                getRepository().channelID,
                streamType,
                "passenger-flow_app",
            ) { errorCode, enabled ->
                MethodTrace.enter(45000)
                updateBaseUIState(dismissLoading = true)
                // Only a zero errorCode publishes enabled to flowEnabled. Otherwise the previous
                // value stays, and a toast is shown.
                if (errorCode == 0) {
                    this@PassengerFlowViewModel._flowEnabled.value = enabled
                } else {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                }
                MethodTrace.exit(45000)
            }
        }
        MethodTrace.exit(45080)
    }

    companion object {
        init {
            MethodTrace.enter(45092)
            MethodTrace.exit(45092)
        }
    }

    init {
        MethodTrace.enter(45025)
        MethodTrace.exit(45025)
    }

}
