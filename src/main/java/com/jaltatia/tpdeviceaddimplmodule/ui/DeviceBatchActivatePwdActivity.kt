/*
 * Collects and confirms one new password for activating a batch of discovered devices, then hands
 * the devices and password to the result-list screen. The device list and list type arrive as
 * intent extras and are stored on the view model, while both password fields validate and report
 * their results into two fields on the activity. submitPassword starts activation only when both
 * stored check results exist and are non-negative. The view model's load state then drives a
 * loading dialog, and on success the password is saved encrypted so it can be offered again
 * through the previous-password shortcut.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.log.TPLog
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils
import com.jaltatia.cloudrouter.util.EncryptAES
import com.jaltatia.storage.SPUtils
import com.jaltatia.tool.sanitycheck.SanityCheckResult
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif
import app.deviceadd.DeviceAddRepository
import com.jaltatia.ipc.R
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.util.TPViewUtils
import databinding.ActivityDeviceBatchActivatePwdBinding
import app.crypto.DeviceAddUtils as PreviousPwdHelper
import addcamera.BatchActivatePwdViewModel

/**
 * Also acts as the decor view's global layout listener, so the previous-password shortcut is
 * re-evaluated on every layout pass, including when the soft keyboard opens or closes.
 */
class DeviceBatchActivatePwdActivity : BaseVMActivity<BatchActivatePwdViewModel, ActivityDeviceBatchActivatePwdBinding>(false), ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Holds the latest result from the password field's validator; it stays null until that
     * validator has run once, and submitPassword refuses to proceed while it is null.
     */
    private var passwordCheckResult: SanityCheckResult? = null
    /**
     * Holds the latest confirmation check, written both by the confirmation field's validator and
     * by updateAffirmStatus when the first password changes.
     */
    private var affirmCheckResult: SanityCheckResult? = null
    /**
     * Filled from the view model's result-list LiveData and forwarded unchanged to the result
     * screen.
     */
    private val selectedPositions = ArrayList<Int>()
    private var hasPreviousPwd = false
    private var previousPwd = ""

    override fun createViewModel(): BatchActivatePwdViewModel {
        return ViewModelProvider(this).get(BatchActivatePwdViewModel::class.java)
    }

    override fun createBinding(): ActivityDeviceBatchActivatePwdBinding {
        return ActivityDeviceBatchActivatePwdBinding.inflate(layoutInflater)
    }

    override fun initData(bundle: Bundle?) {
        viewModel.apply {
            // A missing extra gives an empty list rather than null, and a missing list type
            // defaults to -1; the keys must match those written in launch.
            devices = intent.getParcelableArrayListExtra<DeviceBeanFromOnvif>("bundle_onvif_device_bean_list") ?: arrayListOf()
            selectedIndex = intent.getIntExtra("extra_list_type", -1)
            pwd = ""
        }
        // A null decrypt result falls back to an empty string, which leaves hasPreviousPwd false
        // so the shortcut is never shown.
        previousPwd = EncryptAES().decrypt(SPUtils.getString(this, "device_add_previous_pwd", "")) ?: ""
        hasPreviousPwd = previousPwd.isNotEmpty()
    }

    override fun initViews(bundle: Bundle?) {
        binding.titleBar.apply {
            updateDividerVisibility(View.GONE)
            updateLeftImage {
                finish()
            }
        }
        binding.statusText.text = getString(R.string.share_reinit_device_part)
        binding.secondLabel.text = getString(R.string.device_reset_a_new_pwd_for_delete_and_reset)
        TPViewUtils.setOnClickListenerTo(this, binding.firstLabel)
        initPasswordEdit()
        initAffirmEdit()
        initPreviousPwdView()
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.apply {
            getPwdVisibleLiveData().observe(this@DeviceBatchActivatePwdActivity) {
                binding.firstLabel.isEnabled = it
            }
            setLoadStateLiveData().observe(this@DeviceBatchActivatePwdActivity) {
                // State 0 shows the loading dialog and state 1 ends it; every other value is
                // ignored.
                when(it) {
                    0 -> showLoading(null)
                    1 -> {
                        dismissLoading()
                        // The password is persisted, encrypted, only after this success state, so
                        // it becomes the previous password offered on the next visit.
                        SPUtils.putString(this@DeviceBatchActivatePwdActivity, "device_add_previous_pwd", EncryptAES().encrypt(binding.deviceActivatePwdEt.text))
                        navigateToResultList()
                    }
                    else -> {}
                }
            }

            getResultListLiveData().observe(this@DeviceBatchActivatePwdActivity) {
                // Clearing before adding makes the list mirror the most recent emission instead of
                // accumulating earlier ones.
                selectedPositions.clear()
                selectedPositions.addAll(it)
            }
        }
    }

    private fun initAffirmEdit() {
        binding.deviceActivateNewPwdAffirmEdt.apply {
            setClearEdtForPasswordCommon(null, R.string.device_repeat_password_tip)
            registerStyleWithLineLeftHint(getString(R.string.device_affirm_pwd_label), true, R.drawable.ic_password_visible)
            setClearEdtForPasswordCommon(null, 0)
            setEditorActionListener { view, actionId, event ->
                if (binding.firstLabel.isEnabled) {
                    submitPassword()
                }
            }
            setValidator { regionTag, text ->
                affirmCheckResult = SanityCheckUtilImpl.sanityCheckNewAffirmPassword(text, binding.deviceActivatePwdEt.text)
                affirmCheckResult
            }
            setTextChanger {
                // Only enables the submit label once both fields contain text; whether they match
                // is still checked through affirmCheckResult in submitPassword.
                binding.firstLabel.isEnabled = binding.deviceActivatePwdEt.text.isNotEmpty() && binding.deviceActivateNewPwdAffirmEdt.text.isNotEmpty()
            }
        }
    }

    private fun initPreviousPwdView() {
        binding.deviceActivateUsePreviousPwdLayout.setOnClickListener(this)
        // Without this registration onGlobalLayout never runs and the shortcut layout keeps
        // whatever visibility the layout gave it.
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    private fun initPasswordEdit() {
        binding.deviceActivatePwdEt.apply {
            clearEditText.setHint(R.string.device_reset_enter_password_tip)
            registerStyleWithLineLeftHint(getString(R.string.device_eye_open_to_see_pwd), true, R.drawable.ic_password_visible)
            setClearEdtForPasswordCommon(null, 0)
            setEditorActionListener { view, actionId, event ->
                if (binding.firstLabel.isEnabled) {
                    submitPassword()
                } else {
                    SoftKeyboardUtils.hideSoftInput(this@DeviceBatchActivatePwdActivity, binding.deviceActivatePwdEt.clearEditText)
                }
                // The keyboard is hidden after every editor action, whichever branch ran.
                SoftKeyboardUtils.hideSoftInput(this@DeviceBatchActivatePwdActivity, binding.deviceActivatePwdEt.clearEditText)
            }
            registerState({
                passwordCheckResult?.let {
                    // An error view is shown only for a negative error code.
                    if (it.errorCode < 0) {
                        binding.deviceActivatePwdEt.setErrorView(passwordCheckResult?.errorMsg, R.color.color_red)
                    }
                }
            }, 2)
            clearEditText.setValidator { tag, text ->
                passwordCheckResult = SanityCheckUtilImpl.sanityCheckNewDevicePassword(text, 8, 64)
                TPLog.d(TAG, passwordCheckResult.toString())
                passwordCheckResult?.apply {
                    binding.deviceActivatePwdEt.setPasswordSecurityView(this.errorCode)
                }
                // Re-checks a non-empty confirmation against the new password, so a confirmation
                // that matched the old text is flagged once the first field changes.
                updateAffirmStatus()
                passwordCheckResult
            }
            setInterceptRules {
                (it?.errorCode == -2)
                        ||
                (it?.errorCode == -4)
            }
            setTextChanger {
                viewModel.apply {
                    // The submit label is enabled only when both fields are non-empty and equal;
                    // for example, "abc12345" in both gives true, while "abc12345" against
                    // "abc1234" gives false.
                    setPwdVisible(binding.deviceActivatePwdEt.text.isNotEmpty() && binding.deviceActivateNewPwdAffirmEdt.text.isNotEmpty() && TextUtils.equals(binding.deviceActivatePwdEt.text, binding.deviceActivateNewPwdAffirmEdt.text))
                    // The view model's password is kept in step with the first field on every
                    // change, and this is the value later passed to the result screen.
                    pwd = binding.deviceActivatePwdEt.text
                }
            }
        }
        // Focusing the first field and opening the keyboard at startup also triggers
        // onGlobalLayout, so the shortcut can appear right away.
        binding.deviceActivatePwdEt.clearEditText.requestFocus()
        SoftKeyboardUtils.showSoftInputForCurrentFocusedView(this, binding.deviceActivatePwdEt.clearEditText)
    }

    private fun navigateToResultList() {
        viewModel.apply {
            // Uses whatever selectedPositions holds at this point; if the result list has not
            // emitted yet, the list is empty.
            DeviceBatchActivateResultListActivity.launch(this@DeviceBatchActivatePwdActivity, selectedIndex, devices, selectedPositions, pwd)
        }
    }

    private fun submitPassword() {
        SoftKeyboardUtils.hideSoftInput(this, binding.deviceActivatePwdEt.clearEditText)
        binding.firstLabel.isFocusable = true
        // Moving focus onto the label takes it away from both password fields, which also hides
        // the previous-password shortcut on the next layout pass.
        binding.firstLabel.requestFocusFromTouch()
        // apply returns its receiver, so a null result reaches the elvis operator and returns,
        // while a negative code such as -1 returns from submitPassword through the labelled block.
        passwordCheckResult?.apply response@{
            if (this@response.errorCode < 0) {
                return
            }
        } ?: return
        affirmCheckResult?.apply response@{
            if (this@response.errorCode < 0) {
                return
            }

        } ?: return
        viewModel.activate()
    }

    private fun updateAffirmStatus() {
        if (binding.deviceActivateNewPwdAffirmEdt.text.isNotEmpty()) {
            affirmCheckResult = SanityCheckUtilImpl.sanityCheckNewAffirmPassword(binding.deviceActivateNewPwdAffirmEdt.text, binding.deviceActivatePwdEt.text)
            binding.deviceActivateNewPwdAffirmEdt.updateEditTextStatus(affirmCheckResult)
        }
    }


    override fun onClick(v: View) {
        if (v.id == R.id.login_pwd_login_tv) {
            submitPassword()
        } else if (v.id == R.id.device_activate_use_previous_pwd_layout) {
            // The 64 passed here is the same upper bound given to the password check in
            // initPasswordEdit.
            PreviousPwdHelper.fillPreviousPwd(
                this, 64, binding.deviceActivatePwdEt, binding.deviceActivateNewPwdAffirmEdt, previousPwd, binding.deviceActivateUsePreviousPwdLayout, this
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passes the tags collected in initRequestTags, which hold requestTag.
        DeviceAddRepository.onEventNames(getRequestTags())
    }

    override fun initRequestTags() {
        getRequestTags().add(requestTag)
    }

    // The previous-password shortcut is only shown while one of the password fields has focus.
    override fun onGlobalLayout() {
        // When no previous password is stored, this check always fails and the shortcut stays
        // hidden whatever has focus.
        if (hasPreviousPwd && (binding.deviceActivatePwdEt.hasFocus() || binding.deviceActivateNewPwdAffirmEdt.hasFocus())) {
            PreviousPwdHelper.adjustPreviousPwdLayout(this, binding.deviceActivateUsePreviousPwdLayout)
        } else {
            TPViewUtils.setVisibility(View.GONE, binding.deviceActivateUsePreviousPwdLayout)
        }
    }

    companion object {
        private val className = DeviceBatchActivatePwdActivity::class.java.simpleName
        /**
         * Evaluates to "DeviceBatchActivatePwdActivity_reqMutilActivate".
         */
        val requestTag = "${className}_reqMutilActivate"

        /**
         * The extra keys written here are the ones initData reads, so both places must change
         * together.
         */
        fun launch(activity: Activity, devices: ArrayList<DeviceBeanFromOnvif>, listType: Int) {
            val intent = Intent(activity, DeviceBatchActivatePwdActivity::class.java).apply {
                putExtra("extra_list_type", listType)
                putExtra("bundle_onvif_device_bean_list", devices)
            }
            activity.startActivity(intent)
        }
    }
}
