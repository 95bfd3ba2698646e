/*
 * Shows the success tip after a device has been added for the security tester. start packs the
 * device id, list type, vendor and position into extras. initData reads them back in onCreate
 * before initView wires the buttons. Continue checks the device's active channel count, then
 * either returns result code 1 and closes or shows a toast. Finish opens the tester list instead.
 * Back presses are ignored.
 */
package com.jaltatia.ipc.ui.mine.tool.securitytester

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.ChannelBean
import com.jaltatia.ipc.ui.device.add.DeviceAddBaseActivity
import com.jaltatia.ipc.util.AlbumDataSourceProvider

class TesterIPCDeviceAddSuccessTipActivity : DeviceAddBaseActivity() {
    /**
     * Read from the extra_device_id extra in initData; stays -1 if the extra is missing.
     */
    private var mDeviceID: Long = -1
    private var mChannelID: Int = -1

    /**
     * Clears the given list first, then adds each active child of the device looked up by
     * mDeviceID and source, so it holds only this call's results.
     */
    private fun getTesterDevActiveChannel(activeTesterChannel: ArrayList<ChannelBean>): Unit {
        activeTesterChannel.clear()
        val testerDevice = AlbumDataSourceProvider.getAppContext().devGetDeviceBeanById(mDeviceID, source)
        val childrenList = testerDevice.children
        for (childBean in childrenList) {
            if (childBean.isActive) {
                activeTesterChannel.add(childBean);
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity, deviceId: Long, deviceListType: Int, vendor: Int, position: Int) {
            val intent = Intent(activity, TesterIPCDeviceAddSuccessTipActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_list_type", deviceListType)
            intent.putExtra("tester_ipc_vendor", vendor)
            intent.putExtra("tester_ipc_add_position", position)
            // The caller matches this request code in its result handling to receive the result
            // code 1 set in onClick.
            activity.startActivityForResult(intent, 2902)
        }
    }

    private fun initData() {
        // source is inherited, not declared here, and must be set before getTesterDevActiveChannel
        // uses it for the device lookup.
        source = intent.getIntExtra("extra_list_type", -1)
        mDeviceID = intent.getLongExtra("extra_device_id", -1)
        var vendor = intent.getIntExtra("tester_ipc_vendor", -1)
    }

    private fun initView() {
        findViewById<TextView>(R.id.device_add_ipc_model_tv).setText(R.string.security_tester_add_IPC_success_tip)
        findViewById<TextView>(R.id.device_add_ipc_finish_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.device_add_ipc_continue_btn).setOnClickListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_add_ipc_success)
        initData()
        initView()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.device_add_ipc_continue_btn -> {
                val channelList = ArrayList<ChannelBean>()
                getTesterDevActiveChannel(channelList)
                // With 99 active channels the user may go on adding; at 100 or more the toast is
                // shown and the page stays open.
                if (channelList.size < 100) {
                    // Writes the position back into this page's own launch intent, which is
                    // returned as result data, so the caller gets back the position it passed to
                    // start.
                    intent.putExtra("tester_ipc_add_position", intent.getIntExtra("tester_ipc_add_position", -1))
                    setResult(1, intent)
                    finish()
                } else {
                    showToast(getString(R.string.tester_ipc_add_max_tip))
                }
            }
            // Opens the list page without finishing this one, so this page stays under the list.
            R.id.device_add_ipc_finish_btn -> TesterIPCListActivity.start(this, mDeviceID, mChannelID, 5)
        }
    }

    // Back navigation is disabled on this page.
    override fun onBackPressed() {

    }
}
