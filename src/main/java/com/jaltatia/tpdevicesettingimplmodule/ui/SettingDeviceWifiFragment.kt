/*
 * Lets the user change a device's access-point Wi-Fi settings (SSID, password and channel) and
 * submit them in one device request. After the view is created, the phone's current SSID is read
 * first, then the title bar, SSID field, password field and channel row are set up. Edits update
 * two pieces of shared state: nameValid, from the SSID checks, and sanityResult, from the password
 * check. Save and the keyboard action both go through showSettingConfirm, which reads that state
 * before opening a confirm dialog. Confirming sends the request, and handleSetApResult either
 * continues to the device-add flow or shows a toast.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import app.async.RequestExecutor
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.res.ColorRes
import app.res.ResourceIds
import app.res.ServiceLocator
import app.res.StringRes
import app.devicehelper.UiHelper
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.phone.network.TPWifiManager
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils
import com.jaltatia.text.string.decodeToUTF8
import com.jaltatia.tool.sanitycheck.SanityCheckResult
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.uifoundation.wheelpicker.TPSingleWheelDialog
import com.jaltatia.util.TPTransformUtils
import com.jaltatia.util.TPViewUtils
import devicesetting.DevResponseCallback
import devicesetting.DeviceSettingManagerImpl
import ui.binding2.EditTextFormBinding
import tracelog.MethodTrace
import java.util.ArrayList

class SettingDeviceWifiFragment : BaseModifyDeviceSettingInfoFragment<EditTextFormBinding>(),
    SettingItemView.OnItemViewClickListener {
    /**
     * Set only by runSanityCheck when the password validator runs, and read by the error display
     * and by showSettingConfirm; it stays null until the password has been validated once.
     */
    private var sanityResult: SanityCheckResult? = null

    private var currentSsid = ""
    /**
     * Cleared by showErrorMessage and set again by checkSsidName when the SSID passes every check;
     * it also picks the divider color on focus changes.
     */
    private var nameValid = true

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): EditTextFormBinding {
        MethodTrace.enter(100852)
        val initVB = inflateBinding(inflater, container)
        MethodTrace.exit(100852)
        return initVB
    }

    fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): EditTextFormBinding {
        MethodTrace.enter(100827)
        val inflateBinding = EditTextFormBinding.inflate(inflater, container, false)
        MethodTrace.exit(100827)
        return inflateBinding
    }

    override fun onDestroy() {
        MethodTrace.enter(100828)
        super.onDestroy()
        // Cancels any pending set request sent under the same tag that saveWifiSettings uses, so a
        // reply that arrives after the fragment is gone is not handled here.
        RequestExecutor.cancelRequestsByTag(arrayListOf(setApPasswordReqTag))
        MethodTrace.exit(100828)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodTrace.enter(100826)
        super.onViewCreated(view, savedInstanceState)
        // initData runs before initView, so currentSsid is already filled in when the views that
        // later use it are set up.
        initData()
        initView()
        MethodTrace.exit(100826)
    }

    private fun initData() {
        MethodTrace.enter(100829)
        activity?.let {
            // Records the phone's own current Wi-Fi SSID; if no activity is attached it stays
            // empty, and handleSetApResult then skips the Wi-Fi configuration update.
            currentSsid = TPWifiManager.getInstance(it.applicationContext).currentSSID
        }
        MethodTrace.exit(100829)
    }

    private fun initView() {
        MethodTrace.enter(100830)
        initTitleBar()
        initSsidView()
        initPasswordView()
        initChannelItem()
        MethodTrace.exit(100830)
    }

    private fun initTitleBar() {
        MethodTrace.enter(100833)
        titleBar.apply {
            updateCenterText(getString(StringRes.wifiSettingTitle))
            updateLeftImage(ResourceIds.backIcon) {
                MethodTrace.enter(100845)
                settingActivity.finish()
                MethodTrace.exit(100845)
            }
            // Made clickable explicitly because the password field's editor action checks this
            // flag to decide between confirming and just closing the keyboard.
            rightText.isClickable = true
            updateRightText(
                getString(StringRes.save), ContextCompat.getColor(requireContext(), ColorRes.themeColor)
            ) {
                MethodTrace.enter(100846)
                showSettingConfirm()
                MethodTrace.exit(100846)
            }
        }
        MethodTrace.exit(100833)
    }

    private fun initSsidView() {
        MethodTrace.enter(100836)
        // fill default ssid, dropping the 12-character prefix
       deviceForSetting.getSSID().apply {
        if (length > 12) {
           TPViewUtils.setText(binding?.clearEditText, substring(12).decodeToUTF8())
        }
       }
        // disable ssid input if the device do not support ssid setting
        if (deviceForSetting.isSupportApSetSsid()) {
            binding?.clearEditText?.apply {
                // Puts the cursor after the prefilled text.
                setSelection(TPTransformUtils.editableToString(binding?.clearEditText?.text).length)
                onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                    MethodTrace.enter(100847)
                    // On focus, the errorText label and the divider take the theme color; on blur
                    // they return to normal. An invalid name keeps the divider in the invalid
                    // color whatever the focus.
                    binding?.errorText?.setTextColor(ContextCompat.getColor(context,
                        if (hasFocus) ColorRes.themeColor else ColorRes.textNormal
                    )
                    )
                    TPViewUtils.setBackgroundColor(
                        binding?.dividerView, ContextCompat.getColor(context, if (nameValid && hasFocus) ColorRes.themeColor else if (nameValid) ColorRes.dividerNormal else ColorRes.dividerInvalid)
                    )
                    MethodTrace.exit(100847)
                }
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                        MethodTrace.enter(100820)

                        MethodTrace.exit(100820)
                    }

                    override fun onTextChanged(
                        s: CharSequence,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        MethodTrace.enter(100821)

                        MethodTrace.exit(100821)
                    }

                    override fun afterTextChanged(s: Editable) {
                        MethodTrace.enter(100822)
                        // Every edit rechecks the whole name, so nameValid always reflects the
                        // current text.
                        checkSsidName(s.toString())
                        MethodTrace.exit(100822)
                    }
                })
            }
        } else {
            binding?.clearEditText?.apply {
                // Devices without SSID support get a read-only field with no clear button, and no
                // validation listener is attached.
                isFocusable = false
                setClearBtnDrawableVisible(false)
            }
        }
        MethodTrace.exit(100836)
    }

    private fun initPasswordView() {
        MethodTrace.enter(100837)
        binding?.editTextCombine?.apply {
            setClearEdtForPasswordCommon(
                null,
                StringRes.passwordInputHint
            )
            // Limits password input to 63 characters.
            clearEditText.filters =
                arrayOf<InputFilter>(InputFilter.LengthFilter(63))
            registerStyleWithLineLeftHint(
                getString(StringRes.passwordLabel), true, false, ResourceIds.passwordHintIcon
            )
            pwdHintLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), ColorRes.hintBackground))
            // The validator fills sanityResult from the current text and returns that result, so
            // the field's state and showSettingConfirm read the same object.
            clearEditText.setValidator { _, _ ->
                MethodTrace.enter(100848)
                runSanityCheck()
                MethodTrace.exit(100848)
                sanityResult
            }
            registerState({ result ->
                MethodTrace.enter(100849)
                // Shows the stored result's message, but the check uses the callback's own error
                // code: -7 is left unshown only when the device supports SSID setting, matching
                // the case showSettingConfirm still accepts.
                sanityResult?.apply {
                    if (!deviceForSetting.isSupportApSetSsid() || result.errorCode != -7) {
                        binding?.editTextCombine?.setErrorViewWithoutLeftHint(
                            errorMsg,
                            ColorRes.hintBackground
                        )
                    }
                }
                MethodTrace.exit(100849)
            }, 2)
            setPasswordInterceptRules()
            isFocusable = true
            // Takes focus at once, and the soft keyboard is forced open further down, so the
            // password can be typed as soon as the screen opens.
            requestFocusFromTouch()
            setFocusChanger { _, hasFocus ->
                MethodTrace.enter(100850)
                // Only losing focus resets the underline here; the focused color is left to the
                // field itself.
                if (!hasFocus)
                    TPViewUtils.setBackgroundColor(
                        underLine,
                        ContextCompat.getColor(context, ColorRes.dividerNormal)
                    )
                MethodTrace.exit(100850)
            }
        }
        activity?.let { activity ->
            binding?.editTextCombine?.apply {
                leftHintTv.layoutParams.width = TPScreenUtils.dp2px(90, activity)
                setEditorActionListener { _, _, _ ->
                    MethodTrace.enter(100851)
                    // The keyboard's action key works like the Save button while that is
                    // clickable, and otherwise only closes the keyboard.
                    if (titleBar.rightText.isClickable) {
                        showSettingConfirm()
                    } else {
                        SoftKeyboardUtils.forceCloseSoftKeyboard(activity)
                    }
                    MethodTrace.exit(100851)
                }
            }
            SoftKeyboardUtils.forceOpenSoftKeyboard(activity)
        }
        MethodTrace.exit(100837)
    }

    private fun initChannelItem() {
        MethodTrace.enter(100838)
        //channel select
        if (deviceForSetting.isSupportApChannelSelect()) {
            binding?.settingItem?.apply {
                visibility = View.VISIBLE
                // A stored channel of "0" is shown as the auto label; saveWifiSettings turns that
                // label back into "0".
                val centerInfo =
                    if (SettingManagerContext.getApChannel() == "0") getString(StringRes.channelAuto)
                    else SettingManagerContext.getApChannel()
                setSingleLineWithRightTextStyle(centerInfo)
                setOnItemViewClickListener(this@SettingDeviceWifiFragment)
            }
        } else {
            binding?.settingItem?.visibility = View.GONE
        }
        MethodTrace.exit(100838)
    }

    private fun saveWifiSettings() {
        MethodTrace.enter(100834)
        val newSsid =
            if (deviceForSetting.isSupportApSetSsid()) binding?.errorText?.text.toString() + binding?.clearEditText?.text
            else null
        val newChannel =
            if (deviceForSetting.isSupportApChannelSelect()) {
                // The row's right text is turned back into a channel value, with the auto label
                // mapped to "0". Example: picking "6" sends "6", picking auto sends "0".
                if (binding?.settingItem?.rightText == getString(StringRes.channelAuto)) "0"
                else binding?.settingItem?.rightText
            } else null
        val newPassword =
            TPTransformUtils.editableToString(binding?.editTextCombine?.clearEditText?.text).run {
                // An empty password becomes null, so the password is not part of the request.
                this.ifEmpty { null }
            }
        DeviceSettingManagerImpl.devReqSetApPassword(
            deviceForSetting.cloudDeviceID,
            deviceForSetting.channelID,
            deviceChannelId,
            newPassword,
            newSsid,
            newChannel,
            object : DevResponseCallback {
                override fun onResponse(response: DevResponse) {
                    MethodTrace.enter(100824)
                    // newSsid and newPassword are passed on from this request so the success path
                    // can save and reuse exactly what was sent.
                    handleSetApResult(response.error, newSsid, newPassword)
                    MethodTrace.exit(100824)
                }

                override fun onLoading() {
                    MethodTrace.enter(100823)
                    // Loading is shown when the request starts and dismissed first thing in
                    // handleSetApResult.
                    showLoading("")
                    MethodTrace.exit(100823)
                }
            },
            setApPasswordReqTag
        )
        MethodTrace.exit(100834)
    }

    override fun onItemSwitchClicked(view: SettingItemView?) {
    }

    override fun onItemViewClicked(view: SettingItemView?) {
        MethodTrace.enter(100843)
        // Only the channel row opens the picker.
        if (view == binding?.settingItem) {
            showChannelDialog()
        }
        MethodTrace.exit(100843)
    }

    private fun showChannelDialog() {
        MethodTrace.enter(100841)
        val itemList = ArrayList<String>()
        val ap2gChannelList = deviceForSetting.getAp2gChannelList()
        val ap5gChannelList = deviceForSetting.getAp5gChannelList()
        // One auto entry is put first if either band lists channel 0; the loops after it still add
        // every number, 0 included. Example: 2.4G [0,1,6] and 5G [36] give auto, "0", "1", "6",
        // "36".
        if (ap2gChannelList.contains(0) || ap5gChannelList.contains(0)) {
            itemList.add(getString(StringRes.channelAuto))
        }
        for (channel in ap2gChannelList) {
            itemList.add(channel.toString())
        }
        for (channel in ap5gChannelList) {
            itemList.add(channel.toString())
        }

        TPSingleWheelDialog.Builder(requireContext())
            .add(itemList, false, 0)
            .setTitle(getString(StringRes.channelPickerTitle))
            .setOnTitleClickListener(object : TPSingleWheelDialog.OnTitleClickListener {
                override fun onCancelClicked() {
                }

                override fun onConfirmClicked(label: String) {
                    MethodTrace.enter(100825)
                    // The chosen label only changes the row text; nothing is sent until the
                    // settings are confirmed.
                    setChannelText(label)
                    MethodTrace.exit(100825)
                }
            })
            .build()
            .showFromBottom()
        MethodTrace.exit(100841)
    }

    private fun showErrorMessage(text: String?) {
        MethodTrace.enter(100840)
        // Shows the message in labelText and colors the label and divider as errors; then
        // nameValid is cleared, which blocks the confirm dialog.
        TPViewUtils.setVisibility(View.VISIBLE, binding?.labelText)
        TPViewUtils.setText(binding?.labelText, text)
        context?.apply {
            TPViewUtils.setTextColor(
                binding?.labelText, ContextCompat.getColor(this, ColorRes.textError)
            )
            TPViewUtils.setBackgroundColor(
                binding?.dividerView, ContextCompat.getColor(this, ColorRes.textError)
            )
        }
        nameValid = false
        MethodTrace.exit(100840)
    }

    private fun showSettingConfirm() {
        MethodTrace.enter(100831)
        activity?.let { activity ->
            SoftKeyboardUtils.hideKeyBoardAndFocusAfterConfirm(titleBar.rightText, activity)
        }

        // If sanityResult is still null because the password was never validated, the method does
        // nothing after hiding the keyboard.
        sanityResult?.apply {
            val noRepeat =
                deviceForSetting.isSupportApSetSsid() && errorCode == -7
            // A valid name and either a non-negative result or the -7 case are needed. Example:
            // nameValid true with errorCode -7 on a device without SSID support shows no dialog.
            if (nameValid && (errorCode >= 0 || noRepeat)) {
                TipsDialog.newInstance(getString(StringRes.wifiModifyConfirmTitle), "", false, false)
                    .addButton(1, getString(StringRes.cancel))
                    .addButton(2, getString(StringRes.confirm))
                    .setOnClickListener { type, dialog ->
                        MethodTrace.enter(100844)
                        dialog.dismiss()
                        // Button type 2 is the confirm button added above; both buttons close the
                        // dialog first.
                        if (type == 2) {
                            saveWifiSettings()
                        }
                        MethodTrace.exit(100844)
                    }.show(childFragmentManager, TAG)
            }
        }
        MethodTrace.exit(100831)
    }

    private fun setChannelText(text: String) {
        MethodTrace.enter(100842)
        binding?.settingItem?.setSingleLineWithRightTextStyle(text)
        MethodTrace.exit(100842)

    }

    private fun handleSetApResult(
        errorCode: Int,
        ssid: String?,
        password: String?
    ) {
        MethodTrace.enter(100835)
        dismissLoading()
        // Each code listed here, 0 included, takes the success path; any other code only shows the
        // error message for that code.
        when (errorCode) {
            -600139,
            -600117,
            -600107,
            -600103,
            -15,
            -2, 0 -> {
                ssid?.let {
                    // Stores the SSID that was sent, under the device's ID with the value 2, only
                    // when an SSID was part of the request.
                    ServiceLocator.getDeviceAddService().saveApSsid(deviceForSetting.devID, 2, it)
                }
                // Below API level 29, the phone's saved network for the SSID it was on when the
                // screen opened is updated with the password field's text. The raw text is used,
                // so an empty field passes an empty string, not null.
                if (Build.VERSION.SDK_INT < 29) {
                    activity?.apply {
                        if (currentSsid.isNotEmpty()) {
                            val currentWifiSsid = currentSsid
                            TPWifiManager.getInstance(this.applicationContext)
                                .updateWifiConfiguration(
                                    currentWifiSsid,
                                    TPTransformUtils.editableToString(binding?.editTextCombine?.clearEditText?.text)
                                )
                        }
                    }
                }
                // Starts the device-add flow with the sent credentials, with null values replaced
                // by empty strings, and then closes the settings screen.
                ServiceLocator.getStartDeviceAddActivity().startDeviceAddWithCredentials(settingActivity,
                    2, deviceForSetting.getDeviceID(), ssid?:"",password?:""
                )
                settingActivity.finish()
            }
            else -> {
                showToast(TPNetworkContext.getErrorMessage(errorCode))
            }
        }
        MethodTrace.exit(100835)
    }

    private fun runSanityCheck() {
        MethodTrace.enter(100832)
        // sanityResult is replaced only when the field has text; otherwise the previous result is
        // kept.
        binding?.editTextCombine?.clearEditText?.text?.let {
            sanityResult = SanityCheckUtilImpl.sanityCheckWlanDefaultAp(
                it.toString()
            )
        }
        MethodTrace.exit(100832)
    }

    private fun checkSsidName(name: String) {
        MethodTrace.enter(100839)
        // Checked in this order: a non-empty name made only of whitespace, then emoji, then
        // length; the first failure decides the message.
        if (name.isNotEmpty() && name.trim().isEmpty()) {
            val hint = getString(StringRes.wifiNameBlank)
            showErrorMessage(hint)
        } else if (UiHelper.containsEmoji(name)) {
            val hint = getString(StringRes.wifiNameContainEmoji)
            showErrorMessage(hint)
        } else if (SanityCheckUtilImpl.sanityCheckDeviceNameMax32("TP-LINK_IPC_$name").errorCode == -4) {
            val hint = getString(StringRes.wifiNameTooLong, 20)
            showErrorMessage(hint)
        } else {
            // A passing name hides the error label, gives the divider the theme color and sets
            // nameValid again.
            TPViewUtils.setVisibility(View.GONE, binding?.labelText)
            context?.apply {
                TPViewUtils.setBackgroundColor(
                    binding?.dividerView, ContextCompat.getColor(this, ColorRes.themeColor)
                )
            }
            nameValid = true
        }
        MethodTrace.exit(100839)
    }

    companion object {
        private val TAG: String = SettingDeviceWifiFragment::class.java.simpleName
        /**
         * This tag is shared by the request in saveWifiSettings and the cancel in onDestroy, so
         * each must use it unchanged.
         */
        private val setApPasswordReqTag = TAG + "_devReqSetApPassword"
    }
}
