/*
 * Setting page for a robot capture option. A switch row reflects the busyLive state of a
 * RobotStateViewModel, and a second row opens the capture privacy policy screen. initData asks the
 * view model for the basic state, and busyLive then drives the switch through updateSwitchState.
 * Tapping the switch opens a confirm dialog: one to enable when not busy, one to disable when
 * busy. Only the confirm button of either dialog calls setBasicMode. Every cast to
 * RobotStateViewModel relies on createViewModel returning that type.
 */
package com.jaltatia.tprobotimplmodule.ui.setting

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.tprobotimplmodule.ui.RobotCapturePrivacyPolicyActivity
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.view.SettingItemView
import app.ui.binding2.SettingsBinding
import app.resid.ColorIds
import resid.StringIds
import tracelog.MethodTrace
import app.robot.barrier.BaseRobotViewModel
import app.robot.barrier.RobotStateViewModel

class RobotSettingCaptureFragment: RobotSettingBaseVMFragment<SettingsBinding, BaseRobotViewModel>(),
    SettingItemView.OnItemViewClickListener {
    /**
     * The view model comes from createCaptureViewModel, which scopes it to this fragment through
     * ViewModelProvider(this).
     */
    override fun createViewModel(): BaseRobotViewModel {
        MethodTrace.enter(70739)
        val viewModel = createCaptureViewModel()
        MethodTrace.exit(70739)
        return viewModel
    }

    override fun initData() {
        MethodTrace.enter(70615)
        (viewModel as RobotStateViewModel).loadBasicState()
        MethodTrace.exit(70615)
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): SettingsBinding {
        MethodTrace.enter(70733)
        val binding = inflateBinding(inflater, container)
        MethodTrace.exit(70733)
        return binding
    }

    override fun initView() {
        MethodTrace.enter(70618)
        initTitleBar()
        setupItems()
        MethodTrace.exit(70618)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(70611)
        super.onActivityResult(requestCode, resultCode, data)

        // Only RESULT_FIRST_USER together with request code 0x0c90 reloads the basic state; every
        // other code or result is ignored.
        if (resultCode != Activity.RESULT_FIRST_USER) {
            MethodTrace.exit(70611)
            return
        }
        if (requestCode == 0x0c90) {
            (viewModel as RobotStateViewModel).loadBasicState()
        }
        MethodTrace.exit(70611)
    }

    //region Private Methods
    private fun initTitleBar() {
        MethodTrace.enter(70623)
        titleBar?.let { bar ->
            bar.updateCenterText(
                getString(StringIds.captureTitle), true,
                ContextCompat.getColor(
                    bar.context,
                    ColorIds.textPrimary
                ), null
            )
        }
        MethodTrace.exit(70623)
    }

    private fun setupItems() {
        MethodTrace.enter(70631)
        binding?.apply {
            // The switch starts off; its actual value arrives later from the busyLive observer.
            firstItem.setSingleLineWithSwitchStyle(false).setOnItemViewClickListener(this@RobotSettingCaptureFragment)
            secondItem.setSingleLineWithRightTextStyle("").setOnItemViewClickListener(this@RobotSettingCaptureFragment)
        }
        MethodTrace.exit(70631)
    }
    //endregion

    override fun onItemSwitchClicked(view: SettingItemView?) {
        MethodTrace.enter(70656)
        binding?.apply {
            // A tap does not flip the switch here; it chooses a dialog by the current busyLive
            // value, and a null value counts as not busy.
            if (view == firstItem) {
                if ((viewModel as RobotStateViewModel).busyLive.value == true) {
                    showDisableDialog()
                } else {
                    showEnableDialog()
                }
            }
        }
        MethodTrace.exit(70656)
    }

    override fun onItemViewClicked(view: SettingItemView?) {
        MethodTrace.enter(70648)
        binding?.apply {
            if (view == secondItem) {
                // A null busy value counts as false. Example: busy true gives showAgree false and
                // showDisagree true, and busy false gives the reverse.
                val state = (viewModel as RobotStateViewModel).busyLive.value ?: false
                settingActivity?.let { activity->
                    RobotCapturePrivacyPolicyActivity.launch(
                        activity,
                        viewModel.deviceId,
                        viewModel.channelId,
                        viewModel.devType,
                        showAgree = !state,
                        showDisagree = state,
                        jumpFrom = 1
                    )
                }
            }
        }
        MethodTrace.exit(70648)
    }

    //region Dialog
    private fun showEnableDialog() {
        MethodTrace.enter(70674)
        val dialogBuilder = TipsDialog.newInstance(
            getString(StringIds.captureOpenTitle),
            getString(StringIds.captureOpenContent),
            false, false
        )
        dialogBuilder.setTitleTextStyle(Typeface.DEFAULT)
        // Button ids matter: onPrivacyDialogResult acts on 2 and 0, while 1 only dismisses the
        // dialog.
        dialogBuilder
            .setButtonStyle(1)
            .addButton(
                2,
                getString(StringIds.captureOpenConfirm), ColorIds.highlightButtonColor
            )
            .addButton(
                0,
                getString(StringIds.capturePolicyButton), ColorIds.textPrimary
            )
            .addButton(
                1,
                getString(StringIds.cancel), ColorIds.textPrimary
            )
            .setOnClickListener(TipsDialog.TipsDialogOnClickListener { which: Int, dialog: TipsDialog ->
                onPrivacyDialogResult(
                    which,
                    dialog
                )
            })

        // Nothing is shown when the fragment has no fragmentManager.
        fragmentManager?.let { dialogBuilder.show(it, TAG) }
        MethodTrace.exit(70674)
    }

    private fun onPrivacyDialogResult(which: Int, dialog: TipsDialog) {
        MethodTrace.enter(70713)
        // The dialog is dismissed first, whichever button was pressed.
        dialog.dismiss()
        when(which) {
            0 -> {
                // Opens the policy screen with the positional true argument and jumpFrom 1,
                // without the showDisagree flag that the second row passes.
                settingActivity?.let { activity ->
                    RobotCapturePrivacyPolicyActivity.launch(
                        activity,
                        viewModel.deviceId,
                        viewModel.channelId,
                        viewModel.devType,
                        true,
                        jumpFrom = 1
                    )
                }
            }
            2 -> {
                (viewModel as RobotStateViewModel).setBasicMode(true)
                // The toast appears right after the call, without waiting for busyLive to change.
                showToast(getString(StringIds.captureOpenedToast))
            }
        }
        MethodTrace.exit(70713)
    }

    private fun showDisableDialog() {
        MethodTrace.enter(70691)
        val dialog = TipsDialog.newInstance(
            getString(StringIds.captureCloseTitle),
            null,
            false, false
        )
        dialog.setTitleTextStyle(Typeface.DEFAULT)
        // Only button 2 leads to setBasicMode(false); button 1 just dismisses the dialog.
        dialog.addButton(2, getString(StringIds.confirm))
            .addButton(1, getString(StringIds.cancel))
            .setOnClickListener(TipsDialog.TipsDialogOnClickListener { which: Int, dialog: TipsDialog ->
                onDisableDialogResult(
                    which,
                    dialog
                )
            })
        fragmentManager?.let { dialog.show(it, TAG) }
        MethodTrace.exit(70691)
    }

    private fun onDisableDialogResult(which: Int, dialog: TipsDialog) {
        MethodTrace.enter(70722)
        dialog.dismiss()
        when(which) {
            2 -> {
                (viewModel as RobotStateViewModel).setBasicMode(false)
            }
        }
        MethodTrace.exit(70722)
    }
    //endregion

    //region Live Data
    override fun startObserve() {
        MethodTrace.enter(70693)
        // Calling super keeps the loading, progress and finish observers before busyLive is added.
        super.startObserve()
        (viewModel as RobotStateViewModel).busyLive.observe(viewLifecycleOwner) { running ->
            updateSwitchState(running)
        }
        MethodTrace.exit(70693)
    }

    private fun updateSwitchState(running: Boolean) {
        MethodTrace.enter(70732)
        binding?.apply {
            firstItem.setSingleLineWithSwitchStyle(running)
        }
        MethodTrace.exit(70732)
    }
    //endregion

    /**
     * 这部分若没有使用DataBinding需手动inflate binding实例
     */
    protected fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): SettingsBinding {
        MethodTrace.enter(70603)
        return SettingsBinding.inflate(inflater, container, false).also {
            MethodTrace.exit(70603)
        }
    }

    protected fun createCaptureViewModel(): RobotStateViewModel {
        MethodTrace.enter(70605)
        // ViewModelProvider returns the instance already stored for this fragment if one exists,
        // so repeated calls share one view model.
        return ViewModelProvider(this).get(RobotStateViewModel::class.java).also {
            MethodTrace.exit(70605)
        }
    }
}
