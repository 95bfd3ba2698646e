/*
 * Drives an editing screen for a robot map's areas. It reads a map id and a device id from the
 * launching intent, embeds a map fragment, and switches between a normal view and merge, cut and
 * delete/rename modes. Taps set integer statuses on MapEditViewModel, and LiveData observers for
 * those statuses show or hide layouts, change the fragment's select mode, show loading or toasts,
 * and send merge, cut or rename requests. The clean status picks the mode: 0 normal, 1 merge, 2
 * cut, 3 delete/rename. The merge, cut and rename statuses track steps inside a mode, and status 3
 * sets the activity result once. Map taps come back from the fragment through a select listener
 * set in onResume.
 */
package com.jaltatia.tprobotimplmodule.ui

import app.devicehelper.AppRecoveryUtils
import app.track2.TrackProxy
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.resid.ColorIds
import app.resid.ResIds
import app.resid.ResourceIds
import app.res.ViewIds
import app.robot.RobotDialogHelper
import app.robot.barrier.MapEditViewModel
import app.ui.binding2.DetailCardBinding
import com.jaltatia.tplibcomm.ui.dialog.CommonWithPicEditTextDialog
import com.jaltatia.tprobotimplmodule.bean.RobotMergeMapAreaBean
import com.jaltatia.tprobotimplmodule.bean.RobotRenameMapAreaBean
import com.jaltatia.tprobotimplmodule.ui.base.RobotBaseVMActivity
import com.jaltatia.tprobotimplmodule.ui.widget.RobotMapManageView
import com.jaltatia.util.TPViewUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tracelog.MethodTrace

/**
 * 机器人区域编辑界面
 */
class RobotMapEditSetAreaActivity : RobotBaseVMActivity<DetailCardBinding, MapEditViewModel>(false) {

    /**
     * Created with the activity, so the same fragment instance is added in addMapFragment and
     * driven by every observer and click handler below.
     */
    private val mapFragment = RobotMapFragment.newMainInstance() // 地图碎片
    private var deviceId: String = ""                        // 设备ID
    private var mapId: Int = 0                               // 地图ID
    /**
     * Filled by initAreaTags from the TextView children of infoLayout. onClick uses membership in
     * this list to route tag taps, and updateAreaSelection restyles every entry in it.
     */
    private var areaTextViews = arrayListOf<TextView>()      // 区域标签文本视图
    /**
     * Set from a tapped tag or from the custom name dialog, then sent by renameSelectedArea.
     */
    private var areaName: String = ""                        // 区域名称
    /**
     * Keeps setResult to a single call even when several status observers report success.
     */
    private var resultSet: Boolean = false                   // 结果是否已设置
    /**
     * Set only when the user confirms the stop-cleaning dialog, and read in onBasicStateChanged.
     */
    private var waitingDeviceReady: Boolean = false          // 是否等待设备就绪
    /**
     * Filled in onCreate and passed to AppRecoveryUtils.restoreActivity in onDestroy, so both
     * callbacks agree on whether normal lifecycle handling was skipped.
     */
    private var handledByGuard: Boolean = false              // onCreate 是否已被恢复逻辑接管


    override fun createBinding(): DetailCardBinding {
        MethodTrace.enter(61093)
        val binding = DetailCardBinding.inflate(layoutInflater)
        MethodTrace.exit(61093)
        return binding
    }

    override fun createViewModel(): MapEditViewModel {
        MethodTrace.enter(61098)
        val viewModel = ViewModelProvider(this).get(MapEditViewModel::class.java)
        MethodTrace.exit(61098)
        return viewModel
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(61111)
        // Missing extras fall back to map id 0 and an empty device id. Clean status 0 starts the
        // screen in normal mode before the map is requested.
        mapId = intent.getIntExtra("extra_robot_map_id", 0)
        deviceId = intent.getStringExtra("extra_device_id").orEmpty()
        viewModel.setCleanAreaStatus(0)
        viewModel.downloadMap(mapId, false)
        MethodTrace.exit(61111)
    }

    override fun initView() {

    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(61118)
        // The back button, the tags, the fragment and the click listeners must all be set up
        // before the observers start changing visibility and select modes.
        bindBackButton()
        initAreaTags()
        addMapFragment()
        setClickListeners()
        // Raises the profile and action panels to elevation 30 so they are drawn above the map
        // container.
        TPViewUtils.setElevation(30, binding.profileLayout, binding.actionLayout)
        MethodTrace.exit(61118)
    }

    override fun getNavigationBarColor(): Int {
        return ColorIds.navigationBar
    }

    override fun observeViewModel() {
        MethodTrace.enter(61279)
        super.observeViewModel()
        // Each map frame turns off the area tags, resets the fragment to select mode 0, redraws
        // the map, and then requests the area list for the same map, passing the isSelected flag
        // on.
        viewModel.observeMapFrame().observe(this) { (isSelected, frame) ->
            mapFragment.setAreaTagVisible(false)
            mapFragment.setSelectMode(0)
            mapFragment.drawMapFrame(frame, true)
            viewModel.loadMapAreas(mapId, true, isSelected)
        }
        viewModel.observeMapAreas().observe(this) { areas ->
            mapFragment.setAreaInfo(areas)
            // When both the clean status and the rename status are 3, a fresh area list re-enters
            // delete mode, so selection starts again from the updated list.
            if (viewModel.observeCleanStatus().value == 3 && viewModel.observeRenameStatus().value == 3) {
                onDeleteAreaClick()
            }
            // Loading is dismissed one second after the areas arrive, on the activity's coroutine
            // scope, so the map has time to show the new areas.
            getCoroutineScope().launch {
                delay(1000)
                dismissLoading()
            }
        }
        viewModel.observeCleanStatus().observe(this) { status ->
            val binding = binding
            when (status) {
                // Normal mode. The action buttons are enabled by area count: merge needs at least
                // two areas, while add and delete need at least one. For example, with one area
                // the merge entry is disabled and the other two stay enabled.
                0 -> {
                    binding.badgeIcon.setVisibility(0)
                    binding.profileLayout.setVisibility(0)
                    binding.badgeLayout.setVisibility(8)
                    binding.actionLayout.setVisibility(8)
                    val count = viewModel.observeMapAreas().value?.size ?: 0
                    binding.detailLayout.setEnabled(count > 1)
                    binding.detailDivider.setEnabled(count > 1)
                    binding.statusLayout.setEnabled(count > 0)
                    binding.statusDivider.setEnabled(count > 0)
                    binding.footerLayout.setEnabled(count > 0)
                    binding.footerDivider.setEnabled(count > 0)
                    // Each edit mode hides the profile panel and the back icon, and sets the
                    // fragment select mode to the same number as the clean status.
                    mapFragment.setSelectMode(0)
                }

                1 -> {
                    binding.profileLayout.setVisibility(8)
                    binding.badgeIcon.setVisibility(8)
                    mapFragment.setSelectMode(1)
                }

                2 -> {
                    binding.profileLayout.setVisibility(8)
                    binding.badgeIcon.setVisibility(8)
                    mapFragment.setSelectMode(2)
                }

                3 -> {
                    binding.profileLayout.setVisibility(8)
                    binding.badgeIcon.setVisibility(8)
                    mapFragment.setSelectMode(3)
                }
            }
        }

        viewModel.observeMergeStatus().observe(this) { status ->
            val binding = binding
            when (status) {
                // Statuses 0 and 1 show the same merge banner. They differ only in whether the
                // confirm icon (footerIconLeft) is enabled, and the select listener switches
                // between them.
                0 -> {
                    binding.badgeLayout.setVisibility(0)
                    binding.footerIconRight.setVisibility(0)
                    binding.footerIconLeft.setVisibility(0)
                    binding.footerIconLeft.setEnabled(false)
                    binding.badgeText.setText(getString(ResourceIds.mergeAreaTitle))
                }

                1 -> {
                    binding.badgeLayout.setVisibility(0)
                    binding.footerIconRight.setVisibility(0)
                    binding.footerIconLeft.setVisibility(0)
                    binding.footerIconLeft.setEnabled(true)
                    binding.badgeText.setText(getString(ResourceIds.mergeAreaTitle))
                }

                2 -> showLoading(getString(ResourceIds.mergeAreaLoading))
                // On success the activity result is set, but the screen stays open.
                3 -> markResultOk()
                // On failure or rejection the loading is dismissed, a toast is shown, and the
                // status returns to 1, so the user can confirm again with the current selection.
                4 -> {
                    dismissLoading()
                    showToast(getString(ResourceIds.mergeAreaFailed))
                    viewModel.setMergeAreaStatus(1)
                }

                5 -> {
                    dismissLoading()
                    showToast(getString(ResourceIds.mergeAreaRejected))
                    viewModel.setMergeAreaStatus(1)
                }
            }
        }

        viewModel.observeCutStatus().observe(this) { status ->
            val binding = binding
            when (status) {
                // Cut status 0 shows the cut title with confirm disabled. Status 1 shows the
                // drawing title with confirm enabled; the select listener moves to it after the
                // first map tap.
                0 -> {
                    binding.badgeLayout.setVisibility(0)
                    binding.footerIconRight.setVisibility(0)
                    binding.footerIconLeft.setVisibility(0)
                    binding.footerIconLeft.setEnabled(false)
                    binding.badgeText.setText(getString(ResourceIds.cutAreaTitle))
                }

                1 -> {
                    binding.badgeLayout.setVisibility(0)
                    binding.footerIconRight.setVisibility(0)
                    binding.footerIconLeft.setVisibility(0)
                    binding.footerIconLeft.setEnabled(true)
                    binding.badgeText.setText(getString(ResourceIds.cutAreaDrawTitle))
                }

                2 -> showLoading(getString(ResourceIds.cutAreaLoading))
                3 -> markResultOk()
                4 -> {
                    dismissLoading()
                    showToast(getString(ResourceIds.cutAreaFailed))
                    viewModel.setCutAreaStatus(1)
                }

                5 -> {
                    dismissLoading()
                    showToast(getString(ResourceIds.cutAreaRejected))
                    viewModel.setCutAreaStatus(1)
                }

                // Statuses 4 to 7 each show their own message and then return to status 1, so
                // another cut line can be drawn and confirmed.
                6 -> {
                    dismissLoading()
                    showToast(getString(ResourceIds.cutAreaInvalid))
                    viewModel.setCutAreaStatus(1)
                }

                7 -> {
                    dismissLoading()
                    showToast(getString(ResourceIds.areaCountLimitReached))
                    viewModel.setCutAreaStatus(1)
                }
            }
        }

        viewModel.observeRenameStatus().observe(this) { status ->
            val binding = binding
            when (status) {
                // Status 0 shows the rename banner and hides the tag panel while the user picks an
                // area on the map. Status 1 swaps the banner for the tag panel and clears any
                // selected tag.
                0 -> {
                    binding.badgeLayout.setVisibility(0)
                    binding.footerIconRight.setVisibility(0)
                    binding.footerIconLeft.setVisibility(8)
                    binding.badgeText.setText(getString(ResourceIds.renameAreaTitle))
                    binding.actionLayout.setVisibility(8)
                }

                1 -> {
                    binding.badgeLayout.setVisibility(8)
                    binding.actionLayout.setVisibility(0)
                    updateAreaSelection(null, false)
                }

                2 -> showLoading(getString(ResourceIds.renameAreaLoading))
                3 -> markResultOk()
            }
        }

        // Merge and cut requests from the view model first go through a confirmation dialog. The
        // boolean is true for merge and false for cut, and the request is sent only from the
        // dialog's callback.
        viewModel.observeMergeArea().observe(this) { bean ->
            RobotDialogHelper.showEditAreaCancelAppointmentDialog(
                true, this,
                getSupportFragmentManager()
            ) {
                viewModel.mergeMapArea(mapId, bean)
            }
        }

        viewModel.observeCutArea().observe(this) { bean ->
            RobotDialogHelper.showEditAreaCancelAppointmentDialog(
                false, this,
                getSupportFragmentManager()
            ) {
                viewModel.cutMapArea(mapId, bean)
            }
        }
        MethodTrace.exit(61279)
    }

    /**
     * Acts only after the user confirmed stopping the cleaning. If the reported main state is 3 or
     * 5, the flag is cleared and a busy toast is shown once.
     */
    override fun onBasicStateChanged(devID: String) {
        MethodTrace.enter(61091)
        if (waitingDeviceReady) {
            val basicState = viewModel.getBasicState(devID)
            if (basicState.mainState == 3 || basicState.mainState == 5) {
                waitingDeviceReady = false
                showToast(getString(ResourceIds.deviceBusyTip))
            }
        }
        MethodTrace.exit(61091)
    }


    /**
     * With exactly one area the screen returns to normal mode. Otherwise the fragment switches to
     * select mode 3 and rename waits for a map pick.
     */
    private fun onSelectAllAreas() {
        MethodTrace.enter(61225)
        val count = viewModel.observeMapAreas().value?.size ?: 0
        if (count == 1) {
            viewModel.setCleanAreaStatus(0)
        } else {
            mapFragment.setSelectMode(3)
            viewModel.setRenameAreaStatus(0)
        }
        MethodTrace.exit(61225)
    }


    /**
     * Chooses how cut mode starts from the area count and the device's maximum area count. One
     * area is selected at once and drawing starts at cut status 1. Counts from 2 to maxNum - 1
     * start at status 0. Counts of maxNum or more only show the limit toast. A count of 0 enters
     * mode 2 and leaves the cut status unchanged. For example, with maxNum 10, nine areas start
     * cut mode and ten are refused.
     */
    private fun onAddAreaClick() {
        MethodTrace.enter(61186)
        val count = viewModel.observeMapAreas().value?.size ?: 0
        val maxNum = viewModel.getCapability().maxMapAreaNum
        when {
            count == 1 -> {
                viewModel.setCleanAreaStatus(2)
                mapFragment.selectFirstArea()
                viewModel.setCutAreaStatus(1)
            }
            count in 2..<maxNum -> {
                viewModel.setCleanAreaStatus(2)
                viewModel.setCutAreaStatus(0)
            }
            count >= maxNum -> showToast(getString(ResourceIds.areaCountLimitReached))
            else -> viewModel.setCleanAreaStatus(2)
        }
        MethodTrace.exit(61186)
    }


    /**
     * Called by the delete button and again by the area observer after a completed rename.
     */
    private fun onDeleteAreaClick() {
        MethodTrace.enter(61196)
        // Delete mode is set before the count is read. With one area that area is selected and
        // rename goes straight to the tag panel (status 1). With several, rename status 0 waits
        // for the user to pick an area on the map. With no areas, rename status is not changed.
        viewModel.setCleanAreaStatus(3)
        val count = viewModel.observeMapAreas().value?.size ?: 0
        when {
            count == 1 -> {
                mapFragment.selectFirstArea()
                viewModel.setRenameAreaStatus(1)
            }
            count > 1 -> viewModel.setRenameAreaStatus(0)
        }
        MethodTrace.exit(61196)
    }

    /**
     * Merge starts with confirm disabled. It becomes enabled only when the select listener sees
     * two areas selected.
     */
    private fun onMergeClick() {
        MethodTrace.enter(61169)
        viewModel.setCleanAreaStatus(1)
        viewModel.setMergeAreaStatus(0)
        MethodTrace.exit(61169)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(61165)
        // The click is reported to tracking and to the base class before this screen's own
        // routing.
        TrackProxy.instance.onViewClicked(v)
        super.onClick(v)
        val binding = binding
        when (v) {
            binding.badgeIcon -> finish()
            binding.detailLayout -> onMergeClick()
            binding.statusLayout -> onAddAreaClick()
            binding.footerLayout -> onDeleteAreaClick()
            binding.footerIconRight -> onCancelEdit()
            binding.footerIconLeft -> onConfirmSelection()
            binding.subtitleText -> onSelectAllAreas()
            binding.summaryText -> renameSelectedArea()
        }
        // Area tags are not in the when block above because they are only known at runtime through
        // areaTextViews.
        if (areaTextViews.contains(v)) {
            (v as? TextView)?.let { onAreaTagClick(it) }
        }
        MethodTrace.exit(61165)
    }

    override fun onBackPressed() {
        MethodTrace.enter(61144)
        // A missing clean status counts as 0. In any edit mode, back returns to normal mode
        // instead of closing the screen.
        val status = viewModel.observeCleanStatus().value ?: 0
        if (status == 0) {
            super.onBackPressed()
        } else {
            viewModel.setCleanAreaStatus(0)
        }
        MethodTrace.exit(61144)
    }

    override fun onResume() {
        MethodTrace.enter(61137)
        super.onResume()
        // The select listener is set again on every resume, so the fragment always calls back into
        // this activity's current view model.
        setMapManageListener()
        MethodTrace.exit(61137)
    }

    /**
     * Handles the confirm icon. In merge or cut mode, a map that is currently being cleaned opens
     * the stop-cleaning dialog first. Otherwise the request is sent only when the step's status is
     * 1 and the selection is complete: exactly two areas for merge, or a cut line with two points
     * for cut. Any other selection shows a hint toast.
     */
    private fun onConfirmSelection() {
        MethodTrace.enter(61211)
        val device = deviceId
        val status = viewModel.observeCleanStatus().value
        if (status == 1) {
            if (viewModel.isMapCleaning(mapId, device)) {
                showResetDialog()
            } else if (viewModel.observeMergeStatus().value == 1) {
                val selectedIds = mapFragment.getSelectedAreaIds()
                if (selectedIds.size == 2) {
                    val bean = RobotMergeMapAreaBean()
                    if (selectedIds.size == 2) {
                        bean.areaOneID = selectedIds[0]
                        bean.areaTwoID = selectedIds[1]
                    }
                    // The same view model call serves both edits. Merge passes the bean and null,
                    // and cut passes null and the cut area.
                    viewModel.mergeAndCutMapAreas(mapId, bean, null)
                } else {
                    showToast(getString(ResourceIds.mergeSelectCountHint, 2))
                }
            }
        } else if (status == 2) {
            if (viewModel.isMapCleaning(mapId, device)) {
                showResetDialog()
            } else if (viewModel.observeCutStatus().value == 1) {
                val cutArea = mapFragment.getCutMapArea()
                if (cutArea.hasTwoPoint) {
                    viewModel.mergeAndCutMapAreas(mapId, null, cutArea)
                } else {
                    showToast(getString(ResourceIds.cutLineIncomplete))
                }
            }
        }
        MethodTrace.exit(61211)
    }

    private fun onCancelEdit() {
        MethodTrace.enter(61198)
        viewModel.setCleanAreaStatus(0)
        MethodTrace.exit(61198)
    }

    /**
     * Needs at least one selected area id, because first() throws NoSuchElementException on an
     * empty list. The rename uses the id of the first selected area and the current areaName.
     */
    private fun renameSelectedArea() {
        MethodTrace.enter(61229)
        val selectedIds = mapFragment.getSelectedAreaIds()
        viewModel.renameMapArea(
            mapId,
            RobotRenameMapAreaBean(selectedIds.first(), areaName)
        )
        MethodTrace.exit(61229)
    }

    private fun setMapManageListener() {
        MethodTrace.enter(61139)
        // The fragment calls onSelect on a map tap and hands over a select function. This code
        // passes 2 in merge mode and 1 in cut and delete modes, then reads the selection again to
        // update the statuses.
        mapFragment.setAreaSelectListener(object : RobotMapManageView.SelectListener {
            override fun onSelect(select: (Int) -> Unit) {
                MethodTrace.enter(60997)
                when (viewModel.observeCleanStatus().value) {
                    1 -> {
                        // The count is read before select runs. Starting from one selected area, a
                        // second tap that brings the count to two enables merge confirm (status
                        // 1). Starting from two or more, ending at two shows the two-area hint,
                        // and ending at any other count disables confirm (status 0).
                        val size = mapFragment.getSelectedAreaIds().size
                        if (size == 1) {
                            select(2)
                            if (mapFragment.getSelectedAreaIds().size == 2) {
                                viewModel.setMergeAreaStatus(1)
                            }
                        } else if (size >= 2) {
                            select(2)
                            if (mapFragment.getSelectedAreaIds().size == 2) {
                                showToast(getString(ResourceIds.mergeSelectCountHint, 2))
                            } else {
                                viewModel.setMergeAreaStatus(0)
                            }
                        } else {
                            select(2)
                            viewModel.setMergeAreaStatus(0)
                        }
                    }

                    2 -> {
                        select(1)
                        // Only the first tap in cut mode refreshes the selected area and moves the
                        // cut status from 0 to 1. Confirm is enabled once exactly one area is
                        // selected.
                        if (viewModel.observeCutStatus().value == 0) {
                            mapFragment.refreshSelectedArea()
                            viewModel.setCutAreaStatus(1)
                        }
                        if (mapFragment.getSelectedAreaIds().size == 1) {
                            binding.footerIconLeft.setEnabled(true)
                        }
                    }

                    3 -> {
                        // In delete mode a tap selects one area, resets the area selection in the
                        // fragment, and opens the tag panel through rename status 1.
                        select(1)
                        mapFragment.resetAreaSelection()
                        viewModel.setRenameAreaStatus(1)
                    }
                }
                MethodTrace.exit(60997)
            }
        })
        MethodTrace.exit(61139)
    }


    private fun bindBackButton() {
        MethodTrace.enter(61121)
        binding.badgeIcon.setOnClickListener(this)
        MethodTrace.exit(61121)
    }

    private fun initAreaTags() {
        MethodTrace.enter(61128)
        // Cleared first so that a repeat call does not add duplicate tags. Only direct TextView
        // children of infoLayout become tags.
        areaTextViews.clear()
        val childCount = binding.infoLayout.getChildCount()

        for (i in 0 until childCount) {
            val childView = binding.infoLayout.getChildAt(i)
            if (childView is TextView) {
                childView.setOnClickListener(this)
                areaTextViews.add(childView)
            }
        }
        MethodTrace.exit(61128)
    }

    private fun addMapFragment() {
        MethodTrace.enter(61125)
        val manager = getSupportFragmentManager()
        val transaction = manager.beginTransaction()
        transaction.add(ViewIds.mapContainer, mapFragment, RobotMapFragment.TAG)
        // commitAllowingStateLoss lets the transaction commit even after the activity state has
        // been saved, at the cost of that transaction not being saved with the state.
        transaction.commitAllowingStateLoss()
        MethodTrace.exit(61125)
    }

    private fun setClickListeners() {
        MethodTrace.enter(61134)
        val binding = binding
        TPViewUtils.setOnClickListenerTo(
            this,
            binding.detailLayout,
            binding.statusLayout,
            binding.footerLayout,
            binding.footerIconRight,
            binding.footerIconLeft,
            binding.subtitleText,
            binding.summaryText
        )
        MethodTrace.exit(61134)
    }


    /**
     * When the user confirms, the screen starts waiting for the device state and sends a task
     * through the view model. onBasicStateChanged then checks the state that comes back.
     */
    private fun showResetDialog() {
        MethodTrace.enter(61216)
        val manager = getSupportFragmentManager()
        RobotDialogHelper.showNeedStopCleaningDialog(this, manager) {
            waitingDeviceReady = true
            viewModel.sendTask()
        }
        MethodTrace.exit(61216)
    }

    private fun onAreaTagClick(textView: TextView) {
        MethodTrace.enter(61233)
        // The timeValue tag opens the custom name dialog instead of being selected. actionValue
        // selects with an empty name, and any other tag uses its own text as the name.
        if (textView == binding.timeValue) {
            updateAreaSelection(null, false)
            showRenameDialog()
        } else {
            val oldSelected = textView.isSelected()
            // All tags are cleared before the tapped one is set to the opposite of its old state.
            // This keeps at most one tag selected, and tapping a selected tag deselects it.
            updateAreaSelection(null, false)
            updateAreaSelection(textView, !oldSelected)
            setAreaName(if (textView == binding.actionValue) "" else textView.getText().toString())
        }
        MethodTrace.exit(61233)
    }

    private fun updateAreaSelection(view: TextView?, selected: Boolean) {
        MethodTrace.enter(61257)
        for (tv in areaTextViews) {
            // A null view applies the selected flag to every tag; otherwise only the matching tag
            // changes. Styles are then reapplied to all tags from their selected flag.
            if (view == null) {
                tv.setSelected(selected)
            } else if (tv == view) {
                tv.setSelected(selected)
            }
        }

        val selectedCount = areaTextViews.count { it.isSelected() }

        areaTextViews.forEach {
            if (it.isSelected()) {
                it.setBackgroundResource(ResIds.areaTagBgSelected)
                it.setTextColor(ContextCompat.getColor(this@RobotMapEditSetAreaActivity, ColorIds.areaTagTextSelected))
                it.setTypeface(Typeface.DEFAULT_BOLD)
            } else {
                it.setBackgroundResource(ResIds.areaTagBgNormal)
                it.setTextColor(ContextCompat.getColor(this@RobotMapEditSetAreaActivity, ColorIds.areaTagTextNormal))
                it.setTypeface(Typeface.DEFAULT)
            }
        }

        // The rename button (summaryText) is enabled only while at least one tag is selected.
        binding.summaryText.setEnabled(selectedCount > 0)
        MethodTrace.exit(61257)
    }

    private fun markResultOk() {
        MethodTrace.enter(61264)
        if (!resultSet) {
            resultSet = true
            setResult(1)
        }
        MethodTrace.exit(61264)
    }

    private fun showRenameDialog() {
        MethodTrace.enter(61261)
        // Title-only edit dialog with a length argument of 8. On confirm, the typed text becomes
        // the area name and the rename is sent at once.
        val dialog =
            CommonWithPicEditTextDialog.newInstanceTitleOnly(getString(ResourceIds.customAreaNameTitle), false, false, 8)
        dialog.setOnConfirmClickListener { confirmDialog ->
            confirmDialog.dismiss()
            setAreaName(dialog.getEditText().getText().toString())
            renameSelectedArea()
        }
        val manager = getSupportFragmentManager()
        dialog.show(manager, getClassName())
        MethodTrace.exit(61261)
    }

    private fun setAreaName(name: String) {
        areaName = name
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(61445)
        // If the recovery helper takes over, super.onCreate is skipped and none of the set-up
        // callbacks of this screen run.
        handledByGuard = AppRecoveryUtils.recoverAndFinish(this)
        if (handledByGuard) {
            MethodTrace.exit(61445)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(61445)
    }

    override fun onDestroy() {
        MethodTrace.enter(61447)
        // The flag saved in onCreate goes to the recovery helper. When the helper returns true,
        // super.onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this, handledByGuard)) {
            MethodTrace.exit(61447)
            return
        }
        super.onDestroy()
        MethodTrace.exit(61447)
    }

    companion object {
        /**
         * 以请求码 3209 启动区域编辑界面
         */
        fun start(activity: Activity, devID: String, mapId: Int) {
            MethodTrace.enter(60950)
            // These extra keys must match the ones read in initData, or the screen falls back to
            // map id 0 and an empty device id.
            val intent = Intent(activity, RobotMapEditSetAreaActivity::class.java).apply {
                putExtra("extra_device_id", devID)
                putExtra("extra_robot_map_id", mapId)
            }
            activity.startActivityForResult(intent, 3209)
            MethodTrace.exit(60950)
        }
    }
}
