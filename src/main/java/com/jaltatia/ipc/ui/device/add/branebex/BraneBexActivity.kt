/*
 * Runs the adding-progress screen for this device type, reusing AddDeviceAddingActivity with
 * NVR-specific texts and a BraneBexAddPresenter. initData registers the device's QR code with
 * BaseAddDeviceProducer and then relabels the base class's step resources. The progress callbacks
 * hide the connect-WiFi and add-device sections whenever the matching BraneBexDeviceStore list is
 * empty. On success, the device is removed from both lists before the success screen opens.
 */
package com.jaltatia.ipc.ui.device.add.branebex

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.jaltatia.ipc.R
import com.jaltatia.ipc.producer.BaseAddDeviceProducer
import com.jaltatia.ipc.ui.device.add.AddDeviceAddingActivity

class BraneBexActivity : AddDeviceAddingActivity() {
    private var deviceId = -1L

    override fun initData() {

        // The key is "list_type", matching start(); the default -1 applies when the extra is
        // absent.
        mListType = intent.getIntExtra("list_type", -1)
        deviceId = intent.getLongExtra("extra_device_id", -1L)
        val deviceBean = mIPCAppContext.devGetDeviceBeanById(deviceId, mListType)
        // Runs before super.initData(), so the producer already holds this device when the base
        // class initialises.
        BaseAddDeviceProducer.getInstance().setDeviceBeanForAdd(deviceBean.qrCode, false, mListType)

        super.initData()

        // Applied after super.initData(), so these values replace whatever the base set; the
        // failure texts reuse the in-progress strings, and the LED-related fields are zeroed.
        stepThreeResource.apply {
            deviceImgResID = R.drawable.nvr_96_96
            connectWifiLightResID = 0
            guideTitle = R.string.nvr_config_title
            connectWifiTv = R.string.nvr_config_adding_dev
            connectWifiFailTv = R.string.nvr_config_adding_dev
            connectWifiSuccessTv = R.string.nvr_config_adding_dev_success
            deviceAddTv = R.string.nvr_config_format_hd
            deviceAddFailTv = R.string.nvr_config_format_hd
            deviceAddSuccessTv = R.string.nvr_config_format_hd_success
            connectWifiFailForLedTv = 0
            ledWifiFailTv = 0
            lefWifiSuccessTv = 0
            addFailReason = 0
        }

        presenter = BraneBexAddPresenter(this, mListType, deviceId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initData comes before setContentView; initView then draws with the resources and
        // presenter already set, and presenter.start() runs last.
        initData()
        setContentView(R.layout.activity_add_device_adding)
        initView()
        presenter.start()
    }

    override fun onBackPressed() {
        //do nothing
    }

    override fun onDeviceAddStart() {
        super.onDeviceAddStart()
        // A size of zero or less hides the section; the same check repeats in each callback after
        // the base class has run its own handling.
        if (BraneBexDeviceStore.getConnectWifiList().size <= 0) {
            mConnectWifiLayout.visibility = View.GONE
        }
    }

    override fun onWifiConnectStart() {
        super.onWifiConnectStart()
        if (BraneBexDeviceStore.getConnectWifiList().size <= 0) {
            mConnectWifiLayout.visibility = View.GONE
        }
    }

    override fun onWifiConnectSuccess() {
        super.onWifiConnectSuccess()
        if (BraneBexDeviceStore.getConnectWifiList().size <= 0) {
            mConnectWifiLayout.visibility = View.GONE
        }
        if (BraneBexDeviceStore.getAddDeviceList().size <= 0) {
            mAddDeviceLayout.visibility = View.GONE
        }
    }

    /**
     * The parameter is not used for cleanup: the store removals and the success screen use
     * this.deviceId, read from the intent.
     */
    override fun onDeviceAddSuccess(deviceId: Long) {
        super.onDeviceAddSuccess(deviceId)
        if (BraneBexDeviceStore.getConnectWifiList().size <= 0) {
            mConnectWifiLayout.visibility = View.GONE
        }
        if (BraneBexDeviceStore.getAddDeviceList().size <= 0) {
            mAddDeviceLayout.visibility = View.GONE
        }
        BraneBexDeviceStore.removeAddingDevice(this.deviceId, mListType)
        BraneBexDeviceStore.removeWifiDevice(this.deviceId, mListType)
        BraneBexSuccessActivity.start(this, mListType, this.deviceId)
    }

    companion object {

        fun start(activity: Activity, deviceId: Long, listType: Int) {
            activity.startActivity(
                Intent(activity, BraneBexActivity::class.java).apply {
                    putExtra("extra_device_id", deviceId)
                    putExtra("list_type", listType)
                })
        }

    }
}
