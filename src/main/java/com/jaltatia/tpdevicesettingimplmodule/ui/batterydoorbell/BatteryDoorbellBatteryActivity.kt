/*
 * Shows a doorbell device's battery screen. It reads the device id, channel id and list type from
 * the launching intent and picks a capability-based or a plain battery loader in the view model.
 * It then renders the LiveData the view model publishes. Setup runs through the base class hooks
 * createBinding, createViewModel, initData, initView and startObserve. Observers write
 * batteryValue and activeCellCount, which updateBatteryCells and the charging observer read later,
 * so those fields hold real numbers only after remainPower has emitted. Battery data is requested
 * again on resume, on refreshData and when the battery icon or text is tapped.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.batterydoorbell

import analytics.AnalyticsTracker
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.text.string.StringUtils
import com.jaltatia.tpdevicesettingexportmodule.manager.DeviceWakeUpActivity
import com.jaltatia.tpdevicesettingimplmodule.ui.DeviceSettingActivity
import com.jaltatia.tplibcomm.ui.activity.ReadWebViewActivity
import com.jaltatia.uifoundation.progressbar.RoundProgressBar
import com.jaltatia.util.TPViewUtils
import databinding.ActivityBatteryDoorbellBatteryBinding
import privacy.PrivacyGuard
import res.R
import tracelog.MethodTrace
import viewmodel.BatteryDoorbellBatteryViewModel
import viewmodel.LoadState
import kotlin.math.ceil

/**
 * Binds the battery layout and BatteryDoorbellBatteryViewModel into DeviceWakeUpActivity; mBinding
 * and mViewModel are inherited and filled from createBinding and createViewModel.
 */
class BatteryDoorbellBatteryActivity :
    DeviceWakeUpActivity<ActivityBatteryDoorbellBatteryBinding, BatteryDoorbellBatteryViewModel>() {

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so the trace begun
     * here and ended in the second init block spans all field initialization in between.
     */
    init {
        MethodTrace.begin(77879)
    }

    /**
     * Resolved on first access through findViewById, so the first read has to come after the
     * layout is attached; initView reads it when registering click listeners.
     */
    val batteryIcon by lazy {
        MethodTrace.begin(77878)
        MethodTrace.begin(77877)
        findViewById<ImageView>(R.id.battery_icon)
            .also {
                MethodTrace.end(77877)
            }
            .also {
                MethodTrace.end(77878)
            }
    }
    val batteryText by lazy {
        MethodTrace.begin(77870)
        MethodTrace.begin(77869)
        findViewById<TextView>(R.id.battery_text)
            .also {
                MethodTrace.end(77869)
            }
            .also {
                MethodTrace.end(77870)
            }
    }
    /**
     * Round progress bar shown only in the LOADING state and hidden for SUCCESS, OFFLINE and FAIL.
     */
    val batteryProgress by lazy {
        MethodTrace.begin(77876)
        MethodTrace.begin(77875)
        findViewById<RoundProgressBar>(R.id.battery_value_pb)
            .also {
                MethodTrace.end(77875)
            }
            .also {
                MethodTrace.end(77876)
            }
    }

    /**
     * Result of PrivacyGuard.interceptCreate in onCreate, handed back to interceptDestroy so
     * destruction follows the same path as creation.
     */
    var privacyGuarded = false

    /**
     * Last remaining-power level received, 0 until the first emission; the charging observer
     * compares it with 100 to choose between the full and not-full charging text.
     */
    var batteryValue = 0
    /**
     * Number of cells to fill, computed in the remainPower observer and read by
     * updateBatteryCells.
     */
    var activeCellCount = 0
    /**
     * Empty until initView fills it with four or five grid views, so updateBatteryCells changes
     * nothing before that.
     */
    var batteryCells = arrayOf<ImageView>()
    /**
     * Both spans are built in initData; the description updaters skip setting the link text while
     * a span is still null.
     */
    var chargeSpan: ClickableSpan? = null
    var tipsSpan: ClickableSpan? = null

    init {
        MethodTrace.end(77879)
    }

    override fun createBinding(): ActivityBatteryDoorbellBatteryBinding {
        MethodTrace.begin(77905)
        val inflateBinding = inflateBinding()
            .also {
                MethodTrace.end(77905)
            }
        return inflateBinding
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.begin(77886)
        // Each missing extra falls back to -1.
        mViewModel.setDeviceId(intent.getLongExtra("extra_device_id", -1))
        mViewModel.setChannelId(intent.getIntExtra("extra_channel_id", -1))
        mViewModel.setListType(intent.getIntExtra("extra_list_type", -1))
        // The same capability check picks between requestBatteryCapability and requestBatteryInfo
        // in onClick, onResume and refreshData.
        if (mViewModel.getDevice().isSupportBatteryCapability) {
            mViewModel.initBatteryCapabilityData()
        } else {
            mViewModel.initBatteryData()
        }

        // Link behind "see details": a sleeping device that is not awake is woken first; otherwise
        // device settings open with the same device id, list type and channel id.
        chargeSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                MethodTrace.begin(77871)
                if (mViewModel.isSleepDevice() && !mViewModel.isDeviceAwake()) {
                    mViewModel.wakeUpDevice(this@BatteryDoorbellBatteryActivity)
                } else {
                    DeviceSettingActivity.launch(
                        this@BatteryDoorbellBatteryActivity, mViewModel.getDeviceId(),
                        mViewModel.getListType(), mViewModel.getChannelId()
                    )
                }
                MethodTrace.end(77871)
            }

            override fun updateDrawState(ds: TextPaint) {
                MethodTrace.begin(77872)
                // Removes the underline so the link stands out by color alone.
                ds.isUnderlineText = false
                MethodTrace.end(77872)
            }
        }

        tipsSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                MethodTrace.begin(77873)
                // Opens the battery tips page in an in-app web view, titled with the battery tips
                // string.
                ReadWebViewActivity.launch(this@BatteryDoorbellBatteryActivity, "https://webresource.example/fwlink/linkid2307001/", getString(R.string.device_setting_bd_battery_tips))
                MethodTrace.end(77873)
            }

            override fun updateDrawState(ds: TextPaint) {
                MethodTrace.begin(77874)
                ds.isUnderlineText = false
                MethodTrace.end(77874)
            }
        }

        MethodTrace.end(77886)
    }

    override fun createViewModel(): BatteryDoorbellBatteryViewModel {
        MethodTrace.begin(77906)
        val inflateViewModel = inflateViewModel()
            .also {
                MethodTrace.end(77906)
            }
        return inflateViewModel
    }

    override fun initView(savedInstanceState: Bundle?) {
        MethodTrace.begin(77887)
        initTitleBar()
        initTopLayout()
        updateReminderLayout()
        // The automatic OTA note appears only for low-power IPC devices.
        TPViewUtils.setVisibility(if (mViewModel.getDevice().isLowPowerIPC) View.VISIBLE else View.GONE, mBinding.otaAutoTv)

        // Cell mode uses either four or five grid views; the fifth grid is made visible only in
        // the five-cell case.
        if (mViewModel.isShowBatteryCell()) {
            batteryCells = if (mViewModel.isFourCellBattery()) {
                arrayOf(mBinding.batteryCellLayout.batteryGrid1, mBinding.batteryCellLayout.batteryGrid2, mBinding.batteryCellLayout.batteryGrid3, mBinding.batteryCellLayout.batteryGrid4)
            } else {
                TPViewUtils.setVisibility(View.VISIBLE, mBinding.batteryCellLayout.batteryGrid5)
                arrayOf(
                    mBinding.batteryCellLayout.batteryGrid1, mBinding.batteryCellLayout.batteryGrid2, mBinding.batteryCellLayout.batteryGrid3,
                    mBinding.batteryCellLayout.batteryGrid4, mBinding.batteryCellLayout.batteryGrid5
                )
            }
            // Only the four-cell layout resets widths, giving each cell 19 dp converted to pixels;
            // the five-cell layout keeps the widths from the XML.
            if (mViewModel.isFourCellBattery()) {
                val cellWidth = TPScreenUtils.dp2px(19)
                batteryCells.forEach { cell ->
                    val params = cell.layoutParams as ConstraintLayout.LayoutParams
                    params.width = cellWidth
                    cell.layoutParams = params
                }
            }
        }

        // Only the battery icon and text get this activity as click listener, and onClick uses
        // them as a retry.
        TPViewUtils.setOnClickListenerTo(this, batteryIcon, batteryText)
        MethodTrace.end(77887)
    }

    override fun startObserve() {
        MethodTrace.begin(77896)
        super.startObserve()

        // Example for cell mode: with getPercentPerCell returning 20 and a level of 45, 45 / 20 =
        // 2.25 rounds up to 3 lit cells; a level of 100 lights 5.
        mViewModel.remainPower.observe(this) { batteryLevel ->
            MethodTrace.begin(77900)
            batteryValue = batteryLevel
            val cellsPerTwoBars = mViewModel.getPercentPerCell()
            // A percent-per-cell of 0 falls back to the ring display, which also keeps the
            // division below from running with a zero divisor.
            if (!mViewModel.isShowBatteryCell() || cellsPerTwoBars == 0) {
                mBinding.layoutDeviceBatteryNum.setProgress(batteryValue)
                mBinding.batteryPercentTv.text = batteryLevel.toString()
            } else if (mViewModel.getDevice().isBatteryDoorbell && batteryValue <= 2) {
                TPViewUtils.setVisibility(View.VISIBLE, mBinding.batteryCellLayout.lowPowerShellTv, mBinding.batteryCellLayout.lowPowerRedTv)
            } else if (batteryValue == 0) {
                TPViewUtils.setVisibility(View.VISIBLE, mBinding.batteryCellLayout.lowPowerShellTv)
                TPViewUtils.setVisibility(View.GONE, mBinding.batteryCellLayout.lowPowerRedTv)
            } else {
                TPViewUtils.setVisibility(View.GONE, mBinding.batteryCellLayout.lowPowerShellTv, mBinding.batteryCellLayout.lowPowerRedTv)
                activeCellCount = ceil(batteryValue.toFloat() / cellsPerTwoBars).toInt()
                updateBatteryCells()
            }
            // Tip text depends on whether the level is 0, so it is refreshed on every level
            // change.
            updateBatteryTips()
            MethodTrace.end(77900)
        }

        // The charging text depends on batteryValue; if this state arrives before any level,
        // batteryValue is still 0 and the not-full text is chosen.
        mViewModel.getChargingState().observe(this) { isCharging ->
            MethodTrace.begin(77901)
            if (isCharging) {
                val isFullPower = batteryValue == 100
                val resId = if (isFullPower) R.string.device_setting_bd_battery_low_status_full else R.string.device_setting_battery_low_before_sleep
                // Cell mode and ring mode use separate tip layouts for the same message.
                if (mViewModel.isShowBatteryCell()) {
                    TPViewUtils.setVisibility(View.VISIBLE, mBinding.tipsLayout)
                    TPViewUtils.setText(mBinding.lowPowerTips, getString(resId))
                } else {
                    TPViewUtils.setVisibility(View.VISIBLE, mBinding.batteryDoorbellLowpowerTipsLayout)
                    TPViewUtils.setText(mBinding.batteryLowpowerChargingTips, getString(resId))
                }
            } else {
                TPViewUtils.setVisibility(View.GONE, mBinding.batteryDoorbellLowpowerTipsLayout, mBinding.tipsLayout)
                // When not charging, both tip layouts are hidden and the ring-mode tip view's text
                // is replaced with the change-failed string.
                mBinding.batteryLowpowerChargingTips.text = getString(R.string.tci_set_dp_change_failed)
            }
            // The reminder description and the battery tips both read the charging state, so both
            // are redrawn here.
            updateReminderLayout()
            updateBatteryTips()
            MethodTrace.end(77901)
        }

        // A true flag switches the ring to the dark drawable and false to the red one; cells are
        // recolored because updateBatteryCells reads the same flag.
        mViewModel.getLowPowerAlarmOffState().observe(this) { isLowPowerAlarmOff ->
            MethodTrace.begin(77902)
            mBinding.layoutDeviceBatteryNum.setProgressDrawable(
                if (isLowPowerAlarmOff) ContextCompat.getDrawable(mBinding.layoutDeviceBatteryNum.context, R.drawable.shape_circle_dark_progress_bg)
                else ContextCompat.getDrawable(mBinding.layoutDeviceBatteryNum.context, R.drawable.shape_circle_red_progress_bg)
            )
            updateReminderLayout()
            if (mViewModel.isShowBatteryCell()) {
                updateBatteryCells()
            }
            MethodTrace.end(77902)
        }

        mViewModel.getLoadState().observe(this) { loadState ->
            MethodTrace.begin(77903)

            // LOADING hides the icon and text; FAIL shows them with the empty group so the user
            // can tap to retry; any other state leaves the views unchanged.
            when (loadState) {
                LoadState.SUCCESS -> {
                    TPViewUtils.setVisibility(View.VISIBLE, mBinding.groupBattery)
                    TPViewUtils.setVisibility(if (mViewModel.isOtaArrowVisible()) View.VISIBLE else View.GONE, mBinding.otaArrowIv)
                    TPViewUtils.setVisibility(View.GONE, mBinding.emptyGroup.root, batteryProgress)
                }
                LoadState.LOADING -> {
                    TPViewUtils.setVisibility(View.VISIBLE, mBinding.emptyGroup.root, batteryProgress)
                    TPViewUtils.setVisibility(View.GONE, mBinding.groupBattery, mBinding.emptyView, batteryIcon, batteryText)
                }
                LoadState.OFFLINE -> {
                    TPViewUtils.setVisibility(View.VISIBLE, mBinding.emptyView)
                    TPViewUtils.setVisibility(View.GONE, mBinding.emptyGroup.root, batteryProgress)
                    // Conditions are checked in order, so a low-power IPC device gets its
                    // illustration even when its subtype is 11.
                    val emptyIconResId = when {
                        mViewModel.getDevice().isLowPowerIPC -> R.drawable.dev_ic_empty_battery_doorbell
                        mViewModel.getDevice().subType == 11 -> R.drawable.cpe_ic_empty_battery_doorbell
                        else -> R.drawable.battery_doorbell_ic_empty_battery_doorbell
                    }
                    TPViewUtils.setImageSource(mBinding.emptyImgIv, emptyIconResId)
                }
                LoadState.FAIL -> {
                    TPViewUtils.setVisibility(View.VISIBLE, mBinding.emptyGroup.root, batteryIcon, batteryText)
                    TPViewUtils.setVisibility(View.GONE, batteryProgress)
                }
                else -> {
                }
            }
            MethodTrace.end(77903)
        }

        mViewModel.getNeedUpgrade().observe(this) { needUpgrade ->
            MethodTrace.begin(77904)
            updateUpgradeTips(needUpgrade)
            MethodTrace.end(77904)
        }

        MethodTrace.end(77896)
    }

    /**
     * Sends every click to analytics first, then retries the battery request only for the icon or
     * text.
     */
    override fun onClick(view: View) {
        MethodTrace.begin(77895)
        AnalyticsTracker.trackClick(view)
        if (view == batteryIcon || view == batteryText) {
            if (mViewModel.getDevice().isSupportBatteryCapability) {
                mViewModel.requestBatteryCapability()
            } else {
                mViewModel.requestBatteryInfo()
            }
        }
        MethodTrace.end(77895)
    }

    /**
     * When the guard takes over, super.onCreate is not called and privacyGuarded stays true for
     * onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.begin(77908)
        // Normal creation is skipped when the guard takes over this launch
        privacyGuarded = PrivacyGuard.interceptCreate(this)
        if (privacyGuarded) {
            MethodTrace.end(77908)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.end(77908)
    }

    override fun onDestroy() {
        MethodTrace.begin(77909)
        // When interceptDestroy returns true, super.onDestroy is skipped.
        if (PrivacyGuard.interceptDestroy(this, privacyGuarded)) {
            MethodTrace.end(77909)
            return
        }
        super.onDestroy()
        MethodTrace.end(77909)
    }

    /**
     * Requests fresh battery data each time the screen returns to the foreground, using the same
     * capability check as initData.
     */
    override fun onResume() {
        MethodTrace.begin(77885)
        super.onResume()
        if (mViewModel.getDevice().isSupportBatteryCapability) {
            mViewModel.requestBatteryCapability()
        } else {
            mViewModel.requestBatteryInfo()
        }
        MethodTrace.end(77885)
    }

    /**
     * Same request as onResume, for refreshes triggered through the base class.
     */
    override fun refreshData() {
        MethodTrace.begin(77897)
        if (mViewModel.getDevice().isSupportBatteryCapability) {
            mViewModel.requestBatteryCapability()
        } else {
            mViewModel.requestBatteryInfo()
        }
        MethodTrace.end(77897)
    }

    /**
     * Called from createBinding.
     */
    fun inflateBinding(): ActivityBatteryDoorbellBatteryBinding {
        MethodTrace.begin(77883)
        val inflate = ActivityBatteryDoorbellBatteryBinding.inflate(layoutInflater)
            .also {
                MethodTrace.end(77883)
            }
        return inflate
    }

    /**
     * ViewModelProvider(this) scopes the view model to this activity, so it survives configuration
     * changes.
     */
    fun inflateViewModel(): BatteryDoorbellBatteryViewModel {
        MethodTrace.begin(77884)
        val viewModel = ViewModelProvider(this).get(BatteryDoorbellBatteryViewModel::class.java)
            .also {
                MethodTrace.end(77884)
            }
        return viewModel
    }

    /**
     * Flash upgrade takes priority, then the charging and power-saving update; for a chime, a
     * remainPower value of 0 selects the charging-exception title, and any other value, including
     * null, selects the remaining-upgrade title; other devices get the battery doorbell
     * charging-exception title.
     */
    fun updateUpgradeTips(show: Boolean) {
        MethodTrace.begin(77891)
        TPViewUtils.setVisibility(if (show) View.VISIBLE else View.GONE, mBinding.deviceBatteryNumInfoUpdate)
        if (show) {
            val upgradeTipsStringId = when {
                mViewModel.needFlashUpgrade() -> R.string.device_setting_bd_battery_flash_tips
                mViewModel.needChargingAndPowerSavingUpdate() -> R.string.device_setting_charging_and_power_saving_update_tips
                mViewModel.isChime() -> {
                    val hasError = mViewModel.remainPower.value == 0
                    if (hasError) {
                        if (mViewModel.isChime()) {
                            R.string.device_setting_led_status_battery_charging_exception_dialog_title
                        } else {
                            R.string.battery_doorbell_battery_charging_exception_dialog_title
                        }
                    } else {
                        R.string.device_setting_bd_battery_remaining_upgrade_title
                    }
                }
                mViewModel.isChime() -> R.string.device_setting_led_status_battery_charging_exception_dialog_title
                else -> R.string.battery_doorbell_battery_charging_exception_dialog_title
            }
            TPViewUtils.setText(mBinding.deviceBatteryNumUpdateTitle, getString(upgradeTipsStringId))
        }
        MethodTrace.end(77891)
    }

    /**
     * The label switches between chime and reminder box; only battery doorbells get a
     * state-dependent description, while doorbell mates and all other devices get the same fixed
     * text.
     */
    fun updateReminderLayout() {
        MethodTrace.begin(77892)
        mBinding.layoutReminderBox.text = if (mViewModel.isChime()) {
            getString(R.string.device_setting_led_status_chime)
        } else {
            getString(R.string.device_setting_led_status_reminder_box)
        }

        when {
            mViewModel.getDevice().isBatteryDoorbell -> {
                if (mViewModel.isChime()) {
                    updateDescriptionForChime()
                } else {
                    updateDescriptionForReminderBox()
                }
            }
            mViewModel.getDevice().isDoorbellMate -> mBinding.reminderDisplayDescriptionTv.text = getString(R.string.device_setting_led_status_reminder_box_disassembly_checked)
            else -> mBinding.reminderDisplayDescriptionTv.text = getString(R.string.device_setting_led_status_reminder_box_disassembly_checked)
        }
        MethodTrace.end(77892)
    }

    /**
     * The left title-bar image acts as back, and the bottom divider is hidden.
     */
    fun initTitleBar() {
        MethodTrace.begin(77888)
        val titleBar = mBinding.titleBar.apply {
            updateLeftImage {
                MethodTrace.begin(77899)
                onBackPressed()
                MethodTrace.end(77899)
            }
            updateCenterText(getString(R.string.device_setting_device_battery))
            updateDividerVisibility(View.GONE)
        }
        MethodTrace.end(77888)
    }

    /**
     * Outside cell mode, the top image is sized to 38.2% of the second value from getScreenSize
     * and truncated; for example, 2000 px gives 764 px and 1999 px gives 763 px.
     */
    fun initTopLayout() {
        MethodTrace.begin(77889)
        if (mViewModel.isShowBatteryCell()) {
            TPViewUtils.setVisibility(View.GONE, mBinding.topImg)
            TPViewUtils.setVisibility(View.VISIBLE, mBinding.batteryCellLayout.root)
        } else {
            val topImgView = mBinding.topImg
            val screenHeight = TPScreenUtils.getScreenSize(topImgView.context)[1]
            val calculatedHeight = (screenHeight * 0.382).toInt()
            topImgView.layoutParams.height = calculatedHeight
            topImgView.requestLayout()
        }
        MethodTrace.end(77889)
    }

    /**
     * A charging state of null counts as not charging; while not charging, a level of exactly 0
     * selects the low-power text, and any other level or null selects the general usage text.
     */
    fun updateBatteryTips() {
        MethodTrace.begin(77890)
        if (mViewModel.getChargingState().value == true) {
            TPViewUtils.setImageSource(mBinding.tipsIcon, R.drawable.battery_doorbell_ic_battery_tips_charging)
            TPViewUtils.setText(mBinding.tipsTv, getString(R.string.device_setting_battery_low_remind_tips_is_charging))
        } else {
            TPViewUtils.setImageSource(mBinding.tipsIcon, R.drawable.battery_doorbell_ic_battery_tips_usage)
            val usageTips = when (mViewModel.remainPower.value) {
                0 -> getString(R.string.device_setting_battery_low_remind_tips_is_not_charging)
                else -> getString(R.string.device_setting_battery_remind_tips_is_not_charging)
            }
            TPViewUtils.setText(mBinding.tipsTv, usageTips)
        }
        MethodTrace.end(77890)
    }

    /**
     * The first activeCellCount cells are filled dark when the low-power alarm is off and red
     * otherwise, and the rest turn gray; for example, with five cells and a count of 3, indices 0
     * to 2 are filled and 3 to 4 are gray. A count of 0 grays every cell.
     */
    fun updateBatteryCells() {
        MethodTrace.begin(77898)
        val darkBatteryResId = R.drawable.battery_doorbell_shape_circular_dark_progress_bg
        val redBatteryResId = R.drawable.battery_doorbell_shape_circular_progress_bg
        val grayBatteryResId = R.drawable.battery_doorbell_shape_circular_progress_wrong_bg
        for (i in batteryCells.indices) {
            if (i <= activeCellCount - 1) {
                if (mViewModel.getLowPowerAlarmOffState().value == true) {
                    batteryCells[i].setBackgroundResource(darkBatteryResId)
                } else {
                    batteryCells[i].setBackgroundResource(redBatteryResId)
                }
            } else {
                batteryCells[i].setBackgroundResource(grayBatteryResId)
            }
        }
        MethodTrace.end(77898)
    }

    /**
     * Charging, a supported alarm-off state, or a disabled reminder box gives the plain low-power
     * text; a warning state shows "see details" in red without a click target; otherwise it
     * becomes a blue link backed by chargeSpan.
     */
    fun updateDescriptionForChime() {
        MethodTrace.begin(77893)
        mBinding.reminderDisplayDescriptionTv.apply {
            when {
                (mViewModel.getChargingState().value == true) || ((mViewModel.getLowPowerAlarmOffState().value == true) && mViewModel.getDevice().isSupportLowPowerDisassembleAlarmOff) || (!mViewModel.isReminderBoxEnabled()) -> text = getString(R.string.device_setting_led_status_reminder_box_desc_low_power_case)
                mViewModel.isWarningState() -> {
                    val labelType = R.string.device_setting_led_status_reminder_box_desc
                    val linkText = R.string.btn_see_detials
                    text = StringUtils.setColorString(labelType, linkText, context, R.color.common_color_e02020, null)
                }
                else -> {
                    val labelType = R.string.device_setting_led_status_reminder_box_desc
                    val linkText = R.string.btn_see_detials
                    chargeSpan?.let {
                        text = StringUtils.setClickString(it, labelType, linkText, context, R.color.common_color_1f87d1, null)
                    }
                    // A ClickableSpan receives taps only when the TextView uses
                    // LinkMovementMethod.
                    movementMethod = LinkMovementMethod.getInstance()
                }
            }
        }
        MethodTrace.end(77893)
    }

    /**
     * Because && binds tighter than ||, the plain text appears when the alarm-off flag and device
     * support are both set, or when the reminder box is disabled; unlike the chime version,
     * charging is not checked here.
     */
    fun updateDescriptionForReminderBox() {
        MethodTrace.begin(77894)
        mBinding.reminderDisplayDescriptionTv.apply {
            when {
                (mViewModel.getLowPowerAlarmOffState().value == true) && mViewModel.getDevice().isSupportLowPowerDisassembleAlarmOff || (!mViewModel.isReminderBoxEnabled()) -> text = getString(R.string.device_setting_led_status_reminder_box_desc_checked)
                // When not in a warning state, "see details" becomes a blue link backed by
                // chargeSpan; a warning state gets the same text in red without a click target.
                !mViewModel.isWarningState() -> {
                    val labelType = R.string.device_setting_led_status_reminder_box_disassembly_checked_desc
                    val linkText = R.string.btn_see_detials
                    chargeSpan?.let {
                        text = StringUtils.setClickString(it, labelType, linkText, context, R.color.common_color_1f87d1, null)
                    }
                    movementMethod = LinkMovementMethod.getInstance()
                }
                else -> {
                    val labelType = R.string.device_setting_led_status_reminder_box_disassembly_checked_desc
                    val linkText = R.string.btn_see_detials
                    text = StringUtils.setColorString(labelType, linkText, context, R.color.common_color_e02020, null)
                }
            }
        }

        // The battery-replacement note is shown for every non-chime battery doorbell, and its tips
        // phrase links through tipsSpan to the battery tips page.
        mBinding.batteryReplaceTipsTv.apply {
            TPViewUtils.setVisibility(View.VISIBLE, this)
            tipsSpan?.let {
                text = StringUtils.setClickString(it, R.string.device_setting_bd_battery_can_replace_desc, R.string.device_setting_bd_battery_tips, context, R.color.common_color_1f87d1, null)
                movementMethod = LinkMovementMethod.getInstance()
            }
        }
        MethodTrace.end(77894)
    }
}
