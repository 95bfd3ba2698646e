/*
 * Lets the user edit one network setting, chosen by the "setting_edit_type" argument: IP, subnet
 * mask, gateway, tester Wi-Fi name or DNS. The setting belongs either to the device's own WAN link
 * or, when mChannelId is not -1, to one channel. initData loads the type, the device, the optional
 * channel bean and the current value, and initView reads all of these, so initData has to run
 * first. initView then fills the edit field and turns on the title bar's finish action only once
 * the text is non-empty and differs from the starting value. onConfirmClicked checks the input
 * with nameValidate and sends a request through reqModifyBaseInfo, which closes the activity with
 * RESULT_FIRST_USER on success; for the device's IP and Wi-Fi name, a confirmation dialog comes
 * first.
 */
package com.jaltatia.ipc.ui.mine.tool.securitytester

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.annotation.LayoutRes
import com.jaltatia.foundation.ui.dialog.TipsDialog
import com.jaltatia.foundation.input.TPEditTextValidator
import com.jaltatia.ipc.R
import com.jaltatia.ipc.app.IPCApplication
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.bean.ChannelBean
import com.jaltatia.ipc.common.ClearEditText
import com.jaltatia.ipc.common.request.RequestCallback
import com.jaltatia.ipc.common.request.RequestTask
import com.jaltatia.ipc.ui.deviceSetting.BaseModifyDeviceSettingInfoFragment
import common.lib.util.UIUtils
import common.lib.util.ViewUtils
import kotlinx.android.synthetic.main.fragment_modify_device_name.*

class SettingDeviceBasicInfoFragment : BaseModifyDeviceSettingInfoFragment() {
    // Bound in initView; every confirm path, the validator and the text watcher read this field's
    // text.
    private lateinit var mDeviceBasicInfoClearEditText: ClearEditText
    // Assigned only when mChannelId is not -1, and read only on those same channel paths; reading
    // it on the device path would throw because the lateinit is unset.
    private lateinit var mChannelDevice: ChannelBean
    // Used only for type 4: it holds the first 16 characters of the tester SSID. It is shown as a
    // fixed label and put back in front of the user's text before validating and sending; it stays
    // empty for every other type.
    private var mTesterWiFiNamePrefix: String = ""

    /**
     * 编辑类型
     * 1：IP
     * 2：子网掩码
     * 3：网关
     * 4：Tester wifi 名称
     * 5：DNS
     */
    private var mSettingBasicInfoType = 1
    // Starting value of the field; afterTextChanged compares the input against it, so the finish
    // action stays off until the user really changes something.
    private lateinit var mPropertyString: String

    // Shares the name-editing layout, which supplies modify_comment_editText,
    // channel_name_prefix_tv and modify_comment_limit_tv.
    @LayoutRes
    override fun getFragmentLayoutResId(): Int {
        return R.layout.fragment_modify_device_name
    }

    // Branches first on device versus channel and then on the type. On the device path, types 2, 3
    // and 5 resend the whole WAN setup with one field replaced, while types 1 and 4 go through
    // onConfirmContinueTip. On the channel path, types 1 to 3 resend the channel's settings with
    // one field replaced; types 4 and 5 match no branch and send nothing.
    private fun onConfirmClicked() {
        ViewUtils.hideSoftInput(mTitleBar.rightText, mActivity)
        val isLegal = nameValidate(mDeviceBasicInfoClearEditText.text.toString())
        // A validator status of zero or more accepts the input; a negative status shows the
        // validator's message instead.
        if (isLegal.status >= 0) {
            if (mChannelId == -1) {
                when (mSettingBasicInfoType) {
                    1 -> {
                        onConfirmContinueTip()
                    }
                    2 -> {
                        // The WAN status is read again at confirm time so the untouched fields go
                        // out unchanged. For example, editing the mask sends the stored IP, the
                        // new mask and the stored gateway and DNS.
                        val wanStatus = mIPCAppContext.devGetWanStatus(mDevice.deviceID, mListType)
                        reqModifyBaseInfo(
                            mIPCAppContext.onboardReqModifyWanStatus(
                                wanStatus.wanStatusIp,
                                mDeviceBasicInfoClearEditText.text.toString(),
                                wanStatus.wanStatusGateWay,
                                wanStatus.wanStatusDNS,
                                true,
                                this.mDevice.deviceID,
                                mListType
                            )
                        )
                    }
                    3 -> {
                        // Same pattern as the mask case, with the typed text in the gateway
                        // position.
                        val wanStatus = mIPCAppContext.devGetWanStatus(mDevice.deviceID, mListType)
                        reqModifyBaseInfo(
                            mIPCAppContext.onboardReqModifyWanStatus(
                                wanStatus.wanStatusIp,
                                wanStatus.wanStatusNetMask,
                                mDeviceBasicInfoClearEditText.text.toString(),
                                wanStatus.wanStatusDNS,
                                true,
                                this.mDevice.deviceID,
                                mListType
                            )
                        )
                    }
                    4 -> {
                        onConfirmContinueTip()
                    }
                    5 -> {
                        // Same pattern again, with the typed text in the DNS position.
                        val wanStatus = mIPCAppContext.devGetWanStatus(
                            mDevice.deviceID,
                            mListType
                        )
                        reqModifyBaseInfo(
                            mIPCAppContext.onboardReqModifyWanStatus(
                                wanStatus.wanStatusIp,
                                wanStatus.wanStatusNetMask,
                                wanStatus.wanStatusGateWay,
                                mDeviceBasicInfoClearEditText.text.toString(),
                                true,
                                this.mDevice.deviceID,
                                mListType
                            )
                        )
                    }
                }
            } else {
                // Channel settings are resent as a full set: alias, port, uUid, ip, netMask,
                // gateway and ciphertext are copied from the loaded bean, and the edited one is
                // swapped for the field's text.
                when (mSettingBasicInfoType) {
                    1 -> {
                        // The typed text takes the ip position; netMask and gateway keep the
                        // bean's values.
                        reqModifyBaseInfo(
                            mIPCAppContext.devReqSetChmDeviceInfo(
                                this.mDevice.deviceID,
                                mListType,
                                mChannelId,
                                mChannelDevice.alias,
                                mChannelDevice.port,
                                mChannelDevice.uUid,
                                mDeviceBasicInfoClearEditText.text.toString(), mChannelDevice.netMask, mChannelDevice.gateway,
                                mChannelDevice.ciphertext
                            )
                        )
                    }
                    2 -> {
                        // The typed text takes the netMask position.
                        reqModifyBaseInfo(
                            mIPCAppContext.devReqSetChmDeviceInfo(
                                this.mDevice.deviceID,
                                mListType,
                                mChannelId,
                                mChannelDevice.alias,
                                mChannelDevice.port,
                                mChannelDevice.uUid,
                                mChannelDevice.ip,
                                mDeviceBasicInfoClearEditText.text.toString(), mChannelDevice.gateway,
                                mChannelDevice.ciphertext
                            )
                        )
                    }
                    3 -> {
                        // The typed text takes the gateway position.
                        reqModifyBaseInfo(
                            mIPCAppContext.devReqSetChmDeviceInfo(
                                this.mDevice.deviceID,
                                mListType,
                                mChannelId,
                                mChannelDevice.alias,
                                mChannelDevice.port,
                                mChannelDevice.uUid,
                                mChannelDevice.ip,
                                mChannelDevice.netMask, mDeviceBasicInfoClearEditText.text.toString(),
                                mChannelDevice.ciphertext
                            )
                        )
                    }
                }
            }
        } else {
            // Validation runs a second time here only to get the error message to show.
            updateErrorView(nameValidate(mDeviceBasicInfoClearEditText.text.toString()))
        }
    }

    // Called only from the device path of onConfirmClicked, so mChannelId is -1 in here. The type
    // picks which tip goes into the shared template: type 1 gets the IP tip and any other type the
    // Wi-Fi tip.
    private fun onConfirmContinueTip() {
        var dialogContent = ""
        if (mSettingBasicInfoType == 1) {
            dialogContent = getString(R.string.tester_modify_ip_tip)
        } else {
            dialogContent = getString(R.string.tester_modify_wifi_tip)

        }
        // Button id 2 is "modify" and id 1 is "cancel"; the dialog is dismissed whichever one is
        // pressed.
        TipsDialog.newInstance(
            getString(R.string.tester_modify_ip_or_wifi_tip, dialogContent),
            null, false, false
        )
            .addButton(2, getString(R.string.common_modify))
            .addButton(1, getString(R.string.common_cancel))
            .setOnClickListener { id, tipsDialog ->
                tipsDialog.dismiss()
                // Cancel only closes the dialog, and the page stays open for more editing.
                if (id == 2) {
                    when (mSettingBasicInfoType) {
                        1 -> {
                            // The other WAN fields are read now rather than at page load, so the
                            // resent netmask, gateway and DNS are the current ones.
                            val wanStatus = mIPCAppContext.devGetWanStatus(
                                mDevice.deviceID,
                                mListType
                            )
                            reqModifyBaseInfo(
                                mIPCAppContext.onboardReqModifyWanStatus(
                                    mDeviceBasicInfoClearEditText.text.toString(),
                                    wanStatus.wanStatusNetMask,
                                    wanStatus.wanStatusGateWay,
                                    wanStatus.wanStatusDNS, true,
                                    mDevice.deviceID, mListType
                                )
                            )
                        }
                        4 -> {
                            // The SSID is rebuilt in full as the fixed 16-character prefix plus
                            // the user's suffix.
                            reqModifyBaseInfo(
                                mIPCAppContext.devReqSetTesterIPCameraWlanHost2gSsid(
                                    mDevice.deviceID,
                                    mListType,
                                    mChannelId,
                                    mTesterWiFiNamePrefix + mDeviceBasicInfoClearEditText.text
                                )
                            )
                        }
                    }
                }
            }.show(parentFragmentManager, TAG)
    }

    // Fills the type, device, channel bean and starting value that initView and the confirm paths
    // read later.
    private fun initData() {
        // With no argument, the page falls back to type 1 (IP).
        mSettingBasicInfoType = arguments?.getInt("setting_edit_type") ?: 1
        mDevice = mActivity.deviceBean
        // mChannelDevice is loaded whenever a channel id is given, so the read below finds it.
        if (mChannelId != -1) {
            // The channel bean is looked up by id within the device bean that the app context
            // returns for this device.
            mChannelDevice = mIPCAppContext.devGetDeviceBeanById(
                mDevice.deviceID,
                mListType,
                mChannelId
            ).getChannelBeanByID(mChannelId)
        }

        when {
            // Channels have sources only for IP, mask and gateway; every other type starts from an
            // empty string.
            mChannelId != -1 -> {
                mPropertyString =
                    when (mSettingBasicInfoType) {
                        1 -> {
                            mChannelDevice.ip
                        }
                        2 -> {
                            mChannelDevice.netMask
                        }
                        3 -> {
                            mChannelDevice.gateway
                        }
                        else -> ""
                    }
            }
            else -> {
                // For the device itself, each type reads its field from a fresh WAN status lookup.
                when (mSettingBasicInfoType) {
                    1 -> {
                        mPropertyString =
                            mIPCAppContext.devGetWanStatus(
                                mDevice.deviceID,
                                mListType
                            ).wanStatusIp
                    }
                    2 -> {
                        mPropertyString =
                            mIPCAppContext.devGetWanStatus(
                                mDevice.deviceID,
                                mListType
                            ).wanStatusNetMask
                    }
                    3 -> {
                        mPropertyString =
                            mIPCAppContext.devGetWanStatus(
                                mDevice.deviceID,
                                mListType
                            ).wanStatusGateWay
                    }
                    4 -> {
                        // The stored SSID must have at least 16 characters, or substring throws.
                        // For example, with a 20-character SSID the first 16 become the fixed
                        // prefix and the last 4 start out in the field.
                        mTesterWiFiNamePrefix = mDevice.testerWlanHost2gSsid.substring(0, 16)
                        mPropertyString = mDevice.testerWlanHost2gSsid.substring(16)
                    }
                    5 -> {
                        mPropertyString =
                            mIPCAppContext.devGetWanStatus(
                                mDevice.deviceID,
                                mListType
                            ).wanStatusDNS
                    }
                    else -> mPropertyString = ""
                }
            }
        }
    }

    // Sets up the title bar first so that mTitleBar is in its greyed-out state before the field is
    // filled.
    private fun initView(view: View) {
        initTitleBar()
        mDeviceBasicInfoClearEditText =
            view.findViewById(R.id.modify_comment_editText)
        mDeviceBasicInfoClearEditText.apply {
            //进入页面自动弹出键盘
            activity?.window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
            )

            // Every type except the Wi-Fi name gets a phone-style keypad for numeric addresses.
            if (mSettingBasicInfoType != 4) inputType = InputType.TYPE_CLASS_PHONE
            // The clear button shows only while the field has focus and holds text. For type 4,
            // each focus change also shows the prefix label and the length hint; for other types
            // it hides the hint view, which updateErrorView also uses for errors.
            onFocusChangeListener =
                View.OnFocusChangeListener { _, hasFocus ->
                    setClearBtnDrawableVisible(hasFocus && length() >= 1)
                    if (mSettingBasicInfoType == 4) {
                        UIUtils.setVisibility(View.VISIBLE, channel_name_prefix_tv)
                        UIUtils.setText(channel_name_prefix_tv, mTesterWiFiNamePrefix)

                        UIUtils.setVisibility(View.VISIBLE, modify_comment_limit_tv)
                        UIUtils.setText(
                            modify_comment_limit_tv,
                            getString(R.string.setting_tester_wifi_name_length_hint_text)
                        )

                    } else {
                        UIUtils.setVisibility(View.GONE, modify_comment_limit_tv)
                    }
                }

            // Set before the TextWatcher is added, so the initial fill fires no afterTextChanged
            // and the finish action stays off.
            setText(mPropertyString)
            // Puts the cursor at the end of the existing value.
            text?.let { setSelection(it.length) }

            //监听输入框输入内容
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(s: Editable) {
                    // Turns finish on only for non-empty text that differs from mPropertyString.
                    // Clearing the field or typing the original value back gives the grey style
                    // with an empty handler.
                    if (s.toString().isNotEmpty() && s.toString() != mPropertyString) {
                        mTitleBar.setRightTextWithClick(
                            getString(R.string.common_finish),
                            this@SettingDeviceBasicInfoFragment.resources.getColor(R.color.theme_highlight_on_bright_bg)
                        ) {
                            onConfirmClicked()
                        }
                    } else {
                        mTitleBar.setRightTextWithClick(
                            getString(R.string.common_finish),
                            this@SettingDeviceBasicInfoFragment.resources.getColor(R.color.black_30)
                        ) {}
                    }
                }

            })

            //点击键盘确认
            imeOptions = EditorInfo.IME_ACTION_DONE
            // && binds tighter than ||, so any IME_ACTION_DONE passes, and a key-down event passes
            // with IME_NULL or Done. Returning true consumes the action, and false leaves it to
            // default handling.
            setOnEditorActionListener { _, actionId, event ->
                if (event != null && event.action == KeyEvent.ACTION_DOWN &&
                    (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE)
                    || actionId == EditorInfo.IME_ACTION_DONE
                ) {
                    // Confirms only when the title bar's finish text is clickable (initTitleBar
                    // starts it unclickable); otherwise it just closes the keyboard.
                    if (mTitleBar.rightText.isClickable) {
                        onConfirmClicked()
                    } else {
                        ViewUtils.closeKeyboard(activity)
                    }
                    return@setOnEditorActionListener true
                }
                return@setOnEditorActionListener false
            }
        }
    }

    // Takes the request id returned by an app-context call, prepares a RequestTask, sets the
    // callback and executes it with that id. Loading shows from start until either outcome.
    private fun reqModifyBaseInfo(requestID: Int) {
        val requestTask = RequestTask()
        requestTask.prepare()
        requestTask.setCallback(object :
            RequestCallback {
            override fun onRequestStart(id: Int) {
                showLoading("")
            }

            override fun onRequestSuccess(baseEvent: BaseEvent) {
                dismissLoading()
                // On success, RESULT_FIRST_USER goes back to the caller, and the page closes.
                mActivity.setResult(Activity.RESULT_FIRST_USER, Intent())
                mActivity.finish()
            }

            override fun onRequestFailure(baseEvent: BaseEvent?) {
                dismissLoading()
                // On failure, the page stays open with the edited text, so the user can retry.
                showToast(baseEvent?.errorMsg)
            }
        })
        requestTask.execute(requestID)
    }


    // The title depends on the type. Finish starts grey with no handler and is marked unclickable,
    // which the editor action checks; cancel closes the activity without setting a result.
    private fun initTitleBar() {
        //标题栏内容
        mTitleBar.updateCenterText(
            getString(
                when (mSettingBasicInfoType) {
                    1 -> {
                        R.string.setting_about_recorder_ip_address
                    }
                    2 -> {
                        R.string.cpe_modify_ip_mask
                    }
                    3 -> {
                        R.string.setting_device_gateway
                    }
                    4 -> {
                        R.string.tester_wifi_name_title
                    }
                    5 -> {
                        R.string.setting_device_dns
                    }
                    else -> 0
                }
            )
        )
            .setRightTextWithClick(
                getString(R.string.common_finish),
                resources.getColor(R.color.black_30), null
            )
            .setLeftTextWithClick(getString(R.string.common_cancel),
                resources.getColor(R.color.black_80)
            ) {
                mActivity.finish()
            }.rightText.isClickable = false
    }

    // Builds the views from the base class's mFragmentView once the view exists.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(mFragmentView)
    }

    // Loads the data fields through initData after the base class's setup.
    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)
        initData()
    }


    // Chooses the checker for the type. DNS and any unknown type are checked as an IP, and a Wi-Fi
    // name is checked with the prefix in front, so the whole SSID is what gets tested.
    private fun nameValidate(value: String): TPEditTextValidator.SanityCheckResult {
        return when (mSettingBasicInfoType) {
            1 -> {
                IPCApplication.INSTANCE.appContext.sanityCheckIP(value)
            }
            2 -> {
                IPCApplication.INSTANCE.appContext.sanityCheckNetMask(value)
            }
            3 -> {
                IPCApplication.INSTANCE.appContext.SanityCheckGateWay(value)
            }
            4 -> {
                IPCApplication.INSTANCE.appContext.SanityCheckWifiName("$mTesterWiFiNamePrefix${value}")
            }
            5 -> {
                IPCApplication.INSTANCE.appContext.sanityCheckIP(value)
            }
            else -> {
                IPCApplication.INSTANCE.appContext.sanityCheckIP(value)
            }
        }
    }

    // Reuses the limit hint view as a red error line that shows the validator's message.
    private fun updateErrorView(result: TPEditTextValidator.SanityCheckResult) {
        modify_comment_limit_tv.apply {
            visibility = View.VISIBLE
            text = result.message
            setTextColor(this@SettingDeviceBasicInfoFragment.resources.getColor(R.color.red))
        }
    }

    companion object
}
