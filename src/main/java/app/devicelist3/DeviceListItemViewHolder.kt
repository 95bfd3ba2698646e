/*
 * Looks up and keeps the child views of one device row, which carries two versions of its content:
 * a detailed part and a compact thumb part, each with its own cover, name, real, setting, share,
 * sdcard and online status views. The getters that take a thumb flag return the thumb view for
 * true and the detailed view for false, so binding code can fill either part with the same calls;
 * the other getters return one fixed view. The MethodTrace enter in the first init and exit in the
 * last init bracket all the field lookups, because Kotlin runs property initializers and init
 * blocks in declaration order.
 */
package app.devicelist3

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.helper.widget.Flow
import androidx.recyclerview.widget.RecyclerView

import com.jaltatia.ipc.R

import com.jaltatia.devmanager.ui.common.DeviceGridCover
import com.jaltatia.devmanager.ui.devicelist.widget.DeviceListCloudRouterDetailView

import tracelog.MethodTrace

class DeviceListItemViewHolder(itemView: View) : BaseViewHolder(itemView) {
    init {
        MethodTrace.enter(76480)
    }

    /**
     * Root of the detailed part, paired with thumbLayout as the root of the compact part; the two
     * roots have separate getters and no thumb flag chooses between them.
     */
    @JvmField
    val detailedLayout: ViewGroup = itemView.findViewById(R.id.device_detail_ll)

    @JvmField
    val thumbLayout: ViewGroup = itemView.findViewById(R.id.device_thumb_ll)

    // 封面
    @JvmField
    val itemCoverView: DeviceGridCover = itemView.findViewById(R.id.device_list_item_cover)

    // 封面
    @JvmField
    val nvrCoverList: RecyclerView = itemView.findViewById(R.id.nvr_cover_list)

    /**
     * Exposed only through getSyncPreviewIv; it has no thumb counterpart.
     */
    @JvmField
    val syncPreviewIv: ImageView = itemView.findViewById(R.id.iv_sync_preview_switch)

    // 实时播放图标
    @JvmField
    val realIv: ImageView = itemView.findViewById(R.id.iv_real)

    // 收起图标
    @JvmField
    val foldUpIv: ImageView = itemView.findViewById(R.id.device_detail_fold_up_iv)

    // 设置图标
    @JvmField
    val settingIv: ImageView = itemView.findViewById(R.id.iv_setting)

    // 设备名称
    @JvmField
    val nameTv: TextView = itemView.findViewById(R.id.tv_name)

    // 分享TextView
    @JvmField
    val shareTv: TextView = itemView.findViewById(R.id.tv_share)

    // Sdcard图标
    @JvmField
    val sdcardIv: ImageView = itemView.findViewById(R.id.iv_sdcard)

    // 云度路由详细信息
    @JvmField
    val cloudRouterDetail: DeviceListCloudRouterDetailView =
        itemView.findViewById(R.id.device_list_item_cloud_router_detail)

    // HyFi扩展器TextView
    @JvmField
    val hyfiExtTv: TextView = itemView.findViewById(R.id.device_child_hyfi_ext_tv)

    // 彩灯场景布局
    @JvmField
    val lightScenesLayout: ViewGroup = itemView.findViewById(R.id.light_strip_scenes_layout)

    // 彩灯场景列表
    @JvmField
    val lightScenesList: RecyclerView = itemView.findViewById(R.id.light_strip_scenes_list)

    // 联系人
    @JvmField
    val contactLayout: LinearLayout = itemView.findViewById(R.id.ll_devcie_call_family)

    // 联系人 或 通话图标
    @JvmField
    val contactCallBtn: TextView = itemView.findViewById(R.id.device_call_family_tv)

    // 在线状态
    @JvmField
    val onlineTv: TextView = itemView.findViewById(R.id.tv_online_status)

    // 位置标注
    @JvmField
    val locationTv: TextView = itemView.findViewById(R.id.device_location_tv)

    /**
     * Typed as the ConstraintLayout Flow helper rather than a plain View, so callers of
     * getFlowLayout get its Flow API directly.
     */
    @JvmField
    val flowLayout: Flow = itemView.findViewById(R.id.device_large_recyclerview_type_flow)

    // 电池电量,状态
    @JvmField
    val smartHardwareLayout: View = itemView.findViewById(R.id.rl_hardware_smart_layout)

    // 电量,状态
    @JvmField
    val normalHardwareLayout: View = itemView.findViewById(R.id.ll_hardware_layout)

    // 电池电量
    @JvmField
    val hardwareBatteryTv: TextView = itemView.findViewById(R.id.hardware_battery_tv)

    // 智能硬件状态
    @JvmField
    val hardwareStatusTv: TextView = itemView.findViewById(R.id.hardware_status_tv)

    /**
     * Detailed part only: the offline block and its time and help texts have no thumb versions.
     */
    @JvmField
    val offlineLayout: View = itemView.findViewById(R.id.ll_device_child_offline_layout)

    @JvmField
    val offlineTimeTv: TextView = itemView.findViewById(R.id.tv_child_not_on_time)

    @JvmField
    val offlineHelpTv: TextView = itemView.findViewById(R.id.tv_child_offline_help)

    /**
     * The unbind block and addDeviceTv, read from tv_unbind_status, are likewise detailed part
     * only.
     */
    @JvmField
    val unbindLayout: View = itemView.findViewById(R.id.rl_unbind_child_device_layout)

    @JvmField
    val addDeviceTv: TextView = itemView.findViewById(R.id.tv_unbind_status)

    /**
     * Bound to tv_hardware_battery, a different view from hardwareBatteryTv on
     * hardware_battery_tv; statusHintTv on tv_device_child_status likewise differs from
     * hardwareStatusTv and deviceStatusHintTv.
     */
    @JvmField
    val batteryHintTv: TextView = itemView.findViewById(R.id.tv_hardware_battery)

    @JvmField
    val statusHintTv: TextView = itemView.findViewById(R.id.tv_device_child_status)

    /**
     * suffix1Iv and suffix2Iv bind device_power_suffix_iv and device_curr_status_suffix_iv and are
     * reached through getSuffix1Iv and getSuffix2Iv.
     */
    @JvmField
    val suffix1Iv: ImageView = itemView.findViewById(R.id.device_power_suffix_iv)

    @JvmField
    val suffix2Iv: ImageView = itemView.findViewById(R.id.device_curr_status_suffix_iv)

    /**
     * Reads tv_hardware_status, not hardware_status_tv, which belongs to hardwareStatusTv.
     */
    @JvmField
    val smartDeviceStatusTv: TextView = itemView.findViewById(R.id.tv_hardware_status)

    /**
     * Detailed switch icon; getSwitchIv(true) returns thumbSwitchIv instead.
     */
    @JvmField
    val switchIv: ImageView = itemView.findViewById(R.id.device_light_switch_iv)

    // 智能设备状态提示
    @JvmField
    val deviceStatusHintTv: TextView = itemView.findViewById(R.id.tv_device_status)

    @JvmField
    val smartHardwareDivider: View = itemView.findViewById(R.id.v_device_item_divider)

    /**
     * Produced and output power each come as a layout, a hint text and a value text; getters exist
     * for the layout and value only, so the hint views are reached through their public fields.
     */
    @JvmField
    val powerProducedLayout: View = itemView.findViewById(R.id.generation_layout)

    @JvmField
    val powerProducedHintTv: TextView = itemView.findViewById(R.id.generation_hint_tv)

    @JvmField
    val powerProducedTv: TextView = itemView.findViewById(R.id.generation_tv)

    @JvmField
    val powerOutputLayout: View = itemView.findViewById(R.id.power_output_layout)

    @JvmField
    val powerOutputHintTv: TextView = itemView.findViewById(R.id.power_output_hint_tv)

    @JvmField
    val powerOutputTv: TextView = itemView.findViewById(R.id.power_output_tv)

    // 封面
    @JvmField
    val thumbCoverView: DeviceGridCover = itemView.findViewById(R.id.iv_thumb_device_list_item_cover)
    // 实时播放图标
    @JvmField
    val thumbRealIv: ImageView = itemView.findViewById(R.id.iv_thumb_real)
    // 展开图标
    @JvmField
    val thumbExpandIv: ImageView = itemView.findViewById(R.id.iv_thumb_fold_up)
    // 设置图标
    @JvmField
    val thumbSettingIv: ImageView = itemView.findViewById(R.id.iv_thumb_key_setting)
    // 设备名称
    @JvmField
    val thumbNameTv: TextView = itemView.findViewById(R.id.tv_thumb_device_name)
    // HyFi扩展器TextView
    @JvmField
    val thumbHyfiExtTv: TextView = itemView.findViewById(R.id.tv_thumb_hyfi_ext_tv)
    /**
     * Has no detailed counterpart and is returned only by getThumbTerminalTv.
     */
    @JvmField
    val thumbTerminalTv: TextView = itemView.findViewById(R.id.tv_thumb_nvr_device_terminal_tv)
    // SdcardTF卡图标
    @JvmField
    val thumbSdcardIv: ImageView = itemView.findViewById(R.id.iv_thumb_device_child_sdcard)
    // 联系人 或 通话图标
    @JvmField
    val thumbContactCallBtn: TextView = itemView.findViewById(R.id.tv_thumb_device_call_family_tv)
    // 智能硬件电量、状态
    @JvmField
    val thumbSmartHardwareLayout: View = itemView.findViewById(R.id.rl_thumb_hardware_smart_layout)

    // 在线状态
    @JvmField
    val thumbOnlineTv: TextView = itemView.findViewById(R.id.tv_thumb_online_status)

    /**
     * Returned by getLocationTv(true); locationTv is the false case.
     */
    @JvmField
    val thumbLocationTv: TextView = itemView.findViewById(R.id.tv_thumb_device_location)

    /**
     * thumbBatteryTv and thumbStatusTv have only thumb getters; nothing switches between them and
     * the detailed battery or status views.
     */
    @JvmField
    val thumbBatteryTv: TextView = itemView.findViewById(R.id.tv_thumb_hardware_battery)

    @JvmField
    val thumbStatusTv: TextView = itemView.findViewById(R.id.tv_thumb_device_status)

    /**
     * Reached two ways: getShareTextView(true) and getThumbShareTv return this same view, just as
     * getShareTextView(false) and getShareTv both return shareTv.
     */
    @JvmField
    val thumbShareTv: TextView = itemView.findViewById(R.id.tv_thumb_device_share)
    @JvmField
    val thumbShareIv: ImageView = itemView.findViewById(R.id.iv_thumb_share)

    /**
     * The to-set group is its layout, title, switch and to-set icon; thumbSwitchIv is also what
     * getSwitchIv(true) returns.
     */
    @JvmField
    val thumbToSetLayout: ViewGroup = itemView.findViewById(R.id.device_light_or_switch_to_set)
    @JvmField
    val thumbToSetTv: TextView = itemView.findViewById(R.id.device_light_or_switch_to_set_title_tv)
    @JvmField
    val thumbSwitchIv: ImageView = itemView.findViewById(R.id.iv_thumb_device_light_switch)
    @JvmField
    val thumbToSetIv: ImageView = itemView.findViewById(R.id.iv_thumb_device_light_to_set)

    // The rows' layout parts DeviceListMixAdapter shows and hides as a whole: the online status
    // line, the cover's frame, a switch's status line and the bottom part under the light scenes.
    @JvmField
    val onlineStatusLayout: View = itemView.findViewById(R.id.ll_status_layout)
    @JvmField
    val coverLayout: View = itemView.findViewById(R.id.cover_layout)
    @JvmField
    val switchStatusLayout: View = itemView.findViewById(R.id.device_status_layout)
    @JvmField
    val bottomLayout: View = itemView.findViewById(R.id.bottom_layout)

    /**
     * Closes the trace pair opened by the first init, after every lookup above has run.
     */
    init {
        MethodTrace.exit(76480)
    }

    /**
     * Getters without a thumb flag return one fixed view each and mirror the public fields.
     */
    fun getDeviceStatusHintTv(): TextView {
        return deviceStatusHintTv
    }

    fun getHardwareBatteryTv(): TextView {
        return hardwareBatteryTv
    }

    fun getSmartHardwareDivider(): View {
        return smartHardwareDivider
    }

    fun getFlowLayout(): Flow {
        return flowLayout
    }

    /**
     * Example: true returns rl_thumb_hardware_smart_layout and false returns
     * rl_hardware_smart_layout; every flag-taking getter follows this rule.
     */
    fun getSmartHardwareLayoutByMode(thumb: Boolean): View {
        return if(thumb) thumbSmartHardwareLayout else smartHardwareLayout
    }

    fun getLocationTv(thumb: Boolean): TextView {
        return if(thumb) thumbLocationTv else locationTv
    }

    fun getNormalHardwareLayout(): View {
        return normalHardwareLayout
    }

    fun getOfflineTimeTv(): TextView {
        return offlineTimeTv
    }

    fun getOfflineHelpTv(): TextView {
        return offlineHelpTv
    }

    fun getOfflineLayout(): View {
        return offlineLayout
    }

    fun getOnlineTv(thumb: Boolean): TextView {
        return if(thumb) thumbOnlineTv else onlineTv
    }

    fun getPowerOutputLayout(): View {
        return powerOutputLayout
    }

    fun getPowerOutputTv(): TextView {
        return powerOutputTv
    }

    fun getPowerProducedLayout(): View {
        return powerProducedLayout
    }

    fun getPowerProducedTv(): TextView {
        return powerProducedTv
    }

    fun getShareTextView(thumb: Boolean): TextView {
        return if (thumb) thumbShareTv else shareTv
    }

    fun getHardwareStatusTv(): TextView {
        return hardwareStatusTv
    }

    fun getSuffix1Iv(): ImageView {
        return suffix1Iv
    }

    fun getSuffix2Iv(): ImageView {
        return suffix2Iv
    }

    fun getBatteryHintTv(): TextView {
        return batteryHintTv
    }

    fun getStatusHintTv(): TextView {
        return statusHintTv
    }

    fun getAddDeviceTv(): TextView {
        return addDeviceTv
    }

    fun getUnbindLayout(): View {
        return unbindLayout
    }

    fun getSwitchIv(thumb: Boolean): ImageView {
        return if(thumb) thumbSwitchIv else switchIv
    }

    fun getSyncPreviewIv(): ImageView {
        return syncPreviewIv
    }

    fun getThumbContactCallBtn(): TextView {
        return thumbContactCallBtn
    }

    fun getThumbLayout(): ViewGroup {
        return thumbLayout
    }

    fun getThumbTerminalTv(): TextView {
        return thumbTerminalTv
    }

    fun getThumbBatteryTv(): TextView {
        return thumbBatteryTv
    }

    fun getThumbShareIv(): ImageView {
        return thumbShareIv
    }

    fun getThumbShareTv(): TextView {
        return thumbShareTv
    }

    fun getThumbStatusTv(): TextView {
        return thumbStatusTv
    }

    fun getThumbToSetIv(): ImageView {
        return thumbToSetIv
    }

    fun getThumbToSetLayout(): ViewGroup {
        return thumbToSetLayout
    }

    fun getThumbToSetTv(): TextView {
        return thumbToSetTv
    }

    /**
     * The thumb case returns the expand icon, not a thumb fold-up icon, so the same call gives the
     * fold-up view in the detailed part and the expand view in the compact one.
     */
    fun getFoldUpIv(thumb: Boolean): ImageView {
        return if(thumb) thumbExpandIv else foldUpIv
    }

    fun getContactCallBtn(): TextView {
        return contactCallBtn
    }

    fun getContactLayout(): LinearLayout {
        return contactLayout
    }

    fun getDetailedLayout(): ViewGroup {
        return detailedLayout
    }

    /**
     * Both covers are DeviceGridCover, so a cover can be filled the same way in either mode.
     */
    fun getItemCoverView(thumb: Boolean): DeviceGridCover {
        return if(thumb) thumbCoverView else itemCoverView
    }

    fun getLightScenesLayout(): ViewGroup {
        return lightScenesLayout
    }

    fun getLightScenesList(): RecyclerView {
        return lightScenesList
    }

    fun getNameTv(thumb: Boolean): TextView {
        return if(thumb) thumbNameTv else nameTv
    }

    fun getNvrCoverList(): RecyclerView {
        return nvrCoverList
    }

    fun getRealIv(thumb: Boolean): ImageView {
        return if(thumb) thumbRealIv else realIv
    }

    fun getCloudRouterDetail(): DeviceListCloudRouterDetailView {
        return cloudRouterDetail
    }

    /**
     * These four getters expose the grouped layouts declared last; none of them has a thumb
     * variant.
     */
    fun getOnlineStatusLayout(): View {
        return onlineStatusLayout
    }

    fun getCoverLayout(): View {
        return coverLayout
    }

    fun getSwitchStatusLayout(): View {
        return switchStatusLayout
    }

    fun getBottomLayout(): View {
        return bottomLayout
    }

    fun getHyfiExtTv(thumb: Boolean): TextView {
        return if(thumb) thumbHyfiExtTv else hyfiExtTv
    }

    fun getSdcardIv(thumb: Boolean): ImageView {
        return if(thumb) thumbSdcardIv else sdcardIv
    }

    fun getSettingIv(thumb: Boolean): ImageView {
        return if(thumb) thumbSettingIv else settingIv
    }

    fun getShareTv(): TextView {
        return shareTv
    }

    fun getSmartDeviceStatusTv(): TextView {
        return smartDeviceStatusTv
    }
}
