/*
 * Drives the screen that creates or edits one audio alarm clock plan. loadPlan must run after
 * planIndex and planList are set: a negative index builds a new plan with the lowest unused index
 * and appends it to planList, otherwise it picks the existing entry. Hour, minute and repeatDate
 * are copied out for editing, and save writes them back before sending an add or set request to
 * the device. On a successful response the shared plan cache is updated in the same add-or-replace
 * way, and saveResult reports success or failure.
 */
package app.devicesetting.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.res.StringRes
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingexportmodule.bean.AudioAlarmClockPlanBean
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.AudioAlarmPlanHolder
import devicesetting.DevResponseCallback
import devicesetting.SettingAudioManagerImp

/**
 * @ClassName AudioAlarmClockPlanViewModel
 * @Description 音频报警计划
 */
class AudioAlarmClockPlanViewModel: BaseViewModel() {

    var planHour: String? = null
    var planMinute: String? = null
    private var repeatDate = 0
    /**
     * A value below zero means a new plan; zero or more is a position in planList and in the
     * cached plan list.
     */
    private var planIndex: Int = -1
    var planList: ArrayList<AudioAlarmClockPlanBean>? = null
    private var currentPlan: AudioAlarmClockPlanBean? = null
    private val deviceSetting = lazy {
        getDeviceSetting()
    }
    private val saveResult = MutableLiveData<Boolean>()
    fun getSaveResult(): LiveData<Boolean> = saveResult

    fun getRepeatDate(): Int {
        return repeatDate
    }

    fun setRepeatDate(repeatDate: Int) {
        this.repeatDate = repeatDate
    }

    fun setPlanIndex(planIndex: Int) {
        this.planIndex = planIndex
    }

    fun getPlanIndex(): Int = planIndex

    fun getCurrentPlan(): AudioAlarmClockPlanBean? {
        return currentPlan
    }

    /**
     * 初始化当前编辑的计划
     */
    fun loadPlan(){
        when {
            planIndex < 0 -> {
                // 新建编号
                currentPlan = AudioAlarmClockPlanBean(
                    findFreeIndex(),
                    true,
                    "0800,127",
                    "0",
                    appContext.getString(StringRes.alarm_clock_default_audio_name),
                    ""
                )
            }
            planList != null -> {
                // An index past the end leaves currentPlan as it was, possibly null, so the
                // editable fields below are not refreshed.
                if (planIndex < planList!!.size){
                    currentPlan = planList!![planIndex]
                }
            }
        }
        currentPlan?.apply {
            if (planIndex < 0) {
                // The plan is appended only after findFreeIndex ran, so its own index is not
                // counted as used.
                planList?.add(this)
            }
            planHour = hour
            planMinute = minute
            this@AudioAlarmClockPlanViewModel.repeatDate = this.repeatDate
        }
    }

    /**
     * 遍历搜索最小的没有使用的Index
     */
    private fun findFreeIndex(): Int {
        var result = 1
        // Repeated passes handle an unordered list: for indices 1,3,2 the first pass moves result
        // from 1 to 2 then 3, the second moves 3 to 4, and 4 is returned. A null or empty list
        // gives 1.
        for (offset in 0 until PLAN_MAX_COUNT) {
            planList?.also { list ->
                for (i in list) {
                    if (i.index == result){
                        result++
                    }
                }
            }
        }
        return result
    }

    fun getDeviceSetting2(): DeviceForSetting {
        return deviceSetting.value
    }

    fun save(){
        currentPlan?.apply {
            setPlanTime(planHour, planMinute, this@AudioAlarmClockPlanViewModel.repeatDate)
            fixAudioNameIfNecessary()
            // The same planIndex test as in loadPlan chooses between adding a new plan and
            // updating an existing one.
            if (planIndex < 0) {
                SettingAudioManagerImp.addAudioAlarmClockPlan(
                    getDeviceSetting2().devID, channelId, streamId,
                    this, requestCallback
                )
            } else {
                SettingAudioManagerImp.setAudioAlarmClockPlan(
                    getDeviceSetting2().devID, channelId, streamId,
                    this, requestCallback
                )
            }
        }

    }

    private val requestCallback = object : DevResponseCallback{
        override fun onLoading() {
            updateLoadingStatus("")
        }

        override fun onResponse(response: DevResponse) {
            updateLoadingStatus(isFinished = true)
            if (response.error == 0) {
                updateCachedPlanList() // 同步到缓存的计划
            } else {
                updateLoadingStatus(errorMsg = TPNetworkContext.getErrorMessage(response.error))
            }
            // This is posted on success and on error, so observers get one true or false value per
            // response.
            saveResult.postValue(response.error == 0)
        }

    }

    /**
     * 更新本地缓存的计划列表
     */
    fun updateCachedPlanList() {
        val planHolder = AudioAlarmPlanHolder.getInstance()
        val plans = planHolder.audioAlarmPlans
        currentPlan?.apply {
            when{
                planIndex < 0 -> {
                    plans.add(this)
                }
                // Indices outside the cached list are ignored, leaving the cache unchanged.
                planIndex < plans.size -> {
                    plans[planIndex] = this
                }
            }
        }
    }

    companion object {

        const val PLAN_MAX_COUNT = 5
    }
}
