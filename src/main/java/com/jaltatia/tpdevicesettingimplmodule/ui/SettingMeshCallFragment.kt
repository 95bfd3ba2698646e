/*
 * Shows a device's mesh-call settings screen with three setting rows and a header image and
 * description chosen by device model. The first row expands or collapses a content area. The
 * second row opens a modify activity with request code 210, appears only for devices that support
 * WeChat calls, and refreshes its status text after that activity returns or after the call config
 * loads. The third row is a switch for a record-status flag stored in SharedPreferences, and
 * turning it off needs confirmation in a dialog. onViewCreated loads data before building the
 * views because the switch's initial state comes from the stored flag.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.res.R
import com.jaltatia.storage.SPUtils
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.util.TPViewUtils
import devicesetting.DoorbellSettingProvider
import androidx.core.content.ContextCompat
import tracelog.MethodTrace
import ui.binding2.DeviceDetailBinding

class SettingMeshCallFragment : BaseModifyDeviceSettingInfoFragment<DeviceDetailBinding>(),
    SettingItemView.OnItemViewClickListener {

    /**
     * This value is read from storage in initData and used as the switch's starting state in
     * initView.
     */
    private var recordStatusEnabled: Boolean = false
    /**
     * A value of true means the next tap on the first row will show contentLayout with an up
     * arrow. After that tap it becomes false.
     */
    private var isExpanded: Boolean = true

    override fun initVB(inflater: LayoutInflater, parent: ViewGroup?): DeviceDetailBinding {
        MethodTrace.enter(101776)
        val viewBinding = inflateBinding(inflater, parent)
        MethodTrace.exit(101776)
        return viewBinding
    }

    private fun initView() {
        MethodTrace.enter(101765)
        initTitleBar()
        updateIconAndTitle()
        (binding as DeviceDetailBinding?)?.settingTwo?.let {
            // Every binding access is a null-safe cast, so each step does nothing if the binding
            // is not available.
            TPViewUtils.setVisibility(if (deviceForSetting.isSupportMeshCallWechatCall()) View.VISIBLE else View.GONE, it)
            it.setOnItemViewClickListener(this)
            it.setSingleLineWithRightTextStyle("")
        }
        (binding as DeviceDetailBinding?)?.settingThree?.setOnItemViewClickListener(this)
            ?.setTwoLineWithSwitchStyle(recordStatusEnabled)
        (binding as DeviceDetailBinding?)?.settingOne?.setOnItemViewClickListener(this)
        MethodTrace.exit(101765)
    }

    private fun updateIconAndTitle() {
        MethodTrace.enter(101767)
        // An exact model-string match picks the specific image and description; every other model
        // gets the defaults.
        val isEspModel = deviceForSetting.getModel().equals("TL-IPC44B")
        (binding as DeviceDetailBinding?)?.imageView?.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                if (isEspModel) R.drawable.setting_mesh_call_ipc44b else R.drawable.setting_mesh_call_default
            )
        )
        (binding as DeviceDetailBinding?)?.textOne?.setText(
            if (isEspModel) R.string.setting_mesh_call_description else R.string.software_attend_call_description
        )
        MethodTrace.exit(101767)
    }

    private fun initTitleBar() {
        MethodTrace.enter(101766)
        titleBar.updateCenterText(getString(R.string.setting_mesh_call_title))
        // The back arrow closes the whole hosting settings activity, not just this fragment.
        titleBar.updateLeftImage(R.drawable.title_bar_back) {
            MethodTrace.enter(101774)
            settingActivity.finish()
            MethodTrace.exit(101774)
        }
        MethodTrace.exit(101766)
    }

    private fun initData() {
        MethodTrace.enter(101764)
        // The key uses the activity's channelId and a fixed -1. For example, channelId 3 gives
        // "deviceID3_channelID-1_mesh_call_record_status". saveRecordStatus builds the same
        // string, so the two must stay identical.
        val key = String.format("deviceID%d_channelID%d_mesh_call_record_status", settingActivity.channelId, -1)
        // When nothing has been stored yet, recording counts as enabled.
        recordStatusEnabled = SPUtils.getBoolean(context, key, true)
        if (deviceForSetting.isSupportMeshCallWechatCall()) {
            requestCallConfig()
        }
        MethodTrace.exit(101764)
    }

    private fun updateRightText() {
        MethodTrace.enter(101771)
        (binding as DeviceDetailBinding?)?.settingTwo?.let {
            // The text shown comes from SettingUtil.getStatusText with a fixed true argument. This
            // method doesn't read the fetched config.
            it.updateRightTv(
                SettingUtil.getStatusText(true)
            )
        }
        MethodTrace.exit(101771)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(101763)
        super.onActivityResult(requestCode, resultCode, data)
        // This only reacts to result code 1 from the activity started with request code 210 from
        // the second row.
        if (resultCode == 1 && requestCode == 210) {
            if (deviceForSetting.isSupportMeshCallWechatCall()) {
                updateRightText()
            }
        }
        MethodTrace.exit(101763)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodTrace.enter(101761)
        super.onViewCreated(view, savedInstanceState)
        // initData must run first: initView passes recordStatusEnabled to the switch, and initData
        // may start the async config request.
        initData()
        initView()
        MethodTrace.exit(101761)
    }

    private fun requestCallConfig() {
        MethodTrace.enter(101770)
        // The loading indicator stays up until the callback runs, which dismisses it on both
        // success and failure.
        showLoading("")
        DoorbellSettingProvider.getThirdCallConfig(
            mainScope,
            deviceForSetting.cloudDeviceID,
            deviceForSetting.channelID,
            deviceForSetting.getType()
        ) { errCode, callConfig ->
            MethodTrace.enter(101760)
            MethodTrace.enter(101759)
            dismissLoading()
            if (errCode == 0) {
                // Only callMode 1 counts as enabled. A null config or any other mode stores false
                // in SettingManagerContext.
                val isEnabled = callConfig?.callMode == 1
                SettingManagerContext.instance.setCloudPushEnabled(isEnabled)
                updateRightText()
            } else {
                // On any non-zero error code, the stored setting and the row text are left
                // unchanged.
                this@SettingMeshCallFragment.showToast(TPNetworkContext.getErrorMessage(errCode))
            }
            MethodTrace.exit(101759)
            MethodTrace.exit(101760)
        }
        MethodTrace.exit(101770)
    }

    override fun onItemViewClicked(view: SettingItemView?) {
        MethodTrace.enter(101772)
        when (view) {
            (binding as DeviceDetailBinding?)?.settingOne -> {
                // Other views, including the switch row, fall through the when without action
                // here.
                if (isExpanded) {
                    (binding as DeviceDetailBinding?)?.settingOne?.updateRightNextIv(R.drawable.setting_arrow_up)
                    (binding as DeviceDetailBinding?)?.contentLayout?.visibility = View.VISIBLE
                    isExpanded = false
                } else {
                    (binding as DeviceDetailBinding?)?.settingOne?.updateRightNextIv(R.drawable.setting_arrow_down)
                    (binding as DeviceDetailBinding?)?.contentLayout?.visibility = View.GONE
                    isExpanded = true
                }
            }

            (binding as DeviceDetailBinding?)?.settingTwo -> {
                // Request code 210 must match the check in onActivityResult for the row text to
                // refresh when the activity returns.
                DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
                    activity, this,
                    deviceForSetting.getDeviceID(), deviceForSetting.channelID,
                    deviceChannelId, 210, null
                )
            }
        }
        MethodTrace.exit(101772)
    }

    override fun onItemSwitchClicked(view: SettingItemView?) {
        MethodTrace.enter(101773)
        when (view) {
            (binding as DeviceDetailBinding?)?.settingThree -> {
                // The flag flips before confirmation; if the user cancels the disable dialog, the
                // flag is set back to enabled to match storage and the switch.
                recordStatusEnabled = !recordStatusEnabled
                if (!recordStatusEnabled) {
                    showDisableConfirmDialog()
                } else {
                    saveRecordStatus(true)
                }
            }
        }
        MethodTrace.exit(101773)
    }

    private fun showDisableConfirmDialog() {
        MethodTrace.enter(101768)
        // Button ids 1 and 2 are matched in the click handler below. Only id 2, shown in the
        // warning color, actually saves the disabled state.
        val tipDialog = TipsDialog.newInstance(
            getString(R.string.setting_mesh_record_status),
            null, false, false
        )
        val dialog = tipDialog
            .addButton(1, getString(R.string.common_cancel))
            .addButton(2, getString(R.string.record_status_close), R.color.dialog_warning_text)
            .setOnClickListener { button, _ ->
                MethodTrace.enter(101775)
                tipDialog.dismiss()
                if (button == 2) {
                    saveRecordStatus(false)
                } else {
                    // Cancelling writes nothing to storage. The stored value stays true from
                    // before the toggle.
                    recordStatusEnabled = true
                }
                MethodTrace.exit(101775)
            }
        dialog.show(childFragmentManager)
        MethodTrace.exit(101768)
    }

    private fun saveRecordStatus(isEnabled: Boolean) {
        MethodTrace.enter(101769)
        // This writes the stored flag and the switch together, so both reflect the saved value
        // after each confirmed change.
        val key = String.format("deviceID%d_channelID%d_mesh_call_record_status", settingActivity.channelId, -1)
        SPUtils.putBoolean(context, key, isEnabled)
        (binding as DeviceDetailBinding?)?.settingThree?.updateSwitchStatus(isEnabled)
        MethodTrace.exit(101769)
    }

    private fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?): DeviceDetailBinding {
        MethodTrace.enter(101762)
        // The binding is inflated with attachToParent false, since the fragment's returned root
        // view is attached by the fragment framework.
        return DeviceDetailBinding.inflate(inflater, parent, false).apply {
            MethodTrace.exit(101762)
        }
    }

    companion object {
        init {
            MethodTrace.enter(101778)
            MethodTrace.exit(101778)
        }
    }
}
