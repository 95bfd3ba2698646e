/*
 * Shows the capture privacy statement with optional agree and disagree buttons and reports
 * agreement back to its launcher. initData reads the ids, the two visibility flags and jumpFrom
 * from the intent, and initViews applies them. The title text carries a span that opens the
 * agreement in a web view page. Agree calls setBasicMode(true, true), and disagree opens a confirm
 * dialog whose OK calls setBasicMode(false). Each busyLive value passes to onAgreeResult, which
 * sets result 1 and finishes according to jumpFrom. The launcher uses request code 3216, the code
 * the capture guide checks in onActivityResult.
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
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.text.string.StringUtils
import com.jaltatia.tplibcomm.ui.activity.ReadWebViewActivity
import com.jaltatia.tprobotimplmodule.ui.base.RobotBaseVMActivity
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.view.TitleBar
import app.ui.binding2.TitleListBinding2
import resources.R
import tracelog.MethodTrace
import app.robot.barrier.RobotStateViewModel

class RobotCapturePrivacyPolicyActivity : RobotBaseVMActivity<TitleListBinding2, RobotStateViewModel>(false) {

    /**
     * Read from an intent extra that defaults to false, so a launch without the extra hides the
     * agree button.
     */
    private var showAgreeButton = false

    /**
     * Read from an intent extra that defaults to false, so a launch without the extra hides the
     * disagree button.
     */
    private var showDisagreeButton = false

    // 0 when opened from the capture guide
    private var jumpFrom = 0

    /**
     * Set in onCreate from AppRecoveryUtils.recoverAndFinish and handed back to restoreActivity in
     * onDestroy.
     */
    private var creationIntercepted = false

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(57506)
        viewModel.deviceId = intent.getStringExtra("extra_device_id") ?: ""
        viewModel.channelId = intent.getIntExtra("extra_channel_id", -1)
        viewModel.devType = intent.getIntExtra("extra_list_type", -1)
        showAgreeButton = intent.getBooleanExtra("extra_is_show_agree_btn", false)
        showDisagreeButton = intent.getBooleanExtra("extra_is_show_disagree_btn", false)
        // Values other than 0 and 1 match no branch in onAgreeResult, so busyLive changes then
        // leave the page open.
        jumpFrom = intent.getIntExtra("extra_jump_from", 0)
        MethodTrace.exit(57506)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(57507)
        setupTitleBar()
        setupPrivacyText()
        setupAgreeButton()
        setupDisagreeButton()
        MethodTrace.exit(57507)
    }

    override fun observeViewModel() {
        MethodTrace.enter(57542)
        super.observeViewModel()
        viewModel.busyLive.observe(this) { busy ->
            onAgreeResult(busy)
        }
        MethodTrace.exit(57542)
    }

    private fun setupTitleBar() {
        MethodTrace.enter(57510)
        val titleBar: TitleBar = binding.titleBar
        titleBar.updateLeftImage { view -> onBackClick(view) }
        titleBar.updateDividerVisibility(View.GONE)
        MethodTrace.exit(57510)
    }

    private fun setupPrivacyText() {
        MethodTrace.enter(57515)
        val clickString = StringUtils.setClickString(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    MethodTrace.enter(57477)
                    // Opens the agreement text in the in-app web view activity.
                    ReadWebViewActivity.start(
                        this@RobotCapturePrivacyPolicyActivity,
                        "https://docs.example/privacyAgreementForWL.html"
                    )
                    MethodTrace.exit(57477)
                }

                override fun updateDrawState(ds: TextPaint) {
                    MethodTrace.enter(57480)
                    ds.isUnderlineText = false
                    MethodTrace.exit(57480)
                }
            },
            R.string.information_collection_and_use_rule_title_part1,
            R.string.information_collection_and_use_rule_title_part2,
            binding.titleText.context,
            R.color.accent_text,
            null
        )
        binding.titleText.text = clickString
        // LinkMovementMethod lets the span inside the title text receive taps.
        binding.titleText.movementMethod = LinkMovementMethod.getInstance()
        MethodTrace.exit(57515)
    }

    private fun setupAgreeButton() {
        MethodTrace.enter(57522)
        binding.subtitleText.visibility = if (showAgreeButton) View.VISIBLE else View.GONE
        // The listener is attached even when the view is hidden. A GONE view takes no touches, so
        // a hidden agree button cannot be tapped.
        binding.subtitleText.setOnClickListener { view -> onAgreeClick(view) }
        MethodTrace.exit(57522)
    }

    private fun setupDisagreeButton() {
        MethodTrace.enter(57528)
        binding.descriptionText.visibility = if (showDisagreeButton) View.VISIBLE else View.GONE
        // The listener is attached even when hidden; a GONE view takes no touches, so the disagree
        // button acts only when its flag is true.
        binding.descriptionText.setOnClickListener { view -> onDisagreeClick(view) }
        MethodTrace.exit(57528)
    }

    private fun onAgreeClick(view: View?) {
        MethodTrace.enter(57545)
        // Any later busyLive value is routed to onAgreeResult, which decides whether this page
        // closes.
        viewModel.setBasicMode(true, true)
        MethodTrace.exit(57545)
    }

    private fun onDisagreeClick(view: View) {
        MethodTrace.enter(57548)
        showExitDialog()
        MethodTrace.exit(57548)
    }

    private fun onBackClick(view: View) {
        MethodTrace.enter(57543)
        finish()
        MethodTrace.exit(57543)
    }

    private fun showExitDialog() {
        MethodTrace.enter(57538)
        // The dialog has a title and no description. Button id 2 is OK and id 1 is cancel, both in
        // default colors.
        val dialog = TipsDialog.newInstance(getString(R.string.robot_capture_warning_title_disagree), null, false, false)
        dialog.setTitleTextStyle(Typeface.DEFAULT)
        dialog.addButton(2, getString(R.string.common_ok))
            .addButton(1, getString(R.string.common_cancel))
            .setOnClickListener { which, clicked ->
                onExitDialogClick(which, clicked)
            }
        dialog.show(supportFragmentManager, this.getClassName())
        MethodTrace.exit(57538)
    }

    private fun onExitDialogClick(which: Int, clicked: TipsDialog) {
        MethodTrace.enter(57558)
        clicked.dismiss()
        when (which) {
            2 -> {
                // Only OK (2) acts. Here setBasicMode gets one argument, unlike the two-argument
                // calls elsewhere.
                viewModel.setBasicMode(false)
            }
        }
        MethodTrace.exit(57558)
    }

    private fun onAgreeResult(isSuccess: Boolean) {
        MethodTrace.enter(57572)
        // With jumpFrom 0, false keeps the page open, while true sets result 1 and finishes so the
        // guide opens the map home. With jumpFrom 1, the page always sets result 1 and finishes,
        // and it shows the success toast only for true.
        when (jumpFrom) {
            0 -> {
                if (isSuccess) {
                    // finish self and return to the capture guide
                    setResult(1)
                    finish()
                }
            }

            1 -> {
                if (isSuccess) {
                    showToast(this.getString(R.string.robot_map_auto_clean_map_upload_success))
                }
                setResult(1)
                finish()
            }
        }
        MethodTrace.exit(57572)
    }

    override fun createViewModel(): RobotStateViewModel {
        MethodTrace.enter(57494)
        // Scoped to this activity, so this model is separate from the guide's instance even for
        // the same device.
        val viewModel: RobotStateViewModel = ViewModelProvider(this).get(RobotStateViewModel::class.java)
        MethodTrace.exit(57494)
        return viewModel
    }

    override fun createBinding(): TitleListBinding2 {
        MethodTrace.enter(57489)
        val binding = TitleListBinding2.inflate(layoutInflater)
        MethodTrace.exit(57489)
        return binding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(57579)
        // When recovery intercepts creation, the method returns without calling super.onCreate.
        creationIntercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (creationIntercepted) {
            MethodTrace.exit(57579)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(57579)
    }

    override fun onDestroy() {
        MethodTrace.enter(57581)
        if (AppRecoveryUtils.restoreActivity(this, creationIntercepted)) {
            MethodTrace.exit(57581)
            return
        }
        super.onDestroy()
        MethodTrace.exit(57581)
    }

    companion object Launcher {

        /**
         * showAgree and showDisagree default to false. jumpFrom has no default, so callers that
         * skip the flags must name it, as the guide's span does with jumpFrom = 0. Request code
         * 3216 is the code the guide's onActivityResult matches.
         */
        fun launch(activity: Activity, devID: String, channelId: Int, devType: Int,
                   showAgree: Boolean = false, showDisagree: Boolean = false,
                   jumpFrom: Int) {
            MethodTrace.enter(57463)
            activity.startActivityForResult(
                Intent(
                    activity,
                    RobotCapturePrivacyPolicyActivity::class.java
                ).apply {
                    putExtra("extra_device_id", devID)
                    putExtra("extra_channel_id", channelId)
                    putExtra("extra_list_type", devType)
                    putExtra("extra_is_show_agree_btn", showAgree)
                    putExtra("extra_is_show_disagree_btn", showDisagree)
                    putExtra("extra_jump_from", jumpFrom)
                },
                3216
            )
            MethodTrace.exit(57463)
        }
    }
}
