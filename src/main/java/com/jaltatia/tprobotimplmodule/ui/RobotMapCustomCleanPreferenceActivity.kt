/*
 * Lets the user edit a map's custom cleaning preferences, either per map area (mode 1, edited by
 * tapping areas drawn on the map) or per floor attribute (mode 2, edited from a list), and saves
 * them through CustomCleanViewModel. Loading runs as a chain of view model observers: a drawn map
 * frame requests the saved area settings, their arrival requests the map's areas, and those areas
 * are merged in with default settings before the map fragment enters its editing mode. Each edit
 * goes through a CleanParameterPopup whose listener writes straight into a bean of the live lists,
 * while copies taken on load let back navigation detect unsaved edits. Saving hands the live list
 * of the active mode to the view model, and only a successful save result sets result code 1 and
 * closes the screen.
 */
package com.jaltatia.tprobotimplmodule.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tprobotimplmodule.bean.RobotControlCapability
import com.jaltatia.tprobotimplmodule.bean.RobotGlobalCleaningConfigBean
import com.jaltatia.tprobotimplmodule.bean.RobotMapAreaCleaningInfoBean
import com.jaltatia.tprobotimplmodule.bean.RobotMapAreaInfoBean
import com.jaltatia.tprobotimplmodule.bean.RobotMapAttributeCleaningBean
import com.jaltatia.tprobotimplmodule.ui.base.RobotBaseVMActivity
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.util.TPViewUtils
import app.ui.binding2.ActionListBinding
import com.jaltatia.tprobotimplmodule.ui.widget.RobotMapAreaView as AreaItemView
import app.robot.clean.CleanParameterPopup
import app.robot.clean.CleanParameterPopup.CleanParameterListener
import app.devicehelper.AppRecoveryUtils
import app.resid.ColorIds
import res.LayoutIds
import app.resid.ResIds
import resid.StringIds
import app.res.ViewIds
import app.track2.TrackProxy
import tracelog.MethodTrace
import app.robot.barrier.CustomCleanViewModel
import app.robot.RobotControlManager

class RobotMapCustomCleanPreferenceActivity :
    RobotBaseVMActivity<ActionListBinding, CustomCleanViewModel>() {

    companion object {
        private const val EXTRA_MAP_ID = "extra_robot_map_id"
        private const val EXTRA_CLEAN_PARAM_PREFERENCE_CUSTOM_MODE =
            "extra_robot_clean_param_custom_prefernce_mode"

        /**
         * Indexed by attributeID. Entry 0 is 0, so the default attribute gets no icon. For
         * example, attributeID 2 picks ic_attribute_type_second, and IDs above 3 fall outside the
         * array, where getOrNull in convert turns them into 0 as well.
         */
        private val ATTRIBUTE_ICONS = intArrayOf(
            0,
            ResIds.ic_attribute_type_first,
            ResIds.ic_attribute_type_second,
            ResIds.ic_attribute_type_third
        )

        /**
         * Uses startActivityForResult, so the calling activity sees result code 1 once a save
         * succeeds.
         */
        fun start(activity: Activity, requestCode: Int, mapId: Int, cleanParamMode: Int = 1) {
            MethodTrace.enter(60369)
            val intent = Intent(activity, RobotMapCustomCleanPreferenceActivity::class.java).apply {
                putExtra(EXTRA_MAP_ID, mapId)
                putExtra(EXTRA_CLEAN_PARAM_PREFERENCE_CUSTOM_MODE, cleanParamMode)
            }
            activity.startActivityForResult(intent, requestCode)
            MethodTrace.exit(60369)
        }
    }

    /**
     * Created together with the activity and added to its container in attachMapFragment. The map
     * frame and area info observers drive what it draws.
     */
    private val mapFragment: RobotMapFragment = RobotMapFragment.newMainInstance()
    /**
     * Read from the intent in initData and 0 when the extra is missing. Every view model request
     * and save is keyed by it.
     */
    private var mapId: Int = 0
    /**
     * Picks the active tab and decides what hasChanges and saveSettings work on: 2 means attribute
     * mode, and any other value means area mode.
     */
    private var cleanMode = 1
    /**
     * Holds the very list that the area cleaning observer delivers. findOrCreateAreaBean appends
     * default beans to it and area popups edit its beans in place, so this list is what
     * saveSettings sends.
     */
    private var areaInfoList: ArrayList<RobotMapAreaCleaningInfoBean> = arrayListOf()
    private var attributeList: ArrayList<RobotMapAttributeCleaningBean> = arrayListOf()
    /**
     * Stays null when hasAttributeCleaning is false, because setupAdapter is then never called;
     * the attribute observer therefore reaches it with a safe call.
     */
    private var cleanAdapter: CleanPreferenceAdapter? = null
    /**
     * Kept so that the area listener can push each changed value back to the open popup. Only area
     * popups are stored here.
     */
    private var cleanPopup: CleanParameterPopup? = null

    // Attribute cleaning is offered unless the only reported attribute is the default one
    private val hasAttributeCleaning: Boolean = RobotControlManager.getRobotCapability().attribute.run {
        // For example, [0] and an empty list give false, while [1] or [0, 1] give true.
        isNotEmpty() && this != listOf(0)
    }
    /**
     * Converted from dp once and used as the left and right padding of each row's icon container.
     */
    private val itemPaddingPx = TPScreenUtils.dp2px(16)
    /**
     * Per-bean copies taken whenever data loads. hasChanges compares the live lists against them,
     * so they must not share bean objects with the live lists.
     */
    private var originalAreaList = arrayListOf<RobotMapAreaCleaningInfoBean>()
    private var originalAttributeList = arrayListOf<RobotMapAttributeCleaningBean>()

    /**
     * Set in onCreate and handed back to AppRecoveryUtils in onDestroy.
     */
    private var recoverFinished: Boolean = false

    override fun createBinding(): ActionListBinding {
        MethodTrace.enter(60781)
        val binding: ActionListBinding = inflateBinding()
        MethodTrace.exit(60781)
        return binding
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(60550)
        // Falls back to 0 when the extra is missing.
        mapId = intent.getIntExtra(EXTRA_MAP_ID, 0)
        MethodTrace.exit(60550)
    }

    override fun createViewModel(): CustomCleanViewModel {
        MethodTrace.enter(60784)
        val model: CustomCleanViewModel = newViewModel()
        MethodTrace.exit(60784)
        return model
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(60551)
        setupClickListeners()
        setupViews()
        MethodTrace.exit(60551)
    }

    /**
     * Without attribute cleaning, the navigation bar uses ColorIds.navigation_bar_default instead
     * of the base class value.
     */
    override fun getNavigationBarColor(): Int {
        MethodTrace.enter(60545)
        val color: Int =
            if (hasAttributeCleaning) super.getNavigationBarColor() else (ColorIds.navigation_bar_default)
        MethodTrace.exit(60545)
        return color
    }

    private fun setupClickListeners() {
        MethodTrace.enter(60562)
        binding.run {
            // The activity is the listener for each of these views, and onClick sorts the taps by
            // view id.
            TPViewUtils.setOnClickListenerTo(
                this@RobotMapCustomCleanPreferenceActivity,
                primaryButton,
                statusText,
                secondaryButton,
                primaryButton
            )
        }
        MethodTrace.exit(60562)
    }

    private fun setupViews() {
        MethodTrace.enter(60578)
        binding.run {
            // With attribute cleaning, the card gets its background and the attribute list is
            // prepared. Without it, the button row and footer are hidden, so the area mode is the
            // only one the user can reach.
            if (hasAttributeCleaning) {
                cardLayout.setBackgroundColor(ContextCompat.getColor(this@RobotMapCustomCleanPreferenceActivity, ColorIds.card_background))
                setupAdapter()
            } else {
                buttonRow.visibility = View.GONE
                footerText.visibility = View.GONE
            }
        }
        attachMapFragment()
        // cleanMode starts at 1 and initData leaves it there, so the screen opens on the area tab.
        switchTab(cleanMode)
        MethodTrace.exit(60578)
    }

    private fun attachMapFragment() {
        MethodTrace.enter(60591)
        val transaction = supportFragmentManager.beginTransaction()
        // Adding under RobotMapFragment.TAG places the map into the container view.
        transaction.add(ViewIds.robot_map_fragment_container, mapFragment, RobotMapFragment.TAG)
        transaction.commit()
        MethodTrace.exit(60591)
    }

    private fun setupAdapter() {
        MethodTrace.enter(60585)
        cleanAdapter =
            CleanPreferenceAdapter(
                this@RobotMapCustomCleanPreferenceActivity,
                LayoutIds.item_robot_map_clean_preference_mode_material
            )
        binding.listView.run {
            layoutManager = LinearLayoutManager(context)
            adapter = cleanAdapter
        }
        MethodTrace.exit(60585)
    }

    override fun onBackPressed() {
        MethodTrace.enter(60600)
        // Hardware back follows the same rule as the back view in onClick: unsaved edits prompt a
        // dialog, and otherwise the screen closes at once.
        if (hasChanges()) {
            showExitDialog()
        } else {
            finish()
        }
        MethodTrace.exit(60600)
    }

    override fun onClick(view: View) {
        MethodTrace.enter(60613)
        TrackProxy.onViewClicked(view)
        super.onClick(view)
        // A tab tap switches only when that tab is not already selected, so tapping the active tab
        // does nothing.
        when (view.id) {
            ViewIds.robot_map_clean_preference_back -> {
                if (hasChanges()) {
                    showExitDialog()
                } else {
                    finish()
                }
            }

            ViewIds.robot_map_clean_preference_save -> {
                saveSettings()
            }

            ViewIds.robot_map_clean_preference_mode_area -> {
                if (!view.isSelected) {
                    switchTab(1)
                }
            }

            ViewIds.robot_map_clean_preference_mode_material -> {
                if (!view.isSelected) {
                    switchTab(2)
                }
            }
        }
        MethodTrace.exit(60613)
    }

    private fun hasChanges(): Boolean {
        MethodTrace.enter(60687)
        // Only the active mode's list is checked. The check relies on the beans' equals. For
        // example, if equals compares fields, raising one area's suction from 2 to 3 leaves an
        // area bean with no match in originalAreaList, so containsAll fails and the method returns
        // true.
        val changed: Boolean = if (cleanMode == 2) !attributeList.containsAll(originalAttributeList)
        else !originalAreaList.containsAll(areaInfoList)
        MethodTrace.exit(60687)
        return changed
    }

    /**
     * Only 2 selects attribute mode. Any other value, 1 included, hides the attribute list, shows
     * the map overlay and flips the selected flags of the two buttons the other way.
     */
    private fun switchTab(mode: Int) {
        MethodTrace.enter(60630)
        cleanMode = mode
        binding.run {
            if (mode == 2) {
                // The footer text explains the active mode and is replaced on every switch.
                footerText.text = getString(StringIds.clean_preference_material_mode_description)
                listView.visibility = View.VISIBLE
                overlayFrame.visibility = View.GONE
                primaryButton.isSelected = true
                secondaryButton.isSelected = false
            } else {
                footerText.text = getString(StringIds.clean_preference_area_mode_description)
                listView.visibility = View.GONE
                overlayFrame.visibility = View.VISIBLE
                primaryButton.isSelected = false
                secondaryButton.isSelected = true
            }
        }
        MethodTrace.exit(60630)
    }

    private fun showExitDialog() {
        MethodTrace.enter(60639)
        val dialog: TipsDialog = TipsDialog.newInstance(
            getString(StringIds.unsaved_changes_tips),
            "",
            false,
            false
        )
        dialog.setTitleTextStyle(Typeface.DEFAULT)
        dialog.addButton(
                1,
                getString(StringIds.discard_changes)
            )
            .addButton(
                2,
                getString(StringIds.common_confirm)
            )
            .setOnClickListener { id, tipsDialog ->
                MethodTrace.enter(60733)
                tipsDialog.dismiss()
                // Button 1 leaves without saving. Button 2 saves, and the screen then closes
                // through getSaveSuccessData().
                when (id) {
                    1 -> finish()
                    2 -> saveSettings()
                }
                MethodTrace.exit(60733)
            }
        // getClassName() serves as the fragment tag of the dialog.
        dialog.show(supportFragmentManager, getClassName())
        MethodTrace.exit(60639)
    }

    private fun showAreaCleanPopup(
        areaItemView: AreaItemView,
        cleaningBean: RobotMapAreaCleaningInfoBean
    ) {
        MethodTrace.enter(60649)
        // Each callback echoes the value to the open popup, writes it into cleaningBean, refreshes
        // the tapped area's view and redraws the map's area tags. cleaningBean is always a bean
        // taken from areaInfoList by findOrCreateAreaBean, so edits land in the list that gets
        // saved.
        val listener: CleanParameterListener = object : CleanParameterListener {
            override fun setWaterYield(voluem: Int) {
                MethodTrace.enter(60435)
                cleanPopup?.updateWaterYield(voluem)
                cleaningBean.waterYield = voluem
                areaItemView.updateWaterYield(voluem)
                mapFragment.invalidateAreaTag()
                MethodTrace.exit(60435)
            }

            override fun setCleanMethod(method: Int) {
                MethodTrace.enter(60424)
                cleanPopup?.updateCleanMethod(method)
                cleaningBean.cleanMethod = method
                areaItemView.updateCleanMethod(method)
                mapFragment.invalidateAreaTag()
                MethodTrace.exit(60424)
            }

            override fun setSuction(suction: Int) {
                MethodTrace.enter(60430)
                cleanPopup?.updateSuctionLevel(suction)
                cleaningBean.suction = suction
                areaItemView.updateSuction(suction)
                mapFragment.invalidateAreaTag()
                MethodTrace.exit(60430)
            }

            // A mop mode change updates only the popup and the bean; the area view and the map
            // tags stay as they were.
            override fun setMopMode(mopMode: Int) {
                MethodTrace.enter(60440)
                cleanPopup?.updateMopMode(mopMode)
                cleaningBean.moppingMode = mopMode
                MethodTrace.exit(60440)
            }

            override fun setCleanTimes(times: Int) {
                MethodTrace.enter(60443)
                cleanPopup?.updateCleanTimes(times)
                cleaningBean.cleanTimes = times
                areaItemView.updateCleanTimes(times)
                mapFragment.invalidateAreaTag()
                MethodTrace.exit(60443)
            }
        }
        // The listener reads the cleanPopup field each time it is called, so replacing the field
        // here makes later callbacks reach this new popup.
        cleanPopup = createPopup(
            RobotGlobalCleaningConfigBean(cleaningBean),
            viewModel.getControlCapability(),
            listener
        )
        // Shown at the bottom of the window, using statusText only as the anchor view.
        cleanPopup?.showAtLocation(binding.statusText, Gravity.BOTTOM, 0, 0)
        MethodTrace.exit(60649)
    }

    private fun showAttributePopup(
        item: SettingItemView,
        cleaningBean: RobotMapAttributeCleaningBean
    ) {
        MethodTrace.enter(60661)
        // The attribute popup is not stored, because its listener never calls back into it. Only a
        // clean method change also refreshes the row's text; the other callbacks just write the
        // bean.
        createPopup(
            RobotGlobalCleaningConfigBean(cleaningBean),
            viewModel.getControlCapability(),
            object : CleanParameterListener {
                override fun setWaterYield(voluem: Int) {
                    MethodTrace.enter(60463)
                    cleaningBean.waterYield = voluem
                    MethodTrace.exit(60463)
                }

                override fun setCleanMethod(method: Int) {
                    MethodTrace.enter(60458)
                    cleaningBean.cleanMethod = method
                    // Builds the same summary text that convert shows, so the row stays in step
                    // with the bean without the list being rebound.
                    item.updateRightTv(
                        cleanMethodText(
                            method,
                            cleaningBean.attributeID == 1
                        )
                    )
                    MethodTrace.exit(60458)
                }

                override fun setSuction(suction: Int) {
                    MethodTrace.enter(60462)
                    cleaningBean.suction = suction
                    MethodTrace.exit(60462)
                }

                override fun setMopMode(mopMode: Int) {
                    MethodTrace.enter(60467)
                    cleaningBean.moppingMode = mopMode
                    MethodTrace.exit(60467)
                }

                override fun setCleanTimes(times: Int) {
                    MethodTrace.enter(60471)
                    cleaningBean.cleanTimes = times
                    MethodTrace.exit(60471)
                }
            }
        ).showAtLocation(binding.statusText, Gravity.BOTTOM, 0, 0)
        MethodTrace.exit(60661)
    }

    private fun createPopup(
        config: RobotGlobalCleaningConfigBean,
        control: RobotControlCapability,
        listener: CleanParameterListener
    ): CleanParameterPopup {
        MethodTrace.enter(60664)
        // A new popup is built for every tap. It starts from a config bean made from the tapped
        // bean and limits the choices to the robot capability taken from the view model.
        val popup = CleanParameterPopup(
            this@RobotMapCustomCleanPreferenceActivity,
            listener,
            null,
            config,
            control,
            true
        )
        MethodTrace.exit(60664)
        return popup
    }

    private fun saveSettings() {
        MethodTrace.enter(60727)
        // The screen does not close here. The getSaveSuccessData observer closes it, so a save
        // result of false leaves the screen open with the edits kept.
        if (cleanMode == 2) {
            // Attribute mode saves attributeList, whose beans the attribute popups edit in place.
            viewModel.saveAttributeCleaning(mapId, attributeList)
        } else {
            // Every area bean is marked enabled before the save, including the default beans added
            // by findOrCreateAreaBean.
            areaInfoList.forEach { it.isPreferenceEnabled = true }
            // A clean command goes out first, but only when area settings exist and the robot
            // state is not 1. The area save request follows in either case.
            if (areaInfoList.isNotEmpty()
                && viewModel.getRobotState() != 1) {
                viewModel.sendCleanCommand(mapId)
            }
            viewModel.saveAreaCleaning(mapId, areaInfoList)
        }
        MethodTrace.exit(60727)
    }

    /**
     * An inner class, so that each row can open the activity's attribute popup and use its text
     * helpers.
     */
    inner class CleanPreferenceAdapter constructor(
        context: Context,
        layoutId: Int
    ) : BaseRecyclerAdapter<RobotMapAttributeCleaningBean>(context, layoutId) {
        override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
            MethodTrace.enter(60406)
            val bean = items[position]
            val item = holder.getView(ViewIds.robot_map_clean_preference_mode_material_item) as SettingItemView
            item.setBackgroundResource(ResIds.bg_setting_item)
            item.updateTitleTv(attributeName(bean.attributeID))
            // For example, attributeID 3 gives ic_attribute_type_third, and attributeID 7 gives
            // null, which then becomes 0.
            val iconRes = ATTRIBUTE_ICONS.getOrNull(bean.attributeID)
            item.updateLeftIv(iconRes ?: 0)
            val leftIconContainer = item.findViewById<LinearLayout>(ViewIds.setting_left_iv_container_layout)
            // Only the horizontal padding of the icon container is set; its top and bottom padding
            // become 0.
            leftIconContainer.setPadding(itemPaddingPx, 0, itemPaddingPx, 0)
            item.updateRightTv(cleanMethodText(bean.cleanMethod, bean.attributeID == 1))
            // The click handler captures this row's bean, so the popup edits the bean bound to
            // this row.
            item.setOnClickListener { showAttributePopup(item, bean) }
            MethodTrace.exit(60406)
        }
    }

    /**
     * For example, method 2 with includeUltraclean true yields the prefix, then "、", then the
     * clean_method_second text, while method 5 without the flag yields the default text alone.
     */
    private fun cleanMethodText(cleanMethod: Int, includeUltraclean: Boolean): String {
        MethodTrace.enter(60697)
        val baseText: String = when (cleanMethod) {
            1 -> getString(StringIds.clean_method_first)
            2 -> getString(StringIds.clean_method_second)
            else -> getString(StringIds.clean_method_default)
        }
        // Both callers pass true only for attributeID 1, so only that attribute gets the prefix.
        val finalText = if (includeUltraclean) {
            "${getString(StringIds.attribute_clean_method_prefix)}、$baseText"
        } else {
            baseText
        }
        MethodTrace.exit(60697)
        return finalText
    }

    private fun attributeName(attributeId: Int): String {
        MethodTrace.enter(60691)
        // IDs 1 to 3 get their own names, and any other ID, 0 included, falls back to the normal
        // name.
        val name: String = when (attributeId) {
            1 -> getString(StringIds.attribute_type_first)
            2 -> getString(StringIds.attribute_type_second)
            3 -> getString(StringIds.attribute_type_third)
            else -> getString(StringIds.attribute_type_normal)
        }
        MethodTrace.exit(60691)
        return name
    }

    /**
     * Looks up an area's settings by areaID. When none exist, it appends a bean with fixed
     * defaults: suction 2, water yield 2, one clean pass, method 2 and mop mode 0. Because the new
     * bean is appended to areaInfoList and not to originalAreaList, hasChanges can report it as a
     * change.
     */
    private fun findOrCreateAreaBean(areaId: Int): RobotMapAreaCleaningInfoBean {
        MethodTrace.enter(60677)
        val area = areaInfoList.firstOrNull { it.areaID == areaId }
            ?: RobotMapAreaCleaningInfoBean().also {
                it.areaID = areaId
                it.suction = 2
                it.waterYield = 2
                it.cleanTimes = 1
                it.cleanMethod = 2
                it.moppingMode = 0
                areaInfoList.add(it)
            }
        MethodTrace.exit(60677)
        return area
    }

    /**
     * The parameter shadows the field, but findOrCreateAreaBean still works on the field. For
     * example, if the map reports areas 1, 2 and 3 and saved settings cover only 1 and 3, a
     * default bean for area 2 is appended, which leaves the order 1, 3, 2.
     */
    private fun syncAreaList(areaInfoList: ArrayList<RobotMapAreaInfoBean>) {
        MethodTrace.enter(60682)
        areaInfoList.forEach { areaInfo ->
            findOrCreateAreaBean(areaInfo.areaID)
        }
        MethodTrace.exit(60682)
    }

    override fun observeViewModel() {
        MethodTrace.enter(60708)
        super.observeViewModel()

        // First link of the loading chain. It fires after onResume's map download request produces
        // a frame, and it asks for the area settings only after the map is drawn.
        viewModel.getMapFrameData().observe(
            this@RobotMapCustomCleanPreferenceActivity
        ) { frame ->
            MethodTrace.enter(60744)
            mapFragment.run {
                setAreaTagVisible(false)
                drawMapFrame(frame, true)
                applyForbidInfo()
                applyWallInfo()
                setCleanOrderEnabled(true)
            }
            viewModel.requestAreaCleaning(mapId)
            MethodTrace.exit(60744)
        }

        viewModel.getAreaCleaningInfoData().observe(
            this@RobotMapCustomCleanPreferenceActivity
        ) { list ->
            MethodTrace.enter(60763)
            // Keeps the delivered list itself and makes per-bean copies for the snapshot, so later
            // edits change only the beans in areaInfoList.
            areaInfoList = list
            originalAreaList = ArrayList(list.map { it.copy() })
            // Area info is requested only now, so syncAreaList merges into the freshly loaded
            // settings and not into a list that is about to be replaced.
            viewModel.requestAreaInfo(mapId)
            MethodTrace.exit(60763)
        }

        viewModel.getAttributeCleaningData().observe(
            this@RobotMapCustomCleanPreferenceActivity
        ) { list ->
            MethodTrace.enter(60769)
            // Copies the list but not its beans, while originalAttributeList gets per-bean copies
            // for hasChanges.
            attributeList = ArrayList(list)
            originalAttributeList = ArrayList(list.map { it.copy() })
            cleanAdapter?.setData(list)
            MethodTrace.exit(60769)
        }

        viewModel.getAreaInfoData().observe(
            this@RobotMapCustomCleanPreferenceActivity
        ) { list ->
            MethodTrace.enter(60775)
            // The merge runs before the fragment gets the lists, so every area drawn on the map
            // has a settings bean to show and edit.
            syncAreaList(list)
            mapFragment.enterCustomCleanInfoMode(
                object : AreaItemView.CustomListener {
                    override fun onItemClick(item: AreaItemView) {
                        MethodTrace.enter(60485)
                        // Looks the bean up again by areaID, so the popup edits the instance held
                        // in areaInfoList.
                        val bean = findOrCreateAreaBean(item.bean.areaID)
                        showAreaCleanPopup(item, bean)
                        MethodTrace.exit(60485)
                    }
                },
                areaInfoList,
                list
            )
            MethodTrace.exit(60775)
        }

        viewModel.getSaveSuccessData().observe(
            this@RobotMapCustomCleanPreferenceActivity
        ) { success ->
            MethodTrace.enter(60780)
            // Acts only on success: the caller receives result code 1 and the screen closes. A
            // false value changes nothing.
            if (success) {
                setResult(1)
                finish()
            }
            MethodTrace.exit(60780)
        }

        MethodTrace.exit(60708)
    }

    fun inflateBinding(): ActionListBinding {
        MethodTrace.enter(60540)
        val binding = ActionListBinding.inflate(layoutInflater)
        MethodTrace.exit(60540)
        return binding
    }

    fun newViewModel(): CustomCleanViewModel {
        MethodTrace.enter(60547)
        // ViewModelProvider(this) scopes the view model to this activity, so a recreated activity
        // gets the same instance back.
        val vm = ViewModelProvider(this)[CustomCleanViewModel::class.java]
        MethodTrace.exit(60547)
        return vm
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(60815)
        // When recoverAndFinish returns true, super.onCreate is skipped. Each early return still
        // calls MethodTrace.exit, so the enter and exit pairs stay balanced.
        recoverFinished = AppRecoveryUtils.recoverAndFinish(this)
        if (recoverFinished) {
            MethodTrace.exit(60815)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(60815)
    }

    override fun onResume() {
        MethodTrace.enter(60598)
        super.onResume()
        // Each resume asks for the map again. When the frame arrives, the observer chain reloads
        // the area lists and their snapshots.
        viewModel.requestMapDownload(mapId)
        if (hasAttributeCleaning) {
            // Attribute settings are loaded only when the robot reports attribute cleaning, which
            // matches the list being set up only in that case.
            viewModel.loadAttributeCleaning(mapId)
        }
        MethodTrace.exit(60598)
    }

    override fun onDestroy() {
        MethodTrace.enter(60816)
        // Passes on the flag saved in onCreate. When restoreActivity returns true, super.onDestroy
        // is skipped.
        if (AppRecoveryUtils.restoreActivity(this, recoverFinished)) {
            MethodTrace.exit(60816)
            return
        }
        super.onDestroy()
        MethodTrace.exit(60816)
    }
}
