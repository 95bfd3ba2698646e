/*
 * Keeps an audio alarm clock list in the AudioAlarmPlanHolder instance and sends fetch, delete and
 * toggle requests through SettingAudioManagerImp for the device taken once from
 * getDeviceSetting(). Results reach the screen through three LiveData values: updatedLiveData
 * after a fetch, enabledLiveData after a delete and indexLiveData after a failed toggle. The list
 * lives in the holder and is edited in place, so removals and sorts here change what every reader
 * of the holder sees.
 */
package app.devicesetting.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingexportmodule.bean.AudioAlarmClockPlanBean
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.AudioAlarmPlanHolder
import devicesetting.DevResponseCallback
import devicesetting.SettingAudioManagerImp
import tracelog.MethodTrace

class AudioAlarmClockViewModel : BaseViewModel() {

    /**
     * Set to true only after a delete succeeds and the row is removed; never set to false here.
     */
    private val enabledLiveData = MutableLiveData<Boolean>()
    private val indexLiveData = MutableLiveData<Int>()
    private val updatedLiveData = MutableLiveData<Boolean>()
    /**
     * Resolved on the first getDeviceForSetting() call, then reused for every request.
     */
    private val deviceForSettingLazy: Lazy<DeviceForSetting> = lazy {
        MethodTrace.enter(110224)
        val t = getDeviceSetting()
        MethodTrace.exit(110224)
        t
    }

    private val planComparator = Comparator<AudioAlarmClockPlanBean> { plan1, plan2 -> compareAlarmPlans(plan1, plan2) }

    private companion object {
        /**
         * Compares hours, and minutes only on a tie: 7:30 against 7:05 ties on 7 and compares 30
         * with 5, so 7:05 sorts first, while 6:59 sorts before 7:00 on hour alone.
         */
        private fun compareAlarmPlans(o1: AudioAlarmClockPlanBean, o2: AudioAlarmClockPlanBean): Int {
            MethodTrace.enter(110240)
            var compareResult = o1.hour.compareTo(o2.hour)
            if (compareResult == 0) {
                compareResult = o1.minute.compareTo(o2.minute)
            }
            MethodTrace.exit(110240)
            return compareResult
        }
    }

    fun getAudioClockList() : ArrayList<AudioAlarmClockPlanBean> {
        MethodTrace.enter(110233)
        // Returns the holder's own list, not a copy, so removeAt and sortWith below mutate the
        // held list directly.
        val t = AudioAlarmPlanHolder.getInstance().audioAlarmPlans
        MethodTrace.exit(110233)
        return t
    }

    fun getEnabledLiveData(): LiveData<Boolean> {
        return enabledLiveData
    }

    fun getDeviceForSetting(): DeviceForSetting {
        MethodTrace.enter(110235)
        val t = deviceForSettingLazy.value
        MethodTrace.exit(110235)
        return t
    }

    fun getUpdatedLiveData(): LiveData<Boolean> {
        return updatedLiveData
    }

    fun getIndexLiveData(): LiveData<Int> {
        return indexLiveData
    }

    fun deleteAudioClock(index: Int) {
        MethodTrace.enter(110237)
        // An out-of-range index sends nothing, and no callback runs.
        if (index in 0 until getAudioClockList().size) {
            // The request carries the plan's own index field; the list position only picks the row
            // locally.
            SettingAudioManagerImp.deleteAudioAlarmClockPlans(getDeviceForSetting().devID, channelId, streamId,
                intArrayOf(getAudioClockList()[index].index),
                object : DevResponseCallback {
                    override fun onLoading() {
                        MethodTrace.enter(110226)
                        updateUiState(message = "")
                        MethodTrace.exit(110226)
                    }

                    override fun onResponse(response: DevResponse) {
                        MethodTrace.enter(110227)
                        updateUiState(hideLoading = true)
                        if(response.error == 0){
                            // Checked again because saveAudioClocks can replace the held list
                            // before the reply arrives; if the index no longer fits, a success
                            // falls through with no removal and no message.
                            if (index in 0 until getAudioClockList().size) {
                                getAudioClockList().removeAt(index)
                                enabledLiveData.value = true
                                MethodTrace.exit(110227)
                                return
                            }
                        }
                        if (response.error != 0) {
                            updateUiState(errorMessage = TPNetworkContext.getErrorMessage(response.error))
                        }
                        MethodTrace.exit(110227)
                    }
                })
        }
        MethodTrace.exit(110237)
    }

    fun fetchAudioClocks(loadingStatus: Boolean) {
        MethodTrace.enter(110239)
        // True pairs this call with updateUiState(hideLoading = true) in the callback; false ends
        // with setSettingState(false) instead.
        if (loadingStatus) {
            updateUiState(message = "")
        }
        SettingAudioManagerImp.getAudioAlarmClockPlans(getDeviceForSetting().devID, channelId, streamId) { err, res ->
            MethodTrace.enter(110228)
            // The list is sorted and saved only when err is zero, so a failed fetch keeps the
            // held list.
            if (err == 0) {
                // Sorts the received list in place, and that same object becomes the held list.
                res.sortWith(planComparator)
                saveAudioClocks(res)
            }
            if (loadingStatus) {
                updateUiState(hideLoading = true)
            } else {
                setSettingState(false)
            }
            // updatedLiveData is posted only on success; any nonzero err shows its mapped message
            // instead.
            if (err == 0) {
                updatedLiveData.value = true
            } else {
                updateUiState(errorMessage = TPNetworkContext.getErrorMessage(err))
            }
            MethodTrace.exit(110228)
        }
        MethodTrace.exit(110239)
    }

    fun toggleAudioClock(position: Int) {
        MethodTrace.enter(110238)
        if (position in 0 until getAudioClockList().size) {
            // Sends the held bean at this position as it stands; this method changes none of its
            // fields.
            SettingAudioManagerImp.setAudioAlarmClockPlan(getDeviceForSetting().devID, channelId, streamId,
                getAudioClockList()[position], object : DevResponseCallback {
                    override fun onLoading() {
                        MethodTrace.enter(110230)
                        updateUiState(message = "")
                        MethodTrace.exit(110230)
                    }

                    override fun onResponse(response: DevResponse) {
                        MethodTrace.enter(110231)
                        updateUiState(hideLoading = true)
                        // Only a failed reply posts the position, telling observers which row's
                        // request was rejected.
                        if(response.error != 0){
                            indexLiveData.value = position
                            updateUiState(errorMessage = TPNetworkContext.getErrorMessage(response.error))
                        }
                        MethodTrace.exit(110231)
                    }

                })
        }
        MethodTrace.exit(110238)
    }

    fun saveAudioClocks(value: ArrayList<AudioAlarmClockPlanBean>) {
        MethodTrace.enter(110234)
        AudioAlarmPlanHolder.getInstance().audioAlarmPlans = value
        MethodTrace.exit(110234)
    }

    fun sortAudioClocks() {
        MethodTrace.enter(110236)
        // Applies the same hour-then-minute order that fetchAudioClocks uses.
        getAudioClockList().sortWith(planComparator)
        MethodTrace.exit(110236)
    }

    init {
        MethodTrace.enter(110232)
        MethodTrace.exit(110232)
    }

}
