/*
 * Shows a privacy-policy screen for one robot device and turns the user's agree or disagree choice
 * into robot commands, then routes to the next screen from the view model's replies. initData
 * reads the device identity and two button-visibility flags from the launch intent, stores the
 * identity on the view model and refreshes the device. Agree sends command 2 at once, while
 * disagree first asks for confirmation and then sends command 1. The statusResult and robotStatus
 * observers pick the next screen (map home, startRobot, password validation or robot video), and a
 * matching activity result also opens map home. onCreate and onDestroy can return early through
 * AppRecoveryUtils, and shouldSkip carries the onCreate decision into onDestroy.
 */
package com.jaltatia.tprobotimplmodule.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.robot.barrier.RobotControlViewModel
import app.ui.binding2.TitledPanelBinding
import com.jaltatia.tprobotimplmodule.ui.base.RobotBaseVMActivity
import com.jaltatia.uifoundation.dialog.TipsDialog
import app.devicehelper.AppRecoveryUtils
import app.resid.ColorIds
import app.resid.ResourceIds
import tracelog.MethodTrace

class RobotPreviewPrivacyPolicyActivity : RobotBaseVMActivity<TitledPanelBinding, RobotControlViewModel>(false) {
    /**
     * Both flags default to false and are set only from intent extras in initData, so a caller
     * that passes nothing gets both buttons hidden.
     */
    private var showAgreeBtn = false
    private var showDisagreeBtn = false
    /**
     * Holds the value returned by recoverAndFinish in onCreate and is handed to restoreActivity in
     * onDestroy.
     */
    var shouldSkip = false

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(66704)
        // A missing device id becomes an empty string, and a missing channel or list type becomes
        // -1. All three are assigned before refreshDevice and are reused for every screen this
        // activity starts.
        viewModel.deviceId = intent.getStringExtra("extra_device_id") ?: ""
        viewModel.channelId = intent.getIntExtra("extra_channel_id", -1)
        viewModel.devType = intent.getIntExtra("extra_list_type", -1)
        viewModel.refreshDevice()
        showAgreeBtn = intent.getBooleanExtra("extra_is_show_agree_btn", false)
        showDisagreeBtn = intent.getBooleanExtra("extra_is_show_disagree_btn", false)
        MethodTrace.exit(66704)
    }

    /**
     * The button flags used here are set in initData, so that method has to run before this one.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(66709)
        initTitleBar()
        initAgreeButton()
        initDisagreeButton()
        MethodTrace.exit(66709)
    }

    override fun observeViewModel() {
        MethodTrace.enter(66762)
        super.observeViewModel()

        // Only 1 and 2 are handled; any other value, including null, does nothing.
        viewModel.statusResult.observe(this) { success ->
            when (success) {
                1 -> {
                    showToast(getString(ResourceIds.statusSuccessToast))
                    // On 1, a success toast is shown and the map home screen opens with the stored
                    // device identity.
                    RobotMapHomeActivity.startForResult(
                        this,
                        viewModel.deviceId,
                        viewModel.channelId,
                        viewModel.devType
                    )
                }

                2 -> {
                    // On 2, no screen opens here; startRobot is the only action.
                    viewModel.startRobot()
                }
            }
        }
        //设备状态
        viewModel.robotStatus.observe(this) {
            // 1 opens password validation with a trailing argument of 1, 0 opens the robot video,
            // and any other status is ignored.
            when (it) {
                1 -> {
                    RobotPasswordValidateActivity.start(
                        this,
                        viewModel.deviceId,
                        viewModel.channelId,
                        viewModel.devType, 1
                    )
                }

                0 -> {
                    navigateToNext()
                }
            }
        }
        MethodTrace.exit(66762)
    }

    /**
     * Reloads the mode, then if the view model reports busy it pushes a status-result update and
     * clears busy, so a repeat call does not update again until busy is set once more.
     */
    override fun onRealTimeVideoChanged(devID: String) {
        MethodTrace.enter(66677)
        viewModel.loadMode()
        if (viewModel.isBusy()) {
            viewModel.updateStatusResult()
            viewModel.setBusy(false)
        }
        MethodTrace.exit(66677)
    }


    private fun initTitleBar() {
        MethodTrace.enter(66716)
        binding.titleBar.apply {
            // The back arrow only finishes the activity and sets no result.
            updateLeftImage { view -> handleBackClick(view) }
            updateDividerVisibility(View.GONE)
        }
        MethodTrace.exit(66716)
    }

    private fun initAgreeButton() {
        MethodTrace.enter(66726)
        binding.textView1.apply {
            // The click listener is attached even when the button is GONE, but a GONE view
            // receives no taps.
            visibility = if (showAgreeBtn) View.VISIBLE else View.GONE
            setOnClickListener { view -> handleAgreeClick(view) }
        }
        MethodTrace.exit(66726)
    }

    private fun initDisagreeButton() {
        MethodTrace.enter(66737)
        binding.textView2.apply {
            visibility = if (showDisagreeBtn) View.VISIBLE else View.GONE
            setOnClickListener { view -> handleDisagreeClick(view) }
        }
        MethodTrace.exit(66737)
    }

    private fun navigateToNext() {
        MethodTrace.enter(66742)
        // Passes the device object the view model holds rather than the raw id from the intent.
        openRobotVideo(this, viewModel.device)
        MethodTrace.exit(66742)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(66689)
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Only result code 1 for request 3214 is acted on; every other request/result pair is
            // left to the superclass call above.
            resultCode == 1 && requestCode == 3214 -> {
                RobotMapHomeActivity.startForResult(
                    this,
                    viewModel.deviceId,
                    viewModel.channelId,
                    viewModel.devType
                )
            }
        }

        MethodTrace.exit(66689)
    }

    private fun handleBackClick(view: View) {
        MethodTrace.enter(66765)
        finish()
        MethodTrace.exit(66765)
    }

    private fun handleAgreeClick(view: View) {
        MethodTrace.enter(66768)
        // Agree sends command 2 directly, with no confirmation step.
        viewModel.sendRobotCommand(2)
        MethodTrace.exit(66768)
    }

    private fun handleDisagreeClick(view: View) {
        MethodTrace.enter(66774)
        // Disagree does not send anything itself; the command is sent only if the dialog's confirm
        // button is pressed.
        showExitDialog()
        MethodTrace.exit(66774)
    }

    private fun showExitDialog() {
        MethodTrace.enter(66752)
        TipsDialog.newInstance(
            getString(ResourceIds.disagreeDialogTitle),
            null,
            false,
            false
        ).apply {
            setTitleTextStyle(Typeface.DEFAULT)
            // Button id 1 is cancel (warn colour) and id 2 is confirm (normal colour);
            // onTipsDialogResult matches on these ids.
            addButton(
                1,
                this@RobotPreviewPrivacyPolicyActivity.getString(ResourceIds.cancelButtonText),
                ColorIds.warnButtonColor
            )
                .addButton(
                    2,
                    this@RobotPreviewPrivacyPolicyActivity.getString(ResourceIds.confirmButtonText),
                    ColorIds.normalButtonColor
                )
                .setOnClickListener { button, dialog ->
                    onTipsDialogResult(button, dialog)
                }
            // The dialog is tagged in the fragment manager with this activity's class name.
            show(supportFragmentManager, this@RobotPreviewPrivacyPolicyActivity.getClassName())
        }
        MethodTrace.exit(66752)
    }

    private fun onTipsDialogResult(button: Int, dialog: TipsDialog) {
        MethodTrace.enter(66778)
        // The dialog is dismissed for either button, but only confirm (2) sends command 1, so
        // cancel (1) just closes it.
        dialog.dismiss()
        when (button) {
            2 -> {
                viewModel.sendRobotCommand(1)
            }
        }
        MethodTrace.exit(66778)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(66801)
        // When recovery returns true, super.onCreate is skipped and the method returns right away.
        shouldSkip = AppRecoveryUtils.recoverAndFinish(this)
        if (shouldSkip) {
            MethodTrace.exit(66801)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(66801)
    }

    override fun onDestroy() {
        MethodTrace.enter(66805)
        // When restoreActivity returns true, super.onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this, shouldSkip)) {
            MethodTrace.exit(66805)
            return
        }
        super.onDestroy()
        MethodTrace.exit(66805)
    }


    override fun createBinding(): TitledPanelBinding {
        MethodTrace.enter(66680)
        val inflateBinding = TitledPanelBinding.inflate(layoutInflater)
        MethodTrace.exit(66680)
        return inflateBinding
    }

    override fun createViewModel(): RobotControlViewModel {
        MethodTrace.enter(66681)
        // ViewModelProvider(this) scopes the view model to this activity, so the same instance
        // survives configuration changes.
        val createViewModel =
            ViewModelProvider(this)[RobotControlViewModel::class.java]
        MethodTrace.exit(66681)
        return createViewModel
    }

    companion object {
        /**
         * Writes the same extra keys that initData reads. Both button flags default to false, and
         * the activity is started for result with request code 3211.
         */
        fun start(
            activity: Activity,
            devID: String,
            channelId: Int,
            devType: Int,
            showAgree: Boolean = false,
            showDisagree: Boolean = false
        ) {
            MethodTrace.enter(66645)
            Intent(activity, RobotPreviewPrivacyPolicyActivity::class.java).apply {
                putExtra("extra_device_id", devID)
                putExtra("extra_channel_id", channelId)
                putExtra("extra_list_type", devType)
                putExtra("extra_is_show_agree_btn", showAgree)
                putExtra("extra_is_show_disagree_btn", showDisagree)
            }.also { activity.startActivityForResult(it, 3211) }
            MethodTrace.exit(66645)
        }
    }
}
