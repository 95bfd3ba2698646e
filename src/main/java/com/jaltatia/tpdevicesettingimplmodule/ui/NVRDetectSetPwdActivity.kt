/*
 * Collects a new password, entered twice, for one or more NVR channels and submits it through the
 * view model. The caller starts it with launch(); initData copies the intent extras into the view
 * model before initViews uses them to build the tip text and the two password fields. Each field's
 * validator stores its SanityCheckResult in a field. confirmPassword submits only when both stored
 * results are non-null with a non-negative errorCode. The optimizeStatus observer then shows a
 * loading state and finishes with a result code.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import app.res.ColorRes
import app.res.ResourceIds
import app.res.ServiceLocator
import app.res.StringRes
import app.devicehelper.AppRecoveryUtils
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils
import com.jaltatia.tool.sanitycheck.SanityCheckResult
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl
import com.jaltatia.tpdevicesettingimplmodule.bean.OptimizeStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.SetPwdType
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.util.TPViewUtils
import devicesetting.DeviceSettingApi2
import devicesetting.DeviceSettingManagerImpl
import devicesetting.adapter.NvrDetectSetPwdViewModel
import tracelog.MethodTrace
import ui.binding2.EditFormBinding2
import java.util.ArrayList

/**
 * The boolean passed to the base activity is fixed at false; initData, initViews and
 * observeViewModel are overrides that the base class drives.
 */
class NVRDetectSetPwdActivity : BaseVMActivity<NvrDetectSetPwdViewModel, EditFormBinding2>(false) {
    companion object {
        /**
         * Starts the screen for a result with request code 2902. setPwdType is sent as its int
         * value, so initData reads it back with getIntExtra.
         */
        fun launch(
            activity: Activity,
            deviceID: String,
            listType: Int,
            chnIDList: ArrayList<Int>,
            chnName: String,
            setPwdType: SetPwdType
        ) {
            MethodTrace.enter(98612)
            val intent = Intent(activity, NVRDetectSetPwdActivity::class.java)
            intent.putExtra("extra_device_id", deviceID)
            intent.putExtra("extra_list_type", listType)
            intent.putIntegerArrayListExtra("extra_channel_id", chnIDList)
            intent.putExtra("channel_name", chnName)
            intent.putExtra("set_pwd_type", setPwdType.value)
            activity.startActivityForResult(intent, 2902)
            MethodTrace.exit(98612)
        }
    }

    // 是否有拦截
    private var intercepted = false

    /**
     * Used only by onDeviceChanged to look up the current device setting.
     */
    private var deviceManager: DeviceSettingApi2 = DeviceSettingManagerImpl
    /**
     * Set by the first field's validator. It stays null until that validator runs, and
     * confirmPassword refuses to submit while it is null.
     */
    private var passwordResult: SanityCheckResult? = null
    /**
     * Set by the confirmation field's validator and by updateAffirmStatus, so it follows edits
     * made in either field.
     */
    private var affirmPasswordResult: SanityCheckResult? = null


    override fun createBinding(): EditFormBinding2 {
        MethodTrace.enter(98637)
        val inflateBinding = inflateBinding()
        MethodTrace.exit(98637)
        return inflateBinding
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(98617)
        val viewModel = this.viewModel
        viewModel.deviceId = intent.getStringExtra("extra_device_id") ?: ""
        // If the extra is missing, the view model's current value is kept as the default.
        viewModel.channelId =
            intent.getIntExtra("extra_list_type", viewModel.channelId)
        viewModel.selectedChannels = intent.getIntegerArrayListExtra("extra_channel_id") ?: arrayListOf()
        viewModel.channelName = intent.getStringExtra("channel_name") ?: ""
        // Read as an int and compared later with SetPwdType.SET_ONE.value.
        viewModel.setPwdType =
            intent.getIntExtra("set_pwd_type", viewModel.setPwdType)
        MethodTrace.exit(98617)
    }

    override fun createViewModel(): NvrDetectSetPwdViewModel {
        MethodTrace.enter(98638)
        val viewModel = createViewModel51()
        MethodTrace.exit(98638)
        return viewModel
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(98618)
        val viewModel = this.viewModel
        val binding = this.binding
        binding.titleBar.apply {
            updateDividerVisibility(View.GONE)
            updateLeftImage {
                finish()
            }
        }

        // The title is set on textView4, not on the title bar.
        binding.textView4.text = getString(StringRes.setPwdTitle)


        // 说明语
        if (viewModel.setPwdType == SetPwdType.SET_ONE.value) {
            // In single mode the tip names the channel. Otherwise it shows the count of selected
            // channels, for example 3 for a list of three IDs.
            binding.textView2.text =
                getString(StringRes.setPwdTipSingle, viewModel.channelName)
        } else {
            binding.textView2.text =
                getString(StringRes.setPwdTipMultiple, viewModel.selectedChannels.size)
        }
        (binding.editText1.layoutParams as? LinearLayout.LayoutParams)?.apply {
            // setMargins takes pixels, so the top gap is 12 px, not 12 dp.
            this.setMargins(0, 12, 0, 0)
        }
        TPViewUtils.setVisibility(
            View.GONE,
            binding.textView3
        )

        // initPasswordEdit runs first because it wires the confirm button's click and sets the
        // button's initial disabled state.
        initPasswordEdit()
        initNewPasswordEdit()
        MethodTrace.exit(98618)
    }

    override fun observeViewModel() {
        MethodTrace.enter(98624)
        super.observeViewModel()
        // Any status other than OPTIMIZING or SUCCESS, including null, finishes with result code
        // 260201. SUCCESS finishes with result code 1.
        viewModel.optimizeStatus.observe(this) {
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

        }
        MethodTrace.exit(98624)
    }

    /**
     * Queries the device setting for each selected channel on every call, and it is called from
     * the first field's validator on each validation. In SET_ONE mode only selectedChannels[0] is
     * checked, so the list must not be empty. In multiple mode it stops at the first channel that
     * is not supported, and an empty list returns true.
     */
    fun allChannelsSupportActivate(): Boolean {
        MethodTrace.enter(98622)
        val viewModel = this.viewModel
        var supportActivate = false
        if (viewModel.setPwdType == SetPwdType.SET_ONE.value) {
            supportActivate = DeviceSettingManagerImpl.getDeviceSettingByName(
                viewModel.deviceId,
                viewModel.selectedChannels[0],
                viewModel.channelId
            ).isSupportActivate()
            MethodTrace.exit(98622)
            return supportActivate
        } else {
            for (chnId in viewModel.selectedChannels) {
                supportActivate =
                    DeviceSettingManagerImpl.getDeviceSettingByName(
                        viewModel.deviceId,
                        chnId,
                        viewModel.channelId
                    ).isSupportActivate()
                if (!supportActivate) {
                    MethodTrace.exit(98622)
                    return false
                }
            }
        }
        MethodTrace.exit(98622)
        return true
    }

    fun initNewPasswordEdit() {
        MethodTrace.enter(98620)
        val binding = this.binding
        binding.editText2.apply {
            setClearEdtForPasswordCommon(null, StringRes.affirmPasswordHint)
            registerStyleWithLineLeftHint(getString(StringRes.passwordLeftHint), true, ResourceIds.passwordLineStyle)
            setClearEdtForPasswordCommon(null, 0)

            // The keyboard action submits only while the confirm button is enabled. When the
            // button is disabled, this field does nothing, unlike the first field.
            setEditorActionListener { v, actionId, event ->
                if (binding.textView1.isEnabled) {
                    confirmPassword()
                }
            }

            // Checks this field's text against the current text of the first field and caches the
            // result for confirmPassword.
            setValidator { name, str ->
                affirmPasswordResult = SanityCheckUtilImpl.sanityCheckNewAffirmPassword(
                    str,
                    binding.editText1.getText()
                )
                affirmPasswordResult
            }
            // Runs on each change of this field, so editing either field refreshes the button.
            setTextChanger { name ->
                binding.textView1.isEnabled =
                    binding.editText1.getText().isNotEmpty() && binding.editText2.getText()
                        .isNotEmpty() && TextUtils.equals(
                        binding.editText1.getText(),
                        binding.editText2.getText()
                    )
            }
        }
        MethodTrace.exit(98620)
    }

    fun initPasswordEdit() {
        MethodTrace.enter(98619)
        val binding = this.binding
        binding.textView1.setOnClickListener {
            confirmPassword()
        }

        binding.editText1.apply {
            registerStyleWithLineLeftHint(getString(StringRes.passwordLeftHint), true, ResourceIds.passwordLineStyle)
            // The hint matches the length limit that the validator applies below.
            if (allChannelsSupportActivate()) {
                setClearEdtForPasswordCommon(null, StringRes.newPasswordHintLong)
            } else {
                setClearEdtForPasswordCommon(null, StringRes.newPasswordHintShort)
            }

            setEditorActionListener { v, actionId, event ->
                if (binding.textView1.isEnabled) {
                    confirmPassword()
                } else {
                    // When the action cannot submit, it only hides the soft keyboard.
                    SoftKeyboardUtils.hideSoftInput(this@NVRDetectSetPwdActivity, getClearEditText())
                }

            }

            // Shows the cached error message under the field when the last validation returned a
            // negative errorCode.
            registerState({ name ->
                val result = passwordResult
                if (result != null && result.errorCode < 0) {
                    binding.editText1.setErrorView(passwordResult?.errorMsg, ColorRes.errorTextColor)
                }
            }, 2)
            // Matches only errorCode -2 or -4. A null rule gives false.
            setInterceptRules { rule ->
                rule?.errorCode == -2 || rule?.errorCode == -4
            }

            // The upper bound depends on channel support: 8 to 64 when every channel supports
            // activation, otherwise 8 to 32. For example, a 40-character password is checked
            // against a maximum of 64 or of 32.
            setValidator { name, str ->
                passwordResult = if (allChannelsSupportActivate()) {
                    SanityCheckUtilImpl.sanityCheckNewDevicePassword(str, 8, 64)
                } else {
                    SanityCheckUtilImpl.sanityCheckNewDevicePassword(str, 8, 32)
                }
                passwordResult?.let { setPasswordSecurityView(it.errorCode) }
                // Re-checks the confirmation whenever the first password changes, so a
                // confirmation that matched before is re-flagged once the first field changes.
                updateAffirmStatus()
                passwordResult
            }

            // The confirm button is enabled only when both fields are non-empty and hold the same
            // text; the confirmation field's own text listener applies the same rule.
            setTextChanger { name ->
                binding.textView1.isEnabled =
                    binding.editText1.getText().isNotEmpty() && binding.editText2.getText()
                        .isNotEmpty() && TextUtils.equals(
                        binding.editText1.getText(),
                        binding.editText2.getText()
                    )
            }
            // Puts focus on the first field so typing can start right away.
            getClearEditText().isFocusable = true
            getClearEditText().requestFocusFromTouch()
        }

        // The button starts disabled. The text listeners enable it only when the two fields are
        // non-empty and equal.
        binding.textView1.isEnabled = false
        MethodTrace.exit(98619)
    }

    fun inflateBinding(): EditFormBinding2 {
        MethodTrace.enter(98615)
        val inflateDetached = EditFormBinding2.inflate(layoutInflater)
        MethodTrace.exit(98615)
        return inflateDetached
    }

    fun createViewModel51(): NvrDetectSetPwdViewModel {
        MethodTrace.enter(98616)
        val viewModel = ViewModelProvider(this).get(NvrDetectSetPwdViewModel::class.java)
        MethodTrace.exit(98616)
        return viewModel
    }

    fun confirmPassword() {
        MethodTrace.enter(98623)
        val binding = this.binding
        // Hides the keyboard and clears focus before validation, even when the submit is then
        // rejected.
        SoftKeyboardUtils.hideKeyBoardAndFocusAfterConfirm(
            binding.textView1,
            this@NVRDetectSetPwdActivity
        )
        val pwdResult = passwordResult
        // Reuses the cached results and does not validate again here. A field whose validator has
        // never run blocks the submit.
        if (pwdResult == null || pwdResult.errorCode < 0) {
            MethodTrace.exit(98623)
            return
        }

        val affirmResult = affirmPasswordResult
        if (affirmResult == null || affirmResult.errorCode < 0) {
            MethodTrace.exit(98623)
            return
        }

        val viewModel = this.viewModel

        // The view model takes the channel IDs as an IntArray and receives the password text from
        // the first field.
        val list = viewModel.selectedChannels.toIntArray()
        val pwd = binding.editText1.getText()
        viewModel.confirmSetPassword(list, pwd)
        MethodTrace.exit(98623)
    }

    fun updateAffirmStatus() {
        MethodTrace.enter(98621)
        val binding = this.binding
        // An empty confirmation field is skipped, so it is not flagged while the user is still
        // filling in the first field.
        if (binding.editText2.getText().isNotEmpty()) {
            affirmPasswordResult = SanityCheckUtilImpl.sanityCheckNewAffirmPassword(
                binding.editText2.getText(),
                binding.editText1.getText()
            )
            binding.editText2.updateEditTextStatus(affirmPasswordResult)
        }
        MethodTrace.exit(98621)
    }

    /**
     * When recoverAndFinish returns true, super.onCreate is skipped on purpose, which is why the
     * lint check is suppressed.
     */
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(98640)
        intercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (intercepted) {
            MethodTrace.exit(98640)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(98640)
    }

    override fun onDestroy() {
        MethodTrace.enter(98641)
        // The intercepted flag from onCreate tells restoreActivity whether creation was cut short.
        // If restoreActivity returns true, super.onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this, intercepted)) {
            MethodTrace.exit(98641)
            return
        }
        super.onDestroy()
        MethodTrace.exit(98641)
    }

    override fun onDeviceChanged(deviceId: String) {
        MethodTrace.enter(98625)
        super.onDeviceChanged(deviceId)
        val viewModel = this.viewModel
        // Compares the changed ID with the cloudDeviceID of the current setting. If no setting is
        // found, the safe call gives null and the IDs do not match.
        if (TextUtils.equals(
                deviceId,
                deviceManager.findDeviceSetting(
                    viewModel.deviceId,
                    viewModel.channelId
                )
                    ?.cloudDeviceID
            )
        ) {
            // The deposit page opens only when channelId is 0.
            if (viewModel.channelId == 0) {
                ServiceLocator.getDepositService().openDepositPage(this, getClassName())
            }
        }
        MethodTrace.exit(98625)
    }
}
