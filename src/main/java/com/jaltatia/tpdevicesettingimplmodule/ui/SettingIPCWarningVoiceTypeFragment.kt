/*
 * Lets the user pick one of two warning voice types, 0 or 1, and marks the choice with one of two
 * images. A "setting_detection_type" argument of 101 selects the sound alarm, whose value is kept
 * in a SoundAlarmInfoBean and sent through FacePlanRequester. Any other value selects the general
 * alarm bean and batterySettingProvider. initData resolves the device, the detection type and the
 * current selection, and initView wires two panels and shows the marker. A click calls
 * saveVoiceType. Success updates selectedType, the matching bean and the markers and sets result
 * 1, while failure only shows a toast.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.AlarmInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.SoundAlarmInfoBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.util.TPViewUtils
import ui.binding2.ImageRowBinding
import devicesetting.DevResponseCallback
import devicesetting.DeviceSettingManagerImpl
import devicesetting.FacePlanRequester
import devicesetting.SettingMsgDetectionImp
import res.Drawables
import res.Strings
import app.res.ViewIds
import app.track2.TrackProxy

class SettingIPCWarningVoiceTypeFragment : BaseModifyDeviceSettingInfoFragment<ImageRowBinding>(),
    View.OnClickListener {

    /**
     * Holds 0 or 1 once a choice is confirmed. setVisibilityByType shows one marker per value.
     */
    private var selectedType: Int = 0
    /**
     * Copied from the arguments. The value 101 switches both loading and saving to the sound alarm
     * path.
     */
    private var detectionType: Int = 0

    override fun initVB(inflater: LayoutInflater, parent: ViewGroup?): ImageRowBinding {
        return ImageRowBinding.inflate(inflater, parent, false)
    }

    fun initData() {

        this.settingActivity = activity as? DeviceSettingModifyActivity
        // Uses the host's refreshed device when it returns one, and otherwise the local device.
        this.deviceForSetting =
            this.settingActivity?.refreshDeviceSetting() ?: this.settingStateProvider.getDeviceSettingForSelf()


        // A missing bundle or key gives -1, which takes the general alarm branch.
        val detectionType = arguments?.getInt("setting_detection_type", -1) ?: -1

        this.detectionType = detectionType

        // 101 is the sound alarm detection type
        if (detectionType == 101) {
            // If no sound alarm bean exists, selectedType keeps its current value, 0 on first
            // load.
            this.soundAlarmInfoBean?.let {
                selectedType = it.soundAlarmType
            }
        } else {
            this.selectedType = this.alarmInfoBean?.alarmType ?: 0
        }

    }

    fun initTitleBar() {
        this.titleBar?.let {

            it.updateCenterText(getString(Strings.device_setting_warning_voice))
            it.updateLeftImage(Drawables.title_bar_back_icon, { this.settingActivity?.finish() })
        }

    }

    fun initView() {
        this.initTitleBar()
        TPViewUtils.setOnClickListenerTo(
            this,
            (this.binding as ImageRowBinding?)?.panelTwo,
            (this.binding as ImageRowBinding?)?.panelOne
        )
        // Shows the marker for the value initData loaded.
        this.setVisibilityByType(this.selectedType)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.initData()
        this.initView()

    }


    override fun onClick(view: View?) {

        view?.let { TrackProxy.onViewClicked(it) }

        // Ids other than these two are ignored.
        when (view?.id) {
            ViewIds.warning_voice_type_one_layout -> {
                saveVoiceType(1)
            }
            ViewIds.warning_voice_type_zero_layout -> {
                saveVoiceType(0)
            }
        }

    }

    fun saveVoiceType(type: Int) {

        // Without the host there is no listType to send. This check also keeps the
        // settingActivity!! calls below from throwing.
        if (this.settingActivity == null) {
            return
        }


        val callback = object : DevResponseCallback {

            override fun onLoading() {
                this@SettingIPCWarningVoiceTypeFragment.showLoading("")
            }

            override fun onResponse(resp: DevResponse) {
                this@SettingIPCWarningVoiceTypeFragment.dismissLoading()

                if (resp.error != 0) {
                    this@SettingIPCWarningVoiceTypeFragment.showToast(
                        TPNetworkContext.getErrorMessage(
                            resp.error
                        )
                    )

                } else {

                    // Set only after the device confirms, so the markers never show a value the
                    // device rejected.
                    selectedType = type

                    // Writes to the same bean kind that initData read from, chosen by the same 101
                    // test as the request below.
                    if (detectionType == 101) {
                        soundAlarmInfoBean?.soundAlarmType = selectedType
                    } else {
                        alarmInfoBean?.alarmType = selectedType
                    }

                    setVisibilityByType(selectedType)
                    this@SettingIPCWarningVoiceTypeFragment.settingActivity?.setResult(1)
                }

            }
        }

        if (this.detectionType == 101) {

            // The sound alarm is sent with the host's listType as channel. soundAlarmInfoBean, by
            // contrast, builds its lookup key from deviceChannelId.
            FacePlanRequester.setSoundAlarm(
                this.settingDevice.cloudDeviceID,
                deviceSettingCategory,
                this.settingActivity!!.listType,
                type,
                0,
                this.TAG,
                callback
            )

        } else {
            // Every other detection type uses the shared switch setter with the same callback.
            this.batterySettingProvider.setIntSwitchWithValue(
                this.mainScope,
                this.settingDevice.cloudDeviceID,
                deviceSettingCategory,
                this.settingActivity!!.listType,
                false,
                type,
                callback
            )
        }

    }

    private fun setVisibilityByType(type: Int) {

        // Type 1 shows imageTop and type 0 shows imageRight; any other value hides both.
        TPViewUtils.setVisibility(
            if (type == 1) View.VISIBLE else View.GONE, (this.binding as ImageRowBinding?)?.imageTop
        )
        TPViewUtils.setVisibility(
            if (type == 0) View.VISIBLE else View.GONE, (this.binding as ImageRowBinding?)?.imageRight
        )

    }

    companion object

    private val alarmInfoBean: AlarmInfoBean?
        get() {
            return SettingManagerContext.getAlarmInfo(this.deviceSettingCategory)

        }

    /**
     * Keyed by device id, category, channel and detection type. It is null when the map is absent
     * or holds no entry for that key.
     */
    private val soundAlarmInfoBean: SoundAlarmInfoBean?
        get() {
            val key = SettingMsgDetectionImp.getDetectionKey(
                this.settingDevice.devID,
                this.deviceSettingCategory,
                this.deviceChannelId,
                this.detectionType
            )
            return SettingManagerContext.soundAlarmInfoMap?.get(key)
        }

    val settingDevice: DeviceForSetting
        get() {
            // Falls back to the local device, and throws if neither device is present.
            return this.deviceForSetting ?: DeviceSettingManagerImpl.getDeviceSettingForSelf()!!
        }
}
