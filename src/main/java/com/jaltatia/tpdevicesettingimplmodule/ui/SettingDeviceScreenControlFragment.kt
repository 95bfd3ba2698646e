/*
 * Shows and changes a device's image flip and rotate settings as a grid of rows, with one image
 * per option. The current values come from SettingManagerContext's screen-control map for the
 * current category, falling back to 3 for both. refreshView shows only the image whose key equals
 * the current value. A row click sets flipType or rotateType, sometimes after a confirm dialog,
 * and applyScreenControl then sends the change through DeviceSettingManagerImpl and updates the
 * shared setting cache. When the host is DeviceSettingModifyActivity, selecting a channel reloads
 * the values for the new category.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.res.ColorRes
import app.res.ResourceIds
import app.res.StringRes
import app.res.ViewIds
import app.track2.TrackProxy
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.util.TPViewUtils
import devicesetting.DevResponseCallback
import devicesetting.DeviceSettingManagerImpl
import tracelog.MethodTrace
import ui.binding2.MenuGridBinding

/**
 * Implements ChannelChangeListener so the host activity's channel tabs can switch which category's
 * flip and rotate values are shown and changed.
 */
class SettingDeviceScreenControlFragment : BaseModifyDeviceSettingInfoFragment<MenuGridBinding>(),
    View.OnClickListener, DeviceSettingModifyActivity.ChannelChangeListener {
    /**
     * Current flip value; 3 is the value loaded when no stored info exists, and the value set by
     * the flip default row.
     */
    private var flipType = 0
    /**
     * Current rotate value, with the same fallback of 3 as flipType.
     */
    private var rotateType = 0
    /**
     * Maps each flip value to the image shown while that value is current; filled in initView for
     * keys 0 to 3.
     */
    private val flipViews: SparseArray<ImageView> = SparseArray()
    /**
     * Maps rotate values to images; stays empty unless the device supports corridor mode, so
     * refreshView then hides or shows no rotate image.
     */
    private val rotateViews: SparseArray<ImageView> = SparseArray()

    override fun isSettingEnabled(): Boolean {
        return false
    }

    /**
     * Falls back to the manager's own device setting when deviceForSetting is null; the !! throws
     * if that fallback is also null.
     */
    private val deviceSetting: DeviceForSetting
        get() {
            MethodTrace.enter(100676)
            val setting = deviceForSetting ?: DeviceSettingManagerImpl.getDeviceSettingForSelf()!!
            MethodTrace.exit(100676)
            return setting
        }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): MenuGridBinding {
        MethodTrace.enter(100677)
        val viewBinding = MenuGridBinding.inflate(inflater, container, false)
        MethodTrace.exit(100677)
        return viewBinding
    }

    /**
     * initData must run before initView, because initView reads deviceSetting and refreshView
     * reads the types that initData loads.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodTrace.enter(100678)
        super.onViewCreated(view, savedInstanceState)
        initData()
        initView()
        MethodTrace.exit(100678)
    }

    private fun initView() {
        MethodTrace.enter(100680)
        // Channel tabs are only set up for multi-sensor strict IPC devices; the host activity owns
        // them.
        if (deviceSetting.isMultiSensorStrictIPC()) {
            settingActivity?.initChannelTabs()
        }
        initTitleBar()

        // Rotate rows are wired and their title and footer made visible only for corridor-capable
        // devices; otherwise the rotate section stays in its layout state.
        if (deviceSetting.isSupportCorridor) {
            rotateViews.put(3, binding?.imageBarEnd)
            rotateViews.put(0, binding?.imageUpperStart)
            rotateViews.put(1, binding?.imageTopStart)
            TPViewUtils.setOnClickListenerTo(this, binding?.rowBar, binding?.rowUpper, binding?.rowTop)
            TPViewUtils.setVisibility(View.VISIBLE, binding?.titleText, binding?.barFooter)
        }
        flipViews.put(3, binding?.imageBottomStart)
        flipViews.put(2, binding?.imageMiddleStart)
        flipViews.put(1, binding?.imageFooter)
        flipViews.put(0, binding?.imageLowerStart)
        TPViewUtils.setOnClickListenerTo(this, binding?.rowBottom, binding?.rowMiddle, binding?.rowFooter, binding?.rowLower)
        refreshView()
        MethodTrace.exit(100680)
    }

    private fun initTitleBar() {
        MethodTrace.enter(100681)
        titleBar?.let { bar ->
            bar.updateCenterText(getString(StringRes.setting_display_visual_angle))
            bar.updateLeftImage(ResourceIds.title_bar_back_icon) {
                settingActivity?.finish()
            }
        }
        MethodTrace.exit(100681)
    }

    private fun initData() {
        MethodTrace.enter(100679)
        // The safe cast leaves settingActivity null under any other host, so the device falls back
        // to the manager's own setting and the channel id becomes -1.
        settingActivity = activity as? DeviceSettingModifyActivity
        settingActivity?.let {
            deviceForSetting = it.deviceForSetting
            deviceChannelId = it.listType
        } ?: run {
            deviceForSetting = DeviceSettingManagerImpl.getDeviceSettingForSelf()
            deviceChannelId = -1
        }
        loadScreenControlInfo()
        MethodTrace.exit(100679)
    }

    /**
     * Changes deviceSettingCategory, not deviceChannelId, so later requests and cache updates use
     * the new category but keep the original channel id.
     */
    override fun onChannelSelected(channelId: Int) {
        MethodTrace.enter(100691)
        deviceSettingCategory = channelId
        loadScreenControlInfo()
        refreshView()
        MethodTrace.exit(100691)
    }

    private fun loadScreenControlInfo() {
        MethodTrace.enter(100685)
        // The lookup is keyed by deviceSettingCategory; a missing map or a missing entry both
        // reach the default branch.
        SettingManagerContext.screenControlInfosMap?.get(deviceSettingCategory)
            ?.let { screenControlInfo ->
                flipType = screenControlInfo.flipType
                rotateType = screenControlInfo.rotateType
            } ?: run {
            // 默认状态
            flipType = 3
            rotateType = 3
        }
        MethodTrace.exit(100685)
    }

    /**
     * Example: flipType 1 shows the image stored under key 1 and hides those under keys 0, 2 and
     * 3; a value with no key, such as -1, hides every image in that group.
     */
    private fun refreshView() {
        MethodTrace.enter(100684)
        for (i in 0 until flipViews.size()) {
            val key = flipViews.keyAt(i)
            val imageView = flipViews.valueAt(i)
            TPViewUtils.setVisibility(if (key == flipType) View.VISIBLE else View.GONE, imageView)
        }
        for (i in 0 until rotateViews.size()) {
            val key = rotateViews.keyAt(i)
            val imageView = rotateViews.valueAt(i)
            TPViewUtils.setVisibility(if (key == rotateType) View.VISIBLE else View.GONE, imageView)
        }
        MethodTrace.exit(100684)
    }

    /**
     * The parameters shadow the fields, so the callback uses the values captured at call time, not
     * whatever the fields hold when the response arrives.
     */
    private fun updateScreenControl(changeType: Int, flipType: Int, rotateType: Int) {
        MethodTrace.enter(100683)
        DeviceSettingManagerImpl.setImageFlipRotate(
            mainScope,
            deviceSetting.getDeviceID(),
            deviceChannelId,
            changeType,
            flipType,
            rotateType,
            deviceSettingCategory,
            object : DevResponseCallback {
                override fun onResponse(response: DevResponse) {
                    MethodTrace.enter(100674)
                    dismissLoading()
                    // On a non-zero error only a toast is shown; the fragment's fields keep the
                    // values set before the request, and the map entry is not touched.
                    if (response.error != 0) showToast(TPNetworkContext.getErrorMessage(response.error))
                    else {
                        SettingManagerContext.screenControlInfosMap
                            ?.get(deviceSettingCategory)
                            ?.apply {
                                this.flipType = flipType
                                this.rotateType = rotateType
                            }
                        refreshView()
                    }
                    MethodTrace.exit(100674)
                }

                override fun onLoading() {
                    MethodTrace.enter(100673)
                    showLoading("")
                    MethodTrace.exit(100673)
                }
            })
        MethodTrace.exit(100683)
    }


    override fun onClick(v: View?) {
        MethodTrace.enter(100682)
        // Each return path below calls MethodTrace.exit before returning, so every enter stays
        // paired with one exit.
        v?.let { TrackProxy.onViewClicked(it) }
        val views = setOf(
            ViewIds.flip_type_two_layout,
            ViewIds.flip_type_one_layout,
            ViewIds.flip_type_zero_layout,
            ViewIds.rotate_type_zero_layout,
            ViewIds.rotate_type_one_layout
        )
        // In AR mode the non-default flip and rotate rows only show the AR tip; the two default
        // rows are still allowed through.
        if (deviceSetting.isARModeEnabled() && (v != null && v.id in views)) {
            showArModeDialog()
            MethodTrace.exit(100682)
            return
        }
        // changeType 1 marks a flip change and 2 a rotate change; a click on any other view keeps
        // 0 and still reaches applyScreenControl with the unchanged types.
        var changeType = 0
        when (v?.id) {
            // Non-default flip rows return early because onFlipTypeSelected decides whether to
            // confirm first and calls applyScreenControl itself.
            ViewIds.flip_type_two_layout -> {
                onFlipTypeSelected(2)
                MethodTrace.exit(100682)
                return
            }

            ViewIds.flip_type_one_layout -> {
                onFlipTypeSelected(1)
                MethodTrace.exit(100682)
                return
            }

            ViewIds.flip_type_zero_layout -> {
                onFlipTypeSelected(0)
                MethodTrace.exit(100682)
                return
            }

            ViewIds.flip_type_default_layout -> {
                flipType = 3
                changeType = 1
            }

            ViewIds.rotate_type_one_layout -> {
                when {
                    // On devices with ObvaZo support that are not corridor-vertical, a rotate
                    // choice goes through a confirm dialog, which sets rotateType only on confirm.
                    deviceSetting.isSupportObvaZo() && !deviceSetting.isCorridorVertical() -> {
                        showObvaZoDialog(1)
                        MethodTrace.exit(100682)
                        return
                    }

                    else -> {
                        rotateType = 1
                        changeType = 2
                    }
                }
            }

            ViewIds.rotate_type_zero_layout -> {
                when {
                    deviceSetting.isSupportObvaZo() && !deviceSetting.isCorridorVertical() -> {
                        showObvaZoDialog(0)
                        MethodTrace.exit(100682)
                        return
                    }

                    else -> {
                        rotateType = 0
                        changeType = 2
                    }
                }
            }

            ViewIds.rotate_type_default_layout -> {
                rotateType = 3
                changeType = 2
            }

            else -> {}
        }
        applyScreenControl(changeType)
        MethodTrace.exit(100682)
    }

    /**
     * The request is asynchronous, so the cache update and refreshDeviceSetting run right away
     * without waiting for the device response.
     */
    private fun applyScreenControl(changeType: Int) {
        MethodTrace.enter(100686)
        updateScreenControl(changeType, flipType, rotateType)
        SettingManagerContext.updateImageSwitchSetting(
            deviceSetting.devID,
            deviceChannelId,
            deviceSettingCategory,
            flipType,
            rotateType
        )
        refreshDeviceSetting()
        MethodTrace.exit(100686)
    }

    private fun showFlipConfirmDialog(flipType: Int) {
        MethodTrace.enter(100687)
        activity?.supportFragmentManager?.let { fragmentManager ->
            TipsDialog.newInstance(
                getString(
                    when {
                        // The invert tip is used only when the device supports neither panoramic
                        // tracking nor is a double-sensor gun-ball; otherwise the no-auto tip is
                        // shown.
                        !deviceSetting.isSupportPanoramicTracking() && !deviceSetting.isDoubleSensorGunBallDevice() ->
                            StringRes.device_setting_flip_invert_tips

                        else -> StringRes.device_setting_flip_no_auto_tips
                    }
                ), null, false, false
            )
                .addButton(1, getString(StringRes.common_cancel))
                .addButton(2, getString(StringRes.device_setting_confirm))
                .setOnClickListener { which, dialog ->
                    dialog.dismiss()
                    // Button 2 is confirm; cancel (1) only dismisses, leaving flipType and the
                    // device unchanged.
                    if (which == 2) {
                        this.flipType = flipType
                        applyScreenControl(1)
                    }
                }.show(fragmentManager, TAG)
        }
        MethodTrace.exit(100687)
    }

    private fun showObvaZoDialog(rotateType: Int) {
        MethodTrace.enter(100688)
        activity?.supportFragmentManager?.let { fragmentManager ->
            TipsDialog.newInstance(
                getString(StringRes.device_setting_rotation_no_super_definition_tips),
                null,
                false,
                false
            )
                .addButton(1, getString(StringRes.common_cancel))
                .addButton(2, getString(StringRes.device_setting_confirm))
                .setOnClickListener { which, dialog ->
                    dialog.dismiss()
                    // As in the flip dialog, only confirm (2) stores the value and sends a rotate
                    // change.
                    if (which == 2) {
                        this.rotateType = rotateType
                        applyScreenControl(2)
                    }
                }.show(fragmentManager, TAG)
        }
        MethodTrace.exit(100688)
    }

    private fun showArModeDialog() {
        MethodTrace.enter(100689)
        activity?.supportFragmentManager?.let { fragmentManager ->
            TipsDialog.newInstance(getString(StringRes.common_ar_mode_tips), null, false, false)
                .addButton(2, getString(StringRes.device_ai_i_known), ColorRes.tips_dialog_button_text)
                .setOnClickListener { _, dialog ->
                    dialog.dismiss()
                }.show(fragmentManager, TAG)
        }
        MethodTrace.exit(100689)
    }

    /**
     * Example: on a gun-ball device that is not an NVR, with flipType 3 and type 1, the confirm
     * dialog opens; with flipType already 2, type 1 is applied at once.
     */
    private fun onFlipTypeSelected(type: Int) {
        MethodTrace.enter(100690)
        if (deviceSetting.isGunBallDevice() && !deviceSetting.isNVR && flipType == 3 && type != 3) {
            showFlipConfirmDialog(type)
        } else {
            flipType = type
            applyScreenControl(1)
        }
        MethodTrace.exit(100690)
    }

    companion object {
        /**
         * Used as the fragment tag for every TipsDialog shown here.
         */
        private val TAG: String

        init {
            MethodTrace.enter(100698)
            TAG = SettingDeviceScreenControlFragment::class.java.simpleName
            MethodTrace.exit(100698)
        }
    }

    init {
        MethodTrace.enter(100675)
        MethodTrace.exit(100675)
    }
}
