/*
 * Shows the exposure optimize page: a switch for the local setting, rows for the smart face and
 * HDR modes, and a row that opens the exposure level editor. Row clicks and switch clicks call
 * requestDeviceStatus. When getRequestSuccess emits true, the switch is refreshed and
 * updateViewVisibility runs again. updateViewVisibility decides which rows and icons to show from
 * isLocalSettingEnabled, the support flags and getCachedDevId, and it shows
 * SettingManagerContext's pendingRecordMode as the level text. When the editor returns result 1
 * for request 77, that text is read again.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.batterydoorbell

import app.devicehelper.AppUtils
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.doorbell.ringtone.DeviceStatusViewModel
import app.res.StringRes
import app.res.ViewIds
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpdevicesettingimplmodule.ui.BaseDeviceDetailSettingVMFragment
import com.jaltatia.tpdevicesettingimplmodule.ui.DeviceSettingModifyActivity
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.util.TPViewUtils
import ui.binding2.DetailPanelBinding

/**
 * 功能描述：电池门铃曝光优化设置页面
 */
class BatteryDoorbellSettingExposeOptimizeFragment : BaseDeviceDetailSettingVMFragment<DeviceStatusViewModel,
        DetailPanelBinding>(false), View.OnClickListener,
    SettingItemView.OnItemViewClickListener {

    override fun initData() {
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): DetailPanelBinding {
        return DetailPanelBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        // The back arrow goes through onBackPressed, so the host activity is finished the same way
        // as a system back press.
        titleBar.updateLeftImage { onBackPressed() }
        titleBar.updateCenterText(getString(StringRes.exposeOptimizeTitle))
        // The switch starts from the local setting state. Its clicks reach onItemSwitchClicked.
        binding?.secondSetting?.setSingleLineWithSwitchStyle(viewModel.isLocalSettingEnabled())?.setOnItemViewClickListener(
            this
        )
        // Applies the layout for the current cached state before any request result comes in.
        updateViewVisibility()
        // Clicks on these three views reach onClick, where they are matched by view id.
        TPViewUtils.setOnClickListenerTo(
            this, binding?.headerLayout,
            binding?.actionLayout, binding?.firstSetting
        )
    }

    override fun startObserve() {
        super.startObserve()
        // Only a true result refreshes the switch and the layout. A false result leaves the screen
        // as it is.
        viewModel.getRequestSuccess().observe(this) { result ->
            if (result) {
                binding?.secondSetting?.updateSwitchStatus(viewModel.isLocalSettingEnabled())
                updateViewVisibility()
            }
        }

        viewModel.getOnlineStatus().observe(this) { workingNextTime ->
            if (workingNextTime) {
                AppUtils.showWorkNextTimeDialog(
                    requireFragmentManager(),
                    "_work_next_time_dialog"
                )
            }

        }
    }


    override fun createViewModel(): DeviceStatusViewModel {
        return ViewModelProvider(this)[DeviceStatusViewModel::class.java]
    }

    override fun onBackPressed(): Boolean {
        // Finishes the host activity first, then returns whatever the base class reports.
        settingActivity.finish()
        return super.onBackPressed()
    }

    override fun onClick(v: View) {
        v.let {
            when (it.id) {
                ViewIds.exposeSmartFaceLayout -> {
                    // The mode strings sent here are the same ones updateViewVisibility compares
                    // with getCachedDevId.
                    viewModel.requestDeviceStatus( true,"smart_face")
                }

                ViewIds.exposeHdrLayout -> {
                    viewModel.requestDeviceStatus( true,"hdr")
                }

                ViewIds.exposeLevelItem -> {
                    activity?.let {
                        // The request code 77 is the one onActivityResult checks.
                        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
                            it,
                            this,
                            deviceForSetting.getDeviceID(),
                            deviceSettingCategory,
                            deviceChannelId,77,null
                        )
                    }
                }

            }
        }
    }

    override fun onItemSwitchClicked(itemView: SettingItemView) {
        itemView.let {
            when (it.id) {
                ViewIds.exposeOptimizeSwitchItem -> {
                    // Requests the opposite of the current state: if it is enabled, false is sent.
                    // The switch itself changes only after a successful result.
                    viewModel.requestDeviceStatus(!viewModel.isLocalSettingEnabled())
                }
            }
        }
    }

    override fun onItemViewClicked(itemView: SettingItemView) {

    }

    private fun updateViewVisibility() {

       val viewModel = viewModel
        binding?.let { binding ->
            if (viewModel.isLocalSettingEnabled()){
                TPViewUtils.setVisibility(View.GONE, binding.statusText, binding.detailsText, binding.detailsLayout, binding.firstSetting)
                when {
                    // With both features supported, both icons are hidden and then only the cached
                    // mode's icon is shown. For example, "hdr" shows actionIcon, while
                    // "smart_face" shows headerIcon and also the level row when level 2 is
                    // supported. Any other value leaves both icons hidden.
                    viewModel.isSupportExposeHdr() && viewModel.isSupportExposeFaceEnhance() ->{
                        TPViewUtils.setVisibility(View.VISIBLE, binding.detailsText, binding.detailsLayout)
                        TPViewUtils.setVisibility(View.GONE, binding.headerIcon, binding.actionIcon)
                        when (viewModel.getCachedDevId()) {

                            "smart_face" -> {
                                if (viewModel.isSupportExposeFaceEnhance()) {
                                    TPViewUtils.setVisibility(View.VISIBLE, binding.headerIcon)
                                    if (viewModel.isSupportSmartFaceExposeLevel2()) {
                                        binding.firstSetting.apply {
                                            visibility = View.VISIBLE
                                            updateRightTv(
                                                SettingManagerContext.instance.pendingRecordMode.toString()
                                            )
                                        }

                                    }

                                }
                            }

                            "hdr" -> {
                                if (viewModel.isSupportExposeHdr()) {
                                    TPViewUtils.setVisibility(View.VISIBLE, binding.actionIcon)
                                }
                            }
                        }

                    }
                    // With only face enhance supported, the details stay hidden and the level row
                    // appears only when level 2 is supported.
                    viewModel.isSupportExposeFaceEnhance()-> {
                        if (viewModel.isSupportSmartFaceExposeLevel2()) {
                            binding.firstSetting.apply {
                                visibility = View.VISIBLE
                                updateRightTv(
                                    SettingManagerContext.instance.pendingRecordMode.toString()
                                )
                            }

                        }
                    }
                }

            }else{
                // In the disabled case, only the status text is shown. The two icons keep their
                // last visibility.
                TPViewUtils.setVisibility(View.GONE, binding.detailsText, binding.detailsLayout, binding.firstSetting)
                TPViewUtils.setVisibility(View.VISIBLE, binding.statusText)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any other request or result code leaves the level text unchanged.
        if (requestCode == 77 && resultCode == 1) {
            binding?.firstSetting?.updateRightTv(SettingManagerContext.instance.pendingRecordMode.toString())

        }
    }
}
