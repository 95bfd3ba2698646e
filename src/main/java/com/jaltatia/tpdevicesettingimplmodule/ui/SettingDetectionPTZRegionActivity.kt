/*
 * Runs a screen for drawing detection regions, either areas or crossing lines depending on the
 * view model's isLineCrossingMode, while the camera is steered by a joystick and buttons. initData
 * builds a horizontal number list whose picks go to the view model's setZoomLevel, then locks the
 * PTZ; the title-bar left button, finishWithRefresh and portrait back presses unlock it again. The
 * regionResult observer first writes the region being edited into the view model's list, then
 * either saves all rules or switches the selection to another id. Most getter overrides only hand
 * base-class view slots the matching binding views, and every method brackets its body with
 * MethodTrace.begin and end calls using the same number.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.devicesetting.viewmodel.RegionListViewModel
import app.res.ColorRes
import app.res.ids4.LayoutRes
import app.res.StringRes
import app.res.ViewIds
import app.devicehelper.AppRecoveryUtils
import app.track2.TrackProxy
import com.jaltatia.tpdevicesettingimplmodule.bean.LineCrossingDetectRegionInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.RegionInfo
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.ui.view.flexibleview.FlexibleBaseView
import com.jaltatia.uifoundation.button.TouchButton
import com.jaltatia.uifoundation.view.JoyStick
import com.jaltatia.uifoundation.view.TitleBar
import com.jaltatia.util.TPViewUtils
import devicesetting.adapter.SelectableNumberAdapter
import ui.binding2.MainPanelBinding
import tracelog.MethodTrace

/**
 * Implements OnNumberSelectedListener so that taps in the number list reach onNumberSelected
 * through the adapter built in initData.
 */
class SettingDetectionPTZRegionActivity : BaseMotorRegionActivity<RegionListViewModel, MainPanelBinding>(),
    SelectableNumberAdapter.OnNumberSelectedListener {

    /**
     * Created and filled in initData, then attached to the list in initViews; it stays null until
     * initData has run, so each later use goes through a safe call.
     */
    private var adapter: SelectableNumberAdapter? = null
    /**
     * Only looked up in portrait by prepareViews; in landscape it stays null and setupTitleBar
     * does nothing.
     */
    private var titleBar: TitleBar? = null
    /**
     * Set only in portrait by prepareViews, which leaves initViews nothing to configure in
     * landscape.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Holds the result of AppRecoveryUtils.recoverAndFinish from onCreate and is passed to
     * restoreActivity in onDestroy.
     */
    private var recovered = false

    /**
     * Both factories delegate to the helper methods near the end of the class, inflateBinding and
     * obtainViewModel.
     */
    override fun createBinding(): MainPanelBinding {
        MethodTrace.begin(99966)
        val result = inflateBinding()
        MethodTrace.end(99966)
        return result
    }

    override fun createViewModel(): RegionListViewModel {
        MethodTrace.begin(99965)
        val result = obtainViewModel()
        MethodTrace.end(99965)
        return result
    }

    /**
     * super runs first so the view model is ready before it is cast. The adapter gets the
     * line-crossing flag and the current region states, with this activity as its listener.
     * lockPtz comes last and has matching unlockPtz calls in onClick, onBackPressed and
     * finishWithRefresh.
     */
    override fun initData(bundle: Bundle?) {
        MethodTrace.begin(99943)
        super.initData(bundle)
        val vm = viewModel as RegionListViewModel
        val newAdapter = SelectableNumberAdapter(
            this,
            LayoutRes.regionNumberItem,
            vm.isLineCrossingMode()
        )
        adapter = newAdapter
        newAdapter.setOnNumberSelectedListener(this)
        newAdapter.setData(vm.getRegionStates())
        vm.lockPtz()
        MethodTrace.end(99943)
    }

    /**
     * Does nothing when prepareViews has not found a recycler view. Otherwise it attaches the
     * adapter, a horizontal non-reversed layout manager and the item decoration.
     */
    override fun initViews(bundle: Bundle?) {
        MethodTrace.begin(99944)
        super.initViews(bundle)
        recyclerView?.apply {
            // The outer qualifier is needed because inside apply a bare adapter would mean the
            // RecyclerView's own adapter property.
            this@SettingDetectionPTZRegionActivity.adapter?.let { adapter = it }
            layoutManager = LinearLayoutManager(
                this@SettingDetectionPTZRegionActivity,
                RecyclerView.HORIZONTAL,
                false
            )
            addItemDecoration(createItemDecoration())
        }
        MethodTrace.end(99944)
    }

    /**
     * regionResult delivers a pair of (success, id). A false first value is ignored, an id of -1
     * asks for saving, and any other id becomes the new selection.
     */
    override fun observeViewModel() {
        MethodTrace.begin(99945)
        super.observeViewModel()
        (viewModel as RegionListViewModel).regionResult.observe(this) { pair ->
            MethodTrace.begin(99964)
            if (pair.first) {
                // Runs before both branches, so the edits to the region selected so far reach the
                // list before it is saved or before the selection moves away. For example, with
                // selectedId 2 and a result of (true, 3), area 2 is written back first and region
                // 3 is selected afterwards.
                updateLayoutForOrientation()
                val vm = viewModel as RegionListViewModel
                if (pair.second == -1) {
                    if (vm.isLineCrossingMode()) {
                        vm.saveLineCrossingRules()
                    } else {
                        vm.saveRegionRules()
                    }
                } else {
                    if (vm.isLineCrossingMode()) {
                        // Cleared after its data was written back; while it is null,
                        // updateLayoutForOrientation writes nothing.
                        currentLine = null
                    } else {
                        currentArea = null
                    }
                    adapter?.setSelectedValue(pair.second)
                    // Set before updateDisplayRegionInfoList(true) because
                    // updateLayoutForOrientation, removeRegionInfo and removeLineInfo all match
                    // list entries by selectedId.
                    vm.selectedId = pair.second
                    vm.updateDisplayRegionInfoList(true)
                }
            }
            MethodTrace.end(99964)
        }
        MethodTrace.end(99945)
    }

    /**
     * Only the first area's enhancement flags are used, and an empty list turns all three off.
     */
    override fun onAreasUpdated(areaInfoList: List<RegionInfo>) {
        MethodTrace.begin(99962)
        if (areaInfoList.isEmpty()) {
            isPeopleEnhanceEnabled = false
            isVehicleEnhanceEnabled = false
            isNonVehicleEnhanceEnabled = false
        } else {
            val first = areaInfoList.first()
            isPeopleEnhanceEnabled = first.peopleEnhanceEnabled
            isVehicleEnhanceEnabled = first.vehicleEnhanceEnabled
            isNonVehicleEnhanceEnabled = first.nonVehicleEnhanceEnabled
        }
        MethodTrace.end(99962)
    }

    /**
     * Same rule as for areas, but read from the is-prefixed properties of the first line.
     */
    override fun onLinesUpdated(lineInfoList: List<LineCrossingDetectRegionInfo>) {
        MethodTrace.begin(99961)
        if (lineInfoList.isEmpty()) {
            isPeopleEnhanceEnabled = false
            isVehicleEnhanceEnabled = false
            isNonVehicleEnhanceEnabled = false
        } else {
            val first = lineInfoList.first()
            isPeopleEnhanceEnabled = first.isPeopleEnhanceEnabled
            isVehicleEnhanceEnabled = first.isVehicleEnhanceEnabled
            isNonVehicleEnhanceEnabled = first.isNonVehicleEnhanceEnabled
        }
        MethodTrace.end(99961)
    }

    /**
     * Each slot override returns a binding view, through the helpers below or directly. The
     * pairing is fixed here: for example, the zoom-in slot gets iconMenu and the zoom-out slot
     * gets iconPlay.
     */
    override fun getZoomInButton(): View? {
        MethodTrace.begin(99969)
        val result = getIconMenu()
        MethodTrace.end(99969)
        return result
    }

    override fun getZoomOutButton(): View? {
        MethodTrace.begin(99968)
        val result = getIconPlay()
        MethodTrace.end(99968)
        return result
    }

    override fun getPanelContainer(): View? {
        MethodTrace.begin(99971)
        val result = getContentLayout()
        MethodTrace.end(99971)
        return result
    }

    override fun getPresetPanelToggle(): View? {
        MethodTrace.begin(99970)
        val result = getRightPanel()
        MethodTrace.end(99970)
        return result
    }

    override fun getPresetButtonView(): ViewGroup? {
        MethodTrace.begin(99972)
        val result = getFragmentContainer()
        MethodTrace.end(99972)
        return result
    }

    override fun getRotateButtonView(): View? {
        MethodTrace.begin(99974)
        val result = getExtraPanel()
        MethodTrace.end(99974)
        return result
    }

    override fun getShiftTargetView(): View? {
        MethodTrace.begin(99973)
        val result = getOverlayLayout()
        MethodTrace.end(99973)
        return result
    }

    override fun getCloudSpeedLayout(): ViewGroup? {
        MethodTrace.begin(99967)
        val result = getBottomContainer()
        MethodTrace.end(99967)
        return result
    }

    override fun getLeftArrowView(): View? {
        MethodTrace.begin(99976)
        val result = getStatusText()
        MethodTrace.end(99976)
        return result
    }

    override fun getRightArrowView(): View? {
        MethodTrace.begin(99975)
        val result = getIconStop()
        MethodTrace.end(99975)
        return result
    }

    /**
     * These overrides read binding fields directly instead of going through a helper.
     */
    override fun getLeftButton(): TouchButton? {
        MethodTrace.begin(99928)
        val result = binding.buttonLeft
        MethodTrace.end(99928)
        return result
    }

    override fun getRightButton(): TouchButton? {
        MethodTrace.begin(99929)
        val result = binding.buttonRight
        MethodTrace.end(99929)
        return result
    }

    override fun getZoomLayout(): ConstraintLayout? {
        MethodTrace.begin(99927)
        val result = binding.buttonLayout
        MethodTrace.end(99927)
        return result
    }

    override fun getJoyStick(): JoyStick? {
        MethodTrace.begin(99926)
        val result = binding.joyStick
        MethodTrace.end(99926)
        return result
    }

    override fun getSpeedTextView(): TextView? {
        MethodTrace.begin(99931)
        val result = binding.infoText
        MethodTrace.end(99931)
        return result
    }

    override fun getUpButtonView(): View? {
        MethodTrace.begin(99937)
        val result = binding.divider
        MethodTrace.end(99937)
        return result
    }

    /**
     * Landscape only takes the bottom bar. Portrait instead finds the title bar and number list
     * and fills in the title and subtitle texts. Both orientations then set up the joystick and
     * look up the six region action views.
     */
    override fun prepareViews() {
        MethodTrace.begin(99946)
        if (isLandscape2()) {
            bottomLayout = binding.bottomBar
        } else {
            titleBar = findViewById(ViewIds.regionTitleBar)
            recyclerView = findViewById(ViewIds.regionNumberRecyclerView)
            setupTitleBar()
            updateSubtitle()
        }
        setupJoyStickAndButtons()
        container = findViewById(ViewIds.regionContainerLayout)
        addAreaIcon = findViewById(ViewIds.addRegionIv)
        addAreaText = findViewById(ViewIds.addRegionTv)
        // The fields named addLine* receive the delete views, and onClick routes clicks on those
        // views to deletion.
        addLineIcon = findViewById(ViewIds.deleteRegionIv)
        addLineText = findViewById(ViewIds.deleteRegionTv)
        clearIcon = findViewById(ViewIds.clearRegionIv)
        clearText = findViewById(ViewIds.clearRegionTv)
        // This activity handles every click listed here. Ids that onClick does not match itself
        // fall through to super.onClick.
        TPViewUtils.setOnClickListenerTo(
            this,
            addAreaIcon, addAreaText, addLineIcon, addLineText,
            clearIcon, clearText, binding.extraPanel, binding.rightPanel, binding.divider,
            binding.iconStop, binding.statusText, binding.iconPlay, binding.iconMenu
        )
        MethodTrace.end(99946)
    }

    /**
     * The picked number goes straight to the view model as a zoom level.
     */
    override fun onNumberSelected(value: Int) {
        MethodTrace.begin(99950)
        (viewModel as RegionListViewModel).setZoomLevel(value)
        MethodTrace.end(99950)
    }

    /**
     * TrackProxy sees every click before dispatch. Add and delete follow the current mode, while
     * clear always calls resetCurrentLine whatever the mode.
     */
    override fun onClick(view: View) {
        MethodTrace.begin(99951)
        TrackProxy.onViewClicked(view)
        val vm = viewModel as RegionListViewModel
        when (view.id) {
            ViewIds.addRegionIv, ViewIds.addRegionTv -> {
                if (vm.isLineCrossingMode()) {
                    addNewLine()
                } else {
                    addNewArea()
                }
            }
            ViewIds.deleteRegionIv, ViewIds.deleteRegionTv -> {
                if (vm.isLineCrossingMode()) {
                    deleteCurrentLine()
                } else {
                    // In area mode nothing is deleted when no area is being edited.
                    currentArea?.let { onAreaDeleted(it) }
                }
            }
            ViewIds.clearRegionIv, ViewIds.clearRegionTv -> {
                resetCurrentLine()
            }
            ViewIds.titleBarRightTv -> {
                onPresetAddClicked()
            }
            ViewIds.titleBarLeftTv -> {
                // The PTZ is unlocked before finish, matching the lock taken in initData.
                vm.unlockPtz()
                this.finish()
            }
            ViewIds.cloudSpeedDownBtn -> {
                updateCloudSpeed(false)
            }
            ViewIds.cloudSpeedUpBtn -> {
                updateCloudSpeed(true)
            }
            else -> {
                super.onClick(view)
            }
        }
        MethodTrace.end(99951)
    }

    /**
     * Unlocks only in portrait; in landscape the back press goes to super without unlocking here.
     */
    override fun onBackPressed() {
        MethodTrace.begin(99942)
        if (!isLandscape2()) {
            (viewModel as RegionListViewModel).unlockPtz()
        }
        super.onBackPressed()
        MethodTrace.end(99942)
    }

    /**
     * Unlocks before super so the lock is released whatever super.finishWithRefresh then does.
     */
    override fun finishWithRefresh() {
        MethodTrace.begin(99949)
        (viewModel as RegionListViewModel).unlockPtz()
        super.finishWithRefresh()
        MethodTrace.end(99949)
    }

    /**
     * The center text depends on the mode, and both side texts get this activity as their click
     * listener, which is how titleBarLeftTv and titleBarRightTv reach onClick. bringToFront keeps
     * the bar above its sibling views.
     */
    fun setupTitleBar() {
        MethodTrace.begin(99947)
        titleBar?.let { bar ->
            val vm = viewModel as RegionListViewModel
            bar.updateCenterText(
                getString(
                    if (vm.isLineCrossingMode()) {
                        StringRes.lineCrossingRegionTitle
                    } else {
                        StringRes.areaRegionTitle
                    }
                )
            )
            bar.updateLeftText(getString(StringRes.titleLeftText), ContextCompat.getColor(this, ColorRes.titleLeftTextColor), this)
            bar.updateLeftImage(0, null)
            bar.updateRightText(getString(StringRes.titleRightText), ContextCompat.getColor(this, ColorRes.titleRightTextColor), this)
            bar.updateDividerVisibility(android.view.View.GONE)
            bar.bringToFront()
        }
        MethodTrace.end(99947)
    }

    /**
     * Fills the mode's count tip with the view model's region count as the format argument; it is
     * skipped when the binding has no subtitle view.
     */
    fun updateSubtitle() {
        MethodTrace.begin(99948)
        binding.subtitleText?.let { text ->
            val vm = viewModel as RegionListViewModel
            text.text = getString(
                if (vm.isLineCrossingMode()) {
                    StringRes.lineCrossingRegionCountTip
                } else {
                    StringRes.areaRegionCountTip
                },
                vm.getRegionCount()
            )
        }
        MethodTrace.end(99948)
    }

    /**
     * Adding is allowed only while the current mode has no region view, so at most one exists at a
     * time. For example, area mode with one area view returns false.
     */
    override fun canAddArea(): Boolean {
        MethodTrace.begin(99952)
        val result = if ((viewModel as RegionListViewModel).isLineCrossingMode()) {
            lineViews.isEmpty()
        } else {
            areaViews.isEmpty()
        }
        MethodTrace.end(99952)
        return result
    }

    /**
     * Always the opposite of canAddArea for the same mode.
     */
    override fun hasRegionsConfigured(): Boolean {
        MethodTrace.begin(99953)
        val result = if ((viewModel as RegionListViewModel).isLineCrossingMode()) {
            lineViews.isNotEmpty()
        } else {
            areaViews.isNotEmpty()
        }
        MethodTrace.end(99953)
        return result
    }

    /**
     * After super adds the shape, the selected number in the list is marked as holding a region;
     * the three overrides below follow the same pattern.
     */
    override fun addNewArea() {
        MethodTrace.begin(99954)
        super.addNewArea()
        adapter?.setSelectedItemState(true)
        MethodTrace.end(99954)
    }

    override fun addNewLine() {
        MethodTrace.begin(99955)
        super.addNewLine()
        adapter?.setSelectedItemState(true)
        MethodTrace.end(99955)
    }

    /**
     * Clears the selected item's state after super has removed the view.
     */
    override fun onAreaDeleted(view: FlexibleBaseView) {
        MethodTrace.begin(99956)
        super.onAreaDeleted(view)
        adapter?.setSelectedItemState(false)
        MethodTrace.end(99956)
    }

    override fun deleteCurrentLine() {
        MethodTrace.begin(99958)
        super.deleteCurrentLine()
        adapter?.setSelectedItemState(false)
        MethodTrace.end(99958)
    }

    /**
     * Removes each area whose id equals the view model's selectedId.
     */
    override fun removeRegionInfo(id: Int) {
        MethodTrace.begin(99957)
        (viewModel as RegionListViewModel).regionInfos.removeAll { area ->
            MethodTrace.begin(99920)
            val result = area.id == (viewModel as RegionListViewModel).selectedId
            MethodTrace.end(99920)
            result
        }
        MethodTrace.end(99957)
    }

    override fun removeLineInfo(id: Int) {
        MethodTrace.begin(99959)
        (viewModel as RegionListViewModel).lineInfos.removeAll { line ->
            MethodTrace.begin(99922)
            // Line ids are strings, so the numeric selectedId is turned into text first; for
            // example, 3 matches "3".
            val result = line.id == (viewModel as RegionListViewModel).selectedId.toString()
            MethodTrace.end(99922)
            result
        }
        MethodTrace.end(99959)
    }

    /**
     * When recoverAndFinish returns true, super.onCreate is skipped entirely; the trace is closed
     * in both branches.
     */
    override fun onCreate(bundle: Bundle?) {
        MethodTrace.begin(99979)
        recovered = AppRecoveryUtils.recoverAndFinish(this)
        if (recovered) {
            MethodTrace.end(99979)
        } else {
            super.onCreate(bundle)
            MethodTrace.end(99979)
        }
    }

    /**
     * super.onDestroy is skipped when restoreActivity returns true.
     */
    override fun onDestroy() {
        MethodTrace.begin(99980)
        if (AppRecoveryUtils.restoreActivity(this, recovered)) {
            MethodTrace.end(99980)
        } else {
            super.onDestroy()
            MethodTrace.end(99980)
        }
    }

    // Writes the line or area being edited back into the matching entry of the view model's list.
    override fun updateLayoutForOrientation() {
        MethodTrace.begin(99960)
        val vm = viewModel as RegionListViewModel
        if (vm.isLineCrossingMode()) {
            currentLine?.let { line ->
                vm.lineInfos.firstOrNull { it.id == vm.selectedId.toString() }
                    ?.also { fillLineInfo(line, it) }
            }
        } else {
            currentArea?.let { area ->
                val index = vm.regionInfos.indexOfFirst { it.id == vm.selectedId }
                // indexOfFirst returns -1 when no area has the selected id, and that case is
                // skipped.
                if (index != -1 && index < vm.regionInfos.size) {
                    // getCurRegionInfo builds the entry from the area view and the old entry, and
                    // the result replaces the old one at the same position in the list.
                    val regionInfo = getCurRegionInfo(area, vm.regionInfos[index])
                    vm.regionInfos[index] = regionInfo
                }
            }
        }
        MethodTrace.end(99960)
    }

    // Stores the current PTZ position with the line, keeping the line's own values when unknown.
    override fun fillLineInfo(
        view: DetectionFlexibleLineView,
        info: LineCrossingDetectRegionInfo
    ) {
        MethodTrace.begin(99963)
        // super runs first, so the known PTZ values below override any position it filled in.
        super.fillLineInfo(view, info)
        val manager = SettingManagerContext
        info.positionPan = manager.ptzStatusInfo?.positionPan ?: info.positionPan
        info.positionTilt = manager.ptzStatusInfo?.positionTilt ?: info.positionTilt
        info.positionZoom = manager.ptzStatusInfo?.positionZoom ?: info.positionZoom
        MethodTrace.end(99963)
    }

    /**
     * Inflates with the activity's own layoutInflater and no parent.
     */
    fun inflateBinding(): MainPanelBinding {
        MethodTrace.begin(99925)
        val result = MainPanelBinding.inflate(layoutInflater)
        MethodTrace.end(99925)
        return result
    }

    /**
     * ViewModelProvider(this) scopes the view model to this activity, so the same instance
     * survives configuration changes.
     */
    fun obtainViewModel(): RegionListViewModel {
        MethodTrace.begin(99924)
        val result = ViewModelProvider(this).get(RegionListViewModel::class.java)
        MethodTrace.end(99924)
        return result
    }

    /**
     * These helpers each return one binding view and serve the slot overrides above.
     */
    fun getStatusText(): TextView? {
        MethodTrace.begin(99941)
        val result = binding.statusText
        MethodTrace.end(99941)
        return result
    }

    fun getContentLayout(): ConstraintLayout? {
        MethodTrace.begin(99935)
        val result = binding.contentLayout
        MethodTrace.end(99935)
        return result
    }

    fun getFragmentContainer(): FragmentContainerView? {
        MethodTrace.begin(99936)
        val result = binding.fragmentContainer
        MethodTrace.end(99936)
        return result
    }

    fun getRightPanel(): LinearLayout? {
        MethodTrace.begin(99934)
        val result = binding.rightPanel
        MethodTrace.end(99934)
        return result
    }

    fun getIconMenu(): ImageView? {
        MethodTrace.begin(99933)
        val result = binding.iconMenu
        MethodTrace.end(99933)
        return result
    }

    fun getOverlayLayout(): ConstraintLayout? {
        MethodTrace.begin(99938)
        val result = binding.overlayLayout
        MethodTrace.end(99938)
        return result
    }

    fun getExtraPanel(): LinearLayout? {
        MethodTrace.begin(99939)
        val result = binding.extraPanel
        MethodTrace.end(99939)
        return result
    }

    fun getIconStop(): ImageView? {
        MethodTrace.begin(99940)
        val result = binding.iconStop
        MethodTrace.end(99940)
        return result
    }

    fun getIconPlay(): ImageView? {
        MethodTrace.begin(99932)
        val result = binding.iconPlay
        MethodTrace.end(99932)
        return result
    }

    fun getBottomContainer(): LinearLayout? {
        MethodTrace.begin(99930)
        val result = binding.bottomContainer
        MethodTrace.end(99930)
        return result
    }

    companion object {

        /**
         * Opens this screen from a fragment, passing the device id, channel, list type and
         * detection type as extras. The request code is 420 when type is 4 and 421 otherwise, so
         * type 1 gives 421; the fragment gets the result back under that code.
         */
        fun start(fragment: Fragment, devID: String, channelId: Int, listType: Int, type: Int) {
            MethodTrace.begin(99919)
            val intent = Intent(fragment.activity, SettingDetectionPTZRegionActivity::class.java).apply {
                putExtra("extra_device_id", devID)
                putExtra("extra_channel_id", channelId)
                putExtra("extra_list_type", listType)
                putExtra("setting_detection_type", type)
            }
            fragment.startActivityForResult(
                intent,
                if (type == 4) 420 else 421
            )
            MethodTrace.end(99919)
        }
    }
}
