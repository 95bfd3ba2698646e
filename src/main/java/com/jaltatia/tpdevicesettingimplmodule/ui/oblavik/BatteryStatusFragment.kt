/*
 * Shows a device's battery state on a pull-to-refresh page, either as a row of four or five cell
 * icons or as one progress bar with a detail label, chosen by whether the view model supports
 * per-cell display. The base class drives setup through initVB, initVM, initView and startObserve.
 * startObserve routes the view model's loading result, disconnect flag, low-battery alert and
 * battery value to handlers that update the binding, and also collects wake-up events from a view
 * model scoped to the activity. batteryGrids and gridLevel are shared state: onBatteryValueChanged
 * computes the level and updateBatteryGrids paints from it, so initView must fill batteryGrids
 * before any repaint shows anything.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.oblavik

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.uifoundation.view.CommonRefreshHeader
import com.jaltatia.util.TPViewUtils
import app.res.ResourceIds
import app.res.ViewIds
import app.res.StringRes
import app.res.ServiceLocator
import ui.binding2.RefreshPageBinding
import app.event.DeviceWakeUpExportViewModel
import app.event.UiEvent
import oblavik.BatteryStatusViewModel
import oblavik.BatteryStatusUIModel as UiState
import oblavik.OblaVikStatisticViewModel
import androidx.databinding.ObservableField
import ui.binding2.IconGridBinding
import app.devicehelper.BridgeNavigator
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.launch
import tracelog.MethodTrace

// The view model's state, fields and ids as this page reads them.
private fun UiState.isLoading() = setRefreshing
private val OblaVikStatisticViewModel.resultLiveData get() = result
private val OblaVikStatisticViewModel.progress get() = count
private fun OblaVikStatisticViewModel.getPercentText() = percentText
private fun OblaVikStatisticViewModel.getComponentId() = componentId
private fun OblaVikStatisticViewModel.getDeviceId() = deviceId
/**
 * Lets an ObservableField be read and written with .value, passing through to get and set.
 */
private var <T> ObservableField<T>.value: T?
    get() = get()
    set(v) = set(v)

// The power page binding's views under the names this page gives them: the battery grid's cells,
// the location entry, the add-device entry and the input power label.
private val IconGridBinding.batteryGrid1 get() = icon1
private val IconGridBinding.batteryGrid2 get() = icon2
private val IconGridBinding.batteryGrid3 get() = icon3
private val IconGridBinding.batteryGrid4 get() = icon4
private val IconGridBinding.batteryGrid5 get() = icon5
private val RefreshPageBinding.statusLayout get() = headerLayout
private val RefreshPageBinding.addDeviceEntry get() = actionLayout
private val RefreshPageBinding.inputPowerView get() = footerText
/**
 * Assigning this calls setViewModel rather than writing mViewModel directly.
 */
private var RefreshPageBinding.viewModel: OblaVikStatisticViewModel?
    get() = mViewModel
    set(v) = setViewModel(v)

class BatteryStatusFragment : BaseBatteryStatusFragment<BatteryStatusViewModel, RefreshPageBinding>() {

    // Stays empty on devices without per-cell display, so updateBatteryGrids then loops over
    // nothing.
    private var batteryGrids: Array<ImageView> = emptyArray()
    // Number of cells to paint as filled. It starts at 0, so every cell shows empty until the
    // first usable battery value arrives.
    private var gridLevel: Int = 0
    // Filled lazily by getActivityViewModel and reused afterwards.
    private var solarViewModel: DeviceWakeUpExportViewModel? = null

    companion object {
        val TAG: String = BatteryStatusFragment::class.java.simpleName
    }

    // Pull-to-refresh listener. It clears the view model state and rebinds the click listeners,
    // which also reapplies the fixed texts and the input-watt layout change; the refresh header is
    // closed later in onLoadingStateChanged.
    private fun onRefresh() {
        MethodTrace.enter(106930)
        viewModel.clearState()
        bindClickListeners()
        MethodTrace.exit(106930)
    }

    private fun onLoadingStateChanged(it: UiState) {
        MethodTrace.enter(106926)
        // The refresh header keeps spinning until the result reports that loading is over.
        if (!it.isLoading()) {
            binding?.refreshLayout?.finishRefresh()
        }
        MethodTrace.exit(106926)
    }

    private fun onFinishedChanged(value: Boolean) {
        MethodTrace.enter(106927)
        // Fed by getBatteryDisconnected; only a true value asks the host activity for its empty
        // state.
        if (value) {
            refreshStatistics()
        }
        MethodTrace.exit(106927)
    }

    private fun onBatteryLoadingChanged(value: Boolean) {
        MethodTrace.enter(106928)
        if (value) {
            // A progress value of 0 picks the starting-sleep text, and any other value, null
            // included, picks the reconnecting text.
            val textRes = if (viewModel.progress.value == 0) {
                getString(StringRes.device_setting_power_wirelessly_starting_sleep)
            } else {
                getString(StringRes.device_setting_power_wirelessly_reconnecting)
            }
            TPViewUtils.setText(binding?.subtitleText, textRes)
            TPViewUtils.setVisibility(View.VISIBLE, binding?.contentLayout)
        } else {
            TPViewUtils.setVisibility(View.GONE, binding?.contentLayout)
        }
        // Per-cell devices repaint in both branches, so the cells follow a wake-up change without
        // waiting for a new battery value.
        if (viewModel.isSupportDisplayByCell()) {
            updateBatteryGrids()
        }
        MethodTrace.exit(106928)
    }

    private fun onBatteryValueChanged(batteryValue: Int?) {
        MethodTrace.enter(106929)
        // A zero power per cell sends the value to the progress-bar branch, which also keeps it
        // away from the division below.
        val volPerCell = viewModel.getPowerPerCell()
        if (viewModel.isSupportDisplayByCell() && volPerCell != 0) {
            // An error status or a value of exactly 0 shows the empty overlay and skips the level
            // calculation, so gridLevel keeps its previous value.
            if (viewModel.isErrorStatus() || (batteryValue != null && batteryValue == 0)) {
                TPViewUtils.setVisibility(View.VISIBLE, binding?.includedEmpty?.subContainer)
            } else {
                TPViewUtils.setVisibility(View.GONE, binding?.includedEmpty?.subContainer)
                val current = batteryValue!!
                // Rounds up so a partial cell counts as filled. For example, 55 with 25 per cell
                // gives 2.2, which becomes 3, and 100 gives 4.
                gridLevel = ceil(current.toFloat() / volPerCell).toInt()
                updateBatteryGrids()
            }
        } else {
            binding?.progressBar?.apply {
                // Clamps to 0..100, so 120 shows 100 and -5 shows 0. The drawable below is chosen
                // from the unclamped value: above 10 is normal, and 10 or less is low.
                val value = max(0, min(batteryValue!!, 100))
                progress = value
                setProgressDrawable(
                    if (batteryValue > 10) {
                        ResourcesCompat.getDrawable(this@BatteryStatusFragment.resources, ResourceIds.battery_progress_normal, null)
                    } else {
                        ResourcesCompat.getDrawable(this@BatteryStatusFragment.resources, ResourceIds.battery_progress_low, null)
                    }
                )
            }

            // Hides the detail text when the value is negative or when the percent text equals the
            // application's no-cloud-device string.
            val visible = if (batteryValue!! < 0 ||
                viewModel.getPercentText().value == BaseApplication.instance.getString(StringRes.device_setting_power_cloud_device_no)) {
                View.GONE
            } else {
                View.VISIBLE
            }
            TPViewUtils.setVisibility(visible, binding?.detailText)
        }
        MethodTrace.exit(106929)
    }

    private fun onHelpClick(view: View) {
        MethodTrace.enter(106931)
        // With no activity attached, nothing is opened.
        activity?.let {
            BatteryHelpActivity.startTypeHelp(it, viewModel.getDeviceSetting().isOblaVik)
        }
        MethodTrace.exit(106931)
    }


    private fun onBatteryHelpClick(view: View) {
        MethodTrace.enter(106932)
        activity?.let {
            BatteryHelpActivity.startStatusHelp(it, viewModel.getBatteryStatus(), viewModel.getDeviceSetting().isOblaVik)
        }
        MethodTrace.exit(106932)
    }


    private fun onAddDeviceClick(view: View) {
        MethodTrace.enter(106933)
        activity?.let {
            ServiceLocator.getStartDeviceAddActivity().startDeviceAddWithRemote(
                it, viewModel.getComponentId(), viewModel.getDeviceId()
            )
        }
        MethodTrace.exit(106933)
    }


    private fun onCloudDeviceClick(view: View) {
        MethodTrace.enter(106934)
        activity?.let {
            BridgeNavigator.openSolarPanelHelp(
                it, viewModel.getDeviceSetting().cloudDeviceID, true
            )
        }
        MethodTrace.exit(106934)
    }

    // Does nothing unless the host is a BatteryStatisticsDetailsActivity, because the safe cast
    // yields null.
    private fun refreshStatistics() {
        MethodTrace.enter(106924)
        (activity as? BatteryStatisticsDetailsActivity)?.showEmptyState()
        MethodTrace.exit(106924)
    }

    // Created once from the activity's ViewModelProvider, so it shares one instance with the
    // activity. If it is called before attachment, it returns null and tries again on the next
    // call.
    private fun getActivityViewModel(): DeviceWakeUpExportViewModel? {
        MethodTrace.enter(106918)
        if (solarViewModel == null) {
            solarViewModel = activity?.run {
                ViewModelProvider(this).get(DeviceWakeUpExportViewModel::class.java)
            }
        }
        MethodTrace.exit(106918)
        return solarViewModel
    }

    // Passing false leaves adding the root view to the container to the fragment machinery.
    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): RefreshPageBinding {
        MethodTrace.enter(106919)
        val binding = RefreshPageBinding.inflate(inflater, container, false)
        MethodTrace.exit(106919)
        return binding
    }

    override fun initVM(): BatteryStatusViewModel {
        MethodTrace.enter(106920)
        // Scoped to this fragment, unlike the view model from getActivityViewModel.
        val viewModel = ViewModelProvider(this).get(BatteryStatusViewModel::class.java)
        MethodTrace.exit(106920)
        return viewModel
    }

    override fun initView(savedInstanceState: Bundle?) {
        MethodTrace.enter(106922)
        binding?.viewModel = viewModel
        // 添加下拉刷新控件
        binding?.refreshLayout?.run {
            getDetailsActivity()?.let { setRefreshHeader(CommonRefreshHeader(it)) }
            setOnRefreshListener { onRefresh() }
            viewModel.clearState()
        }
        bindClickListeners()
        // Per-cell devices hide the spacers, hint and overlay and show includedEmpty; other
        // devices get the reverse.
        val singleCell = if (viewModel.isSupportDisplayByCell()) View.GONE else View.VISIBLE
        TPViewUtils.setVisibility(singleCell,
            binding?.spaceTop,
                binding?.spaceBottom,
            binding?.hintText,
            binding?.overlayLayout
        )
        val multiCell = if (viewModel.isSupportDisplayByCell()) View.VISIBLE else View.GONE
        TPViewUtils.setVisibility(multiCell, binding?.includedEmpty?.root)
        if (viewModel.isSupportDisplayByCell()) {
            binding?.bottomLayout?.let {
                // bottomLayout's params are read as LinearLayout.LayoutParams. In per-cell mode it
                // is pushed 40 dp down.
                val params = it.layoutParams as LinearLayout.LayoutParams
                params.topMargin = TPScreenUtils.dp2px(40)
                it.layoutParams = params
            }
            binding?.includedEmpty?.let {
                // Array order is fill order, with index 0 filled first. The fifth cell is made
                // visible only for the five-cell case.
                batteryGrids = if (viewModel.isFourCellBattery()) {
                    arrayOf(it.batteryGrid1, it.batteryGrid2, it.batteryGrid3, it.batteryGrid4)
                } else {
                    TPViewUtils.setVisibility(View.VISIBLE, it.batteryGrid5)
                    arrayOf(it.batteryGrid1, it.batteryGrid2, it.batteryGrid3, it.batteryGrid4, it.batteryGrid5)
                }
            }

            if (viewModel.isFourCellBattery()) {
                // 四节电池宽度需要减小
                val gridSize = TPScreenUtils.dp2px(19)
                // Each cell icon gets a fixed 19 dp width.
                for (icon in batteryGrids) {
                    val params = icon.layoutParams as ConstraintLayout.LayoutParams
                    params.width = gridSize
                    icon.layoutParams = params
                }
            }

        }
        // The location entry appears only when componentId is 0 and the device setting supports
        // location.
        binding?.statusLayout?.visibility =
            if (viewModel.getComponentId() == 0 && viewModel.getDeviceSetting().isSupportLocation()) View.VISIBLE else View.GONE
        MethodTrace.exit(106922)
    }


    private fun updateBatteryGrids() {
        MethodTrace.enter(106925)
        for (i in batteryGrids.indices) {
            // The first gridLevel cells are filled. With level 3 of 5 cells, indices 0 to 2 are
            // filled and 3 to 4 empty, and a level at or above the cell count fills them all.
            // Filled cells use the alert background while the low-battery alert is true.
            if (i <= gridLevel - 1) {
                if (viewModel.getLowBatteryAlert().value == true) {
                    batteryGrids[i].setBackgroundResource(ResourceIds.battery_grid_alert)
                } else {
                    batteryGrids[i].setBackgroundResource(ResourceIds.battery_grid_filled)
                }
            } else {
                batteryGrids[i].setBackgroundResource(ResourceIds.battery_grid_empty)
            }
        }
        MethodTrace.exit(106925)
    }

    // Called from initView and from onRefresh. Setting a listener again replaces the old one, so
    // repeated calls do not stack handlers.
    fun bindClickListeners() {
        MethodTrace.enter(106923)
        binding?.headerIcon?.setOnClickListener {
            onHelpClick(it)
        }
        binding?.iconView?.setOnClickListener {
            onBatteryHelpClick(it)
        }
        binding?.addDeviceEntry?.setOnClickListener {
            onAddDeviceClick(it)
        }
        binding?.statusLayout?.setOnClickListener {
            onCloudDeviceClick(it)
        }
        binding?.primaryText?.text = getString(StringRes.device_setting_power_primary_battery)
        binding?.countText?.text = getString(StringRes.device_time_address)
        // Without input-watt support, stateLayout is hidden and detail_text is re-anchored. clear
        // drops all of its old constraints, and a width of 0 with left and right tied to the
        // parent makes it span the full width at the top.
        if (!viewModel.isSupportInputWatt()) {
            binding?.stateLayout?.visibility = View.GONE
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding?.bottomLayout)
            constraintSet.clear(ViewIds.detail_text)
            constraintSet.constrainWidth(ViewIds.detail_text, 0)
            constraintSet.constrainHeight(ViewIds.detail_text, ViewGroup.LayoutParams.WRAP_CONTENT)
            constraintSet.connect(ViewIds.detail_text, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
            constraintSet.connect(ViewIds.detail_text, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
            constraintSet.connect(ViewIds.detail_text, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            constraintSet.applyTo(binding?.bottomLayout)
            // These fresh params carry no constraints, which replaces whatever positioned
            // inputPowerView before.
            val layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.rightMargin = 0
            binding?.inputPowerView?.layoutParams = layoutParams
        }
        MethodTrace.exit(106923)
    }

    override fun startObserve() {
        MethodTrace.enter(106921)
        // Lets the base class register its observers first.
        super.startObserve()
        with(viewModel) {
            resultLiveData.observe(viewLifecycleOwner, this@BatteryStatusFragment::onLoadingStateChanged)
            getBatteryDisconnected().observe(viewLifecycleOwner, this@BatteryStatusFragment::onFinishedChanged)
            // The wake-up loading flag drives onBatteryLoadingChanged, which also toggles
            // contentLayout and the subtitle text: applied now and on each wake-up event. The
            // low-battery alert repaints the grids.
            onBatteryLoadingChanged(loadingFlag.value == true)
            getLowBatteryAlert().observe(viewLifecycleOwner) {
                if (isSupportDisplayByCell()) {
                    updateBatteryGrids()
                }
            }
            // The battery value updates the cells or the progress bar through
            // onBatteryValueChanged.
            progress.observe(viewLifecycleOwner, this@BatteryStatusFragment::onBatteryValueChanged)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // flowWithLifecycle uses its default STARTED state, so collection stops while the view
            // is below STARTED and restarts afterwards. If no activity view model is available,
            // nothing is collected.
            getActivityViewModel()?.events?.flowWithLifecycle(this@BatteryStatusFragment.viewLifecycleOwner.lifecycle)
                ?.collect {
                    when (it) {
                        is UiEvent.Idle -> {
                            // An idle event resets the page state the same way a refresh does.
                            viewModel.clearState()
                        }
                        is UiEvent.UpdateWakeUpUI -> {
                            // Runs the handler only when the flag actually changes, so repeated
                            // events with the same value do not rewrite the subtitle or repaint
                            // the cells.
                            if (viewModel.loadingFlag.value != it.isInWakingUp) {
                                viewModel.loadingFlag.value = it.isInWakingUp
                                onBatteryLoadingChanged(it.isInWakingUp)
                            }
                        }
                    }
                }
        }
        MethodTrace.exit(106921)
    }


}
