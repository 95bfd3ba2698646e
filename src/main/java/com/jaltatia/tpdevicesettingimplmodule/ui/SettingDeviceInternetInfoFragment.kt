/*
 * Lets the user edit an IP address, subnet mask, gateway and, in one mode, DNS for a device, then
 * sends them to the device. Channel 5 with category -1 is WAN mode: the DNS field is shown,
 * current WAN values are fetched to fill the fields, and saving asks for a reboot confirmation
 * before calling updateDeviceConfig. Any other pair is channel mode: fields are filled from the
 * ChannelSetting found for the category, and saving calls addDeviceManually with that channel's
 * alias, port, uuid and ciphertext. Each field's validator stores its latest SanityCheckResult in
 * a field, and submitSettings reads those fields to decide whether to save. A successful save
 * returns result code 1 to the hosting activity and closes it.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo

import androidx.core.content.ContextCompat

import app.res.R

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils
import com.jaltatia.tool.sanitycheck.SanityCheckResult
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl
import com.jaltatia.tpdevicesettingexportmodule.bean.ChannelForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.WanStatusBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.edittext.TPCommonEditText
import com.jaltatia.util.TPViewUtils

import devicesetting.DevResponseCallback
import devicesetting.DeviceSettingManagerImpl
import devicesetting.WanStatusCallback

import ui.binding2.EditCombineBinding2

class SettingDeviceInternetInfoFragment : BaseModifyDeviceSettingInfoFragment<EditCombineBinding2>() {

    companion object {
        private val TAG = SettingDeviceInternetInfoFragment::class.java.simpleName
        /**
         * Each save path sends its own tag, so the WAN save and the channel save use different
         * request tags.
         */
        private val wanStatusReqTag = "${TAG}_reqSetWanStatus"
        private val channelReqTag = "${TAG}_reqSetChmDeviceInfo"
    }

    /**
     * Each result starts with errorCode -1, which fails the `>= 0` test in submitSettings. Saving
     * is blocked until that field's validator has run and returned a non-negative code.
     */
    private lateinit var ipResult : SanityCheckResult
    private lateinit var netMaskResult : SanityCheckResult
    private lateinit var dnsResult : SanityCheckResult
    private lateinit var gatewayResult: SanityCheckResult

    /**
     * Stays null when the category is -1 or when no channel matches it. In that case
     * saveChannelSetting does nothing.
     */
    private var channelSetting : ChannelForSetting? = null

    init {
        ipResult = SanityCheckResult(-1, "")
        netMaskResult = SanityCheckResult(-1, "")
        dnsResult = SanityCheckResult(-1, "")
        gatewayResult = SanityCheckResult(-1, "")
    }

    private fun submitSettings(){
        SoftKeyboardUtils.hideKeyBoardAndFocusAfterConfirm(titleBar.rightText, activity)
        // The same channel/category test is used in initView, so the DNS field is validated only
        // in the mode where it is shown.
        if(deviceChannelId == 5 && deviceSettingCategory == -1){
            // Example: IP 0, mask 0, gateway 0 but DNS still -1 gives no dialog and no message;
            // the tap does nothing.
            if(ipResult.errorCode >=0 && netMaskResult.errorCode >= 0 &&
                    gatewayResult.errorCode >= 0 && dnsResult.errorCode >= 0){
                showConfirmDialog()
            }
        }else{
            // DNS is not checked here because in channel mode the DNS field is never set up and
            // dnsResult keeps its initial -1.
            if(ipResult.errorCode >=0 && netMaskResult.errorCode >= 0 &&
                    gatewayResult.errorCode >= 0){
                saveChannelSetting()
            }
        }
    }

    /**
     * The dialog is shown only while the fragment has an activity; otherwise the save is dropped
     * silently.
     */
    private fun showConfirmDialog() {
        val fragmentManager = activity?.supportFragmentManager
        if (fragmentManager != null) {
            TipsDialog.newInstance(getString(R.string.reboot_confirm_tip, getString(R.string.common_internet)), null, false, false)
                    .addButton(2, getString(R.string.common_confirm))
                    .addButton(1, getString(R.string.common_cancel))
                    .setOnClickListener { id, dialog ->
                        dialog.dismiss()
                        // The dialog is dismissed for both buttons, but only id 2 (confirm) starts
                        // saveWanSetting; id 1 (cancel) just closes it.
                        when(id){
                            2 ->{
                                saveWanSetting()
                            }
                        }
                    }
                    .show(fragmentManager, TAG)
        }
    }

    /**
     * Started only in WAN mode from initView. It fills the fields with the device's current WAN
     * values and shows loading while the request runs.
     */
    private fun requestWanStatus() {
        DeviceSettingManagerImpl.loadTaskStatus(mainScope,
                deviceForSetting.getDeviceID(), deviceChannelId, object : WanStatusCallback {
            override fun onLoading() {
                showLoading(null)
            }

            override fun onWanStatusResult(devResponse: DevResponse, wanStatusBean: WanStatusBean) {
                dismissLoading()
                if(devResponse.error == 0){
                    // The fields are filled only in WAN mode; a successful response in any other
                    // mode changes nothing on screen.
                    if(deviceSettingCategory == -1){
                        wanStatusBean.run {
                            binding?.secondInput?.setTextOfClearEdt(this.wanStatusNetMask, 0)
                            binding?.secondInput?.requestFocus()
                            binding?.thirdInput?.setTextOfClearEdt(this.wanStatusGateWay, 0)
                            binding?.thirdInput?.requestFocus()
                            binding?.fourthInput?.setTextOfClearEdt(this.wanStatusDNS, 0)
                            binding?.fourthInput?.requestFocus()
                            // IP is filled last and focused last, so after the fill the cursor
                            // ends in the first field. The other fields' requestFocus calls are
                            // overridden.
                            binding?.firstInput?.setTextOfClearEdt(this.wanStatusIp, 0)
                            binding?.firstInput?.requestFocus()
                        }
                    }
                }else{
                    showToast(TPNetworkContext.getErrorMessage(devResponse.error))
                }
            }
        })
    }

    private fun saveWanSetting() {
        val ip = binding?.firstInput?.text
        val netMask = binding?.secondInput?.text
        val gateway = binding?.thirdInput?.text
        val dns = binding?.fourthInput?.text
        // Field texts are passed as read, and may be null if the binding is gone. The true
        // argument and the tag are forwarded as given.
        DeviceSettingManagerImpl.updateDeviceConfig(ip, netMask, gateway, dns, true,
                deviceForSetting.getDeviceID(), deviceChannelId, object : DevResponseCallback{
            override fun onLoading() {
                showLoading(null)
            }

            override fun onResponse(devResponse: DevResponse) {
                dismissLoading()
                if(devResponse.error == 0){
                    // Result code 1 with an empty Intent tells the caller a save succeeded; on
                    // failure the screen stays open and a toast shows the error.
                    settingActivity.setResult(1, Intent())
                    settingActivity.finish()
                }else{
                    showToast(TPNetworkContext.getErrorMessage(devResponse.error))
                }
            }
        }, wanStatusReqTag)
    }

    /**
     * Sends the edited addresses together with the unchanged alias, port, uuid and ciphertext of
     * the channel being edited.
     */
    private fun saveChannelSetting(){
        channelSetting?.let {
            val devId = deviceForSetting.devID
            val alias = it.getAlias()
            val port = it.getPort()
            val uuid = it.getUUid()
            // Unlike saveWanSetting, missing field text becomes an empty string here.
            val ip = binding?.firstInput?.text ?: ""
            val netMask = binding?.secondInput?.text ?: ""
            val gateway = binding?.thirdInput?.text ?: ""
            val pwd = it.getCiphertext()
            DeviceSettingManagerImpl.addDeviceManually(devId, deviceChannelId, deviceSettingCategory,
                    alias, port, uuid, ip, netMask, gateway, pwd, object : DevResponseCallback{
                override fun onLoading() {
                    showLoading(null)
                }

                override fun onResponse(devResponse: DevResponse) {
                    dismissLoading()
                    if(devResponse.error == 0){
                        settingActivity.setResult(1, Intent())
                        settingActivity.finish()
                    }else{
                        showToast(TPNetworkContext.getErrorMessage(devResponse.error))
                    }
                }
            }, channelReqTag)
        }
    }

    override fun onSettingViewCreated(savedInstanceState: Bundle?) {
        super.onSettingViewCreated(savedInstanceState)

        initData()
    }

    /**
     * Must set deviceForSetting and channelSetting before the field setup runs, because the IP,
     * mask and gateway prefills read channelSetting.
     */
    private fun initData() {
        deviceForSetting = settingActivity.getDeviceForSetting()
        // Category -1 means WAN mode, which has no channel, so the lookup is skipped and
        // channelSetting stays null.
        if(deviceSettingCategory != -1){
            deviceForSetting.getChannelBeanByID(deviceSettingCategory)?.let {
                channelSetting = it
            }
        }
    }

    private fun initTitleBar() {
        titleBar.updateCenterText(getString(R.string.setting_device_internet_text))
        titleBar.updateLeftText(getString(R.string.common_cancel)){
            settingActivity.finish()
        }
        // Save in the title bar and the keyboard action on any field both go through
        // submitSettings, so they share the same validation.
        titleBar.updateRightText(getString(R.string.common_save), ContextCompat.getColor(settingActivity, R.color.theme_color)){
            submitSettings()
        }
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): EditCombineBinding2 {
        return inflateBinding(inflater, container)
    }

    /**
     * Fields are set up in order IP, mask, gateway, then DNS. Each one requests focus, so the last
     * field set up holds focus until requestWanStatus moves it back to IP.
     */
    private fun initView(){
        initTitleBar()
        initIpItem()
        initNetMaskItem()
        initGatewayItem()
        if(deviceChannelId == 5 && deviceSettingCategory == -1){
            initDnsItem()
            requestWanStatus()
        }
    }

    private fun setNumberInputMode(et: TPCommonEditText){
        // Keeps the soft keyboard visible for the whole window. The phone input type gives a
        // numeric keypad for typing addresses.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        et.setInputType(InputType.TYPE_CLASS_PHONE)
    }

    /**
     * The DNS row is made visible only here. In channel mode it keeps its layout visibility and is
     * never validated.
     */
    private fun initDnsItem() {
        TPViewUtils.setVisibility(View.VISIBLE, binding?.fourthInput)

        with(binding?.fourthInput){
            this?.let {
                it.registerStyleWithLineLeftHintRightEnt(getString(R.string.setting_modify_dns_item), false)
                it.setTextOfClearEdt("", 0)
                it.setEditorActionListener { _, _, _ ->
                    submitSettings()
                }
                // The result is stored as well as returned, because submitSettings reads the
                // stored copy rather than re-validating.
                it.setValidator { _, value ->
                    val dnsRes = SanityCheckUtilImpl.sanityCheckDns(value)
                    dnsResult = dnsRes
                    dnsRes
                }
                it.setShowRealTimeErrorMsg(false)
                it.requestFocus()
                it.setImeOptions(EditorInfo.IME_ACTION_NEXT)
                setNumberInputMode(it.clearEditText)
            }
        }
    }

    private fun initGatewayItem() {
        // The gateway is prefilled only when editing a channel on channel 5. In WAN mode it starts
        // empty until requestWanStatus fills it, and on other channels it stays empty.
        val gateway = if(deviceChannelId == 5 && deviceSettingCategory != -1){
            this.channelSetting?.getGateway() ?: ""
        }else{
            ""
        }
        with(binding?.thirdInput){
            this?.let {
                it.registerStyleWithLineLeftHintRightEnt(getString(R.string.setting_modify_gateway_item), false)
                it.setTextOfClearEdt(gateway, 0)
                it.setEditorActionListener { _, _, _ ->
                    submitSettings()
                }
                // Same pattern as the other fields: gatewayResult holds the latest check, and
                // submitSettings compares its errorCode with 0.
                it.setValidator { _, value ->
                    val gatewayRes = SanityCheckUtilImpl.sanityCheckGateWay(value)
                    gatewayResult = gatewayRes
                    gatewayRes
                }
                it.setShowRealTimeErrorMsg(false)
                it.requestFocus()
                it.setImeOptions(EditorInfo.IME_ACTION_NEXT)
                setNumberInputMode(it.clearEditText)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the base teardown and passes this fragment's jobName to settingStateProvider.
        settingStateProvider.onEventNames(jobName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
    }

    private fun initIpItem() {
        // Same rule as the gateway: the stored channel IP is used only for channel 5 with a real
        // category; otherwise it is empty, and a null getIp() also gives empty.
        val ip = if(deviceChannelId == 5 && deviceSettingCategory != -1){
            this.channelSetting?.getIp() ?: ""
        }else{
            ""
        }
        with(binding?.firstInput){
            this?.let {
                it.registerStyleWithLineLeftHintRightEnt(getString(R.string.setting_modify_ip_item), false)
                it.setTextOfClearEdt(ip, 0)
                it.setEditorActionListener { _, _, _ ->
                    submitSettings()
                }
                // ipResult is updated on every validation, so a later invalid entry replaces an
                // earlier valid one and blocks saving again.
                it.setValidator { _, value ->
                    val ipRes = SanityCheckUtilImpl.sanityCheckIP(value)
                    ipResult = ipRes
                    ipRes
                }
                it.setShowRealTimeErrorMsg(false)
                it.requestFocus()
                it.setImeOptions(EditorInfo.IME_ACTION_NEXT)
                setNumberInputMode(it.clearEditText)
            }
        }
    }

    private fun initNetMaskItem() {
        // Same prefill rule as the IP and gateway, using the channel's stored net mask.
        val netMask = if(deviceChannelId == 5 && deviceSettingCategory != -1){
            this.channelSetting?.getNetMask() ?: ""
        }else{
            ""
        }
        with(binding?.secondInput){
            this?.let {
                it.registerStyleWithLineLeftHintRightEnt(getString(R.string.setting_modify_net_mask_item), false)
                it.setTextOfClearEdt(netMask, 0)
                it.setEditorActionListener { _, _, _ ->
                    submitSettings()
                }
                it.setValidator { _, value ->
                    val netMaskRes = SanityCheckUtilImpl.sanityCheckNetMask(value)
                    netMaskResult = netMaskRes
                    netMaskRes
                }
                it.setShowRealTimeErrorMsg(false)
                it.requestFocus()
                it.setImeOptions(EditorInfo.IME_ACTION_NEXT)
                setNumberInputMode(it.clearEditText)
            }
        }
    }

    /**
     * The binding is inflated with the container for layout parameters but not attached (false),
     * leaving attachment to the fragment framework.
     */
    private fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): EditCombineBinding2 {
        return EditCombineBinding2.inflateWithParent(inflater, container, false)
    }
}
