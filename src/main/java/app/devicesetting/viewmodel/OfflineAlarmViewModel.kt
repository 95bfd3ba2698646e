/*
 * Shows and changes the offline alarm setting of one device or channel, choosing among three
 * paths: mode 1 uses a device-wide cloud switch kept in enabledLocal, an NVR with a channel other
 * than -1 uses per-channel NVR alarms, and every other case uses the channel alarm bean read
 * through SettingManagerContext. updateAlarmEnabledByType queries the server and refreshes local
 * state; toggleAlarm writes a new state. Loading and errors go through the base UI state, while
 * results are posted to enableLiveData or updatedLiveData. The nested callbacks hold the view
 * model and call back into its private members.
 */
package app.devicesetting.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.callback2.LoadCallback
import app.res.ServiceLocator
import app.res.StringRes
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceOfflineAlarmBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.DeviceOfflineSettingImp
import tracelog.MethodTrace

class OfflineAlarmViewModel : DeviceSettingViewModel() {
    init {
        MethodTrace.enter(109077)
    }

    /**
     * Read by isAlarmEnabled only in mode 1; it changes only after a successful cloud response.
     */
    var enabledLocal = false

    /**
     * Starts at 0, and a null passed to setChannelMode also gives 0.
     */
    private var mode = 0
    /**
     * Null until refreshAlarmBean runs; updateAlarmEnabled and saveNvrAlarm do nothing while it is
     * null.
     */
    var alarmBean: DeviceOfflineAlarmBean? = null
        private set

    /**
     * getDeviceSetting runs once, on first access, and its result is kept for the life of the view
     * model.
     */
    private val deviceSettingLazy = lazy {
        MethodTrace.enter(109052)
        val setting = getDeviceSetting()
        MethodTrace.exit(109052)
        setting
    }
    private val enableLiveData = MutableLiveData<Boolean>()
    private val updatedLiveData = MutableLiveData<Boolean>()

    init {
        MethodTrace.exit(109077)
    }

    fun getChannelMode(): Int {
        return mode
    }

    fun getCurrentDevice(): DeviceForSetting {
        MethodTrace.enter(109078)
        val setting = deviceSettingLazy.value
        MethodTrace.exit(109078)
        return setting
    }

    fun getEnableStatusLiveData(): LiveData<Boolean> {
        return enableLiveData
    }

    fun getUpdateStatusLiveData(): LiveData<Boolean> {
        return updatedLiveData
    }

    fun getAlarmTitle(): String {
        MethodTrace.enter(109085)
        val title = BaseApplication.BASEINSTANCE.getString(
            when {
                // The NVR channel check comes first, so an NVR on channel 4 in mode 2 gets the NVR
                // channel title, not the mode 2 title.
                getCurrentDevice().isNVR && channelId != -1 -> StringRes.offline_alarm_nvr_channel_title
                mode == 2 -> StringRes.offline_alarm_mode2_title
                mode == 3 -> StringRes.offline_alarm_mode3_title
                else -> StringRes.offline_alarm_title
            }
        )
        MethodTrace.exit(109085)
        return title
    }

    fun getAlarmDescription(): String {
        MethodTrace.enter(109084)
        val description = BaseApplication.BASEINSTANCE.getString(
            when (mode) {
                2 -> StringRes.offline_alarm_mode2_description
                3 -> StringRes.offline_alarm_mode3_description
                else -> StringRes.offline_alarm_description
            }
        )
        MethodTrace.exit(109084)
        return description
    }

    fun setChannelMode(integer: Int?) {
        MethodTrace.enter(109080)
        // Only modes 0, 2 and 3 reload the bean; mode 1 keeps its state in enabledLocal, and any
        // other value is stored without a reload.
        mode = integer ?: 0
        if (mode == 0 ||
            mode == 2 ||
            mode == 3
        ) {
            refreshAlarmBean()
        }
        MethodTrace.exit(109080)
    }

    fun isAlarmEnabled(): Boolean {
        MethodTrace.enter(109079)
        // Outside mode 1 a missing bean counts as disabled.
        val enabled = if (mode == 1) {
            enabledLocal
        } else {
            alarmBean?.isEnable ?: false
        }
        MethodTrace.exit(109079)
        return enabled
    }

    /**
     * 更新报警开关状态
     */
    fun updateAlarmEnabledCloud(enabled: Boolean) {
        MethodTrace.enter(109093)
        DeviceOfflineSettingImp.setOfflineMsgButton(
            viewModelScope,
            getCurrentDevice().cloudDeviceID,
            enabled, object : ResponseCallback<String> {
                override fun onRequest() {
                    MethodTrace.enter(109075)
                    updateBaseUIState("")
                    MethodTrace.exit(109075)
                }

                override fun callback(errCode: Int, data: String, error: String) {
                    MethodTrace.enter(109076)
                    updateBaseUIState(null, true, null, null)
                    // enabledLocal follows the request only on success, so a failed request leaves
                    // the shown state as it was.
                    if (errCode == 0) {
                        enableLiveData.postValue(enabled)
                        enabledLocal = enabled
                    } else {
                        updateBaseUIState(null, false, TPNetworkContext.getErrorMessage(errCode), null)
                    }
                    MethodTrace.exit(109076)
                }
            })
        MethodTrace.exit(109093)
    }

    /**
     * 点击事件
     *
     * @param isEnable 是否启用
     */
    fun toggleAlarm(isEnable: Boolean) {
        MethodTrace.enter(109087)
        // In mode 1 isEnable is ignored and the current local state is flipped; mode 1 is checked
        // before the NVR case, so it wins for an NVR channel too.
        if (mode == 1) {
            updateAlarmEnabledCloud(!enabledLocal)
        } else if (getCurrentDevice().isNVR && channelId != -1) {
            saveNvrAlarm(isEnable)
        } else {
            updateAlarmEnabled(isEnable)
        }
        MethodTrace.exit(109087)
    }

    /**
     * Reads the locally stored bean for the current mode, device type and channel;
     * persistAlarmBean writes to the same slot.
     */
    fun loadAlarmBean(): DeviceOfflineAlarmBean {
        MethodTrace.enter(109082)
        val bean = SettingManagerContext.getOfflineAlarm(
            mode,
            getCurrentDevice().isNVR, channelId
        )
        MethodTrace.exit(109082)
        return bean
    }

    private fun persistAlarmBean(bean: DeviceOfflineAlarmBean?) {
        MethodTrace.enter(109083)
        SettingManagerContext.setOfflineAlarmWithChannel(
            bean,
            mode,
            getCurrentDevice().isNVR, channelId
        )
        MethodTrace.exit(109083)
    }

    fun refreshAlarmBean() {
        MethodTrace.enter(109081)
        alarmBean = loadAlarmBean()
        MethodTrace.exit(109081)
    }

    /**
     * 更新报警状态
     */
    fun updateAlarmEnabled(isEnable: Boolean) {
        MethodTrace.enter(109089)
        // The bean is needed below to tell whether the alarm was ever set up.
        if (alarmBean == null) {
            MethodTrace.exit(109089)
            return
        }
        // True only when enabling an alarm that was never set up before.
        val tempAlarmFlag =
            (!alarmBean!!.hasSetBefore() && isEnable)
        val sdPpcam =
            mode == 2 ||
                    mode == 3
        // Outside modes 2 and 3 a first enable skips the switch request and only sends the default
        // alarm. In modes 2 and 3 the switch is sent first, and on success the default follows.
        // Example: mode 0, never set, enabling gives setAlarmToDefault alone; mode 2 in the same
        // case gives setAlarmMsgConfig then setAlarmToDefault; a bean set before, or a disable,
        // gives setAlarmMsgConfig alone.
        if (tempAlarmFlag && !sdPpcam) {
            setAlarmToDefault()
        } else {
            DeviceOfflineSettingImp.setAlarmMsgConfig(
                viewModelScope,
                getCurrentDevice().cloudDeviceID,
                channelId, streamId,
                isEnable, mode,
                object : ResponseCallback<String> {
                    override fun onRequest() {
                        MethodTrace.enter(109054)
                        updateBaseUIState("")
                        MethodTrace.exit(109054)
                    }


                    override fun callback(errCode: Int, res: String, error: String) {
                        MethodTrace.enter(109055)
                        updateBaseUIState(null, true, null, null)
                        if (errCode == 0) {
                            // After the reload, isEnable is set to the requested value so the
                            // posted update shows it, whatever the stored bean holds.
                            refreshAlarmBean()
                            alarmBean?.isEnable = isEnable
                            updatedLiveData.postValue(true)
                            if (sdPpcam && tempAlarmFlag) {
                                setAlarmToDefault()
                            }
                        } else {
                            updateBaseUIState(null, false, TPNetworkContext.getErrorMessage(errCode), null)
                        }
                        MethodTrace.exit(109055)
                    }
                })
        }
        MethodTrace.exit(109089)
    }


    /**
     * 设置默认告警
     */
    private fun setAlarmToDefault() {
        MethodTrace.enter(109090)
        // Sends the default alarm details together with the offline alarm state computed for this
        // device and mode.
        DeviceOfflineSettingImp.setOfflineAlarmDetails(
            viewModelScope,
            getCurrentDevice().cloudDeviceID,
            channelId, streamId,
            DeviceOfflineAlarmBean.getDefault(), mode,
            DeviceOfflineSettingImp.getOfflineAlarmState(
                getCurrentDevice(),
                mode
            ),
            object : ResponseCallback<String> {
                override fun onRequest() {
                    MethodTrace.enter(109072)
                    updateBaseUIState("")
                    MethodTrace.exit(109072)
                }


                override fun callback(errCode: Int, res: String, error: String) {
                    MethodTrace.enter(109073)
                    updateBaseUIState(null, true, null, null)
                    // The default bean is stored locally before the reload, so refreshAlarmBean
                    // reads it back.
                    if (errCode == 0) {
                        persistAlarmBean(DeviceOfflineAlarmBean.getDefault())
                        refreshAlarmBean()
                        updatedLiveData.postValue(true)
                    } else {
                        updateBaseUIState(null, false, TPNetworkContext.getErrorMessage(errCode), null)
                    }
                    MethodTrace.exit(109073)
                }
            })
        MethodTrace.exit(109090)
    }

    /**
     * 保存nvr的对应的通道的离线告警任务
     *
     * @param status 开关状态
     */
    fun saveNvrAlarm(status: Boolean) {
        MethodTrace.enter(109092)
        if (alarmBean == null) {
            MethodTrace.exit(109092)
            return
        }
        // Copies the current bean with the new switch state, keeping its all-time flag, time plans
        // and data flag.
        val bean = DeviceOfflineAlarmBean(
            status, alarmBean!!.isAlltime,
            alarmBean!!.timePlans, alarmBean!!.hasGetData()
        )
        // Enabling a bean never set before sends the default bean instead of the copy, and its
        // success path keeps whatever state the reload reads.
        if (!bean.hasSetBefore() && status) {
            DeviceOfflineSettingImp.setOfflineAlarm(
                viewModelScope,
                getCurrentDevice().cloudDeviceID,
                channelId, DeviceOfflineAlarmBean.getDefault(), object : ResponseCallback<String> {
                    override fun onRequest() {
                        MethodTrace.enter(109069)
                        updateBaseUIState("")
                        MethodTrace.exit(109069)
                    }


                    override fun callback(errCode: Int, res: String, error: String) {
                        MethodTrace.enter(109070)
                        updateBaseUIState(null, true, null, null)
                        if (errCode == 0) {
                            refreshAlarmBean()
                            updatedLiveData.postValue(true)
                        } else {
                            updateBaseUIState(null, false, TPNetworkContext.getErrorMessage(
                                    errCode
                                ), null)
                        }
                        MethodTrace.exit(109070)
                    }
                })
        } else {
            DeviceOfflineSettingImp.setOfflineAlarm(
                viewModelScope,
                getCurrentDevice().cloudDeviceID,
                channelId, bean, object : ResponseCallback<String> {
                    override fun onRequest() {
                        MethodTrace.enter(109066)
                        updateBaseUIState("")
                        MethodTrace.exit(109066)
                    }


                    override fun callback(errCode: Int, res: String, error: String) {
                        MethodTrace.enter(109067)
                        updateBaseUIState(null, true, null, null)
                        if (errCode == 0) {
                            // Unlike the default branch, the reloaded bean is forced to the
                            // requested state.
                            refreshAlarmBean()
                            alarmBean?.isEnable = status
                            updatedLiveData.postValue(true)
                        } else {
                            updateBaseUIState(null, false, TPNetworkContext.getErrorMessage(
                                    errCode
                                ), null)
                        }
                        MethodTrace.exit(109067)
                    }
                })
        }
        MethodTrace.exit(109092)
    }

    /**
     * 更新Nvr报警状态
     */
    fun updateNvrAlarmEnabled(enabled: Boolean) {
        MethodTrace.enter(109091)
        // The query result is not read here; EnableCallback only reloads the stored bean.
        DeviceOfflineSettingImp.queryDeviceOfflineAlarm(
            viewModelScope, getCurrentDevice().cloudDeviceID,
            channelId, EnableCallback(enabled, this)
        )
        MethodTrace.exit(109091)
    }

    /**
     * 更新设备报警状态
     */
    fun updateDeviceAlarmEnabled(enabled: Boolean) {
        MethodTrace.enter(109094)
        // the cloud's offline message config, its switch handed on as the enabled state
        val result = EnableResultCallback(enabled, this)
        // Adapts the String response to the Boolean that EnableResultCallback expects.
        DeviceOfflineSettingImp.getOfflineMsgConfig(viewModelScope, getCurrentDevice().cloudDeviceID, object : ResponseCallback<String> {
            override fun onRequest() = result.onRequest()

            // A failed request, or a body that parses to null, gives false; EnableResultCallback
            // uses the value only when the error code is 0.
            override fun callback(errorCode: Int, data: String, error: String) =
                result.callback(errorCode, errorCode == 0 && SettingUtil.parseOfflineAlarmConfig(data)?.isEnable == true, error)
        })
        MethodTrace.exit(109094)
    }

    /**
     * 更新报警状态
     */
    fun updateAlarmEnabledByType(enabled: Boolean) {
        MethodTrace.enter(109086)
        // Same order of checks as toggleAlarm: mode 1 first, then an NVR channel, then the channel
        // alarm.
        if (mode == 1) {
            updateDeviceAlarmEnabled(enabled)
        } else if (getCurrentDevice().isNVR && channelId != -1) {
            updateNvrAlarmEnabled(enabled)
        } else {
            updateChannelAlarm(enabled)
        }
        MethodTrace.exit(109086)
    }

    /**
     * 更新通道报警状态
     */
    fun updateChannelAlarm(enabled: Boolean) {
        MethodTrace.enter(109088)
        // The parsed response is stored by SettingCallback under the current mode and channel.
        DeviceOfflineSettingImp.queryOfflineAlarmSettings(
            viewModelScope,
            getCurrentDevice().cloudDeviceID,
            channelId, streamId,
            mode, SettingCallback(enabled, this)
        )
        MethodTrace.exit(109088)
    }

    /**
     * 设置Call
     */
    private class SettingCallback(
        private val enable: Boolean,
        private val viewModel: OfflineAlarmViewModel
    ) : ResponseCallback<String> {
        /**
         * enable decides only how progress is shown: true shows and then clears loading, false
         * skips loading and calls setSettingState(false) when the response arrives. The same rule
         * holds in the two callbacks below.
         */
        override fun onRequest() {
            MethodTrace.enter(109063)
            if (enable) {
                viewModel.updateBaseUIState("")
            }
            MethodTrace.exit(109063)
        }


        override fun callback(errCode: Int, res: String, error: String) {
            MethodTrace.enter(109064)
            if (enable) {
                viewModel.updateBaseUIState(null, true, null, null)
            } else {
                viewModel.setSettingState(false)
            }
            // The parsed config is stored locally before the reload, so alarmBean and the posted
            // update reflect the server's answer. The error text comes from the server as given,
            // not mapped from the code.
            if (errCode == 0) {
                viewModel.persistAlarmBean(SettingUtil.parseOfflineAlarmConfig(res))
                viewModel.refreshAlarmBean()
                viewModel.updatedLiveData.postValue(true)
            } else {
                viewModel.updateBaseUIState(null, false, error, null)
            }
            MethodTrace.exit(109064)
        }
    }

    /**
     * 启用Call
     */
    private class EnableCallback(
        private val enable: Boolean,
        private val viewModel: OfflineAlarmViewModel
    ) : ResponseCallback<String> {
        /**
         * Used for NVR channels; unlike SettingCallback it stores nothing from the response.
         */
        override fun onRequest() {
            MethodTrace.enter(109057)
            if (enable) {
                viewModel.updateBaseUIState("")
            }
            MethodTrace.exit(109057)
        }


        override fun callback(errCode: Int, res: String, error: String) {
            MethodTrace.enter(109058)
            if (enable) {
                viewModel.updateBaseUIState(null, true, null, null)
            } else {
                viewModel.setSettingState(false)
            }
            // Success only reloads what is already stored locally and posts the update; the
            // response body is ignored.
            if (errCode == 0) {
                viewModel.refreshAlarmBean()
                viewModel.updatedLiveData.postValue(true)
            } else {
                viewModel.updateBaseUIState(null, false, error, null)
            }
            MethodTrace.exit(109058)
        }

    }

    /**
     * 请求回调
     */
    private class EnableResultCallback(
        private val enable: Boolean,
        private val viewModel: OfflineAlarmViewModel
    ) : ResponseCallback<Boolean> {
        /**
         * Feeds the mode 1 device-wide switch state into enabledLocal.
         */
        override fun onRequest() {
            MethodTrace.enter(109060)
            if (enable) {
                viewModel.updateBaseUIState("")
            }
            MethodTrace.exit(109060)
        }


        override fun callback(errCode: Int, res: Boolean, error: String) {
            MethodTrace.enter(109061)
            if (enable) {
                viewModel.updateBaseUIState(null, true, null, null)
            } else {
                viewModel.setSettingState(false)
            }
            if (errCode == 0) {
                // enabledLocal is set before posting, so observers and isAlarmEnabled agree once
                // the value arrives.
                viewModel.enabledLocal = res
                viewModel.enableLiveData.postValue(viewModel.enabledLocal)
            } else {
                viewModel.updateBaseUIState(null, false, TPNetworkContext.getErrorMessage(errCode), null)
            }
            MethodTrace.exit(109061)
        }
    }
}
