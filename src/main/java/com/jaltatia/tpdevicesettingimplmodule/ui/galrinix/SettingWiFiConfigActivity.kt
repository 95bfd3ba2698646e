/*
 * Lets the user add a new Wi-Fi entry or edit the password of an existing one for a device, then
 * reports the outcome to the launching activity. The companion launchers set the mode, device,
 * index and slot in the intent; initData reads them into fields and the view model, and initViews
 * then builds the screen for that mode. Save and save-and-connect taps are validated locally and
 * then sent to the view model with addSsid or updateSsid. The list-status observer, sometimes via
 * a confirm dialog, ends the flow in returnResult. In add mode, onPause and onResume re-read the
 * phone's current Wi-Fi so the SSID field follows it.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.galrinix

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.base.BaseUiViewModel
import app.galrinix.SettingWiFiViewModel
import app.res.ColorRes
import app.res.ResourceIds
import app.res.StringRes
import app.res.ViewIds
import app.devicehelper.AppRecoveryUtils
import app.track2.TrackProxy
import com.jaltatia.phone.network.TPNetworkUtils
import com.jaltatia.phone.permission.hasPermissions
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils
import com.jaltatia.tool.sanitycheck.SanityCheckResult
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl
import com.jaltatia.tpdevicesettingexportmodule.manager.DeviceWakeUpActivity
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine
import com.jaltatia.util.TPViewUtils
import devicesetting.GalriNixManager
import ui.binding2.IncludedStatusBinding
import app.res.ServiceLocator
import tracelog.MethodTrace

class SettingWiFiConfigActivity : DeviceWakeUpActivity<SettingWiFiViewModel, IncludedStatusBinding>() {

    /**
     * Present only in add mode; stays null in edit mode, where the SSID comes from the intent and
     * cannot be typed.
     */
    var ssidEditText: EditText? = null
    var passwordInput: TPCommonEditTextCombine? = null

    /**
     * Set once in initData from the intent; nearly every handler branches on it, so it must be set
     * before initViews runs.
     */
    var isAddMode: Boolean = false
    var hasLocationPermission: Boolean = false

    /**
     * In edit mode this holds the SSID passed by startForEdit. In add mode it is overwritten with
     * the typed text, on save and again on confirm, and is sent back in the result.
     */
    var ssid: String = ""
    var password: String = ""

    /**
     * Only the edit-mode save-and-connect button sets this to true. It decides whether a
     * successful list update opens the confirm dialog or returns at once.
     */
    var isAutoConnect: Boolean = false

    /**
     * Both results stay null until their first check runs; the validity helpers treat null as
     * valid.
     */
    var wifiNameCheckResult: SanityCheckResult? = null
    var passwordCheckResult: SanityCheckResult? = null

    /**
     * The SSID the phone was connected to at the last checkWifiConnection. Typed text is compared
     * with it to enable the connect button and to decide whether onResume refreshes the field.
     */
    var currentSsid: String? = null

    /**
     * Set before opening the system Wi-Fi settings, so that the next onResume re-checks the
     * connection once and then clears it.
     */
    var returnFromWifiSettings: Boolean = false
    var isSupport5G2: Boolean = false // is support 5g frequency band

    /**
     * Holds the onCreate recovery result, so onDestroy can pass it back to the same helper.
     */
    var isIntercepted: Boolean = false

    override fun createBinding(): IncludedStatusBinding {
        MethodTrace.enter(105922)
        val inflateBinding = inflateBinding()
        MethodTrace.exit(105922)
        return inflateBinding
    }

    override fun createViewModel(): SettingWiFiViewModel {
        MethodTrace.enter(105921)
        val obtainViewModel = obtainViewModel()
        MethodTrace.exit(105921)
        return obtainViewModel
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(105898)
        // Either location permission must be granted. Without it, checkWifiConnection stops before
        // reading the SSID, so the field is not prefilled.
        hasLocationPermission =  hasPermissions(this, *arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
        isAddMode = intent.getBooleanExtra("setting_ipc_config_wifi_add", false)
        // Each id defaults to -1 when the extra is absent; the view model receives these values
        // unchanged.
        viewModel.requestId = intent.getLongExtra("extra_device_id", -1)
        viewModel.galriNixIndex = intent.getIntExtra("extra_channel_id", -1)
        viewModel.slotIndex = intent.getIntExtra("extra_list_type", -1)
        if (isAddMode) {
            // Only add mode reads the device's 5G support. In edit mode isSupport5G2 stays false.
            isSupport5G2 = viewModel.getDeviceSetting().isSupport5G;
        } else {
            ssid = intent.getStringExtra("setting_ipc_config_wifi_ssid") ?: ""
        }
        MethodTrace.exit(105898)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(105897)
        binding.titleBar.updateLeftImage(ResourceIds.title_bar_back) {
            MethodTrace.enter(105913)
            finish()
            MethodTrace.exit(105913)
        }
        // The password field exists in both modes, so it is set up before the mode branch.
        passwordInput = findViewById(ViewIds.setting_wifi_password_input)
        initPasswordInput()
        TPViewUtils.setOnClickListenerTo(this, binding.subtitleText, binding.valueText)
        if (isAddMode) {
            ssidEditText = findViewById(ViewIds.setting_wifi_ssid_input)
            // A 5G-capable device starts with the tip hidden. Otherwise the tip shows until an
            // SSID check decides otherwise.
            TPViewUtils.setVisibility(if (isSupport5G2) View.INVISIBLE else View.VISIBLE, binding.titleText)
            ssidEditText?.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                MethodTrace.enter(105914)
                // Focus turns the status label and divider to the theme colour, and losing focus
                // returns them to their grey colours.
                TPViewUtils.setTextColor(binding.statusText, ContextCompat.getColor(this@SettingWiFiConfigActivity, if (hasFocus) ColorRes.theme_color else ColorRes.text_gray))
                TPViewUtils.setBackgroundColor(binding.divider, ContextCompat.getColor(this@SettingWiFiConfigActivity, if (hasFocus) ColorRes.theme_color else ColorRes.divider_gray))
                MethodTrace.exit(105914)
            }
            // Runs before the text watcher is attached, so prefilling the field here does not
            // trigger the watcher.
            checkWifiConnection()
            ssidEditText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    MethodTrace.enter(105892)
                    val ssid = ssidEditText?.text.toString()
                    if (TPNetworkUtils.hasWiFiConnection(this@SettingWiFiConfigActivity)) {
                        // The connect button is enabled only while the typed text equals the
                        // connected SSID. For example, with currentSsid "Home" and typed "Home2"
                        // it is disabled. With no Wi-Fi connection it is left as it is, because
                        // checkWifiConnection has already hidden it.
                        TPViewUtils.setEnabled(TextUtils.equals(currentSsid, ssid), binding.valueText)
                    }
                    wifiNameCheckResult = SanityCheckUtilImpl.sanityCheckWifiName(ssid)
                    var isSsidValid = isWifiNameValid()
                    // A valid name on a 5G-capable device needs no tip. Otherwise the title shows
                    // either the 2.4G-only notice in grey for a valid name or the checker's error
                    // message in red.
                    if (isSsidValid && isSupport5G2) {
                        TPViewUtils.setVisibility(View.INVISIBLE, binding.titleText)
                    } else {
                        TPViewUtils.setVisibility(View.VISIBLE, binding.titleText)
                        TPViewUtils.setTextColor(binding.titleText, ContextCompat.getColor(this@SettingWiFiConfigActivity,
                            if (isSsidValid) ColorRes.tip_text_gray else ColorRes.error_red))
                        TPViewUtils.setText(binding.titleText,
                            if (isSsidValid) getString(StringRes.device_add_wifi_2g_only_tip) else wifiNameCheckResult?.errorMsg)
                    }
                    MethodTrace.exit(105892)
                }
            })
        } else {
            // Edit mode hides the SSID input and hint. It reuses the two buttons as Save and
            // Save-and-connect, and the connect button is always enabled.
            TPViewUtils.setVisibility(View.GONE, binding.hintText,
                binding.inputContainer, binding.divider, binding.titleText)
            TPViewUtils.setText(binding.footerText, getString(StringRes.setting_wifi_edit_tip))
            TPViewUtils.setText(binding.subtitleText, getString(StringRes.common_save))
            TPViewUtils.setText(binding.valueText, getString(StringRes.setting_wifi_save_and_connect))
            TPViewUtils.setEnabled(true, binding.valueText)
            (binding.inputCombine.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                topMargin = TPScreenUtils.dp2px(40)
            }
        }
        MethodTrace.exit(105897)
    }

    override fun observeViewModel() {
        MethodTrace.enter(105901)
        super.observeViewModel()
        viewModel.getListStatus().observe(this) {
            MethodTrace.enter(105915)
            // Only the status value 1 is handled; null and any other value are ignored.
            if (it != null && it == 1) {
                // In add mode the new SSID must appear in the view model's list afterwards, or a
                // failure toast is shown and the screen stays open.
                if (isAddMode && !viewModel.containsSsid(ssid)) {
                    showToast(getString(StringRes.setting_wifi_add_failed))
                } else {
                    // isAutoConnect is set to true only in edit mode, so the add flow always
                    // reaches returnResult here.
                    if (isAutoConnect) {
                        showAddWifiConfirmDialog()
                    } else {
                        returnResult()
                    }
                }
            }
            MethodTrace.exit(105915)
        }
        MethodTrace.exit(105901)
    }

    private fun setupWifiTip(isWifi5G: Boolean) {
        MethodTrace.enter(105907)
        if (isWifi5G) {
            // The span's click handler sets the return flag first, so that onResume re-checks the
            // connection after the user comes back from the system settings.
            TPViewUtils.setText(binding.hintText, object : ClickableSpan() {
                override fun onClick(view: View) {
                    MethodTrace.enter(105893)
                    returnFromWifiSettings = true
                    TPNetworkUtils.gotoWiFiSetting(this@SettingWiFiConfigActivity)
                    MethodTrace.exit(105893)
                }

                override fun updateDrawState(textPaint: TextPaint) {
                    MethodTrace.enter(105894)
                    textPaint.isUnderlineText = false
                    MethodTrace.exit(105894)
                }
            }.createLinkText(getString(StringRes.device_add_wifi_connect_5g_tip)))
            // A ClickableSpan only receives clicks when the TextView uses LinkMovementMethod.
            binding.hintText.movementMethod = LinkMovementMethod.getInstance()
        } else {
            TPViewUtils.setText(binding.hintText, getString(StringRes.device_add_wifi_connect_tip))
        }
        MethodTrace.exit(105907)
    }

    private fun returnResult() {
        MethodTrace.enter(105912)
        // Result code 1 plus the success flag and the final SSID. Auto-connect is reported as true
        // for every add and for an edit confirmed through save-and-connect.
        setResult(1, Intent().apply {
            putExtra("setting_ipc_config_wifi_succeed", true)
            putExtra("setting_ipc_config_wifi_auto_connect", isAddMode || isAutoConnect)
            putExtra("setting_ipc_config_wifi_ssid", ssid)
        })
        finish()
        MethodTrace.exit(105912)
    }

    /**
     * Returns true only when Wi-Fi is connected, location permission is granted, the device lacks
     * 5G support and the phone is on a 5G network. Every other path returns false.
     */
    private fun checkWifiConnection(): Boolean {
        MethodTrace.enter(105906)
        if (!TPNetworkUtils.hasWiFiConnection(this)) {
            // With no Wi-Fi the connect button is hidden, and a dialog offers button 2 to open the
            // Wi-Fi settings or button 1 to cancel.
            TPViewUtils.setVisibility(View.GONE, binding.valueText)
            TipsDialog.newInstance(getString(StringRes.device_add_wifi_not_connected), "", false, false).addButton(2,
                getString(StringRes.device_add_go_to_wifi_setting)
            ).addButton(1, getString(StringRes.device_add_wifi_dialog_cancel)).setOnClickListener { which, tipsDialog ->
                MethodTrace.enter(105918)
                tipsDialog.dismiss()
                if (which == 2) {
                    returnFromWifiSettings = true
                    TPNetworkUtils.gotoWiFiSetting(this)
                }
                MethodTrace.exit(105918)
            }.show(supportFragmentManager, getDialogTag())
            MethodTrace.exit(105906)
            return false
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, binding.valueText)
            if (!hasLocationPermission) {
                MethodTrace.exit(105906)
                return false
            }
            // Overwrites whatever the user typed with the phone's current SSID; the text watcher
            // then re-validates it.
            currentSsid = TPNetworkUtils.getSSID(this)
            TPViewUtils.setText(ssidEditText, currentSsid)
            ssidEditText?.requestFocus()
            // The 5G warning with its settings link is shown only when the device itself cannot
            // use 5G.
            val is5GWifi = !isSupport5G2 && TPNetworkUtils.isWifi5G(this)
            setupWifiTip(is5GWifi)
            MethodTrace.exit(105906)
            return is5GWifi
        }
    }

    override fun onPause() {
        MethodTrace.enter(105900)
        super.onPause()
        // Records whether the field still shows the connected SSID, so onResume refreshes only a
        // field the user has not changed.
        wasSsidUnchanged = TextUtils.equals(currentSsid, ssidEditText?.text.toString())
        MethodTrace.exit(105900)
    }

    private var wasSsidUnchanged: Boolean = false
    override fun onResume() {
        MethodTrace.enter(105899)
        super.onResume()
        // Only add mode re-checks, and only after a visit to the Wi-Fi settings or while the field
        // is unchanged. A custom SSID typed by the user survives a pause and resume.
        if (isAddMode && (returnFromWifiSettings || wasSsidUnchanged)) {
           if(returnFromWifiSettings){
               returnFromWifiSettings = false
           }
            checkWifiConnection()
        }
        MethodTrace.exit(105899)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(105902)
        TrackProxy.onViewClicked(v)
        super.onClick(v)
        // The button views are compared by identity, and only the two button views registered in
        // initViews are handled.
        when (v) {
            binding.subtitleText -> {
                onConfirmClick()
            }
            binding.valueText -> {
                SoftKeyboardUtils.hideKeyBoardAndFocusAfterConfirm(binding.valueText, this)
                if (isAddMode) {
                    // In add mode the connect button hands off to the device-add service with this
                    // activity and the 5G flag, and no local validation runs.
                    ServiceLocator.getDeviceAddService().updateAddButtonState(this@SettingWiFiConfigActivity, isSupport5G2)
                } else {
                    // In edit mode, save-and-connect sends the new password with isAutoConnect
                    // set, so the observer shows the confirm dialog before returning.
                    if (isPasswordValid()) {
                        password = passwordInput?.text ?: ""
                        isAutoConnect = true
                        viewModel.updateSsid(ssid, password)
                    }
                }
            }
        }
        MethodTrace.exit(105902)
    }

    private fun initPasswordInput() {
        MethodTrace.enter(105909)
        passwordInput?.run {
            setClearEditTextForDeviceAddWifiPassword(null, StringRes.device_add_wifi_password_hint)
            registerStyleWithLineLeftHint(getString(StringRes.device_add_wifi_password),
                true, ResourceIds.device_add_password_icon)
            leftHintTv.layoutParams.width = TPScreenUtils.dp2px(48, this@SettingWiFiConfigActivity)
            // The keyboard's action key behaves like the Save button.
            setEditorActionListener { _, _, _ ->
                MethodTrace.enter(105919)
                onConfirmClick()
                MethodTrace.exit(105919)
            }
            // Empty text yields a null result, so an empty password passes isPasswordValid.
            // Non-empty text is checked, and its result is stored for the validity helper.
            setValidator { _, text ->
                MethodTrace.enter(105920)
                passwordCheckResult = null
                if (text.isNotEmpty()) {
                    passwordCheckResult = SanityCheckUtilImpl.sanityCheckWlanDefaultAp(text)
                }
                MethodTrace.exit(105920)
                passwordCheckResult
            }
            // Errors are not shown while typing; validity is read through passwordCheckResult when
            // saving.
            setShowRealTimeErrorMsg(false)
            // The password is still empty at this point, so the field always starts blank.
            setText(password)
            SoftKeyboardUtils.forceOpenSoftKeyboard(this@SettingWiFiConfigActivity)
        }
        MethodTrace.exit(105909)
    }

    private fun onConfirmClick() {
        MethodTrace.enter(105911)
        SoftKeyboardUtils.hideKeyBoardAndFocusAfterConfirm(binding.subtitleText, this)
        if (isAddMode) {
            onSaveClick()
        } else {
            // Edit-mode Save sends the update with auto-connect off, so a successful status
            // returns directly.
            if (isPasswordValid()) {
                password = passwordInput?.text ?: ""
                isAutoConnect = false
                viewModel.updateSsid(ssid, password)
            }
        }
        MethodTrace.exit(105911)
    }

    private fun onSaveClick() {
        MethodTrace.enter(105910)
        val inputSsid = ssidEditText?.text.toString()
        var result = true
        // An empty SSID shows its own toast. The name and password checks still run below, and any
        // failure blocks saving.
        if (TextUtils.isEmpty(inputSsid)) {
            showToast(getString(StringRes.device_add_wifi_ssid_empty))
            result = false
        }
        if (!isPasswordValid() || !isWifiNameValid()) {
            result = false
        }

        if (result) {
            ssid = inputSsid
            password = passwordInput?.text ?: ""
            // If the SSID is already in the manager's list, only an information dialog is shown
            // and nothing is sent to the view model.
            if (isSsidInList()) {
                showInfoDialog()
            } else {
                showAddWifiConfirmDialog()
            }
        }
        MethodTrace.exit(105910)
    }

    private fun isPasswordValid(): Boolean {
        // Valid when the check has not run or the text was empty (null result), or when the error
        // code is zero or positive. For example, an error code of -1 makes it invalid.
        return passwordCheckResult == null || (passwordCheckResult?.errorCode ?: -1) >= 0
    }

    private fun isSsidInList(): Boolean {
        MethodTrace.enter(105903)
        // Looks in a copy of the manager's list for an entry whose SSID equals the pending ssid
        // exactly.
        val isInList = GalriNixManager.copyGalriNixList().find {
            TextUtils.equals(it.ssid, ssid)
        } != null
        MethodTrace.exit(105903)
        return isInList
    }

    private fun isWifiNameValid(): Boolean {
        // Same rule as isPasswordValid, applied to the last SSID check made by the text watcher. A
        // null result, meaning no text change yet, counts as valid.
        return wifiNameCheckResult == null || (wifiNameCheckResult?.errorCode ?: -1) >= 0
    }

    private fun ClickableSpan.createLinkText(text: String): SpannableString {
        MethodTrace.enter(105908)
        val spannableString = SpannableString(text)
        // The link span and the blue colour span cover the same fixed character range, 20 until
        // 27, of the given text, so only those characters are clickable and coloured.
        spannableString.setSpan(this, 20, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(this@SettingWiFiConfigActivity,
            ColorRes.link_blue)), 20, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        MethodTrace.exit(105908)
        return spannableString
    }

    private fun showAddWifiConfirmDialog() {
        MethodTrace.enter(105905)
        TipsDialog.newInstance(getString(StringRes.setting_wifi_add_confirm_title),
            getString(StringRes.setting_wifi_add_confirm_content), false, false
        ).addButton(
            2,
            getString(StringRes.common_confirm), ColorRes.dialog_button_highlight
        ).addButton(
            1,
            getString(StringRes.common_cancel)
        ).setOnClickListener { which, tipsDialog ->
            MethodTrace.enter(105917)
            tipsDialog.dismiss()
            // Only button 2 acts; cancel just closes the dialog. In add mode the SSID is read
            // again from the field before addSsid, whose status change then reaches the observer.
            if (which == 2) {
                if (isAddMode) {
                    ssid = ssidEditText?.text.toString()
                    viewModel.addSsid(ssid, password)
                } else {
                    // In edit mode, confirming after save-and-connect returns the result directly,
                    // because the update has already succeeded.
                    if (isAutoConnect) {
                        returnResult()
                    }
                }
            }
            MethodTrace.exit(105917)
        }.show(supportFragmentManager, getDialogTag())
        MethodTrace.exit(105905)
    }

    private fun showInfoDialog() {
        MethodTrace.enter(105904)
        TipsDialog.newInstance(getString(StringRes.setting_wifi_ssid_exists),
            "", false, false
        ).addButton(
            2,
            getString(StringRes.common_confirm),
            ColorRes.dialog_button_highlight
        ).setOnClickListener { _, tipsDialog ->
            MethodTrace.enter(105916)
            tipsDialog.dismiss()
            MethodTrace.exit(105916)
        }.show(supportFragmentManager, getDialogTag())
        MethodTrace.exit(105904)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(105926);
        // When the recovery helper reports true, super.onCreate is skipped and none of the setup
        // runs.
        isIntercepted =  AppRecoveryUtils.recoverAndFinish(this)
        if(isIntercepted){
            MethodTrace.exit(105926);
            return
        }
        super.onCreate(savedInstanceState);
        MethodTrace.exit(105926);
    }

    override fun onDestroy() {
        MethodTrace.enter(105927);
        // The helper receives the onCreate result. When it returns true, super.onDestroy is
        // skipped.
        if(AppRecoveryUtils.restoreActivity(this,isIntercepted)){
            MethodTrace.exit(105927);
            return
        }
        super.onDestroy();
        MethodTrace.exit(105927);
    }

    fun inflateBinding(): IncludedStatusBinding {
        MethodTrace.enter(105896)
        // The binding inflates from this activity's layoutInflater without a parent.
        val binding = IncludedStatusBinding.inflate(layoutInflater)
        MethodTrace.exit(105896)
        return binding
    }

    companion object Launcher{
        init { MethodTrace.enter(105925); MethodTrace.exit(105925); }

        /**
         * Starts add mode with request code 416. The SSID is left out, because the user types it
         * or it is taken from the current Wi-Fi.
         */
        public fun startForAdd(activity: Activity, deviceId : Long, galriNixIndex : Int, slotIndex : Int){
            MethodTrace.enter(105890)
            activity.startActivityForResult(Intent(activity, SettingWiFiConfigActivity::class.java).apply {
                putExtra("extra_device_id", deviceId)
                putExtra("extra_channel_id", galriNixIndex)
                putExtra("extra_list_type", slotIndex)
                putExtra("setting_ipc_config_wifi_add", true)
            }, 416)
            MethodTrace.exit(105890)
        }

        /**
         * Starts edit mode with request code 417 and passes the SSID to edit, which initData
         * copies into the ssid field.
         */
        public fun startForEdit(activity: Activity, deviceId : Long, galriNixIndex : Int, slotIndex : Int, ssid: String){
            MethodTrace.enter(105891)
            activity.startActivityForResult(Intent(activity, SettingWiFiConfigActivity::class.java).apply {
                putExtra("extra_device_id", deviceId)
                putExtra("extra_channel_id", galriNixIndex)
                putExtra("extra_list_type", slotIndex)
                putExtra("setting_ipc_config_wifi_ssid", ssid)
                putExtra("setting_ipc_config_wifi_add", false)
            }, 417)
            MethodTrace.exit(105891)
        }
    }

    fun obtainViewModel(): SettingWiFiViewModel {
        MethodTrace.enter(105895)
        // The provider is scoped to this activity, so the same view model instance is returned
        // across configuration changes.
        val viewModel = ViewModelProvider(this).get(SettingWiFiViewModel::class.java)
        MethodTrace.exit(105895)
        return viewModel
    }
}
