/*
 * Shows the forgot-password help screen for a device being added, choosing its explanatory text
 * from the device's traits and making parts of that text tappable. Callers launch it through one
 * of three companion methods, which differ in whether a device id or a QR code is passed and
 * whether a result is awaited. In onCreate, readIntentExtras must run before initViews: it fills
 * the list type, entry source, device id and QR code, and builds the two ClickableSpans that
 * updateDescription later attaches. getDeviceInfo looks the device up from mQrCode and mListType
 * on each call, so the choice of text follows those two fields.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui

import android.net.Uri
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import app.devicehelper.AppRecoveryUtils
import app.crypto.DeviceAddUtils
import app.res.ColorRes
import app.deviceadd.DeviceAddRepository
import app.deviceadd.IdRes
import app.deviceadd.LayoutIds
import app.res.StringRes
import app.loadstate.LoadingStateHelper
import app.ui.binding5.DetailScreenBinding
import com.jaltatia.text.string.StringUtils
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog
import com.jaltatia.util.TPViewUtils
import addsource.DeviceAddSource
import com.alibaba.android.arouter.launcher.ARouter
import tracelog.MethodTrace

/**
 * Describe:重置设备提示页面
 */
class DeviceAddForgetPwdHelpActivity : CommonBaseActivity<DetailScreenBinding>() {

    /**
     * Set in onCreate from the recovery check; onDestroy hands it back to restoreActivity.
     */
    private var shouldFinish = false

    private var mListType = -1
    /**
     * -1 marks an absent extra; a device id of -1 skips the repository lookup in readIntentExtras.
     */
    private var mDeviceId = -1L
    /**
     * Kept when the entry-source extra is missing or is not a DeviceAddSource, since the as? cast
     * yields null and the let block is skipped.
     */
    private var mResetEnterType = DeviceAddSource.Qrcode
    private var mQrCode: String? = null // may null

    private var mDeviceManagerSpan: ClickableSpan? = null // my device
    private var mResetSpan: ClickableSpan? = null // go to reset

    companion object {
        /**
         * Passes a device id and uses startActivity, so no result comes back to the caller.
         */
        fun start(activity: Activity, listType: Int, resetEnterType: DeviceAddSource, deviceId: Long) {
            MethodTrace.enter(45212)
            val intent = Intent(activity, DeviceAddForgetPwdHelpActivity::class.java).apply {
                putExtra("extra_list_type", listType)
                putExtra("extra_reset_enter_type", resetEnterType)
                putExtra("extra_device_id", deviceId)
            }
            activity.startActivity(intent)
            MethodTrace.exit(45212)
        }

        /**
         * Passes the QR code instead of a device id and waits for a result with request code 2905.
         */
        @JvmStatic
        fun startWithQrCode(activity: Activity, listType: Int, resetEnterType: DeviceAddSource, qrCode: String) {
            MethodTrace.enter(45224)
            val intent = Intent(activity, DeviceAddForgetPwdHelpActivity::class.java).apply {
                putExtra("extra_list_type", listType)
                putExtra("extra_reset_enter_type", resetEnterType)
                putExtra("extra_device_add_dev_qrcode", qrCode)
            }
            activity.startActivityForResult(intent, 2905)
            MethodTrace.exit(45224)
        }

        /**
         * Sends neither id nor QR code, so readIntentExtras leaves mDeviceId at -1 and mQrCode
         * empty.
         */
        @JvmStatic
        fun startForResult(activity: Activity, listType: Int, resetEnterType: DeviceAddSource) {
            MethodTrace.enter(45201)
            val intent = Intent(activity, DeviceAddForgetPwdHelpActivity::class.java).apply {
                putExtra("extra_list_type", listType)
                putExtra("extra_reset_enter_type", resetEnterType)
            }
            activity.startActivityForResult(intent, 2905)
            MethodTrace.exit(45201)
        }
    }

    override fun initView() {}

    /**
     * A missing QR code becomes empty and, when a device id was given, is replaced by that
     * device's QR code if the repository has a non-empty one; a non-empty QR code from the intent
     * always wins over the repository one.
     */
    fun readIntentExtras() {
        MethodTrace.enter(45355)
        mListType = intent.getIntExtra("extra_list_type", -1)
        mDeviceId = intent.getLongExtra("extra_device_id", -1L)
        (intent.getSerializableExtra("extra_reset_enter_type") as? DeviceAddSource)?.let {
            mResetEnterType = it
        }
        mQrCode = intent.getStringExtra("extra_device_add_dev_qrcode") ?: ""
        if (mDeviceId != -1L) {
            val device = DeviceAddRepository.getDeviceForAdd(mDeviceId, mListType)
            if (TextUtils.isEmpty(mQrCode) && !TextUtils.isEmpty(device.getQRCode())) {
                mQrCode = device.getQRCode()
            }
        }

        // Opens the device manager page by its route path through ARouter.
        mDeviceManagerSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                MethodTrace.enter(45246)
                ARouter.getInstance().build("/ModuleMine/MineDeviceManagerActivity")
                    .navigation(this@DeviceAddForgetPwdHelpActivity)
                MethodTrace.exit(45246)
            }

            // Not calling super skips ClickableSpan's default link styling; only the underline is
            // turned off here.
            override fun updateDrawState(ds: TextPaint) {
                MethodTrace.enter(45249)
                ds.isUnderlineText = false
                MethodTrace.exit(45249)
            }
        }

        mResetSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                MethodTrace.enter(45274)
                // The fields are read at tap time, after readIntentExtras has filled them.
                DeviceResetActivity.start(this@DeviceAddForgetPwdHelpActivity, mListType, mResetEnterType, mDeviceId,
                    mQrCode ?: "")
                MethodTrace.exit(45274)
            }

            override fun updateDrawState(ds: TextPaint) {
                MethodTrace.enter(45278)
                ds.isUnderlineText = false
                MethodTrace.exit(45278)
            }
        }
        MethodTrace.exit(45355)
    }

    override fun createBinding(): DetailScreenBinding {
        MethodTrace.enter(45311)
        val viewBinding = DetailScreenBinding.inflate(layoutInflater)
        MethodTrace.exit(45311)
        return viewBinding
    }

    fun initViews() {
        MethodTrace.enter(45361)
        initTitleBar()
        updateDescription()
        MethodTrace.exit(45361)
    }

    fun initTitleBar() {
        MethodTrace.enter(45368)
        binding.titleBar.updateDividerVisibility(View.GONE)
        binding.titleBar.updateLeftImage {
            MethodTrace.enter(45699)
            finish()
            MethodTrace.exit(45699)
        }
        MethodTrace.exit(45368)
    }

    /**
     * Outside the NVR channel entry, an absent device counts as unsupported; for example type 4
     * returns true, while type 13 returns false unless the entry source is NVRAddChannel.
     */
    fun isSupportedDeviceType(): Boolean {
        MethodTrace.enter(45479)
        // NVR channel entry, or one of the device types 0, 4 and 1
        val supported = if (mResetEnterType != DeviceAddSource.NVRAddChannel) {
            getDeviceInfo()?.let {
                it.type == 0
                        || it.type == 4
                        || it.type == 1
            } ?: false
        } else true
        MethodTrace.exit(45479)
        return supported
    }

    fun getDeviceInfo(): LoadingStateHelper.DeviceInfo2? {
        MethodTrace.enter(45694)
        // Not cached: each caller triggers a fresh lookup keyed by the current mQrCode and
        // mListType.
        val deviceInfo = DeviceAddUtils.getDeviceBeanOrCurrent(mQrCode, mListType)
        MethodTrace.exit(45694)
        return deviceInfo
    }

    fun updateDescription() {
        MethodTrace.enter(45455)
        // Supported devices get the clickable remote-visit text in textOne; other devices lose
        // infoLayout and show the no-verify text in textThree instead.
        if (isSupportedDeviceType()) {
            with(binding.textOne) {
                // If the span were still null the text would be set to null, which is why
                // readIntentExtras must run before initViews.
                text = mDeviceManagerSpan?.let {
                    StringUtils.setClickString(
                        it,
                        StringRes.deviceadd_login_remote_visit_password,
                        StringRes.deviceadd_mine_account_my_device,
                        context,
                        ColorRes.colorTextPrimary,
                        null
                    )
                }
                // Without LinkMovementMethod the TextView would not deliver taps to the
                // ClickableSpan.
                movementMethod = LinkMovementMethod.getInstance()
            }
        } else {
            TPViewUtils.setVisibility(View.GONE, binding.infoLayout)
            TPViewUtils.setText(binding.textThree, getString(StringRes.deviceadd_forget_pwd_no_verify_use_device))
        }
        // A null device info makes every flag false, so the chain below falls through to the
        // generic text.
        val isPrimaryRouter = getDeviceInfo()?.isPrimaryRouter ?: false
        val subTypeSeven = getDeviceInfo()?.isSubtypeSeven ?: false
        val isBridge = getDeviceInfo()?.isBridgeMode ?: false
        // The first matching branch wins, so the order sets the priority: a primary router that is
        // also in bridge mode gets the multi-group text, and a type 13 device in bridge mode gets
        // the NVR text rather than the bridge one.
        val resId = if (isPrimaryRouter) {
            StringRes.deviceadd_forget_pwd_reset_apply_multi_groups
        } else if (getDeviceInfo()?.isTypeThreeSubTwo == true) {
            StringRes.deviceadd_forget_pwd_raync_device_instruction
        } else if (getDeviceInfo()?.isSubtypeEight == true) {
            // Within subtype eight, the exact variant gets the v2 lite-path text.
            if (getDeviceInfo()?.isSubtypeEightExact == true) {
                StringRes.deviceadd_forget_pwd_lite_path_v2
            } else {
                StringRes.deviceadd_forget_pwd_lite_path
            }
        } else if (getDeviceInfo()?.type == 13) {
            StringRes.deviceadd_forget_pwd_nvr_to_reset_password
        } else if (subTypeSeven || isBridge) {
            StringRes.deviceadd_forget_pwd_bridge_path
        } else if (getDeviceInfo()?.isKindTwentyTwo == true) {
            StringRes.deviceadd_forget_pwd_multi_sensor_path
        } else {
            StringRes.deviceadd_forget_pwd_what_to_do_v2
        }
        with(binding.textTwo) {
            // Built the same way as textOne, but with the text chosen above and with the span that
            // opens the reset screen.
            text = mResetSpan?.let {
                StringUtils.setClickString(it, resId, StringRes.deviceadd_mine_account_my_device, context,
                    ColorRes.colorTextPrimary, null)
            }
            movementMethod = LinkMovementMethod.getInstance()
        }
        binding.textFive.setOnClickListener {
            MethodTrace.enter(45703)
            showHelpDialog()
            MethodTrace.exit(45703)
        }
        MethodTrace.exit(45455)
    }

    fun showHelpDialog() {
        MethodTrace.enter(45466)
        // Captured by the button lambdas so each can dismiss the dialog.
        val mConnectServiceDialog = CustomLayoutDialog.init()
        mConnectServiceDialog
            .setLayoutId(LayoutIds.deviceadd_forget_pwd_please_call_layout)
            .setConvertViewHolder { holder, _ ->
                MethodTrace.enter(45725)
                with(holder) {
                    setOnClickListener(IdRes.deviceadd_dialog_confirm_tv) {
                        MethodTrace.enter(45709)
                        mConnectServiceDialog.dismiss()
                        // ACTION_DIAL opens the dialer with the number filled in rather than
                        // placing the call.
                        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(getString(StringRes.deviceadd_doorbell_contact_service_number))))
                        MethodTrace.exit(45709)
                    }
                    setOnClickListener(IdRes.deviceadd_dialog_cancel_tv) {
                        MethodTrace.enter(45712)
                        mConnectServiceDialog.dismiss()
                        MethodTrace.exit(45712)
                    }
                }
                MethodTrace.exit(45725)
            }
            .setDimAmount(0.3f)
            .setShowBottom(true)
            .show(supportFragmentManager)
        MethodTrace.exit(45466)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(45309)
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 1 from request 2906 is passed up as result 1 and this screen finishes, so a
        // caller that used startWithQrCode or startForResult receives it under request code 2905.
        if (requestCode == 2906) {
            if (resultCode == 1) {
                setResult(1, Intent())
                finish()
            }
        }
        MethodTrace.exit(45309)
    }

   override fun onCreate(savedInstanceState: Bundle?) {
       MethodTrace.enter(45321)
       // skip the setup when the activity guard intercepts this launch
       shouldFinish = AppRecoveryUtils.recoverAndFinish(this)
       if (shouldFinish) {
           MethodTrace.exit(45321)
           return
       }
       // Reached only when the launch was not intercepted.
       super.onCreate(savedInstanceState)
       setContentView(binding.root)
        readIntentExtras()
        initViews()
       MethodTrace.exit(45321)
   }

   override fun onDestroy() {
       MethodTrace.enter(45747)
       // A true return skips the base onDestroy.
       if (AppRecoveryUtils.restoreActivity(this, shouldFinish)) {
           MethodTrace.exit(45747)
           return
       }
       super.onDestroy()
       MethodTrace.exit(45747)
   }

}
