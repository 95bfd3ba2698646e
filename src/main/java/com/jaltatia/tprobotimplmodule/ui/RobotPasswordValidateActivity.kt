/*
 * Collects a password for a robot device and acts on the view model's verdict. A caller launches
 * it through start, which packs the device id, channel, list type and jump source into extras, and
 * initData copies them into the view model before refreshing the robot. Submitting sends the text
 * to confirmPassword when jumpFrom is 1 or to verifyAndUnlock when it is 2. observeViewModel then
 * reacts to verifyResult, the lock status and resetResult by opening screens, showing dialogs,
 * setting a result or finishing. onCreate and onDestroy can end the lifecycle early through
 * AppRecoveryUtils, and the recovered flag carries that outcome from one to the other.
 */
package com.jaltatia.tprobotimplmodule.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.ui.binding2.ToggleRowBinding
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils
import com.jaltatia.tprobotimplmodule.ui.base.RobotBaseVMActivity
import addsource.DeviceAddSource
import app.robot.RobotDialogHelper
import app.devicehelper.AppRecoveryUtils
import app.resid.ColorIds
import app.resid.ResIds
import app.resid.ServiceRegistry
import resid.StringIds
import androidx.core.content.ContextCompat
import tracelog.MethodTrace
import app.robot.barrier.RobotPasswordViewModel

class RobotPasswordValidateActivity : RobotBaseVMActivity<ToggleRowBinding, RobotPasswordViewModel>(false) {
    /**
     * Set in onCreate from recoverAndFinish and handed to restoreActivity in onDestroy; when true,
     * onCreate returns before super.onCreate runs.
     */
    var recovered = false
    companion object {
        /**
         * Launches for a result with request code 3208. The extra keys must match those read in
         * initData, where missing values fall back to "" for the id, -1 for both channels and 0
         * for jumpFrom.
         */
        fun start(activity: Activity, devID: String, channelId: Int, listType: Int, jumpFrom: Int) {
            MethodTrace.enter(66354)
            val intent = Intent(activity, RobotPasswordValidateActivity::class.java)
            intent.putExtra("extra_device_id", devID)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra("extra_jump_from", jumpFrom)
            activity.startActivityForResult(intent, 3208)
            MethodTrace.exit(66354)
        }
    }

    // 跳转来源，默认为 0
    var jumpFrom = 0

    private fun setupButtons() {
        MethodTrace.enter(66471)
        binding.textView2.setOnClickListener { finish() }

        // Submit starts disabled and is enabled only by the text watcher in setupPasswordInput
        // once the field is non-empty, so an empty password cannot be submitted by click.
        binding.textView3.isEnabled = false
        binding.textView3.setOnClickListener { submitPassword() }
        MethodTrace.exit(66471)
    }

    private fun setupPasswordInput() {
        MethodTrace.enter(66480)
        val combine = binding.combine
        combine.registerStyleWithLineLeftHint(getString(StringIds.passwordLeftHint), true, false, ResIds.leftHintStyle)
        combine.leftHintTv.setTextColor(ContextCompat.getColor(combine.context, ColorIds.leftHintText))
        combine.clearEditText.hint = getString(StringIds.passwordInputHint)
        combine.setClearEdtForPasswordCommon(null, 0)
        // The editor action submits only while submit is enabled, so the keyboard action keeps the
        // same non-empty rule as the click; the keyboard is hidden either way.
        combine.setEditorActionListener { textView: TextView?, actionId: Int, _: KeyEvent? ->
            if (binding.textView3.isEnabled) {
                submitPassword()
            }
            SoftKeyboardUtils.hideSoftInput(this, combine.clearEditText)
        }
        // Re-evaluated on every change: typing "a" enables submit, and deleting back to ""
        // disables it again.
        combine.setTextChanger { _ ->
            binding.textView3.isEnabled =
                binding.combine.text.isNotEmpty()
        }

        // 获取焦点后弹出键盘
        combine.clearEditText.requestFocus()
        SoftKeyboardUtils.showSoftInputForCurrentFocusedView(this, binding.combine.clearEditText)
        MethodTrace.exit(66480)
    }

    /**
     * Only jumpFrom 1 and 2 send a request; with the default 0 the keyboard is hidden and nothing
     * else happens.
     */
    private fun submitPassword() {
        MethodTrace.enter(66489)
        SoftKeyboardUtils.hideKeyBoardAndFocusAfterConfirm(binding.textView3, this)
        when (jumpFrom) {
            1 -> {
                viewModel.confirmPassword(binding.combine.text)
            }
            2 -> {
                viewModel.verifyAndUnlock(binding.combine.text)
            }
        }
        MethodTrace.exit(66489)
    }

    /**
     * Acts only once the view model holds a robot. subChannel 1 opens the remote view with the
     * robot's QR code, subChannel 0 opens device settings only for a logged-in account, and any
     * other value, such as the -1 default, does nothing.
     */
    private fun openDeviceDetail() {
        MethodTrace.enter(66507)
        val robot = viewModel.robot
        if (robot != null) {
            if (viewModel.subChannel == 1) {
                ServiceRegistry.deviceAddService!!.showRemoteView(this, viewModel.subChannel, DeviceAddSource.Local, robot.qRCode)
            } else if (ServiceRegistry.accountService!!.isLoggedIn()
                && viewModel.subChannel == 0
            ) {
                ServiceRegistry.deviceSettingService!!
                    .startActivityStringInts(this, robot.devID, viewModel.channelId, viewModel.subChannel)
            }
        }
        MethodTrace.exit(66507)
    }

    /**
     * Hands the loaded robot to openRobotVideo; while viewModel.robot is null this does nothing.
     */
    private fun openDeviceSettings() {
        MethodTrace.enter(66512)
        val robot = viewModel.robot
        if (robot != null) {
            openRobotVideo(this, robot)
        }
        MethodTrace.exit(66512)
    }

    private fun setPasswordValidateSuccessResult() {
        MethodTrace.enter(66526)
        val intent = Intent()
        intent.putExtra("extra_password_validate_success", true)
        // In the jumpFrom 2 branch of verifyResult this runs before finish, so the caller receives
        // result code 1 with the success flag.
        setResult(1, intent)
        MethodTrace.exit(66526)
    }

    private fun showRefreshDialog() {
        MethodTrace.enter(66517)
        // The first callback refreshes the lock status through updatePwdLockStatus; the second
        // opens the map screen for this device, channel and list type.
        RobotDialogHelper.showOpenPreviewDialog(
            this,
            supportFragmentManager,
            {
                MethodTrace.enter(66365)
                viewModel.updatePwdLockStatus()
                MethodTrace.exit(66365)
            },
            {
                // 打开地图
                MethodTrace.enter(66379)
                RobotMapHomeActivity.startForResult(
                    this,
                    viewModel.deviceId,
                    viewModel.channelId,
                    viewModel.subChannel
                )
                MethodTrace.exit(66379)
            })
        MethodTrace.exit(66517)
    }

    private fun showMultiChoiceDialog() {
        MethodTrace.enter(66520)
        // Three callbacks: lockDevice(2), the privacy policy screen with a trailing true flag, and
        // the map screen.
        RobotDialogHelper.showPreviewPrivacyPolicyDialog(
            this,
            supportFragmentManager, {
                MethodTrace.enter(66388)
                viewModel.lockDevice(2)
                MethodTrace.exit(66388)
            }, {
                // 跳转到隐私协议
                MethodTrace.enter(66398)
                RobotPreviewPrivacyPolicyActivity.start(
                    this,
                    viewModel.deviceId,
                    viewModel.channelId,
                    viewModel.subChannel,
                    true
                )
                MethodTrace.exit(66398)
            }, {
                // 打开地图
                MethodTrace.enter(66414)
                RobotMapHomeActivity.startForResult(
                    this,
                    viewModel.deviceId,
                    viewModel.channelId,
                    viewModel.subChannel
                )
                MethodTrace.exit(66414)
            })
        MethodTrace.exit(66520)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(66467)
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 407 with result code 1 closes this screen; other results go to super
        // and nothing more.
        if (requestCode == 407 && resultCode == 1) {
            finish()
        }
        MethodTrace.exit(66467)
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(66455)
        viewModel.deviceId = intent.getStringExtra("extra_device_id") ?: ""
        viewModel.channelId = intent.getIntExtra("extra_channel_id", -1)
        viewModel.subChannel = intent.getIntExtra("extra_list_type", -1)
        jumpFrom = intent.getIntExtra("extra_jump_from", 0)
        // refreshRobot runs after the ids are copied in; openDeviceDetail and openDeviceSettings
        // stay inert until viewModel.robot is non-null.
        viewModel.refreshRobot()
        MethodTrace.exit(66455)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(66460)
        setupButtons()
        setupPasswordInput()
        binding.textView1.setOnClickListener {
            openDeviceDetail()
        }
        MethodTrace.exit(66460)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(66593)
        // When recovery handles this launch, the method returns without calling super.onCreate.
        recovered = AppRecoveryUtils.recoverAndFinish(this)
        if (recovered) {
            MethodTrace.exit(66593)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(66593)
    }

    override fun onDestroy() {
        MethodTrace.enter(66597)
        // If restoreActivity returns true for the flag set in onCreate, super.onDestroy is
        // skipped.
        if (AppRecoveryUtils.restoreActivity(this, recovered)) {
            MethodTrace.exit(66597)
            return
        }
        super.onDestroy()
        MethodTrace.exit(66597)
    }

    override fun observeViewModel() {
        MethodTrace.enter(66531)
        super.observeViewModel()
        // Code 0 leads to settings or a success result, code 1 marks the field as wrong, code 2
        // opens the map or closes, depending on jumpFrom; any other code is ignored.
        viewModel.verifyResult.observe(this) {
            when (it) {
                0 -> {
                    when (jumpFrom) {
                        1 -> {
                            openDeviceSettings()
                        }
                        2 -> {
                            setPasswordValidateSuccessResult()
                            showToast(getString(StringIds.passwordValidateSuccess))
                            finish()
                        }
                    }
                }
                1 -> {
                    // Only the underline color changes; the typed text and the submit state stay
                    // as they were.
                    binding.combine.underLine.setBackgroundResource(ColorIds.underlineError)
                }
                2 -> {
                    when (jumpFrom) {
                        1 -> {
                            RobotMapHomeActivity.startForResult(
                                this,
                                viewModel.deviceId,
                                viewModel.channelId,
                                viewModel.subChannel
                            )
                        }
                        2 -> {
                            finish()
                        }
                    }
                }
                else -> {}
            }
        }

        // Status 0 shows the refresh dialog, 1 the multi-choice dialog, and 2 starts
        // resetPassword, whose outcome arrives through resetResult below.
        viewModel.getPwdLockStatus().observe(this) {
            when (it) {
                0 -> {
                    showRefreshDialog()
                }
                1 -> {
                    // 展示多选弹窗
                    showMultiChoiceDialog()
                }
                2 -> {
                    viewModel.resetPassword()
                }
                else -> {}
            }
        }
        // Only result 0 continues, reaching openDeviceSettings, the same place a successful verify
        // reaches when jumpFrom is 1.
        viewModel.resetResult.observe(this) {
            when (it) {
                0 -> {
                    openDeviceSettings()
                }
                else -> {}
            }
        }
        MethodTrace.exit(66531)
    }

    override fun createBinding(): ToggleRowBinding {
        MethodTrace.enter(66441)
        val create = ToggleRowBinding.inflate(layoutInflater)
        MethodTrace.exit(66441)
        return create
    }

    override fun createViewModel(): RobotPasswordViewModel {
        MethodTrace.enter(66442)
        // ViewModelProvider(this) scopes the view model to this activity, so it is retained across
        // configuration changes.
        val create =
            ViewModelProvider(this).get(RobotPasswordViewModel::class.java)
        MethodTrace.exit(66442)
        return create
    }

    /**
     * Refetches the remaining times, then, if the view model was locked, calls
     * updatePwdLockStatus(false) and clears locked so this unlock step runs once per lock.
     */
    override fun onRealTimeVideoChanged(devID: String) {
        MethodTrace.enter(66439)
        val viewModel = viewModel
        viewModel.fetchRemainTimes()
        if (viewModel.locked) {
            viewModel.updatePwdLockStatus(false)
            viewModel.locked = false
        }
        MethodTrace.exit(66439)
    }
}
