/*
 * Lets the user set the order in which a map's areas are cleaned, using a RobotMapFragment hosted
 * in this activity. initData keeps the saved order as the baseline and reads the map ID. Each
 * onResume requests the map download; the new frame is drawn and triggers the area-info request,
 * and the area list puts the fragment into custom-order mode and records every area ID. Save
 * submits only when every recorded area is in the order and otherwise asks first; leaving with a
 * changed order asks whether to save. A successful save sets result 1 and finishes.
 */
package com.jaltatia.tprobotimplmodule.ui

import app.track2.TrackProxy
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.base.BaseUiViewModel
import app.ui.binding2.InfoCardBinding
import com.jaltatia.media.common.MapFrameBean
import com.jaltatia.tprobotimplmodule.bean.RobotMapAreaInfoBean
import com.jaltatia.tprobotimplmodule.ui.base.RobotBaseVMActivity
import com.jaltatia.tprobotimplmodule.ui.widget.RobotMapManageView
import com.jaltatia.uifoundation.dialog.TipsDialog
import app.devicehelper.AppRecoveryUtils
import app.resid.ResourceIds
import app.res.ViewIds
import tracelog.MethodTrace
import app.robot.barrier.CustomCleanViewModel

class RobotMapCustomCleanOrderActivity : RobotBaseVMActivity<InfoCardBinding, CustomCleanViewModel>() {

    /**
     * Built with the activity and added to the layout in initViews; every read and clear of the
     * order goes through it.
     */
    private val mapFragment = RobotMapFragment.newMainInstance()
    /**
     * Stays 0 when the launch extra is missing.
     */
    private var mapId = 0
    /**
     * Replaced with the fragment's current order whenever a change check or completeness check
     * refreshes it.
     */
    private var selectedAreaIds: ArrayList<Int> = ArrayList()
    /**
     * The saved order, loaded once in initData. It is the baseline for change detection and also
     * the fragment's starting order.
     */
    private val initialAreaIds: ArrayList<Int> = ArrayList()
    /**
     * IDs of every area from the latest area list, in list order; it stays empty until the first
     * list arrives.
     */
    private var lastAreaIds: ArrayList<Int> = ArrayList()
    private var compatHandled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(60353)
        // True means recovery has taken over, so creation stops before super.onCreate. onDestroy
        // passes the flag to restoreActivity and skips super.onDestroy when that returns true.
        compatHandled = AppRecoveryUtils.recoverAndFinish(this)
        if (compatHandled) {
            MethodTrace.exit(60353)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(60353)
    }

    override fun onDestroy() {
        MethodTrace.enter(60357)
        if (AppRecoveryUtils.restoreActivity(this, compatHandled)) {
            MethodTrace.exit(60357)
            return
        }
        super.onDestroy()
        MethodTrace.exit(60357)
    }

    override fun createBinding(): InfoCardBinding {
        MethodTrace.enter(60341)
        val createBinding = inflateBinding()
        MethodTrace.exit(60341)
        return createBinding
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(60210)
        // Read before the views are built, because initViews uses it to decide whether the clear
        // button starts out visible.
        initialAreaIds.addAll((viewModel as CustomCleanViewModel).getMapCleanOrder())
        mapId = intent.getIntExtra("extra_robot_map_id", 0)
        MethodTrace.exit(60210)
    }

    override fun createViewModel(): CustomCleanViewModel {
        MethodTrace.enter(60345)
        val obtainViewModel = obtainViewModel()
        MethodTrace.exit(60345)
        return obtainViewModel
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(60217)
        bindClickListeners()
        addMapFragment()
        (binding as InfoCardBinding).textTertiary.let {
            // The clear button starts out visible only when a saved order exists.
            it.visibility = if (initialAreaIds.isNotEmpty()) View.VISIBLE else View.GONE
            it.setOnClickListener(this)
        }
        MethodTrace.exit(60217)
    }

    override fun observeViewModel() {
        MethodTrace.enter(60279)
        // Frame data leads to onMapBeanChanged, which requests area info. Area info leads to
        // onAreaListLoaded, and a save result leads to onSaveFinished.
        super.observeViewModel()
        (viewModel as CustomCleanViewModel).getMapFrameData().observe(this) { onMapBeanChanged(this, it) }
        (viewModel as CustomCleanViewModel).getAreaInfoData().observe(this) { onAreaListLoaded(this, it) }
        (viewModel as CustomCleanViewModel).getSaveSuccessData().observe(this) { onSaveFinished(this, it) }
        MethodTrace.exit(60279)
    }

    private fun addMapFragment() {
        MethodTrace.enter(60225)
        supportFragmentManager.beginTransaction().apply {
            add(ViewIds.map_fragment_container, mapFragment, RobotMapFragment.TAG)
            // commitAllowingStateLoss lets the add go through even after the activity's state has
            // been saved, at the cost that the transaction may not be restored.
            commitAllowingStateLoss()
        }
        MethodTrace.exit(60225)
    }

    private fun bindClickListeners() {
        MethodTrace.enter(60222)
        (binding as InfoCardBinding).imageIcon.setOnClickListener(this)
        (binding as InfoCardBinding).textSecondary.setOnClickListener(this)
        MethodTrace.exit(60222)
    }

    private fun inflateBinding(): InfoCardBinding {
        MethodTrace.enter(60204)
        val inflate = InfoCardBinding.inflate(layoutInflater)
        MethodTrace.exit(60204)
        return inflate
    }

    private fun obtainViewModel(): CustomCleanViewModel {
        MethodTrace.enter(60206)
        val viewModel = ViewModelProvider(this).get(
            CustomCleanViewModel::class.java
        )
        MethodTrace.exit(60206)
        return viewModel
    }

    private fun isAllPendingSelected(refresh: Boolean = false): Boolean {
        MethodTrace.enter(60269)
        // With refresh false the cached selectedAreaIds is used. onBackDialogResult relies on
        // hasSelectionChanged having refreshed that list just before the dialog opened.
        if (refresh) {
            selectedAreaIds = mapFragment.getCleanOrder()
        }
        // Only coverage counts, not order or extra IDs. With lastAreaIds [1, 2, 3], a selection of
        // [3, 1] gives false and [2, 3, 1] gives true. An empty lastAreaIds always gives true.
        val containsAll = selectedAreaIds.containsAll(lastAreaIds)
        MethodTrace.exit(60269)
        return containsAll
    }

    private fun submitCleanOrder() {
        MethodTrace.enter(60284)
        // The clean command goes out only for a non-empty order and only when getRobotState is not
        // 1. The order is saved in every case, even when empty, and the save result then decides
        // whether the screen closes.
        if (selectedAreaIds.isNotEmpty() && (viewModel as CustomCleanViewModel).getRobotState() != 1) {
            (viewModel as CustomCleanViewModel).sendCleanCommand(mapId)
        }
        (viewModel as CustomCleanViewModel).saveCleanOrder(mapId, selectedAreaIds)
        MethodTrace.exit(60284)
    }

    private fun showDiscardDialog() {
        MethodTrace.enter(60261)
        val instance = TipsDialog.newInstance(getString(ResourceIds.cleanOrderIncompleteTitle), "", false, false)
        instance.setTitleTextStyle(Typeface.DEFAULT)
        // Button 1 cancels and just closes the dialog; button 2 submits the incomplete order
        // anyway.
        instance.addButton(1, getString(ResourceIds.commonCancel))
            .addButton(2, getString(ResourceIds.commonConfirm))
            .setOnClickListener { selectId, dialog ->
                onSaveDialogResult(this, selectId, dialog)
            }
        instance.show(supportFragmentManager, getClassName())
        MethodTrace.exit(60261)
    }

    private fun showExitConfirmDialog() {
        MethodTrace.enter(60257)
        val instance = TipsDialog.newInstance(getString(ResourceIds.cleanOrderExitTitle), "", false, false)
        instance.setTitleTextStyle(Typeface.DEFAULT)
        // Button 1 finishes without saving; button 2 goes through the same completeness check as
        // the save button.
        instance.addButton(1, getString(ResourceIds.exitWithoutSaving))
            .addButton(2, getString(ResourceIds.save))
            .setOnClickListener { selectId, dialog ->
                onBackDialogResult(this, selectId, dialog)
            }
        instance.show(supportFragmentManager, getClassName())
        MethodTrace.exit(60257)
    }

    private fun hasSelectionChanged(): Boolean {
        MethodTrace.enter(60263)
        selectedAreaIds = mapFragment.getCleanOrder()
        // List equality compares elements in order, so [1, 2] against a baseline of [2, 1] counts
        // as a change.
        val differ = selectedAreaIds != initialAreaIds
        MethodTrace.exit(60263)
        return differ
    }

    private fun updateClearButtonVisibility() {
        // Visibility follows the fragment's selected areas, not the cached selectedAreaIds.
        MethodTrace.enter(60251)
        (binding as InfoCardBinding).textTertiary.visibility = if (mapFragment.getSelectedAreaIds().isEmpty()) View.GONE else View.VISIBLE
        MethodTrace.exit(60251)
    }

    override fun onResume() {
        MethodTrace.enter(60226)
        // Each resume requests the map again, which restarts the frame, area-info and custom-order
        // chain.
        super.onResume()
        (viewModel as CustomCleanViewModel).requestMapDownload(mapId)
        MethodTrace.exit(60226)
    }

    override fun onBackPressed() {
        MethodTrace.enter(60227)
        // Same decision as the back icon: the user is prompted only when the order differs from
        // the saved one.
        if (hasSelectionChanged()) {
            showExitConfirmDialog()
        } else {
            finish()
        }
        MethodTrace.exit(60227)
    }

    override fun onClick(view: View) {
        MethodTrace.enter(60243)
        // Click tracking and the base handler run before the code checks which view was tapped.
        TrackProxy.onViewClicked(view)
        super.onClick(view)
        when (view) {
            (binding as InfoCardBinding).imageIcon -> {
                if (hasSelectionChanged()) {
                    showExitConfirmDialog()
                } else {
                    finish()
                }
            }
            (binding as InfoCardBinding).textSecondary -> {
                if (isAllPendingSelected(true)) {
                    submitCleanOrder()
                } else {
                    showDiscardDialog()
                }
            }
            (binding as InfoCardBinding).textTertiary -> {
                // Both the cached list and the fragment's order are cleared before the clear
                // button's visibility is worked out again.
                selectedAreaIds.clear()
                mapFragment.clearCleanOrder()
                updateClearButtonVisibility()
            }
        }
        MethodTrace.exit(60243)
    }

    companion object {
        fun launch(activity: Activity, requestCode: Int, mapId: Int) {
            MethodTrace.enter(60177)
            activity.startActivityForResult(
                Intent(activity, RobotMapCustomCleanOrderActivity::class.java).apply {
                    // Uses the same key that initData reads; the caller chooses the request code.
                    putExtra("extra_robot_map_id", mapId)
                },
                requestCode
            )
            MethodTrace.exit(60177)
        }

        /**
         * Called from the fragment's select listener, so the clear button keeps up with every
         * selection.
         */
        private fun refreshClearButton(activity: RobotMapCustomCleanOrderActivity) {
            MethodTrace.enter(60348)
            activity.updateClearButtonVisibility()
            MethodTrace.exit(60348)
        }

        private fun onSaveDialogResult(
            activity: RobotMapCustomCleanOrderActivity,
            selectId: Int,
            dialog: TipsDialog
        ) {
            MethodTrace.enter(60295)
            dialog.dismiss()
            // Only the confirm button submits; cancel leaves the user on this screen.
            if (selectId == 2) {
                activity.submitCleanOrder()
            }
            MethodTrace.exit(60295)
        }

        private fun onBackDialogResult(
            activity: RobotMapCustomCleanOrderActivity,
            selectId: Int,
            dialog: TipsDialog
        ) {
            MethodTrace.enter(60290)
            dialog.dismiss()
            when (selectId) {
                1 -> {
                    activity.finish()
                }
                2 -> {
                    if (activity.isAllPendingSelected()) {
                        activity.submitCleanOrder()
                    } else {
                        activity.showDiscardDialog()
                    }
                }
            }
            MethodTrace.exit(60290)
        }

        private fun onMapBeanChanged(activity: RobotMapCustomCleanOrderActivity, map: MapFrameBean) {
            MethodTrace.enter(60307)
            activity.mapFragment.let {
                it.setAreaTagVisible(false)
                // The frame is drawn with true here, unlike in the cover list. Area info is
                // requested after drawing, so each new frame brings a fresh area list.
                it.drawMapFrame(map, true)
                it.applyForbidInfo()
                it.applyWallInfo()
            }
            (activity.viewModel as CustomCleanViewModel).requestAreaInfo(activity.mapId)
            MethodTrace.exit(60307)
        }

        private fun onAreaListLoaded(
            a: RobotMapCustomCleanOrderActivity,
            areaList: java.util.ArrayList<RobotMapAreaInfoBean>
        ) {
            MethodTrace.enter(60334)
            // The listener passes Int.MAX_VALUE to the select callback and then refreshes the
            // clear button. The saved order seeds the fragment's starting selection.
            a.mapFragment.enterCustomCleanOrder(object : RobotMapManageView.SelectListener {
                override fun onSelect(select: (Int) -> Unit) {
                    MethodTrace.enter(60185)
                    select(Int.MAX_VALUE)
                    refreshClearButton(a)
                    MethodTrace.exit(60185)
                }
            }, areaInfo = areaList, originCleanOrder = a.initialAreaIds)
            // Replaced with each new area list, so completeness is always judged against the
            // latest set of areas.
            a.lastAreaIds = ArrayList(areaList.map {
                it.areaID
            })
            MethodTrace.exit(60334)
        }

        private fun onSaveFinished(activity: RobotMapCustomCleanOrderActivity, isSaved: Boolean) {
            MethodTrace.enter(60338)
            // A false result leaves the screen open, and no result is set.
            if (isSaved) {
                activity.setResult(1)
                activity.finish()
            }
            MethodTrace.exit(60338)
        }
    }
}
