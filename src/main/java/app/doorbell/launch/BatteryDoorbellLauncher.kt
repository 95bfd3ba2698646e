/*
 * Builds intents for BatteryDoorbellHomeActivity that carry a device id, channel id and list type,
 * then starts the activity for a result with request code 1703, from either an activity or a
 * fragment. The variants add a jump source, a low-power mode, or a second device, channel and
 * list-type set under channel_ keys. The home activity reads these string keys as they are spelled
 * here. Because all five methods share one request code, the receiving onActivityResult cannot
 * tell which variant started the screen.
 */
package app.doorbell.launch

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.jaltatia.tpdevicesettingimplmodule.ui.batterydoorbell.BatteryDoorbellHomeActivity
import tracelog.MethodTrace

object BatteryDoorbellLauncher {

    /**
     * The base launch carries the three extras that every variant includes.
     */
    @JvmStatic
    fun launchFromActivity(activity: Activity, deviceId: Long, channelId: Int, listType: Int) {
        MethodTrace.begin(104671)
        val intent = Intent(activity, BatteryDoorbellHomeActivity::class.java).apply {
            putExtra("extra_device_id", deviceId)
            putExtra("extra_channel_id", channelId)
            putExtra("extra_list_type", listType)
        }
        // The result goes to this activity's onActivityResult under request code 1703.
        activity.startActivityForResult(intent, 1703)
        MethodTrace.end(104671)
    }

    /**
     * Adds the jump source and the low-power mode value to the base extras.
     */
    @JvmStatic
    fun launchFromActivityWithJump(
        activity: Activity,
        deviceId: Long,
        channelId: Int,
        listType: Int,
        jumpFrom: Int,
        lowPowerMode: Int
    ) {
        MethodTrace.begin(104669)
        val intent = Intent(activity, BatteryDoorbellHomeActivity::class.java).apply {
            putExtra("extra_device_id", deviceId)
            putExtra("extra_channel_id", channelId)
            putExtra("extra_list_type", listType)
            putExtra("battery_doorbell_home_jump_from", jumpFrom)
            putExtra("setting_low_power_mode", lowPowerMode)
        }
        activity.startActivityForResult(intent, 1703)
        MethodTrace.end(104669)
    }

    /**
     * Builds the intent from the host activity but starts it through the fragment.
     */
    @JvmStatic
    fun launchFromFragment(fragment: Fragment, deviceId: Long, channelId: Int, listType: Int) {
        MethodTrace.begin(104670)
        val intent = Intent(fragment.activity, BatteryDoorbellHomeActivity::class.java).apply {
            putExtra("extra_device_id", deviceId)
            putExtra("extra_channel_id", channelId)
            putExtra("extra_list_type", listType)
        }
        // Starting through the fragment routes the result to the fragment's onActivityResult.
        fragment.startActivityForResult(intent, 1703)
        MethodTrace.end(104670)
    }

    /**
     * Sends the launching device's ids together with a target device, channel and list type under
     * separate channel_ keys, plus the jump source.
     */
    @JvmStatic
    fun launchFromActivityWithChannel(
        activity: Activity,
        deviceId: Long,
        channelId: Int,
        listType: Int,
        targetDeviceId: Long,
        targetChannelId: Int,
        targetListType: Int,
        jumpFrom: Int
    ) {
        MethodTrace.begin(104673)
        val intent = Intent(activity, BatteryDoorbellHomeActivity::class.java).apply {
            putExtra("extra_device_id", deviceId)
            putExtra("extra_channel_id", channelId)
            putExtra("extra_list_type", listType)
            putExtra("channel_device_id", targetDeviceId)
            putExtra("channel_channel_id", targetChannelId)
            putExtra("channel_list_type", targetListType)
            putExtra("battery_doorbell_home_jump_from", jumpFrom)
        }
        activity.startActivityForResult(intent, 1703)
        MethodTrace.end(104673)
    }

    /**
     * The fragment version of launchFromActivityWithChannel, with the same extras; the result
     * returns to the fragment.
     */
    @JvmStatic
    fun launchFromFragmentWithChannel(
        fragment: Fragment,
        deviceId: Long,
        channelId: Int,
        listType: Int,
        targetDeviceId: Long,
        targetChannelId: Int,
        targetListType: Int,
        jumpFrom: Int
    ) {
        MethodTrace.begin(104672)
        val intent = Intent(fragment.activity, BatteryDoorbellHomeActivity::class.java).apply {
            putExtra("extra_device_id", deviceId)
            putExtra("extra_channel_id", channelId)
            putExtra("extra_list_type", listType)
            putExtra("channel_device_id", targetDeviceId)
            putExtra("channel_channel_id", targetChannelId)
            putExtra("channel_list_type", targetListType)
            putExtra("battery_doorbell_home_jump_from", jumpFrom)
        }
        fragment.startActivityForResult(intent, 1703)
        MethodTrace.end(104672)
    }
}
