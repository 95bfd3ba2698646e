/*
 * Lets the user turn display polling on or off for one device channel and pick its interval in
 * seconds. After the view is created, initData reads the channel from the hosting activity and
 * initView wires the clicks, then loadPollingState copies the provider's display config into
 * pollingEnabled and pollingInterval and redraws through updateViews. Row clicks and the wheel
 * picker both go through requestPollingChange. When the device accepts a change, it is written
 * into the shared IPC display config and the screen reloads; on an error a toast shows and the
 * fields stay as they were. Every method is wrapped in MethodTrace enter/exit calls with its own
 * id.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.track2.TrackProxy
import androidx.viewbinding.ViewBinding
import app.res.ResourceIds
import app.res.StringRes
import app.res.ViewIds
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.IPCDisplayConfigInfo
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.uifoundation.wheelpicker.TPSingleWheelDialog
import com.jaltatia.util.TPTransformUtils
import com.jaltatia.util.TPViewUtils
import devicesetting.DevResponseCallback
import tracelog.MethodTrace
import ui.binding2.CardListBinding

class SettingDisplayPollingFragment : BaseModifyDeviceSettingInfoFragment<CardListBinding>(), View.OnClickListener {
    /**
     * Stays 0 until initData runs, then holds the activity's list type, or -1 when the host is not
     * a DeviceSettingModifyActivity; it is sent as the channel in every polling request.
     */
    var channelId = 0
    var pollingEnabled = false
    var pollingInterval = 0
    /**
     * Starts as an empty config so the non-null field has a value before loadPollingState replaces
     * it with the provider's config.
     */
    var displayConfig: IPCDisplayConfigInfo

    init {
        MethodTrace.enter(100860)
        displayConfig = IPCDisplayConfigInfo()
        MethodTrace.exit(100860)
    }

    fun loadPollingState() {
        MethodTrace.enter(100867)
        // The non-null assertion throws if the provider has no display config yet.
        val cfg = solarSettingProvider.getDisplayConfig()!!
        displayConfig = cfg
        // Only a stored flag of exactly 1 counts as enabled; 0, 2 or any other value reads as
        // disabled.
        pollingEnabled = cfg.getPollingEnable() == 1
        pollingInterval = cfg.getPollingInterval()
        // Fall back to the minimum interval when the stored value is out of range
        if (pollingInterval !in 5..60) {
            pollingInterval = 5
        }
        updateViews()
        MethodTrace.exit(100867)
    }

    fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): CardListBinding {
        MethodTrace.enter(100862)
        val binding = CardListBinding.inflate(inflater, container, false)
        MethodTrace.exit(100862)
        return binding
    }

    /**
     * Sends both values together, so toggling reuses the current interval and picking an interval
     * also forces polling on. Local fields change only on a zero error code, by writing the new
     * values into the shared config and rereading it through loadPollingState, so a failed request
     * leaves the screen showing the old state.
     */
    fun requestPollingChange(enable: Boolean, interval: Int) {
        MethodTrace.enter(100870)
        solarSettingProvider.setDevBoolSetting(mainScope, deviceForSetting!!.cloudDeviceID, channelId, enable, interval,
            object: DevResponseCallback {
                override fun onLoading() {
                    MethodTrace.enter(100857)
                    this@SettingDisplayPollingFragment.showLoading(null)
                    MethodTrace.exit(100857)
                }

                override fun onResponse(response: DevResponse) {
                    MethodTrace.enter(100858)
                    this@SettingDisplayPollingFragment.dismissLoading()
                    if (response.error != 0) {
                        this@SettingDisplayPollingFragment.showToast(
                            TPNetworkContext.getErrorMessage(
                                response.error
                            )
                        )
                    } else {
                        // Each setter runs only when the shared config exists; with no config the
                        // reload below still runs.
                        SettingManagerContext.instance.getIpcDisplayConfig()
                            ?.setPollingEnable(if (enable) 1 else 0)
                        SettingManagerContext.instance.getIpcDisplayConfig()
                            ?.setPollingInterval(interval)
                        loadPollingState()
                    }
                    MethodTrace.exit(100858)
                }
            }
        )
        MethodTrace.exit(100870)
    }

    fun showIntervalPicker() {
        MethodTrace.enter(100869)
        // Builds 56 labels, "5" through "60". Because loadPollingState keeps the interval in that
        // range, the initial index is interval minus 5, so 30 seconds opens at index 25.
        val values = arrayListOf<String>()
        for (value in 5..60) {
            values.add(value.toString())
        }
        val activity = activity
        // Without an attached activity no dialog is shown and nothing is sent.
        if (activity != null) {
            TPSingleWheelDialog.Builder(activity)
                .add(values, false, values.indexOf(pollingInterval.toString()))
                .setTitle(getString(StringRes.intervalPickerTitle))
                .setUnitTv(getString(StringRes.secondsUnit))
                .setOnTitleClickListener(object: TPSingleWheelDialog.OnTitleClickListener {
                    override fun onCancelClicked() {
                    }

                    override fun onConfirmClicked(result: String) {
                        MethodTrace.enter(100859)
                        // Confirming always enables polling with the chosen seconds; cancel sends
                        // nothing.
                        requestPollingChange(true, TPTransformUtils.stringToInt(result))
                        MethodTrace.exit(100859)
                    }
                })
                .build()
                .showFromBottom()
        }
        MethodTrace.exit(100869)
    }

    fun updateViews() {
        MethodTrace.enter(100866)
        (binding as? CardListBinding)?.actionIcon?.visibility = if (pollingEnabled) View.GONE else View.VISIBLE
        (binding as? CardListBinding)?.footerIcon?.visibility = if (pollingEnabled) View.VISIBLE else View.GONE
        (binding as? CardListBinding)?.header?.visibility = if (pollingEnabled) View.VISIBLE else View.GONE
        (binding as? CardListBinding)?.subtitleText?.setText(getString(StringRes.pollingIntervalFormat, pollingInterval))
        MethodTrace.exit(100866)
    }

    fun initData() {
        MethodTrace.enter(100863)
        val activity = activity
        val deviceSettingModifyActivity = (activity as? DeviceSettingModifyActivity)
        channelId = deviceSettingModifyActivity?.getListType() ?: -1
        MethodTrace.exit(100863)
    }

    fun initTitleBar() {
        MethodTrace.enter(100865)
        val bar = titleBar!!
        bar.updateCenterText(getString(StringRes.pollingTitle))
        // The back icon finishes the hosting settings activity and throws if settingActivity is
        // null.
        bar.updateLeftImage(ResourceIds.titleBarBackIcon) {
            settingActivity!!.finish()
        }
        MethodTrace.exit(100865)
    }

    override fun initVB(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): CardListBinding {
        MethodTrace.enter(100872)
        val inflateBinding = inflateBinding(inflater, container)
        MethodTrace.exit(100872)
        return inflateBinding
    }

    fun initView() {
        MethodTrace.enter(100864)
        initTitleBar()
        // Click listeners are set before loadPollingState so the rows respond with the state it
        // loads.
        TPViewUtils.setOnClickListenerTo(this, (binding as? CardListBinding)?.header, (binding as? CardListBinding)?.actionRow, (binding as? CardListBinding)?.footer)
        loadPollingState()
        MethodTrace.exit(100864)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(100868)
        TrackProxy.instance.onViewClicked(v)
        when (v.id) {
            ViewIds.pollingEnabledItem -> {
                // A request goes out only when the tapped row would actually change the state, so
                // tapping the row that matches the current state sends nothing.
                if (pollingEnabled) requestPollingChange(false, pollingInterval)
            }

            ViewIds.pollingDisabledItem -> {
                if (!pollingEnabled) requestPollingChange(true, pollingInterval)
            }

            ViewIds.pollingIntervalItem -> showIntervalPicker()
        }
        MethodTrace.exit(100868)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        MethodTrace.enter(100861)
        super.onViewCreated(view, savedInstanceState)
        // initData runs before initView so channelId is set before any row or picker can trigger a
        // request.
        initData()
        initView()
        MethodTrace.exit(100861)
    }

    companion object {
        init {
            MethodTrace.enter(100875)
            MethodTrace.exit(100875)
        }
    }
}
