/*
 * Holds the add-or-edit state for one alarm time entry inside a device's alarm list, and saves the
 * whole list. setAlarmList must be called first: it binds the list and picks the entry to edit, or
 * appends a blank one. updateCurrentAlarm then changes that entry in place. saveAlarmList sorts
 * the list and sends it to the device; on success it mirrors the list into SettingsCache and posts
 * true on saveResult.
 */
package app.devicesetting.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.res.StringRes
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.SettingAlarmTimeBean
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.SettingsCache
import devicesetting.SettingWeatherForecastImp as WeatherForecastImp

class AlarmTimeViewModel: BaseViewModel() {
    private var saveResult = MutableLiveData<Boolean>()
    /**
     * getDeviceSetting is called once, on the first read, and that result is reused after that.
     */
    private val deviceLazy: Lazy<DeviceForSetting> = lazy { getDeviceSetting() }
    private var currentAlarm: SettingAlarmTimeBean = SettingAlarmTimeBean() // 正在编辑的条目
    private var alarmList: ArrayList<SettingAlarmTimeBean> = ArrayList() //SettingAlarmTimeBean列表
    private var selectedIndex = -1 //正在编辑的条目的下标，其为新增模式是是-1


    fun getCurrentAlarm() = currentAlarm


    fun getDeviceForSetting(): DeviceForSetting = deviceLazy.value

    fun getTitle(): String {
        // Only a negative index gives the add title, so any index of zero or more gives the modify
        // title, even one past the end of the list.
        val title = if (selectedIndex < 0) StringRes.add_alarm_time else StringRes.modify_alarm_time
        return BaseApplication.BASEINSTANCE.getString(title)
    }


    /**
     * 从缓存列表里挑选出正在编辑的条目[SettingAlarmTimeBean]保存下来
     */
    fun setAlarmList(list: ArrayList<SettingAlarmTimeBean>?, index: Int) {
        this.selectedIndex = index

        this.alarmList = list ?: arrayListOf()

        // getOrNull returns the list's own element, so later edits through updateCurrentAlarm
        // change the entry held in alarmList. An index of -1, or one that is out of range, gives
        // null.
        val selectedCopy = alarmList.getOrNull(index)
        if (selectedCopy != null) {
            currentAlarm = selectedCopy
        } else {
            currentAlarm = SettingAlarmTimeBean()
            // In add mode the blank entry is appended, so it is sorted and sent with the others on
            // save.
            alarmList.add(currentAlarm)
        }

    }

    fun observeSaveResult(): LiveData<Boolean> {
        return saveResult
    }

    /**
     * 任何参数為null，表示不做该项的修改，即使参数与实际值不符
     */
    fun updateCurrentAlarm(reportToday: Boolean? = null, alarmHour: String? = null, alarmMinute: String? = null, repeatDays: Int? = null) {
        with(currentAlarm) {
            reportToday?.apply { setReportToday(this) }
            alarmHour?.apply { setAlarmHour(this) }
            alarmMinute?.apply { setAlarmMinute(this) }
            repeatDays?.apply { setRepeatDays(this) }
        }
    }

    /**
     * 通讯成功后，同时缓存起来
     */
    fun saveAlarmList() {
        updateLoadingStatus("")
        // Orders entries by hour, and by minute when the hours are equal.
        alarmList.sortWith { bean1, bean2 ->
            compareAlarmTime(bean1, bean2)
        }
        WeatherForecastImp.setAlarmTimeConfig(viewModelScope, getDeviceForSetting().devID, channelId, streamId, alarmList, alarmList.size) {
            updateLoadingStatus(dismissLoading = true)
            // Only code 0 updates the cache and posts true. Any other code shows its error
            // message, and saveResult gets no value.
            if (it == 0) {
                updateCachedAlarmList(alarmList)
                saveResult.postValue(true)
            } else {
                updateLoadingStatus(toastTip = TPNetworkContext.getErrorMessage(it))
            }
        }
    }

    private fun updateCachedAlarmList(list: ArrayList<SettingAlarmTimeBean>) {
        val settingAlarmTimes = SettingsCache.getInstance().getAlarmTimes()
        // The cached list is cleared and refilled in place, so anything holding the same list
        // object sees the new entries.
        settingAlarmTimes.clear()
        settingAlarmTimes.addAll(list)
    }

    private fun compareAlarmTime(one: SettingAlarmTimeBean, another: SettingAlarmTimeBean): Int {
        return compareValuesBy(one, another, {
            it.alarmHour
        }, {
            it.alarmMinute
        })
    }
}
