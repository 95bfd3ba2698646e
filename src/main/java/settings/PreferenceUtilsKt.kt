/*
 * Reads and writes app settings through SPUtils with the application context, under fixed keys,
 * and returns defaults when a key has not been stored. Some setters also push the new value into
 * IPCPlayerManager straight away. applyDecodeMode and applyCellularRemind load the stored values
 * into the player without writing anything. The JvmName annotation exposes these functions to Java
 * as static methods of PreferenceUtilsKt.
 */
@file:JvmName("PreferenceUtilsKt")

package settings

import com.jaltatia.storage.SPUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.ipc.bean.ParamBean
import com.jaltatia.tplibcomm.player.IPCPlayerManager
import tracelog.MethodTrace

fun getDecodeMode(): Int {
    MethodTrace.enter(74882)
    // An unset decode mode reads as 0.
    val mode = SPUtils.getInt(BaseApplication.getInstance(), "/DecodeMode", 0)
    MethodTrace.exit(74882)
    return mode
}

/**
 * Storing the mode and setting the player together keeps the saved value and the running player
 * the same.
 */
fun setDecodeMode(mode: Int) {
    MethodTrace.enter(74884)
    SPUtils.putInt(BaseApplication.getInstance(), "/DecodeMode", mode)
    IPCPlayerManager.decodeMode = mode
    MethodTrace.exit(74884)
}

fun getTimeZoneSyncEnabled(): Boolean {
    MethodTrace.enter(74886)
    val enabled = SPUtils.getBoolean(BaseApplication.getInstance(), "/TimeZoneSyncEnable", false)
    MethodTrace.exit(74886)
    return enabled
}

fun setTimeZoneSyncEnabled(enable: Boolean) {
    MethodTrace.enter(74887)
    SPUtils.putBoolean(BaseApplication.getInstance(), "/TimeZoneSyncEnable", enable)
    MethodTrace.exit(74887)
}

fun getFindPwdPhoneNum(userName: String): String {
    MethodTrace.enter(74895)
    // The user name is put into the key pattern, so each account keeps its own number. An unset
    // key reads as an empty string.
    val key = String.format("/tplinkID%s/findPwdPhoneNum", userName)
    val phoneNum = SPUtils.getString(BaseApplication.getInstance(), key, "")
    MethodTrace.exit(74895)
    return phoneNum
}

fun setFindPwdPhoneNum(phone: String, userName: String) {
    MethodTrace.enter(74890)
    val key = String.format("/tplinkID%s/findPwdPhoneNum", userName)
    SPUtils.putString(BaseApplication.getInstance(), key, phone)
    MethodTrace.exit(74890)
}

/**
 * Enabled is stored as an int with default 0, and the threshold defaults to 50. ParamBean carries
 * them as iParam0 and iParam1, as applyCellularRemind reads them.
 */
fun getCellularRemind(): ParamBean {
    MethodTrace.enter(74897)
    val enabled = SPUtils.getInt(BaseApplication.getInstance(), "/CellularRemindEnable", 0)
    val threshold = SPUtils.getInt(BaseApplication.getInstance(), "/CellularRemindThreshold", 50)
    val param = ParamBean(enabled, threshold)
    MethodTrace.exit(74897)
    return param
}

fun setCellularRemind(enable: Boolean, threshold: Int) {
    MethodTrace.enter(74902)
    // The boolean is stored as 1 or 0 because the getter reads this key as an int.
    SPUtils.putInt(BaseApplication.getInstance(), "/CellularRemindEnable", if (enable) 1 else 0)
    SPUtils.putInt(BaseApplication.getInstance(), "/CellularRemindThreshold", threshold)
    IPCPlayerManager.enableCellularRemind(enable)
    IPCPlayerManager.updateCellularRemind(threshold)
    MethodTrace.exit(74902)
}

fun getPlaybackViewStyle(isCloud: Boolean): String {
    MethodTrace.enter(74905)
    // Cloud and card playback keep separate keys, and both default to "both".
    val key = if (isCloud) "/PlaybackCloudViewStyle" else "/PlaybackCardViewStyle"
    val style = SPUtils.getString(BaseApplication.getInstance(), key, "both")
    MethodTrace.exit(74905)
    return style
}

fun setPlaybackViewStyle(isCloud: Boolean, style: String?) {
    MethodTrace.enter(74911)
    val key = if (isCloud) "/PlaybackCloudViewStyle" else "/PlaybackCardViewStyle"
    // A null style is stored as "both", the same as the getter's default, so null and unset read
    // back the same way.
    SPUtils.putString(BaseApplication.getInstance(), key, style ?: "both")
    MethodTrace.exit(74911)
}

fun getPlaybackArrange(isCloud: Boolean): Int {
    MethodTrace.enter(74914)
    val key = if (isCloud) "/PlaybackCloudArrange" else "/PlaybackCardArrange"
    // Cloud and card keep separate arrange keys, and an unset key reads as 3.
    val result = SPUtils.getInt(BaseApplication.getInstance(), key, 3)
    MethodTrace.exit(74914)
    return result
}

fun setPlaybackArrange(isCloud: Boolean, arrange: Int?) {
    MethodTrace.enter(74919)
    val key = if (isCloud) "/PlaybackCloudArrange" else "/PlaybackCardArrange"
    // A null arrange is stored as 3, matching the getter's default.
    SPUtils.putInt(BaseApplication.getInstance(), key, arrange ?: 3)
    MethodTrace.exit(74919)
}

fun applyCellularRemind() {
    MethodTrace.enter(74924)
    val param = getCellularRemind()
    // The reminder is enabled only when the stored flag is exactly 1.
    IPCPlayerManager.enableCellularRemind(param.iParam0 == 1)
    IPCPlayerManager.updateCellularRemind(param.iParam1)
    MethodTrace.exit(74924)
}

fun applyDecodeMode() {
    MethodTrace.enter(74925)
    val mode = getDecodeMode()
    IPCPlayerManager.decodeMode = mode
    MethodTrace.exit(74925)
}
