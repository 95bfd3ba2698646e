/*
 * Declares the device setting operations callers can request, on top of the TaskNameListener
 * contract. Nearly every call names a device by id and channel. Most calls report their outcome
 * through a DevResponseCallback instead of a return value. observeDevSetting hands Int values to a
 * notifyBlock, and only the getters return data directly.
 */
package devicesetting

import com.jaltatia.tpdevicesettingimplmodule.bean.IPCDisplayConfigInfo
import devicesetting.contract.TaskNameListener
import kotlinx.coroutines.CoroutineScope

interface DeviceSettingApi3 : TaskNameListener {
    fun requestUpgradeCheck(
        deviceId: String,
        listId: Int,
        channelId: Int,
        tag: String,
        listener: DevResponseCallback,
        taskName: String
    )

    fun requestDevSetting(
        coroutineScope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        settingType: Int,
        listener: DevResponseCallback
    )

    fun getDevConfigValue(deviceId: String, channelId: Int): Int
    /**
     * Unlike the String tag and taskTag parameters elsewhere, tag here is an Int.
     */
    fun setDevCloudValue(
        coroutineScope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        settingType: Int,
        tag: Int,
        listener: DevResponseCallback
    )

    fun setDevBoolSetting(
        coroutineScope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        checked: Boolean,
        settingType: Int,
        listener: DevResponseCallback
    )

    /**
     * Argument order differs between siblings: here settingType comes before settingValue, while
     * requestDevStringSetting and setDevBoolSetting put the value first, so named arguments avoid
     * swapping two Ints.
     */
    fun requestDevIntSetting(
        coroutineScope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        settingType: Int,
        settingValue: Int,
        listener: DevResponseCallback
    )
    fun requestDevStringSetting(
        coroutineScope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        settingValue: String,
        settingType: Int,
        listener: DevResponseCallback
    )
    fun setDevLedState(deviceId: String, channelId: Int, state: Int)
    fun observeDevSetting(
        coroutineScope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        settingType: Int,
        notifyBlock: (Int) -> Unit
    )

    fun isDevSupported(): Boolean
    fun getDisplayConfig(): IPCDisplayConfigInfo?
    fun setDevBoolWithString(
        deviceId: String,
        channelId: Int,
        settingType: Int,
        checked: Boolean,
        listener: DevResponseCallback,
        taskTag:String
    )
    fun requestDevStatus(
        coroutineScope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        listId: Int,
        listener: DevResponseCallback
    )

    /**
     * actionType comes last here, after the listener, unlike the other request methods.
     */
    fun requestDevAction(deviceId: String, channelId: Int, params: Int, listener: DevResponseCallback, actionType: String)

    fun getSettingLevel(): Int
}
