/*
 * Lets the user edit a device's IP address, subnet mask and gateway, plus DNS for a whole device,
 * and sends the change as a request. It has two modes. With list type 5 and no channel id, it
 * loads the current WAN settings into all four fields and sends a WAN change after a confirmation
 * dialog. Otherwise it fills three fields from the selected channel and sends a channel-info
 * change straight away. Each field's validator stores its last result in a field, and the confirm
 * path reads those results instead of validating again.
 */
package com.jaltatia.ipc.ui.mine.tool.securitytester

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.annotation.LayoutRes

import com.jaltatia.foundation.ui.dialog.TipsDialog
import com.jaltatia.foundation.input.TPCommonEditText
import com.jaltatia.foundation.input.TPEditTextValidator
import com.jaltatia.ipc.R
import com.jaltatia.ipc.app.IPCApplication
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.bean.ChannelBean
import com.jaltatia.ipc.bean.WanStatus
import com.jaltatia.ipc.common.TPCommonEditTextCombine
import com.jaltatia.ipc.common.request.RequestCallback
import com.jaltatia.ipc.common.request.RequestTask
import com.jaltatia.ipc.ui.deviceSetting.BaseModifyDeviceSettingInfoFragment

import app.util.view.DisplayUtils
import app.util.view.ViewUtils

import kotlinx.android.synthetic.main.fragment_setting_device_internet_info.*

class SettingDeviceInternetInfoFragment : BaseModifyDeviceSettingInfoFragment() {

    // Set only when mChannelId is not -1, and every read below is guarded by that same condition.
    private lateinit var channelBean: ChannelBean
    // Holds empty strings until the WAN status request succeeds and replaces it.
    private var wanStatus = WanStatus("", "", "", "")
    // The four results start at -1 so confirming is refused until each needed validator has stored
    // a non-negative result.
    private var ipResult = TPEditTextValidator.SanityCheckResult(-1, "")
    private var netmaskResult = TPEditTextValidator.SanityCheckResult(-1, "")
    private var dnsResult = TPEditTextValidator.SanityCheckResult(-1, "")
    private var gatewayResult = TPEditTextValidator.SanityCheckResult(-1, "")
    private fun initTitleBar() {
        mTitleBar.setCenterText(getString(R.string.cpe_modify_internet))
        // Cancel finishes without setting a result, so the caller sees no change.
        mTitleBar.setLeftTextClick(getString(R.string.common_cancel), object : View.OnClickListener {
            override fun onClick(v: View?) {
                hostActivity.finish()
            }
        })
        mTitleBar.setRightTextWithClick(getString(R.string.common_finish),
                resources.getColor(R.color.selector_common_titlebar_text_color), object : View.OnClickListener {
            override fun onClick(v: View?) {
                onConfirmClicked()
            }
        })
    }

    private fun initData() {
        // initView and the item setup read mDevice and channelBean, so this must have run before
        // them.
        mDevice = hostActivity.loadDeviceBean()
        if (mChannelId != -1) {
            channelBean = mDevice.getChannelBeanByID(mChannelId)
        }
    }

    private fun initView(rootView: View) {
        initTitleBar()
        initDeviceIpItem(rootView)
        initDeviceNetmaskItem(rootView)
        initDeviceGatewayItem(rootView)
        // Only this mode shows the DNS row and loads current values from the device, so the other
        // three fields start empty and are filled by that request.
        if (mListType == 5 && mChannelId == -1) {
            initDeviceDNSItem(rootView)
            reqGetWanStatus()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(mFragmentView)
    }

    @LayoutRes
    override fun getFragmentLayoutResId(): Int {
        return R.layout.fragment_setting_device_internet_info
    }

    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)
        initData()
    }

    // SOFT_INPUT_STATE_ALWAYS_VISIBLE keeps the keyboard shown when the window gets focus. The
    // phone input class gives a dial-pad style keypad instead of a full text keyboard.
    private fun callNumericKeyboard(editText: TPCommonEditText) {
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        editText.setInputType(InputType.TYPE_CLASS_PHONE)
    }

    private fun initDeviceIpItem(rootView: View) {
        var ip = ""
        if (mListType == 5 && mChannelId != -1) {
            ip = channelBean.ip
        }
        // The remaining item setups repeat this pattern for netmask, gateway and DNS, changing
        // only the title, the starting text, the validator and the result field it writes.
        setting_device_ip_item.setLeftTitle(getString(R.string.setting_about_recorder_ip_address), true)
        setting_device_ip_item.setTextWithHint(ip, 0)
        //软键盘完成逻辑
        setting_device_ip_item.setEditorActionListener(object : TPCommonEditTextCombine.EditorActionListener {
            // Pressing the keyboard action key behaves like tapping Finish.
            override fun onEditorAction4(view: TextView?, actionId: Int, event: KeyEvent?) {
                onConfirmClicked()
            }
        })
        //校验逻辑
        setting_device_ip_item.setValidator(object : TPEditTextValidator {
            override fun validate(
                editText: TPCommonEditText?,
                text: String?
            ): TPEditTextValidator.SanityCheckResult {
                // Caching the result here is what onConfirmClicked later checks, so a field whose
                // validator never ran keeps blocking confirmation.
                ipResult = IPCApplication.INSTANCE.appContext.sanityCheckIP(text)
                return ipResult
            }
        })
        //不显示错误信息
        setting_device_ip_item.setShowRealTimeErrorMsg(false)
        //设置直接获取焦点
        setting_device_ip_item.requestFocus()
        //设置软键盘不变为回车键
        setting_device_ip_item.setImeOptions(EditorInfo.IME_ACTION_NEXT)
        callNumericKeyboard(setting_device_ip_item.clearEditText)
    }

    private fun initDeviceNetmaskItem(rootView: View) {
        var netmask = ""
        if (mListType == 5 && mChannelId != -1) {
            netmask = channelBean.netMask
        }
        setting_device_subnetmask_item.setLeftTitle(getString(R.string.cpe_modify_ip_mask), true)
        setting_device_subnetmask_item.setTextWithHint(netmask, 0)
        //软键盘完成逻辑
        setting_device_subnetmask_item.setEditorActionListener(object : TPCommonEditTextCombine.EditorActionListener {
            override fun onEditorAction4(view: TextView?, actionId: Int, event: KeyEvent?) {
                onConfirmClicked()
            }
        })
        //校验逻辑
        setting_device_subnetmask_item.setValidator(object : TPEditTextValidator {
            override fun validate(
                editText: TPCommonEditText?,
                text: String?
            ): TPEditTextValidator.SanityCheckResult {
                netmaskResult = IPCApplication.INSTANCE.appContext.sanityCheckNetMask(text)
                return netmaskResult
            }
        })
        //不显示错误信息
        setting_device_subnetmask_item.setShowRealTimeErrorMsg(false)
        //设置直接获取焦点
        setting_device_subnetmask_item.requestFocus()
        //设置软键盘不变为回车键
        setting_device_subnetmask_item.setImeOptions(EditorInfo.IME_ACTION_NEXT)
        callNumericKeyboard(setting_device_subnetmask_item.clearEditText)
    }

    private fun initDeviceDNSItem(rootView: View) {
        ViewUtils.setVisibility(0, setting_device_dns_item)
        var gateway = ""
        if (mListType == 5 && mChannelId != -1) {
            gateway = channelBean.gateway
        }
        setting_device_dns_item.setLeftTitle(
            getString(R.string.setting_device_dns),
            true
        )
        setting_device_dns_item.setTextWithHint(gateway, 0)
        //软键盘完成逻辑
        setting_device_dns_item.setEditorActionListener(object : TPCommonEditTextCombine.EditorActionListener {
            override fun onEditorAction4(view: TextView?, actionId: Int, event: KeyEvent?) {
                onConfirmClicked()
            }
        })
        //校验逻辑
        setting_device_dns_item.setValidator(object : TPEditTextValidator {
            override fun validate(
                editText: TPCommonEditText?,
                text: String?
            ): TPEditTextValidator.SanityCheckResult {
                dnsResult = IPCApplication.INSTANCE.appContext.SanityCheckDNS(text)
                return dnsResult
            }
        })
        //不显示错误信息
        setting_device_dns_item.setShowRealTimeErrorMsg(false)
        //设置直接获取焦点
        setting_device_dns_item.requestFocus()
        //设置软键盘不变为回车键
        setting_device_dns_item.setImeOptions(EditorInfo.IME_ACTION_NEXT)
        callNumericKeyboard(setting_device_dns_item.clearEditText)
    }

    private fun initDeviceGatewayItem(rootView: View) {
        var gateway = ""
        if (mListType == 5 && mChannelId != -1) {
            gateway = channelBean.gateway
        }
        setting_device_gateway_item.setLeftTitle(
            getString(R.string.setting_device_gateway),
            true
        )
        setting_device_gateway_item.setTextWithHint(gateway, 0)
        //软键盘完成逻辑
        setting_device_gateway_item.setEditorActionListener(object : TPCommonEditTextCombine.EditorActionListener {
            override fun onEditorAction4(view: TextView?, actionId: Int, event: KeyEvent?) {
                onConfirmClicked()
            }
        })
        //校验逻辑
        setting_device_gateway_item.setValidator(object : TPEditTextValidator {
            override fun validate(
                editText: TPCommonEditText?,
                text: String?
            ): TPEditTextValidator.SanityCheckResult {
                gatewayResult = IPCApplication.INSTANCE.appContext.SanityCheckGateWay(text)
                return gatewayResult
            }
        })
        //不显示错误信息
        setting_device_gateway_item.setShowRealTimeErrorMsg(false)
        //设置直接获取焦点
        setting_device_gateway_item.requestFocus()
        //设置软键盘不变为回车键
        setting_device_gateway_item.setImeOptions(EditorInfo.IME_ACTION_NEXT)
        callNumericKeyboard(setting_device_gateway_item.clearEditText)
    }

    private fun onConfirmClicked() {
        // The keyboard is hidden before validation, so it also closes when confirmation is
        // refused.
        DisplayUtils.hideSoftInput(mTitleBar.rightText, activity)
        if (mListType == 5 && mChannelId == -1) {
            // Any negative cached result stops the action without a message, because real-time
            // error display is turned off for every field. For example, if the netmask validator
            // has not stored a result yet, netmaskResult is still -1 and the tap does nothing.
            if (ipResult.result < 0 || netmaskResult.result < 0 || gatewayResult.result < 0 || dnsResult.result < 0) {
                return
            } else {
                onConfirmContinueTip()
            }
        } else {
            // The mChannelId check here also keeps channelBean, which is unset without a channel,
            // from being read below.
            if (ipResult.result < 0 || netmaskResult.result < 0 || gatewayResult.result < 0 || mChannelId == -1) {
                return
            }
            // The channel's alias, port, uUid and ciphertext are sent back unchanged, and only the
            // three address fields take the typed text. The call returns a request id that
            // reqModifyBaseInfo tracks.
            reqModifyBaseInfo(
                mIPCAppContext.devReqSetChmDeviceInfo(
                    mDevice.deviceID,
                    mListType,
                    mChannelId,
                    channelBean.alias,
                    channelBean.port,
                    channelBean.uUid,
                    setting_device_ip_item.text,
                    setting_device_subnetmask_item.text,
                    setting_device_gateway_item.text,
                    channelBean.ciphertext
                )
            )
        }
    }

    // Shared by both save paths. The task is registered and given its callback before it receives
    // the request id whose outcome it reports.
    private fun reqModifyBaseInfo(requestID: Int) {
        val task = RequestTask()
        task.register()
        task.setCallback(object : RequestCallback {
            override fun onLoading(requestID: Int) {
                showLoading("")
            }

            override fun onSuccess(result: BaseEvent?) {
                dismissLoading()
                // Result code 1 tells the calling activity that the change was accepted.
                hostActivity.setResult(1, Intent())
                hostActivity.finish()
            }

            override fun onFail(result: BaseEvent?) {
                dismissLoading()
                // On failure the screen stays open with the typed values, so the user can retry.
                showToast(result?.errorMsg)
            }

        })
        task.setRequestId(requestID)
    }

    private fun onConfirmContinueTip() {
        // Changing the WAN settings of the whole device goes through this extra confirmation, and
        // channel edits skip it.
        TipsDialog.newInstance(
            getString(
                R.string.tester_modify_ip_or_wifi_tip,
                getString(R.string.tester_modify_ip_tip)
            ), null, false, false
        )
            .addButton(2, getString(R.string.common_modify))
            .addButton(1, getString(R.string.common_cancel))
            .setOnClickListener(object : TipsDialog.OnTipsDialogClickListener {
                override fun onButtonClick(which: Int, tipsDialog: TipsDialog) {
                    tipsDialog.dismiss()
                    // Button id 2 is Modify and 1 is Cancel. The dialog is dismissed either way,
                    // and only Modify sends the request.
                    if (which == 2) {
                        // The four typed values go out together with the flag true, the device id
                        // and the list type. The returned request id feeds the same completion
                        // handling as channel edits.
                        reqModifyBaseInfo(
                            mIPCAppContext.onboardReqModifyWanStatus(
                                setting_device_ip_item.text, setting_device_subnetmask_item.text,
                                setting_device_gateway_item.text, setting_device_dns_item.text,
                                true, mDevice.deviceID, mListType
                            )
                        )
                    }
                }
            }).show(parentFragmentManager, TAG)
    }

    // Issues the WAN status request and, when it succeeds, copies the stored values into the
    // fields so the user edits the current settings.
    private fun reqGetWanStatus() {
        val task = RequestTask()
        task.register()
        task.setCallback(object : RequestCallback {
            override fun onLoading(requestID: Int) {
                showLoading("")
            }

            override fun onSuccess(result: BaseEvent) {
                dismissLoading()
                // The values are read back from the app context by device id and list type, not
                // from the event passed to onSuccess.
                wanStatus = mIPCAppContext.devGetWanStatus(mDevice.deviceID, mListType)
                // Always true here, since initView calls this only when mChannelId is -1.
                if (mChannelId == -1) {
                    setting_device_subnetmask_item.setTextWithHint(
                        wanStatus.wanStatusNetMask,
                        0
                    )
                    setting_device_subnetmask_item.requestFocus()
                    setting_device_gateway_item.setTextWithHint(
                        wanStatus.wanStatusGateWay,
                        0
                    )
                    setting_device_gateway_item.requestFocus()
                    setting_device_dns_item.setTextWithHint(
                        wanStatus.wanStatusDNS,
                        0
                    )
                    setting_device_dns_item.requestFocus()
                    // The IP item is filled and focused last, so it ends up holding focus after
                    // loading.
                    setting_device_ip_item.setTextWithHint(
                        wanStatus.wanStatusIp,
                        0
                    )
                    setting_device_ip_item.requestFocus()
                }
            }

            override fun onFail(result: BaseEvent) {
                dismissLoading()
                // On failure the fields keep whatever they held, which is empty on first load.
                showToast(result.errorMsg)
            }

        })
        task.setRequestId(
            mIPCAppContext.devReqGetWanStatus(mDevice.deviceID, mListType)
        )
    }
}
