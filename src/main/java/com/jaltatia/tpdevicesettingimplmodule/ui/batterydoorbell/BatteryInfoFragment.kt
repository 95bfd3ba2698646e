/*
 * Shows a battery-powered device's power page, reading the device, channel and list indices from
 * the fragment arguments and asking the page view model to load battery info. It reloads on every
 * resume, on a retry click and on an idle event from the activity's shared wake-up view model.
 * Observers on the view model's percent, charging, low-battery, load-state and alert data toggle
 * panels and set texts, icons and drawables. The `batteryValue` field is the state those observers
 * share. Devices that support display by cell show a grid of cells, and all others show a round
 * progress bar. The load state, gated by the view model's `isPendingSync` flag, picks which of the
 * loading, failed, offline, ready or waking-up panels is visible.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.batterydoorbell

import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.devicehelper.BridgeNavigator
import ui.binding2.PageDetailBinding
import app.event.DeviceWakeUpExportViewModel
import app.event.UiEvent
import kotlin.math.ceil
import kotlinx.coroutines.launch
import app.res.ColorRes
import app.res.ResourceIds
import app.res.ServiceLocator
import app.res.StringRes
import app.res.ViewIds
import app.track2.TrackProxy
import tracelog.MethodTrace
import app.doorbell.ringtone.BatterySettingViewModel
import app.doorbell.ringtone.LoadState
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.text.string.StringUtils
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpdevicesettingimplmodule.ui.DeviceSettingActivity
import com.jaltatia.tplibcomm.ui.activity.ReadWebViewActivity
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.uifoundation.progressbar.RoundProgressBar
import com.jaltatia.util.TPViewUtils
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.BatteryInfoBean
import ui.binding2.IconGridBinding

// The view model's state and the device's checks as this page reads them.
private val BatterySettingViewModel.setting get() = getSetting()
private val BatterySettingViewModel.batteryPercent get() = getBatteryPercent()
private val BatterySettingViewModel.charging get() = isCharging()
private val BatterySettingViewModel.lowBattery get() = getLowBattery()
private val BatterySettingViewModel.loadState get() = getLoadState()
private val BatterySettingViewModel.batteryAlert get() = getBatteryAlert()
private val BatterySettingViewModel.isSharedDevice4 get() = isSharedDevice()
private val DeviceForSetting.isStrictIPCDevice get() = isStrictIPCDevice()
private val DeviceForSetting.isDoorbellMate get() = isDoorbellMate()
private val DeviceForSetting.isSupportLocation get() = isSupportLocation()
private val BatteryInfoBean.isSolarBattery get() = isSolarBattery()

// The battery page binding's views under the names this page gives them: the battery cell grid
// and its cells, the included loading row, and the page's state, supply, progress, hint and tips
// panels.
private val PageDetailBinding.batteryCellLayout get() = includeToolbar
/**
 * The grid holds up to five cells. The fifth is only made visible and used when the device does
 * not support four-cell display.
 */
private val IconGridBinding.batteryGrid1 get() = icon1
private val IconGridBinding.batteryGrid2 get() = icon2
private val IconGridBinding.batteryGrid3 get() = icon3
private val IconGridBinding.batteryGrid4 get() = icon4
private val IconGridBinding.batteryGrid5 get() = icon5
/**
 * `includeRow` is an included binding, so its `root` is toggled as one unit. It holds the spinner
 * and the retry icon and link that are looked up by id below.
 */
private val PageDetailBinding.batteryDoorbellBatteryLoadingLayout get() = includeRow
private val PageDetailBinding.batteryDoorbellBatteryOfflineLayout get() = statusLayout
private val PageDetailBinding.batteryDoorbellBatteryLayout get() = detailLayout
private val PageDetailBinding.batteryDoorbellBatterySupplyLayout get() = actionLayout
private val PageDetailBinding.batteryDoorbellBatteryProgressLayout get() = contentLayout
private val PageDetailBinding.batteryDoorbellBatteryHintLayout get() = footerLayout
private val PageDetailBinding.solarBatteryTipsLayout get() = bottomLayout
private val PageDetailBinding.batteryTipsLayout get() = sectionLayout
private val PageDetailBinding.batteryDeviceWakingUpLayout get() = listContainer

/**
 * Acts as its own click listener for the retry icon and link, the power-supply label and the
 * solar-help title. Each of these is wired up only when its view applies.
 */
class BatteryInfoFragment : BaseVMFragment<BatterySettingViewModel, PageDetailBinding>(), View.OnClickListener {

    companion object {
        /**
         * Packs the three indices under the keys `initData` reads back. The channel ID ends up as
         * the view model's `subIndex`, and the list type ends up as its `channelIndex`.
         */
        fun newInstance(deviceID: Long, channelID: Int, listType: Int): BatteryInfoFragment {
            MethodTrace.begin(104940)
            val bundle = Bundle()
            bundle.putLong("extra_device_id", deviceID)
            bundle.putInt("extra_channel_id", channelID)
            bundle.putInt("extra_list_type", listType)
            val fragment = BatteryInfoFragment()
            fragment.arguments = bundle
            MethodTrace.end(104940)
            return fragment
        }

        /**
         * These are converted from dp to pixels once, when the companion is first used. Only
         * `updateSupplyLayout` reads them, and only on the progress-bar layout.
         */
        private val batterySupplyTopMargin = TPScreenUtils.dp2px(16)
        private val batteryProgressTopMargin = TPScreenUtils.dp2px(40)
        private val batteryHintTopMargin = TPScreenUtils.dp2px(18)
    }

    /**
     * Holds the last percent received from the view model, and stays 0 until the first emission.
     * The charging observer reads it to tell "complete" from "charging", and
     * `updateProgressDrawable` reads it to pick a colour.
     */
    private var batteryValue = 0
    /**
     * Holds the number of lit cells, computed as ceil(percent / powerPerCell). For example, 45%
     * with 20 per cell gives ceil(2.25) = 3.
     */
    private var litGridCount = 0
    /**
     * Stays empty unless `initView` fills it for cell display, in which case `updateBatteryCells`
     * does nothing.
     */
    private var batteryGridViews: Array<ImageView> = arrayOf()
    /**
     * Caches the activity-scoped view model so the fragment and its activity read the same wake-up
     * event stream.
     */
    private var sharedViewModel: DeviceWakeUpExportViewModel? = null

    /**
     * Returns the cached instance, or creates it from the host activity and caches it. It returns
     * null while the fragment is detached, and the events collection is then skipped.
     */
    private fun ensureSharedViewModel(): DeviceWakeUpExportViewModel? {
        MethodTrace.begin(104951)
        val vm = sharedViewModel ?: activity?.let {
            ViewModelProvider(it).get(DeviceWakeUpExportViewModel::class.java)
        }.also { sharedViewModel = it }
        MethodTrace.end(104951)
        return vm
    }

    /**
     * Each call looks the retry link up again from the binding root, so it returns null once the
     * view is destroyed.
     */
    private fun getSettingsLinkView(): TextView? {
        MethodTrace.begin(104953)
        val view = binding?.root?.findViewById<TextView>(ViewIds.battery_load_fail_text)
        MethodTrace.end(104953)
        return view
    }

    /**
     * Returns the spinner in the loading row, which `applyLoadState` shows only while loading.
     */
    private fun getRoundProgressBar(): RoundProgressBar? {
        MethodTrace.begin(104954)
        val view = binding?.root?.findViewById<RoundProgressBar>(ViewIds.battery_loading_progress)
        MethodTrace.end(104954)
        return view
    }

    /**
     * Returns the retry icon in the loading row. `onClick` compares against the same lookup, so
     * identity matches the view that was wired up.
     */
    private fun getBatteryIconView(): ImageView? {
        MethodTrace.begin(104952)
        val view = binding?.root?.findViewById<ImageView>(ViewIds.battery_load_fail_icon)
        MethodTrace.end(104952)
        return view
    }

    /**
     * Both spans are built in `initData`. The tip updaters wrap them in `let`, so a null span
     * leaves the text unset.
     */
    private var settingsLinkSpan: ClickableSpan? = null

    private var moreTipsLinkSpan: ClickableSpan? = null

    /**
     * Matches the clicked view by identity. A click on the retry icon or link reloads battery
     * info. The supply label starts the device-add flow with the channel index and device id. The
     * solar title opens solar panel help for the cloud device id. With no binding, only the click
     * tracking runs.
     */
    override fun onClick(view: View) {
        MethodTrace.begin(104967)
        TrackProxy.instance.onViewClicked(view)
        val binding = binding
        if (binding != null) {
            when (view) {
                getBatteryIconView(), getSettingsLinkView() -> {
                    viewModel.loadBatteryInfo()
                }
                binding.labelView -> {
                    activity?.let {
                        ServiceLocator.getStartDeviceAddActivity().startDeviceAddWithRemote(it, viewModel.channelIndex, viewModel.devId)
                    }
                }
                binding.bottomTitle -> {
                    activity?.let {
                        BridgeNavigator.openSolarPanelHelp(it, viewModel.setting.cloudDeviceID, true)
                    }
                }
            }
        }
        MethodTrace.end(104967)
    }

    /**
     * Any missing argument, or a missing bundle, falls back to -1. The load is started before the
     * spans are built, so the spans only exist for tip texts set after this point.
     */
    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.begin(104959)
        viewModel.devId = arguments?.getLong("extra_device_id", -1) ?: -1
        viewModel.subIndex = arguments?.getInt("extra_channel_id", -1) ?: -1
        viewModel.channelIndex = arguments?.getInt("extra_list_type", -1) ?: -1
        viewModel.loadBatteryInfo()
        settingsLinkSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                MethodTrace.begin(104941)
                // A device that supports call records and is not `isOthers` opens the view model's
                // battery settings. Every other device opens the device settings activity with the
                // device id, channel index and sub index.
                if (viewModel.isSupportCallRecord && !viewModel.isOthers()) {
                    activity?.let { ac ->
                        viewModel.openBatterySettings(ac)
                    }
                    MethodTrace.end(104941)
                    return
                }
                activity?.let { ac ->
                    DeviceSettingActivity.startActivity(ac, viewModel.devId, viewModel.channelIndex, viewModel.subIndex)
                }
                MethodTrace.end(104941)
            }

            override fun updateDrawState(ds: TextPaint) {
                MethodTrace.begin(104942)
                // Turns off only the underline. The link colour comes from the colour passed to
                // `StringUtils.setClickString`.
                ds.isUnderlineText = false
                MethodTrace.end(104942)
            }
        }
        moreTipsLinkSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                MethodTrace.begin(104943)
                // Opens a web page in the in-app reader, titled with the same "more tips" click
                // string that the link text uses.
                activity?.let { ac ->
                    ReadWebViewActivity.start(ac, "https://docs.example/fwlink/linkid2307001/", getString(StringRes.battery_change_more_tips_click))
                }
                MethodTrace.end(104943)
            }

            override fun updateDrawState(ds: TextPaint) {
                MethodTrace.begin(104944)
                ds.isUnderlineText = false
                MethodTrace.end(104944)
            }
        }
        MethodTrace.end(104959)
    }

    /**
     * Sets the layout mode first, which hides or sizes the progress panel. Then it sets the
     * description and supply panel, and only then collects the cell views that the percent
     * observer lights.
     */
    override fun initView(savedInstanceState: Bundle?) {
        MethodTrace.begin(104960)
        updateLayoutHeight()
        updateDescriptionText()
        updateSupplyLayout()

        binding?.apply {
            if (viewModel.isDisplayByCellSupported()) {
                batteryGridViews = if (viewModel.isFourCellBatterySupported()) {
                    arrayOf(batteryCellLayout.batteryGrid1, batteryCellLayout.batteryGrid2, batteryCellLayout.batteryGrid3, batteryCellLayout.batteryGrid4)
                } else {
                    TPViewUtils.setVisibility(View.VISIBLE, batteryCellLayout.batteryGrid5)
                    arrayOf(batteryCellLayout.batteryGrid1, batteryCellLayout.batteryGrid2, batteryCellLayout.batteryGrid3, batteryCellLayout.batteryGrid4, batteryCellLayout.batteryGrid5)
                }
                // On four-cell devices each cell is narrowed to 19dp so the four cells fill the
                // grid.
                if (viewModel.isFourCellBatterySupported()) {
                    for (grid in batteryGridViews) {
                        val params = grid.layoutParams as ConstraintLayout.LayoutParams
                        params.width = TPScreenUtils.dp2px(19)
                        grid.layoutParams = params
                    }
                }
            }
        }

        // The retry icon and link are always wired up, but `applyLoadState` only shows them in the
        // FAIL state.
        TPViewUtils.setOnClickListenerTo(this, getBatteryIconView(), getSettingsLinkView())
        MethodTrace.end(104960)
    }

    /**
     * This view model is scoped to the fragment and is separate from the activity-scoped wake-up
     * view model.
     */
    override fun initVM(): BatterySettingViewModel {
        MethodTrace.begin(104957)
        val result = ViewModelProvider(this).get(BatterySettingViewModel::class.java)
        MethodTrace.end(104957)
        return result
    }

    /**
     * The view is inflated without attaching it, because the fragment framework adds the returned
     * root to the container.
     */
    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): PageDetailBinding {
        MethodTrace.begin(104956)
        val result = PageDetailBinding.inflate(inflater, container, false)
        MethodTrace.end(104956)
        return result
    }

    /**
     * Reloading on each resume also refreshes values after returning from the settings, help or
     * device-add pages this fragment opens.
     */
    override fun onResume() {
        MethodTrace.begin(104958)
        super.onResume()
        viewModel.loadBatteryInfo()
        MethodTrace.end(104958)
    }

    override fun startObserve() {
        MethodTrace.begin(104968)
        super.startObserve()
        // Stores the percent first, so the icon and drawable updates at the end of this block see
        // the new value.
        viewModel.batteryPercent.observe(viewLifecycleOwner) { value ->
            MethodTrace.begin(104974)
            batteryValue = value
            var powerPerCell = viewModel.powerPerCell
            val bindingValue = binding
            if (bindingValue != null) {
                val gridTopLayout = bindingValue.batteryCellLayout
                // Cell mode needs a nonzero `powerPerCell`, because it divides by that value.
                // Otherwise the percent goes to the progress bar and its text.
                if (viewModel.isDisplayByCellSupported() && powerPerCell != 0) {
                    // A battery doorbell at 2% or less shows the empty container and `icon9`. Any
                    // other device at 0% shows only the container. Neither branch updates
                    // `litGridCount`, so the cells keep their previous colours.
                    if (viewModel.setting.isBatteryDoorbell && batteryValue <= 2) {
                        TPViewUtils.setVisibility(View.VISIBLE, gridTopLayout.subContainer, gridTopLayout.icon9)
                    } else if (batteryValue == 0) {
                        TPViewUtils.setVisibility(View.VISIBLE, gridTopLayout.subContainer)
                        TPViewUtils.setVisibility(View.GONE, gridTopLayout.icon9)
                    } else {
                        TPViewUtils.setVisibility(View.GONE, gridTopLayout.subContainer, gridTopLayout.icon9)
                        // For example, 100% at 20 per cell gives 5 lit cells, and 1% at 25 per
                        // cell rounds up to 1.
                        litGridCount = ceil(batteryValue.toFloat() / powerPerCell).toInt()
                        updateBatteryCells()
                    }
                } else {
                    // The progress bar shows the raw percent, and the footer shows it as plain
                    // digits.
                    bindingValue.loadingBar.setProgress(batteryValue)
                    bindingValue.footerNote.setText(value.toString())
                }
            }
            // The progress colour depends on `batteryValue`, so it is recomputed after every
            // percent change.
            updateBatteryIcon()
            updateProgressDrawable()
            MethodTrace.end(104974)
        }

        viewModel.charging.observe(viewLifecycleOwner) { isCharging ->
            MethodTrace.begin(104975)
            val bindingValue = binding
            if (bindingValue != null) {
                if (isCharging) {
                    // The "complete" text shows only when the last percent is exactly 100. If
                    // charging arrives before any percent, `batteryValue` is still 0 and the text
                    // reads "charging".
                    val desc = if (batteryValue == 100) getString(StringRes.battery_charge_complete) else getString(StringRes.battery_charging)
                    if (viewModel.isDisplayByCellSupported()) {
                        TPViewUtils.setVisibility(View.VISIBLE, bindingValue.layoutHeader)
                        TPViewUtils.setText(bindingValue.titleView, desc)
                    } else {
                        TPViewUtils.setVisibility(View.VISIBLE, bindingValue.iconView)
                        TPViewUtils.setText(bindingValue.footerValue, desc)
                    }
                } else {
                    // When not charging, both the cell-mode header and the bar-mode icon are
                    // hidden, whichever mode is active.
                    TPViewUtils.setVisibility(View.GONE, bindingValue.iconView, bindingValue.layoutHeader)
                    bindingValue.footerValue.setText(getString(StringRes.battery_not_charging))
                }
            }
            // Doorbell tips read the charging value, so the description is rebuilt on each change.
            updateDescriptionText()
            updateBatteryIcon()
            updateProgressDrawable()
            MethodTrace.end(104975)
        }

        // First sets the bar's low or normal drawable. `updateProgressDrawable` runs last, so for
        // strict IPC devices in bar mode its critical, low or normal choice replaces this one.
        viewModel.lowBattery.observe(viewLifecycleOwner) { isLowPower ->
            MethodTrace.begin(104976)
            binding?.loadingBar?.let { bar ->
                bar.setProgressDrawable(
                    if (isLowPower) ContextCompat.getDrawable(bar.context, ResourceIds.battery_progress_low)
                    else ContextCompat.getDrawable(bar.context, ResourceIds.battery_progress_normal)
                )
            }
            updateDescriptionText()
            if (viewModel.isDisplayByCellSupported()) {
                // Lit cells switch between the low and normal backgrounds, so they are repainted
                // when the low-battery flag changes.
                updateBatteryCells()
            }
            updateProgressDrawable()
            MethodTrace.end(104976)
        }

        viewModel.loadState.observe(viewLifecycleOwner) { state ->
            MethodTrace.begin(104977)
            applyLoadState(state)
            MethodTrace.end(104977)
        }

        // The alert flag, not the low-battery flag, decides whether the hint panel shows.
        viewModel.batteryAlert.observe(viewLifecycleOwner) { isAlert ->
            MethodTrace.begin(104978)
            updateHintLayout(isAlert)
            MethodTrace.end(104978)
        }

        // `flowWithLifecycle` only collects while the view lifecycle is at least started. The
        // coroutine is tied to the view lifecycle, so it ends when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            MethodTrace.begin(104946)
            ensureSharedViewModel()?.events?.flowWithLifecycle(viewLifecycleOwner.lifecycle)?.collect { event ->
                MethodTrace.begin(104945)
                when (event) {
                    is UiEvent.Idle -> {
                        // An idle event triggers a fresh load, as on resume.
                        viewModel.loadBatteryInfo()
                    }
                    is UiEvent.UpdateWakeUpUI -> {
                        // The panels are only re-applied when the waking-up flag actually changes,
                        // using the last load state, so the waking panel swaps in or out without
                        // waiting for a new load.
                        if (viewModel.isPendingSync != event.isInWakingUp) {
                            viewModel.isPendingSync = event.isInWakingUp
                            applyLoadState(viewModel.loadState.value)
                        }
                    }
                    else -> {}
                }
                MethodTrace.end(104945)
            }
            MethodTrace.end(104946)
        }

        MethodTrace.end(104968)
    }

    /**
     * While `isPendingSync` is true all four flags are false, so only the waking-up panel shows. A
     * null state also leaves all four panels hidden.
     */
    private fun applyLoadState(loadState: LoadState?) {
        MethodTrace.begin(104973)
        val binding = binding
        if (binding != null) {
            val synced = viewModel.isPendingSync
            val isLoading = loadState == LoadState.LOADING && synced.not()
            val isUnknown = loadState == LoadState.FAIL && synced.not()
            val isOffline = loadState == LoadState.OFFLINE && synced.not()
            val isReady = loadState == LoadState.SUCCESS && synced.not()

            // The loading row shows for LOADING and FAIL. Inside it, the spinner shows only while
            // loading, and the retry icon and link show only on failure.
            binding.batteryDoorbellBatteryLoadingLayout.root.setVisibility(if (isLoading || isUnknown) View.VISIBLE else View.GONE)
            getRoundProgressBar()?.setVisibility(if (isLoading) View.VISIBLE else View.GONE)
            TPViewUtils.setVisibility(if (isUnknown) View.VISIBLE else View.GONE, getBatteryIconView(), getSettingsLinkView())

            binding.batteryDoorbellBatteryOfflineLayout.setVisibility(if (isOffline) View.VISIBLE else View.GONE)
            if (isOffline) {
                // The offline image is chosen by the first rule that matches: strict IPC device
                // first, then sub type 11, then the default.
                TPViewUtils.setImageSource(binding.actionIcon, when {
                    viewModel.setting.isStrictIPCDevice -> ResourceIds.device_offline_ipc
                    viewModel.setting.subType == 11 -> ResourceIds.device_offline_subtype
                    else -> ResourceIds.device_offline_default
                })
            }

            // The detail panel and the solar tips show only on SUCCESS, so a reload or failure
            // hides the solar tips again.
            binding.batteryDoorbellBatteryLayout.setVisibility(if (isReady) View.VISIBLE else View.GONE)
            if (isReady) {
                updateSolarTips()
            } else {
                binding.solarBatteryTipsLayout.setVisibility(View.GONE)
            }

            // This is the only panel driven by `isPendingSync` being true.
            this.binding?.batteryDeviceWakingUpLayout?.setVisibility(if (synced) View.VISIBLE else View.GONE)
        }
        MethodTrace.end(104973)
    }

    /**
     * The parameter receives the view model's alert flag. The hint text comes from the first
     * match: fully charged, discharging, solar battery, charge supported, or otherwise. A zero
     * percent picks an "empty" variant, and a null percent never equals 0.
     */
    private fun updateHintLayout(isLowPower: Boolean) {
        MethodTrace.begin(104963)
        val visibility = if (isLowPower) View.VISIBLE else View.GONE
        TPViewUtils.setVisibility(visibility, binding?.batteryDoorbellBatteryHintLayout)
        if (isLowPower) {
            val batteryPercent = viewModel.batteryPercent.value
            val textResId = when {
                viewModel.isFullyCharged() -> StringRes.battery_hint_fully_charged
                viewModel.isDischarging() -> StringRes.battery_hint_discharging
                isSolarBattery() -> if (batteryPercent == 0) StringRes.battery_hint_solar_empty else StringRes.battery_hint_solar
                viewModel.isChargeSupported() -> if (batteryPercent == 0) {
                    if (viewModel.isChargeSupported()) StringRes.battery_hint_empty_chargeable else StringRes.battery_hint_replace
                } else StringRes.battery_hint_low_chargeable
                else -> if (viewModel.isChargeSupported()) StringRes.battery_hint_empty_chargeable else StringRes.battery_hint_replace
            }
            TPViewUtils.setText(binding?.subtitleView, getString(textResId))
        }
        MethodTrace.end(104963)
    }

    /**
     * Only strict IPC devices get the power-supply panel and its clickable label. Other devices
     * return before touching it.
     */
    private fun updateSupplyLayout() {
        MethodTrace.begin(104970)
        if (!viewModel.setting.isStrictIPCDevice) {
            MethodTrace.end(104970)
            return
        }
        binding?.apply {
            TPViewUtils.setVisibility(View.VISIBLE, batteryDoorbellBatterySupplyLayout, labelView)
            if (!viewModel.isDisplayByCellSupported()) {
                // Place the supply layout below the progress layout instead of at the top
                val params = batteryDoorbellBatterySupplyLayout.layoutParams as ConstraintLayout.LayoutParams
                // `topToTop` is cleared before `topToBottom` is set, so the panel is not pinned by
                // both constraints at once.
                params.topToTop = ConstraintLayout.LayoutParams.UNSET
                params.topToBottom = batteryDoorbellBatteryProgressLayout.id
                // These margins are 16dp above the supply panel, 40dp above the progress panel and
                // 18dp above the hint panel, fitting the stacked order.
                params.topMargin = batterySupplyTopMargin
                batteryDoorbellBatterySupplyLayout.layoutParams = params

                val statusLayoutParams = batteryDoorbellBatteryProgressLayout.layoutParams as ConstraintLayout.LayoutParams
                statusLayoutParams.topMargin = batteryProgressTopMargin
                batteryDoorbellBatteryProgressLayout.layoutParams = statusLayoutParams

                val sectionParams = batteryDoorbellBatteryHintLayout.layoutParams as ConstraintLayout.LayoutParams
                sectionParams.topMargin = batteryHintTopMargin
                batteryDoorbellBatteryHintLayout.layoutParams = sectionParams
            }
            TPViewUtils.setText(actionTitle, StringRes.battery_supply_title)
            TPViewUtils.setOnClickListenerTo(this@BatteryInfoFragment, labelView)
        }
        MethodTrace.end(104970)
    }

    /**
     * A null charging value counts as not charging, so the normal icon and status show until data
     * arrives.
     */
    private fun updateBatteryIcon() {
        MethodTrace.begin(104962)
        if (viewModel.charging.value == true) {
            TPViewUtils.setImageSource(binding?.statusIcon, ResourceIds.battery_icon_charging)
            TPViewUtils.setText(binding?.listTitle, getString(StringRes.battery_status_charging))
        } else {
            TPViewUtils.setImageSource(binding?.statusIcon, ResourceIds.battery_icon_normal)
            TPViewUtils.setText(binding?.listTitle, getString(StringRes.battery_status_not_charging))
        }
        MethodTrace.end(104962)
    }

    /**
     * Cell mode hides the progress panel and shows the grid. Bar mode sets the progress panel's
     * height to 0.382 of the screen height; for example, 2000px gives 764px.
     */
    private fun updateLayoutHeight() {
        MethodTrace.begin(104961)
        if (viewModel.isDisplayByCellSupported()) {
            TPViewUtils.setVisibility(View.GONE, binding?.batteryDoorbellBatteryProgressLayout)
            TPViewUtils.setVisibility(View.VISIBLE, binding?.batteryCellLayout?.root)
        } else {
            binding?.batteryDoorbellBatteryProgressLayout?.apply {
                layoutParams.height = (TPScreenUtils.getScreenSize(context)[1] * 0.382).toInt()
                requestLayout()
            }
        }
        MethodTrace.end(104961)
    }

    /**
     * The type line reads "rechargeable" or "replaceable" from `isChargeSupported`. Battery
     * doorbells then get doorbell tips when rechargeable and mate tips otherwise. Any other device
     * gets the default note, or the auto-detection note when detection is enabled and it is not a
     * doorbell mate.
     */
    private fun updateDescriptionText() {
        MethodTrace.begin(104964)
        binding?.let { bindingValue ->
            bindingValue.listValue.setText(
                if (viewModel.isChargeSupported()) getString(StringRes.battery_type_rechargeable) else getString(StringRes.battery_type_replaceable)
            )
        }
        if (viewModel.setting.isBatteryDoorbell) {
            if (viewModel.isChargeSupported()) {
                updateDoorbellTips()
            } else {
                updateDoorbellMateTips()
            }
        } else {
            val listNote = binding?.listNote
            if (viewModel.setting.isDoorbellMate) {
                listNote?.setText(getString(StringRes.battery_note_default))
            } else {
                listNote?.setText(if (viewModel.isAutoDetectionEnabled()) getString(StringRes.battery_note_auto_detection) else getString(StringRes.battery_note_default))
            }
        }
        MethodTrace.end(104964)
    }

    /**
     * Plain tips are used while charging, when the battery is low and the device supports
     * `isSupportLowPowerDisassembleAlarmOff`, or when disassembly detection is unsupported.
     * Otherwise the "settings" phrase is only coloured for shared devices, and made clickable for
     * all others.
     */
    private fun updateDoorbellTips() {
        MethodTrace.begin(104965)
        binding?.listNote?.let { listNote ->
            if (viewModel.charging.value == true || (viewModel.lowBattery.value == true && viewModel.setting.isSupportLowPowerDisassembleAlarmOff()) || !viewModel.isSupportDisassembleDet()) {
                listNote.setText(getString(if (viewModel.isAutoDetectionEnabled()) StringRes.battery_doorbell_plain_tips_auto_detection else StringRes.battery_doorbell_plain_tips))
            } else {
                val noteResId = if (viewModel.isAutoDetectionEnabled()) StringRes.battery_doorbell_tips_auto_detection else StringRes.battery_doorbell_tips
                if (viewModel.isSharedDevice4) {
                    listNote.setText(StringUtils.setColorString(noteResId, StringRes.battery_tips_settings_click, listNote.context, ColorRes.highlight_text_color, null))
                } else {
                    settingsLinkSpan?.let {
                        listNote.setText(StringUtils.setClickString(it, noteResId, StringRes.battery_tips_settings_click, listNote.context, ColorRes.link_text_color, null))
                    }
                    // `LinkMovementMethod` is what lets the span receive taps, so it must be set
                    // for the settings link to work.
                    listNote.setMovementMethod(LinkMovementMethod.getInstance())
                }
            }
        }
        MethodTrace.end(104965)
    }

    /**
     * Uses the same rules as `updateDoorbellTips`, except that charging does not force the plain
     * text. It also always reveals the value line with the clickable "more tips" link.
     */
    private fun updateDoorbellMateTips() {
        MethodTrace.begin(104966)
        binding?.listNote?.let { listNote ->
            if ((viewModel.lowBattery.value == true && viewModel.setting.isSupportLowPowerDisassembleAlarmOff()) || !viewModel.isSupportDisassembleDet()) {
                listNote.setText(getString(StringRes.battery_mate_plain_tips))
            } else {
                if (viewModel.isSharedDevice4) {
                    listNote.setText(StringUtils.setColorString(StringRes.battery_mate_tips, StringRes.battery_tips_settings_click, listNote.context, ColorRes.highlight_text_color, null))
                } else {
                    settingsLinkSpan?.let {
                        listNote.setText(StringUtils.setClickString(it, StringRes.battery_mate_tips, StringRes.battery_tips_settings_click, listNote.context, ColorRes.link_text_color, null))
                    }
                    listNote.setMovementMethod(LinkMovementMethod.getInstance())
                }
            }
        }
        binding?.valueView?.let { valueTextView ->
            TPViewUtils.setVisibility(View.VISIBLE, valueTextView)
            moreTipsLinkSpan?.let {
                valueTextView.setText(StringUtils.setClickString(it, StringRes.battery_change_more_tips, StringRes.battery_change_more_tips_click, valueTextView.context, ColorRes.link_text_color, null))
                valueTextView.setMovementMethod(LinkMovementMethod.getInstance())
            }
        }
        MethodTrace.end(104966)
    }

    /**
     * Reads the battery info held by `SettingManagerContext` rather than the view model. If no
     * info is held, the battery counts as not solar.
     */
    private fun isSolarBattery(): Boolean {
        MethodTrace.begin(104955)
        val batteryInfo = SettingManagerContext.instance.batteryInfo
        val result = batteryInfo != null && batteryInfo.isSolarBattery
        MethodTrace.end(104955)
        return result
    }

    /**
     * The solar tips show only on channel index 0 for devices that support location, and the solar
     * title becomes clickable. Non-solar devices show the general tips when the view model allows,
     * and the solar branch leaves those tips as they are.
     */
    private fun updateSolarTips() {
        MethodTrace.begin(104972)
        if (isSolarBattery()) {
            binding?.solarBatteryTipsLayout?.setVisibility(
                if (viewModel.channelIndex == 0 && viewModel.setting.isSupportLocation) View.VISIBLE else View.GONE
            )
            TPViewUtils.setOnClickListenerTo(this, binding?.bottomTitle)
        } else {
            binding?.batteryTipsLayout?.setVisibility(if (viewModel.isBatteryTipsVisible()) View.VISIBLE else View.GONE)
        }
        MethodTrace.end(104972)
    }

    /**
     * Cells at index 0 to `litGridCount` − 1 get the low or normal fill, and the rest get the
     * empty fill. For example, 3 lit of 5 fills indices 0 to 2 and leaves 3 and 4 empty; a count
     * above the grid size lights every cell.
     */
    private fun updateBatteryCells() {
        MethodTrace.begin(104969)
        batteryGridViews.forEachIndexed { index, grid ->
            if (index <= litGridCount - 1) {
                if (viewModel.lowBattery.value == true) {
                    grid.setBackgroundResource(ResourceIds.battery_cell_low)
                } else {
                    grid.setBackgroundResource(ResourceIds.battery_cell_normal)
                }
            } else {
                grid.setBackgroundResource(ResourceIds.battery_cell_empty)
            }
        }
        MethodTrace.end(104969)
    }

    /**
     * This applies only to strict IPC devices in bar mode. Charging always uses the normal
     * drawable. When not charging, 10% or less is critical and 11–20% is low; for example, 15% not
     * charging picks low.
     */
    private fun updateProgressDrawable() {
        MethodTrace.begin(104971)
        if (!viewModel.isDisplayByCellSupported() && viewModel.setting.isStrictIPCDevice) {
            val charging = viewModel.charging.value == true
            val drawableRes = when {
                !charging && batteryValue <= 10 -> ResourceIds.battery_progress_critical
                !charging && batteryValue <= 20 -> ResourceIds.battery_progress_low
                else -> ResourceIds.battery_progress_normal
            }
            binding?.loadingBar?.setProgressDrawable(ResourcesCompat.getDrawable(resources, drawableRes, null))
        }
        MethodTrace.end(104971)
    }
}
