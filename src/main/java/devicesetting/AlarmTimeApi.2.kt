package devicesetting

import com.jaltatia.tpdevicesettingimplmodule.bean.SettingAlarmTimeBean
import devicesetting.contract.TaskNameListener
import deviceadd.ResultCallback
import kotlinx.coroutines.CoroutineScope
import java.util.ArrayList

/**
 * Alarm time windows per channel. Writes report an Int through (Int) -> Unit, and reads return the
 * list through ResultCallback.
 */
interface AlarmTimeApi : TaskNameListener {
    fun setAlarmTimeConfig(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        listType: Int,
        alarmTimes: ArrayList<SettingAlarmTimeBean>,
        type: Int,
        callback: (Int) -> Unit
    )

    /**
     * Takes no CoroutineScope, unlike the two setters, so the caller's scope cannot cancel this
     * read.
     */
    fun getAlarmTimeValue(
        deviceId: String,
        channelId: Int,
        listType: Int,
        callback: ResultCallback<ArrayList<SettingAlarmTimeBean>>
    )

    /**
     * enable is nullable Boolean, so a caller can pass null instead of choosing true or false.
     */
    fun setAlarmTimeEnabled(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        listType: Int,
        enable: Boolean?,
        name: String,
        callback: (Int) -> Unit
    )
}
