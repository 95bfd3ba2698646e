/*
 * Drives the preview settings screen for a robot device through three SettingItemViews and three
 * LiveData observers on one RobotControlViewModel. The switch row reads the current statusResult
 * to pick a dialog: enable intro, password or privacy policy, or disable confirmation. Those
 * dialogs change the state through updateStatusResult or sendRobotCommand. Status changes come
 * back through the statusResult observer, which runs side effects unless consumeRefresh or
 * isUpdatingSwitch says the change came from a refresh. robotStatus chooses where the screen goes
 * next, and commandResult fills in the alert-level text on the first row.
 */
package com.jaltatia.tprobotimplmodule.ui.setting

import android.content.Intent
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.resid.ColorIds
import app.resid.ResourceIds
import app.robot.RobotDialogHelper
import app.robot.barrier.RobotControlViewModel
import app.ui.binding2.DeviceSettingsBinding
import com.jaltatia.storage.SPUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tprobotimplmodule.ui.RobotPasswordValidateActivity
import com.jaltatia.tprobotimplmodule.ui.RobotPreviewPrivacyPolicyActivity
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.view.SettingItemView
import androidx.core.content.ContextCompat
import tracelog.MethodTrace

class RobotSettingPreviewFragment : RobotSettingBaseVMFragment<DeviceSettingsBinding, RobotControlViewModel>(false),
    SettingItemView.OnItemViewClickListener{

    // Set while the switch itself triggers a refresh, so the status observer does not react to it
    private var isUpdatingSwitch = false

    override fun onRealTimeVideoChanged(devID: String) {
        MethodTrace.enter(74857)
        viewModel.loadMode()
        // isBusy is cleared after updateStatusResult, so the refresh runs once per busy period.
        if (viewModel.isBusy()) {
            viewModel.updateStatusResult()
            viewModel.setBusy(false)
        }
        MethodTrace.exit(74857)
    }

    override fun initData() {
        MethodTrace.enter(74868)
        // loadMode must run before updateStatusResult, and fetchRobotStatus runs last to drive the robot
        // status observer.
        viewModel.refreshDevice()
        viewModel.loadMode()
        viewModel.updateStatusResult(showToast = true)
        viewModel.fetchRobotStatus()
        MethodTrace.exit(74868)
    }

    fun initTitleBar() {
        MethodTrace.enter(74873)
        titleBar?.let { bar ->
            bar.updateCenterText(
                getString(ResourceIds.previewSettingTitle),
                true,
                ContextCompat.getColor(
                    bar.context,
                    ColorIds.colorPrimary
                ),
                null
            )
        }
        MethodTrace.exit(74873)
    }

    override fun initView() {
        MethodTrace.enter(74869)
        initTitleBar()
        bindViews()
        MethodTrace.exit(74869)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(74865)
        super.onActivityResult(requestCode, resultCode, data)
        // 1401 is the request code passed to RobotSettingBaseActivity.start for settingItemView1; the
        // status is fetched again only when the result code is 1.
        if (resultCode == 1 && requestCode == 1401) {
            viewModel.fetchRobotStatus()
        }
        MethodTrace.exit(74865)
    }

    /**
     * Only the switch on settingItemView3 is handled, and the action depends on statusResult at
     * the moment of the tap. A null or unknown status does nothing. This method never sets the
     * switch itself; only the status 2 branch of the statusResult observer turns it on.
     */
    override fun onItemSwitchClicked(view: SettingItemView?) {
        MethodTrace.enter(74899)
        if (view == binding?.settingItemView3) {
            when (viewModel.statusResult.value) {
                0 -> {
                    showEnableAuthDialog()
                }
                1 -> {
                    showPasswordSetDialog()
                }
                2 -> {
                    showConfirmDialog()
                }
            }
        }
        MethodTrace.exit(74899)
    }

    /**
     * Refreshes the status with isUpdatingSwitch set, so that a status 0 delivered during the
     * refresh skips the toast and the sub-setting launch.
     */
    private fun showEnableAuthDialog(){
        MethodTrace.enter(74903)
        RobotDialogHelper.showMopModeIntroDialog(settingActivity, childFragmentManager, {
            // The flag is set only for the length of updateStatusResult, so it helps only if the status
            // is posted before updateStatusResult returns.
            isUpdatingSwitch = true
            viewModel.updateStatusResult(true)
            isUpdatingSwitch = false
        })
        MethodTrace.exit(74903)
    }

    /**
     * Reached both from the switch while the status is 1 and from the statusResult observer when
     * status 1 arrives outside a refresh. One button sends command 2, and the other opens the
     * privacy policy screen.
     */
    private fun showPasswordSetDialog() {
        MethodTrace.enter(74906)
        RobotDialogHelper.showPreviewPrivacyPolicyDialog(settingActivity, childFragmentManager,
            button2Event = {
                viewModel.sendRobotCommand(2)
            },
            button0Event = {
            openPrivacyPolicy()
        })
        MethodTrace.exit(74906)
    }

    /**
     * Shown when robotStatus reports 2.
     */
    private fun showPasswordDialog(){
        MethodTrace.enter(74910)
        RobotDialogHelper.showPreviewLockedDialog(settingActivity, childFragmentManager)
        MethodTrace.exit(74910)
    }

    /**
     * Button 1 cancels and button 2 confirms. Both dismiss the dialog, but only the confirm button
     * sends command 0. The dialog is shown with fragmentManager rather than childFragmentManager,
     * and nothing is shown when fragmentManager is null.
     */
    private fun showConfirmDialog(){
        MethodTrace.enter(74921)
        val tipsDialog = TipsDialog.newInstance(
            getString(ResourceIds.previewDisableConfirmContent),
            null,
            false, false
        )
        tipsDialog.setTitleTextStyle(
            Typeface.DEFAULT
        )
        tipsDialog.addButton(1,
                getString(ResourceIds.commonCancel),
                ColorIds.colorPrimary
            )
            .addButton(
                2,
                getString(ResourceIds.previewDisableConfirmButton),
                ColorIds.colorDanger
            )
            .setOnClickListener{ id, dialog ->
                dialog.dismiss()
                if (id == 2) {
                    viewModel.sendRobotCommand(0)
                }
            }
        fragmentManager?.let {
            tipsDialog.show(it, TAG)
        }
        MethodTrace.exit(74921)
    }

    /**
     * Reached only from robotStatus 0, and does nothing while settingActivity is null.
     */
    private fun openSubSetting(){
        MethodTrace.enter(74927)
        settingActivity?.let {
            openRobotVideo(it, viewModel.device)
        }
        MethodTrace.exit(74927)
    }

    /**
     * The status is read once and passed as two flags. Status 1 gives true, false and status 2
     * gives false, true. Status 0 or null gives false for both.
     */
    private fun openPrivacyPolicy() {
        MethodTrace.enter(74936)
        val status = viewModel.statusResult.value
        settingActivity?.let {
            RobotPreviewPrivacyPolicyActivity.start(
                it, viewModel.deviceId, viewModel.channelId, viewModel.devType, status == 1, status == 2
            )
        }
        MethodTrace.exit(74936)
    }

    /**
     * settingItemView1 opens the alert-level sub-setting with request code 1401, which
     * onActivityResult reacts to. settingItemView2 opens the privacy policy. A row click on
     * settingItemView3 falls through, because its switch is handled in onItemSwitchClicked.
     */
    override fun onItemViewClicked(view: SettingItemView?) {
        MethodTrace.enter(74891)
        if (view == binding?.settingItemView1) {
            settingActivity?.let {
                RobotSettingBaseActivity.startForResult(it, this, viewModel.deviceId,
                    viewModel.channelId, viewModel.devType, 1401, null)
            }
        } else if (view == binding?.settingItemView2) {
            openPrivacyPolicy()
        }
        MethodTrace.exit(74891)
    }

    override fun startObserve() {
        MethodTrace.enter(74943)
        super.startObserve()
        viewModel.statusResult.observe(viewLifecycleOwner){
            when (it) {
                0 -> {
                    // The stored flag is cleared on every status 0 before any gating, so a
                    // refreshed status clears it too. For deviceId "A1" the key is
                    // "deviceIDA1_robot_pass_set_pwd".
                    SPUtils.putBoolean(
                        BaseApplication.getInstance(),
                        String.format("deviceID%s_robot_pass_set_pwd", viewModel.deviceId),
                        false
                    )

                    // consumeRefresh() runs first, so it is called on every status 0 even while
                    // isUpdatingSwitch is set.
                    if (viewModel.consumeRefresh() || isUpdatingSwitch) {
                        return@observe
                    }
                    showToast(getString(ResourceIds.previewStatusChangedToast))

                    settingActivity?.let {
                        // This launch uses request code 8, and onActivityResult reacts only to
                        // 1401, so its result does not fetch the status again.
                        RobotSettingBaseActivity.startForResult(it, this, viewModel.deviceId,
                            viewModel.channelId, viewModel.devType, 8, null)
                    }

                }
                1 -> {
                    if (viewModel.consumeRefresh()) {
                        return@observe
                    }
                    showPasswordSetDialog()
                }
                2 -> {
                    // The switch is turned on before the refresh check, so a refreshed status 2
                    // still shows it on, but startRobot runs only for a status change that does
                    // not come from a refresh.
                    binding?.settingItemView3?.initSwitchStatus(true)
                    if (viewModel.consumeRefresh()) {
                        return@observe
                    }
                    viewModel.startRobot()
                }
            }
        }
        // Fed by the fetchRobotStatus calls in initData and onActivityResult. Status 0 opens the
        // sub-setting, 1 opens password validation, and 2 shows the locked dialog.
        viewModel.robotStatus.observe(viewLifecycleOwner) {
            when (it) {
                0 -> {
                    openSubSetting()
                }
                1 -> {
                    settingActivity?.let {
                        RobotPasswordValidateActivity.start(it, viewModel.deviceId, viewModel.channelId, viewModel.devType, 1)
                    }
                }
                2 -> {
                    showPasswordDialog()
                }

            }
        }
        // Maps the alert level 0, 1 or 2 to the weak, medium or strong label on settingItemView1.
        // Other values leave the text unchanged.
        viewModel.commandResult.observe(viewLifecycleOwner){
            when (it) {
                0 -> {
                    binding?.settingItemView1?.updateRightTv(getString(ResourceIds.previewAlertWeak))
                }
                1 -> {
                    binding?.settingItemView1?.updateRightTv(getString(ResourceIds.previewAlertMedium))
                }
                2 -> {
                    binding?.settingItemView1?.updateRightTv(getString(ResourceIds.previewAlertStrong))
                }
            }
        }
        MethodTrace.exit(74943)
    }

    private fun bindViews() {
        MethodTrace.enter(74883)
        binding?.let {
            it.settingItemView3.setSingleLineWithSwitchStyle(false).setOnItemViewClickListener(this)
            it.settingItemView1.setSingleLineWithRightTextStyle("").setOnItemViewClickListener(this)
            it.settingItemView2.setSingleLineWithRightTextStyle("").setOnItemViewClickListener(this)

            // viewModel.mode is read only here, so a later loadMode call does not change this
            // visibility unless bindViews runs again.
            val shouldShow = viewModel.mode == 2
            it.linearLayout.visibility = if (shouldShow) View.VISIBLE else View.GONE
        }
        MethodTrace.exit(74883)
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): DeviceSettingsBinding {
        MethodTrace.enter(74860)
        val viewBinding = DeviceSettingsBinding.inflate(inflater, container , false)
        MethodTrace.exit(74860)
        return viewBinding
    }

    /**
     * Scoped to this fragment with ViewModelProvider(this), so the alert-level fragment uses a
     * separate RobotControlViewModel instance.
     */
    override fun createViewModel(): RobotControlViewModel {
        MethodTrace.enter(74862)
        val viewModel = ViewModelProvider(this).get(RobotControlViewModel::class.java)
        MethodTrace.exit(74862)
        return viewModel
    }

}
