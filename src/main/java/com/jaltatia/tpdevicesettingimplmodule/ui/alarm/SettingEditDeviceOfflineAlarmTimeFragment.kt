/*
 * Edits one time plan of a device's offline-alarm setting and sends the whole setting to the
 * device. initData reads the alarm bean, a plan index and a device type from the arguments and
 * exposes the chosen plan through plan. onPlanSaved picks a request by device kind and channel. On
 * success it stores the bean locally, flags a refresh result and closes the host activity.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.alarm

import app.async.ResponseCallback
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceOfflineAlarmBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpdevicesettingimplmodule.ui.BaseSettingEditTimePlanFragment
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class SettingEditDeviceOfflineAlarmTimeFragment : BaseSettingEditTimePlanFragment() {

    /**
     * onPlanSaved sends nothing while this is null.
     */
    private var offlineAlarmBean: DeviceOfflineAlarmBean? = null
    private var timePosition: Int = 0
    private var deviceType: Int = 0

    override fun initData() {
        MethodTrace.enter(104426)
        super.initData()
        offlineAlarmBean = arguments?.getParcelable<DeviceOfflineAlarmBean>(KEY_OFFLINE_ALARM) ?: DeviceOfflineAlarmBean.getDefault()
        timePosition = arguments?.getInt(KEY_OFFLINE_TIME_POSITION) ?: 0
        deviceType = arguments?.getInt(KEY_OFFLINE_DEVICE_TYPE) ?: 0
        // plan is the list element itself, not a copy. An index past the end, such as 2 on a
        // two-plan list, leaves plan null.
        plan = offlineAlarmBean?.timePlans?.getOrNull(timePosition)
        MethodTrace.exit(104426)
    }

    override fun onPlanSaved() {
        MethodTrace.enter(104427)
        val offlineAlarmBean = offlineAlarmBean ?: run {
            MethodTrace.exit(104427)
            return
        }
        val responseCallback = object : ResponseCallback<String> {
            override fun onRequest() {
                MethodTrace.enter(104421)
                showLoading("")
                MethodTrace.exit(104421)
            }

            override fun callback(errorCode: Int, res: String, error: String) {
                MethodTrace.enter(104422)
                dismissLoading()
                // Only errorCode 0 is success. The local manager copy is updated only after the
                // request succeeds. Any other code shows its mapped message and keeps the screen
                // open.
                if (errorCode == 0) {
                    SettingManagerContext.instance.setOfflineAlarmWithChannel(offlineAlarmBean, deviceType, getDeviceSetting().isNVR, getChannelId())
                    this@SettingEditDeviceOfflineAlarmTimeFragment.setNeedRefreshResult()
                    settingActivity?.finish()
                } else {
                    showToast(TPNetworkContext.getErrorMessage(errorCode))
                }
                MethodTrace.exit(104422)
            }
        }
        // Non-NVR devices, or an NVR with channel -1, use setOfflineAlarmDetails, which also sends
        // the device type and current alarm state. For example, an NVR on channel 3 takes the else
        // branch and sends only the bean.
        if (!getDeviceSetting().isNVR || getChannelId() == -1) {
            doorbellSettingProvider?.setOfflineAlarmDetails(mainScope, getDeviceSetting().cloudDeviceID, getChannelId(), deviceChannelId, offlineAlarmBean, deviceType, doorbellSettingProvider.getOfflineAlarmState(getDeviceSetting(), deviceType), responseCallback)
        } else {
            doorbellSettingProvider.setOfflineAlarm(mainScope, getDeviceSetting().cloudDeviceID, getChannelId(), offlineAlarmBean, responseCallback)
        }
        MethodTrace.exit(104427)
    }

    private fun getChannelId(): Int {
        MethodTrace.enter(104425)
        // -1 stands for no host activity or no channel, and onPlanSaved treats it as the
        // device-level case.
        val channelId = settingActivity?.getChannelId3() ?: -1
        MethodTrace.exit(104425)
        return channelId
    }

    private fun getDeviceSetting(): DeviceForSetting {
        MethodTrace.enter(104424)
        // Falls back to the provider's own device when there is no host activity; the !! throws if
        // that is null too.
        val deviceSetting = settingActivity?.deviceForSetting ?: settingStateProvider.getDeviceSettingForSelf()!!
        MethodTrace.exit(104424)
        return deviceSetting
    }

    companion object {
        private const val KEY_OFFLINE_ALARM = "setting_device_offline_alarm"
        private const val KEY_OFFLINE_TIME_POSITION = "setting_device_offline_alarm_time_position"
        private const val KEY_OFFLINE_DEVICE_TYPE = "setting_device_offline_alarm_device_type"
    }
}
