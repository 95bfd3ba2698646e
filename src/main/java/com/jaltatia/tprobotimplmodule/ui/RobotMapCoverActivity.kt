/*
 * Lists the robot's maps in a list that cannot scroll vertically, and lets the user confirm one,
 * which asks the view model to start map control for that map ID. On creation the device id extra
 * goes into the view model, which then loads the current map and the basic state. Three LiveData
 * observers feed the adapter and the result flow. Each row draws its map through a
 * RobotMapFragment, found by matching the child view of the row's container. A confirmed choice
 * must pass the current-map and robot-state checks before startMapControl runs, and a control
 * state of 1 returns a success result and closes the screen.
 */
package com.jaltatia.tprobotimplmodule.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.base.BaseUiViewModel
import app.ui.binding2.RecyclerTitleBinding
import com.jaltatia.tprobotimplmodule.bean.RobotMapManageBean
import com.jaltatia.tprobotimplmodule.ui.base.RobotBaseVMActivity
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.uifoundation.view.TitleBar
import app.devicehelper.AppRecoveryUtils
import app.resid.ColorIds
import res.LayoutIds
import app.resid.ResourceIds
import app.res.ViewIds
import tracelog.MethodTrace
import app.robot.barrier.RobotMapManageViewModel

class RobotMapCoverActivity : RobotBaseVMActivity<RecyclerTitleBinding, RobotMapManageViewModel>() {
    /**
     * Built with the activity, before onCreate runs; its items list is the shared state that the
     * map-list and selected-map observers read and update.
     */
    private val mapAdapter = CoverMapAdapter(this, LayoutIds.itemLayout)
    /**
     * Holds the result of recoverAndFinish from onCreate, so that onDestroy can pass the same
     * decision to restoreActivity.
     */
    private var isRecovered: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(60162)
        // When recovery reports true, the method returns early and skips super.onCreate and all
        // the setup the base activity would do after it.
        isRecovered = AppRecoveryUtils.recoverAndFinish(this)
        if(isRecovered) {
            MethodTrace.exit(60162)
            return;
        }

        super.onCreate(savedInstanceState)
        MethodTrace.exit(60162)
    }

    override fun onDestroy() {
        MethodTrace.enter(60164)
        // When restoreActivity returns true, super.onDestroy is skipped.
        if(AppRecoveryUtils.restoreActivity(this, isRecovered)) {
            MethodTrace.exit(60164)
            return
        }

        super.onDestroy()
        MethodTrace.exit(60164)
    }

    override fun createBinding(): RecyclerTitleBinding {
        MethodTrace.enter(60151)
        val createBinding = inflateBinding()
        MethodTrace.exit(60151)
        return createBinding
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The device id extra written by launch is stored as the view model's mapName, or as an
        // empty string if it is absent. The current map is then loaded, and the same value is
        // passed to loadBasicState.
        MethodTrace.enter(60030)
        (viewModel as RobotMapManageViewModel).mapName = intent.getStringExtra("extra_device_id") ?: ""
        (viewModel as RobotMapManageViewModel).loadCurrentMap()
        (viewModel as RobotMapManageViewModel).loadBasicState((viewModel as RobotMapManageViewModel).mapName)
        MethodTrace.exit(60030)
    }

    override fun createViewModel(): RobotMapManageViewModel {
        MethodTrace.enter(60154)
        val createViewModel = obtainViewModel()
        MethodTrace.exit(60154)
        return createViewModel
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(60033)
        initTitleBar()
        initRecyclerView()
        MethodTrace.exit(60033)
    }

    override fun observeViewModel() {
        MethodTrace.enter(60086)
        // The base observers are registered first. After that, selectedMap updates single rows,
        // mapList replaces the adapter data, and controlState drives the loading-and-finish flow.
        super.observeViewModel()
        (viewModel as RobotMapManageViewModel).selectedMap.observe(this) { onMapDownloadChanged(this, it) }
        (viewModel as RobotMapManageViewModel).mapList.observe(this) { onMapListChanged(this, it) }
        (viewModel as RobotMapManageViewModel).controlState.observe(this) { onCoverResult(this, it) }
        MethodTrace.exit(60086)
    }

    override fun onBasicStateChanged(devID: String) {
        // Reloads the basic state for the reported device; onCoverDialogResult reads that state
        // later, when a cover is confirmed.
        MethodTrace.enter(60017)
        (viewModel as RobotMapManageViewModel).loadBasicState(devID)
        MethodTrace.exit(60017)
    }

    override fun onCurrentMapChanged(devID: String) {
        // loadCurrentMap takes no argument, so devID is unused here.
        MethodTrace.enter(60011)
        (viewModel as RobotMapManageViewModel).loadCurrentMap()
        MethodTrace.exit(60011)
    }

    private fun initRecyclerView() {
        MethodTrace.enter(60051)
        val recyclerView: RecyclerView = (binding as RecyclerTitleBinding).recyclerView
        val context = recyclerView.context
        // CoverLayoutManager turns off vertical scrolling, so the user cannot scroll the rows.
        recyclerView.layoutManager = CoverLayoutManager(context)
        recyclerView.adapter = mapAdapter
        MethodTrace.exit(60051)
    }

    private fun initTitleBar() {
        MethodTrace.enter(60043)
        val titleBar: TitleBar = (binding as RecyclerTitleBinding).titleBar
        // Clears the left image so the cancel text is the only left control; tapping it finishes
        // the activity without setting a result.
        titleBar.updateLeftImage(0, null)
        titleBar.updateLeftText(getString(ResourceIds.commonCancel)) { onCloseClicked(this, it) }
        titleBar.updateCenterText(
            getString(ResourceIds.mapCoverTitle),
            true,
            ContextCompat.getColor(titleBar.context, ColorIds.colorTheme),
            null
        )
        MethodTrace.exit(60043)
    }

    private fun inflateBinding(): RecyclerTitleBinding {
        MethodTrace.enter(60019)
        val inflate = RecyclerTitleBinding.inflate(layoutInflater)
        MethodTrace.exit(60019)
        return inflate
    }

    private fun obtainViewModel(): RobotMapManageViewModel {
        MethodTrace.enter(60022)
        // The view model is scoped to this activity, so the same instance survives configuration
        // changes.
        val viewModel = ViewModelProvider(this).get(
            RobotMapManageViewModel::class.java
        )
        MethodTrace.exit(60022)
        return viewModel
    }

    /**
     * The caller of launch receives result code 1 with this boolean extra; onCoverResult calls
     * this right before finish.
     */
    fun setSuccessResult() {
        MethodTrace.enter(60059)
        val intent = Intent()
        intent.putExtra("extra_robot_map_cover_success", true)
        setResult(1, intent)
        MethodTrace.exit(60059)
    }

    private fun showCoverTipsDialog(mapId: Int, mapName: String) {
        MethodTrace.enter(60075)
        // The map name fills the title's format argument. Button 1 is confirm and button 2 is
        // cancel, and onCoverDialogResult acts only on 1.
        val instance = TipsDialog.newInstance(getString(ResourceIds.mapCoverDialogTitle, mapName), null, false, false)
        instance.setTitleTextStyle(Typeface.DEFAULT)
        instance.addButton(1, getString(ResourceIds.commonConfirm), ColorIds.colorRed)
            .addButton(
                2,
                getString(ResourceIds.commonCancel),
                ColorIds.colorTheme
            )
            .setOnClickListener { selectId, dialog ->
                onCoverDialogResult(this, mapId, selectId, dialog)
            }
        instance.show(supportFragmentManager, getClassName())
        MethodTrace.exit(60075)
    }

    /**
     * Adapter for the cover list. As an inner class it can use the activity's
     * supportFragmentManager to reach the map fragments embedded in the rows.
     */
    private inner class CoverMapAdapter(context: Context, layoutId: Int) :
        BaseRecyclerAdapter<RobotMapManageBean>(context, layoutId) {
        override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
            MethodTrace.enter(59975)
            val map = items[position]
            val nameTextView = holder.getView<View>(ViewIds.robot_map_cover_item_name_tv) as TextView
            val mapDownload = map.mapDownload
            if (mapDownload != null) {
                val mapLayout = holder.getView<View>(ViewIds.map_manage_view_container) as FrameLayout
                // The map is drawn only when the row container holds exactly one child and that
                // child is a ConstraintLayout; otherwise the row shows only its name.
                if (mapLayout.childCount == 1) {
                    val mapView = mapLayout.getChildAt(0)
                    if (mapView is ConstraintLayout) {
                        // Picks the last fragment whose root view is that child, so if several
                        // match, the most recently added one is configured.
                        val mapFragment = supportFragmentManager.fragments.findLast { it.view == mapView }
                        if (mapFragment is RobotMapFragment) {
                            // Area tags are hidden, the frame is drawn with false, and forbid,
                            // wall and area info are applied for this row's mapID.
                            mapFragment.setAreaTagVisible(false)
                            mapFragment.drawMapFrame(mapDownload, false)
                            mapFragment.applyForbidInfo(index = map.mapID)
                            mapFragment.applyWallInfo(index = map.mapID)
                            mapFragment.setAreaInfo(index = map.mapID)
                        }
                    }
                }
            }
            val textView = holder.getView<View>(ViewIds.robot_map_cover_item_cover_tv) as TextView
            nameTextView.text = map.mapName
            // The listener is set again on every bind, so a recycled holder always points at the
            // item it currently shows.
            textView.setOnClickListener { onItemCoverClick(this@RobotMapCoverActivity, map, it) }
            MethodTrace.exit(59975)
        }

        private fun onItemCoverClick(activity: RobotMapCoverActivity, map: RobotMapManageBean, view: View) {
            MethodTrace.enter(59979)
            activity.showCoverTipsDialog(map.mapID, map.mapName)
            MethodTrace.exit(59979)
        }
    }

    companion object {
        /**
         * Starts the screen with request code 3205 and the device id extra; initData reads the
         * same key back.
         */
        fun launch(activity: Activity, devID: String) {
            MethodTrace.enter(59920)
            activity.startActivityForResult(
                Intent(activity, RobotMapCoverActivity::class.java).apply {
                    putExtra("extra_device_id", devID)
                },
                3205
            )
            MethodTrace.exit(59920)
        }

        private fun onCloseClicked(activity: RobotMapCoverActivity, view: View) {
            MethodTrace.enter(60091)
            activity.finish()
            MethodTrace.exit(60091)
        }

        private fun onCoverDialogResult(
            activity: RobotMapCoverActivity,
            mapId: Int,
            selectId: Int,
            dialog: TipsDialog
        ) {
            MethodTrace.enter(60112)
            // The dialog closes for either button; only selectId 1, the confirm button, goes on.
            dialog.dismiss()
            if (selectId == 1) {
                // Covering is allowed only when the current map's mapID is 0; any other value
                // shows the not-allowed tip.
                if ((activity.viewModel as RobotMapManageViewModel).currentMap.mapID == 0) {
                    val bean =  (activity.viewModel as RobotMapManageViewModel).basicState
                    // The checks run in order, and an unfinished clean wins over the moving state.
                    // A robot that is both unfinished and moving therefore gets the unfinished
                    // tip, in its fast-map form when isFastMap is set.
                    when {
                        !bean.isCleanFinish -> {
                            activity.showToast(
                                    activity.getString(
                                    if (bean.isFastMap) {
                                        ResourceIds.fastMapUnfinishedTip
                                    } else {
                                        ResourceIds.cleanUnfinishedTip
                                    }
                                )
                            )
                        }
                        bean.isMoveState -> {
                            activity.showToast(activity.getString(ResourceIds.robotMovingTip))
                        }
                        else -> {
                            (activity.viewModel as RobotMapManageViewModel).startMapControl(mapId)
                        }
                    }
                } else {
                    activity.showToast(activity.getString(ResourceIds.mapCoverNotAllowedTip))
                }
            }
            MethodTrace.exit(60112)
        }

        private fun onMapDownloadChanged(activity: RobotMapCoverActivity, map: RobotMapManageBean) {
            MethodTrace.enter(60133)
            // Searches linearly for the first item with the same mapID. With IDs [4, 7, 9] and an
            // update for 7, index becomes 1 and only row 1 is rebound. An ID that is not in the
            // list leaves index at -1, and nothing changes.
            var index = -1
            for ((i, item) in activity.mapAdapter.items.withIndex()) {
                if (item.mapID == map.mapID) {
                    index = i
                    break
                }
            }
            if (index > -1) {
                // Only mapDownload is copied into the existing item; the other fields of the
                // incoming bean are not applied.
                activity.mapAdapter.items[index].mapDownload = map.mapDownload
                activity.mapAdapter.notifyItemChanged(index)
            }
            MethodTrace.exit(60133)
        }

        private fun onMapListChanged(activity: RobotMapCoverActivity, list: java.util.ArrayList<RobotMapManageBean>) {
            MethodTrace.enter(60139)
            // The list is replaced only when its size differs, so a new list of the same length
            // but with different maps is ignored. For example, 3 items followed by a new 3-item
            // list keeps the old data, while a 4-item list triggers setData.
            if (activity.mapAdapter.items.size != list.size) {
                activity.mapAdapter.setData(list)
            }
            MethodTrace.exit(60139)
        }

        private fun onCoverResult(activity: RobotMapCoverActivity, state: Int?) {
            MethodTrace.enter(60149)
            // Only 0 and 1 are handled; null and any other value leave the screen unchanged,
            // including any loading dialog already shown.
            when (state) {
                0 -> {
                    activity.showLoading(activity.getString(ResourceIds.mapCoverLoading))
                }
                1 -> {
                    activity.dismissLoading()
                    activity.showToast(activity.getString(ResourceIds.mapCoverSuccess))
                    // The result is set before finish so that the caller receives the success
                    // extra.
                    activity.setSuccessResult()
                    activity.finish()
                }
            }
            MethodTrace.exit(60149)
        }
    }
}
