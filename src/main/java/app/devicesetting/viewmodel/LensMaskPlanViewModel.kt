/*
 * Sends lens-mask schedule changes for one device channel through the shared repository and
 * reports which plan succeeded on two LiveData streams. enablePlan and updatePlan both convert a
 * PlanBean with SettingUtil.toLensMaskSchedule. Each sends it with the device ID of the lazily
 * fetched DeviceInfo2, plus channelId and streamId, and follows progress through a
 * DevResponseCallback. onLoading raises the base loading state; onResponse dismisses it and
 * publishes the plan index only on error code 0. The device info is resolved on first use through
 * a DeviceInfoServiceForPlay obtained from ARouter, so the first call of either method triggers
 * both lookups.
 */
package app.devicesetting.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MutableLiveData
import app.device.DeviceInfo2
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpplayexport.router.DeviceInfoServiceForPlay
import devicesetting.DevResponseCallback
import com.alibaba.android.arouter.launcher.ARouter
import tracelog.MethodTrace

class LensMaskPlanViewModel : BaseViewModel() {
    init {
        MethodTrace.enter(109164)
    }

    /**
     * Resolved by routing path on first access; the non-null cast throws if navigation returns
     * null or another type.
     */
    private val deviceInfoService: Lazy<DeviceInfoServiceForPlay> =
        lazy {
            MethodTrace.enter(109160)
            MethodTrace.enter(109159)
            val play =
                ARouter.getInstance().build("/DevInfoManager/DevInfoForPlay").navigation() as DeviceInfoServiceForPlay
            MethodTrace.exit(109159)
            MethodTrace.exit(109160)
            play
        }

    /**
     * Fetched once, on the first getDevInfo call, from the cloud device ID and channel ID of
     * getDeviceSetting plus streamId; later calls reuse this value even if those inputs change.
     */
    private val devInfoBean: Lazy<DeviceInfo2> =
        lazy {
            MethodTrace.enter(109158)
            MethodTrace.enter(109157)
            val play =
                getDeviceInfoServiceForPlay().getPlaybackTimeline(
                    getDeviceSetting().cloudDeviceID,
                    getDeviceSetting().channelID,
                    streamId
                )
            MethodTrace.exit(109157)
            MethodTrace.exit(109158)
            play
        }

    /**
     * Set only after a successful modify, to planBean.planIndex; observers read it through
     * getUpdatedPlanIndexLiveData.
     */
    var updatedPlanIndex: MutableLiveData<Int> = MutableLiveData()
    /**
     * Set after a successful enable, likewise with the plan's own index.
     */
    var enabledPlanIndex: MutableLiveData<Int> = MutableLiveData()

    init {
        MethodTrace.exit(109164)
    }

    /**
     * index chooses the schedule slot sent to the device, while the value published on success is
     * planBean.planIndex, so the two differ if a caller passes different numbers.
     */
    fun enablePlan(index: Int, planBean: PlanBean) {
        MethodTrace.enter(109168)
        val lensMaskSchedule = SettingUtil.toLensMaskSchedule(planBean)
        // Forces the converted schedule on whatever flag planBean carried; updatePlan keeps the
        // flag as converted.
        lensMaskSchedule.enable = "on"
        repository.setLensMaskSchedule(
            viewModelScope, getDevInfo().devID, channelId,
            streamId, index, lensMaskSchedule, object : DevResponseCallback {

                override fun onLoading() {
                    MethodTrace.enter(109155)
                    // The empty-string call starts the base loading state, which onResponse closes
                    // with dismissLoading.
                    this@LensMaskPlanViewModel.updateBaseUIState("")
                    MethodTrace.exit(109155)
                }

                override fun onResponse(response: DevResponse) {
                    MethodTrace.enter(109156)
                    this@LensMaskPlanViewModel.updateBaseUIState(dismissLoading = true)
                    // Any other error code only dismisses loading and leaves the LiveData at its
                    // previous value; setValue requires this callback to run on the main thread.
                    if (response.error == 0) {
                        enabledPlanIndex.setValue(planBean.planIndex)
                    }
                    MethodTrace.exit(109156)
                }

            })
        MethodTrace.exit(109168)
    }

    private fun getDevInfo(): DeviceInfo2 {
        MethodTrace.enter(109166)
        val value = devInfoBean.value
        MethodTrace.exit(109166)
        return value
    }

    private fun getDeviceInfoServiceForPlay(): DeviceInfoServiceForPlay {
        MethodTrace.enter(109165)
        val value = deviceInfoService.value
        MethodTrace.exit(109165)
        return value
    }

    fun getEnabledPlanIndexLiveData(): LiveData<Int> = enabledPlanIndex

    fun getUpdatedPlanIndexLiveData(): LiveData<Int> = updatedPlanIndex

    /**
     * Unlike enablePlan, the slot sent is planBean.planIndex itself, and the enable flag is left
     * as converted.
     */
    fun updatePlan(planBean: PlanBean) {
        MethodTrace.enter(109167)
        val lensMaskSchedule = SettingUtil.toLensMaskSchedule(planBean)
        repository.modifyLensMaskSchedule(
            viewModelScope, getDevInfo().devID, channelId,
            streamId, planBean.planIndex, lensMaskSchedule, object : DevResponseCallback {
                override fun onLoading() {
                    MethodTrace.enter(109162)
                    this@LensMaskPlanViewModel.updateBaseUIState("")
                    MethodTrace.exit(109162)

                }

                override fun onResponse(response: DevResponse) {
                    MethodTrace.enter(109163)
                    this@LensMaskPlanViewModel.updateBaseUIState(dismissLoading = true)
                    if (response.error == 0) {
                        updatedPlanIndex.setValue(planBean.planIndex)
                    }
                    MethodTrace.exit(109163)
                }

            })
        MethodTrace.exit(109167)
    }
}
