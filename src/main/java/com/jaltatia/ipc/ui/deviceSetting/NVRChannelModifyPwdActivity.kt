/*
 * Collects an old, new and confirmation password for one channel of a device and sends a
 * password-change request for that channel alone. initData resolves the device and channel from
 * the launch extras, and initView builds the three fields and the confirm button. Each field's
 * text changer re-enables the button, and each validator runs the app context's sanity check and
 * keeps its result in a field. Confirm, from the button or a keyboard action, checks those stored
 * results and sends a batch modify request. On success the screen returns result 1 and finishes.
 */
package com.jaltatia.ipc.ui.deviceSetting

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.jaltatia.foundation.input.TPCommonEditText
import com.jaltatia.foundation.input.TPEditTextValidator
import com.jaltatia.ipc.R
import com.jaltatia.ipc.app.IPCApplication
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.bean.ChannelBean
import com.jaltatia.ipc.bean.DeviceBean
import com.jaltatia.ipc.common.TPCommonEditTextCombine
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.common.request.RequestCallback
import com.jaltatia.ipc.common.request.RequestTask

import app.res.ViewIds
import lib.core.util.DisplayUtils
import lib.core.util.ViewUtils

class NVRChannelModifyPwdActivity : BaseSettingActivity() {

    /**
     * Channel resolved in initData; its isHasPwd flag decides whether the old-password field is
     * shown, which fields must be filled to enable confirm, and which branch onConfirmClicked
     * takes.
     */
    private lateinit var mChannelDevice: ChannelBean
    /**
     * Latest sanity-check result for the new password, written by that field's validator on every
     * validation and read later by its state listener and the confirm checks; it stays
     * uninitialized until the validator first runs, hence the isInitialized guards.
     */
    private lateinit var mNewResult: TPEditTextValidator.SanityCheckResult
    /**
     * Latest sanity-check result for the old password, written only by the old field's validator
     * and checked in passwordValidate.
     */
    private lateinit var mOldResult: TPEditTextValidator.SanityCheckResult
    /**
     * Device looked up from the intent extras; supplies deviceKey and the channel bean.
     */
    private lateinit var mDeviceBean: DeviceBean

    /**
     * Layout that holds every view looked up through ViewIds in this class.
     */
    @LayoutRes
    override fun getContentLayoutResID(): Int {
        return R.layout.activity_nvr_channel_modify_pwd
    }

    /**
     * The button starts disabled; only the three fields' text changers turn it back on, and its
     * clicks go to onClick.
     */
    private fun initBottomBtn() {
        val tvConfirm = findViewById<TextView>(ViewIds.bottom_confirm_btn)
        tvConfirm.setOnClickListener(this)
        tvConfirm.isEnabled = false
        tvConfirm.imeOptions = 6
    }


    /**
     * Title and body of the guide text are chosen by whether the channel already has a password.
     */
    private fun initGuideTv() {
        if (mChannelDevice.isHasPwd()) {
            ViewUtils.setText(findViewById(ViewIds.guide_content_tv) as TextView,
                    getString(R.string.nvr_channel_old_pwd_channel_tip))
            ViewUtils.setText(findViewById(ViewIds.guide_title_tv) as TextView,
                    getString(R.string.setting_fix_device_psw_for_new))
        } else {
            ViewUtils.setText(findViewById(ViewIds.guide_content_tv) as TextView,
                    getString(R.string.nvr_channel_new_pwd_channel_tip))
            ViewUtils.setText(findViewById(ViewIds.guide_title_tv) as TextView,
                    getString(R.string.setting_fix_device_pwd_for_old))
        }
    }

    /**
     * Confirmation field: on losing focus it shows an error when empty, or when its text differs
     * from the new field (new "abc1", confirm "abc" shows the mismatch hint). On regaining focus
     * it hides the hint and resets the underline colour.
     */
    private fun initNewAffirmPwdEdt() {
        val newAffirmPwdEdt = findViewById<TPCommonEditTextCombine>(ViewIds.new_pwd_affirm_edt)
        newAffirmPwdEdt.setPasswordHint(null, R.string.nvr_channel_new_pwd_affirm_again)
        newAffirmPwdEdt.setLeftTitleWithIcon(
                getString(R.string.nvr_channel_new_pwd_affirm), true, R.drawable.device_add_password_show_off)
        newAffirmPwdEdt.setPasswordHint(null, 0)

        // A keyboard action in this field submits through the same path as the confirm button.
        newAffirmPwdEdt.setEditorActionListener(object : TPCommonEditTextCombine.EditorActionListener {
            override fun onEditorAction(bubbleView: TextView, actionId: Int, event: KeyEvent) {
                onConfirmClicked()
            }
        })

        newAffirmPwdEdt.resetSanityCheck()
        newAffirmPwdEdt.setFocusChanger(object : TPCommonEditText.FocusChanger {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (!hasFocus){
                    if (newAffirmPwdEdt.text.isEmpty()) {
                        newAffirmPwdEdt.showErrorHint(getString(R.string.setting_input_new_password), R.color.white)
                    } else if (newAffirmPwdEdt.text.isNotEmpty() && newAffirmPwdEdt.text != findViewById<TPCommonEditTextCombine>(
                                    ViewIds.new_pwd_edt).text) {
                        newAffirmPwdEdt.showErrorHint(getString(R.string.nvr_channel_new_pwd_affirm_again_error),
                                R.color.white)
                    }
                } else {
                    ViewUtils.setVisibility(View.GONE, newAffirmPwdEdt.underHintTv)
                    newAffirmPwdEdt.underLine.setBackgroundResource(R.color.favorite_item_view_divider)
                }
            }
        })
        // Without an existing password only the new and confirm fields must be non-empty; with
        // one, the old field must be filled too. The new field's text changer applies the same
        // rule.
        newAffirmPwdEdt.setTextChanger(object : TPCommonEditText.TextChanger {
            override fun afterTextChanged(text: Editable) {
                if (!mChannelDevice.isHasPwd) {
                    findViewById<TextView>(ViewIds.bottom_confirm_btn).isEnabled =
                            findViewById<TPCommonEditTextCombine>(ViewIds.new_pwd_edt).text.length > 0
                                    && findViewById<TPCommonEditTextCombine>(ViewIds.new_pwd_affirm_edt).text.isNotEmpty()
                } else {
                    findViewById<TextView>(ViewIds.bottom_confirm_btn).isEnabled =
                            (findViewById<TPCommonEditTextCombine>(ViewIds.new_pwd_edt).text.length > 0
                                    && findViewById<TPCommonEditTextCombine>(ViewIds.old_pwd_edt).text.isNotEmpty()
                                    && findViewById<TPCommonEditTextCombine>(ViewIds.new_pwd_affirm_edt).text.isNotEmpty())
                }
            }
        })
    }

    /**
     * New-password field: every validation calls cloudSanityCheck, stores the result in
     * mNewResult, moves the confirm field's top margin and updates the strength view from the
     * returned code.
     */
    private fun initNewPwdEdt() {
        val newTpCommonEditTextCombine = findViewById<TPCommonEditTextCombine>(ViewIds.new_pwd_edt)
        newTpCommonEditTextCombine.setPasswordHint(null, R.string.nvr_channel_new_pwd_hint_tip)
        newTpCommonEditTextCombine.setLeftTitleWithIcon(
                getString(R.string.camera_display_new_pwd), true, R.drawable.device_add_password_show_off)
        newTpCommonEditTextCombine.setPasswordHint(null, 0)

        newTpCommonEditTextCombine.setEditorActionListener(object : TPCommonEditTextCombine.EditorActionListener {
            override fun onEditorAction(bubbleView: TextView, actionId: Int, event: KeyEvent) {
                onConfirmClicked()
            }
        })

        // The listener reads mNewResult, the value the validator stored, and shows an error with
        // title only for codes -3 and -7.
        newTpCommonEditTextCombine.addStateListener(object : TPCommonEditTextCombine.StateListener {
            override fun onStateChanged(result: TPEditTextValidator.SanityCheckResult) {
                if (mNewResult.errorCode == -3 || mNewResult.errorCode == -7) {
                    val tp = findViewById<TPCommonEditTextCombine>(ViewIds.new_pwd_edt)
                    tp.showErrorAndTitle(mNewResult.errorMsg, R.color.white)
                }
            }
        }, 2)
        newTpCommonEditTextCombine.setValidator(object : TPEditTextValidator {
            override fun validate(text: TPCommonEditText, str: String): TPEditTextValidator.SanityCheckResult {
                mNewResult = IPCApplication.INSTANCE.appContext.cloudSanityCheck(str, "devicePassword", "sanityCheckPassword")
                val tp = findViewById<TPCommonEditTextCombine>(ViewIds.new_pwd_affirm_edt)
                val params = tp.layoutParams as ConstraintLayout.LayoutParams
                // Strength levels 3..5 show the security view, so the affirm field needs no extra gap
                val topMarginDp = if (mNewResult.errorCode in 3..5) 0 else 8
                // Worked values: code 4 gives a 0 dp gap, while code 1 or -3 gives 8 dp, converted
                // to pixels for this activity.
                params.topMargin = DisplayUtils.dpToPx(topMarginDp, this@NVRChannelModifyPwdActivity)
                newTpCommonEditTextCombine.setPasswordSecurityView(mNewResult.errorCode)

                return mNewResult
            }
        })
        // Returns true only for a non-null result with code -2 or -4; null and every other code
        // return false.
        newTpCommonEditTextCombine.setInterceptRules(object : TPCommonEditText.InterceptRule {
            override fun shouldIntercept(result: TPEditTextValidator.SanityCheckResult?): Boolean {
                if (result != null && (result.errorCode == -2 || result.errorCode == -4)) {
                    return true
                }
                return false
            }
        })
        newTpCommonEditTextCombine.setTextChanger(object : TPCommonEditText.TextChanger {
            override fun afterTextChanged(text: Editable) {
                if (!mChannelDevice.isHasPwd) {
                    findViewById<TextView>(ViewIds.bottom_confirm_btn).isEnabled =
                            findViewById<TPCommonEditTextCombine>(ViewIds.new_pwd_edt).text.length > 0
                                    && findViewById<TPCommonEditTextCombine>(ViewIds.new_pwd_affirm_edt).text.isNotEmpty()
                } else {
                    findViewById<TextView>(ViewIds.bottom_confirm_btn).isEnabled =
                            (findViewById<TPCommonEditTextCombine>(ViewIds.new_pwd_edt).text.length > 0
                                    && findViewById<TPCommonEditTextCombine>(ViewIds.old_pwd_edt).text.isNotEmpty()
                                    && findViewById<TPCommonEditTextCombine>(ViewIds.new_pwd_affirm_edt).text.isNotEmpty())
                }
            }
        })
        // The keyboard action key on this field is set to move to the next field.
        newTpCommonEditTextCombine.setImeOptions(EditorInfo.IME_ACTION_NEXT)
    }

    /**
     * Old-password field: its validator only stores the sanity result, with no strength view or
     * margin change. It takes initial focus, and its keyboard action also submits.
     */
    private fun initOldPwdEdt() {
        val oldPwdEdt = findViewById<TPCommonEditTextCombine>(ViewIds.old_pwd_edt)
        oldPwdEdt.setPasswordHint(null, R.string.account_please_input_old_pwd)
        oldPwdEdt.setLeftTitleWithIcon(getString(R.string.camera_display_old_pwd), true, R.drawable.device_add_password_show_off)
        oldPwdEdt.setEditorActionListener(object : TPCommonEditTextCombine.EditorActionListener {
            override fun onEditorAction(bubbleView: TextView, actionId: Int, event: KeyEvent) {
                onConfirmClicked()
            }
        })
        oldPwdEdt.setValidator(object : TPEditTextValidator {
            override fun validate(text: TPCommonEditText, str: String): TPEditTextValidator.SanityCheckResult {
                mOldResult = IPCApplication.INSTANCE.appContext.cloudSanityCheck(str, "devicePassword", "sanityCheckPassword")
                return mOldResult
            }
        })
        // Always requires all three fields to be non-empty, because this field is only visible
        // when the channel already has a password.
        oldPwdEdt.setTextChanger(object : TPCommonEditText.TextChanger {
            override fun afterTextChanged(text: Editable) {
                findViewById<TextView>(ViewIds.bottom_confirm_btn).isEnabled =
                        findViewById<TPCommonEditTextCombine>(ViewIds.new_pwd_edt).text.length > 0
                                && findViewById<TPCommonEditTextCombine>(ViewIds.old_pwd_edt).text.isNotEmpty()
                                && findViewById<TPCommonEditTextCombine>(ViewIds.new_pwd_affirm_edt).text.isNotEmpty()
            }
        })
        oldPwdEdt.setShowRealTimeErrorMsg(false)
        oldPwdEdt.requestFocus()
        oldPwdEdt.setImeOptions(EditorInfo.IME_ACTION_NEXT)
    }

    /**
     * The back icon's click is routed to onClick, which calls onBackPressed.
     */
    private fun initTitleBar() {
        findViewById<TitleBar>(ViewIds.title_bar).setLeftBackIconClick(this)
        findViewById<TitleBar>(ViewIds.title_bar).setDividerVisibility(View.GONE)
    }

    /**
     * The soft keyboard is hidden before any check, so it closes even when nothing is sent.
     */
    private fun onConfirmClicked() {
        DisplayUtils.hideSoftInput(findViewById<TextView>(ViewIds.bottom_confirm_btn), this)
        if (!mChannelDevice.isHasPwd) {
            // A channel without a password has no old password to check, so once the new password
            // passes the sanity check (error code 0 or above) and both fields match, the request
            // goes out with an empty old password. In any other case nothing is sent.
            if (::mNewResult.isInitialized && mNewResult.errorCode >= 0 && findViewById<TPCommonEditTextCombine>(ViewIds.new_pwd_edt).text == findViewById<TPCommonEditTextCombine>(ViewIds.new_pwd_affirm_edt).text) {
                reqModifyPwd("", findViewById<TPCommonEditTextCombine>(ViewIds.new_pwd_edt).text)
            }
            return
        }
        // With an existing password, passwordValidate must pass before the old and new texts are
        // sent.
        if (passwordValidate()) {
            reqModifyPwd(findViewById<TPCommonEditTextCombine>(ViewIds.old_pwd_edt).text, findViewById<TPCommonEditTextCombine>(ViewIds.new_pwd_edt).text)
        }
    }

    /**
     * 输入密码校验
     */
    private fun passwordValidate(): Boolean {
        // All three conditions must hold: both sanity checks have a non-negative error code, and
        // the new and confirm texts are equal. Any negative code, or a field not yet checked,
        // blocks the request.
        if (!::mOldResult.isInitialized || mOldResult.errorCode < 0) {
            return false
        }

        if (!::mNewResult.isInitialized || mNewResult.errorCode < 0) {
            return false
        }

        if (findViewById<TPCommonEditTextCombine>(ViewIds.new_pwd_edt).text != findViewById<TPCommonEditTextCombine>(ViewIds.new_pwd_affirm_edt).text) {
            return false
        }
        return true
    }

    /**
     * Every extra defaults to -1 when absent. initView and the listeners read mChannelDevice,
     * which is set here from the device bean found by device id, list type and channel id.
     */
    override fun initData() {
        mIPCAppContext = IPCApplication.INSTANCE.appContext
        mListType = intent.getIntExtra("extra_list_type", -1)
        mDeviceID = intent.getLongExtra("extra_device_id", -1)
        mChannelID = intent.getIntExtra("extra_channel_id", -1)
        mDeviceBean = mIPCAppContext.devGetDeviceBeanById(mDeviceID, mListType, mChannelID)
        deviceKey = mDeviceBean.cloudDeviceID
        mChannelDevice = mDeviceBean.getChannelBeanByID(mChannelID)
    }

    /**
     * Fields are set up before the old field is hidden, so the old field keeps its listeners but
     * stays out of view when the channel has no password.
     */
    override fun initView() {
        initTitleBar()
        initGuideTv()
        initOldPwdEdt()
        initNewPwdEdt()
        initBottomBtn()
        initNewAffirmPwdEdt()
        if (!mChannelDevice.isHasPwd) {
            ViewUtils.setVisibility(View.GONE, findViewById<TPCommonEditTextCombine>(ViewIds.old_pwd_edt))
        }
    }

    /**
     * The confirm button uses the same path as the keyboard actions; the title bar's back icon
     * goes back.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.bottom_confirm_btn) {
            onConfirmClicked()
        } else if (id == R.id.title_bar_left_back_iv) {
            onBackPressed()
        }
    }

    /**
     * 同步密码
     */
    private fun reqSyncPwd(channelIDList: IntArray, oldPwd: String, newPwd: String) {
        // The task is prepared and given its callback before the request starts, and the command
        // id that devReqBatchModifyPwd returns is then bound with setRequestId. Note that the app
        // context call takes the new password before the old one.
        val reqTask = RequestTask()
        reqTask.prepare()
        reqTask.setCallback(object : RequestCallback {
            override fun onRequest(id: Int) {
                showLoading(null)
            }

            // Success hides loading, sets result 1 with an empty intent, shows a toast and closes
            // the screen.
            override fun onSuccess(baseEvent: BaseEvent) {
                dismissLoading()
                setResult(1, Intent())
                showToast(getString(R.string.nvr_channel_new_pwd_modify_success))
                finish()
            }

            // Error -71554 shows a hint under the old-password field instead of a toast; any other
            // failure shows the event's error message as a toast.
            override fun onFailure(baseEvent: BaseEvent) {
                dismissLoading()
                when (baseEvent.lparam) {
                    -71554 -> {
                        val tp = findViewById<TPCommonEditTextCombine>(ViewIds.old_pwd_edt)
                        tp.showErrorHint(getString(R.string.nvr_channel_password_error_tips), R.color.white)//原面密码错误
                    }
                    else -> showToast(baseEvent.errorMsg)
                }
            }
        })
        val cmd = mIPCAppContext.devReqBatchModifyPwd(mDeviceID, mListType, channelIDList, 0, newPwd, oldPwd)
        reqTask.setRequestId(cmd)
    }


    /**
     * Wraps the single channel into a one-element list, so channel 3 is sent as [3], reusing the
     * batch request for one channel.
     */
    private fun reqModifyPwd(oldPwd: String, newPwd: String) {
        reqSyncPwd(intArrayOf(mChannelID), oldPwd, newPwd)
    }

    companion object {

        /**
         * Stores loginType as the list type and settingMode as the channel id that initData reads
         * back. The activity is started through the fragment with request code 413, so that
         * fragment receives result 1 when the change succeeds.
         */
        @JvmStatic
        fun start(fragment: Fragment, context: Activity, deviceId: Long, loginType: Int, settingMode: Int) {
            val intent = Intent(context, NVRChannelModifyPwdActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_list_type", loginType)
            intent.putExtra("extra_channel_id", settingMode)
            fragment.startActivityForResult(intent, 413)
        }
    }
}
