/*
 * Shows battery groups as a horizontal tab strip above a ViewPager2 of detail pages, with both
 * lists fed from one SolarBatteryViewModel. initView builds the title bar, the tab adapter and the
 * pager, and initData asks the viewmodel to load details. The tab list's click callback and the
 * pager callbacks write a selected index into the viewmodel. startObserve reacts to that LiveData
 * by toggling the tab, scrolling the strip and, unless a drag is in progress, moving the pager.
 * Each page fills its texts and progress bar from getBatteryDetail and may show a tip popup under
 * the power-capacity row.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.oblavik

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.doOnAttach
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import app.res.ColorRes
import res.DrawableIds
import res.LayoutIds
import app.res.StringRes
import app.res.ViewIds
import oblavik.SelectableListAdapter
import oblavik.SelectableListDataSource
import oblavik.SolarBatteryViewModel
import tracelog.MethodTrace
import ui.binding2.PagerListBinding

import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tpdevicesettingimplmodule.ui.BaseDeviceDetailSettingVMFragment
import com.jaltatia.tpdevicesettingimplmodule.ui.DeviceSettingModifyActivity
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.util.TPViewUtils

/**
 * The generic arguments bind the base class to SolarBatteryViewModel and PagerListBinding, which
 * createViewModel and initVB supply.
 */
class OblaVikBatteryGroupDetailsFragment : BaseDeviceDetailSettingVMFragment<SolarBatteryViewModel, PagerListBinding>(false) {

    /**
     * Both adapters are created only when a context is available, so they stay null otherwise and
     * every use goes through a safe call.
     */
    private var tabAdapter: GroupTabAdapter? = null
    private var pageAdapter: BatteryGroupPageAdapter? = null

    override fun isSettingEnabled(): Boolean {
        return false
    }

    /**
     * True only while ViewPager2 reports DRAGGING, and reset on IDLE and SETTLING. onPageScrolled
     * reads it to push live selections, and the observer reads it to avoid calling setCurrentItem
     * while the finger is moving the pager.
     */
    private var isUserScrolling = false

    override fun initData() {
        // Each method wraps its body in MethodTrace.begin and end with the same number, so results
        // are held in a local and returned only after end has run.
        MethodTrace.begin(106993)
        viewModel.loadBatteryDetails()
        MethodTrace.end(106993)
    }

    private fun initTitleBar() {
        MethodTrace.begin(106996)
        titleBar?.apply {
            updateCenterText(getString(StringRes.batteryGroupDetailsTitle))
            // The back image finishes the host settings activity; when settingActivity is null the
            // safe call does nothing.
            updateLeftImage {
                settingActivity?.finish()
            }
            updateDividerVisibility(View.GONE)
        }
        MethodTrace.end(106996)
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): PagerListBinding {
        MethodTrace.begin(106991)
        // attachToRoot is false, so the inflated root is not added to container here.
        val result = PagerListBinding.inflate(layoutInflater, container, false)
        MethodTrace.end(106991)
        return result
    }

    override fun createViewModel(): SolarBatteryViewModel {
        MethodTrace.begin(106992)
        // Scoped to this fragment, so the observer and both inner adapters read and write the same
        // viewmodel instance.
        val result = ViewModelProvider(this).get(SolarBatteryViewModel::class.java)
        MethodTrace.end(106992)
        return result
    }

    override fun initView() {
        MethodTrace.begin(106994)
        initTitleBar()
        setupTabAdapter()
        setupViewPager()
        MethodTrace.end(106994)
    }

    private fun setupTabAdapter() {
        MethodTrace.begin(106997)
        context?.let {
            tabAdapter = GroupTabAdapter(it)
        }
        // Refresh is skipped through the safe call when no context was available to build the
        // adapter.
        tabAdapter?.refresh()
        binding?.recyclerView?.apply {
            // Horizontal and not reversed, so a position in the index range maps left to right
            // onto the tab strip.
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = tabAdapter
        }
        MethodTrace.end(106997)
    }

    private fun setupViewPager() {
        MethodTrace.begin(106998)
        context?.let {
            pageAdapter = BatteryGroupPageAdapter(it)
            binding?.pager?.apply {
                adapter = pageAdapter
                registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageScrollStateChanged(state: Int) {
                        MethodTrace.begin(106988)
                        when (state) {
                            ViewPager2.SCROLL_STATE_IDLE -> {
                                isUserScrolling = false
                            }
                            ViewPager2.SCROLL_STATE_DRAGGING -> {
                                isUserScrolling = true
                            }
                            ViewPager2.SCROLL_STATE_SETTLING -> {
                                isUserScrolling = false
                            }
                            else -> {}
                        }
                        MethodTrace.end(106988)
                    }

                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                        MethodTrace.begin(106989)
                        // Rounds the scroll to the nearer page: at position 2, an offset of 0.6
                        // selects 3 and an offset of 0.4 selects 2. This lets the tab highlight
                        // follow the drag past its midpoint.
                        if (isUserScrolling) {
                            viewModel.selectIndexSafe(position + if (positionOffset > 0.5f) 1 else 0)
                        }
                        MethodTrace.end(106989)
                    }

                    override fun onPageSelected(position: Int) {
                        MethodTrace.begin(106990)
                        // Also fires after a programmatic setCurrentItem, so the settled page is
                        // always written back to the viewmodel.
                        viewModel.selectIndexSafe(position)
                        MethodTrace.end(106990)
                    }
                })
            }
            pageAdapter?.refresh()
        }
        MethodTrace.end(106998)
    }

    override fun startObserve() {
        MethodTrace.begin(106995)
        super.startObserve()
        // The observer is bound to viewLifecycleOwner. The emitted value is looked up in
        // getIndexRange to find its list position, and a value outside the range, giving -1, is
        // ignored completely.
        viewModel.getSelectedIndexLiveData().observe(viewLifecycleOwner) {
            val indexInRange = viewModel.getIndexRange().indexOf(it)
            if (indexInRange != -1) {
                // The tab is toggled by the value itself, while scrolling and paging use its
                // position in the range.
                tabAdapter?.toggleItem(it)
                binding?.recyclerView?.smoothScrollToPosition(indexInRange)
                // During a drag the pager is already following the finger, and setCurrentItem
                // would pull it back to the page under the midpoint rule.
                if (!isUserScrolling) {
                    binding?.pager?.setCurrentItem(indexInRange, true)
                }
            }
        }
        MethodTrace.end(106995)
    }

    companion object {
        fun launch(
            activity: Activity?,
            fragment: Fragment,
            deviceId: Long,
            channelId: Int,
            listType: Int,
            bundle: Bundle? = null
        ) {
            MethodTrace.begin(106982)
            // When activity is null nothing is started.
            if (activity != null) {
                // 85 selects this page inside the settings activity
                DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(activity, fragment, deviceId, channelId, listType, 85, bundle)
            }
            MethodTrace.end(106982)
        }
    }

    /**
     * Inner so that it can read viewModel. The bound item is used as an index into items, and the
     * value stored there is treated as the group id.
     */
    inner class GroupTabAdapter(context: Context) : SelectableListAdapter<Int>(context, LayoutIds.itemBatteryGroupTab) {
        override fun convert(holder: BaseRecyclerViewHolder, item: Int) {
            MethodTrace.begin(106977)
            // Padding gives the first tab 16dp on the left and the last tab 16dp on the right,
            // while the others get 8dp on the right. With three tabs, index 0 gets left 16 and
            // right 8, and index 2 gets left 0 and right 16.
            items[item].let { groupId ->
                holder.itemView.setPadding(
                    if (item == 0) TPScreenUtils.dp2px(16) else 0,
                    TPScreenUtils.dp2px(10),
                    if (item == items.size - 1) TPScreenUtils.dp2px(16) else TPScreenUtils.dp2px(8),
                    TPScreenUtils.dp2px(10)
                )
                val tvTab = holder.getView<TextView>(ViewIds.batteryGroupTabText)
                // A null percent counts as 0. A value of 0 shows the empty icon, 5 or exactly 10
                // shows the low icon because the test is strict, and 10.5 shows the high icon.
                val batteryPercent = viewModel.getBatteryDetail(groupId).batteryPercentValue ?: 0f
                val icon = when {
                    batteryPercent > 10f -> DrawableIds.iconBatteryHigh
                    batteryPercent > 0f -> DrawableIds.iconBatteryLow
                    else -> DrawableIds.iconBatteryEmpty
                }.let {
                    ContextCompat.getDrawable(tvTab.context, it)
                }?.apply {
                    // setCompoundDrawables draws only drawables that have bounds, so the intrinsic
                    // minimum size is applied here.
                    setBounds(0, 0, minimumWidth, minimumHeight)
                }
                tvTab.setCompoundDrawables(null, null, icon, null)
                // Selection compares the group id with selectionState.selectedItem, which drives
                // the background, the text colour and the bold typeface below.
                val isSelected = groupId == selectionState.selectedItem
                tvTab.background = TPViewUtils.getRectangularShape(
                    TPScreenUtils.dp2px(16),
                    tvTab.context.getColor(
                        if (isSelected) ColorRes.tabSelectedBackground else ColorRes.tabNormalBackground
                    )
                )
                tvTab.binClick(groupId)
                tvTab.setTextColor(tvTab.context.getColor(
                    if (isSelected) ColorRes.tabSelectedText else ColorRes.tabNormalText
                ))
                tvTab.text = tvTab.context.getString(
                    StringRes.batteryGroupName,
                    groupId
                )
                tvTab.setTypeface(Typeface.defaultFromStyle(if (isSelected) Typeface.BOLD else Typeface.NORMAL))
            }
            MethodTrace.end(106977)
        }

        /**
         * Starts from the current LiveData value, which may be null before anything is chosen, and
         * the index range. Clicks go to selectIndex, and the observer then updates the tabs and
         * the pager.
         */
        override fun createSelectionState(): SelectableListDataSource<Int> {
            MethodTrace.begin(106978)
            viewModel.run {
                val result = SelectableListDataSource<Int>(
                    getSelectedIndexLiveData().value,
                    getIndexRange(),
                    itemClickCallback = {
                        viewModel.selectIndex(it)
                    }
                )
                MethodTrace.end(106978)
                return result
            }
        }
    }

    /**
     * Pages take their selection state from the same viewmodel but register no click callback, so
     * page changes reach the viewmodel only through the pager callbacks.
     */
    inner class BatteryGroupPageAdapter(context: Context) :
        SelectableListAdapter<Int>(context, LayoutIds.itemBatteryGroupPage) {
        override fun convert(holder: BaseRecyclerViewHolder, item: Int) {
            MethodTrace.begin(106980)
            items[item].let { groupId ->
                holder.getView<ProgressBar>(ViewIds.batteryGroupProgressbar).apply {
                    // The bar height is 38.3% of the second entry of the real screen size; for
                    // example, 2400 gives 919. If that entry is absent, the height falls back to
                    // 271dp.
                    layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                        TPScreenUtils.getRealScreenSize(activity).getOrNull(1)?.let {
                            height = (it * .383f).toInt()
                        } ?: let {
                            height = TPScreenUtils.dp2px(271)
                        }
                    }
                }
                val detail = viewModel.getBatteryDetail(groupId)
                holder.getView<TextView>(ViewIds.batteryGroupPercentText).let { tv ->
                    TPViewUtils.setText(tv, detail.batteryPercentStr)
                    // The percent unit label is hidden whenever the shown text equals the
                    // viewmodel's unknown-value text.
                    TPViewUtils.setVisibility(
                        if (tv.text == SolarBatteryViewModel.getUnknownValueText()) View.GONE else View.VISIBLE,
                        holder.getView<View>(ViewIds.batteryGroupPercentUnit)
                    )
                }
                holder.getView<TextView>(ViewIds.batteryGroupPowerCapacityText).let { tv ->
                    TPViewUtils.setText(
                        tv,
                        context.getString(
                            StringRes.batteryGroupPowerCapacityFormat,
                            detail.electricityStr,
                            detail.capacityStr
                        )
                    )
                }
                holder.getView<ProgressBar>(ViewIds.batteryGroupProgressbar).let { pb ->
                    val progress = detail.batteryPercentValue?.toInt() ?: 0
                    pb.apply {
                        setProgress(progress)
                        progressDrawable = ResourcesCompat.getDrawable(resources,
                            if (progress > 10) DrawableIds.progressBatteryNormal else DrawableIds.progressBatteryLow,
                            null
                        )
                    }
                }
                holder.getView<TextView>(ViewIds.batteryGroupNameText).let { tv ->
                    TPViewUtils.setText(
                        tv,
                        context.getString(
                            StringRes.batteryGroupName,
                            groupId
                        )
                    )
                }
                holder.getView<TextView>(ViewIds.batteryGroupStatusText).let { tv ->
                    TPViewUtils.setText(tv, detail.statusStr)
                }
                holder.getView<TextView>(ViewIds.batteryGroupTemperatureText).let { tv ->
                    TPViewUtils.setText(tv, detail.temperatureStr)
                }
                holder.getView<TextView>(ViewIds.batteryGroupInputVoltageText).let { tv ->
                    TPViewUtils.setText(tv, detail.inputVoltageStr)
                }
                holder.getView<TextView>(ViewIds.batteryGroupInputPowerText).let { tv ->
                    TPViewUtils.setText(tv, detail.inputPowerStr)
                }
                holder.getView<TextView>(ViewIds.batteryGroupOutputStateText).let { tv ->
                    TPViewUtils.setText(tv, detail.outputStateStr)
                }
                holder.getView<TextView>(ViewIds.batteryGroupOutputPowerText).let { tv ->
                    TPViewUtils.setText(tv, detail.outputPowerStr)
                }
                // dismissBatteryGuide is called before the popup is created. doOnAttach runs at
                // once if the anchor is already attached and otherwise waits, so the popup is
                // shown from an attached view.
                if (viewModel.isBatteryGuideShown()) {
                    viewModel.dismissBatteryGuide()
                    val anchor = holder.getView<ConstraintLayout>(ViewIds.batteryGroupPowerCapacityLayout)
                    anchor.doOnAttach { v ->
                        PowerCapacityPopup(context).showAsDropDown(v)
                    }
                }
            }
            MethodTrace.end(106980)
        }

        /**
         * Built from the current selected value and the index range only, with no click callback.
         */
        override fun createSelectionState(): SelectableListDataSource<Int> {
            MethodTrace.begin(106981)
            val result = viewModel.run {
                SelectableListDataSource(
                    getSelectedIndexLiveData().value,
                    getIndexRange()
                )
            }
            MethodTrace.end(106981)
            return result
        }
    }

    /**
     * The content is a bare ImageView sized to wrap content, and the final argument makes the
     * window focusable.
     */
    inner class PowerCapacityPopup(context: Context) :
        PopupWindow(ImageView(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true) {
        init {
            MethodTrace.begin(106984)
            initContent()
            MethodTrace.end(106984)
        }

        private fun initContent() {
            MethodTrace.begin(106985)
            contentView.apply {
                // Any touch on the content dismisses the popup and is consumed by returning true.
                setOnTouchListener { _, _ ->
                    MethodTrace.begin(106987)
                    dismiss()
                    MethodTrace.end(106987)
                    true
                }
                background = ResourcesCompat.getDrawable(resources, DrawableIds.bgPowerCapacityTip, null)
                // Sets a minimum width of 280dp, so the tip is at least that wide whatever its
                // background image measures.
                minimumWidth = TPScreenUtils.dp2px(280)
            }
            MethodTrace.end(106985)
        }

        override fun showAsDropDown(anchor: View) {
            MethodTrace.begin(106986)
            // Both views are measured unconstrained to get widths before layout, because
            // MeasureSpec.UNSPECIFIED used as a whole spec means size 0 with no limit.
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            anchor.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            val contentWidth = contentView.measuredWidth
            // The x offset centres the popup under the anchor. An anchor 300px wide with content
            // 840px wide gives an offset of -270, so the popup reaches 270px left of the anchor's
            // start.
            super.showAsDropDown(anchor, (anchor.measuredWidth - contentWidth) / 2, 0)
            MethodTrace.end(106986)
        }
    }
}
