/*
 * Shows a battery doorbell's charge level and charging state, using values passed in the launching
 * intent, and offers a tappable tip that leads to the device's settings. onCreate sets the layout
 * first, then initData reads and clamps the extras and builds the click span, and only then
 * initView fills the views, because initChargingTipsLayout needs both the span and the share flag.
 * The span either fetches the ring-record switch from the cloud through reqGetRingAlarmConfig and
 * then opens settings, or opens settings directly. For devices shared from others the same tip is
 * drawn in grey with no click handling.
 */
package com.jaltatia.ipc.ui.doorbell

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.common.BaseActivity
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.common.request.RequestCallback
import com.jaltatia.ipc.common.request.RequestTask
import com.jaltatia.ipc.ui.deviceSetting.DeviceSettingActivity

import app.shared.util.DisplayUtils
import app.res.ViewIds

import kotlin.math.max
import kotlin.math.min

class BatteryDoorbellBatteryActivity : BaseActivity() {

    /**
     * Battery percentage, clamped to 0..100 in initData; it drives the progress bar, the number
     * text and the low-battery threshold of 10.
     */
    private var batteryValue = 0

    private var isCharging = false

    private var deviceId = -1L

    private var listType = -1

    private var channelId = -1

    private var isShareFromOthers = false

    /**
     * Assigned in initData; initChargingTipsLayout reads it, so initData must run first or the
     * lateinit access throws.
     */
    private lateinit var closeAlarmClick: ClickableSpan

    private fun initChargingTipsLayout() {
        val chargingTipsTextView = findViewById<TextView>(ViewIds.battery_doorbell_battery_charging_tips_tv)
        // Only a non-shared device gets a live link; the shared branch sets no movement method, so
        // the coloured phrase cannot be tapped.
        if (!isShareFromOthers) {
            chargingTipsTextView.text = DisplayUtils.getClickableSpannableString(closeAlarmClick, R.string.battery_doorbell_battery_charging_tips, R.string.battery_doorbell_battery_charging_tips_click,chargingTipsTextView.context, R.color.theme_highlight_on_bright_bg, null)
            chargingTipsTextView.movementMethod = LinkMovementMethod.getInstance()
        } else {
            chargingTipsTextView.text = DisplayUtils.getColoredSpannableString(R.string.battery_doorbell_battery_charging_tips, R.string.battery_doorbell_battery_charging_tips_click, chargingTipsTextView.context, R.color.light_gray_1, null)
        }
    }

    private fun initData() {
        // Out-of-range extras are clamped: 130 becomes 100 and -5 becomes 0, and a missing extra
        // gives 0.
        batteryValue = min(max(0,intent.getIntExtra(EXTRA_BATTERY_VALUE, 0)), 100)
        isCharging = intent.getBooleanExtra(EXTRA_BATTERY_IS_CHARGING, false)
        deviceId = intent.getLongExtra(EXTRA_DEVICE_ID, -1L)
        listType = intent.getIntExtra(EXTRA_LIST_TYPE, -1)
        channelId = intent.getIntExtra(EXTRA_CHANNEL_ID, -1)
        // The span below holds on to this bean reference, so its click checks use the device found
        // at creation time.
        val deviceBean = mIPCAppContext.devGetDeviceBeanById(deviceId, listType, channelId)
        isShareFromOthers = deviceBean.isShareFromOthers()
        closeAlarmClick = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The cloud lookup runs only when the device supports call record for this list
                // type and isOthers is false; otherwise settings opens without a switch value.
                if (deviceBean.isSupportCallRecord(listType) && !deviceBean.isOthers()) {
                    // 请求服务器获取开关数据
                    reqGetRingAlarmConfig(this@BatteryDoorbellBatteryActivity)

                } else {
                    DeviceSettingActivity.startForResult(this@BatteryDoorbellBatteryActivity, deviceId, listType, channelId)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                // Drops the default link underline, leaving only the highlight colour to mark the
                // phrase.
                ds.isUnderlineText = false
            }
        }
    }

    private fun initLowHintLayout() {
        // The hint shows at 10 or below and hides at 11 or above; INVISIBLE keeps its space, so
        // the layout does not shift between the two cases.
        findViewById<LinearLayout>(ViewIds.battery_doorbell_battery_low_hint_layout).visibility = if (batteryValue > 10) View.INVISIBLE else View.VISIBLE
    }

    private fun initProgressLayout() {
        val progressLayout = findViewById<RelativeLayout>(ViewIds.battery_doorbell_battery_progress_layout)
        val progressLayoutParams = progressLayout.layoutParams
        // The progress area takes 0.382 of the screen height
        progressLayoutParams.height = (DisplayUtils.getScreenSize(progressLayout.context)[1] * 0.382).toInt()
        // Needed so the changed height is measured again and takes effect.
        progressLayout.requestLayout()
        val progressBar = findViewById<ProgressBar>(ViewIds.battery_doorbell_battery_progress_bar)
        progressBar.progress = batteryValue
        // Uses the same threshold of 10 as the low hint, so a red-style bar and the hint always
        // appear together.
        progressBar.progressDrawable =
                if (batteryValue > 10) {
                    ContextCompat.getDrawable(progressBar.context, R.drawable.layerlist_gradient_vertical_progress_with_corner)
                } else {
                    ContextCompat.getDrawable(progressBar.context, R.drawable.layerlist_battery_percentage_lower_than_10)
                }
        findViewById<TextView>(ViewIds.battery_doorbell_battery_power_value_tv).text = batteryValue.toString()
        if (isCharging) {
            findViewById<ImageView>(ViewIds.battery_doorbell_battery_charging_iv).visibility = View.VISIBLE
            // The full title appears only while charging at exactly 100; charging at 99 still
            // shows the charging title.
            if (batteryValue == 100) {
                findViewById<TextView>(ViewIds.battery_doorbell_battery_power_title_tv).text = getString(R.string.battery_doorbell_battery_power_charge_full_title)
            } else {
                findViewById<TextView>(ViewIds.battery_doorbell_battery_power_title_tv).text = getString(R.string.battery_doorbell_battery_power_charging_title)
            }
        } else {
            findViewById<ImageView>(ViewIds.battery_doorbell_battery_charging_iv).visibility = View.GONE
            findViewById<TextView>(ViewIds.battery_doorbell_battery_power_title_tv).text = getString(R.string.battery_doorbell_battery_power_title)
        }
    }

    private fun initTitleBar() {
        val titleBar = findViewById<TitleBar>(ViewIds.battery_doorbell_battery_title_bar)
        titleBar.setLeftBackIconClick {
            onBackPressed()
        }
        titleBar.setCenterText(getString(R.string.battery_doorbell_battery_title))
        titleBar.setDividerVisibility(View.GONE)
    }

    private fun initView() {
        initTitleBar()
        initProgressLayout()
        initLowHintLayout()
        initChargingTipsLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_battery_doorbell_battery)
        initData()
        initView()
    }

    /**
     * 请求获取来电录制开关设置
     */
    fun reqGetRingAlarmConfig(activity: Activity) {
        // The bean is looked up again from the stored IDs, because the activity keeps only the IDs
        // as fields.
        val deviceBean = mIPCAppContext.devGetDeviceBeanById(deviceId, listType, channelId)
        val task = RequestTask()
        task.prepare()
        task.setCallback(object : RequestCallback {
            override fun onRequest(taskId: Int) {
                // The loading view appears when the task reports its start, and both the success
                // and failure paths dismiss it.
                showLoading("")
            }
            override fun onSuccess(event: BaseEvent) {
                dismissLoading()
                // A value of 1 means the switch is on; any other value is passed on as off.
                val recordSwitch = event.lparam
                DeviceSettingActivity.startWithBellAndSnapshot(
                    activity,
                    this@BatteryDoorbellBatteryActivity.deviceId,
                    this@BatteryDoorbellBatteryActivity.listType,
                    this@BatteryDoorbellBatteryActivity.channelId,
                    recordSwitch == 1L, ""
                )
            }

            override fun onFailure(event: BaseEvent) {
                dismissLoading()
                showToast(event.errorMsg)
            }

        })
        // A channel of -1, the default when the extra is missing, is sent as 0.
        task.start(mIPCAppContext.cloudReqGetRingAlarmConfig(deviceBean.cloudDeviceID, max(channelId, 0)))
    }


    /**
     * These keys are shared by start and initData, so renaming one side breaks the other; callers
     * should launch the screen through start.
     */
    companion object {
        private const val EXTRA_BATTERY_VALUE = "extra_battery_value"
        private const val EXTRA_BATTERY_IS_CHARGING = "extra_battery_is_charging"
        private const val EXTRA_DEVICE_ID = "extra_device_id"
        private const val EXTRA_LIST_TYPE = "extra_list_type"
        private const val EXTRA_CHANNEL_ID = "extra_channel_id"
        fun start(activity: Activity, batteryValue: Int, isCharging: Boolean, devId: Long,
                  listType: Int, channelId: Int) {
            val intent = Intent(activity, BatteryDoorbellBatteryActivity::class.java)
            intent.putExtra(EXTRA_BATTERY_VALUE, batteryValue)
            intent.putExtra(EXTRA_BATTERY_IS_CHARGING, isCharging)
            intent.putExtra(EXTRA_DEVICE_ID, devId)
            intent.putExtra(EXTRA_LIST_TYPE, listType)
            intent.putExtra(EXTRA_CHANNEL_ID, channelId)
            activity.startActivity(intent)
        }
    }
}
