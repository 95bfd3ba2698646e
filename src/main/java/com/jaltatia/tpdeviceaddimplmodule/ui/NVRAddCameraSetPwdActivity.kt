/*
 * Collects a new password for the cameras picked for a recorder, checks it against a confirmation
 * entry, and then either adds a camera directly, hands the password on to NVRAddCameraActivity, or
 * sends a password change and returns the added channels to the caller. initData reads the intent
 * into the view model, selectedCameras and the pwd-again flag. The hint and length limit set up in
 * initViews depend on those values, so that data must be loaded first. Each field's validator
 * stores its SanityCheckResult in devicePwdResult or affirmPwdResult, and submitPassword goes on
 * only when both are present and not negative. The last password entered is kept encrypted in
 * SPUtils and offered again through contentLayout.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.ViewModelProvider
import app.devicehelper.AppRecoveryUtils
import addcamera.NvrAddMultiCameraViewModel
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.log.TPLog
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils
import com.jaltatia.cloudrouter.util.EncryptAES
import com.jaltatia.storage.SPUtils
import com.jaltatia.tool.sanitycheck.SanityCheckResult
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl
import com.jaltatia.tpdeviceaddimplmodule.ui.success.DeviceAddChannelSuccessActivity
import com.jaltatia.tplibcomm.bean.CameraDisplayProbeDeviceBean
import com.jaltatia.tplibcomm.bean.NVRAddMultiCamerasResult
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.util.TPViewUtils
import app.ui.binding5.DualEditBinding
import app.res.ColorRes
import app.deviceadd.DeviceAddRepository
import app.deviceadd.DrawableIds
import app.deviceadd.NvrListCallback
import app.res.StringRes
import app.crypto.DeviceAddUtils

open class NVRAddCameraSetPwdActivity :
    BaseVMActivity<
        NvrAddMultiCameraViewModel,
        DualEditBinding>(false),
    ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Becomes true only when the stored password decrypts to a non-empty string, and
     * onGlobalLayout uses it to decide whether contentLayout may be shown.
     */
    var usePreviousPwd = false
    var previousPwd = ""

    override fun createBinding() = inflateBinding()

    /**
     * If the intent has no camera bundle, this stays empty, and allCamerasActivated then returns
     * true, so the limit becomes 64.
     */
    var selectedCameras: ArrayList<CameraDisplayProbeDeviceBean> = ArrayList()
        private set
    /**
     * Stays null until the first field's validator runs, and submitPassword returns early while it
     * is null.
     */
    private var devicePwdResult: SanityCheckResult? = null
    private var affirmPwdResult: SanityCheckResult? = null
    private var isHikvisionPwdAgain = false
    private var isCreateSkipped = false

    open fun inflateBinding(): DualEditBinding = DualEditBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        // When recoverAndFinish returns true, super.onCreate is skipped, and the flag is handed to
        // restoreActivity in onDestroy so teardown matches.
        isCreateSkipped = AppRecoveryUtils.recoverAndFinish(this)
        if (isCreateSkipped) {
            return
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        if (AppRecoveryUtils.restoreActivity(this, isCreateSkipped)) {
            return
        }
        super.onDestroy()
    }

    override fun initData(bundle: Bundle?) {
        // Falls back to -1 when the extra is missing, and viewModel.channelIndex defaults to 0.
        viewModel.deviceId = intent.getLongExtra("extra_device_id", -1L)
        viewModel.channelIndex = intent.getIntExtra("extra_list_type", 0)

        val bundleExtra = intent.getBundleExtra("extra_nvr_ipc_list_bundle")
        selectedCameras = bundleExtra?.getParcelableArrayList<CameraDisplayProbeDeviceBean>(
            "extra_nvr_ipc_list"
        ) ?: arrayListOf()
        // This flag sets the limit to 16 and makes goToNextStep send the password change instead
        // of opening the next screen.
        isHikvisionPwdAgain = intent.getBooleanExtra("extra_nvr_add_hikvision_ipc_set_pwd_again", false)

        // A null decrypt result becomes an empty string, which leaves usePreviousPwd false.
        previousPwd = EncryptAES().decrypt(SPUtils.getString(
            this,
            "device_add_previous_pwd", ""
        )) ?: ""
        usePreviousPwd = previousPwd.isNotEmpty()
    }

    override fun createViewModel(): NvrAddMultiCameraViewModel =
        ViewModelProvider(this)[NvrAddMultiCameraViewModel::class.java]

    override fun initViews(savedInstanceState: Bundle?) {
        initTitleBar()
        initSubViews()
        initDevicePasswordInput()
        initAffirmPasswordInput()
        initListeners()

        binding.hintText.setOnClickListener(this)
    }

    override fun observeViewModel() {
        super.observeViewModel()

        // Each result from viewModel.addCamera, used on the camera-display path, opens the success
        // screen with the returned channelID and the typed password.
        viewModel.getAddResultLiveData().observe(this) { result ->
            DeviceAddChannelSuccessActivity.startChannelSuccessWithPassword(
                this,
                viewModel.deviceId,
                result.channelID,
                viewModel.channelIndex,
                binding.nameInput.text
            )
        }
    }

    fun initTitleBar() {
        binding.titleBar.updateDividerVisibility(View.GONE)
        binding.titleBar.updateLeftImage { finish() }
    }

    // Overridable hook; does nothing by default
    open fun initSubViews() {
    }

    fun initDevicePasswordInput() {
        val tpCommonEditText = binding.nameInput
        // Uses the same conditions as getPasswordLength, so the hint and the enforced maximum must
        // be changed together.
        when {
            // 海康IPC需要密码再次输入
            isHikvisionPwdAgain -> tpCommonEditText.clearEditText.setHint(StringRes.pwdHint16)
            // 可用的IPC支持密码长度64位，否则都是32位
            allCamerasActivated() -> tpCommonEditText.clearEditText.setHint(StringRes.pwdHint64)
            else -> tpCommonEditText.clearEditText.setHint(StringRes.pwdHint32)
        }
        tpCommonEditText.registerStyleWithLineLeftHint(
            getString(StringRes.setPwdLabel),
            true,
            DrawableIds.lineLeftHintDrawable
        )
        tpCommonEditText.setClearEdtForPasswordCommon(null, 0)
        // Pressing the keyboard action submits only while the confirm button is enabled, and the
        // keyboard is hidden either way.
        tpCommonEditText.setEditorActionListener { _, _, _ ->
            if (binding.hintText.isEnabled) {
                submitPassword()
            }
            SoftKeyboardUtils.hideSoftInput(this, binding.nameInput.clearEditText)
        }
        // The callback shows the stored error message only for a negative errorCode; 2 is passed
        // through unchanged.
        tpCommonEditText.registerState({
            devicePwdResult?.let {
                if (it.errorCode < 0) {
                    binding.nameInput.setErrorView(it.errorMsg, ColorRes.errorColor)
                }
            }
        }, 2)
        // Checks against a minimum of 8 and a maximum of getPasswordLength(). It refreshes the
        // strength view and then rechecks the confirm field, so that field's state follows edits
        // made here.
        tpCommonEditText.clearEditText.setValidator { _, text ->
            devicePwdResult =
                SanityCheckUtilImpl.sanityCheckNewDevicePassword(text, 8, getPasswordLength())
            TPLog.d(
                TAG,
                devicePwdResult.toString()
            )

            devicePwdResult?.let {
                tpCommonEditText.setPasswordSecurityView(it.errorCode)
            }
            updateAffirmStatus()
            devicePwdResult
        }
        // Only results with errorCode -2 or -4 are matched by the intercept rule.
        tpCommonEditText.setInterceptRules {
            it != null && (it.errorCode == -2 || it.errorCode == -4)
        }
        // Enables the button only when both fields are non-empty and equal. The confirm field's
        // changer checks only that both are non-empty, but submitPassword still stops on a failing
        // affirmPwdResult.
        tpCommonEditText.setTextChanger {
            binding.hintText.isEnabled =
                binding.nameInput.text.isNotEmpty() && binding.valueInput.text.isNotEmpty() && TextUtils.equals(
                    binding.nameInput.text,
                    binding.valueInput.text
                )
        }
        tpCommonEditText.clearEditText.requestFocus()
        SoftKeyboardUtils.showSoftInputForCurrentFocusedView(this, binding.nameInput.clearEditText)
    }

    /**
     * For example, with the flag off and two cameras, one of them with tpActivateStatus 0, the
     * result is 32.
     */
    fun getPasswordLength(): Int {
        return when {
            // 海康IPC需要密码再次输入
            isHikvisionPwdAgain -> 16
            // 可用的IPC支持密码长度64位，否则都是32位
            allCamerasActivated() -> 64
            else -> 32
        }
    }

    @SuppressLint("NewApi")
    open fun allCamerasActivated(): Boolean {
        // Any camera whose tpActivateStatus is 0 makes the result false, and an empty list gives
        // true.
        selectedCameras.forEach {
            if (it.tpActivateStatus == 0) {
                return false
            }
        }
        return true
    }

    fun initAffirmPasswordInput() {
        val tpCommonEditText = binding.valueInput
        tpCommonEditText.setClearEdtForPasswordCommon(null, StringRes.affirmPwdHint)
        tpCommonEditText.registerStyleWithLineLeftHint(
            getString(StringRes.affirmPwdLabel),
            true,
            DrawableIds.lineLeftHintDrawable
        )
        tpCommonEditText.setClearEdtForPasswordCommon(null, 0)
        tpCommonEditText.setEditorActionListener { _, _, _ ->
            if (binding.hintText.isEnabled) {
                submitPassword()
            }
        }

        // The confirmation is compared with the first field's text at the moment of validation.
        tpCommonEditText.setValidator { _, text ->
            val devicePwd = binding.nameInput.text
            affirmPwdResult =
                SanityCheckUtilImpl.sanityCheckNewAffirmPassword(text, devicePwd)
            affirmPwdResult
        }
        tpCommonEditText.setTextChanger {
            binding.hintText.isEnabled =
                binding.nameInput.text.isNotEmpty() && binding.valueInput.text.isNotEmpty()
        }
    }

    /**
     * This runs only when the confirm field has text, so an empty confirm field shows no mismatch
     * while the first field is typed.
     */
    fun updateAffirmStatus() {
        if (binding.valueInput.text.isNotEmpty()) {
            affirmPwdResult = SanityCheckUtilImpl.sanityCheckNewAffirmPassword(
                binding.valueInput.text,
                binding.nameInput.text
            )
            binding.valueInput.updateEditTextStatus(affirmPwdResult)
        }
    }

    fun initListeners() {
        binding.contentLayout.setOnClickListener(this)
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun initView() {
    }

    fun submitPassword() {
        // The keyboard is hidden before the checks, so it closes even when submission stops early.
        SoftKeyboardUtils.hideKeyBoardAndFocusAfterConfirm(binding.hintText, this)

        // Both checks must have run and passed before continuing
        devicePwdResult?.let {
            // A negative errorCode blocks submission, while zero or a positive value lets it
            // continue.
            if (it.errorCode < 0) {
                return
            }
        } ?: return

        affirmPwdResult?.let {
            if (it.errorCode < 0) {
                return
            }
        } ?: return

        // 如果是摄像机显示屏，直接把第一个设备的密码发出去
        if (DeviceAddRepository.getDeviceForAdd(
                viewModel.deviceId,
                viewModel.channelIndex
            ).isCameraDisplay()
        ) {
            // Only the first selected camera is sent, and nothing happens if the list is empty.
            // The outcome arrives through the add-result LiveData observed in observeViewModel.
            selectedCameras.elementAtOrNull(0)?.let {
                viewModel.addCamera(it, binding.nameInput.text)
            }
        } else {
            goToNextStep()
        }
    }

    open fun goToNextStep() {
        // The password is saved before the branch so that a later visit can offer it through
        // previousPwd.
        SPUtils.putString(
            this,
            "device_add_previous_pwd",
            EncryptAES().encrypt(binding.nameInput.text)
        )

        if (isHikvisionPwdAgain) {
            requestAddCamerasWithPassword()
        } else {
            // The chosen cameras and the plain password are passed on, and this screen stays in
            // the back stack.
            NVRAddCameraActivity.start(
                this,
                viewModel.deviceId,
                viewModel.channelIndex,
                selectedCameras,
                binding.nameInput.text
            )
        }
    }

    fun requestAddCamerasWithPassword() {
        // A loading view is shown in onLoading and dismissed in onSuccess. A non-zero
        // response.error shows a toast and keeps the screen open; otherwise the results are
        // returned. The request tag comes from NVRAddCameraVerifyPwdActivity.
        DeviceAddRepository.changeChmPassword(
            viewModel.deviceId,
            viewModel.channelIndex,
            selectedCameras,
            "",
            binding.nameInput.text,
            object : NvrListCallback {
                override fun onLoading() {
                    showLoading(null)
                }

                override fun onSuccess(
                    response: DevResponse,
                    list: java.util.ArrayList<NVRAddMultiCamerasResult>
                ) {
                    dismissLoading()
                    if (response.error != 0) {
                        showToast(TPNetworkContext.getErrorMessage(response.error))
                    } else {
                        returnCameraResult(list)
                    }
                }
            },
            NVRAddCameraVerifyPwdActivity.getRequestTag()
        )
    }

    @SuppressLint("NewApi")
    fun returnCameraResult(result: java.util.ArrayList<NVRAddMultiCamerasResult>) {
        val uuidList = ArrayList<String>()
        val channelIdList = ArrayList<Int>()
        val intent = Intent()
        // Only entries with errorCode 0 are kept, and the two lists stay index-aligned. For
        // example, results with codes 0, -1 and 0 produce two uuids and two channel ids.
        result.forEach {
            // 只存储成功的IPC
            if (it.errorCode == 0) {
                uuidList.add(it.uuid)
                channelIdList.add(it.channelID)
            }
        }
        val bundle = Bundle()
        // The uuid list is wrapped in its own bundle, while the channel ids are put on the intent
        // directly, so a reader must use these exact keys.
        bundle.putStringArrayList("extra_nvr_ipc_uuid", uuidList)
        intent.putExtra("extra_nvr_ipc_uuid_bundle", bundle)
        intent.putIntegerArrayListExtra("extra_nvr_ipc_channel_id", channelIdList)
        // Returns result code 1 to the caller that started this screen with startForResult.
        setResult(1, intent)
        finish()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v == binding.hintText) {
            submitPassword()
        } else if (v == binding.contentLayout) {
            // Tapping the suggestion fills the stored password into both fields, bounded by the
            // current getPasswordLength().
            DeviceAddUtils.fillPreviousPwd(
                this,
                getPasswordLength(),
                binding.nameInput,
                binding.valueInput,
                previousPwd,
                binding.contentLayout,
                this
            )
        }
    }

    // 调整输入框layout提示，或隐藏对应layout
    override fun onGlobalLayout() {
        // This listener runs on every layout pass of the decor view, so the suggestion shows only
        // while a stored password exists and one of the two fields has focus.
        if (usePreviousPwd && (binding.nameInput.hasFocus() || binding.valueInput.hasFocus())) {
            DeviceAddUtils.adjustPreviousPwdLayout(this, binding.contentLayout)
        } else {
            TPViewUtils.setVisibility(View.GONE, binding.contentLayout)
        }
    }

    companion object {
        val TAG = NVRAddCameraSetPwdActivity::class.java.simpleName

        /**
         * The pwd-again extra is not set here, so initData reads false, and no result is delivered
         * back.
         */
        @JvmStatic
        fun start(
            activity: Activity,
            deviceId: Long,
            listType: Int,
            selectedCameras: ArrayList<CameraDisplayProbeDeviceBean>
        ) {
            val intent = Intent(activity, NVRAddCameraSetPwdActivity::class.java)
            val bundle = Bundle()
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_list_type", listType)
            bundle.putParcelableArrayList("extra_nvr_ipc_list", selectedCameras)
            intent.putExtra("extra_nvr_ipc_list_bundle", bundle)
            activity.startActivity(intent)
        }

        /**
         * The caller receives request code 414, with the result code and extras set by
         * returnCameraResult.
         */
        fun startForResult(
            activity: Activity,
            deviceId: Long,
            listType: Int,
            selectedCameras: ArrayList<CameraDisplayProbeDeviceBean>,
            isHikvisionPwdAgain: Boolean
        ) {
            val intent = Intent(activity, NVRAddCameraSetPwdActivity::class.java)
            val bundle = Bundle()
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_list_type", listType)
            bundle.putParcelableArrayList("extra_nvr_ipc_list", selectedCameras)
            intent.putExtra("extra_nvr_ipc_list_bundle", bundle)
            intent.putExtra("extra_nvr_add_hikvision_ipc_set_pwd_again", isHikvisionPwdAgain)
            activity.startActivityForResult(intent, 414)
        }
    }
}
