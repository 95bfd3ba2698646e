/*
 * Shows the success screen after a device is added in the security tester flow. A start method
 * packs the device id and list type into the intent. onCreate sets the layout, then initData reads
 * those extras back and fetches the device bean from AppLoginState. Then initView runs the base
 * setup and swaps in the success tip text. The finish button opens TesterIPCListActivity for that
 * device.
 */
package com.jaltatia.ipc.ui.mine.tool.securitytester

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.jaltatia.ipc.R
import com.jaltatia.ipc.ui.device.add.success.DeviceAddSuccessBaseActivity
import app.res.ViewIds

class SecurityTesterDeviceAddSuccessTipActivity : DeviceAddSuccessBaseActivity() {

    /**
     * Nothing here assigns it, so the finish button always passes -1 as the channel.
     */
    private var mChannelID = -1

    override fun initData() {
        // Missing extras fall back to -1, and these keys must match the ones written by start.
        listType = intent.getIntExtra("extra_list_type", -1)
        deviceId = intent.getLongExtra("extra_device_id", -1)
        deviceBean = AppLoginState.devGetDeviceBeanById(deviceId, listType)
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(ViewIds.device_add_model_tv).setText(R.string.security_tester_add_success_tip) // 更改UI中布局相应的文本提示
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Only the finish button is handled; clicks from other views do nothing here.
            R.id.device_add_finish_btn -> {
                TesterIPCListActivity.start(this, deviceId, mChannelID, 5)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_add_success) // layout/activity_device_add_success
        initData()
        initView()
    }

    companion object {
        fun start(activity: Activity, deviceId: Long, listType: Int) { // 传入与设备相关的信息
            val intent = Intent(activity, SecurityTesterDeviceAddSuccessTipActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_list_type", listType)
            activity.startActivity(intent)
        }

        fun start(fragment: Fragment, deviceId: Long, listType: Int) { // 以请求码 501 启动，不带切换动画
            val intent = Intent(fragment.activity, SecurityTesterDeviceAddSuccessTipActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_list_type", listType)
            fragment.startActivityForResult(intent, 501)
            fragment.activity?.overridePendingTransition(0,0)
        }
    }
}
