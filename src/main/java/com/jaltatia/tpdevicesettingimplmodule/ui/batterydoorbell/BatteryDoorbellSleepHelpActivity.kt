/*
 * Shows a help page with two tip paragraphs, each carrying a clickable link, for a battery
 * doorbell's sleep state. start() puts the device id, channel id and list type into intent extras.
 * onCreate reads them back, looks up the device's settings record, then builds the title bar and
 * the tip texts. The second tip's wording depends on panel capability and PIR support. Its link
 * opens the device-add offline help screen, while the third tip's link opens the setting modify
 * screen.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.batterydoorbell

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import app.res.ColorRes
import app.res.ServiceLocator
import app.res.StringRes
import app.devicehelper.AppRecoveryUtils
import com.jaltatia.text.string.StringUtils
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpdevicesettingimplmodule.ui.DeviceSettingModifyActivity
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import ui.binding2.ScrollPageBinding
import devicesetting.DeviceSettingManagerImpl
import tracelog.MethodTrace

// The device's panel capability flag, as the tips read it.
private val DeviceForSetting.isSupportPanelCapability get() = isSupportPanelCapability()

class BatteryDoorbellSleepHelpActivity : CommonBaseActivity<ScrollPageBinding>() {

    // Link of the second tip; it reads deviceId and listType at click time, so it sees the values
    // set by readIntentExtras.
    private val addDeviceSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            MethodTrace.enter(104925)
            ServiceLocator.getStartDeviceAddActivity()
                .startDeviceAddOfflineHelpActivity(this@BatteryDoorbellSleepHelpActivity, listType, deviceId)
            MethodTrace.exit(104925)
        }

        // Overrides without calling super, so the default link styling is skipped here and the
        // link text is never underlined.
        override fun updateDrawState(ds: TextPaint) {
            MethodTrace.enter(104926)
            ds.isUnderlineText = false
            MethodTrace.exit(104926)
        }
    }

    // Link of the third tip; passes 6101 and channelId, along with the device id and list type, to
    // the modify screen.
    private val modifySettingSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            MethodTrace.enter(104927)
            DeviceSettingModifyActivity.startModifyActivity(
                this@BatteryDoorbellSleepHelpActivity, deviceId, listType,
                6101, channelId
            )
            MethodTrace.exit(104927)
        }

        override fun updateDrawState(ds: TextPaint) {
            MethodTrace.enter(104928)
            ds.isUnderlineText = false
            MethodTrace.exit(104928)
        }
    }

    // These defaults match the fallbacks in readIntentExtras, so a missing extra leaves each field
    // at the same value.
    private var deviceId = -1L
    private var channelId = -1
    private var listType = 0
    private var mDeviceForSetting: DeviceForSetting? = null
    // Set in onCreate and passed to restoreActivity in onDestroy; true means onCreate returned
    // before super.onCreate.
    private var recoverState = false

    override fun createBinding() = inflateBinding()

    override fun initView() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(104931)
        // Runs before super.onCreate; when it returns true, the rest of onCreate is skipped, so no
        // content view or views are set up.
        recoverState = AppRecoveryUtils.recoverAndFinish(this)
        if (recoverState) {
            MethodTrace.exit(104931)
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Must run before initViews, because setupTipTexts reads mDeviceForSetting, channelId and
        // listType.
        readIntentExtras()
        initViews()
        MethodTrace.exit(104931)
    }

    override fun onDestroy() {
        MethodTrace.enter(104939)
        // When restoreActivity returns true, super.onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this, recoverState)) {
            MethodTrace.exit(104939)
            return
        }
        super.onDestroy()
        MethodTrace.exit(104939)
    }

    /**
     * Read the device id, channel id and list type from the intent
     */
    private fun readIntentExtras() {
        MethodTrace.enter(104932)
        // Missing extras give -1, -1 and 0, and the device lookup still runs with those values.
        deviceId = intent.getLongExtra("extra_device_id", -1L)
        channelId = intent.getIntExtra("extra_channel_id", -1)
        listType = intent.getIntExtra("extra_list_type", 0)

        // May be null; setupTipTexts then leaves the second tip's text as an empty string.
        mDeviceForSetting =
            DeviceSettingManagerImpl.findDeviceForSetting(deviceId, listType, channelId)
        MethodTrace.exit(104932)
    }

    /**
     * One-time initialization for the activity's views
     */
    private fun initViews() {
        MethodTrace.enter(104933)
        setupTitleBar()
        setupTipTexts()
        MethodTrace.exit(104933)
    }

    /**
     * Create the backing binding for the views
     */
    fun inflateBinding(): ScrollPageBinding {
        MethodTrace.enter(104930)
        val binding = ScrollPageBinding.inflate(layoutInflater)
        MethodTrace.exit(104930)
        return binding
    }

    private fun setupTitleBar() {
        MethodTrace.enter(104934)
        binding.titleBar.apply {
            updateDividerVisibility(View.GONE)
            // The back arrow only finishes this activity.
            updateLeftImage { onBackClick(it) }

        }
        MethodTrace.exit(104934)
    }

    /**
     * Invoked when the user presses the back button in the title bar
     */
    private fun onBackClick(view: View) {
        MethodTrace.enter(104936)
        finish()
        MethodTrace.exit(104936)
    }

    private fun setupTipTexts() {
        MethodTrace.enter(104935)
        var addTip = ""
        mDeviceForSetting?.let {
            val detectionInfo = SettingManagerContext
                .fetchDetectionInfo(it.cloudDeviceID, channelId, listType)
            // A null detection result counts as no PIR support.
            val isSupportPir = (detectionInfo?.isSupportPirDet() == true)
            // Branch table: panel and PIR gives type 1, PIR without panel gives type 2, neither
            // gives type 3. Panel without PIR matches no branch, so addTip stays "".
            if (it.isSupportPanelCapability && isSupportPir) {
                addTip = getString(StringRes.sleepHelpTips2Type1Content)
            } else if (!it.isSupportPanelCapability && isSupportPir) {
                addTip = getString(StringRes.sleepHelpTips2Type2Content)
            } else if (!it.isSupportPanelCapability && !isSupportPir) {
                addTip = getString(StringRes.sleepHelpTips2Type3Content)
            }
        }

        // setClickString joins the tip text with the link string, which is bound to the span and
        // colored clickable. LinkMovementMethod is needed for taps to reach the span's onClick.
        binding.secondText.let {
            it.text = StringUtils.setClickString(
                addDeviceSpan, addTip,
                getString(StringRes.sleepHelpTips2Link), this, ColorRes.clickableText, null
            )
            it.movementMethod = LinkMovementMethod.getInstance()
        }

        binding.thirdText.let {
            it.text = StringUtils.setClickString(
                modifySettingSpan, getString(StringRes.sleepHelpTips3Content),
                getString(StringRes.sleepHelpTips3Link),
                this, ColorRes.clickableText, null
            )
            it.movementMethod = LinkMovementMethod.getInstance()
        }
        MethodTrace.exit(104935)
    }

    companion object {
        /**
         * Callers must use this launcher, or one that sets the same extra keys, for
         * readIntentExtras to find the device.
         */
        fun start(activity: Activity, deviceId: Long, channelId: Int, listType: Int) {
            MethodTrace.enter(104924)
            val intent = Intent(activity, BatteryDoorbellSleepHelpActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra("extra_list_type", listType)
            activity.startActivity(intent)
            MethodTrace.exit(104924)
        }
    }
}
