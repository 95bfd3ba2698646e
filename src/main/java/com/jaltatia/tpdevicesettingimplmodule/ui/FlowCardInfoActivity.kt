/*
 * Shows cellular card details for one device channel. initData reads the device id and channel id
 * from the launch intent and subscribes to the view model's base-info and status LiveData.
 * initViews then fires both requests, so it relies on initData having run first to fill deviceId
 * and channelId. Results come back only through the two observers, which write the IMEI, ISP name
 * and network mode into text views. Tapping the setting item opens FlowCardStatisticsDataActivity
 * with the same device id and channel id.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import app.devicehelper.AppRecoveryUtils
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.devicesetting.viewmodel.FlowCardInfoDetailViewModel
import app.res.StringRes
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceLTEBaseInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceLTEStatusInfoBean
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.uifoundation.view.SettingItemView
import tracelog.MethodTrace
import ui.binding2.TitleSettingBinding

class FlowCardInfoActivity :
    BaseVMActivity<FlowCardInfoDetailViewModel, TitleSettingBinding>(false),
    SettingItemView.OnItemViewClickListener {
    /**
     * Holds the result of recoverAndFinish from onCreate and is passed to restoreActivity in
     * onDestroy, so teardown is told whether creation was cut short.
     */
    private var isIntercepted = false
    /**
     * Stays "" when the extra is missing, and that empty id is still sent with both requests.
     */
    private var deviceId = ""
    /**
     * Defaults to -1 when the extra is absent and is passed on unchanged.
     */
    private var channelId = -1

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(97227)
        deviceId = intent.getStringExtra("extra_device_id") ?: ""
        channelId = intent.getIntExtra("extra_channel_id", -1)
        // Observing with this activity as lifecycle owner delivers results only while it is
        // started and drops the observers on destroy.
        viewModel.getBaseInfoLiveData().observe(this, ::showImei)
        viewModel.getStatusLiveData().observe(this,::showStatusInfo)
        MethodTrace.exit(97227)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(97228)
        binding.titleBar.updateCenterText(getString(StringRes.flowCardInfoTitle))
        binding.titleBar.updateLeftImage { finish() }
        binding.settingItem.setOnItemViewClickListener(this)
        // The counter is reset to zero before the two requests below are issued.
        viewModel.loadingCount = 0
        // Both requests pass 0 as the second argument; their results arrive through the observers
        // set up in initData.
        viewModel.requestDeviceLTEStatusBean(deviceId, 0, channelId)
        viewModel.requestDeviceLTEInfoBean(deviceId, 0, channelId)
        MethodTrace.exit(97228)
    }

    private fun showStatusInfo(bean: DeviceLTEStatusInfoBean) {
        MethodTrace.enter(97229)
        // ISP codes 0 to 3 map to fixed strings; any other code, such as 5, shows an empty field.
        val isp = when (bean.isp) {
            1 -> getString(StringRes.flowCardIspType1)
            2 -> getString(StringRes.flowCardIspType2)
            3 -> getString(StringRes.flowCardIspType3)
            0 -> getString(StringRes.flowCardIspType0)
            else -> ""
        }

        // These views keep their layout names but here show the ISP name and the network mode.
        binding.toolbar.tvUploadSpeed.text = isp
        binding.toolbar.tvDownloadSpeed.text = bean.netWorkMode
        MethodTrace.exit(97229)
    }

    private fun showImei(bean: DeviceLTEBaseInfoBean) {
        MethodTrace.enter(97230)
        binding.toolbar.tvIpv4.text = bean.imei
        MethodTrace.exit(97230)
    }

    /**
     * Switch clicks need no action on this screen.
     */
    override fun onItemSwitchClicked(settingItem: SettingItemView?) {}

    override fun onItemViewClicked(settingItem: SettingItemView?) {
        MethodTrace.enter(97231)
        // Reference comparison, so only this one item opens the statistics screen.
        if (settingItem == binding.settingItem) {
            FlowCardStatisticsDataActivity.launch(this, deviceId, channelId)
        }
        MethodTrace.exit(97231)
    }

    override fun createBinding(): TitleSettingBinding {
        MethodTrace.enter(97225)
        val kt = TitleSettingBinding.inflate(layoutInflater)
        MethodTrace.exit(97225)
        return kt
    }

    override fun createViewModel(): FlowCardInfoDetailViewModel {
        MethodTrace.enter(97226)
        val kt = ViewModelProvider(this)[FlowCardInfoDetailViewModel::class.java]
        MethodTrace.exit(97226)
        return kt
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(97239)
        isIntercepted = AppRecoveryUtils.recoverAndFinish(this)
        // When recovery intercepts, super.onCreate is skipped and none of the later setup runs.
        if (isIntercepted) {
            MethodTrace.exit(97239)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(97239)
    }

    override fun onDestroy() {
        MethodTrace.enter(97240)
        // A true result skips super.onDestroy.
        if (AppRecoveryUtils.restoreActivity(this, isIntercepted)) {
            MethodTrace.exit(97240)
            return
        }
        super.onDestroy()
        MethodTrace.exit(97240)
    }

    companion object {
        /**
         * The extra keys must match those read in initData.
         */
        fun launch(activity: Activity, devID: String, channel: Int) {
            MethodTrace.enter(97224)
            val intent = Intent(activity, FlowCardInfoActivity::class.java)
            intent.putExtra("extra_device_id", devID)
            intent.putExtra("extra_channel_id", channel)
            activity.startActivity(intent)
            MethodTrace.exit(97224)
        }
    }
}
