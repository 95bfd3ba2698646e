/*
 * Fills an about-device screen with model, MAC, IP, user name, HTTP port and a platform-list
 * entry, taken from deviceForSetting and, for a channel, from its channel bean and
 * settingStateProvider. onViewCreated calls initView, which sets the title bar and then runs
 * refreshView. refreshView takes one of two paths: a channel path when the device type is 1 and
 * deviceSettingCategory is not -1, or a device path for everything else. Tapping the port row
 * opens a dialog whose confirm step sends the new port through settingActivity and marks
 * modifyStatus. showPort lets callers write a port value into the row.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.devicehelper.AppUtils
import app.res.ResourceIds
import app.res.StringRes
import app.res.ViewIds
import com.jaltatia.text.string.decodeToUTF8
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tpdevicesettingimplmodule.common.ModifyPasswordAndPortDialog
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.uifoundation.dialog.SafeStateDialogFragment
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.util.TPTransformUtils
import com.jaltatia.util.TPViewUtils
import ui.binding2.IncludeBindingTwo

class SettingAboutDeviceFragment : BaseModifyDeviceSettingInfoFragment<IncludeBindingTwo>(), View.OnClickListener, SettingItemView.OnItemViewClickListener{

    /**
     * Starts at -1 from the init block and becomes 0 only after the port dialog's confirm step
     * passes checkPort. Only this class can write it.
     */
    var modifyStatus: Int
        private set
    override fun initVB(inflater: LayoutInflater, parent: ViewGroup?): IncludeBindingTwo =
        IncludeBindingTwo.inflate(inflater, parent, false)


    companion object{
        val TAG : String = SettingAboutDeviceFragment::class.java.simpleName
    }

    init {
        modifyStatus = -1
    }

    /**
     * Takes the channel bean's IP first. If that is empty, the device is a camera display and the
     * bean exists, it looks the IP up in settingStateProvider by the bean's MAC (empty string when
     * null) and deviceChannelId. An empty final IP hides itemLayout; otherwise the row is shown
     * with the IP.
     */
    private fun refreshIpAddress() {
        val channelForSetting = deviceForSetting.getChannelBeanByID(deviceSettingCategory)
        var ip = channelForSetting?.getIp() ?: ""
        if(ip.isEmpty() && deviceForSetting.isCameraDisplay() && channelForSetting != null) {
            ip = settingStateProvider.findDeviceSetting(channelForSetting.getMac() ?: "", deviceChannelId)?.getIP() ?: ""
        }
        if (ip.isEmpty()) {
            TPViewUtils.setVisibility(View.GONE, binding?.itemLayout)
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, binding?.itemLayout)
            binding?.nameText?.text = ip
        }

    }

    /**
     * The model from basicInfoDetail wins, with the hardware version appended after a space, so
     * "X" and "1.0" give "X 1.0". When it is empty, a camera display with a channel bean falls
     * back to getModelWithHWVersion from settingStateProvider. If the model is still empty,
     * iconLayout is hidden.
     */
    private fun refreshModel() {
        val channelForSetting = deviceForSetting.getChannelBeanByID(deviceSettingCategory)

        var model = SettingManagerContext.basicInfoDetail?.deviceModel?.decodeToUTF8() ?: ""
        if (model.isEmpty()) {
            if (deviceForSetting.isCameraDisplay() && channelForSetting != null) {
                model = settingStateProvider.findDeviceSetting(channelForSetting.getMac() ?: "",deviceChannelId)?.getModelWithHWVersion() ?: ""
            }
            //如果型号为空，则隐藏型号UI
            if (model.isEmpty()) {
                binding?.iconLayout?.visibility= View.GONE
            } else {
                binding?.detailText?.text = model
            }
        } else {
            SettingManagerContext.basicInfoDetail?.let {
                model += (" " + it.hardwareVersion)
                binding?.detailText?.text = model
            }
        }
    }

    /**
     * Button index 0 dismisses the dialog. Index 1 checks the entered port first.
     */
    private fun showPortDialog() {
        val dialog: SafeStateDialogFragment = ModifyPasswordAndPortDialog.createDialog(
            getString(StringRes.portDialogTitle),
            getString(StringRes.portDialogMessage),
            0, false, false)
            .setButtonText(0, getString(StringRes.dialogCancel))
            .setButtonText(1, getString(StringRes.dialogConfirm))
            .setListener{ index: Int, fragment: ModifyPasswordAndPortDialog, editTextCombine: TPCommonEditTextCombine ->
                when (index) {
                    0 // 取消
                    -> fragment.dismiss()
                    1 // 确认
                    -> {
                        // A negative errorCode from checkPort stops here, leaving modifyStatus and
                        // the device untouched. Otherwise the entered text is converted with
                        // toIntSafe and passed with the cloud device ID and the dialog itself.
                        if (fragment.checkPort(editTextCombine).errorCode >= 0) {
                            modifyStatus = 0
                            settingActivity.modifyDevicePort(deviceForSetting.cloudDeviceID,
                                TPTransformUtils.editableToString(editTextCombine.clearEditText.getText()).toIntSafe(), fragment)
                        }
                    }
                }
            }
        // The dialog is shown through the host activity's fragment manager under TAG.
        val fragmentManager: FragmentManager = settingActivity.supportFragmentManager
        dialog.show(fragmentManager, TAG)
    }

    /**
     * Writes the given text into statusText. Does nothing while binding is null.
     */
    fun showPort(port: String) {
        binding?.apply {
            statusText.text = port
        }
    }

    /**
     * SubTypes 1 and 3 get their own title only when deviceSettingCategory is -1, meaning no
     * channel is selected. SubType 5 always gets its own title. For example, subType 3 with
     * category 2 falls back to aboutDeviceTitle.
     */
    private fun initTitleBar() {
        val titleID: Int =  when(deviceForSetting.subType){
            1 -> {
                when(deviceSettingCategory){
                    -1->{StringRes.aboutDeviceTitleSubType1}
                    else->{StringRes.aboutDeviceTitle}
                }
            }
            3 ->{
                when(deviceSettingCategory){
                    -1->{StringRes.aboutDeviceTitleSubType3}
                    else->{StringRes.aboutDeviceTitle}
                }
            }
            5 ->{StringRes.aboutDeviceTitleSubType5}
            else ->{StringRes.aboutDeviceTitle}
        }
        // A doorbell device overrides any title chosen above.
        val switchStartWith = when{
            deviceForSetting.isDoorbellDevice() ->StringRes.aboutDoorbellTitle
            else ->titleID
        }
        titleBar.updateCenterText(getString(switchStartWith))
        titleBar.updateLeftImage(ResourceIds.resLowerH, View.OnClickListener { settingActivity.finish() })
    }

    fun initView() {
        initTitleBar()
        refreshView()
    }

    override fun onClick(v: View) {
        // Only a view with id portLayout reacts here, by opening the port dialog.
        when(v.id){
            ViewIds.portLayout ->showPortDialog()
        }
    }

    override fun onItemViewClicked(settingItemView: SettingItemView) {
        // Opens the "platform-list" bridge page. deviceSettingCategory is passed as the channel id
        // and deviceChannelId as the list type.
        if (settingItemView.id == ViewIds.platformListItem) {
            val params = Bundle()
            params.putString("extra_device_id", deviceForSetting.devID)
            params.putInt("extra_channel_id", deviceSettingCategory)
            params.putInt("extra_list_type", deviceChannelId)
            AppUtils.openBridgePage("platform-list", params)
        }
    }

    /**
     * Left empty: this screen has no switch items.
     */
    override fun onItemSwitchClicked(settingItemView: SettingItemView) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    fun refreshView(){
        val channelID = deviceForSetting.getType()
        val channelIndex = deviceSettingCategory
        // The channel path needs getType() == 1 and a real channel index. Type 1 with index -1
        // takes the device path.
        if (channelID == 1 && channelIndex != -1) {
            val bean = deviceForSetting.getChannelBeanByID(channelIndex)
            bean?.let {
                refreshModel()
                binding?.valueText?.text = it.getMac()
                refreshIpAddress()
                binding?.actionLayout?.visibility = View.GONE
                binding?.footerLayout?.visibility = View.GONE
                binding?.listLayout?.visibility = View.GONE
            } ?: showToast(getString(StringRes.channelInfoUnavailable))
        } else {
            binding?.apply {
                detailText.text = deviceForSetting.getModelWithHWVersion()
                valueText.text = deviceForSetting.getMac()
                // An empty IP hides itemLayout. A non-empty IP only sets the text.
                when(deviceForSetting.getIP().isEmpty()){
                    true ->{
                        TPViewUtils.setVisibility(View.GONE,itemLayout)
                    }
                    false ->{
                        nameText.setText(deviceForSetting.getIP())
                    }
                }
                summaryText.text = deviceForSetting.getUserName()

                // The port row is shown and made clickable only when deviceChannelId is 1, and it
                // displays the HTTP port.
                when( deviceChannelId == 1){
                    true->{
                        actionLayout.apply {
                            visibility = View.VISIBLE
                            setOnClickListener(this@SettingAboutDeviceFragment)
                        }
                        statusText.text = deviceForSetting.getHttpPort().toString()
                    }
                    false->{
                        actionLayout.visibility = View.GONE
                    }
                }

                // The platform list row needs all four conditions at once: TUMS support, TUMS
                // config support, a strict IPC device and the device being online.
                if(deviceForSetting.isSupportTUMS() && deviceForSetting.isSupportTUMSConfig() && deviceForSetting.isStrictIPCDevice() && deviceForSetting.isOnline) {
                    listLayout.apply {
                        TPViewUtils.setVisibility(View.VISIBLE,this)
                        settingItem.setOnItemViewClickListener(this@SettingAboutDeviceFragment)
                    }
                }else{
                    TPViewUtils.setVisibility(View.GONE,listLayout)
                }

            }
        }
    }
}
