/*
 * Activity where the user enters a password when adding a camera to an NVR, reusing the device-add
 * password layout with two of its hint views hidden. initView fills the title bar and texts, then
 * configures the password field. The field's validator runs a cloud sanity check on each input and
 * stores the result in sanityCheckResult, which the state callback reads to show a title error. A
 * text-change listener reports to the view model whether the field is non-empty, and the confirm
 * button's enabled state follows the view model's LiveData.
 */
package com.jaltatia.ipc.ui.deviceSetting

import android.text.Editable
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.foundation.input.TPCommonEditText
import com.jaltatia.foundation.input.TPCommonEditTextCombine
import com.jaltatia.foundation.input.TPEditTextValidator
import com.jaltatia.ipc.R
import com.jaltatia.ipc.common.BaseVMActivity
import com.jaltatia.ipc.common.TitleBar
import com.foundation.util.DisplayUtils
import com.foundation.util.Logger

class NVRAddCameraSetPwdActivity : BaseVMActivity<NVRAddCameraSetPwdViewModel>(false) {
    override fun getLayoutResId(): Int {
        return R.layout.activity_device_add_password
    }

    override fun initVM(): NVRAddCameraSetPwdViewModel {
        return ViewModelProvider(this).get(NVRAddCameraSetPwdViewModel::class.java)
    }

    override fun initData() {}

    override fun initView() {
        findViewById<TitleBar>(R.id.device_add_pwd_title_bar).let {
            it.setDividerVisibility(View.GONE)
            it.setLeftBackIconClick(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            })
        }

        findViewById<TextView>(R.id.device_add_pwd_title_tv).let {
            it.text = getString(R.string.nvr_add_camera_set_pwd_title_text)
        }

        // The help text goes into an EditText, so the string is wrapped as an Editable.
        findViewById<EditText>(R.id.device_add_pwd_help_tv).let {
            it.text = Editable.Factory.getInstance().newEditable(getString(R.string.nvr_add_camera_set_pwd_help_text))
        }

        // The limit and pass hint views are hidden on this screen.
        findViewById<EditText>(R.id.device_add_pwd_limit_tv).let {
            it.visibility = View.GONE
        }

        findViewById<TextView>(R.id.device_add_pwd_pass_tv).let {
            it.visibility = View.GONE
        }

        setupPasswordInput()
    }

    override fun startObserve() {
        super.startObserve()

        // Observed with the activity as owner; the value comes from updateConfirmEnable in
        // afterTextChanged below.
        viewModel.getConfirmEnable().observe(this, Observer {
            findViewById<TextView>(R.id.device_add_pwd_confirm_btn).let { button ->
                button.isEnabled = it
            }
        })
    }

    private fun setupPasswordInput() {
        findViewById<TPCommonEditTextCombine>(R.id.device_add_pwd_et).let {
            it.clearEditText.setHint(R.string.nvr_add_camera_set_pwd_hint)
            it.setLeftIconStates(
                R.drawable.common_pwd_nor,
                R.drawable.common_pwd_act,
                R.drawable.common_pwd_err,
                R.drawable.device_add_password_show_off
            )
            it.setPasswordMode(null, 0)

            it.setEditorActionListener(object : TPCommonEditTextCombine.EditorActionListener {
                override fun onEditorAction3(v: TextView?, actionId: Int, event: KeyEvent?) {
                    // On the IME action, focus moves to the separate focus field and the keyboard
                    // is hidden, which ends editing.
                    findViewById<EditText>(R.id.device_add_pwd_focus_et).let { focusEt ->
                        focusEt.requestFocus()
                        val commonEditTextCombine = findViewById<TPCommonEditTextCombine>(R.id.device_add_pwd_et)
                        DisplayUtils.hideSoftInput(this@NVRAddCameraSetPwdActivity, commonEditTextCombine.clearEditText)
                    }
                }
            })

            //处理密码非法
            it.registerState(object : TPCommonEditTextCombine.StateCallback {
                // Uses the sanityCheckResult field set by validate below. Only error codes -3 and
                // -7 put the error tip into the title, in white.
                override fun onStateChanged(state: TPEditTextValidator.SanityCheckResult?) {
                    //tip: 针对 -3 & -7 专门进行提醒
                    if ((sanityCheckResult?.error == -3)
                        || (sanityCheckResult?.error == -7)
                    ) {
                        val ipcDeviceSettingPswSetInput = findViewById<TPCommonEditTextCombine>(
                            R.id.device_add_pwd_et
                        )
                        ipcDeviceSettingPswSetInput.showTitleError(
                            sanityCheckResult?.errorTip,
                            R.color.white
                        )
                    }

                }
            }, 2)

            //获取结果
            it.clearEditText.setValidator(object : TPEditTextValidator() {
                override fun validate(view: TPCommonEditText?, content: String?): TPEditTextValidator.SanityCheckResult? {
                    // Each validation calls cloudSanityCheck with the keys "cloudPassword" and
                    // "register". The result is kept in the field for the state callback, and its
                    // error code drives the password security view.
                    sanityCheckResult = appContext.cloudSanityCheck(
                        content,
                        "cloudPassword",
                        "register"
                    )
                    Logger.log(className, sanityCheckResult.toString())
                    sanityCheckResult?.let { result ->
                        findViewById<TPCommonEditTextCombine>(R.id.device_add_pwd_et).setPasswordSecurityView(result.error)
                    }
                    // Returns the same object stored in the field. In the intercept rule set next,
                    // && binds tighter than ||, so each null check guards its own comparison
                    // against -2 or -4.
                    return sanityCheckResult
                }
            })

            //输入拦截规则：-2 或 -4 时拦截
            it.setInterceptRules(TPCommonEditText.InterceptRule {
                (it != null) && (it.error == -2) || (it != null) && (it.error == -4)
            })

            //获得内容改变，做相关操作
            it.setTextChanger(object : TPCommonEditText.TextChanger {
                override fun afterTextChanged(s: Editable?) {
                    // Here `it` is the combine view from the enclosing let, not the Editable s.
                    // Confirm is enabled whenever the view's text is non-empty.
                    viewModel.updateConfirmEnable(!it.text.isEmpty())
                }
            })

            // Focuses the field and opens the keyboard once the screen is built.
            it.clearEditText.requestFocus()
            val combine = findViewById<TPCommonEditTextCombine>(R.id.device_add_pwd_et)
            DisplayUtils.showSoftInput(this@NVRAddCameraSetPwdActivity, combine.clearEditText)
        }

    }

    /**
     * Written by validate and read by the state callback; it is null until the first validation.
     */
    private var sanityCheckResult: TPEditTextValidator.SanityCheckResult? = null

    companion object {
        /**
         * Used as the log tag in validate.
         */
        val className = NVRAddCameraSetPwdActivity::class.java.simpleName
    }
}
