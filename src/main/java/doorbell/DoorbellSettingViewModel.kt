/*
 * Holds the doorbell ring settings for one device channel and stream, and exposes ring type,
 * volume and schedule as LiveData for a settings screen. Device requests go through
 * DoorbellSettingProvider with callbacks made by createRequestCallback, which drive the loading or
 * setting-state UI and show an error toast on failure. requestRingInfo parses the device reply
 * into SettingManagerContext.doorbellSetting and then calls refreshSettings, which reloads
 * `setting` from the provider and posts its fields to the LiveData. The save methods write to
 * SettingManagerContext.doorbellSetting only after a reply with error 0.
 */
package doorbell

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.devicesetting.viewmodel.DeviceSettingViewModel
import app.res.StringRes
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.decodeToUTF8
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.DoorbellRingScheduleBean
import com.jaltatia.tpdevicesettingimplmodule.bean.DoorbellSettingBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DoorBellResponseBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.bean.DoorbellCapabilityBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.DevResponseCallback
import devicesetting.DoorbellSettingProvider

class DoorbellSettingViewModel : DeviceSettingViewModel() {

    /**
     * The device is looked up once, on the first getDeviceForSetting call, so deviceId, streamId
     * and channelId must be set before then; later changes to them are not picked up.
     */
    private val deviceSetting = lazy {
        repository.findDeviceForSetting(deviceId, streamId, channelId)
    }

    fun getDeviceForSetting(): DeviceForSetting = deviceSetting.value

    private var capability = DoorbellCapabilityBean()
    private var setting = DoorbellSettingBean()

    /**
     * onLoading runs requestStart and then shows either the loading dialog or, when withLoading is
     * false, the setting state. onResponse clears that same indicator and then runs exactly one of
     * the success or failure handlers.
     */
    private fun createRequestCallback(
        requestStart: () -> Unit,
        requestSuccess: (response: DevResponse) -> Unit,
        requestFailed: () -> Unit,
        withLoading: Boolean = true
    ): DevResponseCallback {
        return object : DevResponseCallback {
            override fun onResponse(response: DevResponse) {
                if (withLoading) {
                    updateBaseUIState(dismissLoading = true)
                } else {
                    setSettingState(false)
                }

                // Only error code 0 counts as success; on any other code the failure handler runs
                // first, and then the toast shows the network error message for that code.
                if (response.error == 0) {
                    requestSuccess(response)
                } else {
                    requestFailed()
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(response.error))
                }
            }

            override fun onLoading() {
                requestStart()
                if (withLoading) {
                    updateBaseUIState(loadingMessage = "")
                } else {
                    setSettingState(true)
                }
            }

        }
    }

    /**
     * device capability
     */
    fun refreshCapability() {
        // Replaces the cached capability; until this runs, getCapability returns a default
        // DoorbellCapabilityBean.
        capability = DoorbellSettingProvider.getDoorbellCapability(
            getDeviceForSetting().devID,
            streamId,
            channelId,
        )
    }

    fun getCapability() = capability


    private val ringType = MutableLiveData<Int>(0)

    private val ringSchedule = MutableLiveData<ArrayList<DoorbellRingScheduleBean>>()

    private val ringVolume = MutableLiveData<Int>(0)


    /**
     * postValue delivers values on the main thread, so this can be called from a request callback.
     * If several posts arrive before delivery, observers see only the last value.
     */
    fun refreshSettings() {
        setting = DoorbellSettingProvider.getDoorbellSetting()
        ringType.postValue(setting.ringType)
        ringSchedule.postValue(setting.ringSchedule)
        ringVolume.postValue(setting.ringVolume)
    }


    fun getRingSchedule(): LiveData<ArrayList<DoorbellRingScheduleBean>> {
        return ringSchedule
    }

    fun formatSchedule(ringScheduleBean: DoorbellRingScheduleBean): String {
        return if (getScheduleType(ringScheduleBean) == 1) {
            appContext.getString(
                StringRes.doorbell_ring_schedule_same_day,
                ringScheduleBean.startHour,
                ringScheduleBean.startMin,
                ringScheduleBean.endHour,
                ringScheduleBean.endMin
            )
        } else {
            appContext.getString(
                StringRes.doorbell_ring_schedule_next_day,
                ringScheduleBean.startHour,
                ringScheduleBean.startMin,
                ringScheduleBean.endHour,
                ringScheduleBean.endMin
            )
        }
    }

    fun getRingType(): LiveData<Int> = ringType

    fun getRingVolume(): LiveData<Int> = ringVolume

    /**
     * 1 if the schedule ends on the same day it starts, 2 if it runs past midnight.
     */
    private fun getScheduleType(scheduleBean: DoorbellRingScheduleBean): Int {
        // Compares both ends as minutes since midnight. For example, 22:30 to 06:00 gives 1350
        // against 360, which is not less, so the type is 2. A start equal to the end also gives 2.
        return if ((scheduleBean.startHour * 60 + scheduleBean.startMin) < (scheduleBean.endHour * 60 + scheduleBean.endMin)) {
            1
        } else {
            2
        }
    }


    fun setRingSchedule(schedule: ArrayList<DoorbellRingScheduleBean>) {
        ringSchedule.postValue(schedule)
    }

    fun setRingType(type: Int) {
        ringType.postValue(type)
    }

    fun setRingVolume(volume: Int) {
        ringVolume.postValue(volume)
    }

    /**
     * Set to 0 when a schedule save starts and to 1 only when it succeeds, so a failed save leaves
     * it at 0.
     */
    private val saveState = MutableLiveData<Int>(0)

    fun getSaveState(): LiveData<Int> = saveState

    fun setSaveState(state: Int) {
        saveState.postValue(state)
    }

    /**
     * On success, the JSON in the reply is parsed into SettingManagerContext.doorbellSetting.
     * Missing volume or type fall back to 0, and a missing ring ID falls back to an empty ID.
     */
    fun requestRingInfo(withLoading: Boolean) {
        DoorbellSettingProvider.fetchDoorbellRing(
            getDeviceForSetting().cloudDeviceID,
            channelId,
            streamId,
            createRequestCallback(
                { },
                { result ->
                    TPGson.fromJson(result.data, DoorBellResponseBean::class.java)
                        ?.let { doorbellInfo ->
                            doorbellInfo.doorBellRing?.apply {
                                ring?.let { doorbellRingInfo ->
                                    SettingManagerContext.doorbellSetting
                                        ?.apply {
                                            ringVolume = doorbellRingInfo.volume ?: 0
                                        }

                                    SettingManagerContext.doorbellSetting
                                        ?.apply {
                                            ringType = doorbellRingInfo.type ?: 0
                                        }

                                    SettingManagerContext.doorbellSetting
                                        ?.apply {
                                            ringID = doorbellRingInfo.id ?: ""
                                        }
                                }
                            }

                            doorbellInfo.doorBellRing?.apply {
                                ringSchedule?.let { ringScheduleInfo ->
                                    SettingManagerContext.doorbellSetting
                                        ?.apply {
                                            // The schedule field is decoded as UTF-8 before
                                            // SettingUtil parses it into schedule beans.
                                            ringSchedule =
                                                SettingUtil.parseDoorbellRingSchedule(
                                                    ringScheduleInfo.schedule.decodeToUTF8()
                                                )
                                        }
                                }
                            }
                        }
                    // This runs even when the JSON parse yields null or the reply has no ring
                    // data, so the LiveData are still refreshed from the provider.
                    refreshSettings()
                },
                { },
                withLoading
            ),
            "DoorbellSettingViewModel_devReqGetDoorbellRingInfo"
        )
    }

    /**
     * Sends the given list to the device. On success, that same list becomes the shared doorbell
     * setting's schedule and saveState turns 1. The ringSchedule LiveData is not changed here.
     */
    fun saveRingSchedule(schedule: ArrayList<DoorbellRingScheduleBean>) {
        DoorbellSettingProvider.setRingSchedule(
            getDeviceForSetting().cloudDeviceID,
            channelId,
            streamId,
            schedule,
            createRequestCallback(
                {
                    setSaveState(0)
                },
                {
                    SettingManagerContext.doorbellSetting?.ringSchedule = schedule
                    setSaveState(1)
                },
                {

                })
            , "DoorbellSettingViewModel_devReqSetDoorbellRingSchedule"
        )
    }

    /**
     * Only the volume comes from the argument. Ring type, ID and schedule come from `setting` as
     * loaded by the last refreshSettings, or from a fresh DoorbellSettingBean if it has not run
     * yet.
     */
    fun saveRingVolume(volume: Int) {
        DoorbellSettingProvider.setDoorbellRing(
            getDeviceForSetting().cloudDeviceID,
            channelId,
            streamId,
            DoorbellSettingBean(
                volume,
                setting.ringType,
                setting.ringID,
                setting.ringSchedule
            ),
            createRequestCallback(
                {
                },
                {
                    // Only the shared setting is updated on success. Neither `setting` nor the
                    // ringVolume LiveData changes until the next refreshSettings.
                    SettingManagerContext.doorbellSetting?.ringVolume = volume
                },
                {

                })
            , "DoorbellSettingViewModel_devReqSetDoorbellRingInfo"
        )
    }
}
