/*
 * Shows a heat map image for one device channel over a chosen time range, with tabs for fixed
 * ranges, a custom date range, pull-to-refresh, retry, and save to album. initData copies the
 * arguments written by newInstance into HeatMapViewModel, and all range, result and tip state
 * lives in that view model so a rebuilt view can restore itself in initView. A tab click, refresh
 * or retry goes through setTimeRangeMode and fetchData, which compute the range calendars and ask
 * the view model to load. Results come back on eventFlow in startObserve and switch the screen
 * between showLoadedContent and showErrorState. In landscape the tabs are skipped, and a header
 * overlay and the save tip are shown and then hidden by a main-thread Handler after a delay.
 */
package com.jaltatia.tpplayimplement.ui.chart

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tpalbumexportmodule.core.AlbumService
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import app.res.ColorRes
import app.motor.ServiceRegistry
import app.res.StringRes
import app.ui.binding3.DeviceListBinding
import heatmap.HeatMapViewModel
import heatmap.PlaybackResult
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.GregorianCalendar

/**
 * 热力图 Fragment
 */
class ChartHeatMapFragment : BaseVMFragment<HeatMapViewModel, DeviceListBinding>(false), SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Posts to the main looper so the delayed runnables can touch views; onDestroyView clears it
     * so nothing runs against a destroyed binding.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The runnables are kept as fields because removeCallbacks only cancels the same instance that
     * was posted.
     */
    private val hideOverlayRunnable = Runnable { dismissOverlay() }
    private val hideControlsRunnable = Runnable { dismissTip() }

    /**
     * The fallbacks ("-1", -1, "") apply only when a key is missing or holds null; with no
     * arguments at all the view model keeps its own values.
     */
    override fun initData(bundle: Bundle?) {
        val arguments: Bundle? = getArguments()
        if (arguments != null) {
            viewModel.devId = arguments.getString("extra_device_id", "-1")
            viewModel.channelId = arguments.getInt("extra_channel_id", -1)
            viewModel.streamType = arguments.getInt("extra_list_type", -1)
            viewModel.albumId = arguments.getString("setting_deviceName", "")
            viewModel.backgroundUri = arguments.getString("extra_heatmap_snapshot_uri", "")
        }
    }

    override fun initVM(): HeatMapViewModel {
        return createViewModel()
    }

    override fun initVB(layoutInflater: LayoutInflater, viewGroup: ViewGroup?): DeviceListBinding {
        return inflateBinding(layoutInflater, viewGroup)
    }

    /**
     * These getters read straight through to the view model, so the fragment keeps no copy that
     * could drift from it.
     */
    private val timeRangeMode: Int
        get() {
            return viewModel.index
        }

    private val customStartCalendar: GregorianCalendar?
        get() {
            return viewModel.startDate
        }

    private val customEndCalendar: GregorianCalendar?
        get() {
            return viewModel.endDate
        }

    private val isCustomRange: Boolean
        get() {
            return viewModel.isCustomRange
        }

    private val startTimeCalendar: GregorianCalendar?
        get() {
            return viewModel.rangeStart
        }

    private val endTimeCalendar: GregorianCalendar?
        get() {
            return viewModel.rangeEnd
        }

    /**
     * Returns null once the binding is gone, so later callers need no extra binding check.
     */
    private val controlsLayout: View?
        get() {
            val deviceListBinding: DeviceListBinding? = binding
            return if (deviceListBinding != null) deviceListBinding.footerLayout else null
        }

    private val overlayLayout: RelativeLayout?
        get() {
            val deviceListBinding: DeviceListBinding? = binding
            return if (deviceListBinding != null) deviceListBinding.headerLayout else null
        }

    private fun inflateBinding(layoutInflater: LayoutInflater, viewGroup: ViewGroup?): DeviceListBinding {
        return DeviceListBinding.inflate(layoutInflater, viewGroup, false)
    }

    private fun createViewModel(): HeatMapViewModel {
        // Keyed on the activity when one is attached, so the same instance is shared with the
        // activity; otherwise it is scoped to this fragment.
        return ViewModelProvider(getActivity() ?: this).get(HeatMapViewModel::class.java)
    }

    private val isLandscape: Boolean
        get() {
            return TPScreenUtils.isLandscape(getActivity() ?: BaseApplication.getInstance())
        }

    /**
     * Refresh and custom-date setup are skipped in landscape because the tabs are handled only in
     * portrait. The orientation-button listeners are still set for both orientations.
     */
    override fun initView(bundle: Bundle?) {
        val deviceListBinding: DeviceListBinding? = binding
        if (deviceListBinding != null) {
            setupImage()
            updateRefreshTime()
            deviceListBinding.valuePrimary.setText(viewModel.albumId)
            setOverlayVisible(true)
            if (!isLandscape) {
                if (deviceListBinding.refreshLayout != null) {
                    deviceListBinding.refreshLayout.setColorSchemeResources(ColorRes.themePrimary)
                }
                if (deviceListBinding.refreshLayout != null) {
                    deviceListBinding.refreshLayout.setOnRefreshListener(this)
                }
                setCustomTimeVisible(isCustomRange)
            }
            // Every listed view routes to onClick, which tells them apart by identity.
            TPViewUtils.setOnClickListenerTo(this, deviceListBinding.captionTwo, deviceListBinding.captionOne, deviceListBinding.captionThree, deviceListBinding.labelPrimary, deviceListBinding.rowPrimary, deviceListBinding.iconSecondary, deviceListBinding.iconPrimary, deviceListBinding.arrowIcon, deviceListBinding.badgeFrame, deviceListBinding.captionFive, deviceListBinding.actionIcon, deviceListBinding.valueTertiary)
        }
        // A null stored result (first start) fetches; a non-zero one restores the error panel
        // without fetching. A stored 0 triggers the fetch with the flag set.
        val resultCode: Int? = viewModel.resultCode
        // This restores the tab highlight from the stored index even when no fetch follows.
        setTimeRangeMode(timeRangeMode, resultCode == null)
        applyStatusCode(viewModel.resultCode ?: 0)
        if (resultCode == 0) {
            fetchData(true)
        }
        scheduleControlsHide()
    }

    /**
     * 0 means success and enables the save button; any other code shows the error panel.
     */
    private fun applyStatusCode(statusCode: Int) {
        if (statusCode != 0) {
            showErrorState(statusCode)
        } else {
            setButtonEnabled(true)
        }
    }

    private fun setupImage() {
        val deviceListBinding: DeviceListBinding? = binding
        if (deviceListBinding != null) {
            // Posted so the layout is sized after the first layout pass, when getWidth() is no
            // longer 0.
            deviceListBinding.iconSecondary.post(Runnable { updateImageLayout(deviceListBinding) })
            deviceListBinding.iconSecondary.setImageBitmap(viewModel.previewBitmap)
            // INVISIBLE rather than GONE keeps the preview measured, because its size is the
            // reference that the heat map view copies.
            deviceListBinding.iconSecondary.setVisibility(View.INVISIBLE)
        }
    }

    /**
     * In portrait the width is kept and the height comes from the aspect ratio: 1:1 for fisheye,
     * 16:9 otherwise. For example, a width of 1080 gives 1080 / 1.7777778 = 607 (truncated) for
     * 16:9, or 1080 for fisheye. In landscape only the scale type changes.
     */
    private fun updateImageLayout(deviceListBinding: DeviceListBinding) {
        val isSupportFishEye: Boolean = viewModel.getRepository().isSupportFishEye
        if (!isLandscape) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; both are overwritten on the next two
            // lines.
            val layoutParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(-1, -2)
            layoutParams.width = deviceListBinding.iconSecondary.getWidth()
            layoutParams.height = (deviceListBinding.iconSecondary.getWidth().toFloat() / (if (isSupportFishEye) 1.0f else 1.7777778f)).toInt()
            deviceListBinding.iconSecondary.setLayoutParams(layoutParams)
            // Giving both views the same params keeps the heat map aligned over the preview.
            deviceListBinding.badgeIcon.setLayoutParams(layoutParams)
        } else {
            val scaleType: ImageView.ScaleType = if (isSupportFishEye) ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.FIT_XY
            deviceListBinding.iconSecondary.setScaleType(scaleType)
            deviceListBinding.badgeIcon.setScaleType(scaleType)
        }
        val snapshot: Bitmap? = viewModel.snapshot
        if (snapshot != null) {
            deviceListBinding.badgeIcon.setImageBitmap(snapshot)
        }
    }

    override fun onClick(view: View) {
        val deviceListBinding: DeviceListBinding? = binding
        if (deviceListBinding != null) {
            if (view === deviceListBinding.iconPrimary) {
                val activity: Activity? = getActivity()
                if (activity != null) {
                    // 1 is SCREEN_ORIENTATION_PORTRAIT; arrowIcon below requests 0,
                    // SCREEN_ORIENTATION_LANDSCAPE.
                    activity.setRequestedOrientation(1)
                }
            } else if (view === deviceListBinding.arrowIcon) {
                val activity: Activity? = getActivity()
                if (activity != null) {
                    activity.setRequestedOrientation(0)
                }
            } else if (view === deviceListBinding.badgeFrame) {
                toggleOverlay()
            } else if (view === deviceListBinding.captionFive) {
                // Saves using the range of the last fetch, in epoch seconds; a null bound is sent
                // as 0.
                viewModel.saveHeatMapToAlbum(getSeconds(startTimeCalendar), getSeconds(endTimeCalendar))
            } else if (view === deviceListBinding.actionIcon) {
                fetchData()
            } else if (view === deviceListBinding.captionTwo) {
                // Each tab records its mode and fetches at once: captionTwo is 0, captionOne 1,
                // captionThree 2, labelPrimary 3 (custom).
                setTimeRangeMode(0, true)
            } else if (view === deviceListBinding.captionOne) {
                setTimeRangeMode(1, true)
            } else if (view === deviceListBinding.captionThree) {
                setTimeRangeMode(2, true)
            } else if (view === deviceListBinding.labelPrimary) {
                setTimeRangeMode(3, true)
            } else if (view === deviceListBinding.valueTertiary) {
                val activity: FragmentActivity? = getActivity()
                if (activity != null) {
                    val albumService: AlbumService = ServiceRegistry.albumService
                    albumService.launchAlbumPicker(activity, 0)
                }
                // Opening the album hides the save tip at once; scheduleControlsHide sees the
                // cleared flag and hides the controls.
                viewModel.isSaveTipVisible = false
                scheduleControlsHide()
            } else if (view === deviceListBinding.rowPrimary && customStartCalendar != null && customEndCalendar != null) {
                val activity: FragmentActivity? = getActivity()
                if (activity != null) {
                    ChartHeatMapChooseDateActivity.startForResult(activity, this, customStartCalendar, customEndCalendar)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Stores the flag first, so the isCustomRange reads below already see the new value.
     */
    private fun setCustomTimeVisible(visible: Boolean) {
        viewModel.isCustomRange = visible
        val deviceListBinding: DeviceListBinding? = binding
        if (deviceListBinding != null) {
            if (deviceListBinding.rowPrimary != null) {
                deviceListBinding.rowPrimary.setVisibility(if (isCustomRange) View.VISIBLE else View.GONE)
            }
            if (isCustomRange) {
                // Defaults are set only while no dates have come back from the chooser. End is the
                // current hour truncated (14:37 becomes 14:00), and start is midnight today minus
                // 29 days, covering 30 calendar days.
                if (!viewModel.hasData) {
                    // Built in the zone from TPTimeUtils so the fields read below match the time
                    // shown on screen.
                    val now: Calendar = GregorianCalendar(TPTimeUtils.getTimeZone())
                    viewModel.endDate = GregorianCalendar(now[Calendar.YEAR], now[Calendar.MONTH], now[Calendar.DAY_OF_MONTH], now[Calendar.HOUR_OF_DAY], 0)
                    viewModel.startDate = GregorianCalendar(now[Calendar.YEAR], now[Calendar.MONTH], now[Calendar.DAY_OF_MONTH], 0, 0)
                    customStartCalendar?.add(Calendar.DAY_OF_MONTH, -29)
                }
                customStartCalendar?.let { showDate(deviceListBinding.footerSubtext, it) }
                customEndCalendar?.let { showDate(deviceListBinding.valueSecondary, it) }
            }
        }
    }

    /**
     * The spinner and the disabled save button are shown only if the view model reports a load in
     * progress after the request.
     */
    override fun onRefresh() {
        fetchData()
        if (viewModel.isProcessing) {
            val deviceListBinding: DeviceListBinding? = binding
            if (deviceListBinding != null && deviceListBinding.refreshLayout != null) {
                deviceListBinding.refreshLayout.setRefreshing(true)
                setButtonEnabled(false)
            }
        }
    }

    /**
     * The index is saved even in landscape or without a binding, so fetchData still uses the right
     * range; only the tab styling is skipped.
     */
    private fun setTimeRangeMode(mode: Int, shouldFetch: Boolean) {
        viewModel.index = mode
        val deviceListBinding: DeviceListBinding? = binding
        if (deviceListBinding != null && !isLandscape) {
            setTabsSelected(false, deviceListBinding.captionTwo, deviceListBinding.captionOne, deviceListBinding.captionThree, deviceListBinding.labelPrimary)
            // Every tab is cleared first, so exactly one ends up bold and selected; an index
            // outside 0 to 3 leaves none selected.
            when (timeRangeMode) {
                1 -> {
                    setTabsSelected(true, deviceListBinding.captionOne)
                    setCustomTimeVisible(false)
                }
                2 -> {
                    setTabsSelected(true, deviceListBinding.captionThree)
                    setCustomTimeVisible(false)
                }
                3 -> {
                    setTabsSelected(true, deviceListBinding.labelPrimary)
                    setCustomTimeVisible(true)
                }
                0 -> {
                    setTabsSelected(true, deviceListBinding.captionTwo)
                    setCustomTimeVisible(false)
                }
            }
        }
        if (shouldFetch) {
            fetchData()
        }
    }

    /**
     * reuseCached is passed to loadHeatMap unchanged; initView sets it when a view is rebuilt
     * while a load was in progress.
     */
    private fun fetchData(reuseCached: Boolean = false) {
        val deviceListBinding: DeviceListBinding? = binding
        if (deviceListBinding?.actionContainer != null) {
            deviceListBinding.actionContainer.setVisibility(View.GONE)
        }
        // Marks a load as in flight, so a view rebuilt before the result arrives fetches again
        // (see initView).
        viewModel.resultCode = 0
        val instanceInGMTByTimeZone: Calendar = GregorianCalendar(TPTimeUtils.getTimeZone())
        // End is the next whole hour, so the current partial hour is included: at 14:37 it becomes
        // 14:00, then 15:00 after the add below.
        viewModel.rangeEnd = GregorianCalendar(instanceInGMTByTimeZone[Calendar.YEAR], instanceInGMTByTimeZone[Calendar.MONTH], instanceInGMTByTimeZone[Calendar.DAY_OF_MONTH], instanceInGMTByTimeZone[Calendar.HOUR_OF_DAY], 0)
        endTimeCalendar?.add(Calendar.HOUR_OF_DAY, 1)
        // At 14:37 the modes give: 0, 14:00 to 15:00; 1, today 00:00 to 15:00; 2, midnight six
        // days back to 15:00 (seven calendar days). Modes 3 and other values use the custom dates.
        when (timeRangeMode) {
            0 -> viewModel.rangeStart = GregorianCalendar(instanceInGMTByTimeZone[Calendar.YEAR], instanceInGMTByTimeZone[Calendar.MONTH], instanceInGMTByTimeZone[Calendar.DAY_OF_MONTH], instanceInGMTByTimeZone[Calendar.HOUR_OF_DAY], 0)
            1 -> viewModel.rangeStart = GregorianCalendar(instanceInGMTByTimeZone[Calendar.YEAR], instanceInGMTByTimeZone[Calendar.MONTH], instanceInGMTByTimeZone[Calendar.DAY_OF_MONTH], 0, 0)
            2 -> {
                viewModel.rangeStart = GregorianCalendar(instanceInGMTByTimeZone[Calendar.YEAR], instanceInGMTByTimeZone[Calendar.MONTH], instanceInGMTByTimeZone[Calendar.DAY_OF_MONTH], 0, 0)
                startTimeCalendar?.add(Calendar.DAY_OF_MONTH, -6)
            }
            3 -> {
                // If either custom date is null, the matching bound computed above is kept.
                customStartCalendar?.let { viewModel.rangeStart = it }
                customEndCalendar?.let { viewModel.rangeEnd = it }
            }
            else -> {
                customStartCalendar?.let { viewModel.rangeStart = it }
                customEndCalendar?.let { viewModel.rangeEnd = it }
            }
        }
        val backgroundUri: String? = viewModel.backgroundUri
        // With a null URI no load is started, and resultCode stays 0.
        if (backgroundUri != null) {
            viewModel.loadHeatMap(getSeconds(startTimeCalendar), getSeconds(endTimeCalendar), backgroundUri, reuseCached)
        }
    }

    private fun showErrorState(errorCode: Int) {
        val deviceListBinding: DeviceListBinding? = binding
        if (deviceListBinding != null) {
            deviceListBinding.actionContainer.setVisibility(View.VISIBLE)
            // The stale heat map is hidden and saving is disabled, so a failed range cannot be
            // saved.
            deviceListBinding.badgeIcon.setVisibility(View.INVISIBLE)
            setButtonEnabled(false)
            // For code -128 the retry icon is hidden and a plain failure text is shown. Every
            // other code gets the retry icon and retry text.
            if (errorCode == -128) {
                deviceListBinding.actionIcon.setVisibility(View.GONE)
                deviceListBinding.actionLabel.setText(StringRes.loadFailedTip)
            } else {
                deviceListBinding.actionIcon.setVisibility(View.VISIBLE)
                deviceListBinding.actionLabel.setText(StringRes.loadFailedRetryTip)
            }
        }
    }

    private fun showLoadedContent() {
        val deviceListBinding: DeviceListBinding? = binding
        if (deviceListBinding != null) {
            deviceListBinding.badgeIcon.setVisibility(View.VISIBLE)
            setButtonEnabled(true)
            // The size is copied from the preview again before the new bitmap is set, since the
            // preview may have been resized after setupImage.
            updateImageLayoutParams()
            deviceListBinding.badgeIcon.setImageBitmap(viewModel.snapshot)
        }
        updateRefreshTime()
    }

    /**
     * Only landscape has the tap-to-toggle overlay; in portrait the tap does nothing.
     */
    private fun toggleOverlay() {
        if (!isLandscape) {
            return
        }
        val view: View? = overlayLayout
        setOverlayVisible(!(view != null && view.getVisibility() == View.VISIBLE))
    }

    private fun dismissOverlay() {
        if (binding != null) {
            val view: View? = overlayLayout
            if (view != null && view.getVisibility() == View.VISIBLE) {
                overlayLayout?.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Showing the overlay schedules it to hide after 3000 ms. Hiding it cancels the pending hide,
     * so a stale runnable cannot act later.
     */
    private fun setOverlayVisible(visible: Boolean) {
        if (!isLandscape) {
            return
        }
        overlayLayout?.setVisibility(if (visible) View.VISIBLE else View.GONE)
        if (visible) {
            handler.postDelayed(hideOverlayRunnable, 3000L)
        } else {
            handler.removeCallbacks(hideOverlayRunnable)
        }
    }

    /**
     * Clears the flag as well as the views, so a rebuilt view does not show the tip again.
     */
    private fun dismissTip() {
        viewModel.isSaveTipVisible = false
        TPViewUtils.setVisibility(View.GONE, controlsLayout)
    }

    /**
     * The earlier pending hide is removed before posting, so each call restarts the full 5000 ms
     * window.
     */
    private fun scheduleControlsHide() {
        if (viewModel.isSaveTipVisible) {
            TPViewUtils.setVisibility(View.VISIBLE, controlsLayout)
            handler.removeCallbacks(hideControlsRunnable)
            handler.postDelayed(hideControlsRunnable, 5000L)
        } else {
            TPViewUtils.setVisibility(View.GONE, controlsLayout)
        }
    }

    private fun updateImageLayoutParams() {
        val layoutParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(-1, -2)
        val deviceListBinding: DeviceListBinding? = binding
        if (deviceListBinding != null) {
            layoutParams.height = deviceListBinding.iconSecondary.getHeight()
            layoutParams.width = deviceListBinding.iconSecondary.getWidth()
            deviceListBinding.badgeIcon.setLayoutParams(layoutParams)
        }
    }

    /**
     * Null entries are skipped, so bindings that lack a tab in one layout are accepted.
     */
    private fun setTabsSelected(selected: Boolean, vararg textViews: TextView?) {
        for (textView: TextView in textViews.filterNotNull()) {
            textView.setSelected(selected)
            // The selected tab is drawn bold.
            textView.setTypeface(Typeface.defaultFromStyle(if (selected) Typeface.BOLD else Typeface.NORMAL))
        }
    }

    /**
     * The pattern comes from the string resources and is formatted in the zone from TPTimeUtils,
     * matching how the calendars were built.
     */
    private fun showDate(textView: TextView, calendar: Calendar) {
        TPViewUtils.setText(textView, TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(getString(StringRes.customDateFormat)).format(calendar.getTime()))
    }

    /**
     * Formats the stored timestamp, which startObserve sets on each successful load, so a rebuilt
     * view shows the time of the last success.
     */
    private fun updateRefreshTime() {
        val refreshTime: String = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(getString(StringRes.chartRefreshTimeFormat)).format(viewModel.timestamp)
        val deviceListBinding: DeviceListBinding? = binding
        if (deviceListBinding?.captionFour != null) {
            deviceListBinding.captionFour.setText(String.format("%s%s", getString(StringRes.refreshTimePrefix), refreshTime))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Only a result from the date chooser with request 1301 and result 1 is handled; anything
        // else is ignored.
        if (requestCode == 1301 && resultCode == 1 && intent != null) {
            // Set before anything else so later setCustomTimeVisible calls keep these dates
            // instead of resetting them to the 30-day default.
            viewModel.hasData = true
            val bundleExtra: Bundle? = intent.getBundleExtra("extra_heatmap_datetime_info")
            if (bundleExtra != null) {
                // A missing or wrongly typed extra becomes null, and fetchData then keeps its
                // computed bounds for that side.
                viewModel.startDate = bundleExtra.getSerializable("extra_heatmap_start_calendar") as? GregorianCalendar
                viewModel.endDate = bundleExtra.getSerializable("extra_heatmap_end_calendar") as? GregorianCalendar
            }
            val deviceListBinding: DeviceListBinding? = binding
            if (deviceListBinding != null) {
                customStartCalendar?.let { showDate(deviceListBinding.footerSubtext, it) }
                customEndCalendar?.let { showDate(deviceListBinding.valueSecondary, it) }
            }
            fetchData()
        }
    }

    override fun startObserve() {
        super.startObserve()
        // flowWithLifecycle collects only while the view lifecycle is at least STARTED, so views
        // are never updated after onDestroyView.
        getViewLifecycleOwner().lifecycleScope.launch {
            viewModel.eventFlow.flowWithLifecycle(getViewLifecycleOwner().lifecycle).collect { playbackResult ->
                if (playbackResult is PlaybackResult.UpdateHeatMapResult) {
                    val errorCode: Int = playbackResult.errorCode
                    val deviceListBinding: DeviceListBinding? = binding
                    // The refresh spinner stops whatever the outcome, because onRefresh may have
                    // started it.
                    if (deviceListBinding?.refreshLayout != null && deviceListBinding.refreshLayout.isRefreshing()) {
                        deviceListBinding.refreshLayout.setRefreshing(false)
                    }
                    if (errorCode == 0) {
                        // The load time is recorded before showLoadedContent, which displays it
                        // through updateRefreshTime.
                        viewModel.timestamp = TPTimeUtils.getCalendarInGMTByTimeZone().getTimeInMillis()
                        showLoadedContent()
                    } else {
                        showErrorState(errorCode)
                        // No toast for -128, matching the retry-less panel from showErrorState.
                        if (errorCode != -128) {
                            showToast(TPNetworkContext.getErrorMessage(errorCode))
                        }
                    }
                    // Stored after the UI update; initView reads it to restore the panel or
                    // refetch when the view is rebuilt.
                    viewModel.resultCode = errorCode
                } else if (playbackResult is PlaybackResult.UpdateSaveToAlbumResult) {
                    if (playbackResult.errorCode == 0) {
                        // A successful save shows the tip and starts its 5-second auto-hide; a
                        // failure clears the flag and shows a toast.
                        viewModel.isSaveTipVisible = true
                        scheduleControlsHide()
                    } else {
                        viewModel.isSaveTipVisible = false
                        showToast(getString(StringRes.saveFailedTip))
                    }
                }
            }
        }
    }

    /**
     * Text colors depend on orientation because landscape uses its own enabled and disabled
     * palette.
     */
    private fun setButtonEnabled(enabled: Boolean) {
        val deviceListBinding: DeviceListBinding? = binding
        if (deviceListBinding?.captionFive != null) {
            val captionFive: TextView = deviceListBinding.captionFive
            captionFive.setEnabled(enabled)
            if (isLandscape) {
                if (enabled) {
                    captionFive.setTextColor(getColor(ColorRes.textLandscapeEnabled))
                } else {
                    captionFive.setTextColor(getColor(ColorRes.textLandscapeDisabled))
                }
            } else if (enabled) {
                captionFive.setTextColor(getColor(ColorRes.themePrimary))
            } else {
                captionFive.setTextColor(getColor(ColorRes.textDisabled))
            }
        }
    }

    private fun getColor(colorRes: Int): Int {
        // Uses the application context, so a color can be resolved even when the fragment is not
        // attached.
        return ContextCompat.getColor(BaseApplication.getInstance().getApplicationContext(), colorRes)
    }

    /**
     * Converts milliseconds to seconds with truncation (90_500 ms becomes 90), and null becomes 0.
     */
    private fun getSeconds(gregorianCalendar: GregorianCalendar?): Long {
        return if (gregorianCalendar != null) gregorianCalendar.getTimeInMillis() / 1000 else 0L
    }

    companion object {
        /**
         * The keys written here are the ones initData reads back; deviceName goes under
         * "setting_deviceName" and ends up in albumId.
         */
        fun newInstance(deviceID: String, channelId: Int, listType: Int, deviceName: String?, snapshotUri: String?): ChartHeatMapFragment {
            val fragment = ChartHeatMapFragment()
            val bundle = Bundle()
            bundle.putString("extra_device_id", deviceID)
            bundle.putInt("extra_channel_id", channelId)
            bundle.putInt("extra_list_type", listType)
            bundle.putString("setting_deviceName", deviceName)
            bundle.putString("extra_heatmap_snapshot_uri", snapshotUri)
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
