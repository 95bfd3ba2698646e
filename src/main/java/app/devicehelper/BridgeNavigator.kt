/*
 * Each method packs its arguments into a Bundle under fixed key strings and passes it, with a
 * route string, to one of the AppUtils open helpers. Methods that take an Activity use the bridge
 * helpers, which also get a fixed numeric code per route. The others use the page helpers. Several
 * routes share keys such as extra_cloud_device_id and extra_channel_id, so receivers must read
 * those exact spellings.
 */
package app.devicehelper

import android.app.Activity
import android.os.Bundle
import android.os.Parcelable

object BridgeNavigator {

    @JvmStatic
    fun openPlaybackSetting(activity: Activity, canShowTab: Boolean, isCloud: Boolean = false, showTab: Boolean = true) {
        // bridge_show_tab is true only when both flags hold: with showTab left at its default true
        // and canShowTab false, the stored value is false.
        val bundle = Bundle().apply {
            putBoolean("bridge_is_cloud", isCloud)
            putBoolean("bridge_show_tab", showTab && canShowTab)
        }
        AppUtils.openBridgeCommon("playback-show-setting", activity, 1111, bundle)
    }

    @JvmStatic
    fun openDoorbellSmartSearch(activity: Activity, mac: String, channelID: Int, time: Long, eventType: String) {
        // The doorbell route sends one event type string under bridge_event_type, while
        // openIpcSmartSearch sends a list under a different key.
        val bundle = Bundle().apply {
            putString("extra_device_mac", mac)
            putInt("extra_channel_id", channelID)
            putLong("bridge_timestamp", time)
            putString("bridge_event_type", eventType)
        }
        AppUtils.openPlaybackBridge("doorbell-video-smart-search", activity, 3102, bundle)
    }

    @JvmStatic
    fun openIpcSmartSearch(activity: Activity, mac: String, channelID: Int, time: Long, eventTypes: ArrayList<String>) {
        val bundle = Bundle().apply {
            putString("extra_device_mac", mac)
            putInt("extra_channel_id", channelID)
            putLong("bridge_timestamp", time)
            // An IPC search carries all its event types as one string list under
            // bridge_current_event_types.
            putStringArrayList("bridge_current_event_types", eventTypes)
        }
        AppUtils.openPlaybackBridge("ipc-video-smart-search", activity, 1628, bundle)
    }

    @JvmStatic
    fun openVideoAiSearch(macList: ArrayList<String>) {
        val bundle = Bundle().apply {
            putStringArrayList("bridge_mac_list", macList)
        }
        // No Activity is taken here, so openPlaybackPage gets only the route and the bundle, with
        // no numeric code.
        AppUtils.openPlaybackPage("video-ai-search", bundle)
    }

    @JvmStatic
    fun openVideoAiTargetAnalysis(macList: ArrayList<String>, imagePath: String, imageSrcType: String, time: Long) {
        val bundle = Bundle().apply {
            putStringArrayList("bridge_mac_list", macList)
            putString("bridge_image_path", imagePath)
            putString("bridge_image_src_type", imageSrcType)
            putLong("bridge_snapshot_timestamp", time)
        }
        AppUtils.openPlaybackPage("video-ai-search-target-analysis", bundle)
    }

    @JvmStatic
    fun openSolarPanelHelp(activity: Activity, cloudDeviceID: String, fromSetting: Boolean) {
        val bundle = Bundle().apply {
            putString("extra_cloud_device_id", cloudDeviceID)
            putBoolean("extra_is_from_setting", fromSetting)
        }
        AppUtils.openBridgeCommon("solar-panel-install-help", activity, 426, bundle)
    }

    @JvmStatic
    fun openDeviceServiceState(activity: Activity, cloudDeviceID: String, channelID: Int, entryType: String) {
        val bundle = Bundle().apply {
            putString("extra_cloud_device_id", cloudDeviceID)
            putInt("extra_channel_id", channelID)
            // The service type is fixed at 17 on this route, whereas openOrderPayResult and
            // openServiceTransfer take it from the caller.
            putInt("bridge_service_type", 17)
            putString("bridge_entry_type", entryType)
        }
        AppUtils.openServiceBridge("service-state", activity, 4204, bundle)
    }

    @JvmStatic
    fun openOrderPayResult(activity: Activity, cloudDeviceID: String, channelID: Int,
                           serviceType: Int, fromSource: Int, payEntry: Int,
                           orderInfo: Parcelable, entryType: String, hasAiAnalysis: Boolean) {
        val bundle = Bundle().apply {
            putString("extra_cloud_device_id", cloudDeviceID)
            putInt("extra_channel_id", channelID)
            putInt("bridge_service_type", serviceType)
            // The fromSource argument is stored under the bridge_pay_result key, so a receiver
            // reads it by that name.
            putInt("bridge_pay_result", fromSource)
            putInt("bridge_pay_entry", payEntry)
            // orderInfo must be Parcelable because the bundle carries it as a parcelable extra
            // under bridge_order_info.
            putParcelable("bridge_order_info", orderInfo)
            putString("bridge_entry_type", entryType)
            putBoolean("bridge_has_ai_analysis", hasAiAnalysis)
        }
        AppUtils.openServiceBridge("order-pay-result", activity, 4203, bundle)
    }

    @JvmStatic
    fun openServiceTransfer(cloudDeviceID: String, channelId: Int, serviceType: Int, fromPage: Int) {
        val bundle = Bundle().apply {
            putString("extra_cloud_device_id", cloudDeviceID)
            putInt("extra_channel_id", channelId)
            putInt("bridge_service_type", serviceType)
            // fromPage is stored under bridge_service_transfer_entry.
            putInt("bridge_service_transfer_entry", fromPage)
        }
        AppUtils.openServicePage("service-transfer", bundle)
    }
}
