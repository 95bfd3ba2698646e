/*
 * Runs the screen for editing pet detection regions. It hands this screen's binding views to the
 * joystick-and-area editor that the base activity drives. The view model keeps one list,
 * regionInfos, that holds regions of every type. The on-screen areaViews show only the entries
 * whose type matches the view model's current regionType, in the same order as that filtered list.
 * Methods that act on one area therefore filter first, then find the entry's position in the full
 * list with indexOf before changing it. A horizontal OptionListAdapter switches the active type,
 * and its selected item's check mark tracks whether any area is drawn.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding

import app.devicehelper.AppRecoveryUtils
import devicesetting.adapter.OptionListAdapter
import app.track2.TrackProxy
import app.base.BaseUiViewModel
import ui.binding2.JoyStickScreenBinding
import app.res.AreaType
import app.res.ColorRes
import app.res.ResourceIds2
import app.res.StringRes
import app.res.ViewIds
import tracelog.MethodTrace
import app.devicesetting.viewmodel.PetDetectionRegionViewModel
import app.devicesetting.viewmodel.RegionSettingViewModel

import com.jaltatia.tpdevicesettingimplmodule.bean.RegionInfo
import com.jaltatia.tplibcomm.ui.view.flexibleview.FlexibleBaseView
import com.jaltatia.uifoundation.button.TouchButton
import com.jaltatia.uifoundation.view.JoyStick
import com.jaltatia.uifoundation.view.TitleBar
import com.jaltatia.util.TPViewUtils

class SettingDetectionPetRegionActivity : BaseMotorRegionActivity<PetDetectionRegionViewModel, JoyStickScreenBinding>(), OptionListAdapter.TypeSelectListener {
    /**
     * Created in initData and filled with the view model's region type items; every use goes
     * through ?. so a null adapter is skipped.
     */
    private var petAdapter: OptionListAdapter? = null
    private var titleBar: TitleBar? = null
    /**
     * Holds what AppRecoveryUtils.recoverAndFinish returned in onCreate; onDestroy passes it to
     * AppRecoveryUtils.restoreActivity, so both lifecycle ends act on the same decision.
     */
    private var permissionChecked = false
    /**
     * Reports true to the base activity for every instance of this screen.
     */
    override fun isFromPetRegion(): Boolean = true
    /**
     * This override and the ones after it give the base editor the views it drives. Each returns a
     * binding view, either directly or through one of the getters declared further down; for
     * example, the up button is binding.badgeImage reached through editIcon.
     */
    override fun getUpButtonView(): View {
            MethodTrace.begin(100026)
            val view = editIcon
            MethodTrace.end(100026)
            return view
        }
    override fun getLeftArrowView(): View {
            MethodTrace.begin(100032)
            val view = hintText
            MethodTrace.end(100032)
            return view
        }
    override fun getMotorPanelView(): ViewGroup {
            MethodTrace.begin(100028)
            val view = fragmentContainer
            MethodTrace.end(100028)
            return view
        }
    override fun getRightArrowView(): View {
            MethodTrace.begin(100031)
            val view = addIcon
            MethodTrace.end(100031)
            return view
        }
    override fun getSpeedTextView(): TextView {
            MethodTrace.begin(99994)
            val bottomText = binding.bottomText
            MethodTrace.end(99994)
            return bottomText
        }
    override fun getJoyStick(): JoyStick {
            MethodTrace.begin(99984)
            val stick = binding.joyStick
            MethodTrace.end(99984)
            return stick
        }
    override fun getRotateButtonView(): View {
            MethodTrace.begin(100030)
            val layout = tipsLayout
            MethodTrace.end(100030)
            return layout
        }
    override fun getShiftTargetView(): View {
            MethodTrace.begin(100029)
            val layout = emptyLayout
            MethodTrace.end(100029)
            return layout
        }
    override fun getCloudSpeedLayout(): ViewGroup {
            MethodTrace.begin(100022)
            val layout = contentBottomLayout
            MethodTrace.end(100022)
            return layout
        }
    override fun getPresetButtonView(): View {
            MethodTrace.begin(99997)
            val divider = binding.divider
            MethodTrace.end(99997)
            return divider
        }
    override fun getRightButton(): TouchButton {
            MethodTrace.begin(99986)
            val secondaryButton = binding.secondaryButton
            MethodTrace.end(99986)
            return secondaryButton
        }
    override fun getLeftButton(): TouchButton {
            MethodTrace.begin(99987)
            val primaryButton = binding.primaryButton
            MethodTrace.end(99987)
            return primaryButton
        }
    override fun getPresetPanelToggle(): View {
            MethodTrace.begin(100025)
            val layout = listLayout
            MethodTrace.end(100025)
            return layout
        }
    override fun getPresetCountView(): TextView {
            MethodTrace.begin(99989)
            val emptyText = binding.emptyText
            MethodTrace.end(99989)
            return emptyText
        }
    override fun getZoomInButton(): View {
            MethodTrace.begin(100024)
            val view = petIcon
            MethodTrace.end(100024)
            return view
        }
    override fun getPanelContainer(): View {
            MethodTrace.begin(100027)
            val layout = rootLayout
            MethodTrace.end(100027)
            return layout
        }
    override fun getZoomOutButton(): View {
            MethodTrace.begin(100023)
            val view = backIcon
            MethodTrace.end(100023)
            return view
        }
    override fun getZoomLayout(): ConstraintLayout {
            MethodTrace.begin(99985)
            val controlLayout = binding.controlLayout
            MethodTrace.end(99985)
            return controlLayout
        }
    /**
     * Supplies the pet-specific string the base editor uses as the title of its empty-area tips.
     */
    override fun getEmptyAreaTipsTitle(): String {
            MethodTrace.begin(100018)
            val string = getString(StringRes.emptyAreaTipsTitleForPet)
            MethodTrace.end(100018)
            return string
        }

    /**
     * These getters only read views from the binding and keep no state of their own; the base-view
     * overrides above return them.
     */
    val hintText: TextView
        get() {
            MethodTrace.begin(100001)
            val statusText = binding.statusText
            MethodTrace.end(100001)
            return statusText
        }
    val backIcon: ImageView
        get() {
            MethodTrace.begin(99990)
            val leftImage = binding.leftImage
            MethodTrace.end(99990)
            return leftImage
        }
    val fragmentContainer: FragmentContainerView
        get() {
            MethodTrace.begin(99996)
            val container = binding.fragmentContainer
            MethodTrace.end(99996)
            return container
        }
    val petIcon: ImageView
        get() {
            MethodTrace.begin(99991)
            val closeImage = binding.closeImage
            MethodTrace.end(99991)
            return closeImage
        }
    val editIcon: AppCompatImageView
        get() {
            MethodTrace.begin(99993)
            val badgeImage = binding.badgeImage
            MethodTrace.end(99993)
            return badgeImage
        }
    val contentBottomLayout: LinearLayout
        get() {
            MethodTrace.begin(99988)
            val contentLayout = binding.contentLayout
            MethodTrace.end(99988)
            return contentLayout
        }
    val addIcon: ImageView
        get() {
            MethodTrace.begin(100000)
            val rightImage = binding.rightImage
            MethodTrace.end(100000)
            return rightImage
        }
    val listLayout: LinearLayout
        get() {
            MethodTrace.begin(99992)
            val layout = binding.bottomLayout
            MethodTrace.end(99992)
            return layout
        }
    val rootLayout: ConstraintLayout
        get() {
            MethodTrace.begin(99995)
            val panelLayout = binding.panelLayout
            MethodTrace.end(99995)
            return panelLayout
        }
    val tipsLayout: LinearLayout
        get() {
            MethodTrace.begin(99999)
            val layout = binding.listLayout
            MethodTrace.end(99999)
            return layout
        }
    val emptyLayout: ConstraintLayout
        get() {
            MethodTrace.begin(99998)
            val overlayLayout = binding.overlayLayout
            MethodTrace.end(99998)
            return overlayLayout
        }

    /**
     * Runs the base setup first, then builds the type adapter. This activity becomes its selection
     * listener, so picking a type calls onTypeSelected. The adapter's items come from the view
     * model's getRegionTypeItems.
     */
    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.begin(100002)
        super.initData(savedInstanceState)
        petAdapter = OptionListAdapter(this, ResourceIds2.regionTypeItem).apply {
            setTypeSelectListener(this@SettingDetectionPetRegionActivity)
            val regionTypeItems = (this@SettingDetectionPetRegionActivity.viewModel as PetDetectionRegionViewModel).getRegionTypeItems()
            setData(regionTypeItems)
        }
        MethodTrace.end(100002)
    }

    /**
     * Wires the views the editor needs. The title bar is set up only when isLandscape2 is false.
     */
    override fun prepareViews() {
        MethodTrace.begin(100005)
        if (!isLandscape2()) {
            setupTitleBar()
        }
        setupJoyStickAndButtons()
        // These fields are not declared in this class and are looked up by id rather than through
        // the binding; the delete-area icon and text are stored in addLineIcon and addLineText.
        container = findViewById<FrameLayout>(ViewIds.areaContainer)
        addAreaIcon = findViewById<ImageView>(ViewIds.addAreaIcon)
        addAreaText = findViewById<TextView>(ViewIds.addAreaText)
        addLineIcon = findViewById<ImageView>(ViewIds.deleteAreaIcon)
        addLineText = findViewById<TextView>(ViewIds.deleteAreaText)
        // Registers this activity as the single click listener for all the listed views; onClick
        // then dispatches by view id.
        TPViewUtils.setOnClickListenerTo(
            this,
            addAreaIcon,
            addAreaText,
            addLineIcon,
            addLineText,
            binding.listLayout,
            binding.bottomLayout,
            binding.divider,
            binding.rightImage,
            binding.statusText,
            binding.leftImage,
            binding.closeImage
        )
        MethodTrace.end(100005)
    }

    /**
     * The left text calls finish through onClick's titleBarLeftText case, and the right text calls
     * onPresetAddClicked through titleBarRightText. bringToFront raises the bar within its parent
     * so it draws above its siblings.
     */
    fun setupTitleBar() {
        MethodTrace.begin(100006)
        titleBar = findViewById(ViewIds.titleBar)
        titleBar?.apply {
            updateCenterText(
                getString(StringRes.petDetectionAreaTitle)
            )
            updateLeftText(
                getString(StringRes.cancel),
                ContextCompat.getColor(
                    this@SettingDetectionPetRegionActivity,
                    ColorRes.cancelTextColor
                ),
                this@SettingDetectionPetRegionActivity
            )
            updateLeftImage(0, null)
            updateRightText(
                getString(StringRes.confirm),
                ContextCompat.getColor(
                    this@SettingDetectionPetRegionActivity,
                    ColorRes.confirmTextColor
                ),
                this@SettingDetectionPetRegionActivity
            )
            updateDividerVisibility(8)
            bringToFront()
        }
        MethodTrace.end(100006)
    }


    /**
     * Reports each click to TrackProxy before acting on it. Delete does nothing when currentArea
     * is null. Any id not listed here goes to the base class handler.
     */
    override fun onClick(v: View) {
        MethodTrace.begin(100007)
        TrackProxy.instance.onViewClicked(v)
        when (v.id) {
            ViewIds.addAreaIcon, ViewIds.addAreaText -> addNewArea()
            ViewIds.deleteAreaIcon, ViewIds.deleteAreaText -> {
                currentArea?.let { onAreaDeleted(it) }
            }

            ViewIds.titleBarRightText -> onPresetAddClicked()
            ViewIds.titleBarLeftText -> finish()
            ViewIds.speedDown -> updateCloudSpeed(false)
            ViewIds.speedUp -> updateCloudSpeed(true)
            else ->
                super.onClick(v)
        }
        MethodTrace.end(100007)
    }

    /**
     * The index counts only regions of the current type, so it is first turned into a position in
     * the full list. Example: with regionInfos [A pet, B exclusion, C pet] and regionType pet, the
     * filtered list is [A, C]. Index 1 picks C, indexOf returns 2, and C is removed, which leaves
     * B untouched. An index past the filtered list removes nothing.
     */
    override fun removeRegionInfo(index: Int) {
        MethodTrace.begin(100014)
        val regionInfos = (viewModel as PetDetectionRegionViewModel).regionInfos
        val filteredRegionInfos = regionInfos.filter {
            it.type == (viewModel as PetDetectionRegionViewModel).regionType.type
        }
        val regionInfo = filteredRegionInfos.getOrNull(index)

        regionInfo?.let { info ->
            val regionInfoIndex = regionInfos.indexOf(info)
            if (regionInfoIndex >= 0) {
                regionInfos.removeAt(regionInfoIndex)
            }
        }
        MethodTrace.end(100014)
    }

    /**
     * Copies each drawn area's current shape back into regionInfos, replacing the entry in place.
     * The n-th area view pairs with the n-th region of the current type. getCurRegionInfo builds
     * the new entry from the view and the old entry. Views with no matching region are skipped.
     */
    override fun updateLayoutForOrientation() {
        MethodTrace.begin(100009)
        val regionInfos = (viewModel as PetDetectionRegionViewModel).regionInfos

        val filterRegions = regionInfos.filter {
            it.type == (viewModel as PetDetectionRegionViewModel).regionType.type
        }

        areaViews.forEachIndexed { index, view ->
            val regionInfo: RegionInfo? = filterRegions.getOrNull(index)
            regionInfo?.let { currentRegion ->
                val sourceIndex = regionInfos.indexOf(currentRegion)
                if (sourceIndex >= 0) {
                    val sourcePath: RegionInfo = getCurRegionInfo(view, currentRegion)
                    regionInfos[sourceIndex] = sourcePath
                }
            }
        }
        MethodTrace.end(100009)
    }

    /**
     * Exclusion areas always get the EXCLUSION type, whatever type is selected. Other new regions
     * take the current regionType, which puts them in the filtered list that areaViews mirror.
     */
    override fun createRegionInfo(isExclusion: Boolean): RegionInfo {
        MethodTrace.begin(100015)
        return super.createRegionInfo(isExclusion).apply {
            if (isExclusion) {
                type = AreaType.EXCLUSION.type
            } else {
                type = (viewModel as PetDetectionRegionViewModel).regionType.type
            }
        }.run {
            MethodTrace.end(100015)
            this
        }
    }

    /**
     * Only DetectionFlexibleAreaView instances get the extra handling, and other views stop after
     * the base call. A newly selected area is moved to the front before it is marked selected;
     * re-selecting the current area skips the reorder.
     */
    override fun onAreaSelected(view: FlexibleBaseView) {
        MethodTrace.begin(100016)
        super.onAreaSelected(view)
        if (view !is DetectionFlexibleAreaView) {
            MethodTrace.end(100016)
            return
        }
        if (currentArea != view) {
            bringAreaToFront(view as DetectionFlexibleAreaView)
        }
        setSelectedArea(view as DetectionFlexibleAreaView)
        MethodTrace.end(100016)
    }

    /**
     * Compares the number of drawn areas with the view model's getRegionNum. For example, with a
     * limit of 4 and 4 areas already drawn, this returns false.
     */
    override fun canAddArea(): Boolean {
        MethodTrace.begin(100010)
        val canAdd = areaViews.size < (viewModel as PetDetectionRegionViewModel).getRegionNum()
        MethodTrace.end(100010)
        return canAdd
    }

    /**
     * If exactly one area exists after the base add, the selected type item is checked. That
     * happens when the first area appears.
     */
    override fun addNewArea() {
        MethodTrace.begin(100012)
        super.addNewArea()
        if (areaViews.size == 1) {
            petAdapter?.setSelectedItemChecked(true)
        }
        MethodTrace.end(100012)
    }

    /**
     * The selected type item is unchecked once the base delete leaves no areas.
     */
    override fun onAreaDeleted(view: FlexibleBaseView) {
        MethodTrace.begin(100013)
        super.onAreaDeleted(view)
        if (areaViews.isEmpty()) {
            petAdapter?.setSelectedItemChecked(false)
        }
        MethodTrace.end(100013)
    }

    /**
     * True whenever at least one area view exists, whatever its type.
     */
    override fun hasRegionsConfigured(): Boolean {
        MethodTrace.begin(100011)
        return areaViews.isNotEmpty().run {
            MethodTrace.end(100011)
            this
        }
    }

    /**
     * The order matters. Area shapes are saved into regionInfos while regionType still names the
     * old type, so the filtered positions still match the views. After that, the adapter filter
     * and regionType switch, the rules are saved through the RegionSettingViewModel cast, and the
     * secondary side text shows the tips string for FENCED or for the other types.
     */
    override fun onTypeSelected(type: AreaType) {
        MethodTrace.begin(100008)
        updateLayoutForOrientation()
        petAdapter?.setFilterType(type)
        (viewModel as PetDetectionRegionViewModel).regionType = type
        (viewModel as RegionSettingViewModel).saveRegionRules()
        if (type == AreaType.FENCED) {
            TPViewUtils.setText(
                binding.sideTextSecondary,
                StringRes.fencedAreaTips
            )
        } else {
            TPViewUtils.setText(
                binding.sideTextSecondary,
                StringRes.petAreaTips
            )
        }
        MethodTrace.end(100008)
    }

    /**
     * Builds the view binding through inflateBinding.
     */
    override fun createBinding(): JoyStickScreenBinding {
        MethodTrace.begin(100021)
        return inflateBinding().run {
            MethodTrace.end(100021)
            this
        }
    }

    /**
     * Gets the view model through obtainViewModel.
     */
    override fun createViewModel(): PetDetectionRegionViewModel {
        MethodTrace.begin(100020)
        return obtainViewModel().run {
            MethodTrace.end(100020)
            this
        }
    }

    /**
     * The type list scrolls horizontally in normal order. Its adapter is attached only if initData
     * has already created it, and nothing happens if the binding has no recyclerView.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.begin(100003)
        super.initViews(savedInstanceState)
        binding.recyclerView?.apply {
            petAdapter?.let { adapter = it }
            layoutManager = LinearLayoutManager(
                this@SettingDetectionPetRegionActivity,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            addItemDecoration(createItemDecoration())
        }
        MethodTrace.end(100003)
    }

    /**
     * Adds an observer on regionResult to the base observers; it is tied to this activity's
     * lifecycle and forwards each value to handleRegionChange.
     */
    override fun observeViewModel() {
        MethodTrace.begin(100004)
        super.observeViewModel()
        (viewModel as PetDetectionRegionViewModel).regionResult.observe(this) {
            handleRegionChange(it)
        }
        MethodTrace.end(100004)
    }

    /**
     * Nothing happens when first is false. When first is true, the drawn shapes are written back
     * into regionInfos. If second is also -1, the view model is asked to refreshDisplayRegions.
     */
    private fun handleRegionChange(it: Pair<Boolean, Int>) {
        MethodTrace.begin(100019)
        if (it.first) {
            updateLayoutForOrientation()
            if (it.second == -1) {
                (viewModel as PetDetectionRegionViewModel).refreshDisplayRegions()
            }
        }
        MethodTrace.end(100019)
    }

    /**
     * Moves the area's region to the end of regionInfos and the view to the end of areaViews, so
     * both lists keep the same relative order and the view draws on top. Example: regionInfos [A
     * pet, B exclusion, C pet] with areaViews [vA, vC]; moving vA gives [B, C, A] and [vC, vA],
     * and the filtered list [C, A] still lines up. An area not found in areaViews, or one without
     * a matching region, leaves everything unchanged.
     */
    fun bringAreaToFront(area: DetectionFlexibleAreaView) {
        MethodTrace.begin(100017)
        val regionInfos = (viewModel as PetDetectionRegionViewModel).regionInfos
        val currentAreaIndex = areaViews.indexOf(area)
        if (currentAreaIndex < 0) {
            MethodTrace.end(100017)
            return
        }

        val filteredRegions =
            regionInfos.filter { it.type == (viewModel as PetDetectionRegionViewModel).regionType.type }
        val regionInfo = filteredRegions.getOrNull(currentAreaIndex)
        regionInfo?.let { current ->
            val sourceIndex = regionInfos.indexOf(current)
            if (sourceIndex >= 0) {
                regionInfos.removeAt(sourceIndex)
                regionInfos.add(current)
                areaViews.remove(area)
                areaViews.add(area)
                area.bringToFront()
            }
        }
        MethodTrace.end(100017)
    }

    /**
     * Inflates the binding with the activity's layoutInflater and no parent.
     */
    fun inflateBinding(): JoyStickScreenBinding {
        MethodTrace.begin(99983)
        return JoyStickScreenBinding.inflate(layoutInflater).run {
            MethodTrace.end(99983)
            this
        }
    }

    /**
     * Uses a ViewModelProvider scoped to this activity, so the same PetDetectionRegionViewModel
     * instance is returned across configuration changes.
     */
    fun obtainViewModel(): PetDetectionRegionViewModel {
        MethodTrace.begin(99982)
        val provider = ViewModelProvider(this)
        return provider[PetDetectionRegionViewModel::class.java].run {
            MethodTrace.end(99982)
            this
        }
    }

    /**
     * When recoverAndFinish returns true, super.onCreate is skipped and none of the base setup
     * runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.begin(100034)
        permissionChecked = AppRecoveryUtils.recoverAndFinish(this)
        if (permissionChecked) {
            MethodTrace.end(100034)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.end(100034)
    }

    /**
     * When restoreActivity returns true, super.onDestroy is skipped.
     */
    override fun onDestroy() {
        MethodTrace.begin(100035)
        if (AppRecoveryUtils.restoreActivity(this, permissionChecked)) {
            MethodTrace.end(100035)
            return
        }
        super.onDestroy()
        MethodTrace.end(100035)
    }

    /**
     * Starts this screen from a fragment and passes the device id, channel id and list type as
     * extras, along with a fixed detection type.
     */
    companion object Launcher {
        fun start(
            fragment: Fragment,
            devID: String,
            channelId: Int,
            listType: Int
        ) {
            MethodTrace.begin(99981)
            val intent = Intent(fragment.activity, SettingDetectionPetRegionActivity::class.java).apply {
                putExtra("extra_device_id", devID)
                putExtra("extra_channel_id", channelId)
                putExtra("extra_list_type", listType)
                putExtra("setting_detection_type", 40)
            }
            // Because it uses startActivityForResult, the outcome is delivered to the fragment's
            // onActivityResult with request code 436.
            fragment.startActivityForResult(intent, 436)
            MethodTrace.end(99981)
        }
    }
}
