/*
 * Lets the user pick one of three alarm modes, sends the choice to the device and marks the chosen
 * mode with a check image. onViewCreated runs initData, then initView: initData picks the device
 * and channel and reads the stored mode from the alarm bean, and initView registers three layouts
 * as click targets and pairs each mode with its image. A click maps the layout id to mode 1, 2 or
 * 3, stores it in alarmMode and calls submitAlarmMode. On response the bean is updated only on
 * success, and alarmMode is then reloaded from the bean, so the marked image always follows the
 * stored value.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.AlarmInfoBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.util.TPViewUtils
import ui.binding2.IconGridBinding2
import devicesetting.DevResponseCallback
import devicesetting.DeviceSettingManagerImpl
import devicesetting.SettingMsgDetectionImp
import res.Drawables
import res.Strings
import app.res.ViewIds
import app.track2.TrackProxy

class SettingIPCWarningModeFragment : BaseModifyDeviceSettingInfoFragment<IconGridBinding2>(), View.OnClickListener {

    /**
     * Mode currently shown. It is 0 when no bean exists, and 0 matches none of the paired modes 1
     * to 3, so every check image is hidden.
     */
    private var alarmMode: Int = 0
    /**
     * Stays empty until initView fills it, so a refreshView call before that changes no view.
     */
    private var modeViews: List<Pair<Int, ImageView>> = emptyList()

    override fun initVB(inflater: LayoutInflater, parent: ViewGroup?): IconGridBinding2 {
        return IconGridBinding2.inflate(inflater, parent, false)
    }

    fun initData() {

        // The safe cast yields null when another activity hosts the fragment, which sends initData
        // into the run branch below.
        val settingActivity = activity as? DeviceSettingModifyActivity
        this.settingActivity = settingActivity

        settingActivity?.let {

            this.deviceForSetting = it.deviceForSetting
            // The host's listType becomes the channel id that submitAlarmMode sends with each
            // request.
            this.deviceChannelId = it.listType

        } ?: run {

            // Not hosted by the modify activity: fall back to the local device
            this.deviceForSetting = this.settingStateProvider.getDeviceSettingForSelf()
            this.deviceChannelId = -1
        }


        // Read here, before initView, so the first refreshView already marks the stored mode.
        this.alarmMode = this.alarmInfoBean?.alarmMode ?: 0

    }

    fun initTitleBar() {
        this.titleBar?.apply {
            updateCenterText(getString(Strings.device_setting_alarm_type))
            updateLeftImage(Drawables.title_bar_back_icon) {
                this@SettingIPCWarningModeFragment.settingActivity?.finish()
            }
        }
    }

    fun initView() {
        this.initTitleBar()

        (this.binding as IconGridBinding2?)?.let {

            it.run {

                TPViewUtils.setOnClickListenerTo(
                    this@SettingIPCWarningModeFragment,
                    this.relativeLayout3,
                    this.relativeLayout1,
                    this.relativeLayout2
                )


                // refreshView shows only the image whose number equals alarmMode; for example,
                // mode 3 shows imageView4 and hides the other two.
                this@SettingIPCWarningModeFragment.modeViews = listOf(
                    Pair(1, this.imageView6),
                    Pair(2, this.imageView2),
                    Pair(3, this.imageView4)
                )

            }
        }

        this.refreshView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData must come first, because initView's refreshView reads alarmMode and the title
        // bar's back action uses settingActivity.
        this.initData()
        this.initView()
    }

    override fun onClick(view: View?) {
        view?.let { TrackProxy.onViewClicked(it) }

        // Clicking the second layout, for example, gives 2.
        val alarmMode: Number? = when (view?.id) {
            ViewIds.warning_mode_first_layout -> 1
            ViewIds.warning_mode_second_layout -> 2
            ViewIds.warning_mode_third_layout -> 3
            else -> null
        }

        // Clicks on any other view send nothing.
        if (alarmMode != null) {
            // Stored before the call because submitAlarmMode sends this field and takes no
            // parameter.
            this.alarmMode = alarmMode.toInt()
            this.submitAlarmMode()

        }
    }

    fun submitAlarmMode() {
        SettingMsgDetectionImp.setIntSwitchWithValue(
            this.mainScope,
            this.settingDevice.cloudDeviceID,
            this.deviceSettingCategory,
            this.deviceChannelId,
            true,
            this.alarmMode,
            object : DevResponseCallback {

                override fun onLoading() {
                    this@SettingIPCWarningModeFragment.showLoading("")
                }

                override fun onResponse(resp: DevResponse) {
                    this@SettingIPCWarningModeFragment.dismissLoading()
                    // A non-zero error shows the mapped message and leaves the bean unchanged.
                    if (resp.error != 0) {
                        this@SettingIPCWarningModeFragment.showToast(
                            TPNetworkContext.getErrorMessage(
                                resp.error
                            )
                        )
                    } else {
                        this@SettingIPCWarningModeFragment.alarmInfoBean?.alarmMode =
                            this@SettingIPCWarningModeFragment.alarmMode
                        // Result code 1 tells the host's caller that the mode changed.
                        this@SettingIPCWarningModeFragment.settingActivity?.setResult(1)
                    }
                    // Show the mode the stored bean now holds, whether or not the request succeeded
                    this@SettingIPCWarningModeFragment.alarmMode =
                        this@SettingIPCWarningModeFragment.alarmInfoBean?.alarmMode ?: 0

                    this@SettingIPCWarningModeFragment.refreshView()
                }
            }
        )

    }

    companion object {
        private val TAG = SettingIPCWarningModeFragment::class.java.simpleName
    }

    private fun refreshView() {
        for ((mode, view) in this.modeViews) {
            TPViewUtils.setVisibility(if (mode == alarmMode) View.VISIBLE else View.GONE, view)
        }
    }

    /**
     * Looked up again on every read instead of being cached in a field.
     */
    private val alarmInfoBean: AlarmInfoBean?
        get() {
            return SettingManagerContext.getAlarmInfo(this.deviceSettingCategory)
        }

    val settingDevice: DeviceForSetting
        get() {
            // Falls back to the local device, and throws if neither device is present.
            return this.deviceForSetting ?: DeviceSettingManagerImpl.getDeviceSettingForSelf()!!
        }
}
