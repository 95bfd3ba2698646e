/*
 * Shows charging help for a battery doorbell, with a tappable phrase that leads to the device's
 * settings. onCreate sets the layout, then initData reads the device IDs, looks up the bean and
 * builds the span, and only then initView attaches the span to the text. Unlike the battery
 * screen, the phrase is always clickable and there is no check for shared devices. A tap either
 * fetches the ring-record switch through reqGetRingAlarmConfig and opens settings with it, or
 * opens settings directly.
 */
package com.jaltatia.ipc.ui.doorbell

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.bean.DeviceBean
import com.jaltatia.ipc.common.BaseActivity
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.common.request.RequestCallback
import com.jaltatia.ipc.common.request.RequestTask
import com.jaltatia.ipc.ui.deviceSetting.DeviceSettingActivity

import app.shared.util.DisplayUtils
import app.res.ViewIds

import kotlin.math.max

class BatteryDoorbellChargeHelpActivity : BaseActivity() {

    private var deviceId = -1L

    private var listType = -1

    private var channelId = -1

    /**
     * Set in initData and read both by the span and by reqGetRingAlarmConfig, so neither may run
     * before onCreate finishes initData.
     */
    private lateinit var deviceBean: DeviceBean

    private lateinit var closeAlarmClick: ClickableSpan


    private fun initContentTv() {
        val contentOneTv = findViewById<TextView>(ViewIds.battery_doorbell_charge_help_content_one_tv)
        contentOneTv.text = DisplayUtils.getClickableSpannableString(closeAlarmClick, R.string.battery_doorbell_charge_help_content_one,
                R.string.battery_doorbell_charge_help_content_one_click, contentOneTv.context, R.color.theme_highlight_on_bright_bg, null)
        // Without LinkMovementMethod the TextView would not send touches to the ClickableSpan.
        contentOneTv.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun initData() {
        deviceId = intent.getLongExtra(EXTRA_DEVICE_ID, -1L)
        listType = intent.getIntExtra(EXTRA_LIST_TYPE, -1)
        channelId = intent.getIntExtra(EXTRA_CHANNEL_ID, -1)
        deviceBean = mIPCAppContext.devGetDeviceBeanById(deviceId, listType, channelId)
        closeAlarmClick = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The cloud request runs only for devices that support call record under this list
                // type and are not flagged isOthers; any other device goes straight to settings.
                if (deviceBean.isSupportCallRecord(listType) && !deviceBean.isOthers()) {
                    // 请求服务器获取开关数据
                    reqGetRingAlarmConfig()

                } else {
                    DeviceSettingActivity.startForResult(this@BatteryDoorbellChargeHelpActivity, deviceId, listType, channelId)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                // Removes the default underline so only the highlight colour marks the link.
                ds.isUnderlineText = false
            }
        }
    }

    private fun initTitleBar() {
        findViewById<TitleBar>(ViewIds.battery_doorbell_charge_help_title_bar).apply {
            setDividerVisibility(View.GONE)
            setLeftBackIconClick {
                // The back icon finishes the activity directly instead of going through
                // onBackPressed.
                finish()
            }
        }
    }

    private fun initView() {
        initTitleBar()
        initContentTv()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_battery_doorbell_charge_help)
        initData()
        initView()
    }

    /**
     * 请求获取来电录制开关设置
     */
    fun reqGetRingAlarmConfig() {
        val task = RequestTask()
        task.prepare()
        task.setCallback(object : RequestCallback {
            // The loading view appears when the task starts, and both result callbacks below
            // dismiss it.
            override fun onRequest(taskId: Int) {
                showLoading("")
            }

            override fun onSuccess(event: BaseEvent) {
                dismissLoading()
                // An lparam of 1 opens settings with the switch on; any other value opens it with
                // the switch off.
                val recordSwitch = event.lparam
                DeviceSettingActivity.startWithBellAndSnapshot(this@BatteryDoorbellChargeHelpActivity, deviceId, listType, channelId, recordSwitch == 1L, "")
            }

            override fun onFailure(event: BaseEvent) {
                dismissLoading()
                showToast(event.errorMsg)
            }
        })

        // A missing channel extra defaults to -1 and is sent as channel 0.
        task.start(mIPCAppContext.cloudReqGetRingAlarmConfig(deviceBean.cloudDeviceID, max(channelId, 0)))
    }


    /**
     * start writes the same keys that initData reads, so both must change together.
     */
    companion object {
        private const val EXTRA_DEVICE_ID = "extra_device_id"
        private const val EXTRA_LIST_TYPE = "extra_list_type"
        private const val EXTRA_CHANNEL_ID = "extra_channel_id"
        fun start(activity: Activity, devId: Long, listType: Int, channelId: Int) {
            val intent = Intent(activity, BatteryDoorbellChargeHelpActivity::class.java)
            intent.putExtra(EXTRA_DEVICE_ID, devId)
            intent.putExtra(EXTRA_LIST_TYPE, listType)
            intent.putExtra(EXTRA_CHANNEL_ID, channelId)
            activity.startActivity(intent)
        }
    }

}
