/*
 * Drives a robot's firmware settings screen, which shows the current and new firmware version, the
 * release notes, a scheduled-upgrade switch and row, and a progress button that starts and tracks
 * an upgrade. Data flows one way: startObserve subscribes to the view model's LiveData, and the
 * companion helpers turn each emitted value into view changes, dialogs or toasts. User actions go
 * back to the view model through the click callbacks and dialog handlers. In every dialog here,
 * button id 2 is the confirming action and id 1 is cancel. Observers are only registered when the
 * view binding exists at the time startObserve runs.
 */
package com.jaltatia.tprobotimplmodule.ui.setting

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.storage.SPUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tprobotimplmodule.bean.RobotTimingUpgradeBean
import com.jaltatia.tprobotimplmodule.ui.RobotCaptureGuideActivity
import com.jaltatia.tprobotimplmodule.ui.RobotMapHomeActivity
import com.jaltatia.uifoundation.button.ProgressButton
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.view.SettingItemView
import app.ui.binding2.SettingScrollBinding
import app.resid.ColorIds
import app.resid.ResourceIds
import app.robot.RobotDialogHelper
import app.robot.barrier.RobotSettingFirmwareViewModel
import tracelog.MethodTrace
import app.track2.TrackProxy

/**
 * Fragment bound to SettingScrollBinding and RobotSettingFirmwareViewModel; it also acts as the
 * click listener for the setting rows, the progress button and the expand/collapse text.
 */
class RobotSettingFirmwareFragment :
    RobotSettingBaseVMFragment<SettingScrollBinding, RobotSettingFirmwareViewModel>(false),
    SettingItemView.OnItemViewClickListener, View.OnClickListener {

    /**
     * Static helpers that take the fragment and binding as explicit arguments, so they hold no
     * state of their own and read everything through those arguments.
     */
    companion object {
        /**
         * Handler for the dialog built in showStopUpgradeDialog: it always dismisses, and only the
         * id 2 button asks the view model to fetch the upgrade info again.
         */
        private fun onStartUpgradeConfirmed(
            fragment: RobotSettingFirmwareFragment,
            which: Int,
            dialog: TipsDialog
        ) {
            MethodTrace.enter(72479)
            dialog.dismiss()
            if (which == 2) {
                val viewModel = fragment.viewModel
                viewModel.requestUpgradeInfo()
            }
            MethodTrace.exit(72479)
        }

        /**
         * Handler for the single-button busy dialog; it only dismisses, whichever button was
         * pressed.
         */
        private fun onSimpleDialogClosed(which: Int, dialog: TipsDialog) {
            MethodTrace.enter(72473)
            dialog.dismiss()
            MethodTrace.exit(72473)
        }

        /**
         * Handler for the single-button unavailable dialog; it only dismisses.
         */
        private fun onInfoDialogClosed(which: Int, dialog: TipsDialog) {
            MethodTrace.enter(72471)
            dialog.dismiss()
            MethodTrace.exit(72471)
        }

        /**
         * Keeps the switch and the time row in step with the scheduled-upgrade bean: when it is
         * enabled the row is shown with the plan time text, and when it is disabled the row is
         * removed from layout with GONE.
         */
        private fun updateTimingUpgradeUi(binding: SettingScrollBinding, bean: RobotTimingUpgradeBean) {
            MethodTrace.enter(72504)
            if (bean.isEnabled) {
                binding.secondItemView.initSwitchStatus(true)
                binding.firstItemView.visibility = View.VISIBLE
                binding.firstItemView.updateRightTv(bean.getPlanTimeDesc())
            } else {
                binding.secondItemView.initSwitchStatus(false)
                binding.firstItemView.visibility = View.GONE
            }
            MethodTrace.exit(72504)
        }

        /**
         * Handler for the upgrade-complete dialog; it ignores which and always hides the title
         * text that finishUpgradeAnimation revealed, then refreshes the device and all data.
         */
        private fun onRetryUpgradeConfirmed(
            fragment: RobotSettingFirmwareFragment,
            which: Int,
            dialog: TipsDialog
        ) {
            MethodTrace.enter(72495)
            dialog.dismiss()
            val binding = fragment.binding
            // The binding can be null after the view is gone, so the hide is skipped in that case
            // while the refresh calls still run.
            binding?.titleText?.visibility = View.GONE
            val viewModel = fragment.viewModel
            viewModel.refreshDevice()
            viewModel.refreshAll()
            MethodTrace.exit(72495)
        }

        /**
         * Must run after layout, which is why initDescriptionView posts it, because lineCount
         * reflects the text only once it has been laid out. For example, 5 lines are clamped to 3
         * and the expand label is shown, while 2 lines hide the label.
         */
        private fun updateDescriptionToggle(binding: SettingScrollBinding, fragment: RobotSettingFirmwareFragment) {
            MethodTrace.enter(72444)
            if (binding.descriptionText.lineCount > 3) {
                binding.descriptionText.maxLines = 3
                binding.subtitleText.visibility = View.VISIBLE
                binding.subtitleText.text = fragment.getString(ResourceIds.textExpand)
            } else {
                binding.subtitleText.visibility = View.GONE
            }
            MethodTrace.exit(72444)
        }

        /**
         * Handler for the battery-low dialog; on confirm it checks the robot's basic state in
         * order, and the first match wins. Assigning a location, remote control or leaving the
         * station only shows a toast and does not change the mode. A non-zero cleanSinkState shows
         * the busy toast and still sets upgrade mode 0, and any other state sets mode 0 silently.
         */
        private fun onStopUpgradeConfirmed(
            fragment: RobotSettingFirmwareFragment,
            which: Int,
            dialog: TipsDialog
        ) {
            MethodTrace.enter(72466)
            dialog.dismiss()
            if (which == 2) {
                val viewModel = fragment.viewModel
                val basicState = viewModel.basicState
                if (basicState.isMainStateAssignLocation) {
                    fragment.showToast(fragment.getString(ResourceIds.toastAssignLocation))
                } else if (basicState.isMainStateRemoteControl) {
                    fragment.showToast(fragment.getString(ResourceIds.toastRemoteControl))
                } else if (basicState.isMainStateExitStation) {
                    fragment.showToast(fragment.getString(ResourceIds.toastRobotBusy))
                } else if (basicState.cleanSinkState != 0) {
                    fragment.showToast(fragment.getString(ResourceIds.toastRobotBusy))
                    viewModel.setUpgradeMode(0)
                } else {
                    viewModel.setUpgradeMode(0)
                }
            }
            MethodTrace.exit(72466)
        }

        private fun updateLatestVersionText(binding: SettingScrollBinding, text: String?) {
            MethodTrace.enter(72525)
            binding.footerText.text = text
            MethodTrace.exit(72525)
        }

        /**
         * Reacts to the error code LiveData by mapping three specific codes to a low-battery
         * dialog, the battery-low confirm dialog or the reboot dialog, each given the capability's
         * battery threshold where relevant; null and any other code do nothing.
         */
        private fun onBatteryWarningStateChanged(fragment: RobotSettingFirmwareFragment, state: Int?) {
            MethodTrace.enter(72632)
            val viewModel = fragment.viewModel
            val batteryThreshold = viewModel.getControlCapability().upgradeBatteryThreshold
            when (state) {
                -69446 -> {
                    // This dialog needs the host setting activity, so nothing is shown when the
                    // fragment is not attached to one.
                    val activity = fragment.settingActivity
                    if (activity != null) {
                        RobotDialogHelper.showFirmwareLowBatteryDialog(
                            activity,
                            fragment.childFragmentManager,
                            batteryThreshold
                        )
                    }
                }
                -69440 -> {
                    fragment.showBatteryLowDialog(batteryThreshold)
                }
                -69436 -> {
                    fragment.showRebootConfirmDialog()
                }
            }
            MethodTrace.exit(72632)
        }

        /**
         * Maps the loading state to button and navigation changes; null or values outside 0 to 6
         * are ignored. State 1 locks the button at 0 with the upgrading label, 3 resets it to a
         * waiting label, and 6 re-enables it with the done label. States 1 through 4 keep the
         * host's submit control disabled, and 5 and 6 enable it again.
         */
        private fun onUpgradeProgressStateChanged(
            fragment: RobotSettingFirmwareFragment,
            binding: SettingScrollBinding,
            state: Int?
        ) {
            MethodTrace.enter(72606)
            when (state) {
                0 -> {
                    // State 0 shows a loading indicator with an empty message; states 1 and 6
                    // dismiss it.
                    fragment.showLoading("")
                }
                1 -> {
                    fragment.dismissLoading()
                    binding.progressButton.let {
                        it.isClickable = false
                        it.setProgressManually(0)
                        it.text = fragment.getString(ResourceIds.upgradeButtonUpgrading)
                        fragment.setBackButtonEnabled(false)
                    }
                    binding.messageText.visibility = View.VISIBLE
                }
                2 -> {
                    binding.progressButton.let {
                        it.setActiveColor(ColorIds.accent)
                        fragment.setBackButtonEnabled(false)
                    }
                }
                3 -> {
                    binding.progressButton.let {
                        it.progressComplete()
                        it.setProgress(0f, true)
                        it.text = fragment.getString(ResourceIds.upgradeButtonWaiting)
                        it.isClickable = false
                        fragment.setBackButtonEnabled(false)
                    }
                }
                4 -> {
                    binding.progressButton.setActiveColor(ColorIds.progressInactive)
                    fragment.setBackButtonEnabled(false)
                }
                5 -> {
                    binding.progressButton.let { button ->
                        button.setProgress(100, 1000)
                        button.postDelayed({
                            finishUpgradeAnimation(button, binding, fragment)
                        }, 1000L)
                    }
                    fragment.setBackButtonEnabled(true)
                    binding.messageText.visibility = View.GONE
                }
                6 -> {
                    fragment.dismissLoading()
                    binding.progressButton.let {
                        it.setActiveColor(ColorIds.accent)
                        it.progressComplete()
                        it.text = fragment.getString(ResourceIds.upgradeButtonDone)
                        it.isClickable = true
                        fragment.setBackButtonEnabled(true)
                    }
                    binding.messageText.visibility = View.GONE
                }
            }
            MethodTrace.exit(72606)
        }

        /**
         * Shows or hides the whole button area and passes the same flag to updateUpgradeButton,
         * which picks the button label from it.
         */
        private fun onNeedUpgradeChanged(binding: SettingScrollBinding, fragment: RobotSettingFirmwareFragment, enabled: Boolean) {
            MethodTrace.enter(72518)
            if (enabled) {
                binding.buttonLayout.visibility = View.VISIBLE
                fragment.updateUpgradeButton(true)
            } else {
                binding.buttonLayout.visibility = View.GONE
                fragment.updateUpgradeButton(false)
            }
            MethodTrace.exit(72518)
        }

        private fun updateVersionText(binding: SettingScrollBinding, text: String?) {
            MethodTrace.enter(72510)
            binding.hintText.text = text
            MethodTrace.exit(72510)
        }

        private fun updateDescriptionText(binding: SettingScrollBinding, text: String?) {
            MethodTrace.enter(72534)
            binding.descriptionText.text = text
            MethodTrace.exit(72534)
        }

        /**
         * Values outside 0..100 such as -1 or 101 are dropped. Otherwise the bar is set without
         * animation and kept unclickable, and the label depends on the loading state read at that
         * moment: 2 gives the upgrading text, 4 gives the progress string, and any other state
         * leaves the label unchanged.
         */
        private fun onUpgradeProgressChanged(binding: SettingScrollBinding, fragment: RobotSettingFirmwareFragment, progress: Int) {
            MethodTrace.enter(72621)
            if (progress in 0..100) {
                binding.progressButton.let {
                    it.setProgress(progress.toFloat(), false)
                    it.isClickable = false
                    val viewModel = fragment.viewModel
                    val loadingState = viewModel.getLoadingState().value
                    when (loadingState) {
                        2 -> it.text = fragment.getString(ResourceIds.upgradeButtonUpgrading)
                        4 -> it.setProgressString(fragment.getString(ResourceIds.upgradeProgressText))
                    }
                }
            }
            MethodTrace.exit(72621)
        }

        /**
         * Handler for the reboot confirm dialog: on confirm it calls finish on the host activity
         * and then navigates on. finish does not destroy the activity at once, so the fragment can
         * still launch the next screen.
         */
        private fun onExitConfirmed(
            fragment: RobotSettingFirmwareFragment,
            which: Int,
            dialog: TipsDialog
        ) {
            MethodTrace.enter(72485)
            dialog.dismiss()
            if (which == 2) {
                val activity = fragment.settingActivity
                activity?.finish()
                fragment.openUpgradeGuideOrMap()
            }
            MethodTrace.exit(72485)
        }

        /**
         * Final step after the progress reaches 100: it clears the button text, reveals the title
         * text and opens the completion dialog, whose handler hides that title again.
         */
        private fun finishUpgradeAnimation(
            progressButton: ProgressButton,
            binding: SettingScrollBinding,
            fragment: RobotSettingFirmwareFragment
        ) {
            MethodTrace.enter(72559)
            progressButton.progressComplete()
            progressButton.setText("")
            binding.titleText.visibility = View.VISIBLE
            fragment.showUpgradeCompleteDialog()
            MethodTrace.exit(72559)
        }

        /**
         * Maps the device state to one of four dialogs; null and any other value show nothing.
         */
        private fun onUpgradeStateChanged(fragment: RobotSettingFirmwareFragment, state: Int?) {
            MethodTrace.enter(72550)
            when (state) {
                0 -> fragment.showRebootConfirmDialog()
                1 -> fragment.showUpgradeUnavailableDialog()
                2 -> fragment.showUpgradeBusyDialog()
                3 -> fragment.showStopUpgradeDialog()
            }
            MethodTrace.exit(72550)
        }
    }

    /**
     * Resets the button to a full, clickable bar in the accent color; the flag only chooses
     * between the done and start labels. It does nothing when the binding is gone.
     */
    fun updateUpgradeButton(enabled: Boolean) {
        MethodTrace.enter(72270)
        val binding = binding
        binding?.progressButton?.let { progressButton ->
            progressButton.setProgress(100f, false)
            progressButton.visibility = View.VISIBLE
            progressButton.isClickable = true
            progressButton.text = if (enabled) getString(ResourceIds.upgradeButtonDone) else getString(ResourceIds.upgradeButtonStart)
            progressButton.setActiveColor(ColorIds.accent)
        }
        MethodTrace.exit(72270)
    }

    /**
     * A result code of 1 from the page opened in onItemViewClicked means the schedule may have
     * changed, so the upgrade info is fetched again to update the row.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(72140)
        super.onActivityResult(requestCode, resultCode, data)
        // 1301 is the request code used when opening the timing upgrade setting page
        if (resultCode == 1 && requestCode == 1301) {
            val viewModel = viewModel
            viewModel.requestUpgradeInfo()
        }
        MethodTrace.exit(72140)
    }

    /**
     * The click is reported to tracking before any handling. The subtitle toggles by comparing its
     * current text with the expand and collapse strings, so any other text leaves it unchanged.
     */
    override fun onClick(view: View?) {
        MethodTrace.enter(72213)
        view?.let(TrackProxy::onViewClicked)
        val binding = binding
        if (binding != null) {
            if (view == binding.subtitleText) {
                val currentText = binding.subtitleText.text
                if (currentText == getString(ResourceIds.textExpand)) {
                    binding.subtitleText.text = getString(ResourceIds.textCollapse)
                    binding.descriptionText.maxLines = Int.MAX_VALUE
                } else if (currentText == getString(ResourceIds.textCollapse)) {
                    binding.subtitleText.text = getString(ResourceIds.textExpand)
                    binding.descriptionText.maxLines = 3
                }
            } else if (view == binding.progressButton) {
                val viewModel = viewModel
                // A null needUpgrade value counts as false here, which resets the bar to 0 and
                // starts the firmware upgrade; only an explicit true updates the device state
                // instead.
                if (viewModel.getNeedUpgrade().value == true) {
                    viewModel.updateDeviceState()
                } else {
                    binding.progressButton.setProgress(0f, true)
                    viewModel.startFirmwareUpgrade()
                }
            }
        }
        MethodTrace.exit(72213)
    }

    /**
     * This is paired with onViewCreated: the view model's upgrade listener is removed while this
     * screen is set up and added back once the fragment is destroyed.
     */
    override fun onDestroy() {
        MethodTrace.enter(72133)
        super.onDestroy()
        viewModel.addUpgradeListener()
        MethodTrace.exit(72133)
    }

    /**
     * Reloads the basic state for the given device; onStopUpgradeConfirmed reads that state to
     * decide between a toast and setting the upgrade mode.
     */
    override fun onBasicStateChanged(deviceId: String) {
        MethodTrace.enter(72113)
        val viewModel = viewModel
        viewModel.loadBasicState(deviceId)
        MethodTrace.exit(72113)
    }

    /**
     * Unlimited maxLines first lets the posted check count every line of the release notes before
     * it decides whether to clamp them to 3.
     */
    fun initDescriptionView() {
        MethodTrace.enter(72177)
        val binding = binding
        if (binding != null) {
            binding.descriptionText.maxLines = Int.MAX_VALUE
            binding.descriptionText.post {
                updateDescriptionToggle(binding, this)
            }
            binding.subtitleText.setOnClickListener(this)
        }
        MethodTrace.exit(72177)
    }

    fun initUpgradeButton() {
        MethodTrace.enter(72185)
        val binding = binding
        binding?.progressButton?.setOnClickListener(this)
        MethodTrace.exit(72185)
    }

    /**
     * Asks the view model to check for an upgrade, passing true; the results arrive through the
     * observers set up in startObserve.
     */
    override fun reloadData() {
        MethodTrace.enter(72248)
        val viewModel = viewModel
        viewModel.checkForUpgrade(true)
        MethodTrace.exit(72248)
    }

    /**
     * Enables or disables the host activity's submit control; it does nothing while no setting
     * activity is attached.
     */
    fun setBackButtonEnabled(enabled: Boolean) {
        MethodTrace.enter(72253)
        val activity = settingActivity
        activity?.setSubmitEnabled(enabled)
        MethodTrace.exit(72253)
    }

    /**
     * Two-button dialog whose clicks go to onStartUpgradeConfirmed, so confirming requests the
     * upgrade info again. Like the other dialogs here, it is not shown when fragmentManager is
     * null.
     */
    fun showStopUpgradeDialog() {
        MethodTrace.enter(72337)
        val dialog = TipsDialog.newInstance(
            getString(ResourceIds.stopUpgradeMessage),
            null,
            false,
            false
        )
        dialog.setTitleTextStyle(Typeface.DEFAULT)
            .addButton(1, getString(ResourceIds.dialogCancel), ColorIds.primaryText)
            .addButton(2, getString(ResourceIds.stopUpgradeConfirm), ColorIds.accent)
            .setOnClickListener { which, tipsDialog ->
                onStartUpgradeConfirmed(this, which, tipsDialog)
            }
        fragmentManager?.let { dialog.show(it, TAG) }
        MethodTrace.exit(72337)
    }

    /**
     * The threshold is formatted into the message, for example 20 fills the string's placeholder
     * with 20; confirming goes to onStopUpgradeConfirmed.
     */
    fun showBatteryLowDialog(threshold: Int) {
        MethodTrace.enter(72288)
        val dialog = TipsDialog.newInstance(
            getString(ResourceIds.batteryLowMessage, threshold),
            null,
            false,
            false
        )
        dialog.setTitleTextStyle(Typeface.DEFAULT)
            .addButton(1, getString(ResourceIds.dialogCancel), ColorIds.primaryText)
            .addButton(2, getString(ResourceIds.batteryLowConfirm), ColorIds.accent)
            .setOnClickListener { which, tipsDialog ->
                onStopUpgradeConfirmed(this, which, tipsDialog)
            }
        fragmentManager?.let { dialog.show(it, TAG) }
        MethodTrace.exit(72288)
    }

    /**
     * Single confirm button; because onRetryUpgradeConfirmed does not check which, any close
     * through the listener triggers the refresh.
     */
    fun showUpgradeCompleteDialog() {
        MethodTrace.enter(72365)
        val dialog = TipsDialog.newInstance(
            getString(ResourceIds.upgradeCompleteMessage),
            null,
            false,
            false
        )
        dialog.setTitleTextStyle(Typeface.DEFAULT)
            .addButton(2, getString(ResourceIds.upgradeCompleteConfirm), ColorIds.accent)
            .setOnClickListener { which, tipsDialog ->
                onRetryUpgradeConfirmed(this, which, tipsDialog)
            }
        fragmentManager?.let { dialog.show(it, TAG) }
        MethodTrace.exit(72365)
    }

    /**
     * Removes the view model's upgrade listener once the view exists; onDestroy adds it back.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodTrace.enter(72128)
        super.onViewCreated(view, savedInstanceState)
        val viewModel = viewModel
        viewModel.removeUpgradeListener()
        MethodTrace.exit(72128)
    }

    /**
     * Asks the view model to reload its data.
     */
    override fun initData() {
        MethodTrace.enter(72144)
        val viewModel = viewModel
        viewModel.reload()
        MethodTrace.exit(72144)
    }

    /**
     * The second row is set up as a switch and the first row shows text on its right; both report
     * clicks to this fragment.
     */
    fun initSettingItems() {
        MethodTrace.enter(72169)
        val binding = binding
        if (binding != null) {
            binding.secondItemView.setSingleLineWithSwitchStyle(false)
                .setOnItemViewClickListener(this)
            binding.firstItemView.setSingleLineWithRightTextStyle("")
                .setOnItemViewClickListener(this)
        }
        MethodTrace.exit(72169)
    }

    /**
     * Two-button dialog; confirming goes to onExitConfirmed, which closes the host activity and
     * opens the guide or the map.
     */
    fun showRebootConfirmDialog() {
        MethodTrace.enter(72349)
        val dialog = TipsDialog.newInstance(
            getString(ResourceIds.rebootConfirmMessage),
            null,
            false,
            false
        )
        dialog.setTitleTextStyle(Typeface.DEFAULT)
            .addButton(1, getString(ResourceIds.dialogCancel), ColorIds.primaryText)
            .addButton(2, getString(ResourceIds.rebootConfirm), ColorIds.accent)
            .setOnClickListener { which, tipsDialog ->
                onExitConfirmed(this, which, tipsDialog)
            }
        fragmentManager?.let { dialog.show(it, TAG) }
        MethodTrace.exit(72349)
    }

    /**
     * Single-button notice whose only effect is to dismiss itself.
     */
    fun showUpgradeBusyDialog() {
        MethodTrace.enter(72324)
        val dialog = TipsDialog.newInstance(
            getString(ResourceIds.upgradeBusyMessage),
            null,
            false,
            false
        )
        dialog.setTitleTextStyle(Typeface.DEFAULT)
            .addButton(2, getString(ResourceIds.upgradeBusyConfirm), ColorIds.accent)
            .setOnClickListener { which, tipsDialog ->
                onSimpleDialogClosed(which, tipsDialog)
            }
        fragmentManager?.let { dialog.show(it, TAG) }
        MethodTrace.exit(72324)
    }

    /**
     * Single-button notice whose only effect is to dismiss itself.
     */
    fun showUpgradeUnavailableDialog() {
        MethodTrace.enter(72305)
        val dialog = TipsDialog.newInstance(
            getString(ResourceIds.upgradeUnavailableMessage),
            null,
            false,
            false
        )
        dialog.setTitleTextStyle(Typeface.DEFAULT)
            .addButton(2, getString(ResourceIds.upgradeUnavailableConfirm), ColorIds.accent)
            .setOnClickListener { which, tipsDialog ->
                onInfoDialogClosed(which, tipsDialog)
            }
        fragmentManager?.let { dialog.show(it, TAG) }
        MethodTrace.exit(72305)
    }

    /**
     * Opening the scheduled-upgrade page for a result with request code 1301 is what lets
     * onActivityResult refresh the data afterwards; nothing happens without a host activity.
     */
    override fun onItemViewClicked(view: SettingItemView?) {
        MethodTrace.enter(72224)
        val binding = binding
        if (view == binding?.firstItemView) {
            val activity = settingActivity
            if (activity != null) {
                val viewModel = viewModel
                RobotSettingBaseActivity.startForResult(
                    activity,
                    this,
                    viewModel.deviceId,
                    viewModel.channelId,
                    viewModel.devType,
                    1301,
                    null
                )
            }
        }
        MethodTrace.exit(72224)
    }

    /**
     * When the view model has no bean yet, a new one with time period 0 is created and its default
     * flag flipped. Otherwise the bean held by the LiveData is flipped in place, and in both cases
     * it is then passed to saveTimingUpgrade.
     */
    override fun onItemSwitchClicked(view: SettingItemView?) {
        MethodTrace.enter(72246)
        val binding = binding
        if (view == binding?.secondItemView) {
            val viewModel = viewModel
            var timingUpgradeBean = viewModel.getTimingUpgrade().value
            if (timingUpgradeBean == null) {
                timingUpgradeBean = RobotTimingUpgradeBean()
                timingUpgradeBean.setTimePeriod(0)
            }
            timingUpgradeBean.isEnabled = !timingUpgradeBean.isEnabled
            viewModel.saveTimingUpgrade(timingUpgradeBean)
        }
        MethodTrace.exit(72246)
    }

    /**
     * The centered title uses the primary text color resolved from the title bar's own context;
     * nothing happens when there is no title bar.
     */
    fun initTitleBar() {
        MethodTrace.enter(72157)
        val titleBar = titleBar
        if (titleBar != null) {
            val context = titleBar.context
            titleBar.updateCenterText(
                getString(ResourceIds.firmwareTitle),
                true,
                ContextCompat.getColor(context, ColorIds.primaryText),
                null
            )
        }
        MethodTrace.exit(72157)
    }

    /**
     * Inflated with attachToParent set to false because the fragment returns the root view itself
     * rather than adding it to the container.
     */
    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): SettingScrollBinding {
        MethodTrace.enter(72117)
        val binding = SettingScrollBinding.inflate(inflater, container, false)
        MethodTrace.exit(72117)
        return binding
    }

    /**
     * The view model is scoped to this fragment, so it lasts as long as the fragment and not only
     * its view.
     */
    override fun createViewModel(): RobotSettingFirmwareViewModel {
        MethodTrace.enter(72122)
        val viewModel = ViewModelProvider(this)[RobotSettingFirmwareViewModel::class.java]
        MethodTrace.exit(72122)
        return viewModel
    }

    /**
     * The title bar, the setting rows, the description and the button listener are set up in this
     * order; each step returns early when its own view or binding is missing.
     */
    override fun initView() {
        MethodTrace.enter(72147)
        initTitleBar()
        initSettingItems()
        initDescriptionView()
        initUpgradeButton()
        MethodTrace.exit(72147)
    }

    /**
     * The guide flag is keyed per device, for example deviceId A1 gives
     * deviceIDA1_robot_capture_guide. The guide opens only when that flag is unset, the device is
     * not shared from others and it is online; otherwise the map home opens.
     */
    fun openUpgradeGuideOrMap() {
        MethodTrace.enter(72396)
        val application = BaseApplication.instance
        val viewModel = viewModel
        val spKey = "deviceID${viewModel.deviceId}_robot_capture_guide"
        if (!SPUtils.getBoolean(application, spKey, false)
            && !viewModel.device.isShareFromOthers
            && viewModel.device.isOnline
        ) {
            RobotCaptureGuideActivity.launchFromFragment(
                this,
                viewModel.deviceId,
                viewModel.channelId,
                viewModel.devType
            )
        } else {
            RobotMapHomeActivity.startFromFragment(
                this,
                viewModel.deviceId,
                viewModel.channelId,
                viewModel.devType
            )
        }
        MethodTrace.exit(72396)
    }

    /**
     * The binding is captured once, so observers are only added when it exists at this point. Each
     * is tied to viewLifecycleOwner and stops when the view is destroyed. The loading state and
     * the progress value are observed separately, and onUpgradeProgressChanged reads the loading
     * state's current value when each progress value arrives.
     */
    override fun startObserve() {
        MethodTrace.enter(72425)
        super.startObserve()
        val binding = binding
        if (binding != null) {
            val viewModel = viewModel
            viewModel.apply {
                getTimingUpgrade().observe(viewLifecycleOwner) { bean ->
                    updateTimingUpgradeUi(binding, bean)
                }
                getFirmwareVersion().observe(viewLifecycleOwner) { text ->
                    updateVersionText(binding, text)
                }
                getNeedUpgrade().observe(viewLifecycleOwner) { needUpgrade ->
                    onNeedUpgradeChanged(binding, this@RobotSettingFirmwareFragment, needUpgrade)
                }
                getNewFirmwareVersion().observe(viewLifecycleOwner) { text ->
                    updateLatestVersionText(binding, text)
                }
                getReleaseLog().observe(viewLifecycleOwner) { text ->
                    updateDescriptionText(binding, text)
                }
                getDeviceState().observe(viewLifecycleOwner) { state ->
                    onUpgradeStateChanged(this@RobotSettingFirmwareFragment, state)
                }
                getLoadingState().observe(viewLifecycleOwner) { state ->
                    onUpgradeProgressStateChanged(this@RobotSettingFirmwareFragment, binding, state)
                }
                getProgressValue().observe(viewLifecycleOwner) { progress ->
                    onUpgradeProgressChanged(binding, this@RobotSettingFirmwareFragment, progress)
                }
                getErrorCode().observe(viewLifecycleOwner) { state ->
                    onBatteryWarningStateChanged(this@RobotSettingFirmwareFragment, state)
                }
            }
        }
        MethodTrace.exit(72425)
    }
}
