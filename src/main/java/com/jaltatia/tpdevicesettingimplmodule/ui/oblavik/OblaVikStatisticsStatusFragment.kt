/*
 * Shows a device's status page: battery level and capacity, a battery group card, a location
 * picker, a list of loads and a list of sensors, each section shown or hidden from capability
 * flags the statistics view model reports. initView builds the sections, startObserve ties the
 * view model's live data to the methods that redraw them, and pull-to-refresh reruns the battery
 * layouts and the sensor reload. Edits go out through DeviceSettingModifyActivity under request
 * codes that onActivityResult matches to refetch loads or sensors. Row menus are an
 * ActionPopupWindow placed by hand next to the tapped icon. Sensor data is also reloaded once a
 * minute by a single-thread scheduler that lives until onDestroy.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.oblavik

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.BatteryStatusModel
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikBatterySingleInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikLoadInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorInfoBean
import com.jaltatia.tpdevicesettingimplmodule.ui.DeviceSettingModifyActivity
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.VideoConfigureBean
import com.jaltatia.tplibcomm.ui.dialog.LocationPickerDialog
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.uifoundation.view.CommonRefreshHeader
import com.jaltatia.util.TPViewUtils
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import tracelog.MethodTrace
import app.constants.PlayEntranceType
import ui.binding2.RefreshListBinding2 as RefreshListBinding
import res.AnimRes
import app.res.ColorRes
import app.res.ResourceIds
import app.res.ResourceIds2
import app.res.ServiceLocator
import app.res.StringRes
import app.resources.StyleRes
import app.res.ViewIds
import oblavik.BatteryStatusUIModel
import oblavik.BatteryStatusViewModel
import oblavik.OblaVikStatisticViewModel2 as OblaVikStatisticViewModel
import com.jaltatia.tplibcomm.bean.LocationInfoBean
import app.track2.TrackProxy

// The statistics view model's members as this page calls them.
private fun OblaVikStatisticViewModel.getOblaVikCapability() = oblaVikCapability
private fun OblaVikStatisticViewModel.getComponentId() = componentId
private fun OblaVikStatisticViewModel.getDeviceId() = deviceId
private fun OblaVikStatisticViewModel.getChannelId() = channelId
/**
 * getDeviceDetail and isSupportLocation both read the same device setting object from the view
 * model.
 */
private fun OblaVikStatisticViewModel.getDeviceDetail() = getDeviceSetting()
private fun OblaVikStatisticViewModel.getLocation() = location
private fun OblaVikStatisticViewModel.getLocationInfoList() = locationInfoList
// The districts under a region code; the view model posts 1 to the page state when they are in.
private fun OblaVikStatisticViewModel.requestLocationInfo(code: String?) = renameDevice(code)
private fun OblaVikStatisticViewModel.getLocationStatusLiveData() = getPageStateLiveData()
private fun OblaVikStatisticViewModel.isSupportLocation() = getDeviceSetting().isSupportLocation()
private fun OblaVikStatisticViewModel.getSensorInfoLiveData() = sensorInfoLiveData
private fun OblaVikStatisticViewModel.getSensorProfiles() = sensorProfiles
private fun OblaVikStatisticViewModel.getSensorCapability() = sensorDbConfig
private fun OblaVikStatisticViewModel.isSensorFull() = isSensorCountReachedLimit
private fun OblaVikStatisticViewModel.getMaxSensorNum() = sensorNum
// Loads hang on the controller's network ports: as many loads as ports.
private fun OblaVikStatisticViewModel.isSupportLoadInfo() = networkPortNumber > 0
private fun OblaVikStatisticViewModel.getMaxLoadNum() = networkPortNumber
private fun OblaVikStatisticViewModel.requestLoadInfoList(isLocate: Boolean) = toggleFindDevice(isLocate)
private fun OblaVikStatisticViewModel.getLoadStatusLiveData() = pageStatusLiveData
private fun OblaVikStatisticViewModel.getLoadInfoListLiveData() = loadInfoListLiveData
private fun OblaVikStatisticViewModel.loadDeviceCover(imageView: ImageView, deviceModel: String) =
    loadDeviceImage(imageView, deviceModel)
private fun OblaVikStatisticViewModel.getLoadingFlag() = loadingFlag
private fun OblaVikStatisticViewModel.getResultLiveData() = result
/**
 * Observed in startObserve; each posted int goes to updateBatteryProgress, which clamps it for the
 * bar.
 */
private fun OblaVikStatisticViewModel.getBatteryPercentLiveData() = count
private fun OblaVikStatisticViewModel.getBatteryPercentText() = percentText
private fun OblaVikStatisticViewModel.getBatteryDisplayNum() = batteryDisplayNum
/**
 * finishRefresh reads this flag and stops the pull-to-refresh header only when it is false.
 */
private fun BatteryStatusUIModel.isRefreshing() = setRefreshing
private val OblaVikLoadInfoBean.devInList get() = getDevInList()
private val OblaVikLoadInfoBean.isUnknwon get() = isUnknwon()
private val OblaVikSensorInfoBean.variableTypeToCNStringList get() = getVariableTypeToCNStringList()
private val OblaVikSensorInfoBean.valueToStringList get() = getValueToStringList()
private val BatteryStatusModel.currentElectricity get() = getCurrentElectricity()
private val LocationInfoBean.infoNameList get() = getInfoNameList()
private val OblaVikBatterySingleInfo.isBatteryOffline get() = isBatteryOffline()
/**
 * Used as the context for the refresh header; when it is null, initView keeps the layout's default
 * header.
 */
private val BaseBatteryStatusFragment<*, *>.detailsActivity get() = getDetailsActivity()
/**
 * Fills one level of the open picker with names; onAddressLevelChanged and onLocationStateChanged
 * call it with the stored level.
 */
private fun LocationPickerDialog.setLevelNameList(level: Int, names: ArrayList<String>) = updateAddressList(level, names)

// The status page binding's views under the names this page gives them (the binding names them by
// type and order; the views its data binding sets, imageView1-3, textView3/16 and relativeLayout,
// are left to it).
private val RefreshListBinding.singleBatteryLayout get() = linearLayout2
private val RefreshListBinding.batteryStatusLayout get() = linearLayout8
private val RefreshListBinding.batteryHelpIv get() = imageView8
private val RefreshListBinding.batteryPercentLayout get() = constraintLayout1
private val RefreshListBinding.batteryProgressBar get() = progressBar
private val RefreshListBinding.lowBatteryTipTv get() = textView17
private val RefreshListBinding.batteryCapacityTv get() = textView15
private val RefreshListBinding.batterySettingEntry get() = constraintLayout6
private val RefreshListBinding.batteryOneView get() = textView8
private val RefreshListBinding.batteryTwoView get() = textView12
private val RefreshListBinding.batteryThreeView get() = textView18
private val RefreshListBinding.batteryOneInfoView get() = textView6
private val RefreshListBinding.batteryTwoInfoView get() = textView4
private val RefreshListBinding.batteryThreeInfoView get() = textView5
private val RefreshListBinding.oblaVikStatusBasicInfoLayout get() = constraintLayout3
private val RefreshListBinding.basicInfoFirstLayout get() = linearLayout6
private val RefreshListBinding.basicInfoSecondLayout get() = linearLayout4
private val RefreshListBinding.basicInfoSecondTitleTv get() = textView9
private val RefreshListBinding.basicInfoThirdLayout get() = linearLayout5
private val RefreshListBinding.basicInfoThirdTitleTv get() = textView14
private val RefreshListBinding.envTempLayout get() = linearLayout3
private val RefreshListBinding.batteryGroupLayout get() = linearLayout1
private val RefreshListBinding.batteryGroupSummaryTv get() = textView1
private val RefreshListBinding.batteryGroupTitleTv get() = textView7
private val RefreshListBinding.locationSectionLayout get() = constraintLayout5
private val RefreshListBinding.locationLayout get() = constraintLayout2
private val RefreshListBinding.locationTv get() = textView13
private val RefreshListBinding.loadSectionLayout get() = constraintLayout4
private val RefreshListBinding.loadAddIv get() = imageView6
private val RefreshListBinding.loadStatusLayout get() = linearLayout7
private val RefreshListBinding.loadLoadingLayout get() = imageView4
private val RefreshListBinding.loadLoadingIv get() = imageView5
private val RefreshListBinding.loadStatusTv get() = textView10
private val RefreshListBinding.loadRecyclerView get() = recyclerView1
private val RefreshListBinding.sensorSectionLayout get() = constraintLayout7
private val RefreshListBinding.sensorAddIv get() = imageView9
private val RefreshListBinding.sensorRecyclerView get() = recyclerView2
private val RefreshListBinding.sensorEmptyLayout get() = textView19

/**
 * Fills the base fragment's hooks: initVB and initVM supply the binding and view model, initView
 * sets up each section, and startObserve redraws the sections as live data changes. It is also the
 * click listener for the battery setting entry, the help icon and the location row, and it is the
 * picker's address listener. Inner adapters render loads and sensors and open an ActionPopupWindow
 * for row actions.
 */
class OblaVikStatisticsStatusFragment : BaseBatteryStatusFragment<OblaVikStatisticViewModel, RefreshListBinding>(), View.OnClickListener,
    LocationPickerDialog.AddressListener {
    /**
     * Created on the first showLocationPicker and reused after that, so level updates that arrive
     * later from the view model reach the same dialog while it is showing.
     */
    private var locationDialog: LocationPickerDialog? = null
    /**
     * Region code from the picker's last level change; onLocationStateChanged uses it to find the
     * matching LocationInfoBean once the view model's data arrives.
     */
    private var selectedCode = 0
    /**
     * Level paired with selectedCode; it stays -1 until the picker reports a level change.
     */
    private var selectedLevel = -1
    /**
     * Set when the location row is tapped with no location data cached; the next status 1 opens
     * the picker once and clears the flag.
     */
    private var isLocationRequested = false
    /**
     * Null when the section is hidden or no context was attached at setup; showLoadList then has
     * no adapter to fill.
     */
    private var loadAdapter: LoadInfoAdapter? = null
    private var sensorAdapter: SensorInfoAdapter? = null
    /**
     * Single-thread scheduler and its one repeating sensor refresh. startRefreshTimer creates both
     * lazily and onDestroy clears them, so repeat calls never stack a second timer on the first.
     */
    private var scheduler: ScheduledExecutorService? = null
    private var refreshFuture: ScheduledFuture<*>? = null

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): RefreshListBinding {
        MethodTrace.begin(107922)
        // Inflates with the fragment's own layout inflater
        val inflated: RefreshListBinding = RefreshListBinding.inflate(layoutInflater, container, false)
        MethodTrace.end(107922)
        return inflated
    }

    override fun initVM(): OblaVikStatisticViewModel {
        MethodTrace.begin(107923)
        // ViewModelProvider is keyed on this fragment, so the same view model instance is returned
        // for as long as the fragment's view model store lives.
        val viewModel: OblaVikStatisticViewModel = ViewModelProvider(this).get(
            OblaVikStatisticViewModel::class.java
        )
        MethodTrace.end(107923)
        return viewModel
    }

    override fun initView(bundle: Bundle?) {
        MethodTrace.begin(107924)
        // The layout's data binding reads the view model directly, so it is set before any section
        // is updated.
        binding?.setViewModel(viewModel)
        val refreshListBinding = binding
        if (refreshListBinding != null) {
            val refreshLayout = refreshListBinding.refreshLayout
            if (refreshLayout != null) {
                // The refresh header needs the details activity as its context; without one, the
                // layout keeps its default header.
                val activity = detailsActivity
                if (activity != null) {
                    refreshLayout.setRefreshHeader(CommonRefreshHeader(activity))
                }
                refreshLayout.setOnRefreshListener { onRefreshStarted() }
                // clearState runs once here and again on each pull-to-refresh in onRefreshStarted.
                viewModel.clearState()
            }
        }
        // Each of these decides a section's visibility from the view model's capabilities.
        // updateLoadSection handles the location row, and setupLoadRecycler handles the loads.
        updateStatusLayout()
        updateBasicInfoLayout()
        updateLoadSection()
        setupLoadRecycler()
        setupSensorSection()
        val viewBinding = binding
        // Both views route to onClick, which compares the clicked view against the binding's views
        // to tell them apart.
        TPViewUtils.setOnClickListenerTo(
            this,
            viewBinding?.batterySettingEntry,
            viewBinding?.batteryHelpIv
        )
        MethodTrace.end(107924)
    }

    override fun startObserve() {
        MethodTrace.begin(107927)
        // super runs first, so the base fragment's own observers are registered before these.
        super.startObserve()
        // Every observer uses viewLifecycleOwner, so none of them delivers after the fragment's
        // view is destroyed.
        viewModel.getResultLiveData()
            .observe(viewLifecycleOwner) { result -> finishRefresh(result) }
        viewModel.getBatteryPercentLiveData()
            .observe(viewLifecycleOwner) { percent -> updateBatteryProgress(percent) }
        viewModel.getLocationStatusLiveData()
            .observe(viewLifecycleOwner) { status -> onLocationStateChanged(status) }
        // The address string becomes the location row's text; an empty string shows the not-set
        // label.
        viewModel.getAddressLiveData()
            .observe(viewLifecycleOwner) { address -> setTitleText(address) }
        viewModel.getLoadInfoListLiveData()
            .observe(viewLifecycleOwner) { list -> showLoadList(list) }
        viewModel.getLoadStatusLiveData()
            .observe(viewLifecycleOwner) { mode -> onStatusModeChanged(mode) }
        viewModel.getSensorInfoLiveData()
            .observe(viewLifecycleOwner) { list -> showSensorList(list) }
        viewModel.getBatteryStatusLiveData()
            .observe(viewLifecycleOwner) { batteryStatus -> showBatteryStatistics(batteryStatus) }
        // The posted list is not used here; refreshBatteryGroupSummary rereads it from the live
        // data.
        viewModel.getBatteryInfoListLiveData()
            .observe(viewLifecycleOwner) { onBatteryGroupChanged() }
        MethodTrace.end(107927)
    }

    /**
     * Publishes the capability's battery count to the view model's batteryDisplayNum holder and
     * makes that many battery label and info pairs visible. For example, 2 shows the first two
     * pairs and leaves the third as the layout had it. Values outside 1 to 3 change no visibility.
     */
    fun updateStatusLayout() {
        MethodTrace.begin(107929)
        viewModel.getBatteryDisplayNum().set(
            viewModel.getOblaVikCapability().batteryDisplayNum
        )
        val refreshListBinding = binding
        when (viewModel.getOblaVikCapability().batteryDisplayNum) {
            1 -> {
                TPViewUtils.setVisibility(
                    View.VISIBLE,
                    refreshListBinding?.batteryOneView,
                    refreshListBinding?.batteryOneInfoView
                )
            }

            2 -> {
                TPViewUtils.setVisibility(
                    View.VISIBLE,
                    refreshListBinding?.batteryOneView,
                    refreshListBinding?.batteryTwoView,
                    refreshListBinding?.batteryOneInfoView,
                    refreshListBinding?.batteryTwoInfoView
                )
            }

            3 -> {
                TPViewUtils.setVisibility(
                    View.VISIBLE,
                    refreshListBinding?.batteryOneView,
                    refreshListBinding?.batteryTwoView,
                    refreshListBinding?.batteryThreeView,
                    refreshListBinding?.batteryOneInfoView,
                    refreshListBinding?.batteryTwoInfoView,
                    refreshListBinding?.batteryThreeInfoView
                )
            }
        }
        MethodTrace.end(107929)
    }

    /**
     * Multi-battery support takes priority: updateBatteryViews rebuilds the area and the env temp
     * flag is not read. Only a device with neither multi-battery info nor env temp gets the
     * one-row relayout from updateEnvTempLayout; in every other case the layout stays as inflated.
     */
    fun updateBasicInfoLayout() {
        MethodTrace.begin(107928)
        if (viewModel.getOblaVikCapability().isSupportMultiBatteryInfo) {
            updateBatteryViews()
        } else if (!viewModel.getOblaVikCapability().isSupportEnvTemp) {
            updateEnvTempLayout()
        }
        MethodTrace.end(107928)
    }

    /**
     * Called from pull-to-refresh; devices without sensor support skip the sensor reload.
     */
    fun refreshWhenNeeded() {
        MethodTrace.begin(107930)
        if (viewModel.isSensorSupported) {
            viewModel.refreshSensorList()
        }
        MethodTrace.end(107930)
    }

    /**
     * Replaces the layout params of the three basic info items so they sit in one row once the env
     * temp item is gone. The first runs from the parent start up to the second item, the second
     * runs after the first up to the guideline, and the third runs after the second to the parent
     * end. -2 is WRAP_CONTENT and 0 is the parent id in ConstraintLayout, and the new params drop
     * any constraints set in XML.
     */
    fun updateEnvTempLayout() {
        MethodTrace.begin(107932)
        val refreshListBinding = binding
        if (refreshListBinding != null) {
            val firstLayoutParams = ConstraintLayout.LayoutParams(-2, -2)
            firstLayoutParams.topToTop = 0
            firstLayoutParams.startToStart = 0
            firstLayoutParams.endToStart = ViewIds.statusBasicInfoSecondItem
            // 24dp end margins keep the first two items apart; the third item has no margin.
            firstLayoutParams.setMarginEnd(TPScreenUtils.dp2px(24))
            refreshListBinding.basicInfoFirstLayout.layoutParams = firstLayoutParams
            val secondLayoutParams = ConstraintLayout.LayoutParams(-2, -2)
            secondLayoutParams.topToTop = 0
            secondLayoutParams.startToEnd = ViewIds.statusBasicInfoFirstItem
            secondLayoutParams.endToStart = ViewIds.statusBasicInfoGuideline
            secondLayoutParams.setMarginEnd(TPScreenUtils.dp2px(24))
            refreshListBinding.basicInfoSecondLayout.layoutParams = secondLayoutParams
            val thirdLayoutParams = ConstraintLayout.LayoutParams(-2, -2)
            thirdLayoutParams.topToTop = 0
            thirdLayoutParams.startToEnd = ViewIds.statusBasicInfoSecondItem
            thirdLayoutParams.endToEnd = 0
            refreshListBinding.basicInfoThirdLayout.layoutParams = thirdLayoutParams
            refreshListBinding.envTempLayout.visibility = View.GONE
        }
        MethodTrace.end(107932)
    }

    /**
     * Switches the basic info area to its multi-battery form. The single battery block, the first
     * item and env temp are hidden, and the battery group card and its title are shown. The
     * remaining two items are re-chained, with their titles changed to the multi-battery labels.
     */
    fun updateBatteryViews() {
        MethodTrace.begin(107933)
        val refreshListBinding = binding
        if (refreshListBinding != null) {
            val oblaVikStatisticViewModel: OblaVikStatisticViewModel = viewModel
            if (oblaVikStatisticViewModel.getOblaVikCapability().isSupportMultiBatteryInfo) {
                TPViewUtils.setVisibility(
                    View.GONE,
                    refreshListBinding.singleBatteryLayout,
                    refreshListBinding.basicInfoFirstLayout,
                    refreshListBinding.envTempLayout
                )
                TPViewUtils.setVisibility(
                    View.VISIBLE,
                    refreshListBinding.batteryGroupLayout,
                    refreshListBinding.batteryGroupTitleTv
                )
                // 24dp bottom padding under the basic info card.
                refreshListBinding.oblaVikStatusBasicInfoLayout
                    .setPadding(0, 0, 0, TPScreenUtils.dp2px(24))
                val secondLayoutParams = ConstraintLayout.LayoutParams(-2, -2)
                secondLayoutParams.topToTop = 0
                secondLayoutParams.startToStart = 0
                secondLayoutParams.endToStart = ViewIds.statusBasicInfoGuideline
                secondLayoutParams.setMarginEnd(TPScreenUtils.dp2px(0))
                // The second item now starts at the parent start, since the first item is hidden.
                refreshListBinding.basicInfoSecondLayout.layoutParams = secondLayoutParams
                val thirdLayoutParams = ConstraintLayout.LayoutParams(-2, -2)
                thirdLayoutParams.topToTop = 0
                thirdLayoutParams.startToEnd = ViewIds.statusBasicInfoSecondItem
                thirdLayoutParams.endToEnd = 0
                // The third item starts 80dp after the second, which keeps the two multi-battery
                // values apart.
                thirdLayoutParams.setMarginStart(TPScreenUtils.dp2px(80))
                refreshListBinding.basicInfoThirdLayout.layoutParams = thirdLayoutParams
                TPViewUtils.setText(refreshListBinding.batteryGroupTitleTv, StringRes.batteryGroupTitle)
                TPViewUtils.setText(refreshListBinding.basicInfoSecondTitleTv, StringRes.multiBatteryFirstLabel)
                TPViewUtils.setText(refreshListBinding.basicInfoThirdTitleTv, StringRes.multiBatterySecondLabel)
                val batteryGroupLayout = refreshListBinding.batteryGroupLayout
                // The card's own context resolves colours and dp; with no context, the card keeps
                // its layout background.
                val context: Context? = batteryGroupLayout.context
                if (context != null) {
                    // Rounded card background: TPViewUtils builds the shape from an 8dp value and
                    // the stroke colour, and the shape is then filled with the card background
                    // colour.
                    val rectangularShape = TPViewUtils.getRectangularShape(
                        TPScreenUtils.dp2px(8, context), 0, ContextCompat.getColor(context, ColorRes.cardStroke)
                    )
                    rectangularShape.setColor(ContextCompat.getColor(context, ColorRes.cardBackground))
                    batteryGroupLayout.background = rectangularShape
                }
                // Tapping the card opens the group details for this device, channel and component.
                batteryGroupLayout.setOnClickListener {
                    openBatteryGroupDetails(oblaVikStatisticViewModel)
                }
                oblaVikStatisticViewModel.getDeviceSetting()
            } else {
                TPViewUtils.setVisibility(
                    View.GONE,
                    refreshListBinding.batteryGroupLayout,
                    refreshListBinding.batteryGroupTitleTv
                )
            }
        }
        MethodTrace.end(107933)
    }

    /**
     * Builds the group summary from the current battery list: the total count, then a low-power
     * count and an offline count, each appended only when non-zero. A battery counts as low when
     * its percent parses to at most 10 and it is online; a missing or unparsable percent counts as
     * 0. Example: percents 85, 8, null (online) and 5 (offline) give total 4, low 2, offline 1.
     */
    fun refreshBatteryGroupSummary() {
        MethodTrace.begin(107934)
        val list: List<OblaVikBatterySingleInfo> =
            viewModel.getBatteryInfoListLiveData().value ?: emptyList()
        val totalText = getString(StringRes.batteryGroupCount, list.size)
        val lowPowerNum = list.filter { info ->
            (info.batteryPercent?.toFloatOrNull() ?: 0f) <= 10.0f && !info.isBatteryOffline
        }.size
        val offlineNum = list.filter { info -> info.isBatteryOffline }.size
        var offlineText = ""
        val lowPowerText = if (lowPowerNum == 0) "" else getString(StringRes.lowBatteryCount, lowPowerNum)
        if (offlineNum != 0) {
            offlineText = getString(StringRes.offlineBatteryCount, offlineNum)
        }
        // The three parts are joined with no separator, so any spacing has to come from the format
        // strings.
        TPViewUtils.setText(binding?.batteryGroupSummaryTv, totalText + lowPowerText + offlineText)
        MethodTrace.end(107934)
    }

    /**
     * Sets the load section's state from the view model's page status. Mode 0 shows the spinner
     * with loading text. Mode 1 shows the empty text with the add icon and stops the spinner. Mode
     * 2 shows the list. Mode 3 opens the refresh dialog. Any other value changes nothing. Mode 2
     * leaves the add icon to showLoadList, which shows it while there are fewer loads than ports.
     */
    fun applyStatusMode(mode: Int) {
        MethodTrace.begin(107937)
        val refreshListBinding = binding
        when (mode) {
            0 -> {
                TPViewUtils.setVisibility(
                    View.VISIBLE,
                    refreshListBinding?.loadLoadingLayout,
                    refreshListBinding?.loadLoadingIv
                )
                TPViewUtils.setVisibility(
                    View.GONE,
                    refreshListBinding?.loadStatusLayout,
                    refreshListBinding?.loadAddIv,
                    refreshListBinding?.loadRecyclerView
                )
                TPViewUtils.setImageSource(refreshListBinding?.loadLoadingIv, ResourceIds.loadingIcon)
                TPViewUtils.setText(refreshListBinding?.loadStatusTv, StringRes.loadInfoLoading)
                // The rotation starts only after the spinner is visible and has its icon.
                setLoadingAnimation(true)
            }

            1 -> {
                TPViewUtils.setVisibility(
                    View.VISIBLE,
                    refreshListBinding?.loadStatusLayout,
                    refreshListBinding?.loadAddIv,
                    refreshListBinding?.loadLoadingLayout
                )
                TPViewUtils.setVisibility(
                    View.GONE,
                    refreshListBinding?.loadLoadingIv,
                    refreshListBinding?.loadRecyclerView
                )
                TPViewUtils.setText(refreshListBinding?.loadStatusTv, StringRes.loadInfoEmpty)
                setLoadingAnimation(false)
            }

            2 -> {
                TPViewUtils.setVisibility(
                    View.VISIBLE,
                    refreshListBinding?.loadStatusLayout,
                    refreshListBinding?.loadRecyclerView
                )
                TPViewUtils.setVisibility(View.GONE, refreshListBinding?.loadLoadingLayout)
                setLoadingAnimation(false)
            }

            3 -> showLoadEmptyDialog()
        }
        MethodTrace.end(107937)
    }

    /**
     * Starts the rotate animation on the spinner, or clears it. Only the true path loads anything,
     * and it uses the activity as the context; the false path, which onDestroy uses, only clears
     * the animation.
     */
    fun setLoadingAnimation(isLoading: Boolean) {
        MethodTrace.begin(107938)
        if (isLoading) {
            val loadAnimation = AnimationUtils.loadAnimation(activity, AnimRes.loadingRotate)
            TPViewUtils.startAnimation(loadAnimation, binding?.loadLoadingIv)
        } else {
            TPViewUtils.clearAnimation(binding?.loadLoadingIv)
        }
        MethodTrace.end(107938)
    }

    /**
     * Creates the picker once and reuses it. Each call hands the picker the view model's current
     * location list and saved location before showing it from the child fragment manager, so it
     * reflects any data fetched since the last show.
     */
    fun showLocationPicker() {
        MethodTrace.begin(107939)
        if (locationDialog == null) {
            val dialog = LocationPickerDialog()
            locationDialog = dialog
            dialog.setListener(this)
            dialog.setDimAmount(0.3f)
            dialog.setShowBottom(true)
        }
        val locationPickerDialog = locationDialog
        if (locationPickerDialog != null) {
            locationPickerDialog.setLocationInfoList(viewModel.getLocationInfoList())
            locationPickerDialog.setLocationBean(viewModel.getLocation())
            locationPickerDialog.show(childFragmentManager)
        }
        MethodTrace.end(107939)
    }

    /**
     * Called by the picker when an address is chosen. The call is dropped when address is null;
     * the country through district parts may be null and are passed on as they are.
     */
    override fun onAddressSelected(
        address: String?,
        country: String?,
        province: String?,
        city: String?,
        district: String?
    ) {
        MethodTrace.begin(107940)
        if (address != null) {
            viewModel.updateAddress(
                address,
                country,
                province,
                city,
                district
            )
        }
        MethodTrace.end(107940)
    }

    /**
     * Called as the user moves through picker levels. The level and code are stored so
     * onLocationStateChanged can fill the same level when a reply arrives. If the cached list
     * holds a bean with this code and the dialog exists, its names fill the level at once.
     * Otherwise the children are requested with the code as a string, so code 110000 is sent as
     * "110000".
     */
    override fun onAddressLevelChanged(level: Int, code: Int) {
        MethodTrace.begin(107941)
        selectedLevel = level
        selectedCode = code
        val bean = viewModel.getLocationInfoList()
            .firstOrNull { it.code == selectedCode }
        val locationPickerDialog = locationDialog
        if (bean != null && locationPickerDialog != null) {
            locationPickerDialog.setLevelNameList(selectedLevel, bean.infoNameList)
        } else {
            // No cached children for this code, ask for them
            viewModel.requestLocationInfo(selectedCode.toString())
        }
        MethodTrace.end(107941)
    }

    /**
     * Opens live view for a load that has a device entry; a load without devInList does nothing.
     * The device list service is first told to load devices for this component with the Home
     * entrance type. Device detail then starts with a configuration for single-window live view
     * without history. Multi-sensor devices also have window switching turned off, a locked single
     * page, and stitching set from the device's backend stitch capability.
     */
    fun openDevicePreview(bean: OblaVikLoadInfoBean) {
        MethodTrace.begin(107942)
        val devInList = bean.devInList
        if (devInList == null) {
            MethodTrace.end(107942)
            return
        }
        ServiceLocator.getDeviceListService().loadDevicesByType(
            viewModel.getComponentId(),
            PlayEntranceType.Home
        )
        val videoConfigureBean = VideoConfigureBean()
        videoConfigureBean.isPlayHistory = false
        videoConfigureBean.isDefaultSingleWindow = true
        if (devInList.isSupportMultiSensor) {
            videoConfigureBean.isSupportSwitchWindowNum = false
            videoConfigureBean.isSupportMultiSensor = true
            videoConfigureBean.isSupportMultiSensorStitch = devInList.isSupportBackendStitchCapability
            videoConfigureBean.isLockInSinglePage = true
        }
        ServiceLocator.getDeviceDetailService().startDeviceDetailActivityFromFragment(
            this,
            devInList.devID,
            devInList.channelID,
            devInList.listType,
            "0",
            videoConfigureBean
        )
        MethodTrace.end(107942)
    }

    /**
     * Opens the modify screen with the load in the bundle under request code 81; onActivityResult
     * refetches the load list when it returns result code 1. Used to add a load, with a new blank
     * bean, and by the edit menu item. Nothing opens when the fragment has no activity.
     */
    fun openLoadEditor(load: OblaVikLoadInfoBean) {
        MethodTrace.begin(107943)
        val bundle = Bundle()
        bundle.putParcelable("solar_controller_load_info", load)
        val activity = activity
        if (activity != null) {
            DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
                activity,
                this,
                viewModel.getDeviceId(),
                viewModel.getChannelId(),
                viewModel.getComponentId(),
                81,
                bundle
            )
        }
        MethodTrace.end(107943)
    }

    /**
     * Works like openLoadEditor, but puts edit type 7 in the bundle and uses request code 101,
     * which onActivityResult also answers with a load list refetch. Reached from the rename menu
     * item; it returns early for a load with no device entry.
     */
    fun openLoadSettingsEditor(load: OblaVikLoadInfoBean) {
        MethodTrace.begin(107944)
        if (load.devInList == null) {
            MethodTrace.end(107944)
            return
        }
        val bundle = Bundle()
        bundle.putInt("setting_edit_type", 7)
        bundle.putParcelable("solar_controller_load_info", load)
        val activity = activity
        if (activity != null) {
            DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
                activity,
                this,
                viewModel.getDeviceId(),
                viewModel.getChannelId(),
                viewModel.getComponentId(),
                101,
                bundle
            )
        }
        MethodTrace.end(107944)
    }

    /**
     * Picks the request code from the sensor's sourceType, which callers set just before: 0 or 1
     * gives 82, 3 gives 84, and any other value gives 83. The menu's edit item sets 1 (82), a row
     * tap sets 2 (83) and the add icon sets 3 (84). onActivityResult reloads sensors after 82 and
     * 83, and after 84 reopens the editor for a returned sensor of type 0.
     */
    fun openSensorEditor(sensor: OblaVikSensorInfoBean) {
        MethodTrace.begin(107950)
        val bundle = Bundle()
        bundle.putParcelable("solar_controller_sensor_info", sensor)
        val sourceType = sensor.sourceType
        val requestCode = if (sourceType == 0 || sourceType == 1) 82 else if (sourceType == 3) 84 else 83
        val activity = activity
        if (activity != null) {
            DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
                activity,
                this,
                viewModel.getDeviceId(),
                viewModel.getChannelId(),
                viewModel.getComponentId(),
                requestCode,
                bundle
            )
        }
        MethodTrace.end(107950)
    }

    /**
     * Confirm dialog for deleting a load. Button 2 is delete and button 1 is cancel;
     * confirmLoadDelete acts only on 2 and dismisses the dialog for either button.
     */
    fun showLoadDeleteDialog(load: OblaVikLoadInfoBean) {
        MethodTrace.begin(107945)
        val dialog = TipsDialog.newInstance(getString(StringRes.loadDeleteConfirm, load.name), null, false, false)
            .addButton(2, getString(StringRes.delete), ColorRes.warningRed)
            .addButton(1, getString(StringRes.cancel))
            .setOnClickListener { which, tipsDialog -> confirmLoadDelete(load, which, tipsDialog) }
        dialog.show(childFragmentManager)
        MethodTrace.end(107945)
    }

    /**
     * Shown for load page status 3. It has a single refresh button, and confirmLoadListReset
     * dismisses the dialog and refetches the load list for any click it receives.
     */
    fun showLoadEmptyDialog() {
        MethodTrace.begin(107946)
        val dialog = TipsDialog.newInstance(getString(StringRes.loadInfoRefreshTip), null, false, false)
            .addButton(2, getString(StringRes.refresh), ColorRes.warningRed)
            .setOnClickListener { which, tipsDialog -> confirmLoadListReset(which, tipsDialog) }
        dialog.show(childFragmentManager)
        MethodTrace.end(107946)
    }

    /**
     * Runs only for sensor-capable devices. Starts one repeating refresh with no initial delay and
     * a one-minute period on a single worker thread. The null checks stop repeat calls from adding
     * a second scheduler or a second task.
     */
    fun startRefreshTimer() {
        MethodTrace.begin(107949)
        if (viewModel.isSensorSupported) {
            if (scheduler == null) {
                scheduler = Executors.newSingleThreadScheduledExecutor()
            }
            if (refreshFuture == null) {
                val service = scheduler
                if (service != null) {
                    val future: ScheduledFuture<*>? = service.scheduleAtFixedRate(
                        { refreshSensorsOnTimer() },
                        0L,
                        1L,
                        TimeUnit.MINUTES
                    )
                    if (future != null) {
                        refreshFuture = future
                    }
                }
            }
        }
        MethodTrace.end(107949)
    }

    /**
     * Same confirm flow as for loads: button 2 sends the sensor to submitSensorInfo, and both
     * buttons close the dialog.
     */
    fun showSensorDeleteDialog(sensor: OblaVikSensorInfoBean) {
        MethodTrace.begin(107951)
        val dialog = TipsDialog.newInstance(getString(StringRes.sensorDeleteConfirm, sensor.name), null, false, false)
            .addButton(2, getString(StringRes.delete), ColorRes.warningRed)
            .addButton(1, getString(StringRes.cancel))
            .setOnClickListener { which, tipsDialog -> confirmSensorDelete(sensor, which, tipsDialog) }
        dialog.show(childFragmentManager)
        MethodTrace.end(107951)
    }

    /**
     * Shows the sensor section only when the view model has a valid sensor DB. Inside the section,
     * the list shows for a non-empty sensor list, and the empty text shows for a null or empty
     * one.
     */
    fun updateSensorListVisibility() {
        MethodTrace.begin(107948)
        val refreshListBinding = binding
        if (refreshListBinding != null) {
            TPViewUtils.setVisibility(
                if (viewModel.hasValidSensorDb) View.VISIBLE else View.GONE,
                refreshListBinding.sensorSectionLayout
            )
            val sensors = viewModel.getSensorInfoLiveData().value
            if (sensors == null || sensors.isEmpty()) {
                TPViewUtils.setVisibility(View.GONE, refreshListBinding.sensorRecyclerView)
                TPViewUtils.setVisibility(View.VISIBLE, refreshListBinding.sensorEmptyLayout)
            } else {
                TPViewUtils.setVisibility(View.VISIBLE, refreshListBinding.sensorRecyclerView)
                TPViewUtils.setVisibility(View.GONE, refreshListBinding.sensorEmptyLayout)
            }
        }
        MethodTrace.end(107948)
    }

    /**
     * The load section is shown only when the controller reports network ports. The adapter is
     * null when no context is attached, which leaves the list without an adapter. Tapping the
     * status row requests the load list again, and the add icon opens the editor with a blank
     * load.
     */
    fun setupLoadRecycler() {
        MethodTrace.begin(107936)
        if (viewModel.isSupportLoadInfo()) {
            TPViewUtils.setVisibility(View.VISIBLE, binding?.loadSectionLayout)
            val fragmentContext = context
            loadAdapter = if (fragmentContext != null) {
                LoadInfoAdapter(fragmentContext, ResourceIds2.itemLoadInfo)
            } else {
                null
            }
            val recyclerView = binding?.loadRecyclerView
            if (recyclerView != null) {
                recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
                recyclerView.adapter = loadAdapter
            }
            val loadStatusLayout = binding?.loadStatusLayout
            loadStatusLayout?.setOnClickListener { onLoadStatusClicked() }
            val loadAddIv = binding?.loadAddIv
            loadAddIv?.setOnClickListener { onAddLoadClicked() }
        } else {
            TPViewUtils.setVisibility(View.GONE, binding?.loadSectionLayout)
        }
        MethodTrace.end(107936)
    }

    /**
     * For sensor-capable devices, the section's visibility follows hasValidSensorDb, the list gets
     * its adapter and the add icon is wired. The sensor list is then reloaded unless the loading
     * flag is set, and the minute timer starts. Devices without sensor support get the section
     * hidden and no timer.
     */
    fun setupSensorSection() {
        MethodTrace.begin(107947)
        val refreshListBinding = binding
        if (refreshListBinding != null) {
            if (viewModel.isSensorSupported) {
                TPViewUtils.setVisibility(
                    if (viewModel.hasValidSensorDb) View.VISIBLE else View.GONE,
                    refreshListBinding.sensorSectionLayout
                )
                val fragmentContext = context
                sensorAdapter = if (fragmentContext != null) {
                    SensorInfoAdapter(fragmentContext, ResourceIds2.itemSensorInfo)
                } else {
                    null
                }
                val recyclerView = refreshListBinding.sensorRecyclerView
                val recyclerContext = recyclerView.context
                recyclerView.layoutManager = LinearLayoutManager(recyclerContext)
                recyclerView.adapter = sensorAdapter
                refreshListBinding.sensorAddIv.setOnClickListener { onAddSensorClicked() }
                // The flag is compared with false, so a null flag also skips this reload.
                if (viewModel.getLoadingFlag().get() == false) {
                    viewModel.refreshSensorList()
                }
                startRefreshTimer()
            } else {
                TPViewUtils.setVisibility(View.GONE, refreshListBinding.sensorSectionLayout)
            }
        }
        MethodTrace.end(107947)
    }

    /**
     * Sets up the location row, not the loads: the row is shown and made clickable only when the
     * device setting supports location.
     */
    fun updateLoadSection() {
        MethodTrace.begin(107935)
        if (viewModel.isSupportLocation()) {
            TPViewUtils.setVisibility(View.VISIBLE, binding?.locationSectionLayout)
            TPViewUtils.setOnClickListenerTo(this, binding?.locationLayout)
        } else {
            TPViewUtils.setVisibility(View.GONE, binding?.locationSectionLayout)
        }
        MethodTrace.end(107935)
    }

    /**
     * Every click is reported to TrackProxy first, then matched by identity against the binding's
     * views.
     */
    override fun onClick(v: View) {
        MethodTrace.begin(107931)
        TrackProxy.instance.onViewClicked(v)
        if (v == binding?.batterySettingEntry) {
            val activity = activity
            if (activity != null) {
                app.res2.ServiceLocator.deviceSettingService.startActivityStringInt(
                    activity,
                    viewModel.getDeviceDetail().cloudDeviceID,
                    viewModel.getComponentId()
                )
            }
        } else {
            if (v == binding?.batteryHelpIv) {
                val activity = activity
                if (activity != null) {
                    BatteryHelpActivity.startTypeHelp(
                        activity,
                        viewModel.getDeviceDetail().isOblaVik
                    )
                }
            } else {
                if (v == binding?.locationLayout) {
                    // With no location data yet, the top level is requested with a null code. The
                    // picker then waits for onLocationStateChanged to see status 1 together with
                    // the isLocationRequested flag.
                    if (viewModel.getLocationInfoList().isEmpty()) {
                        isLocationRequested = true
                        viewModel.requestLocationInfo(null)
                    } else {
                        showLocationPicker()
                    }
                }
            }
        }
        MethodTrace.end(107931)
    }

    /**
     * Only result code 1 triggers the load refetch or the reopening of the sensor editor. Codes 82
     * and 83 reload sensors whatever the result code is.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        MethodTrace.begin(107925)
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 1) {
            if (requestCode == 81 || requestCode == 101) {
                viewModel.fetchLoadList()
            }
            if (requestCode == 84) {
                // After a sensor is added (84), a returned sensor with sourceType 0 goes straight
                // on to its editor, which opens it under 82.
                val bean = data?.getParcelableExtra<OblaVikSensorInfoBean>("solar_controller_sensor_info")
                if (bean != null && bean.sourceType == 0) {
                    openSensorEditor(bean)
                }
            }
        }
        if (requestCode == 82 || requestCode == 83) {
            viewModel.refreshSensorList()
        }
        MethodTrace.end(107925)
    }

    /**
     * Stops the spinner and the sensor timer. cancel(true) interrupts a refresh that is running,
     * shutdown stops the thread, and the fields are nulled so a later startRefreshTimer would
     * start over.
     */
    override fun onDestroy() {
        MethodTrace.begin(107926)
        super.onDestroy()
        setLoadingAnimation(false)
        refreshFuture?.cancel(true)
        refreshFuture = null
        scheduler?.shutdown()
        scheduler = null
        MethodTrace.end(107926)
    }

    /**
     * Pull-to-refresh handler: clears view model state, reruns both battery layouts and reloads
     * sensors.
     */
    private fun onRefreshStarted() {
        MethodTrace.begin(107952)
        viewModel.clearState()
        updateStatusLayout()
        updateBasicInfoLayout()
        refreshWhenNeeded()
        MethodTrace.end(107952)
    }

    /**
     * The header keeps spinning until a result arrives whose refreshing flag is false.
     */
    private fun finishRefresh(result: BatteryStatusUIModel) {
        MethodTrace.begin(107953)
        if (!result.isRefreshing()) {
            val refreshListBinding = binding
            if (refreshListBinding != null) {
                val refreshLayout = refreshListBinding.refreshLayout
                refreshLayout?.finishRefresh()
            }
        }
        MethodTrace.end(107953)
    }

    /**
     * Clamps the percent into 0..100 for the bar. The percent block shows only for a non-negative
     * percent whose text is not the unavailable label. At 10 or below, the low tip shows, the
     * status block sits 12dp down and the low drawable is used; above 10, the tip hides, the
     * margin is 16dp and the normal drawable is used. Example: 130 fills the bar, 10 counts as
     * low, and -1 hides the block, draws an empty bar and also counts as low.
     */
    private fun updateBatteryProgress(percent: Int) {
        MethodTrace.begin(107954)
        val progressBar = binding?.batteryProgressBar
        if (progressBar != null) {
            progressBar.progress = Math.max(0, Math.min(percent, 100))
        }
        TPViewUtils.setVisibility(
            if (percent >= 0 && viewModel.getBatteryPercentText().get() !=
                BaseApplication.getInstance().getString(StringRes.batteryPercentUnavailable)
            ) View.VISIBLE else View.GONE,
            binding?.batteryPercentLayout
        )
        if (progressBar != null) {
            val drawable: Drawable?
            if (percent > 10) {
                TPViewUtils.setVisibility(View.GONE, binding?.lowBatteryTipTv)
                val statusLayout = binding?.batteryStatusLayout
                if (statusLayout != null) {
                    // The cast assumes the status block's parent is a LinearLayout; any other
                    // parent would throw here.
                    val layoutParams = statusLayout.layoutParams as LinearLayout.LayoutParams
                    layoutParams.topMargin = TPScreenUtils.dp2px(16)
                    statusLayout.layoutParams = layoutParams
                }
                drawable = ResourcesCompat.getDrawable(resources, ResourceIds.batteryProgressNormal, null)
            } else {
                TPViewUtils.setVisibility(View.VISIBLE, binding?.lowBatteryTipTv)
                val statusLayout = binding?.batteryStatusLayout
                if (statusLayout != null) {
                    val layoutParams = statusLayout.layoutParams as LinearLayout.LayoutParams
                    layoutParams.topMargin = TPScreenUtils.dp2px(12)
                    statusLayout.layoutParams = layoutParams
                }
                drawable = ResourcesCompat.getDrawable(resources, ResourceIds.batteryProgressLow, null)
            }
            progressBar.progressDrawable = drawable
        }
        MethodTrace.end(107954)
    }

    /**
     * Status 1 is taken as location data being ready. An open picker gets the pending level list,
     * and otherwise the picker is opened if a tap asked for the data.
     */
    private fun onLocationStateChanged(status: Int?) {
        MethodTrace.begin(107955)
        if (status != null && status == 1) {
            val dialog = locationDialog
            if (dialog != null && dialog.isShowing) {
                val bean = viewModel.getLocationInfoList()
                    .firstOrNull { it.code == selectedCode }
                if (bean != null) {
                    locationDialog?.setLevelNameList(selectedLevel, bean.infoNameList)
                }
            } else if (isLocationRequested) {
                isLocationRequested = false
                showLocationPicker()
            }
        }
        MethodTrace.end(107955)
    }

    private fun setTitleText(address: String) {
        MethodTrace.begin(107956)
        val locationTv = binding?.locationTv
        if (locationTv != null) {
            locationTv.text = if (address.isEmpty()) getString(StringRes.addressNotSet) else address
        }
        MethodTrace.end(107956)
    }

    /**
     * Hands the list to the adapter and hides the add icon once the number of loads reaches the
     * port count. For example, with 4 ports, 3 loads keep the icon visible and 4 hide it.
     */
    private fun showLoadList(loadList: List<OblaVikLoadInfoBean>) {
        MethodTrace.begin(107957)
        loadAdapter?.setData(loadList)
        val visibility =
            if (loadList.size < viewModel.getMaxLoadNum()) View.VISIBLE else View.GONE
        TPViewUtils.setVisibility(visibility, binding?.loadAddIv)
        MethodTrace.end(107957)
    }

    private fun onStatusModeChanged(mode: Int) {
        MethodTrace.begin(107958)
        applyStatusMode(mode)
        MethodTrace.end(107958)
    }

    /**
     * After the adapter has the new data, the section and empty text visibility are checked again
     * against the live data value.
     */
    private fun showSensorList(sensorList: List<OblaVikSensorInfoBean>) {
        MethodTrace.begin(107959)
        sensorAdapter?.setData(sensorList)
        updateSensorListVisibility()
        MethodTrace.end(107959)
    }

    /**
     * Fills the capacity format string with the current charge and the full capacity. Each value
     * is formatted by SettingUtil.formatValueWithUnit with the capacity unit, 0 and a default
     * text.
     */
    private fun showBatteryStatistics(batteryStatus: BatteryStatusModel) {
        MethodTrace.begin(107960)
        TPViewUtils.setText(
            binding?.batteryCapacityTv,
            getString(
                StringRes.batteryCapacityFormat,
                SettingUtil.formatValueWithUnit(
                    batteryStatus.currentElectricity,
                    StringRes.capacityUnit,
                    0,
                    StringRes.capacityDefaultText
                ),
                SettingUtil.formatValueWithUnit(
                    batteryStatus.batteryCapacity,
                    StringRes.capacityUnit,
                    0,
                    StringRes.capacityDefaultText
                )
            )
        )
        MethodTrace.end(107960)
    }

    private fun onBatteryGroupChanged() {
        MethodTrace.begin(107961)
        refreshBatteryGroupSummary()
        MethodTrace.end(107961)
    }

    /**
     * Passes the activity, which may be null, and this fragment, together with the ids, to
     * OblaVikBatteryGroupDetailsFragment.launch.
     */
    private fun openBatteryGroupDetails(statisticViewModel: OblaVikStatisticViewModel) {
        MethodTrace.begin(107962)
        OblaVikBatteryGroupDetailsFragment.launch(
            activity,
            this,
            statisticViewModel.getDeviceId(),
            statisticViewModel.getChannelId(),
            statisticViewModel.getComponentId()
        )
        MethodTrace.end(107962)
    }

    private fun onLoadStatusClicked() {
        MethodTrace.begin(107963)
        viewModel.requestLoadInfoList(false)
        MethodTrace.end(107963)
    }

    private fun onAddLoadClicked() {
        MethodTrace.begin(107964)
        openLoadEditor(OblaVikLoadInfoBean())
        MethodTrace.end(107964)
    }

    private fun confirmLoadDelete(load: OblaVikLoadInfoBean, which: Int, dialog: TipsDialog) {
        MethodTrace.begin(107965)
        if (which == 2) {
            viewModel.submitLoadInfo(load)
        }
        dialog.dismiss()
        MethodTrace.end(107965)
    }

    private fun confirmLoadListReset(which: Int, dialog: TipsDialog) {
        MethodTrace.begin(107966)
        dialog.dismiss()
        viewModel.fetchLoadList()
        MethodTrace.end(107966)
    }

    /**
     * At the sensor limit, only a toast with the maximum is shown. Otherwise a blank sensor with
     * sourceType 3 opens the editor under request code 84.
     */
    private fun onAddSensorClicked() {
        MethodTrace.begin(107967)
        if (viewModel.isSensorFull()) {
            showToast(
                getString(
                    StringRes.sensorNumLimit,
                    viewModel.getMaxSensorNum()
                )
            )
        } else {
            val sensor = OblaVikSensorInfoBean()
            sensor.sourceType = 3
            openSensorEditor(sensor)
        }
        MethodTrace.end(107967)
    }

    /**
     * Runs on the scheduler's worker thread once a minute until onDestroy cancels it.
     */
    private fun refreshSensorsOnTimer() {
        MethodTrace.begin(107968)
        viewModel.refreshSensorList()
        MethodTrace.end(107968)
    }

    private fun confirmSensorDelete(sensor: OblaVikSensorInfoBean, which: Int, dialog: TipsDialog) {
        MethodTrace.begin(107969)
        if (which == 2) {
            viewModel.submitSensorInfo(sensor)
        }
        dialog.dismiss()
        MethodTrace.end(107969)
    }

    /**
     * Renders one load per row. The row's layout and icons depend on the load's sourceType, and
     * the more icon opens an ActionPopupWindow with the actions for that type.
     */
    inner class LoadInfoAdapter(context: Context, layoutId: Int) :
        BaseRecyclerAdapter<OblaVikLoadInfoBean>(context, layoutId) {

        init {
            MethodTrace.begin(107911)
            MethodTrace.end(107911)
        }

        override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
            MethodTrace.begin(107912)
            val load = items[position]
            val picIv = holder.getView<ImageView>(ViewIds.loadInfoPicIv)
            val unknownTv = holder.getView<TextView>(ViewIds.loadInfoUnknownTv)
            val nameTv = holder.getView<TextView>(ViewIds.loadInfoNameTv)
            val statusTv = holder.getView<TextView>(ViewIds.loadInfoStatusTv)
            val macTv = holder.getView<TextView>(ViewIds.loadInfoMacTv)
            val previewTv: View = holder.getView<TextView>(ViewIds.loadInfoPreviewTv)
            val moreIv: View = holder.getView<ImageView>(ViewIds.loadInfoMoreIv)
            // sourceType 0 shows only an icon and a name. Type 1 uses the device entry for the
            // cover image, online state, MAC and an optional preview. Type 2 shows the MAC plus
            // either an icon or the unknown text. Any other value leaves the row's views as they
            // were and only sets the menu click.
            when (load.sourceType) {
                0 -> {
                    TPViewUtils.setVisibility(View.VISIBLE, picIv, nameTv, moreIv)
                    TPViewUtils.setVisibility(View.GONE, unknownTv, statusTv, macTv, previewTv)
                    picIv.setImageResource(iconForType(load.type))
                    nameTv.text = load.name
                }

                1 -> {
                    TPViewUtils.setVisibility(View.VISIBLE, picIv, nameTv, statusTv, macTv, moreIv)
                    TPViewUtils.setVisibility(View.GONE, unknownTv)
                    // Model used for the cover: factoryDeviceModel when it is non-empty,
                    // deviceModel when the factory model is empty, and "" when devInList or the
                    // factory model is null.
                    var model = ""
                    val factoryDeviceModel = load.devInList?.factoryDeviceModel
                    if (factoryDeviceModel != null) {
                        if (factoryDeviceModel.isEmpty()) {
                            // Fall back to the plain device model when no factory model is set
                            val deviceModel = load.devInList?.deviceModel
                            if (deviceModel != null) {
                                model = deviceModel
                            }
                        } else {
                            model = factoryDeviceModel
                        }
                    }
                    viewModel.loadDeviceCover(picIv, model)
                    nameTv.text = load.name
                    // A missing device entry counts as offline.
                    if (load.devInList?.isOnline == true) {
                        statusTv.text = getString(StringRes.online)
                        statusTv.setCompoundDrawablesWithIntrinsicBounds(ResourceIds.onlineDot, 0, 0, 0)
                    } else {
                        statusTv.text = getString(StringRes.offline)
                        statusTv.setCompoundDrawablesWithIntrinsicBounds(ResourceIds.offlineDot, 0, 0, 0)
                    }
                    TPViewUtils.setText(macTv, getString(StringRes.loadMacFormat, load.mac))
                    // The MAC top margin is 0dp here and 2dp for type 2; the cast assumes a
                    // LinearLayout parent.
                    val layoutParams = macTv.layoutParams as LinearLayout.LayoutParams
                    layoutParams.topMargin = TPScreenUtils.dp2px(0, context)
                    macTv.layoutParams = layoutParams
                    // Preview is offered only when the device is a strict IPC and also supports
                    // normal preview; a null device entry means no preview.
                    val canPreview = load.devInList?.isStrictIPCDevice == true &&
                        load.devInList?.isSupportNormalPreview == true
                    TPViewUtils.setVisibility(if (canPreview) View.VISIBLE else View.GONE, previewTv)
                    previewTv.setOnClickListener { onLoadDeviceClick(load) }
                }

                2 -> {
                    TPViewUtils.setVisibility(View.VISIBLE, nameTv, macTv, moreIv)
                    TPViewUtils.setVisibility(View.GONE, statusTv, previewTv)
                    if (load.isUnknwon) {
                        TPViewUtils.setVisibility(View.VISIBLE, unknownTv)
                        TPViewUtils.setVisibility(View.GONE, picIv)
                    } else {
                        TPViewUtils.setVisibility(View.GONE, unknownTv)
                        TPViewUtils.setVisibility(View.VISIBLE, picIv)
                        picIv.setImageResource(iconForType(load.type))
                    }
                    TPViewUtils.setText(macTv, getString(StringRes.loadMacFormat, load.mac))
                    val layoutParams = macTv.layoutParams as LinearLayout.LayoutParams
                    layoutParams.topMargin = TPScreenUtils.dp2px(2, context)
                    macTv.layoutParams = layoutParams
                    var name = load.name
                    if (name.isEmpty()) {
                        name = getString(StringRes.loadUnknownDevice)
                    }
                    TPViewUtils.setText(nameTv, name)
                }
            }
            // Set on every bind, so the popup always opens for the load now shown in this row.
            moreIv.setOnClickListener { v -> showLoadActionMenu(load, v) }
            MethodTrace.end(107912)
        }

        /**
         * Exact, case-sensitive match on the type string; null or any other value gives the
         * default icon.
         */
        fun iconForType(type: String?): Int {
            MethodTrace.begin(107913)
            val resourceId: Int = if ("ballCamera" == type) {
                ResourceIds.ballCameraIcon
            } else if ("speaker" == type) {
                ResourceIds.speakerIcon
            } else {
                ResourceIds.defaultLoadIcon
            }
            MethodTrace.end(107913)
            return resourceId
        }

        private fun onLoadDeviceClick(load: OblaVikLoadInfoBean) {
            MethodTrace.begin(107914)
            openDevicePreview(load)
            MethodTrace.end(107914)
        }

        /**
         * Builds a new popup for each tap and passes it the load, so the popup offers that load
         * type's actions.
         */
        private fun showLoadActionMenu(load: OblaVikLoadInfoBean, anchor: View) {
            MethodTrace.begin(107915)
            val popupWindow = ActionPopupWindow(context, load)
            popupWindow.showAsDropDown(anchor)
            MethodTrace.end(107915)
        }
    }

    /**
     * Renders one sensor per row with up to four variable name and value pairs, an online state
     * and a menu. Tapping the row opens the sensor editor.
     */
    inner class SensorInfoAdapter(context: Context, layoutId: Int) :
        BaseRecyclerAdapter<OblaVikSensorInfoBean>(context, layoutId) {

        init {
            MethodTrace.begin(107916)
            MethodTrace.end(107916)
        }

        /**
         * Inflates layoutRes into the parent without attaching it, which RecyclerView requires.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
            MethodTrace.begin(107917)
            val baseRecyclerViewHolder = BaseRecyclerViewHolder(
                LayoutInflater.from(context).inflate(layoutRes, parent, false)
            )
            MethodTrace.end(107917)
            return baseRecyclerViewHolder
        }

        override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
            MethodTrace.begin(107918)
            val sensor = items[position]
            // Every bind passes the view model's sensor profiles and sensor DB config to the
            // sensor before its name and value lists are read.
            sensor.updateSensorProfile(
                viewModel.getSensorProfiles(),
                viewModel.getSensorCapability()
            )
            val tvName = holder.getView<TextView>(ViewIds.sensorNameTv)
            val imgStatus = holder.getView<ImageView>(ViewIds.sensorStatusIv)
            val tvStatus = holder.getView<TextView>(ViewIds.sensorStatusTv)
            val imgEdit: View = holder.getView<ImageView>(ViewIds.sensorMoreIv)
            val valueLabels = listOf(
                holder.getView<TextView>(ViewIds.sensorVariable1NameTv),
                holder.getView<TextView>(ViewIds.sensorVariable2NameTv),
                holder.getView<TextView>(ViewIds.sensorVariable3NameTv),
                holder.getView<TextView>(ViewIds.sensorVariable4NameTv)
            )
            val valueTexts = listOf(
                holder.getView<TextView>(ViewIds.sensorVariable1ValueTv),
                holder.getView<TextView>(ViewIds.sensorVariable2ValueTv),
                holder.getView<TextView>(ViewIds.sensorVariable3ValueTv),
                holder.getView<TextView>(ViewIds.sensorVariable4ValueTv)
            )
            TPViewUtils.setVisibility(View.VISIBLE, tvName, imgEdit, imgStatus, tvStatus)
            // The divider under a row is hidden on the last row only.
            TPViewUtils.setVisibility(
                if (position == items.size - 1) View.GONE else View.VISIBLE,
                holder.getView<View>(ViewIds.sensorDivider)
            )
            tvName.text = sensor.name
            // The four slots are filled from the sensor's variables in order; for example, two
            // variables show slots 0 and 1 and hide slots 2 and 3. A missing label becomes an
            // empty name before the full-width colon, and getOrNull keeps a short value list from
            // throwing.
            val counts = valueLabels.size
            for (i in 0 until counts) {
                if (i < sensor.variableTypeList.size) {
                    TPViewUtils.setVisibility(View.VISIBLE, valueLabels.getOrNull(i), valueTexts.getOrNull(i))
                    TPViewUtils.setText(
                        valueLabels.getOrNull(i),
                        (sensor.variableTypeToCNStringList.getOrNull(i) ?: "") + "："
                    )
                    TPViewUtils.setText(valueTexts.getOrNull(i), sensor.valueToStringList.getOrNull(i))
                } else {
                    TPViewUtils.setVisibility(View.GONE, valueLabels.getOrNull(i), valueTexts.getOrNull(i))
                }
            }
            if (sensor.isOnline) {
                tvStatus.text = getString(StringRes.online)
                imgStatus.setImageResource(ResourceIds.onlineDot)
            } else {
                tvStatus.text = getString(StringRes.offline)
                imgStatus.setImageResource(ResourceIds.sensorOfflineIcon)
            }
            holder.itemView.setOnClickListener { onSensorItemClick(sensor) }
            imgEdit.setOnClickListener { v -> showSensorActionMenu(sensor, v) }
            MethodTrace.end(107918)
        }

        /**
         * Marks the sensor with sourceType 2 before opening, so openSensorEditor uses request code
         * 83. This changes the bean that the adapter holds.
         */
        private fun onSensorItemClick(sensor: OblaVikSensorInfoBean) {
            MethodTrace.begin(107919)
            sensor.sourceType = 2
            openSensorEditor(sensor)
            MethodTrace.end(107919)
        }

        /**
         * The sensor is passed by name, so the load parameter stays null and initMenuItems takes
         * the sensor branch.
         */
        private fun showSensorActionMenu(sensor: OblaVikSensorInfoBean, anchor: View) {
            MethodTrace.begin(107920)
            val popupWindow = ActionPopupWindow(context, sensorInfo = sensor)
            popupWindow.showAsDropDown(anchor)
            MethodTrace.end(107920)
        }
    }

    /**
     * Row menu popup, inflated from its own layout at wrap-content size and focusable.
     * initMenuItems chooses the visible items and sets itemCount, which showAsDropDown then uses
     * to size and place the popup.
     */
    inner class ActionPopupWindow(
        context: Context,
        private val loadInfo: OblaVikLoadInfoBean? = null,
        private val sensorInfo: OblaVikSensorInfoBean? = null
    ) : PopupWindow(
        LayoutInflater.from(context).inflate(ResourceIds2.popupWindowMore, null),
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        true
    ) {
        /**
         * Number of visible items. It stays 0 for a load whose sourceType is not 0, 1 or 2, which
         * gives a popup height of 0 during placement.
         */
        private var itemCount = 0

        /**
         * Sizes in dp that showAsDropDown converts to pixels: the popup width, the height per
         * item, and a gap used both for the offset above the anchor and for the x shift.
         */
        private val popupWidthDp = 180

        private val itemHeightDp = 44

        private val marginDp = 10

        private val oneItem = 1

        private val twoItems = 2

        init {
            MethodTrace.begin(107902)
            initMenuItems()
            MethodTrace.end(107902)
        }

        /**
         * Load menus depend on sourceType: 0 offers edit and delete, 1 offers rename, and 2 offers
         * edit. Sensor menus offer edit and delete. A load takes priority if both were passed.
         * Every action closes the popup after starting its flow.
         */
        fun initMenuItems() {
            MethodTrace.begin(107904)
            val tvRename = contentView.findViewById<TextView>(ViewIds.morePopupWindowRenameTv)
            val tvEdit = contentView.findViewById<TextView>(ViewIds.morePopupWindowEditTv)
            val tvDelete = contentView.findViewById<TextView>(ViewIds.morePopupWindowDeleteTv)
            if (loadInfo != null) {
                when (loadInfo.sourceType) {
                    0 -> {
                        itemCount = twoItems
                        TPViewUtils.setVisibility(View.VISIBLE, tvEdit, tvDelete)
                    }

                    1 -> {
                        itemCount = oneItem
                        TPViewUtils.setVisibility(View.VISIBLE, tvRename)
                    }

                    2 -> {
                        itemCount = oneItem
                        TPViewUtils.setVisibility(View.VISIBLE, tvEdit)
                    }
                }
                // For a load, listeners are set on all three items whatever its type.
                tvRename.setOnClickListener {
                    MethodTrace.begin(107906)
                    openLoadSettingsEditor(loadInfo)
                    dismiss()
                    MethodTrace.end(107906)
                }
                tvEdit.setOnClickListener {
                    MethodTrace.begin(107907)
                    openLoadEditor(loadInfo)
                    dismiss()
                    MethodTrace.end(107907)
                }
                tvDelete.setOnClickListener {
                    MethodTrace.begin(107908)
                    showLoadDeleteDialog(loadInfo)
                    dismiss()
                    MethodTrace.end(107908)
                }
            } else if (sensorInfo != null) {
                itemCount = twoItems
                TPViewUtils.setVisibility(View.VISIBLE, tvEdit, tvDelete)
                tvEdit.setOnClickListener {
                    MethodTrace.begin(107909)
                    // sourceType 1 sends the edit to request code 82 in openSensorEditor.
                    sensorInfo.sourceType = 1
                    openSensorEditor(sensorInfo)
                    dismiss()
                    MethodTrace.end(107909)
                }
                tvDelete.setOnClickListener {
                    MethodTrace.begin(107910)
                    showSensorDeleteDialog(sensorInfo)
                    dismiss()
                    MethodTrace.end(107910)
                }
            }
            MethodTrace.end(107904)
        }

        /**
         * Places the popup by hand rather than as a real drop-down. It goes below the anchor when
         * the height left above the nav bar fits it, and otherwise above, with the gap. It opens
         * leftward when its width would run past the right edge, and x is then shifted right by
         * the gap. Example at 3px per dp: anchor (900, 2000), height 60, screen 1080x2340, nav bar
         * 100, two items give spaceY -84 and spaceX -360, so the popup sits above-left at x 390, y
         * 1706.
         */
        override fun showAsDropDown(anchor: View) {
            MethodTrace.begin(107905)
            val location = intArrayOf(0, 0)
            anchor.getLocationOnScreen(location)
            val anchorX: Int = location[0]
            val anchorY: Int = location[1]
            val screenWidth: Int = TPScreenUtils.getScreenSize(anchor.context)[0]
            val screenHeight: Int = TPScreenUtils.getScreenSize(anchor.context)[1]
            val navBarHeight: Int = TPScreenUtils.getNavigationBarHeight(anchor.context)
            val popupHeight = itemCount * TPScreenUtils.dp2px(itemHeightDp)
            val popupWidth = TPScreenUtils.dp2px(popupWidthDp)
            val spaceYMargin = TPScreenUtils.dp2px(marginDp)
            val spaceY = screenHeight - navBarHeight - anchorY - anchor.height - popupHeight
            val spaceX = screenWidth - anchorX - popupWidth
            val isLeft = spaceX < 0
            val isBottom = spaceY >= 0
            val x = if (isLeft) anchorX - popupWidth else anchorX
            // When the popup is below, its top sits at the anchor's vertical middle, not at its
            // bottom edge.
            val y = if (isBottom) anchorY + anchor.height / 2 else anchorY - popupHeight - spaceYMargin
            // The animation style matches the side of the anchor the popup opens on.
            val animStyle = if (!isLeft && !isBottom) {
                StyleRes.popupAboveRight
            } else if (!isLeft && isBottom) {
                StyleRes.popupBelowRight
            } else if (isLeft && isBottom) {
                StyleRes.popupBelowLeft
            } else {
                StyleRes.popupAboveLeft
            }
            animationStyle = animStyle
            showAtLocation(anchor, Gravity.TOP or Gravity.START, x + spaceYMargin, y)
            MethodTrace.end(107905)
        }
    }

    companion object {
        /**
         * Simple class name used as a fragment tag; getTag returns the same string.
         */
        val TAG: String = OblaVikStatisticsStatusFragment::class.java.simpleName

        fun getTag(): String {
            MethodTrace.begin(107901)
            val tag = TAG
            MethodTrace.end(107901)
            return tag
        }
    }
}
