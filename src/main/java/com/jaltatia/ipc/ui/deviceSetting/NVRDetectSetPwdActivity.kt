/*
 * Collects a new password for one or more channels of a recorder device, submits it through the
 * view model and closes with a result code for the caller. The start helper packs the device id,
 * list type, channel ids, channel name and password type into extras, and initData copies them
 * into the view model. initView reads the type, channel name and channel list to choose the help
 * text, so initData must run before it. Each password check stores its result in mEtResult, and
 * that shared result drives the error title, input interception and whether confirming goes ahead.
 */
package com.jaltatia.ipc.ui.deviceSetting

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.foundation.input.TPCommonEditText
import com.jaltatia.foundation.input.TPCommonEditTextCombine
import com.jaltatia.foundation.input.TPEditTextValidator
import com.jaltatia.foundation.input.TPEditTextValidator.SanityCheckResult
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.OptimizeStatus
import com.jaltatia.ipc.bean.SetPwdType
import com.jaltatia.ipc.common.BaseVMActivity
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.ui.deposit.helper.DepositHelper
import app.common.util.DisplayUtils
import app.common.util.ViewUtils
import java.util.ArrayList

class NVRDetectSetPwdActivity : BaseVMActivity<NVRDetectSetPwdViewModel>(false) {

    companion object {
        /**
         * Opens this screen with request code 2602. The caller then receives 1 on success or
         * 260201 on any other outcome. The password type travels as its int value, which initView
         * compares against SET_ONE's value.
         */
        fun start(
            context: Activity,
            deviceId: Long,
            listType: Int,
            chnIDList: ArrayList<Int>,
            chnName: String,
            setPwdType: SetPwdType
        ) {
            val intent = Intent(context, NVRDetectSetPwdActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_list_type", listType)
            intent.putIntegerArrayListExtra("extra_channel_id", chnIDList)
            intent.putExtra("channel_name", chnName)
            intent.putExtra("set_pwd_type", setPwdType.value)
            context.startActivityForResult(intent, 2602)
        }
    }

    /**
     * Holds the latest sanity check result, written only by PwdSanityValidator. It stays null
     * until the first check, and onConfirmClick treats null as passing.
     */
    private var mEtResult: SanityCheckResult? = null

    override fun initVM(): NVRDetectSetPwdViewModel {
        return ViewModelProvider(this).get(NVRDetectSetPwdViewModel::class.java)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_device_add_password
    }

    override fun initView() {
        (findViewById<TitleBar>(R.id.device_add_pwd_title_bar)).apply {
            setDividerVisibility(View.GONE)
            setLeftBackIconClick {
                finish()
            }
        }
        (findViewById<TextView>(R.id.device_add_pwd_title_tv)).text =
            getString(R.string.nvr_detect_set_pwd_title)
        // SET_ONE shows the single channel's name. Every other type shows the number of channel
        // ids, so a list of three ids puts 3 into the help text.
        if (viewModel.setPwdType == SetPwdType.SET_ONE.value) {
            (findViewById<EditText>(R.id.device_add_pwd_help_tv)).text =
                Editable.Factory.getInstance()
                    .newEditable(
                        getString(
                            R.string.nvr_detect_set_one_pwd_help_text,
                            viewModel.channelName
                        )
                    )
        } else {
            (findViewById<EditText>(R.id.device_add_pwd_help_tv)).text =
                Editable.Factory.getInstance()
                    .newEditable(
                        getString(
                            R.string.nvr_detect_set_all_pwd_help_text,
                            viewModel.channelIdList.size
                        )
                    )
        }
        val combine = findViewById<TPCommonEditTextCombine>(R.id.device_add_pwd_et)
        // The cast requires the field's parent to be a LinearLayout. The 12 passed to setMargins
        // is in pixels, not dp.
        val params = combine.layoutParams as LinearLayout.LayoutParams
        //Set margin top of EditText
        params.setMargins(0, 12, 0, 0)

        //Hide the password limit item and the pass device item.
        ViewUtils.setVisibility(View.GONE, findViewById(R.id.device_add_pwd_limit_tv))
        ViewUtils.setVisibility(View.GONE, findViewById(R.id.device_add_pwd_pass_tv))
        initPwdEt()
    }

    private fun initPwdEt() {
        val combine = findViewById<TPCommonEditTextCombine>(R.id.device_add_pwd_et)
        combine.setLeftIconStates(
            R.drawable.common_pwd_nor,
            R.drawable.common_pwd_act,
            R.drawable.common_pwd_err,
            R.drawable.device_add_password_show_off
        )
        combine.setPasswordMode(null, R.string.nvr_detect_set_pwd_hint)
        combine.setEditorActionListener(PwdEditorActionListener(combine, this))
        // In state 2, the error title appears only when the last check returned -3 or -7. No other
        // code puts text in the title.
        combine.registerState({
            if (mEtResult?.errorCode == -3
                || mEtResult?.errorCode == -7
            ) {
                combine.showTitleError(mEtResult?.message, R.color.white)
            }
        }, 2)
        // Hands input filtering to PwdInterceptRule, which intercepts on the -2 and -4 check
        // codes.
        combine.setInterceptRules(PwdInterceptRule)
        combine.setValidator(PwdSanityValidator(combine, this))
        combine.setTextChanger(object : TPCommonEditText.TextChanger {
            override fun afterTextChanged(s: Editable?) {
                val btn = findViewById<TextView>(R.id.device_add_pwd_confirm_btn)
                // The button follows emptiness only, not the check result. A non-empty but failing
                // password can still be tapped, and onConfirmClick then blocks it.
                btn.isEnabled = !TextUtils.isEmpty(s)
            }
        })
        combine.getClearEditText().isFocusable = true
        combine.getClearEditText().requestFocusFromTouch()

        val btn = findViewById<TextView>(R.id.device_add_pwd_confirm_btn)
        // Starts disabled because the field is empty and no text change has fired yet.
        btn.isEnabled = false
    }

    override fun initData() {
        // The current view model values act as defaults when an extra is absent. The channel list
        // and name have no default, so a missing extra leaves them null.
        viewModel.deviceId = intent.getLongExtra("extra_device_id", viewModel.deviceId)
        viewModel.listType = intent.getIntExtra("extra_list_type", viewModel.listType)
        viewModel.channelIdList = intent.getIntegerArrayListExtra("extra_channel_id")
        viewModel.channelName = intent.getStringExtra("channel_name")
        viewModel.setPwdType = intent.getIntExtra("set_pwd_type", viewModel.setPwdType)
    }

    override fun startObserve() {
        super.startObserve()
        // OPTIMIZING shows the loading dialog. SUCCESS finishes with result 1, and every other
        // status finishes with 260201, so the screen closes whether the request succeeds or fails.
        viewModel.optimizeStatus.observe(this, Observer {
            when (it) {
                OptimizeStatus.OPTIMIZING -> {
                    showLoading("")
                }
                OptimizeStatus.SUCCESS -> {
                    dismissLoading()
                    setResult(1)
                    finish()
                }
                else -> {
                    dismissLoading()
                    setResult(260201)
                    finish()
                }
            }
        })
    }

    /**
     * Runs the deposit delete handling only when the deleted id matches this device's cloud id and
     * the list type is 0.
     */
    override fun handleDepositDeleteEvent(deviceId: String?) {
        super.handleDepositDeleteEvent(deviceId)
        val deviceBean = ipcAppContext.devGetDeviceBeanById(viewModel.deviceId, viewModel.listType)
        if (TextUtils.equals(deviceId, deviceBean.cloudDeviceID) && viewModel.listType == 0) {
            DepositHelper.handleDeleteEvent(this, BaseVMActivity.TAG)
        }
    }

    /**
     * Hides the keyboard first. It then returns without submitting when the last check has a
     * negative error code. A null result, or a code of zero or above, lets the password go to
     * every channel in channelIdList.
     */
    fun onConfirmClick() {
        DisplayUtils.hideSoftInput(findViewById(R.id.device_add_pwd_confirm_btn), this)
        mEtResult?.let {
            if (it.errorCode < 0) {
                return
            }
        }
        val pwd = findViewById<TPCommonEditTextCombine>(R.id.device_add_pwd_et).text
        viewModel.setDevicePassword(viewModel.channelIdList.toIntArray(), pwd)
    }

    /**
     * Matches by view identity, so only the confirm button reacts and any other view is ignored.
     */
    fun doClick(v: View) {
        when (v) {
            findViewById<TextView>(R.id.device_add_pwd_confirm_btn) -> {
                onConfirmClick()
            }
        }
    }

    private class PwdSanityValidator(
        private val combine: TPCommonEditTextCombine,
        private val activity: NVRDetectSetPwdActivity
    ) : TPEditTextValidator {
        /**
         * Besides returning the result, it stores it in the activity and updates the strength
         * indicator. The registered state callback and onConfirmClick later read that stored
         * value.
         */
        override fun validate(source: TPCommonEditText?, text: String?): SanityCheckResult? {
            activity.mEtResult =
                activity.ipcAppContext.cloudSanityCheck(text, "devicePassword", null, "sanityCheckPassword")
            activity.mEtResult?.let {
                this.combine.setPasswordSecurityView(it.errorCode)
            }
            return activity.mEtResult
        }
    }

    private class PwdEditorActionListener(
        private val combine: TPCommonEditTextCombine,
        private val activity: NVRDetectSetPwdActivity
    ) : TPCommonEditTextCombine.EditorActionListener {
        override fun onEditorAction(
            v: TextView?,
            actionId: Int,
            event: KeyEvent?
        ) {
            // The keyboard action submits only when the button is enabled, meaning the field is
            // non-empty. Otherwise it just hides the keyboard.
            if (activity.findViewById<TextView>(R.id.device_add_pwd_confirm_btn).isEnabled) {
                activity.onConfirmClick()
            } else {
                DisplayUtils.hideKeyboard(activity, combine.getClearEditText())
            }
        }
    }

    private object PwdInterceptRule : TPCommonEditText.InterceptRule {
        override fun shouldIntercept(sanityCheckResult: SanityCheckResult?): Boolean {
            // A null result is never intercepted, because the safe call then yields null, which
            // equals neither code.
            return sanityCheckResult?.errorCode == -2 ||
                    sanityCheckResult?.errorCode == -4
        }
    }
}
