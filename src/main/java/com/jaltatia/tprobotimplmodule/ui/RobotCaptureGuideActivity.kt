/*
 * Shows a per-device robot capture guide page and routes the user to the privacy policy page, a
 * warning dialog or a map page. initData copies the device id, channel and type from the intent
 * into the shared view model, stores true under a per-device preference key and asks for robot
 * status. Taps on the privacy span, the description text and the title text lead to the policy
 * page, the warning dialog and setBasicMode(false, true). Observers turn busyLive into an upload
 * toast and currentMapIdLive into a one-second delayed navigation on a main-looper handler that
 * onDestroy clears. A result of 1 for request 3216 from the policy page closes this page and opens
 * the map home, and onCreate and onDestroy both pass through AppRecoveryUtils with a shared flag.
 */
package com.jaltatia.tprobotimplmodule.ui

import app.devicehelper.AppRecoveryUtils
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.storage.SPUtils
import com.jaltatia.text.string.StringUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tprobotimplmodule.ui.base.RobotBaseVMActivity
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.view.TitleBar
import app.ui.binding2.TitleTextBinding
import resources.R
import tracelog.MethodTrace
import app.robot.barrier.RobotStateViewModel

class RobotCaptureGuideActivity : RobotBaseVMActivity<TitleTextBinding, RobotStateViewModel>(false) {

    /**
     * Set in onCreate from AppRecoveryUtils.recoverAndFinish. When it is true, super.onCreate is
     * skipped, and the same value is handed to restoreActivity in onDestroy so teardown can branch
     * on how creation went.
     */
    private var creationIntercepted = false

    /**
     * Posts to the main looper, so the delayed navigation runs on the UI thread. At most one
     * navigation is pending, because each new schedule and onDestroy first remove all of its
     * callbacks.
     */
    private val captureHandler = android.os.Handler(android.os.Looper.getMainLooper())

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(57353)
        // Missing extras fall back to "" for the id and -1 for channel and type, so the view model
        // never receives a null id.
        viewModel.deviceId = intent.getStringExtra("extra_device_id") ?: ""
        viewModel.channelId = intent.getIntExtra("extra_channel_id", -1)
        viewModel.devType = intent.getIntExtra("extra_list_type", -1)
        // The key embeds the device id: id "A1" gives "deviceIDA1_robot_capture_guide". This write
        // runs on every initData call, not only the first.
        SPUtils.putBoolean(
            BaseApplication.instance,
            String.format("deviceID%s_robot_capture_guide", viewModel.deviceId),
            true
        )
        // Issued only after the device, channel and type fields are set on the view model.
        viewModel.queryRobotStatus()
        MethodTrace.exit(57353)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(57357)
        setupTitleBar()
        setupPrivacyLink()
        // These are plain text views. The description text opens the warning dialog, and the title
        // text calls setBasicMode(false, true).
        binding.descriptionText.setOnClickListener { view ->  onShowTipsClick(view) }
        binding.titleText.setOnClickListener { view -> onSkipClick(view) }
        MethodTrace.exit(57357)
    }

    override fun onBasicStateChanged(devID: String) {
        MethodTrace.enter(57325)
        // State-change callbacks for other devices are ignored; only the id this page was opened
        // for triggers a refetch.
        if (devID == viewModel.deviceId) {
            viewModel.fetchBasicState(devID)
        }
        MethodTrace.exit(57325)
    }

    override fun observeViewModel() {
        MethodTrace.enter(57388)
        super.observeViewModel()
        // busyLive's Boolean is read as an upload result: true shows the success toast and false
        // shows the failure toast.
        viewModel.busyLive.observe(this) { busy ->
            showCaptureResultToast(busy)
        }
        // Each map id emission schedules navigation. A later emission within the second replaces
        // the pending one.
        viewModel.currentMapIdLive.observe(this) { mapId ->
            onCaptureResultDelayed(mapId)
        }
        MethodTrace.exit(57388)
    }

    private fun setupTitleBar() {
        MethodTrace.enter(57366)
        val titleBar: TitleBar = binding.titleBar
        // Back only finishes the page. No result is set, so the launcher receives Android's
        // default canceled result.
        titleBar.updateLeftImage { view -> onBackClick(view) }
        titleBar.updateDividerVisibility(View.GONE)
        MethodTrace.exit(57366)
    }

    private fun setupPrivacyLink() {
        MethodTrace.enter(57376)
        // The span opens the policy page with both buttons left at their default false and
        // jumpFrom 0, so from here the policy page is shown for reading only.
        val spannableString = StringUtils.setClickString(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    MethodTrace.enter(57304)
                    RobotCapturePrivacyPolicyActivity.launch(
                        this@RobotCaptureGuideActivity, viewModel.deviceId,
                        viewModel.channelId, viewModel.devType, jumpFrom = 0
                    )
                    MethodTrace.exit(57304)
                }

                override fun updateDrawState(ds: TextPaint) {
                    MethodTrace.enter(57307)
                    // Keeps the link's color but drops the underline.
                    ds.isUnderlineText = false
                    MethodTrace.exit(57307)
                }
            },
            R.string.robot_capture_guide_privacy_statement_point,
            R.string.robot_capture_guide_privacy_statement,
            binding.subtitleText.context,
            R.color.accent_text,
            null
        )
        binding.subtitleText.text = spannableString
        // LinkMovementMethod lets the ClickableSpan inside the text receive taps.
        binding.subtitleText.movementMethod = LinkMovementMethod.getInstance()
        MethodTrace.exit(57376)
    }

    private fun showCaptureResultToast(success: Boolean) {
        MethodTrace.enter(57410)
        if (success) {
            showToast(getString(R.string.robot_map_auto_clean_map_upload_success))
        } else {
            showToast(getString(R.string.robot_map_auto_clean_map_upload_failed))
        }
        MethodTrace.exit(57410)
    }

    private fun showExitDialog() {
        MethodTrace.enter(57385)
        val dialog = TipsDialog.newInstance(
            getString(R.string.robot_capture_warning_title),
            getString(R.string.robot_capture_warning_disagree_desc),
            false, false
        )
        dialog.setTitleTextStyle(Typeface.DEFAULT)
        // Adds three buttons with ids 2 (disagree, accent color), 0 (agree) and 1 (cancel).
        // onExitDialogClick branches on the which values 0 and 2.
        dialog.setButtonStyle(1)
            .addButton(2, getString(R.string.robot_capture_warning_disagree), R.color.accent_text)
            .addButton(0, getString(R.string.robot_capture_confirm_agree), R.color.normal_text)
            .addButton(1, getString(R.string.common_cancel), R.color.normal_text)
            .setOnClickListener { which, clicked ->
                onExitDialogClick(which, clicked)
            }
        dialog.show(supportFragmentManager, this.getClassName())
        MethodTrace.exit(57385)
    }

    private fun onExitDialogClick(which: Int, clicked: TipsDialog) {
        MethodTrace.enter(57406)
        // The dialog is dismissed before any branch runs, so 1 or any other unmatched value only
        // closes it.
        clicked.dismiss()
        when (which) {
            0 -> {
                // The positional true is showAgree, so the policy page opens with its agree button
                // and jumpFrom 0. A successful agreement there sets result 1, which
                // onActivityResult matches together with request 3216.
                RobotCapturePrivacyPolicyActivity.launch(
                    this@RobotCaptureGuideActivity, viewModel.deviceId,
                    viewModel.channelId, viewModel.devType,
                    true, jumpFrom = 0
                )
            }

            2 -> {
                // The which value 2 (the disagree button) calls setBasicMode(true, true), the same
                // call the policy page's agree button makes.
                viewModel.setBasicMode(true, true)
            }
        }
        MethodTrace.exit(57406)
    }

    private fun onBackClick(view: View) {
        MethodTrace.enter(57395)
        finish()
        MethodTrace.exit(57395)
    }

    private fun onShowTipsClick(view: View) {
        MethodTrace.enter(57390)
        showExitDialog()
        MethodTrace.exit(57390)
    }

    private fun onSkipClick(view: View?) {
        MethodTrace.enter(57394)
        viewModel.setBasicMode(false, true)
        MethodTrace.exit(57394)
    }

    private fun onCaptureResultDelayed(mapId: Int?) {
        MethodTrace.enter(57424)
        // Waits one second so the upload toast from busyLive can be seen before this page closes.
        // The callback is skipped once the page is finishing.
        captureHandler.removeCallbacksAndMessages(null)
        captureHandler.postDelayed({
            if (!isFinishing && !isDestroyed) {
                navigateAfterCapture(mapId)
            }
        }, 1000)
        MethodTrace.exit(57424)
    }

    private fun navigateAfterCapture(mapId: Int?) {
        MethodTrace.enter(57421)
        finish()
        // Fast map guide when the map id is -2 and cleaning has finished, otherwise the map home
        if (mapId == -2 && viewModel.basicState.isCleanFinish) {
            RobotFastMapGuideActivity.start(
                this@RobotCaptureGuideActivity,
                viewModel.deviceId, viewModel.channelId, viewModel.devType
            )
        } else {
            // Reached for a null map id, for any id other than -2, and for -2 while cleaning has
            // not finished.
            RobotMapHomeActivity.startForResult(
                this@RobotCaptureGuideActivity,
                viewModel.deviceId, viewModel.channelId, viewModel.devType
            )
        }
        MethodTrace.exit(57421)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(57338)
        super.onActivityResult(requestCode, resultCode, data)
        // Result 1 from the privacy policy page
        if (resultCode == 1 && requestCode == 3216) {
            // Leads to the same destination as the fallback branch of navigateAfterCapture,
            // without the one-second delay.
            finish()
            RobotMapHomeActivity.startForResult(
                this@RobotCaptureGuideActivity,
                viewModel.deviceId, viewModel.channelId, viewModel.devType
            )
        }
        MethodTrace.exit(57338)
    }

    override fun createViewModel(): RobotStateViewModel {
        MethodTrace.enter(57329)
        // ViewModelProvider(this) scopes the model to this activity, so it survives configuration
        // changes and is a separate instance from the policy page's model.
        val viewModel: RobotStateViewModel = ViewModelProvider(this).get(RobotStateViewModel::class.java)
        MethodTrace.exit(57329)
        return viewModel
    }

    override fun createBinding(): TitleTextBinding {
        MethodTrace.enter(57328)
        val binding = TitleTextBinding.inflate(layoutInflater)
        MethodTrace.exit(57328)
        return binding
    }

    companion object Launcher {

        /**
         * Starts the guide with request code 3204 and the three extra keys that initData reads.
         */
        fun launch(activity: Activity, devID: String, channelId: Int, devType: Int) {
            MethodTrace.enter(57278)
            activity.startActivityForResult(
                Intent(activity, RobotCaptureGuideActivity::class.java).apply {
                    putExtra("extra_device_id", devID)
                    putExtra("extra_channel_id", channelId)
                    putExtra("extra_list_type", devType)
                },
                3204
            )
            MethodTrace.exit(57278)
        }

        fun launchFromFragment(fragment: Fragment, devID: String, channelId: Int, devType: Int) {
            MethodTrace.enter(57288)
            // Starting through the fragment means the fragment's onActivityResult receives the
            // 3204 result.
            fragment.startActivityForResult(
                Intent(fragment.activity, RobotCaptureGuideActivity::class.java).apply {
                    putExtra("extra_device_id", devID)
                    putExtra("extra_channel_id", channelId)
                    putExtra("extra_list_type", devType)
                },
                3204
            )
            MethodTrace.exit(57288)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(57440)
        // When recovery intercepts creation, the method returns without calling super.onCreate.
        creationIntercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (creationIntercepted) {
            MethodTrace.exit(57440)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(57440)
    }

    override fun onDestroy() {
        MethodTrace.enter(57445)
        // Clearing happens before the recovery check, so a pending navigation is dropped on both
        // return paths.
        captureHandler.removeCallbacksAndMessages(null)
        if (AppRecoveryUtils.restoreActivity(this, creationIntercepted)) {
            MethodTrace.exit(57445)
            return
        }
        super.onDestroy()
        MethodTrace.exit(57445)
    }
}
