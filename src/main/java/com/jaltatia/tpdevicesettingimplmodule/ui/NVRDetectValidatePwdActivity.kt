/*
 * Asks the user to re-enter a password for an NVR channel and reports the outcome to the caller.
 * launch packs the device and channel details into the Intent, initData copies them into the view
 * model, and initViews sets up a cancel button, a hint and a password field whose contents enable
 * the confirm label. Confirming by tap or by keyboard action sends the text to
 * viewModel.validatePwd. The page then follows the view model's OptimizeStatus, shows a loading
 * message and, after one second on delayHandler, either finishes with result 1 or dismisses the
 * message.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import ui.binding2.TitleEditBinding
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils
import com.jaltatia.tool.sanitycheck.SanityCheckResult
import com.jaltatia.tpdevicesettingimplmodule.bean.OptimizeStatus
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.uifoundation.edittext.TPCommonEditText
import app.devicehelper.AppRecoveryUtils
import devicesetting.DeviceSettingApi2
import devicesetting.DeviceSettingManagerImpl
import res.AnimRes
import app.res.ColorRes
import app.res.ResourceIds
import app.res.ServiceLocator
import app.res.StringRes
import devicesetting.adapter.NVRDetectValidatePwdViewModel

class NVRDetectValidatePwdActivity : BaseVMActivity<NVRDetectValidatePwdViewModel, TitleEditBinding>(false) {
    /**
     * Bound to the main looper, so the delayed success and failure callbacks run on the UI thread;
     * onDestroy removes any that are still pending after super.onDestroy.
     */
    private val delayHandler = Handler(Looper.getMainLooper())
    private val deviceRepository: DeviceSettingApi2 = DeviceSettingManagerImpl
    /**
     * Written by validatePassword each time the field validates and read by submitPassword; while
     * it is still null, submitting is allowed.
     */
    var validationResult: SanityCheckResult? = null
    /**
     * True when AppRecoveryUtils.recoverAndFinish took over in onCreate; the flag is handed back
     * to AppRecoveryUtils.restoreActivity in onDestroy.
     */
    var wasRedirected = false

    companion object Launcher {

        /**
         * channelId is stored under "extra_list_type" and channelIndex under "extra_channel_id";
         * initData reads them back under the same keys, so both sides must change together.
         */
        fun launch(activity: Activity, deviceID: String, channelId: Int, channelIndex: Int, chnName: String) {
            val intent = Intent(activity, NVRDetectValidatePwdActivity::class.java)
            intent.putExtra("extra_device_id", deviceID)
            intent.putExtra("extra_list_type", channelId)
            intent.putExtra("extra_channel_id", channelIndex)
            intent.putExtra("extra_channel_name", chnName)
            // Request code 2901 lets the caller match the result; a successful run returns result
            // code 1 from finishWithSuccess.
            activity.startActivityForResult(intent, 2901)
            activity.overridePendingTransition(AnimRes.enterAnim, AnimRes.stillAnim)
        }
    }

    override fun finish() {
        super.finish()
        // Plays the exit animation that pairs with the enter animation used in launch, on every
        // finish path, including cancel and success.
        overridePendingTransition(AnimRes.stillAnim, AnimRes.exitAnim)
    }

    override fun createBinding(): TitleEditBinding = inflateBinding()

    override fun createViewModel(): NVRDetectValidatePwdViewModel = obtainViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        wasRedirected = AppRecoveryUtils.recoverAndFinish(this)
        // On a recovery redirect super.onCreate is never called, so everything it would set up is
        // skipped for this instance.
        if (wasRedirected) return
        super.onCreate(savedInstanceState)
    }

    override fun initData(savedInstanceState: Bundle?) {
        viewModel.loginName = intent.getStringExtra("extra_device_id").orEmpty()
        // -1 marks a missing extra for both channel values.
        viewModel.channelId = intent.getIntExtra("extra_list_type", -1)
        viewModel.channelIndex = intent.getIntExtra("extra_channel_id", -1)
        viewModel.pwdHint = intent.getStringExtra("extra_channel_name").orEmpty()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        binding.run {
            titleBar.run {
                // The left slot becomes a cancel label that closes the page without setting a
                // result.
                updateLeftText(getString(StringRes.title_bar_cancel)) { onNavigateBack(it) }
                updateLeftImage(0, this@NVRDetectValidatePwdActivity)
                updateDividerVisibility(View.GONE)
            }
            secondText.run {
                text = getString(StringRes.nvr_detect_validate_pwd_title)
                setTextColor(ContextCompat.getColor(this@NVRDetectValidatePwdActivity, ColorRes.validate_pwd_title_color))
            }
            firstText.run {
                // The channel name passed to launch is inserted into the hint string.
                text = getString(StringRes.nvr_detect_validate_pwd_hint, viewModel.pwdHint)
            }
            // The title bar's label acts as the confirm button.
            titleLabel.setOnClickListener(this@NVRDetectValidatePwdActivity::onConfirmClicked)
        }
        setupPasswordInput()
    }

    private fun setupPasswordInput() {
        binding.editText.run {
            registerStyleWithLineLeftImage(
                ResourceIds.pwdIconNormal,
                ResourceIds.pwdIconFocused,
                ResourceIds.pwdIconError,
                ResourceIds.pwdLineBackground
            )
            setClearEdtForPasswordCommon(null, 0)
            setShowRealTimeErrorMsg(false)
            setValidator(this@NVRDetectValidatePwdActivity::validatePassword)
            setEditorActionListener(this@NVRDetectValidatePwdActivity::onEditorAction)
            setTextChanger(this@NVRDetectValidatePwdActivity::updateConfirmButton)
            // Focuses the inner field when the page opens, so typing can start at once.
            clearEditText.run {
                isFocusable = true
                requestFocusFromTouch()
            }
        }
        // Starts disabled because the field is empty; updateConfirmButton enables it once text
        // appears.
        binding.titleLabel.isEnabled = false
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.getOptimizeStatus().observe(this, this::onOptimizeStatusChanged)
    }

    override fun onDeviceChanged(deviceId: String) {
        super.onDeviceChanged(deviceId)
        // Looks up the NVR's setting by login name and channel id. A missing setting gives null,
        // which never equals the incoming id, so the method returns.
        val nvrDeviceId = deviceRepository.findDeviceSetting(viewModel.loginName, viewModel.channelId)?.cloudDeviceID
        // Only reacts when the changed device is this NVR and channelId is 0. For example,
        // channelId 3 returns even when the ids match.
        if (deviceId != nvrDeviceId || viewModel.channelId != 0) {
            return
        }
        // The device behind this page changed while on the main list type
        ServiceLocator.getDepositService().openDepositPage(this, getClassName())
    }

    override fun onDestroy() {
        // If restoreActivity returns true, both super.onDestroy and the handler cleanup below are
        // skipped.
        if (AppRecoveryUtils.restoreActivity(this, wasRedirected)) return
        super.onDestroy()
        // Drops any pending finishWithSuccess or dismissLoadingAfterFail callback, so none of them
        // runs on a destroyed activity.
        delayHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Every call stores and returns a result with error code 0 and an empty message, whatever the
     * text, so once this has run the check in submitPassword passes.
     */
    private fun validatePassword(editText: TPCommonEditText, text: String): SanityCheckResult {
        val validateResult = SanityCheckResult(0, "")
        validationResult = validateResult
        return validateResult
    }

    private fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?) {
        // When the confirm label is enabled (the field is non-empty), the keyboard action submits;
        // otherwise it only closes the keyboard.
        if (binding.titleLabel.isEnabled) submitPassword() else {
            SoftKeyboardUtils.forceCloseSoftKeyboard(this)
        }
    }

    private fun updateConfirmButton(s: Editable?) {
        // Any non-empty text enables confirm; null or empty disables it, so clearing the field
        // turns confirm off again.
        binding.titleLabel.isEnabled = s.isNullOrEmpty().not()
    }

    private fun onNavigateBack(v: View) = finish()

    private fun onConfirmClicked(v: View) = submitPassword()

    private fun onOptimizeStatusChanged(status: OptimizeStatus?) {
        when (status) {
            OptimizeStatus.OPTIMIZING -> {
                showLoading(getString(StringRes.nvr_detect_optimizing))
            }

            OptimizeStatus.SUCCESS -> {
                showLoading(getString(StringRes.nvr_detect_optimize_success), ResourceIds.toastSuccess)
                // After one second the loading message is dismissed and the activity finishes with
                // result 1.
                delayHandler.postDelayed({ finishWithSuccess() }, 1000L)
            }

            OptimizeStatus.FAIL -> {
                showLoading(getString(StringRes.nvr_detect_optimize_fail), ResourceIds.toastFail)
                // After one second only the message is dismissed; the page stays open and the
                // field can be submitted again.
                delayHandler.postDelayed({ dismissLoadingAfterFail() }, 1000L)
            }

            else -> {}
        }
    }

    private fun finishWithSuccess() {
        dismissLoading()
        setResult(1)
        finish()
    }

    private fun dismissLoadingAfterFail() = dismissLoading()

    private fun inflateBinding(): TitleEditBinding = TitleEditBinding.inflate(layoutInflater)

    private fun obtainViewModel(): NVRDetectValidatePwdViewModel = ViewModelProvider(this).get(NVRDetectValidatePwdViewModel::class.java)

    private fun submitPassword() {
        SoftKeyboardUtils.hideKeyBoardAndFocusAfterConfirm(binding.titleBar, this)
        val result = validationResult
        // Sends the request when no validation has run yet or its error code is zero or more; a
        // negative code blocks it.
        if (result == null || result.errorCode >= 0) {
            viewModel.validatePwd(binding.editText.getText())
        }
    }
}
