/*
 * Screen where the user sets and confirms a new device password, checks both fields as they are
 * typed, then has the view model activate the device and opens the next screen according to how
 * the page was entered. The launchers put the device bean, list type, enter type and an optional
 * SSID into the intent, and initData copies them into the view model along with any stored
 * previous password. Validators and text changers keep both check results and the view model's
 * activated flag in step, and submitActivation calls checkAndActivate only when both results pass.
 * The loginState and bindState observers then lead to activateDevice or completeAddWithWifi. A
 * global layout listener shows panelA, which offers the previous password, only while a password
 * field has focus.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui

import app.devicehelper.AppRecoveryUtils
import addcamera.OnvifDeviceAddViewModel
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.log.TPLog
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils
import com.jaltatia.cloudrouter.util.EncryptAES
import com.jaltatia.storage.SPUtils
import com.jaltatia.tool.sanitycheck.SanityCheckResult
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl
import com.jaltatia.tpdeviceaddexportmodule.ActivateEnterType
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceForDeviceAdd
import com.jaltatia.tpdeviceaddimplmodule.DevAddContext
import com.jaltatia.tpdeviceaddimplmodule.ui.success.DeviceAddSuccessCloudTipActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.wifidirect.WiFiDirectSetWiFiPasswordActivity
import com.jaltatia.tplibcomm.bean.VideoConfigureBean
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tpplayexport.router.PlayService
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.util.TPViewUtils
import app.constants.PlayEntranceType
import app.res.ColorRes
import app.deviceadd.DeviceAddRepository
import app.deviceadd.DrawableIds
import app.deviceadd.IdRes
import app.deviceadd.ServiceLocator
import app.res.StringRes
import app.ui.binding5.EditFormBinding2
import app.crypto.DeviceAddUtils

/**
 * Implementing OnGlobalLayoutListener makes onGlobalLayout run after every layout pass of the
 * decor view, so panelA's visibility follows focus and keyboard changes.
 */
class DeviceAddActivatePwdActivity : BaseVMActivity<OnvifDeviceAddViewModel, EditFormBinding2>(false), ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Latest result of the new-password validator; while it is null, as before any validation,
     * submitActivation does nothing.
     */
    private var devicePwdCheckResult: SanityCheckResult? = null

    /**
     * Set both by the confirm field's validator and by updateAffirmStatus, so it also reflects
     * edits made only to the first field.
     */
    private var affirmPwdCheckResult: SanityCheckResult? = null

    // onCreate 时是否被恢复逻辑拦截
    private var isIntercepted: Boolean = false

    /**
     * Decrypted password from an earlier activation, or empty when decrypt returns null.
     */
    private var previousPwd: String = ""

    /**
     * Cached once in initData so that onGlobalLayout, which runs often, does not test the string
     * each time.
     */
    private var hasPreviousPwd = false

    companion object {
        private val TAG = DeviceAddActivatePwdActivity::class.java.simpleName
        /**
         * Both tags are added to pendingPermissions in initView and passed to
         * DeviceAddRepository.onEventNames in onDestroy.
         */
        val addDeviceToLocalRequestTag = "${TAG}_reqAddDeviceToLocal"
        fun getActivateDeviceRequestTag() = activateDeviceRequestTag
        private val activateDeviceRequestTag = "${TAG}_reqActivateDevice"

        @JvmStatic
        fun startActivity(activity: Activity, device: DeviceBeanFromOnvif, listType: Int, activateEnterType: ActivateEnterType) {
            val intent = Intent(activity, DeviceAddActivatePwdActivity::class.java)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra("bundle_onvif_device_bean", device)
            intent.putExtra("extra_activate_enter_type", activateEnterType)
            activity.startActivityForResult(intent, 3001)
        }

        @JvmStatic
        fun startActivityWithSsid(activity: Activity, device: DeviceBeanFromOnvif, listType: Int, activateEnterType: ActivateEnterType, devSSID: String) {
            val intent = Intent(activity, DeviceAddActivatePwdActivity::class.java)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra("bundle_onvif_device_bean", device)
            intent.putExtra("extra_activate_enter_type", activateEnterType)
            intent.putExtra("extra_device_add_connect_wifi_ssid", devSSID)
            activity.startActivityForResult(intent, 3001)
        }
    }

    override fun initData(bundle: Bundle?) {
        // If the device extra is missing, viewModel.onvifDevice keeps whatever value it already
        // had.
        intent.getParcelableExtra<DeviceBeanFromOnvif>("bundle_onvif_device_bean")?.let { device ->
            viewModel.onvifDevice = device
        }
        viewModel.addMode = intent.getIntExtra("extra_list_type", -1)
        viewModel.devicePassword = ""
        // The enter-type extra is required, because the non-null cast fails when it is absent;
        // both launchers always supply it.
        viewModel.loginMode = intent.getSerializableExtra("extra_activate_enter_type") as ActivateEnterType
        // Reads back the value that activateDevice encrypts and stores under the same key.
        previousPwd = EncryptAES().decrypt(SPUtils.getString(this, "device_add_previous_pwd", "")) ?: ""
        hasPreviousPwd = previousPwd.isNotEmpty()
    }

    override fun createViewModel(): OnvifDeviceAddViewModel {
        return ViewModelProvider(this).get(OnvifDeviceAddViewModel::class.java)
    }

    override fun initViews(bundle: Bundle?) {
        binding.run {
            titleBar.updateDividerVisibility(View.GONE)
            titleBar.updateLeftImage {
                finish()
            }
            firstLabel.text = getString(StringRes.dev_add_dev_ap_connect_title)
            secondLabel.text = getString(StringRes.device_mgr_set_device_password_title)

            // Clicks on statusText reach onClick, which calls submitActivation.
            TPViewUtils.setOnClickListenerTo(this@DeviceAddActivatePwdActivity, statusText)

            setupPasswordEdit()
            setupAffirmEditText()
            registerLayoutListeners()
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // statusText is enabled from the activated flag, which the first field's text changer
        // sets.
        viewModel.activated.observe(this) {
            val status = binding.statusText
            status.isEnabled = it
        }

        // Each state is handled once: 0 shows loading, 1 runs activateDevice, 4 shows the offline
        // toast and 3 opens the reuse-password dialog; any other value is ignored.
        viewModel.loginState.observe(this) {
            when (it) {
                0 -> showLoading(null)
                1 -> activateDevice()
                4 -> showToast(getString(StringRes.device_add_connect_remote_offline_toast))
                3 -> getString(StringRes.device_add_type_camera_display).also { deviceTypeName ->
                    showPreviousPwdDialog(deviceTypeName)
                }
            }

        }
        // Only state 1 goes on, first dismissing loading and then completing the add flow.
        viewModel.bindState.observe(this) {
            when (it) {
                0 -> showLoading(null)
                1 -> {
                    dismissLoading()
                    completeAddWithWifi()
                }

                else -> {}
            }
        }
    }

    private fun setupAffirmEditText() {
        binding.secondInput.run {
            setClearEdtForPasswordCommon(null, StringRes.device_add_password_affirm_input_tip)
            registerStyleWithLineLeftHint(getString(StringRes.device_add_password_affirm_hint), true, DrawableIds.common_edit_line)
            setClearEdtForPasswordCommon(null, 0)
            // The keyboard action submits only when the button is enabled, which is the same gate
            // a button click has.
            setEditorActionListener { v, actionId, event ->
                if (binding.statusText.isEnabled) {
                    submitActivation()
                }
            }
            // Checks the confirm value against the first field's current text and keeps the result
            // for submitActivation.
            setValidator { editText, value ->
                SanityCheckUtilImpl.sanityCheckNewAffirmPassword(value, binding.firstInput.text).also {
                    affirmPwdCheckResult = it
                }
            }

            // Sets the button directly and tests only that both fields are non-empty; equality is
            // tested in the first field's text changer.
            setTextChanger {
                binding.statusText.isEnabled = binding.firstInput.text.isNotEmpty() && binding.secondInput.text.isNotEmpty()
            }
        }
    }

    private fun registerLayoutListeners() {
        binding.panelA.setOnClickListener(this)
        // Registered on the decor view so that keyboard-driven layout changes also trigger
        // onGlobalLayout.
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    private fun setupPasswordEdit() {
        binding.firstInput.run {
            clearEditText.setHint(StringRes.device_add_set_password_hint)
            registerStyleWithLineLeftHint(getString(StringRes.device_add_set_password_filed_tip1), true, DrawableIds.common_edit_line)
            setClearEdtForPasswordCommon(null, 0)
            setEditorActionListener { v, actionId, event ->
                if (binding.statusText.isEnabled) {
                    submitActivation()
                } else {
                    SoftKeyboardUtils.hideSoftInput(this@DeviceAddActivatePwdActivity, binding.firstInput.clearEditText)
                }
            }
            // For state 2, an error message is shown only when the stored result has a negative
            // errorCode.
            registerState({
                devicePwdCheckResult?.takeIf {
                    it.errorCode < 0
                }?.let {
                    binding.firstInput.setErrorView(devicePwdCheckResult?.errorMsg, ColorRes.error_text)
                }
            }, 2)
            // Checks length within 8 to 64 and stores the result, updates the strength view from
            // its errorCode, then rechecks the confirm field so a mismatch shows as the first
            // password changes.
            clearEditText.setValidator { editText, value ->
                SanityCheckUtilImpl.sanityCheckNewDevicePassword(value, 8, 64).also {
                    devicePwdCheckResult = it
                }
                TPLog.d(TAG, devicePwdCheckResult.toString())
                devicePwdCheckResult?.let {
                    binding.firstInput.setPasswordSecurityView(it.errorCode)
                }
                updateAffirmStatus()
                devicePwdCheckResult
            }
            // Intercepts only results with errorCode -2 or -4.
            setInterceptRules {
                it?.errorCode == -2 || it?.errorCode == -4
            }
            setTextChanger {
                // Activation needs both fields non-empty and equal; for example "abcdefgh" and
                // "abcdefgh" enables it, while "abcdefgh" and "abcdefg" does not. The view model's
                // password follows every edit.
                viewModel.updateActivated(binding.firstInput.text.isNotEmpty() && binding.secondInput.text.isNotEmpty() && TextUtils.equals(binding.firstInput.text, binding.secondInput.text))
                viewModel.devicePassword = binding.firstInput.text
            }
            // Focuses the first field and opens the keyboard so the user can type at once.
            clearEditText.requestFocus()
            SoftKeyboardUtils.showSoftInputForCurrentFocusedView(this@DeviceAddActivatePwdActivity, binding.firstInput.clearEditText)

        }
    }

    override fun createBinding() = EditFormBinding2.inflate(layoutInflater)

    private fun activateDevice() {
        // 保存本次设置的密码（加密），供后续复用
        SPUtils.putString(this, "device_add_previous_pwd", EncryptAES().encrypt(binding.firstInput.text))
        var deviceAdd = DeviceAddRepository.getDeviceForAddByDevId(viewModel.onvifDevice.mac, viewModel.addMode, -1)
        // With Auto entry, a lookup that returns deviceID -1 only shows a failure toast, and the
        // page stays open.
        if (viewModel.loginMode == ActivateEnterType.Auto && deviceAdd.getDeviceID() == -1L) {
            showToast(getString(StringRes.device_add_add_device_fail))
        } else if (viewModel.loginMode == ActivateEnterType.WifiDirect) {
            // Wifi直连激活完密码，可以直接找到设备之后查询当前设备的状态
            DeviceAddRepository.getDeviceForAdd(viewModel.deviceId, viewModel.addMode).apply {
                // The result returns through bindState, whose state 1 leads to
                // completeAddWithWifi.
                viewModel.queryDeviceStatus(devID, viewModel.addMode)
            }
        } else if (viewModel.loginMode == ActivateEnterType.RemoteOfflineConnectToLocal) {
            activateRemoteOfflineDevice(deviceAdd)
        } else {
            if (viewModel.loginMode == ActivateEnterType.InputIp) {
                // InputIp looks the device up by the view model's deviceId instead of by MAC.
                deviceAdd = DeviceAddRepository.getDeviceForAdd(viewModel.deviceId, viewModel.addMode)
            }
            // Strict NVR devices are not removed from the device list service.
            if (!deviceAdd.isStrictNVRDevice()) {
                ServiceLocator.getDeviceListService().removeDeviceById(deviceAdd.devID, viewModel.addMode)
            }

            val addActivity = DeviceAddEntranceActivity.instance
            // When no entrance instance exists, its result flags are not set, but the flow still
            // continues.
            addActivity?.run {
                this.resultChanged = true
                this.pending = true
                this.resultCode = 80
                this.devicePassword = ""
            }
            DeviceAddRepository.onStateChanged(true, deviceAdd.devID)
            finish()
            // finish() only schedules the close, so this activity can still serve as the context
            // for the launch.
            DeviceAddSuccessCloudTipActivity.launch(this, deviceAdd.getDeviceID(), viewModel.addMode)
        }
        return
    }

    private fun completeAddWithWifi() {
        // Marks the device's state as changed before choosing the next screen.
        val deviceAdd = DeviceAddRepository.getDeviceForAdd(viewModel.deviceId, viewModel.addMode)
        DeviceAddRepository.onStateChanged(true, deviceAdd.devID)

        // 保存连接设备时使用的 SSID
        intent.getStringExtra("extra_device_add_connect_wifi_ssid")?.let {
            DevAddContext.setDevSsid(deviceAdd.devID, viewModel.addMode, it)
        }

        // A device without a configured Wi-Fi password goes to the Wi-Fi password screen first;
        // otherwise fisheye setup or the device list follows.
        if (!deviceAdd.hasConfigWifiPassword()) {
            WiFiDirectSetWiFiPasswordActivity.start(this, viewModel.deviceId)
        } else {
            if (shouldGoToFishSetup(deviceAdd)) {
                DeviceAddFishSetInstallActivity.start(this, viewModel.addMode, viewModel.deviceId, false)
            } else {
                ServiceLocator.getDeviceListService().showAddDevice(this)
            }
        }
    }

    private fun submitActivation() {
        // Hiding the keyboard and moving focus to the button takes focus off both inputs, so
        // onGlobalLayout hides panelA.
        SoftKeyboardUtils.hideSoftInput(this@DeviceAddActivatePwdActivity, binding.firstInput.clearEditText)
        binding.statusText.isFocusable = true
        binding.statusText.requestFocusFromTouch()
        // Both check results must exist and have errorCode >= 0; otherwise only the focus change
        // above happens.
        devicePwdCheckResult?.takeIf {
            it.errorCode >= 0
        }?.run {
            affirmPwdCheckResult?.takeIf {
                it.errorCode >= 0
            }?.run {
                viewModel.checkAndActivate()
            }
        }

    }

    private fun activateRemoteOfflineDevice(device: DeviceForDeviceAdd) {
        // The play service is resolved through the ARouter path, and the cast requires the route
        // to return a PlayService.
        val playService = ARouter.getInstance().build("/Play/ServicePath").navigation() as PlayService
        DeviceAddUtils.finishAddActivities()
        // Add-flow screens are closed and the device is removed before the preview opens, so the
        // preview sits on a fresh device list.
        ServiceLocator.getDeviceListService().run {
            removeDeviceById(device.devID, viewModel.addMode)
            finish()
            loadDevicesByType(1, PlayEntranceType.BatteryDoorbellHome)
        }

        VideoConfigureBean().apply {
            this.setLockInSinglePage(true)
            this.setSupportSwitchWindowNum(false)
            this.setSupportShare(false)
            this.setUpdateDatabase(false)
        }.let {
            // Dual doorbells open a multi-sensor preview; other devices open a single-window
            // preview of their MAC with channel -1.
            if (device.isDoorbellDualDevice()) {
                it.setSupportMultiSensor(true)
                playService.startMultiSensorSyncPreview(
                    this, device.getMac(), "", 1, it,
                    PlayEntranceType.BatteryDoorbellHome
                )
            } else {
                playService.startPreviewActivityClearTop(
                    this, arrayOf(device.getMac()), intArrayOf(-1),
                    arrayOf(""), 1, it, false,
                    PlayEntranceType.BatteryDoorbellHome
                )
            }
        }
        return
    }

    override fun onClick(v: View) {
        when (v) {
            binding.statusText -> submitActivation()
            binding.panelA -> {
                // Fills both fields with the previous password, using the same maximum of 64 as
                // the validator.
                DeviceAddUtils.fillPreviousPwd(this, 64, binding.firstInput, binding.secondInput, previousPwd, binding.panelA, this)
            }
        }

    }

    override fun initView() {
        // These tags are reported in onDestroy.
        pendingPermissions.add(addDeviceToLocalRequestTag)
        pendingPermissions.add(activateDeviceRequestTag)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // When the recovery check intercepts, super.onCreate is skipped, so none of the base class
        // setup runs.
        isIntercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (isIntercepted) {
            return
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // Uses the flag from onCreate; when restoreActivity returns true, super.onDestroy and the
        // event reporting are skipped.
        if (AppRecoveryUtils.restoreActivity(this, isIntercepted)) {
            return
        }
        super.onDestroy()
        DeviceAddRepository.onEventNames(pendingPermissions)
    }

    override fun onGlobalLayout() {
        // 有历史密码且任一密码输入框获得焦点时显示复用选项
        if (hasPreviousPwd && (binding.firstInput.hasFocus() || binding.secondInput.hasFocus())) {
            DeviceAddUtils.adjustPreviousPwdLayout(this, binding.panelA)
        } else {
            TPViewUtils.setVisibility(View.GONE, binding.panelA)
        }
    }

    private fun showPreviousPwdDialog(deviceTypeName: String) {
        // Informational dialog whose only button, type 2, just dismisses it.
        val dialog = TipsDialog.newInstance(
            getString(StringRes.reuse_pwd_title),
            getString(StringRes.tp_device_add_select_net_group_used_pwd_tip, deviceTypeName), true, true
        ).addButton(2, getString(StringRes.common_confirm)).setOnClickListener { _, view ->
            view.dismiss()
        }
        dialog.show(supportFragmentManager)
    }

    private fun updateAffirmStatus() {
        // 密码变更时更新确认密码校验状态（包括两次输入的一致性校验）
        if (binding.secondInput.text.isNotEmpty()) {
            affirmPwdCheckResult = SanityCheckUtilImpl.sanityCheckNewAffirmPassword(binding.secondInput.text, binding.firstInput.text)
            binding.secondInput.updateEditTextStatus(affirmPwdCheckResult)
        }
    }

    /**
     * Has side effects: storage is set up for doorbells (type 1) and multi-sensor devices (type 0,
     * with their main channel id), and both return false. Only other devices that support fisheye
     * return true.
     */
    private fun shouldGoToFishSetup(deviceAdd: DeviceForDeviceAdd): Boolean {
        if (deviceAdd.isDoorBell()) {
            DeviceAddRepository.initDeviceStorage(this, 1, viewModel.deviceId, -1)
            return false
        } else if (deviceAdd.isSupportMultiSensor) {
            val context = TPDeviceInfoStorageContext.getSyncPlayMainChannelId(deviceAdd.devID, -1)
            DeviceAddRepository.initDeviceStorage(this, 0, viewModel.deviceId, context)
            return false
        }
        return deviceAdd.isSupportFishEye
    }
}
