/*
 * Builds a settings screen of people, vehicle and non-vehicle enhance options for one detection
 * type, showing one block per region when the type has a region list and otherwise a single block
 * stored under region id 0. initData reads the launch arguments and the provider's support flags,
 * then loads the regions and fills per-region SparseBooleanArrays, which bindItemView reads to set
 * visibility and check marks. Taps never change those arrays directly: they call view-model update
 * methods, and the arrays are refilled when detectionEnhanceLiveData, recordOffLiveData or
 * detectionTypeLiveData emit, after which initView runs again. itemLayouts caches item views by
 * region id, so repeated initView calls rebind existing views rather than adding new ones.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.util.SparseArray
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.util.forEach
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.LineCrossingDetectRegionInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.RegionInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.SmartDetectionEnhanceBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.util.TPViewUtils
import ui.binding2.ScrollLayoutBinding
import res.LayoutIds
import app.res.ResourceIds
import app.res.StringRes
import app.res.ViewIds
import app.devicesetting.viewmodel.SettingDetectionViewModel

/**
 * Detection enhance settings (people / vehicle / non-vehicle), one item per region
 * when the detection type has a region list, otherwise a single item.
 */
class SettingOnlyDetectFragment: BaseDeviceDetailSettingVMFragment<SettingDetectionViewModel, ScrollLayoutBinding>(false) {

    private var peopleSupported = false
    private var vehicleSupported = false
    private var nonvehicleSupported = false
    /**
     * True only when detectionType is 18 and the device supports vehicle detection types. In that
     * mode people enhance is off, the main switch follows viewModel.getCurrentDetectionEnhance(),
     * and the vehicle and non-vehicle marks follow vehicleChecked and nonvehicleChecked instead of
     * the per-region arrays.
     */
    private var useSingleDetectConfig = false

    private var vehicleChecked = false
    private var nonvehicleChecked = false
    private var hasRegionList = false

    /**
     * Main switch state keyed by region id, or by 0 when there is no region list. Outside single
     * mode it is true when any of the three enhance states for that id is true.
     */
    private var selectedStates = SparseBooleanArray()
    private var peopleEnhanceStates = SparseBooleanArray()
    private var vehicleEnhanceStates = SparseBooleanArray()
    private var nonvehicleEnhanceStates = SparseBooleanArray()
    /**
     * These start true and are overwritten by the arguments and by petHighlightLiveData and
     * eventMotionLiveData. While one is false, putEnhanceStatus stores false for that option
     * whatever the device reports.
     */
    private var peopleMutexEnabled = true
    private var vehicleMutexEnabled = true

    private var detectionType = -1

    private var lineCrossingRegions: ArrayList<LineCrossingDetectRegionInfo> = arrayListOf()
    private var regions: ArrayList<RegionInfo> = arrayListOf()

    /**
     * Keyed like selectedStates. Entries are only added, so a region that later disappears keeps
     * its layout on screen.
     */
    private var itemLayouts = SparseArray<LinearLayout>()

    override fun createViewModel(): SettingDetectionViewModel {
        return ViewModelProvider(this).get(SettingDetectionViewModel::class.java)
    }

    override fun initData() {
        // Missing arguments give -1, which skips the first two branches of loadRegions.
        detectionType = arguments?.getInt("setting_detection_type", -1) ?: -1
        peopleMutexEnabled = arguments?.getBoolean("setting_detection_mutex_people", true) ?: true
        vehicleMutexEnabled = arguments?.getBoolean("setting_detection_mutex_vehicle", true) ?: true
        // This flag has to be set before the three support flags, because each of them reads it.
        useSingleDetectConfig = detectionType == 18 && deviceForSetting.isSupportVehicleDetectionType()
        peopleSupported = !useSingleDetectConfig && batterySettingProvider.isDetectionSupportPeopleEnhance(viewModel.channelId, detectionType)
        vehicleSupported = useSingleDetectConfig || batterySettingProvider.isDetectionSupportVehicleEnhance(viewModel.channelId, detectionType)
        nonvehicleSupported = useSingleDetectConfig || batterySettingProvider.isDetectionSupportNonvehicleEnhance(viewModel.channelId, detectionType)
        hasRegionList = SettingUtil.isPtzRegionSupported(viewModel.channelId, detectionType)
        // true is passed through updateMutexDetection as the last argument of
        // requestMutexDetection. Later refreshes pass false.
        refreshRegions(true)
    }

    private fun loadRegions() {
        // Only the first matching branch runs. A type that matches none leaves both lists as they
        // were, which is empty on first load. A null list from the provider becomes an empty list.
        when {
            detectionType == 0 -> {
                regions = batterySettingProvider.getRegions() ?: ArrayList()
            }
            // line crossing detection keeps its regions as LineCrossingDetectRegionInfo
            detectionType == 4 -> {
                lineCrossingRegions = batterySettingProvider.getLineCrossingRegions() ?: ArrayList()
            }
            viewModel.isDetectionTypeSupported(detectionType) -> {
                regions = batterySettingProvider.getRegionsList() ?: ArrayList()
            }
        }
    }

    /**
     * Runs loadRegions and then rebuilds the state arrays. Entries are overwritten, never cleared,
     * so ids no longer returned keep their old values.
     */
    private fun refreshRegions(config: Boolean) {
        loadRegions()
        if (hasRegionList) {
            if (detectionType == 4) {
                lineCrossingRegions.forEach {
                    // Ids that do not parse as integers are skipped, so such regions get no state
                    // and no item view.
                    it.id.toIntOrNull()?.also { id ->
                        putEnhanceStatus(id, SmartDetectionEnhanceBean(it.isPeopleEnhanceEnabled, it.isVehicleEnhanceEnabled, it.isNonVehicleEnhanceEnabled))
                    }
                }
            } else {
                regions.forEach {
                    it.id?.also { id ->
                        putEnhanceStatus(id, SmartDetectionEnhanceBean(it.peopleEnhanceEnabled, it.vehicleEnhanceEnabled, it.nonVehicleEnhanceEnabled))
                    }
                }
            }
        } else {
            // With no region list, the shared enhance bean is stored under key 0. If it is null
            // nothing is stored, and every lookup for 0 returns false.
            SettingManagerContext.getSmartDetectionEnhance()?.also { enhanceBean ->
                putEnhanceStatus(0, enhanceBean)
            }
        }
        // Enhance states are filled first because updateSelectedStates derives from them, and
        // updateMutexDetection then reads selectedStates.
        setDetectionTypeFlags(viewModel.alarmTypes)
        updateSelectedStates()
        updateMutexDetection(config)
    }

    private fun updateSelectedStates() {
        if (hasRegionList) {
            val regionIds = if (detectionType == 4) {
                lineCrossingRegions.mapNotNull { it.id.toIntOrNull() }
            } else {
                regions.mapNotNull { it.id }
            }
            regionIds.forEach { updateSelectedState(it) }
        } else {
            updateSelectedState(0)
        }
    }

    private fun putEnhanceStatus(regionId: Int, enhanceBean: SmartDetectionEnhanceBean) {
        // Example: the device reports people on and people is supported, but peopleMutexEnabled is
        // false, so false is stored.
        peopleEnhanceStates.put(regionId, enhanceBean.peopleEnhanceStatus && peopleSupported && peopleMutexEnabled)
        vehicleEnhanceStates.put(regionId, enhanceBean.vehicleEnhanceStatus && vehicleSupported && vehicleMutexEnabled)
        nonvehicleEnhanceStates.put(regionId, enhanceBean.nonvehicleEnhanceStatus && nonvehicleSupported)
    }

    private fun updateSelectedState(regionId: Int) {
        val checked = when {
            // Example outside single mode: region 3 with people false and vehicle true gives
            // checked = true.
            useSingleDetectConfig -> viewModel.getCurrentDetectionEnhance()
            else -> peopleEnhanceStates.get(regionId) || vehicleEnhanceStates.get(regionId) || nonvehicleEnhanceStates.get(regionId)
        }
        selectedStates.put(regionId, checked)
    }

    override fun startObserve() {
        super.startObserve()
        with(viewModel) {
            // The pair's region id is nullable, and null stands for the single block stored under
            // 0.
            detectionEnhanceLiveData.observe(viewLifecycleOwner) { (regionId, enhanceBean) ->
                val id = regionId ?: 0
                putEnhanceStatus(id, enhanceBean)
                // For the single block, the accepted values are written back into the shared bean
                // so a later refreshRegions reads them. Each line does nothing if the bean is
                // null.
                if (id == 0) {
                    with(SettingManagerContext) {
                        getSmartDetectionEnhance()?.peopleEnhanceStatus = peopleEnhanceStates.get(id)
                        getSmartDetectionEnhance()?.vehicleEnhanceStatus = vehicleEnhanceStates.get(id)
                        getSmartDetectionEnhance()?.nonvehicleEnhanceStatus = nonvehicleEnhanceStates.get(id)
                    }
                }
                updateSelectedStates()
                updateMutexDetection(false)
                // Rebuilds the views from the updated arrays. Cached layouts are reused.
                initView()
            }
            recordOffLiveData.observe(viewLifecycleOwner) {
                refreshRegions(false)
                initView()
            }
            // A true value hides the mutex icon and enables the people option on every cached
            // item. The stored people states are not recomputed until the next putEnhanceStatus
            // call.
            petHighlightLiveData.observe(viewLifecycleOwner) { mutex ->
                itemLayouts.forEach { _, view ->
                    TPViewUtils.setVisibility(if (mutex) View.GONE else View.VISIBLE, view.findViewById<View>(ViewIds.mutex_people_detect_icon))
                    TPViewUtils.setEnabled(mutex, view.findViewById<View>(ViewIds.people_enhance_layout))
                }
                peopleMutexEnabled = mutex
            }
            // Same handling as the people mutex above, applied to the vehicle option.
            eventMotionLiveData.observe(viewLifecycleOwner) { mutex ->
                itemLayouts.forEach { _, view ->
                    TPViewUtils.setVisibility(if (mutex) View.GONE else View.VISIBLE, view.findViewById<View>(ViewIds.mutex_vehicle_detect_icon))
                    TPViewUtils.setEnabled(mutex, view.findViewById<View>(ViewIds.vehicle_enhance_layout))
                }
                vehicleMutexEnabled = mutex
            }
            detectionTypeLiveData.observe(viewLifecycleOwner) { alarmTypes ->
                setDetectionTypeFlags(alarmTypes)
                updateSelectedStates()
                initView()
            }
        }
    }

    /**
     * Any string other than the three listed, including an empty one, clears both flags.
     */
    private fun setDetectionTypeFlags(alarmTypes: String) {
        when(alarmTypes) {
            "all" -> {
                vehicleChecked = true
                nonvehicleChecked = true
            }
            "vehicle" -> {
                vehicleChecked = true
                nonvehicleChecked = false
            }
            "nonvehicle" -> {
                vehicleChecked = false
                nonvehicleChecked = true
            }
            else -> {
                vehicleChecked = false
                nonvehicleChecked = false
            }
        }
    }

    /**
     * Each time progress hides, the fragment asks again for the enhance state of this type without
     * the config flag and re-checks the mutex request.
     */
    override fun hideActivityProgress() {
        super.hideActivityProgress()
        viewModel.requestDetectionEnhance(detectionType, false)
        updateMutexDetection(false)
    }

    override fun initView() {
        initTitleBar()
        buildItemViews()
        (view as? ScrollView)?.setOnScrollChangeListener { _, _, scrollY, _, _->
            // The title bar's divider shows once the list scrolled under it
            titleBar.updateDividerVisibility(if (scrollY <= 0) View.GONE else View.VISIBLE)
        }
    }

    private fun initTitleBar() {
        titleBar = settingActivity.getTitleBar()
        with(titleBar) {
            updateCenterText(getString(StringRes.motion_detection))
            updateLeftImage(ResourceIds.common_back_ic) {
                settingActivity.finish()
            }
        }
    }

    /**
     * Region ids pass through toSortedSet, so items are added in ascending id order and duplicate
     * ids give one item. An inflated root that is not a LinearLayout is not added or cached.
     */
    private fun buildItemViews() {
        if (hasRegionList) {
            val inflater = LayoutInflater.from(context)
            val parent = view?.findViewById<LinearLayout>(ViewIds.region_container_layout)
            (if (detectionType == 4) {
                lineCrossingRegions.mapNotNull { it.id.toIntOrNull() }
            } else {
                regions.mapNotNull { it.id }
            }).toSortedSet().forEach {
                if (itemLayouts.get(it) == null) {
                    val view = inflater.inflate(LayoutIds.item_region_detect_setting, parent, false)
                    if (view is LinearLayout) {
                        parent?.addView(view)
                        itemLayouts.put(it, view)
                    }
                }
                bindItemView(it)
            }
        } else {
            // In the single-block layout, the item is the single_detect_layout itself, cached and
            // bound as id 0.
            view?.findViewById<LinearLayout>(ViewIds.single_detect_layout)?.also {
                TPViewUtils.setVisibility(View.VISIBLE, it)
                itemLayouts.put(0, it)
                bindItemView(0)
            }
        }
    }

    private fun bindItemView(regionId: Int) {
        // Ids without a cached layout are skipped silently.
        val layout = itemLayouts.get(regionId) ?: return
        val checked = selectedStates.get(regionId, false)
        val peopleChecked = peopleEnhanceStates.get(regionId, false)
        val vehicleEnhanceChecked = vehicleEnhanceStates.get(regionId, false)
        val nonvehicleEnhanceChecked = nonvehicleEnhanceStates.get(regionId, false)
        // A region whose id is 0 gets no title even when a region list exists.
        if (hasRegionList && regionId != 0) {
            layout.findViewById<TextView>(ViewIds.region_title_tv).also {
                TPViewUtils.setVisibility(View.VISIBLE, it)
                TPViewUtils.setText(it, getString(if (detectionType == 4) StringRes.normal_setting_region_line_count else StringRes.normal_setting_region_count, regionId))
            }
        }
        layout.findViewById<SettingItemView>(ViewIds.detect_switch_item)?.setTwoLineWithSwitchStyle(checked)
            ?.updateBackgroundWithVerticalDivider()
            ?.updateSubTitleTv(getString(StringRes.normal_setting_region_setting_desc, SettingUtil.getAlarmTypeText(detectionType)))
            ?.setOnItemViewClickListener(object : SettingItemView.OnItemViewClickListener {
                override fun onItemViewClicked(view: SettingItemView?) {
                }
                override fun onItemSwitchClicked(view: SettingItemView?) {
                    // Passes the current state, and updateItemSwitch requests its opposite.
                    updateItemSwitch(regionId, selectedStates.get(regionId, false))
                }
            })
        layout.findViewById<RelativeLayout>(ViewIds.people_enhance_layout)?.also {
            // Each option row shows only while the main switch is on and the option is supported.
            it.setVisibility(if (checked && peopleSupported) View.VISIBLE else View.GONE)
            it.setOnClickListener { view -> togglePeopleEnhance(regionId) }
        }
        TPViewUtils.setVisibility(if (peopleChecked) View.VISIBLE else View.GONE, layout.findViewById<View>(ViewIds.people_enhance_check_iv))
        layout.findViewById<RelativeLayout>(ViewIds.vehicle_enhance_layout)?.also {
            it.setVisibility(if (checked && vehicleSupported) View.VISIBLE else View.GONE)
            it.setOnClickListener { view -> toggleVehicleEnhance(regionId) }
        }
        // In single mode the check mark reflects the detection-type flags, not the enhance array.
        TPViewUtils.setVisibility(if (if (useSingleDetectConfig) vehicleChecked else vehicleEnhanceChecked) View.VISIBLE else View.GONE,
            layout.findViewById<View>(ViewIds.vehicle_enhance_check_iv))
        layout.findViewById<RelativeLayout>(ViewIds.nonvehicle_enhance_layout)?.also {
            it.setVisibility(if (checked && nonvehicleSupported) View.VISIBLE else View.GONE)
            it.setOnClickListener { view -> toggleNonvehicleEnhance(regionId) }
        }
        TPViewUtils.setVisibility(if (if (useSingleDetectConfig) nonvehicleChecked else nonvehicleEnhanceChecked) View.VISIBLE else View.GONE,
            layout.findViewById<View>(ViewIds.nonvehicle_enhance_check_iv))
        TPViewUtils.setVisibility(if (checked) View.VISIBLE else View.GONE, layout.findViewById<View>(ViewIds.enhance_options_layout))
    }

    private fun updateMutexDetection(config: Boolean) {
        // A request goes out only if the device supports mutex detection and at least one region's
        // main switch is on.
        if (deviceForSetting.isSupportMutexDetection() && selectedStates.indexOfValue(true) != -1) {
            viewModel.requestMutexDetection(true, peopleSupported, vehicleSupported, config)
        }
    }

    private fun updateItemSwitch(regionId: Int, checked: Boolean) {
        if (useSingleDetectConfig) {
            viewModel.updateSingleDetectionEnhance(!checked)
        } else {
            // Turning the switch on asks for every supported option allowed by its mutex flag.
            // Example: checked false, peopleSupported true and peopleMutexEnabled false gives
            // people false. Turning it off sends all false. Region 0 is sent as null.
            viewModel.updateDetectionEnhance(!checked && peopleSupported && peopleMutexEnabled,
                !checked && vehicleSupported && vehicleMutexEnabled, !checked && nonvehicleSupported,
                detectionType, lineCrossingRegions.isEmpty(), regions.isEmpty(), if (regionId == 0) null else regionId)
        }
    }

    private fun togglePeopleEnhance(regionId: Int) {
        // Flips only people and resends the other two stored values unchanged. Mutex flags are not
        // re-applied here.
        viewModel.updateDetectionEnhance(!peopleEnhanceStates.get(regionId), vehicleEnhanceStates.get(regionId), nonvehicleEnhanceStates.get(regionId),
            detectionType, lineCrossingRegions.isEmpty(), regions.isEmpty(), if (regionId == 0) null else regionId)
    }

    private fun toggleVehicleEnhance(regionId: Int) {
        if (useSingleDetectConfig) {
            // In single mode the vehicle toggle changes the alarm types rather than an enhance
            // flag. The non-vehicle flag is passed through unchanged.
            viewModel.updateVehicleDetectionTypes(!vehicleChecked, nonvehicleChecked)
        } else {
            viewModel.updateDetectionEnhance(peopleEnhanceStates.get(regionId), !vehicleEnhanceStates.get(regionId), nonvehicleEnhanceStates.get(regionId),
                detectionType, lineCrossingRegions.isEmpty(), regions.isEmpty(), if (regionId == 0) null else regionId)
        }
    }

    private fun toggleNonvehicleEnhance(regionId: Int) {
        if (useSingleDetectConfig) {
            viewModel.updateVehicleDetectionTypes(vehicleChecked, !nonvehicleChecked)
        } else {
            viewModel.updateDetectionEnhance(peopleEnhanceStates.get(regionId), vehicleEnhanceStates.get(regionId), !nonvehicleEnhanceStates.get(regionId),
                detectionType, lineCrossingRegions.isEmpty(), regions.isEmpty(), if (regionId == 0) null else regionId)
        }
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): ScrollLayoutBinding {
        return ScrollLayoutBinding.inflate(inflater, container, false)
    }

    companion object
}
