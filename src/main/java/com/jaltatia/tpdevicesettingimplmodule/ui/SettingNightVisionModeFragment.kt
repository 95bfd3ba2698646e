/*
 * Shows a device's night-vision and lamp settings as rows of setting items and turns row clicks
 * into dialogs or sub-pages. initData picks the device and channel from the host activity, or from
 * a fallback, and asks LampSettingViewModel to refresh the lamp state. initView then builds the
 * title bar, an optional child light-compensation fragment and every row. startObserve subscribes
 * to the view model's LiveData and to the event flow of an activity-scoped export view model, and
 * each signal redraws only the rows it affects. Dialog choices write back through view-model
 * setters, and returning from any opened page reloads capability and redraws everything.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tplibcomm.bean.LampCapabilityBean
import com.jaltatia.tplibcomm.ui.dialog.SettingSelectDialog
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.dialog.showByManager
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.uifoundation.wheelpicker.TPMultiWheelDialog
import com.jaltatia.util.TPViewUtils
import ui.binding2.SettingsScrollBinding4
import app.res.ArrayRes
import app.res.ColorRes
import app.res.LampSettingHelper
import app.res.ResourceIds
import app.res.StringRes
import app.res.ViewIds
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import app.nightvision.event.LightCompensationCommand
import app.nightvision.event.LightCompensationUiEvent
import app.nightvision.event.SettingLightCompensationExportViewModel
import tracelog.MethodTrace
import app.devicehelper.AppUtils
import app.devicesetting.viewmodel.LampSettingViewModel
import app.dialog2.TimeWheelDialog
import java.util.Locale
import kotlin.math.max

/**
 * Rows come from SettingsScrollBinding4. refreshEmptyTips treats them as three groups: item13,
 * item6, item7, item10 and item1 under text3; item14, item4, item11 and item2 under text1; and
 * item15, item5, item12 and item3 under text2. Mode rows item8 and item9 and clear-licence rows
 * item16 to item18 sit outside these groups. The fragment is also the click listener of its own
 * rows and receives channel changes from DeviceSettingModifyActivity.
 */
class SettingNightVisionModeFragment : BaseDeviceDetailSettingVMFragment<LampSettingViewModel, SettingsScrollBinding4>(false), SettingItemView.OnItemViewClickListener, DeviceSettingModifyActivity.ChannelChangeListener {

    /**
     * Cache for the activity-scoped view model. getExportViewModel fills it on first use, and it
     * stays null while no activity is attached.
     */
    private var exportViewModel: SettingLightCompensationExportViewModel? = null

    override fun isSettingEnabled(): Boolean {
        return false
    }

    override fun initVB(
        layoutInflater: LayoutInflater,
        container: ViewGroup?
    ): SettingsScrollBinding4 {
        return inflateBinding(layoutInflater, container)
    }

    /**
     * Must run before initView, because it fills settingActivity, deviceForSetting and
     * deviceChannelId, which the rows and page launches read later. Without a
     * DeviceSettingModifyActivity host, the device comes from settingStateProvider and the channel
     * id becomes -1.
     */
    override fun initData() {
        MethodTrace.enter(102185)
        settingActivity = activity as? DeviceSettingModifyActivity
        (settingActivity)?.let {
            deviceForSetting = it.deviceForSetting
            deviceChannelId = it.listType
        } ?: run {
            deviceForSetting = settingStateProvider.getDeviceSettingForSelf()
            deviceChannelId = -1
        }
        // Starts loading the lamp state. Results arrive later through the LiveData observed in
        // startObserve, not in this call.
        viewModel.refreshLampState()
        MethodTrace.exit(102185)
    }

    /**
     * The modeSaved observer also calls this again, so each step here must survive being repeated:
     * the child fragment is removed before it is re-added, and row texts and visibilities are
     * simply overwritten.
     */
    override fun initView() {
        MethodTrace.enter(102186)

        if (currentDeviceForSetting.isMultiSensorStrictIPC()) {
            settingActivity?.initChannelTabs()
        }
        initTitleBar()
        refreshLightCompensationContainer()
        refreshViews()
        hideUnusedText()

        // The low-power hint is pushed here only for an online low-power camera.
        // refreshClearLicenceItems pushes it again every time it runs, whatever the device type.
        if (deviceForSetting.isLowPowerIPC() && deviceForSetting.isOnline) {
            settingActivity?.updateLowPowerHint(viewModel.isNightVisionClearLicence())
        }
        MethodTrace.exit(102186)
    }

    /**
     * Stores the selected id in deviceSettingCategory, not in deviceChannelId. Later page launches
     * and the schedule-mode checks therefore use the new value, and the view model is told which
     * lamp type to load.
     */
    override fun onChannelSelected(deviceChannelId: Int) {
        MethodTrace.enter(102221)
        this.deviceSettingCategory = deviceChannelId
        this.viewModel.setLampType(deviceChannelId)
        MethodTrace.exit(102221)
    }

    /**
     * Every LiveData observer here is bound to viewLifecycleOwner, so it stops when the view is
     * destroyed and is registered again for the next view.
     */
    override fun startObserve() {
        MethodTrace.enter(102187)
        super.startObserve()
        // A successful mode save can change which sections exist, so the whole initView runs again
        // instead of a single row refresh. A failed save changes nothing.
        viewModel.modeSaved.observe(viewLifecycleOwner) { success ->
            MethodTrace.enter(102222)
            if (success) {
                initView()
            }
            MethodTrace.exit(102222)
        }

        // Only a true value acts, by showing a dialog through the activity's fragment manager
        // under workNextTimeDialogTag. A false value is ignored.
        viewModel.onlineState.observe(viewLifecycleOwner) { online ->
            MethodTrace.enter(102223)
            if (online) {
                activity?.supportFragmentManager?.let { fragmentManager ->
                    AppUtils.showWorkNextTimeDialog(fragmentManager, workNextTimeDialogTag, true, null)
                }
            }
            MethodTrace.exit(102223)
        }
        viewModel.sceneSaved.observe(viewLifecycleOwner) {
            MethodTrace.enter(102224)
            refreshAllItems()
            MethodTrace.exit(102224)
        }
        // Only the schedule row item8 depends on the white-lamp save, so only that row is redrawn
        // on success.
        viewModel.whiteLampSaved.observe(viewLifecycleOwner) { success ->
            MethodTrace.enter(102225)
            if (success) {
                refreshModeItem()
            }
            MethodTrace.exit(102225)
        }
        // Each non-null field marks one section to redraw, and null fields leave their section
        // alone. For example, if only isNeedInitLampTimeItem is set, only item7 is redrawn.
        viewModel.needInitStatus.observe(viewLifecycleOwner) { needInitStatus ->
            MethodTrace.enter(102226)
            with(needInitStatus) {
                if (isNeedInitWtlLevelItem != null) refreshWtlLevelItems()
                if (isNeedInitLampStatusItem != null) refreshNightVisionItems()
                if (isNeedInitPreventInfraredOverexposureItem != null) refreshOverexposureItems()
                if (isNeedInitLampTimeItem != null) refreshWhiteLampItem()
            }
            MethodTrace.exit(102226)
        }
        // Collection runs only while the view lifecycle is at least STARTED. If no activity is
        // attached, getExportViewModel returns null and nothing is collected.
        viewLifecycleOwner.lifecycleScope.launch {
            getExportViewModel()?.uiEventsFlow?.flowWithLifecycle(viewLifecycleOwner.lifecycle)
                ?.collect { event ->
                    MethodTrace.enter(102173)
                    // ApplyEvent opens the night-vision page. ResetEvent redraws the lamp sections
                    // and then the group headers. CancelEvent redraws the content rows through
                    // refreshAllItems.
                    when (event) {
                        is LightCompensationUiEvent.ApplyEvent -> openNightVisionSettingPage()
                        is LightCompensationUiEvent.ResetEvent -> {
                            refreshNightVisionItems()
                            refreshWtlLevelItems()
                            refreshOverexposureItems()
                            refreshSceneItems()
                            refreshClearLicenceItems()
                            refreshEmptyTips()
                        }

                        is LightCompensationUiEvent.CancelEvent -> {
                            refreshAllItems()
                        }
                    }
                    MethodTrace.exit(102173)
                }
        }
        MethodTrace.exit(102187)
    }

    /**
     * The back arrow finishes the host activity, not just this fragment. When the host is not a
     * DeviceSettingModifyActivity, the click does nothing.
     */
    private fun initTitleBar() {
        MethodTrace.enter(102188)
        titleBar?.apply {
            updateCenterText(getString(StringRes.night_vision_mode_title))
            updateLeftImage(ResourceIds.title_bar_back) {
                MethodTrace.enter(102227)
                settingActivity?.finish()
                MethodTrace.exit(102227)
            }
        }
        MethodTrace.exit(102188)
    }

    private fun refreshLightCompensationContainer() {
        MethodTrace.enter(102189)
        // The container needs support for at least one of infrared, md or wtl night vision and
        // also isSupportAtLeastTwoNightVision. For example, infrared support with
        // isSupportAtLeastTwoNightVision false hides the container and skips adding the child.
        val hasLightCompensation = (currentLampCapability.isSupportInfNightVision
                || currentLampCapability.isSupportMdNightVision
                || currentLampCapability.isSupportWtlNightVision) &&
                currentLampCapability.isSupportAtLeastTwoNightVision

        TPViewUtils.setVisibility(
            if (hasLightCompensation) View.VISIBLE else View.GONE,
            binding?.text5,
            binding?.frameLayout
        )

        // Any existing child tagged light_compensation is removed first, so repeated initView
        // calls never stack two instances. replace uses the same tag, so
        // findLightCompensationFragment finds the new child. commit() is asynchronous, so the
        // change is not applied when this method returns.
        binding?.frameLayout?.let { container ->
            childFragmentManager.beginTransaction().apply {
                findLightCompensationFragment()?.let { remove(it) }
                if (hasLightCompensation) {
                    val fragment = SettingLightCompensationFragment.newInstance(
                        deviceForSetting.getDeviceID(), deviceSettingCategory, deviceChannelId
                    )
                    replace(container.id, fragment, "light_compensation")
                }
                commit()
            }
        }
        MethodTrace.exit(102189)
    }


    /**
     * Full redraw, used by initView and onActivityResult. refreshEmptyTips comes last because it
     * reads the row visibilities that the steps before it have just set.
     */
    private fun refreshViews() {
        MethodTrace.enter(102190)
        // 如果 ExportViewModel 存在则发送重新加载指令
        binding?.root?.post {
            MethodTrace.enter(102228)
            getExportViewModel()?.sendEventToLightCompensation(LightCompensationCommand.ReloadCommand)
            MethodTrace.exit(102228)
        }
        refreshSwitchModeItem()
        refreshModeItem()
        refreshNightVisionItems()
        refreshWhiteLampItem()
        refreshWtlLevelItems()
        refreshOverexposureItems()
        refreshSceneItems()
        refreshClearLicenceItems()
        refreshEmptyTips()
        MethodTrace.exit(102190)
    }

    /**
     * Redraws the content rows only. The mode rows item8 and item9 and the group headers are left
     * as they were.
     */
    private fun refreshAllItems() {
        MethodTrace.enter(102191)
        refreshSceneItems()
        refreshClearLicenceItems()
        refreshNightVisionItems()
        refreshWhiteLampItem()
        refreshWtlLevelItems()
        refreshOverexposureItems()
        MethodTrace.exit(102191)
    }

    private fun hideUnusedText() {
        MethodTrace.enter(102192)
        TPViewUtils.setVisibility(View.GONE, binding?.text4)
        MethodTrace.exit(102192)
    }

    private fun refreshSwitchModeItem() {
        MethodTrace.enter(102193)
        // The elvis-run pattern records the trace exit before returning when binding is null, so
        // every enter has a matching exit. The same pattern is used in the other refresh methods.
        with(binding ?: run {
            MethodTrace.exit(102193); return
        }) {
            item9.setSingleLineWithRightTextStyle(viewModel.getSwitchModeName()).setOnItemViewClickListener(this@SettingNightVisionModeFragment)
            // The switch-mode row and its heading text6 are hidden together for NVR or battery
            // devices.
            TPViewUtils.setVisibility(if (viewModel.isNvrOrBattery()) View.GONE else View.VISIBLE, item9, text6)
        }
        MethodTrace.exit(102193)
    }

    private fun refreshModeItem() {
        MethodTrace.enter(102194)
        val mSettingBinding = binding
        val item = mSettingBinding?.item8
        if (item != null) {
            item.setSingleLineWithRightTextStyle(viewModel.getScheduleRangeText())
                .setOnItemViewClickListener(this)
            // The schedule row is visible only when the lamp switchMode is exactly 1 and the
            // device is neither NVR nor battery.
            item.visibility = if (viewModel.getLampInfo().switchMode == 1 && !viewModel.isNvrOrBattery())
                View.VISIBLE else View.GONE
        }
        MethodTrace.exit(102194)
    }

    private fun refreshNightVisionItems() {
        MethodTrace.enter(102195)
        with(binding ?: run {
            MethodTrace.exit(102195); return
        }) {
            // NVR or battery hides all three status rows. Otherwise item6 shows when the common
            // switch mode is online. item4 and item5 show only when it is not online and the
            // device supports day-night subdivision, so the common row and the split rows never
            // appear together.
            if (viewModel.isNvrOrBattery()) {
                TPViewUtils.setVisibility(View.GONE, item6, item4, item5)
            } else {
                // With switchMode 2, the split rows can still be visible but are not clickable and
                // lose their arrow.
                val lampActive = viewModel.getLampInfo().switchMode != 2
                item6.apply {
                    setSingleLineWithRightTextStyle(getSwitchModeLabel(viewModel.getLampTypeValue(0)))
                    setOnItemViewClickListener(this@SettingNightVisionModeFragment)
                    visibility = if (viewModel.isCommonSwitchModeOnline()) View.VISIBLE else View.GONE
                }
                item4.apply {
                    setSingleLineWithRightTextStyle(getSwitchModeLabel(viewModel.getLampTypeValue(1)))
                    setOnItemViewClickListener(this@SettingNightVisionModeFragment)
                    visibility =
                        if (!viewModel.isCommonSwitchModeOnline() && currentDeviceForSetting.isSupportDayNightSubDivision()) View.VISIBLE else View.GONE
                    isClickable = lampActive
                    setRightNextIvVisible(lampActive)
                }
                item5.apply {
                    setSingleLineWithRightTextStyle(getSwitchModeLabel(viewModel.getLampTypeValue(2)))
                    setOnItemViewClickListener(this@SettingNightVisionModeFragment)
                    visibility =
                        if (!viewModel.isCommonSwitchModeOnline() && currentDeviceForSetting.isSupportDayNightSubDivision()) View.VISIBLE else View.GONE
                    isClickable = lampActive
                    setRightNextIvVisible(lampActive)
                }
            }
        }
        MethodTrace.exit(102195)
    }

    private fun refreshWhiteLampItem() {
        MethodTrace.enter(102196)
        val mSettingBinding = binding
        val item = mSettingBinding?.item7
        if (item != null) {
            item.setSingleLineWithRightTextStyle(viewModel.getCloudScheduleRangeText())
                .setOnItemViewClickListener(this)
            // item7 shows the cloud schedule range and is visible only while the common-mode lamp
            // type is editable.
            item.visibility = if (viewModel.isCommonModeLampTypeEditable())
                View.VISIBLE else View.GONE
        }
        MethodTrace.exit(102196)
    }

    private fun refreshWtlLevelItems() {
        MethodTrace.enter(102198)
        with(binding ?: run {
            MethodTrace.exit(102198); return
        }) {
            // item1, item2 and item3 correspond to lamp types 0, 1 and 2. onItemViewClicked passes
            // the same numbers to openLampTypePage.
            setupWtlLevelItem(item1, 0)
            setupWtlLevelItem(item2, 1)
            setupWtlLevelItem(item3, 2)
        }
        MethodTrace.exit(102198)
    }

    private fun setupWtlLevelItem(itemView: SettingItemView, lampType: Int) {
        MethodTrace.enter(102199)
        // Shows an intensity name when smart white lamp is supported and smartWtl is not 2.
        // Otherwise it shows the numeric level from LampSettingHelper for this device, category,
        // channel and lamp type. Example: smartWtl 1 with smart support gives the soft label,
        // while smartWtl 2 gives the number.
        val wtlMode = viewModel.getLampInfo().getLampInfo(lampType).smartWtl
        val displayText =
            if (currentLampCapability.isSupportSmartWhiteLamp && wtlMode != 2)
                getIntensityText(wtlMode) else
                LampSettingHelper.getBrightnessLevel(
                    currentDeviceForSetting.cloudDeviceID, deviceSettingCategory, deviceChannelId, lampType
                ).toString()
        itemView.setOnItemViewClickListener(this)
            .setSingleLineWithRightTextStyle(displayText)
            .setVisibility(if (viewModel.isWhiteLampAdjustable(lampType)) View.VISIBLE else View.GONE)
        MethodTrace.exit(102199)
    }

    private fun refreshOverexposureItems() {
        MethodTrace.enter(102200)
        with(binding ?: run {
            MethodTrace.exit(102200); return
        }) {
            // item10 uses lamp type 0 with index 0. item11 and item12 share lamp type 1 and differ
            // only by index, 1 or 2.
            setupOverexposureItem(item10, 0, 0)
            setupOverexposureItem(item11, 1, 1)
            setupOverexposureItem(item12, 1, 2)
        }
        MethodTrace.exit(102200)
    }

    private fun setupOverexposureItem(itemView: SettingItemView, lampType: Int, lampIndex: Int) {
        MethodTrace.enter(102201)
        // The text depends only on lampIndex, while visibility is checked against both lampType
        // and lampIndex.
        itemView.setSingleLineWithRightTextStyle(viewModel.getOverexposureText(lampIndex))
            .setOnItemViewClickListener(this)
            .setVisibility(if (viewModel.isIrExposureAdjustable(lampType, lampIndex)) View.VISIBLE else View.GONE)
        MethodTrace.exit(102201)
    }

    private fun refreshSceneItems() {
        MethodTrace.enter(102202)
        with(binding ?: run {
            MethodTrace.exit(102202); return
        }) {
            // The two split rows use lamp types 1 and 2 in schedule switch mode and 3 and 4
            // otherwise. onItemViewClicked and refreshClearLicenceItems use the same mapping, so
            // all three must change together.
            val isScheduleMode = LampSettingHelper.isScheduleSwitchMode(deviceSettingCategory)
            setupSceneItem(item13, 0)
            setupSceneItem(item14, if (isScheduleMode) 1 else 3)
            setupSceneItem(item15, if (isScheduleMode) 2 else 4)
        }
        MethodTrace.exit(102202)
    }

    private fun setupSceneItem(itemView: SettingItemView, lampType: Int) {
        MethodTrace.enter(102203)
        val sceneCount = viewModel.getSupportedScenes(lampType).size
        // With zero or one supported scene, the row can still be visible if editable, but it is
        // not clickable and gets 0 instead of the arrow icon. Two or more scenes let a click open
        // showImageSceneDialog.
        val isClickable = sceneCount > 1
        itemView.setSingleLineWithRightTextStyle(viewModel.getImageSceneText(lampType))
            .setOnItemViewClickListener(this)
            .setVisibility(if (viewModel.isSceneParamsEditable(lampType)) View.VISIBLE else View.GONE)
        itemView.isClickable = isClickable
        itemView.updateRightNextIv(if (isClickable) ResourceIds.setting_item_next else 0)
        MethodTrace.exit(102203)
    }

    private fun refreshClearLicenceItems() {
        MethodTrace.enter(102204)
        with(binding ?: run {
            MethodTrace.exit(102204); return
        }) {
            val isScheduleMode = LampSettingHelper.isScheduleSwitchMode(deviceSettingCategory)
            setupClearLicenceItem(item16, 0)
            setupClearLicenceItem(item17, if (isScheduleMode) 1 else 3)
            setupClearLicenceItem(item18, if (isScheduleMode) 2 else 4)

            // Runs on every clear-licence refresh, so the host's low-power hint always follows the
            // view model's current clear-licence state.
            settingActivity?.updateLowPowerHint(viewModel.isNightVisionClearLicence())
        }
        MethodTrace.exit(102204)
    }

    private fun setupClearLicenceItem(itemView: SettingItemView, lampType: Int) {
        MethodTrace.enter(102205)
        itemView.setSingleLineWithRightTextStyle(viewModel.getClearLicenceSwitchText(lampType))
            .setOnItemViewClickListener(this)
            .setVisibility(if (viewModel.isClearLicenceAvailable(lampType)) View.VISIBLE else View.GONE)
        // Clickable unless only the on switch type is supported. On true with Auto false makes the
        // row read-only, while On false or Auto true make it clickable. The arrow reads
        // isClickable, so this assignment must stay before updateRightNextIv.
        itemView.isClickable = !currentLampCapability.isSupportClearLicenceModeSwitchTypeOn ||
                currentLampCapability.isSupportClearLicenceModeSwitchTypeAuto
        itemView.updateRightNextIv(if (itemView.isClickable) ResourceIds.setting_item_next else 0)
        MethodTrace.exit(102205)
    }

    private fun refreshEmptyTips() {
        MethodTrace.enter(102206)
        with(binding ?: run {
            MethodTrace.exit(102206); return
        }) {
            // NVR or battery devices get the limited header text.
            TPViewUtils.setText(
                text3,
                getString(if (viewModel.isNvrOrBattery()) StringRes.lamp_section_title_limited else StringRes.lamp_section_title)
            )

            // Each group's header and layout are hidden only when none of the group's rows is
            // visible. item8, item9 and the clear-licence rows are not counted in any group.
            val emptyLampTitle = item13.visibility != View.VISIBLE && item6.visibility != View.VISIBLE &&
                    item7.visibility != View.VISIBLE && item10.visibility != View.VISIBLE &&
                    item1.visibility != View.VISIBLE

            TPViewUtils.setVisibility(
                if (emptyLampTitle) View.GONE else View.VISIBLE, text3, layout2
            )

            val emptyLightTitle = item14.visibility != View.VISIBLE && item4.visibility != View.VISIBLE &&
                    item11.visibility != View.VISIBLE &&
                    item2.visibility != View.VISIBLE
            TPViewUtils.setVisibility(
                if (emptyLightTitle) View.GONE else View.VISIBLE, text1, layout1
            )

            val emptyDarkTitle = item15.visibility != View.VISIBLE && item5.visibility != View.VISIBLE &&
                    item12.visibility != View.VISIBLE &&
                    item3.visibility != View.VISIBLE
            TPViewUtils.setVisibility(
                if (emptyDarkTitle) View.GONE else View.VISIBLE, text2, layout3
            )
        }
        MethodTrace.exit(102206)
    }

    /**
     * Read through the view model on every access, unlike deviceForSetting, which initData
     * assigns.
     */
    private val currentDeviceForSetting: DeviceForSetting
        get() = viewModel.getDeviceForSetting()

    private val currentLampCapability: LampCapabilityBean
        get() = viewModel.getLampCapability()

    override fun createViewModel(): LampSettingViewModel {
        MethodTrace.enter(102232)
        val viewModel = createLampSettingViewModel()
        MethodTrace.exit(102232)
        return viewModel
    }

    fun createLampSettingViewModel(): LampSettingViewModel {
        MethodTrace.enter(102183)
        // ViewModelProvider(this) scopes the view model to this fragment, so it survives
        // configuration changes of this fragment but is not shared with the export view model's
        // activity scope.
        val viewModel = ViewModelProvider(this).get(LampSettingViewModel::class.java)
        MethodTrace.exit(102183)
        return viewModel
    }

    private fun findLightCompensationFragment(): Fragment? {
        MethodTrace.enter(102181)
        val fragment = childFragmentManager.findFragmentByTag("light_compensation")
        MethodTrace.exit(102181)
        return fragment
    }

    private fun getExportViewModel(): SettingLightCompensationExportViewModel? {
        MethodTrace.enter(102178)
        // Activity scope means any fragment of the same activity that asks for this class gets the
        // same instance. A null activity leaves the cache empty, and the next call tries again.
        if (exportViewModel == null) {
            exportViewModel = activity?.let {
                ViewModelProvider(it).get(SettingLightCompensationExportViewModel::class.java)
            }
        }
        MethodTrace.exit(102178)
        return exportViewModel
    }

    fun inflateBinding(layoutInflater: LayoutInflater, container: ViewGroup?): SettingsScrollBinding4 {
        MethodTrace.enter(102182)
        // attachToParent is false, so the caller decides where the root view is attached.
        val inflate = SettingsScrollBinding4.inflate(layoutInflater, container, false)
        MethodTrace.exit(102182)
        return inflate
    }

    private fun getIntensityText(intensityLevel: Int): String {
        MethodTrace.enter(102207)
        // 1 maps to the soft label and 2 to the manual label. Every other value, including 0 and
        // negatives, maps to the smart standard label.
        val text = when (intensityLevel) {
            1 -> {
                getString(StringRes.light_intensity_smart_soft)
            }

            2 -> {
                getString(StringRes.light_intensity_manual)
            }

            else -> {
                getString(StringRes.intensity_smart_standard)
            }
        }
        MethodTrace.exit(102207)
        return text
    }

    private fun getLampStatusList(lampType: Int): List<String> {
        MethodTrace.enter(102208)
        // Lamp types 1 and 2 use the night status list. Types 0, 3, 4 and any other value use the
        // lamp status list.
        val list = if (lampType == 1 || lampType == 2) {
            resources.getStringArray(ArrayRes.night_status_string_list).toList()
        } else {
            resources.getStringArray(ArrayRes.lamp_status_string_list).toList()
        }
        MethodTrace.exit(102208)
        return list
    }

    private fun findLampStatusIndex(lampType: Int): Int {
        MethodTrace.enter(102209)
        val lampStatusList = getLampStatusList(lampType)
        val targetText = getSwitchModeLabel(viewModel.getLampTypeValue(lampType))
        // Returns the first entry whose text contains the current label, or -1 when no entry
        // matches. The result is passed to the dialog as the preselected index without clamping.
        for ((index, status) in lampStatusList.withIndex()) {
            if (status.contains(targetText)) {
                MethodTrace.exit(102209)
                return index
            }
        }
        MethodTrace.exit(102209)
        return -1
    }

    private fun getSwitchModeLabel(lampSwitchMode: Int): String {
        MethodTrace.enter(102197)
        // The label depends on both the overall switchMode and the per-lamp value. With switchMode
        // 0 or 1, values 0 to 3 give default, open, close and smart. switchMode 2 gives default
        // whatever the value. Any other switchMode, or an unknown value, gives an empty label.
        // Example: switchMode 1 with value 3 gives smart.
        val label = when (viewModel.getLampInfo().switchMode) {
            0, 1 -> {
                when (lampSwitchMode) {
                    0 -> {
                        getString(StringRes.lamp_status_default)
                    }

                    1 -> {
                        getString(StringRes.lamp_status_open)
                    }

                    2 -> {
                        getString(StringRes.lamp_status_close)
                    }

                    3 -> {
                        getString(StringRes.lamp_status_smart)
                    }

                    else -> ""
                }
            }

            2 -> {
                getString(StringRes.lamp_status_default)
            }

            else -> ""
        }
        MethodTrace.exit(102197)
        return label
    }

    private fun showImageSceneDialog(lampType: Int) {
        MethodTrace.enter(102218)
        (activity)?.let {
            val sceneList = viewModel.getSceneNameList(lampType)
            val selectedIndex =
                sceneList.indexOfFirst { it.contains(viewModel.getImageSceneText(lampType)) }

            // max clamps an unmatched index of -1 to 0, so the first scene is preselected when the
            // current scene text is not in the list.
            val dialog = SettingSelectDialog.newInstance("", sceneList, max(selectedIndex, 0))
                .setSelectListener(object : SettingSelectDialog.SelectListener {
                    override fun onItemSelected(dialog: SettingSelectDialog, data: String) {
                        MethodTrace.enter(102170)
                        dialog.dismiss()
                        // The chosen display label is compared with each localized scene string
                        // and turned into a fixed scene key, for example the portrait label into
                        // "portrait". A label with no match writes nothing.
                        when (data) {
                            getString(StringRes.image_scene_normal) -> viewModel.setImageScene(
                                lampType,
                                "normal"
                            )

                            getString(StringRes.image_scene_back_light) -> viewModel.setImageScene(
                                lampType,
                                "back_light"
                            )

                            getString(StringRes.image_scene_portrait) -> viewModel.setImageScene(
                                lampType,
                                "portrait"
                            )

                            getString(StringRes.image_scene_clear_licence) -> viewModel.setImageScene(
                                lampType,
                                "clear_licence"
                            )

                            getString(StringRes.image_scene_square) -> viewModel.setImageScene(
                                lampType,
                                "square"
                            )

                            getString(StringRes.image_scene_vivid) -> viewModel.setImageScene(
                                lampType,
                                "vivid"
                            )

                            getString(StringRes.image_scene_smart) -> viewModel.setImageScene(
                                lampType,
                                "smart"
                            )
                        }
                        MethodTrace.exit(102170)
                    }
                })
            dialog.showByManager(it, it.supportFragmentManager, imageSceneDialogTag, false)
        }
        MethodTrace.exit(102218)
    }

    /**
     * Switch toggles are ignored; only row clicks are handled below.
     */
    override fun onItemSwitchClicked(itemView: SettingItemView?) {
    }

    override fun onItemViewClicked(itemView: SettingItemView?) {
        MethodTrace.enter(102219)
        // Dispatches by view id. WTL-level and overexposure rows open pages with lamp type 0, 1 or
        // 2. Status rows open the choose dialog. The white-lamp row edits the cloud schedule as
        // type 1, and the schedule row edits the schedule as type 0. Ids not listed are ignored.
        when (itemView?.id) {
            ViewIds.setting_wtl_level_item -> openLampTypePage(19, 0)
            ViewIds.setting_wtl_level_day_item -> openLampTypePage(19, 1)
            ViewIds.setting_wtl_level_night_item -> openLampTypePage(19, 2)
            ViewIds.switch_mode_item -> openModifyPage(1801)
            ViewIds.lamp_status_item -> showLampStatusChooseDialog(0)
            ViewIds.white_lamp_item -> showTimeRangeDialog(
                viewModel.getCloudScheduleStartTime(), viewModel.getCloudScheduleEndTime(), 1
            )

            ViewIds.schedule_time_item -> showTimeRangeDialog(
                viewModel.getScheduleStartTime(), viewModel.getScheduleEndTime(), 0
            )

            ViewIds.lamp_status_day_item -> showLampStatusChooseDialog(1)
            ViewIds.lamp_status_night_item -> showLampStatusChooseDialog(2)
            ViewIds.setting_prevent_infrared_overexposure_item -> openLampTypePage(1802, 0)
            ViewIds.setting_prevent_infrared_overexposure_day_item -> openLampTypePage(1802, 1)
            ViewIds.setting_prevent_infrared_overexposure_night_item -> openLampTypePage(1802, 2)
            ViewIds.setting_scene_item -> showImageSceneDialog(0)
            ViewIds.setting_scene_day_item -> showImageSceneDialog(if (LampSettingHelper.isScheduleSwitchMode(deviceSettingCategory)) 1 else 3)
            ViewIds.setting_scene_night_item -> showImageSceneDialog(if (LampSettingHelper.isScheduleSwitchMode(deviceSettingCategory)) 2 else 4)
            ViewIds.setting_clear_licence_mode_item -> openClearLicenceMode(0)
            ViewIds.setting_clear_licence_mode_day_item -> openClearLicenceMode(if (LampSettingHelper.isScheduleSwitchMode(deviceSettingCategory)) 1 else 3)
            ViewIds.setting_clear_licence_mode_night_item -> openClearLicenceMode(if (LampSettingHelper.isScheduleSwitchMode(deviceSettingCategory)) 2 else 4)
        }
        MethodTrace.exit(102219)
    }

    private fun showLampStatusChooseDialog(lampType: Int) {
        MethodTrace.enter(102211)
        (activity)?.let {
            it.supportFragmentManager?.let { fragmentManager ->
                val selectDialog = SettingSelectDialog.newInstance(
                    "", ArrayList<String>(getLampStatusList(lampType)), findLampStatusIndex(lampType)
                )
                selectDialog.setSelectListener(object : SettingSelectDialog.SelectListener {
                    override fun onItemSelected(dialog: SettingSelectDialog, data: String) {
                        MethodTrace.enter(102171)
                        dialog.dismiss()
                        // Close maps to level 2, smart to 3 and open to 1. Any other label,
                        // including default, maps to 0. Close on lamp type 1 is saved at once,
                        // while other lamp types first show a confirmation.
                        when (data) {
                            getString(StringRes.lamp_status_close) -> if (lampType == 1) {
                                viewModel.setWtlLevel(2, lampType)
                            } else {
                                showCloseLampStatusHintDialog(lampType)
                            }

                            getString(StringRes.lamp_status_smart) -> viewModel.setWtlLevel(3, lampType)
                            getString(StringRes.lamp_status_open) -> viewModel.setWtlLevel(1, lampType)
                            else -> viewModel.setWtlLevel(0, lampType)
                        }
                        MethodTrace.exit(102171)
                    }
                })
                selectDialog.show(fragmentManager, lampStatusChooseDialogTag)
            }
        }
        MethodTrace.exit(102211)
    }

    private fun showCloseLampStatusHintDialog(lampType: Int) {
        MethodTrace.enter(102212)
        (activity)?.let {
            it.supportFragmentManager?.let { fragment ->
                val tipsDialog = TipsDialog.newInstance(
                    getString(StringRes.close_lamp_status_hint), "", false, false
                ).addButton(1, getString(StringRes.cancel), ColorRes.dialog_cancel_text)
                    .addButton(2, getString(StringRes.close_lamp_confirm), ColorRes.dialog_confirm_text)
                tipsDialog.setOnClickListener { btnType, dialog ->
                    MethodTrace.enter(102229)
                    // Only button type 2, the confirm button, saves level 2. Cancel and any other
                    // button just dismiss the dialog.
                    if (btnType == 2) {
                        viewModel.setWtlLevel(2, lampType)
                    }
                    dialog.dismiss()
                    MethodTrace.exit(102229)
                }
                tipsDialog.show(
                    fragment,
                    closeLampStatusHintDialogTag
                )
            }
        }
        MethodTrace.exit(102212)
    }

    /**
     * startTime and endTime seed the start and end slots after build. type is passed through
     * unchanged to setLampSchedule and also selects the dialog options below.
     */
    private fun showTimeRangeDialog(startTime: Int, endTime: Int, type: Int) {
        MethodTrace.enter(102210)
        val activity = settingActivity ?: run {
            MethodTrace.exit(102210)
            return
        }

        val timeWheelDialog = TimeWheelDialog.Builder(activity).apply {
            add(
                TPMultiWheelDialog.HOUR_LABELS_24, SettingUtil.toHours(viewModel.getCloudScheduleStartTime().toLong()), true, true
            )
            add(
                TPMultiWheelDialog.MINUTE_LABELS, SettingUtil.getMinutePart(viewModel.getCloudScheduleStartTime().toLong()), true, true
            )
            add(TPMultiWheelDialog.SECOND_LABELS, 0, false, false)
            setShowSelectedTimeLayout(true)
            // Type 0 turns on the dialog's dismiss check on confirm, and type 1 turns on its
            // next-day handling.
            shouldJudgeDismissWhenConfirm(type == 0)
            setJudgeNextDay(type == 1)
            setEndTimeZeroAutoTransformTwentyFour(false)
            setOnConfirmClickListener(object : TPMultiWheelDialog.OnTitleClickListener {
                override fun onCancelClicked() {}
                override fun onConfirmClicked(vararg timeValues: String) {
                    MethodTrace.enter(102172)
                    // 依次为开始时、开始分、结束时、结束分
                    if (timeValues.size == 4) {
                        // Converts the chosen hours and minutes to seconds since midnight, so
                        // 08:30 becomes 8*3600 + 30*60 = 30600. Type 1 saves any pair, even an end
                        // before the start such as 22:00 to 06:00 (79200, 21600). Type 0 saves
                        // only when the start is strictly earlier, so that pair and equal times
                        // are dropped without any message.
                        val selectedStart = (timeValues[0].toInt() * 3600) + (timeValues[1].toInt() * 60)
                        val selectedEnd = (timeValues[2].toInt() * 3600) + (timeValues[3].toInt() * 60)
                        if (type == 1 || selectedStart < selectedEnd) {
                            viewModel.setLampSchedule(
                                selectedStart,
                                selectedEnd,
                                type
                            )
                        }
                    }
                    MethodTrace.exit(102172)
                }
            })
        }.build().apply {
            // Formats the hour and minute parts that SettingUtil derives from each time as two
            // digits, so 8 becomes "08". Slot 1 receives the start and slot 2 the end.
            val startHour = String.format(Locale.getDefault(), "%02d", SettingUtil.toHours(startTime.toLong()))
            val startMinute = String.format(Locale.getDefault(), "%02d", SettingUtil.getMinutePart(startTime.toLong()))
            updateTimeValue(1, startHour, startMinute)

            val endHour = String.format(Locale.getDefault(), "%02d", SettingUtil.toHours(endTime.toLong()))
            val endMinute = String.format(Locale.getDefault(), "%02d", SettingUtil.getMinutePart(endTime.toLong()))
            updateTimeValue(2, endHour, endMinute)
        }
        timeWheelDialog.showFromBottom()
        MethodTrace.exit(102210)
    }


    private fun openLampTypePage(requestCode: Int, lampType: Int) {
        MethodTrace.enter(102216)
        // Without a DeviceSettingModifyActivity host nothing opens. The lamp type travels in the
        // bundle under setting_night_vision_mode_lamp_type.
        settingActivity?.let {
            openModifyPage(requestCode, Bundle().also {
                it.putInt("setting_night_vision_mode_lamp_type", lampType)
            })
        }
        MethodTrace.exit(102216)
    }

    private fun openNightVisionSettingPage() {
        MethodTrace.enter(102217)
        // deviceSettingCategory is sent as extra_channel_id and deviceChannelId as
        // extra_list_type, the same pairing that openClearLicenceMode uses.
        openModifyPage(1803, Bundle().also {
            it.putLong(
                "extra_device_id",
                currentDeviceForSetting.getDeviceID()
            )
            it.putInt(
                "extra_channel_id",
                deviceSettingCategory
            )
            it.putInt("extra_list_type", deviceChannelId)
        })

        MethodTrace.exit(102217)
    }

    private fun openModifyPage(requestCode: Int, bundle: Bundle? = null) {
        MethodTrace.enter(102214)
        // Each launch passes this fragment together with the device id, deviceSettingCategory and
        // deviceChannelId. The bundle is optional.
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
            activity,
            this,
            currentDeviceForSetting.getDeviceID(),
            deviceSettingCategory,
            deviceChannelId,
            requestCode,
            bundle
        )
        MethodTrace.exit(102214)
    }

    /**
     * Opens the clear-licence-mode bridge route and returns early without a
     * DeviceSettingModifyActivity host. It passes devID under extra_device_mac and the lamp
     * category as bridge_lamp_type, using the 1 and 2 or 3 and 4 mapping chosen by the caller.
     */
    private fun openClearLicenceMode(lampCategory: Int) {
        MethodTrace.enter(102220)
        val activity = settingActivity ?: run {
            MethodTrace.exit(102220)
            return
        }

        val bundle = Bundle()
        bundle.putString("extra_device_mac", deviceForSetting.devID)
        bundle.putInt("extra_channel_id", deviceSettingCategory)
        bundle.putInt("extra_list_type", deviceChannelId)
        bundle.putInt("bridge_lamp_type", lampCategory)
        AppUtils.openBridgeCommon("clear-licence-mode", activity, 4205, bundle)
        MethodTrace.exit(102220)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(102184)
        super.onActivityResult(requestCode, resultCode, data)
        // Runs on every return, whatever the request or result code. Capability is reloaded before
        // the redraw so that rows gated by capability reflect changes made on the page that was
        // opened.
        viewModel.reloadCapability()
        refreshViews()
        MethodTrace.exit(102184)
    }

    companion object {
        /**
         * Each dialog tag is prefixed with the class simple name, so every dialog shown here is
         * registered under its own name in the fragment manager.
         */
        val TAG: String = SettingNightVisionModeFragment::class.java.simpleName
        val workNextTimeDialogTag = "${TAG}_work_next_time_dialog"
        val lampStatusChooseDialogTag = "${TAG}_show_lamp_status_choose_dialog"
        val closeLampStatusHintDialogTag = "${TAG}_show_close_lamp_status_hint_dialog"
        val imageSceneDialogTag = "${TAG}_show_image_scene_dialog"
    }
}
