/*
 * Backs a reboot settings screen: it fetches and writes the timed-reboot schedule for one device
 * channel, builds the weekday and hour labels the screen shows, and sends the reset command. The
 * schedule lives in the shared SettingManagerContext.rebootInfo, and the rebootInfo getter reads
 * it on every call. setTimingReboot fetches the schedule, stores it, and on LTE devices goes on to
 * setLteTimingReboot. updateRebootInfo moves a default weekly slot to a random time and then
 * writes the shared schedule back. Each request reports through a callback that shows or clears
 * progress through the base class and posts a Boolean to one of the LiveData fields, which the
 * screen reads through the getters.
 */
package app.devicesetting.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.res.StringRes
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.RebootInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DeviceRebootBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RebootBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpdevicesettingimplmodule.ui.SettingRebootFragment
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import deviceadd.ResultCallback
import devicesetting.DevResponseCallback
import devicesetting.DeviceSettingManagerImpl
import devicesetting.RebootDeviceFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import devicesetting.ViewStateListener
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.Locale
import java.util.Random
import tracelog.MethodTrace

/**
 * deviceId, streamId, channelId, repository and updateBaseUIState come from
 * DeviceSettingViewModel.
 */
class RebootSettingViewModel : DeviceSettingViewModel() {

    /**
     * The trace opened here is closed by the second init block, so it spans all the field
     * initializers between them.
     */
    init {
        MethodTrace.enter(109684)
    }

    /**
     * The lookup runs on the first read of settingDevice, not at construction, so deviceId,
     * streamId and channelId must be set by then; the result is then kept for the life of the view
     * model.
     */
    private val deviceSettingLazy = lazy {
        MethodTrace.enter(109666)
        val setting = DeviceSettingManagerImpl.findDeviceForSetting(deviceId, streamId, channelId)
        MethodTrace.exit(109666)
        setting
    }
    val settingDevice: DeviceForSetting
        get() {
            MethodTrace.enter(109685)
            val value = deviceSettingLazy.value
            MethodTrace.exit(109685)
            return value
        }
    val rebootInfo: RebootInfoBean
        get() {
            MethodTrace.enter(109688)
            // While the shared value is null, each call returns a new default bean, so changes
            // made through this getter are not kept.
            val info = SettingManagerContext.rebootInfo ?: RebootInfoBean()
            MethodTrace.exit(109688)
            return info
        }

    /**
     * refreshHours fills this with 24 labels, one for each hour from 0 to 23.
     */
    val hourOptions = ArrayList<String>()

    /**
     * Slots 0 to 6 stand for the seven weekdays and slot 7 for every day; refreshWeekdays sets at
     * most one slot to 1.
     */
    private val weekdayChecked = IntArray(8)
    private var weekdayLabels: MutableList<String> = ArrayList(8)
    /**
     * This is index-aligned with weekdayChecked and weekdayLabels, and the last entry names slot
     * 7.
     */
    var weekdayNameIds = intArrayOf(
        StringRes.weekday_1, StringRes.weekday_2, StringRes.weekday_3, StringRes.weekday_4, StringRes.weekday_5,
        StringRes.weekday_6, StringRes.weekday_7, StringRes.every_day
    )
    /**
     * Each of these is exposed read-only through its getter below and set only with postValue,
     * which can be called from any thread.
     */
    private var rebootInfoUpdated = MutableLiveData<Boolean>()
    private var rebootFetched = MutableLiveData<Boolean>()
    private var timingRebootSwitch = MutableLiveData<Boolean>()
    private var timingEnabled = MutableLiveData<Boolean>()
    private var resetResult = MutableLiveData<Boolean>()
    private var rebootCommand = MutableLiveData<Boolean>()

    /* reboot done status */
    var rebootDone = false

    /**
     * This keeps the code from the last onError of resetDevice's flow, and a later success does
     * not clear it.
     */
    var lastErrorCode = 0

    init {
        MethodTrace.exit(109684)
    }

    /**
     * 获取定时重启日期的选中状态
     *
     * @return
     */
    fun getWeekdayChecked(): IntArray {
        // Returns the array itself, so a later refreshWeekdays call changes what callers already
        // hold.
        return weekdayChecked
    }

    fun getWeekdayLabels(): MutableList<String> {
        return weekdayLabels
    }

    /**
     * Rebuilds both weekday structures from rebootInfo.day. Slots 0 to 6 get the weekday name
     * wrapped in weekday_label_format, and slot 7 gets the plain every-day string. A day outside 0
     * to 7 leaves every slot at 0.
     */
    fun refreshWeekdays() {
        MethodTrace.enter(109691)
        // Clearing first keeps the list at exactly eight labels across repeated calls.
        weekdayLabels.clear()
        for (i in 0 until 8) {
            // Day 0 means every day and sets only slot 7. The other slots are cleared. Day d from
            // 1 to 7 sets only slot d-1, for example day 3 sets slot
            // 2.
            if (rebootInfo.day == 0) {
                weekdayChecked[i] = if (i == 7) 1 else 0 // 每天
            } else if (i != rebootInfo.day - 1) {
                weekdayChecked[i] = 0
            } else {
                weekdayChecked[i] = 1
            }
            weekdayLabels.add(
                if (i < 7)
                    BaseApplication.getInstance()
                        .getString(StringRes.weekday_label_format, BaseApplication.getInstance().getString(weekdayNameIds[i]))
                else BaseApplication.getInstance()
                    .getString(weekdayNameIds[i])
            )
        }
        MethodTrace.exit(109691)
    }

    fun refreshHours() {
        MethodTrace.enter(109692)
        // Clearing first keeps the list at exactly 24 entries across repeated calls.
        hourOptions.clear()
        for (i in 0 until 24) {
            // hour_range_format receives the same hour twice, for example 5 and 5.
            hourOptions.add(
                BaseApplication.getInstance()
                    .getString(StringRes.hour_range_format, i, i)
            )
        }
        MethodTrace.exit(109692)
    }

    /**
     * Sends setChannelRecordEnabled with the inverse of SettingManagerContext.isVideoEncrypted. A
     * non-negative error code posts timingEnabled true, and a negative one posts false together
     * with an error toast.
     */
    fun toggleTimingReboot() {
        MethodTrace.enter(109699)
        repository.setChannelRecordEnabled(
            viewModelScope, settingDevice.cloudDeviceID,
            channelId, streamId, !SettingManagerContext.isVideoEncrypted,
            object : DevResponseCallback {
                override fun onResponse(response: DevResponse) {
                    MethodTrace.enter(109673)
                    // Loading is dismissed before the branch, so both outcomes end with the loader
                    // hidden.
                    updateBaseUIState(dismissLoading = true)
                    if (response.error < 0) {
                        timingEnabled.postValue(false)
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(response.error))
                    } else {
                        timingEnabled.postValue(true)
                    }
                    MethodTrace.exit(109673)
                }

                override fun onLoading() {
                    MethodTrace.enter(109672)
                    updateBaseUIState(loadingMessage = "")
                    MethodTrace.exit(109672)
                }
            })
        MethodTrace.exit(109699)
    }

    /**
     * Runs a RebootDeviceFlow on the IO dispatcher inside viewModelScope and passes it the current
     * time. The listener maps onSuccess to rebootCommand true, onReset to resetResult true, and
     * onError to rebootCommand false, with the code kept in lastErrorCode.
     */
    fun resetDevice() {
        MethodTrace.enter(109701)
        viewModelScope.launch(Dispatchers.IO) { RebootDeviceFlow(
            settingDevice.cloudDeviceID, channelId,
            streamId, settingDevice, System.currentTimeMillis(), object : ViewStateListener {
                override fun onSuccess() {
                    MethodTrace.enter(109678)
                    // onSuccess leaves the loader showing; only onReset and onError dismiss it.
                    rebootCommand.postValue(true)
                    rebootDone = false
                    MethodTrace.exit(109678)
                }

                override fun onReset() {
                    MethodTrace.enter(109677)
                    resetResult.postValue(true)
                    updateBaseUIState(dismissLoading = true)
                    rebootDone = true
                    MethodTrace.exit(109677)
                }

                override fun onError(errCode: Int) {
                    MethodTrace.enter(109679)
                    lastErrorCode = errCode
                    updateBaseUIState(dismissLoading = true)
                    rebootCommand.postValue(false)
                    rebootDone = false
                    MethodTrace.exit(109679)
                }

                override fun onLoading() {
                    MethodTrace.enter(109676)
                    updateBaseUIState(
                        loadingMessage = ""
                    )
                    MethodTrace.exit(109676)
                }
            }).run(this) }
        MethodTrace.exit(109701)
    }

    /**
     * Chains two requests. The repository call with the value 5 and the device IP must succeed
     * before resetDevice starts. On error only a toast is shown, and the reset never runs.
     */
    fun rebootDevice() {
        MethodTrace.enter(109700)
        repository.setFaceDetectSensitivity(viewModelScope,
            5,
            settingDevice.getIP(),
            object : ResultCallback<Int> {
                override fun onSuccess(data: Int) {
                    MethodTrace.enter(109682)
                    resetDevice()
                    MethodTrace.exit(109682)
                }

                override fun onError(errCode: Int) {
                    MethodTrace.enter(109681)
                    updateBaseUIState(dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(errCode))
                    MethodTrace.exit(109681)
                }

                override fun onLoading() {
                    MethodTrace.enter(109680)
                    updateBaseUIState(loadingMessage = "")
                    MethodTrace.exit(109680)
                }
            })
        MethodTrace.exit(109700)
    }

    /**
     * The enable flag picks how progress is shown: true uses the loading state of
     * updateBaseUIState, and false uses setSettingState. If timing reboot is supported but no
     * schedule is cached, nothing is sent. If it is unsupported, only the LTE request runs, and
     * only on LTE devices.
     */
    fun setTimingReboot(enable: Boolean) {
        MethodTrace.enter(109697)
        if (isTimingRebootSupported) {
            if (SettingManagerContext.rebootInfo != null) {
                DeviceSettingManagerImpl.setDeviceTimeZone(settingDevice.cloudDeviceID,
                    channelId, streamId, object : DevResponseCallback {
                        override fun onResponse(response: DevResponse) {
                            MethodTrace.enter(109671)
                            // A negative error code posts rebootFetched false and shows a toast,
                            // and the LTE step is skipped.
                            if (response.error < 0) {
                                if (enable) {
                                    updateBaseUIState(dismissLoading = true)
                                } else {
                                    setSettingState(false)
                                }
                                rebootFetched.postValue(false)
                                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(response.error))
                            } else {
                                val rebootBean: DeviceRebootBean? = TPGson.fromJson(
                                    response.data,
                                    DeviceRebootBean::class.java
                                )
                                // When the response cannot be parsed, only the loading or setting
                                // state is cleared.
                                if (rebootBean == null) {
                                    if (enable) {
                                        updateBaseUIState(dismissLoading = true)
                                    } else {
                                        setSettingState(false)
                                    }
                                    MethodTrace.exit(109671)
                                    return
                                }
                                val (reboot, chnReboot) = rebootBean
                                // The per-channel key is one-based, so channel 0 reads
                                // chn1_reboot. The device-wide reboot entry is used when that key
                                // is missing.
                                var chnRebootBean: RebootBean? =
                                    chnReboot?.get("chn" + (channelId + 1) + "_reboot")
                                if (chnRebootBean == null) {
                                    chnRebootBean = reboot?.reboot
                                }
                                // If neither entry exists, the cached schedule stays as it was and
                                // rebootFetched is not posted, but the LTE step below still runs.
                                if (chnRebootBean != null) {
                                    try {
                                        // "on" maps to 1 and any other value to 0, and a missing
                                        // day becomes 0, which means every day. A missing time
                                        // becomes 03:00:00. The time is URL-decoded, so
                                        // 03%3A00%3A00 becomes 03:00:00.
                                        SettingManagerContext.rebootInfo =
                                            RebootInfoBean(
                                                if ("on" == chnRebootBean.enabled) 1 else 0,
                                                chnRebootBean.day?.toIntSafe() ?: 0,
                                                URLDecoder.decode(
                                                    chnRebootBean.time ?: "03:00:00",
                                                    "UTF-8"
                                                )
                                            )
                                        rebootFetched.postValue(true)
                                    } catch (e: UnsupportedEncodingException) {
                                        // This is reached only when the platform does not support
                                        // UTF-8; the schedule is then not stored and rebootFetched
                                        // is not posted.
                                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(response.error))
                                        Log.e(
                                            SettingRebootFragment.TAG,
                                            "UTF-8 is not supported"
                                        )
                                    }
                                }
                                // On LTE devices, the response of setLteTimingReboot clears the
                                // progress state instead of this branch.
                                if (settingDevice.isSupportLTE()) {
                                    setLteTimingReboot(enable)
                                } else {
                                    if (enable) {
                                        updateBaseUIState(dismissLoading = true)
                                    } else {
                                        setSettingState(false)
                                    }
                                }
                            }
                            MethodTrace.exit(109671)
                        }

                        override fun onLoading() {
                            MethodTrace.enter(109670)
                            // This matches the progress style chosen in onResponse, so each show
                            // has a matching clear.
                            if (enable) {
                                updateBaseUIState(
                                    loadingMessage = ""
                                )
                            } else {
                                setSettingState(true)
                            }
                            MethodTrace.exit(109670)
                        }
                    })
            }
        } else {
            if (settingDevice.isSupportLTE()) {
                setLteTimingReboot(enable)
            }
        }
        MethodTrace.exit(109697)
    }

    /**
     * Sends reqGetDeviceStatus and posts timingRebootSwitch true or false according to the sign of
     * response.error. Progress is cleared before the result is posted, in the style the enable
     * flag chose.
     */
    fun setLteTimingReboot(enable: Boolean) {
        MethodTrace.enter(109698)
        DeviceSettingManagerImpl.reqGetDeviceStatus(viewModelScope,
            settingDevice.cloudDeviceID, channelId, streamId,
            object : DevResponseCallback {
                override fun onResponse(response: DevResponse) {
                    MethodTrace.enter(109669)
                    if (enable) {
                        updateBaseUIState(dismissLoading = true)
                    } else {
                        setSettingState(false)
                    }
                    if (response.error < 0) {
                        timingRebootSwitch.postValue(false)
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(response.error))
                    } else {
                        timingRebootSwitch.postValue(true)
                    }
                    MethodTrace.exit(109669)
                }

                override fun onLoading() {
                    MethodTrace.enter(109668)
                    if (enable) {
                        updateBaseUIState(loadingMessage = "")
                    } else {
                        setSettingState(true)
                    }
                    MethodTrace.exit(109668)
                }
            })
        MethodTrace.exit(109698)
    }

    /**
     * Writes SettingManagerContext.rebootInfo to the device, after moving it to a random time if
     * it still holds the default weekly slot. When no schedule is cached, nothing is sent and no
     * LiveData is posted.
     */
    fun updateRebootInfo() {
        MethodTrace.enter(109696)
        // 默认的周期重启时间改为随机时间
        if (isDefaultWeeklyReboot) {
            randomizeRebootTime(rebootInfo.time)
        }
        val r = SettingManagerContext.rebootInfo
        if (r != null) {
            repository.setRebootInfo(settingDevice.cloudDeviceID, r, channelId, streamId,
                object : DevResponseCallback {
                    override fun onResponse(response: DevResponse) {
                        MethodTrace.enter(109675)
                        updateBaseUIState(dismissLoading = true)
                        if (response.error < 0) {
                            rebootInfoUpdated.postValue(false)
                            updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(response.error))
                        } else {
                            rebootInfoUpdated.postValue(true)
                        }
                        MethodTrace.exit(109675)
                    }

                    override fun onLoading() {
                        MethodTrace.enter(109674)
                        updateBaseUIState(
                            loadingMessage = ""
                        )
                        MethodTrace.exit(109674)
                    }
                })
        }
        MethodTrace.exit(109696)
    }

    /**
     * Reads the text before the first colon, so 14:30:00 gives 14. A null result from toIntSafe
     * becomes 0.
     */
    fun parseHour(time: String = rebootInfo.time): Int {
        MethodTrace.enter(109693)
        val value = time.split(":").getOrNull(0)
        val hour = value?.toIntSafe() ?: 0
        MethodTrace.exit(109693)
        return hour
    }

    /**
     * Reverses the mapping in refreshWeekdays, and the first slot set to 1 wins. Slot i below 7
     * gives day i+1, so slot 2 gives day 3, and slot 7 gives 0. No set slot also gives 0. The
     * array needs at least eight entries.
     */
    fun selectedDayIndex(intArray: IntArray): Int {
        MethodTrace.enter(109695)
        for (i in 0 until 8) {
            if (intArray[i] == 1) {
                val index = if (i != 7) i + 1 else 0
                MethodTrace.exit(109695)
                return index
            }
        }
        MethodTrace.exit(109695)
        return 0
    }

    /**
     * 判断是否是默认的周期重启（day为7，凌晨3点）
     *
     * @return Boolean 是否是默认的周期重启
     */
    val isDefaultWeeklyReboot: Boolean
        get() {
            MethodTrace.enter(109702)
            // Only an exact match of day 7 and the text 03:00:00, with reboot enabled, counts as
            // the default; any other time string does not.
            val isDefaultWeeklyReboot = (rebootInfo.isEnabled && rebootInfo.day == 7
                    && rebootInfo.time == "03:00:00")
            MethodTrace.exit(109702)
            return isDefaultWeeklyReboot
        }

    fun getTimingRebootSwitch(): LiveData<Boolean> {
        return timingRebootSwitch
    }

    fun getRebootFetched(): LiveData<Boolean> {
        return rebootFetched
    }

    fun getRebootCommand(): LiveData<Boolean> {
        return rebootCommand
    }

    fun getResetResult(): LiveData<Boolean> {
        return resetResult
    }

    fun getTimingEnabled(): LiveData<Boolean> {
        return timingEnabled
    }

    fun getRebootInfoUpdated(): LiveData<Boolean> {
        return rebootInfoUpdated
    }

    val isTimingRebootSupported: Boolean
        get() {
            MethodTrace.enter(109689)
            // A non-negative channelId asks the channel bean, and an unknown channel counts as
            // unsupported. A negative channelId asks the device itself.
            val isSupportTimingRebootChannel = channelId >= 0
                    && settingDevice.getChannelBeanByID(channelId)?.isSupportTimingReboot() ?: false
            val isSupportTimingRebootDevice = channelId < 0 && settingDevice.isSupportTimingReboot()
            MethodTrace.exit(109689)
            return (isSupportTimingRebootChannel || isSupportTimingRebootDevice)
        }

    /*
     * 设置随机(h,m,s,不同日期)
     *
     */
    fun randomizeRebootTime(time: String) {
        MethodTrace.enter(109690)
        // Minutes and seconds come from a single draw in 0 to 3599; for example, 2725 gives minute
        // 45 and second 25.
        val random = Random()
        val sec = random.nextInt(3600)
        val min = sec / 60
        val seconds = sec % 60

        // The hour is random only for the default weekly slot; otherwise it keeps the parsed hour
        // of time.
        val hour = if (isDefaultWeeklyReboot) {
            random.nextInt(24)
        } else {
            parseHour(time)
        }

        // reboot_time_format receives hour, minute and second in that order.
        val rebootTime =
            String.format(
                Locale.getDefault(),
                BaseApplication.getInstance()
                    .getString(StringRes.reboot_time_format, hour, min, seconds)
            )
        // 设置随机的重启天
        if (isDefaultWeeklyReboot) {
            // The result is a day from 1 to 7, which refreshWeekdays maps to slots 0 to 6.
            rebootInfo.day = random.nextInt(7) + 1
        }
        // This is written through the rebootInfo getter, so it is kept only when the shared
        // schedule is non-null.
        rebootInfo.time = rebootTime
        // 递归直到生成的时间不再是默认的周期重启时间
        if (isDefaultWeeklyReboot) randomizeRebootTime(rebootInfo.time)
        MethodTrace.exit(109690)
    }

    companion object
}
