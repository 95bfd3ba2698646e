/*
 * Lets the user re-enter the password for one device channel and closes with result code 1 only
 * after the view model reports a successful check. The start method passes device id, list type,
 * channel id and channel name as extras, and initData copies them into the view model. initView
 * builds the screen and the password field. The field's validator caches its last sanity-check
 * result in mPwdResult, which onConfirmClick reads before asking the view model to validate. The
 * observer in startObserve turns validateStatus changes into a loading dialog, toasts and the
 * final result.
 */
package com.jaltatia.ipc.ui.deviceSetting

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.foundation.input.TPCommonEditText
import com.jaltatia.foundation.input.TPEditTextValidator
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.OptimizeStatus
import com.jaltatia.ipc.common.BaseVMActivity
import com.jaltatia.ipc.common.TPCommonEditTextCombine
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.ui.deposit.util.DepositHelper
import common.util.ui.DisplayUtils

class NVRDetectValidatePwdActivity :
    BaseVMActivity<NVRDetectValidatePwdViewModel>(false) {

    // Latest password sanity check result; a negative code blocks confirmation
    private var mPwdResult: TPEditTextValidator.SanityCheckResult? = null

    /**
     * Watches validateStatus for the life of the activity. OPTIMIZING shows a loading dialog.
     * SUCCESS and FAIL each show a toast and dismiss the dialog one second later. Any other status
     * is ignored.
     */
    override fun startObserve() {
        super.startObserve()
        mViewModel.validateStatus.observe(this, androidx.lifecycle.Observer {
            when (it) {
                OptimizeStatus.OPTIMIZING -> {
                    showLoading(getString(R.string.nvr_detect_on_validate))
                }
                OptimizeStatus.SUCCESS -> {
                    showImageToast(getString(R.string.nvr_detect_validate_success),
                        R.drawable.check_dark_nor)
                    // The one-second delay keeps the success toast visible before the screen
                    // closes. Result code 1 is what the caller of start receives in
                    // onActivityResult for request 2601.
                    Handler().postDelayed({
                        dismissLoading()
                        setResult(1)
                        finish()
                    }, 1000L)
                }
                OptimizeStatus.FAIL -> {
                    showImageToast(getString(R.string.nvr_detect_validate_fail),
                        R.drawable.close_page_dark_nor)
                    // On failure the screen stays open with the typed password, so the user can
                    // correct it and confirm again.
                    Handler().postDelayed({
                        dismissLoading()
                    }, 1000L)
                }
                else -> {
                }//Ignored
            }
        })

    }

    /**
     * Acts only if the deleted deposit's id equals the current device's cloudDeviceID and the list
     * type is 0. Otherwise the event is left to the base class alone.
     */
    override fun handleDepositDeleteEvent(deviceId: String?) {
        super.handleDepositDeleteEvent(deviceId)
        val devBean =
            AppSdk.devGetDeviceBeanById(mViewModel.deviceId, mViewModel.listType)
        if (TextUtils.equals(deviceId, devBean.cloudDeviceID) &&
            mViewModel.listType == 0
        ) {
            DepositHelper.onDepositDeviceDeleted(
                this,
                TAG
            )
        }
    }

    override fun initVM(): NVRDetectValidatePwdViewModel {
        return ViewModelProvider(this).get(NVRDetectValidatePwdViewModel::class.java)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_nvr_detect_revalidate_pwd
    }

    override fun initData() {
        // Any missing numeric extra becomes -1, and a missing channel name becomes null in the
        // view model.
        mViewModel.deviceId = intent.getLongExtra("extra_device_id", -1)
        mViewModel.listType = intent.getIntExtra("extra_list_type", -1)
        mViewModel.channelId = intent.getIntExtra("extra_channel_id", -1)
        mViewModel.channelName = intent.getStringExtra("extra_channel_name")
    }

    /**
     * Every close path goes through here, both cancel and success, so each one gets the same exit
     * animation. It pairs with the entry animation set in start.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.no_animation, R.anim.view_bottom_out)
    }

    override fun initView() {
        val atTitleBar = findViewById<TitleBar>(R.id.nvr_detect_revalidate_pwd_bar)
        atTitleBar.setLeftTextClick(getString(R.string.common_cancel), View.OnClickListener {
            finish()
        })
        atTitleBar.setLeftBackIcon(0, this)
        atTitleBar.setDividerVisibility(View.GONE)

        val guideTitleTv = findViewById<TextView>(R.id.nvr_detect_revalidate_pwd_guide_title_tv)
        guideTitleTv.text = getString(R.string.nvr_detect_revalidate_pwd_guide_title)
        guideTitleTv.setTextColor(ContextCompat.getColor(this, R.color.black_80))
        // The guide text is formatted with the channel name from initData, so initData must run
        // before initView.
        val guideContentTv = findViewById<EditText>(R.id.nvr_detect_revalidate_pwd_guide_content_tv)
        guideContentTv.text = Editable.Factory.getInstance().newEditable(
            getString(
                R.string.nvr_detect_revalidate_pwd_guide_content,
                mViewModel.channelName
            )
        )
        findViewById<TextView>(R.id.nvr_detect_revalidate_pwd_confirm_btn).setOnClickListener {
            onConfirmClick()
        }
        initPwdEdt()
    }

    /**
     * Sets up the password field so that the confirm button is enabled only while the field is
     * non-empty. The IME action confirms only when that button is enabled. Each sanity check the
     * field runs is cached for onConfirmClick.
     */
    private fun initPwdEdt() {
        with(
            findViewById<TPCommonEditTextCombine>(R.id.nvr_detect_revalidate_pwd_enter_edt)
        ) {
            setLeftAndRightIcons(
                R.drawable.common_pwd_nor,
                R.drawable.common_pwd_act,
                R.drawable.common_pwd_err,
                R.drawable.device_add_password_show_off
            )
            setPasswordHint(null, 0)
            setShowRealTimeErrorMsg(false)

            setValidator(object : TPEditTextValidator() {
                override fun sanityCheck(
                    required: TPCommonEditText,
                    content: String
                ): SanityCheckResult {
                    // The cloud check result is returned to the field and also stored in
                    // mPwdResult, so a later confirm can refuse input that failed the last check.
                    return getIPCAppContext().cloudSanityCheck(
                        content,
                        "devicePassword",
                        null,
                        "sanityCheckPassword"
                    ).also {
                        mPwdResult = it
                    }
                }
            })

            setEditorActionListener(object : TPCommonEditTextCombine.EditorActionListener {
                override fun onEditorAction4(view: TextView, i: Int, keyEvent: KeyEvent) {
                    val confirmBtn =
                        this@NVRDetectValidatePwdActivity.findViewById<TextView>(R.id.nvr_detect_revalidate_pwd_confirm_btn)
                    // A disabled button means the field is empty, so the action only hides the
                    // keyboard instead of submitting.
                    if (confirmBtn.isEnabled) {
                        onConfirmClick()
                    } else {
                        DisplayUtils.hideSoftInput(this@NVRDetectValidatePwdActivity)
                    }
                }
            })

            setTextChanger(object : TPCommonEditText.TextChanger {
                override fun afterTextChanged(editable: Editable?) {
                    val confirmBtn =
                        this@NVRDetectValidatePwdActivity.findViewById<TextView>(R.id.nvr_detect_revalidate_pwd_confirm_btn)
                    // Recomputed on every edit. For example, deleting the last character disables
                    // the button again.
                    confirmBtn.isEnabled = !TextUtils.isEmpty(editable)
                }
            })
            clearEditText.apply {
                isFocusable = true
                requestFocusFromTouch()
            }
            this@NVRDetectValidatePwdActivity.findViewById<TextView>(R.id.nvr_detect_revalidate_pwd_confirm_btn).apply {
                // The button starts disabled because the field starts empty and afterTextChanged
                // has not yet fired.
                isEnabled = false
            }
        }
    }

    private fun onConfirmClick() {
        DisplayUtils.hideSoftInputFromView(findViewById<TitleBar>(R.id.nvr_detect_revalidate_pwd_bar), this)
        mPwdResult.apply {
            // A negative errorCode from the last sanity check aborts the confirm. A null result,
            // meaning no check has run yet, lets validation go ahead.
            if (this != null && this.errorCode < 0) return
        }
        mViewModel.validatePassword(findViewById<TPCommonEditTextCombine>(R.id.nvr_detect_revalidate_pwd_enter_edt).text)
    }

    companion object {
        /**
         * Opens the screen for result with request code 2601 and slides it in from the bottom.
         */
        fun start(activity: Activity, devId: Long, listType: Int, channelId: Int, chnName: String) {
            val intent = Intent(activity, NVRDetectValidatePwdActivity::class.java)
            intent.putExtra("extra_device_id", devId)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra("extra_channel_name", chnName)
            activity.startActivityForResult(intent, 2601)
            activity.overridePendingTransition(R.anim.view_bottom_in, R.anim.no_animation)
        }

    }

}
