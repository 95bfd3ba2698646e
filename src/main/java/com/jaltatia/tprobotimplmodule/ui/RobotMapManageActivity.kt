/*
 * Shows the robot's stored maps as list rows, each with a map thumbnail, and lets the user create,
 * rename, delete, switch to, or edit a map. The view model publishes the map list, single map
 * downloads, per-map change flags and robot state as LiveData. The activity turns each of these
 * into targeted adapter notifications with integer payloads, so a row redraws only the parts that
 * changed. Every action that touches the robot first goes through guardedInvoke, which checks the
 * cached basic state and shows a toast instead of acting when the robot is busy. Data is reloaded
 * in initData and on every onResume, and each device callback re-queries only its own part.
 */
package com.jaltatia.tprobotimplmodule.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding2.SettingsListBinding2
import com.jaltatia.tplibcomm.ui.dialog.CommonWithPicEditTextDialog
import com.jaltatia.tprobotexportmodule.bean.RobotCleaningModeBean
import com.jaltatia.tprobotimplmodule.R
import com.jaltatia.tprobotimplmodule.bean.RobotMapManageBean
import com.jaltatia.tprobotimplmodule.ui.base.RobotBaseVMActivity
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.uifoundation.view.TitleBar
import app.robot.RobotDialogHelper
import app.robot.clean.EditOptionPopup
import app.robot.clean.ManageCreateMenuPopup
import app.devicehelper.AppRecoveryUtils
import app.robot.barrier.RobotMapManageViewModel

class RobotMapManageActivity : RobotBaseVMActivity<SettingsListBinding2, RobotMapManageViewModel>(),
    SettingItemView.OnItemViewClickListener {

    /**
     * Set in onCreate from recoverAndFinish and handed back to restoreActivity in onDestroy, so
     * both lifecycle ends see the same decision.
     */
    private var pluginHandled: Boolean = false

    /**
     * The adapter is an inner class, so its bind code can reach viewModel, guardedInvoke and the
     * dialog helpers of this activity.
     */
    private val itemAdapter: ItemAdapter = ItemAdapter(this, R.layout.robot_map_manage_item)
    /**
     * Holds the id of the row whose "more" options popup was opened last.
     */
    private var pendingMapId = -1
    /**
     * The current map id as of the last diffing pass in updateMapList. When the view model's
     * current id differs from it, the rows of both the old and the new current map are refreshed.
     */
    private var lastMapId = -3

    override fun initData(savedInstanceState: Bundle?) {
        // The id passed by start is stored as viewModel.mapName. It is later passed to
        // loadBasicState and to every editing screen this activity launches.
        viewModel.mapName = getIntent().getStringExtra("extra_device_id").orEmpty()
        refreshData()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        initTitleBar()
        initSettingItem()
        initRecyclerView()
        // Uses viewModel.isSupported as it stands at this moment. The text is computed again after
        // loadSupported in onActivityResult and onMultiFloorsChanged.
        updateEditButtonText()
        // Taps on the title text reach onClick, which opens the add-map popup.
        binding.titleText.setOnClickListener(this)
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Each emission carries one downloaded map, and only the row with the same mapID is
        // patched.
        viewModel.selectedMap.observe(this) { map ->
            updateMapDownload(map)
        }
        viewModel.mapList.observe(this) { mapList ->
            updateMapList(mapList)
        }
        // On both mapCountState and mapSwitched, a value of 1 closes the screen and any other
        // value is ignored.
        viewModel.mapCountState.observe(this) { state ->
            if (state == 1) {
                finish()
            }
        }
        viewModel.mapSwitched.observe(this) { state ->
            if (state == 1) {
                finish()
            }
        }
        viewModel.mapFlagsById.observe(this) { flags ->
            if (flags == null) return@observe
            // Each bit is tested separately, so one flag can cause several notifications. For
            // example, flag 6 on row 0 sends payload 2 and then payload 1. Flag 7 only starts a
            // download, because of the continue after bit 1. Ids with no matching row are skipped.
            for ((mapId, flag) in flags) {
                val index = itemAdapter.items.indexOfFirst { it.mapID == mapId }
                if (index < 0) continue
                // Bit 1 reloads the whole map, otherwise only the changed layers are refreshed
                if ((flag and 1) == 1) {
                    viewModel.downloadMap(mapId, true)
                    continue
                }
                if ((flag and 2) == 2) {
                    itemAdapter.notifyItemChanged(index, 2)
                }
                if ((flag and 4) == 4) {
                    itemAdapter.notifyItemChanged(index, 1)
                }
            }
            // Called once per emission after all entries are handled, even when no id matched a
            // row.
            viewModel.updateMapFlag(0)
        }
    }

    override fun createBinding(): SettingsListBinding2 {
        return SettingsListBinding2.inflate(layoutInflater)
    }

    override fun createViewModel(): RobotMapManageViewModel {
        return ViewModelProvider(this)[RobotMapManageViewModel::class.java]
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This condition performs the same refresh that onMultiFloorsChanged does; any other
        // request or result code is ignored.
        if (resultCode == 1 && requestCode == 3202) {
            viewModel.loadSupported()
            updateEditButtonText()
        }
    }

    override fun onClick(view: View) {
        super.onClick(view)
        if (view != binding.titleText) {
            return
        }
        // Creating a map is blocked while dust collection or mop washing is running, and during
        // remote control, but it is allowed while recharging.
        guardedInvoke(forbidInDustWash = true, forbidInRecharge = false) {
            showAddMapPopup()
        }
    }

    override fun onItemSwitchClicked(view: SettingItemView) = Unit

    override fun onItemViewClicked(view: SettingItemView) {
        if (view != binding.settingItem) {
            return
        }
        // Uses the default guards: the action is blocked during remote control or recharge, but
        // not during dust or mop work.
        guardedInvoke {
            RobotMapManageSetHouseTypeActivity.launch(this, viewModel.mapName)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume means changes made in a launched editing screen show up when
        // the user returns here.
        refreshData()
        viewModel.clearMapListener()
    }

    /**
     * Only the basic state reload uses the passed devID. The other callbacks reload state the view
     * model already keys by itself.
     */
    override fun onBasicStateChanged(devID: String) {
        viewModel.loadBasicState(devID)
    }

    override fun onCleaningModeChanged(devID: String) {
        viewModel.loadCleaningMode()
    }

    override fun onCurrentMapChanged(devID: String) {
        viewModel.loadCurrentMap(false)
    }

    override fun onMultiFloorsChanged(devID: String) {
        viewModel.loadSupported()
        updateEditButtonText()
    }

    private fun initTitleBar() {
        val titleBar: TitleBar = binding.titleBar
        // Back only finishes the screen; no result is set on this path.
        titleBar.updateLeftImage { onBackClicked() }
        titleBar.updateCenterText(
            getString(R.string.robot_map_manager_title),
            true,
            ContextCompat.getColor(titleBar.context, R.color.title_text_color),
            null
        )
        titleBar.updateRightText(
            getString(R.string.robot_map_manager_help),
            ContextCompat.getColor(titleBar.context, R.color.title_right_text_color)
        ) {
            onHelpClicked()
        }
        titleBar.updateDividerVisibility(0)
    }

    private fun onBackClicked() {
        finish()
    }

    private fun onHelpClicked() {
        RobotMapHelpActivity.start(this, 1)
    }

    private fun initSettingItem() {
        binding.settingItem.apply {
            // The right-hand text is filled in afterwards by updateEditButtonText.
            setSingleLineWithRightTextStyle("")
            setOnItemViewClickListener(this@RobotMapManageActivity)
            updateBackground(ContextCompat.getDrawable(context, R.drawable.round_corner_card))
        }
    }

    private fun initRecyclerView() {
        binding.recyclerView.apply {
            // Vertical scrolling is turned off, so the list never scrolls by itself.
            layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically() = false
            }
            adapter = itemAdapter
        }
    }

    private fun updateEditButtonText() {
        if (viewModel.isSupported) {
            binding.settingItem.updateRightTv(getString(R.string.robot_map_manager_edit_map))
        } else {
            binding.settingItem.updateRightTv(getString(R.string.robot_map_manager_create_edit_map))
        }
    }

    /**
     * Called from initData and from onResume, so all four parts are re-requested each time the
     * screen comes to the front.
     */
    private fun refreshData() {
        viewModel.loadCurrentMap(false)
        viewModel.loadBasicState(viewModel.mapName)
        viewModel.loadSupported()
        viewModel.loadCleaningMode()
    }

    /**
     * Checks run in a fixed order, and the first one that matches shows a toast while the action
     * is not run. By default the action is blocked in remote control and recharge but allowed
     * during dust or mop work. For example, with forbidInDustWash = true and forbidInRecharge =
     * false, a robot that is recharging with both dust and mop states at 0 runs the action.
     */
    private fun guardedInvoke(
        forbidInRemoteControl: Boolean = true,
        forbidInDustWash: Boolean = false,
        forbidInRecharge: Boolean = true,
        action: () -> Unit
    ) {
        val state = viewModel.basicState
        // Either state being non-zero counts as busy.
        val inDustWash = state.collectDustState != 0 || state.washMopState != 0
        val inRemoteControl = state.isMainStateRemoteControl || state.isMainStateAssignLocation
        // This check comes first and no flag can turn it off. The message differs for the fast map
        // case.
        if (!state.isCleanFinish) {
            val message = if (state.isFastMap) R.string.robot_map_manager_fast_map_isnot_complete else R.string.robot_map_manager_map_isnnot_complete
            showToast(getString(message))
        } else if (forbidInDustWash && inDustWash) {
            showToast(getString(R.string.robot_map_manager_status_not_allowed))
        } else if (forbidInRemoteControl && inRemoteControl) {
            showToast(getString(R.string.robot_map_manager_status_not_allowed))
        } else if (forbidInRecharge && state.isMainStateRecharge) {
            showToast(getString(R.string.robot_map_manager_status_not_allowed))
        } else {
            action()
        }
    }

    /**
     * The new download and failure flag are copied into the bean already held by the adapter, then
     * payload 3 redraws only the map frame. A download for an id that has no row yet is dropped.
     */
    private fun updateMapDownload(bean: RobotMapManageBean) {
        val index = itemAdapter.items.indexOfFirst { it.mapID == bean.mapID }
        if (index > -1) {
            val item = itemAdapter.items[index]
            item.mapDownload = bean.mapDownload
            item.reqMapFailed = bean.reqMapFailed
            itemAdapter.notifyItemChanged(index, 3)
        }
    }

    /**
     * Works on a copy sorted by mapID. If the old or the new list is empty, the whole list is
     * replaced with setData. Otherwise rows are matched with equalsWithoutMap: removed holds old
     * rows with no match, and inserted holds new rows with no match.
     */
    private fun updateMapList(mapList: ArrayList<RobotMapManageBean>) {
        val newItems = ArrayList(mapList)
        newItems.sortBy { it.mapID }
        val currentItems = itemAdapter.items
        if (!currentItems.isNullOrEmpty() && newItems.isNotEmpty()) {
            itemAdapter.items = newItems
            val removed = currentItems.indices.filter { index ->
                val item = currentItems[index]
                newItems.none { item.equalsWithoutMap(it) }
            }
            val inserted = newItems.indices.filter { index ->
                val item = newItems[index]
                currentItems.none { item.equalsWithoutMap(it) }
            }
            // For equal sizes, each changed index is notified with payload 4. For example, old [A,
            // B, C] and new [A, B', C] give removed [1] and inserted [1], so row 1 is notified
            // twice. For different sizes, old [1, 2, 3] and new [1, 3] give removed [1], so
            // notifyItemRemoved(1) is called.
            if (currentItems.size == newItems.size) {
                val updated = removed + inserted
                updated.forEach { index ->
                    itemAdapter.notifyItemChanged(index, 4)
                }
            } else {
                // Remove from the end so the remaining indices stay valid
                removed.reversed().forEach { index ->
                    itemAdapter.notifyItemRemoved(index)
                }
                inserted.forEach { index ->
                    itemAdapter.notifyItemInserted(index)
                }
            }
            // This runs after the diff, so the "current" label moves even when the list content
            // itself is unchanged.
            val currentMapId = viewModel.currentMap.mapID
            if (lastMapId != currentMapId) {
                val lastIndex = newItems.indexOfFirst { it.mapID == lastMapId }
                val index = newItems.indexOfFirst { it.mapID == currentMapId }
                if (lastIndex >= 0) {
                    itemAdapter.notifyItemChanged(lastIndex, 4)
                }
                if (index >= 0) {
                    itemAdapter.notifyItemChanged(index, 4)
                }
                lastMapId = currentMapId
            }
        } else {
            itemAdapter.setData(newItems)
        }
    }

    /**
     * The cleaning mode and the result (code 1 with the extra set) are only applied when cleaning
     * is finished. The screen closes in every case.
     */
    private fun finishWithNewMap(mapId: Int) {
        viewModel.apply {
            if (basicState.isCleanFinish) {
                updateCleaningMode(RobotCleaningModeBean(mapId, newMap = true))
                val data = Intent().apply {
                    putExtra("extra_robot_map_manage_about_to_create_map", true)
                }
                setResult(1, data)
            }
        }
        finish()
    }

    /**
     * A null view is ignored. Stopping cancels and clears the animation only if one is attached.
     */
    private fun setLoadingAnimation(view: ImageView?, loading: Boolean) {
        if (view == null) {
            return
        }
        if (loading) {
            val animation = AnimationUtils.loadAnimation(this, R.anim.icon_loading_animation)
            view.animation = animation
            animation.start()
        } else {
            view.animation?.let {
                it.cancel()
                view.animation = null
            }
        }
    }

    companion object {
        /**
         * The extra key matches the one read in initData; the activity is started with request
         * code 3212.
         */
        fun start(activity: Activity, devID: String) {
            val intent = Intent(activity, RobotMapManageActivity::class.java)
            intent.putExtra("extra_device_id", devID)
            activity.startActivityForResult(intent, 3212)
        }
    }

    // Payloads: 1 forbid areas, 2 walls, 3 map frame, 4 item texts
    inner class ItemAdapter(context: Context, layoutId: Int) : BaseRecyclerAdapter<RobotMapManageBean>(
        context,
        layoutId
    ) {

        /**
         * Full bind. It requests a download when the time text differs from the bean's time, which
         * happens on the first bind or when a recycled row held another map. It draws only when a
         * download is cached and the container already holds a map fragment; otherwise it shows
         * the loading or failure state.
         */
        override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
            val item = items[position]
            val mapTimeTextView: TextView = holder.getView(R.id.robot_map_manage_item_time_tv)
            val loadFailLayout: View = holder.getView(R.id.robot_map_control_load_fail_layout)
            val loadingLayout: View = holder.getView(R.id.robot_map_control_loading_layout)
            val viewContainer: FrameLayout = holder.getView(R.id.robot_map_item_manage_view_container)
            var robotMapFragment: RobotMapFragment? = null
            var loadingState = false

            // Clearing the cached download keeps the row in its loading state until selectedMap
            // delivers the new data through updateMapDownload.
            if (mapTimeTextView.text != item.mapTime) {
                viewModel.downloadMap(item.mapID)
                item.mapDownload = null
                item.reqMapFailed = false
            }
            val mapDownload = item.mapDownload
            if (mapDownload != null) {
                robotMapFragment = findMapFragment(viewContainer)
                if (robotMapFragment != null) {
                    loadingState = true
                    robotMapFragment.setAreaTagVisible(false)
                    robotMapFragment.drawMapFrame(mapDownload, false)
                    robotMapFragment.applyForbidInfo(visible = false, index = item.mapID)
                    robotMapFragment.applyWallInfo(visible = false, index = item.mapID)
                    robotMapFragment.setAreaInfo(multi = false, isSelectMode = false, index = item.mapID)
                    viewContainer.visibility = View.VISIBLE
                    loadFailLayout.visibility = View.GONE
                    loadingLayout.visibility = View.GONE
                    val loadingIv: ImageView = holder.getView(R.id.robot_map_control_loading_iv)
                    setLoadingAnimation(loadingIv, false)
                }
            }

            // loadingState is true only after a successful draw, so any row that was not drawn
            // falls back to loading or failure.
            if (!loadingState || robotMapFragment == null) {
                showLoadingState(holder, item)
            }
            bindItemActions(holder, item)
        }

        /**
         * Partial bind. With no payloads this overload does nothing, and payloads that are not Int
         * are skipped. Several payloads are applied in order, and payload 3 repeats the drawing
         * steps of the full bind.
         */
        override fun convert(holder: BaseRecyclerViewHolder, position: Int, payloads: List<Any>) {
            if (payloads.isEmpty()) {
                return
            }
            val item = items[position]
            val mapTimeTextView: TextView = holder.getView(R.id.robot_map_manage_item_time_tv)
            val loadFailLayout: View = holder.getView(R.id.robot_map_control_load_fail_layout)
            val loadingLayout: View = holder.getView(R.id.robot_map_control_loading_layout)
            val viewContainer: FrameLayout = holder.getView(R.id.robot_map_item_manage_view_container)
            val robotMapFragment = findMapFragment(viewContainer)
            payloads.forEach { payload ->
                if (payload !is Int) {
                    return@forEach
                }
                when (payload) {
                    1 -> robotMapFragment?.applyForbidInfo(visible = false, index = item.mapID)
                    2 -> robotMapFragment?.applyWallInfo(visible = false, index = item.mapID)
                    3 -> {
                        var drawSuccess = false
                        val mapDownload = item.mapDownload
                        if (mapDownload != null && robotMapFragment != null) {
                            drawSuccess = true
                            robotMapFragment.setAreaTagVisible(false)
                            robotMapFragment.drawMapFrame(mapDownload, false)
                            robotMapFragment.applyForbidInfo(visible = false, index = item.mapID)
                            robotMapFragment.applyWallInfo(visible = false, index = item.mapID)
                            robotMapFragment.setAreaInfo(multi = false, isSelectMode = false, index = item.mapID)
                            viewContainer.visibility = View.VISIBLE
                            loadFailLayout.visibility = View.GONE
                            loadingLayout.visibility = View.GONE
                            val loadingIv: ImageView = holder.getView(R.id.robot_map_control_loading_iv)
                            setLoadingAnimation(loadingIv, false)
                        }
                        if (!drawSuccess) {
                            showLoadingState(holder, item)
                        }
                    }
                    4 -> {
                        if (mapTimeTextView.text != item.mapTime) {
                            viewModel.downloadMap(item.mapID)
                            item.mapDownload = null
                            item.reqMapFailed = false
                        }
                        bindItemActions(holder, item)
                    }
                }
            }
        }

        /**
         * Returns a fragment only when the container has exactly one child and that child is a
         * ConstraintLayout. The fragment is found by the identity of its root view among the
         * activity's fragments, and the last match wins. Nothing is created here.
         */
        private fun findMapFragment(viewContainer: FrameLayout): RobotMapFragment? {
            if (viewContainer.childCount != 1) {
                return null
            }
            val view = viewContainer.getChildAt(0)
            if (view !is ConstraintLayout) {
                return null
            }
            return this@RobotMapManageActivity.supportFragmentManager.fragments.findLast {
                it.view === view
            } as? RobotMapFragment
        }

        /**
         * The container is set to INVISIBLE rather than GONE, so it keeps its space while the
         * loading or failure layout is shown.
         */
        private fun showLoadingState(holder: BaseRecyclerViewHolder, item: RobotMapManageBean) {
            val viewContainer: FrameLayout = holder.getView(R.id.robot_map_item_manage_view_container)
            val loadFailLayout: View = holder.getView(R.id.robot_map_control_load_fail_layout)
            val loadingLayout: View = holder.getView(R.id.robot_map_control_loading_layout)
            viewContainer.visibility = View.INVISIBLE
            val loadingIv: ImageView = holder.getView(R.id.robot_map_control_loading_iv)
            if (item.reqMapFailed) {
                loadingLayout.visibility = View.GONE
                loadFailLayout.visibility = View.VISIBLE
                loadingIv.visibility = View.GONE
                setLoadingAnimation(loadingIv, false)
                // The row index is looked up again at tap time, because the list may have been
                // reordered since this bind. A retry clears the cached data, requests the map
                // again and redraws with payload 3.
                loadFailLayout.setOnClickListener {
                    val mapList = itemAdapter.items
                    val index = mapList.indexOfFirst { it.mapID == item.mapID }
                    if (index >= 0) {
                        item.mapDownload = null
                        item.reqMapFailed = false
                        viewModel.downloadMap(item.mapID)
                        notifyItemChanged(index, 3)
                    }
                }
            } else {
                loadingLayout.visibility = View.VISIBLE
                loadFailLayout.visibility = View.GONE
                loadingIv.visibility = View.VISIBLE
                setLoadingAnimation(loadingIv, true)
            }
        }

        /**
         * Runs on every full bind and on payload 4. The listeners capture this item, so each bind
         * replaces the ones set for whatever map the row showed before.
         */
        private fun bindItemActions(holder: BaseRecyclerViewHolder, item: RobotMapManageBean) {
            val nameTv: TextView = holder.getView(R.id.robot_map_manage_item_name_tv)
            val timeTv: TextView = holder.getView(R.id.robot_map_manage_item_time_tv)
            val moreTv: TextView = holder.getView(R.id.robot_map_manage_item_edit_tv)
            val renameTv: TextView = holder.getView(R.id.robot_map_manage_item_rename_tv)
            val deleteTv: TextView = holder.getView(R.id.robot_map_manage_item_delete_tv)
            val switchTv: TextView = holder.getView(R.id.robot_map_manage_item_set_current_tv)

            nameTv.text = item.mapName
            timeTv.text = item.mapTime
            moreTv.text = getString(R.string.robot_map_manager_option_more)
            // The label depends on viewModel.currentMap, which is why updateMapList refreshes the
            // old and new current rows with payload 4.
            switchTv.text = if (item.mapID == viewModel.currentMap.mapID) {
                getString(R.string.robot_map_manager_status_current)
            } else {
                getString(R.string.robot_map_manager_option_set_current)
            }

            moreTv.setOnClickListener { onItemMoreClicked(item) }
            renameTv.setOnClickListener { onRenameClick(item) }
            deleteTv.setOnClickListener { onDeleteClick(item) }
            switchTv.setOnClickListener { onSetCurrentClick(item) }
        }

        private fun onItemMoreClicked(item: RobotMapManageBean) {
            pendingMapId = item.mapID
            showMapOptions(item.mapID)
        }

        private fun onRenameClick(item: RobotMapManageBean) {
            showRenameDialog(item.mapID, item.mapName)
        }

        private fun onDeleteClick(item: RobotMapManageBean) {
            confirmDeleteMap(item.mapID)
        }

        private fun onSetCurrentClick(item: RobotMapManageBean) {
            switchMap(item.mapID)
        }
    }

    /**
     * Both choices first go through a confirmation dialog and then call finishWithNewMap, each
     * with its own id.
     */
    private fun showAddMapPopup() {
        ManageCreateMenuPopup(
            this,
            object : ManageCreateMenuPopup.ClickListener {
                override fun onSecondaryAction() {
                    showDiscardAndCreateDialog()
                }

                override fun onPrimaryAction() {
                    showSaveAndCreateDialog()
                }
            }
        ).showAtLocation(binding.recyclerView, Gravity.BOTTOM, 0, 0)
    }

    private fun showDiscardAndCreateDialog() {
        RobotDialogHelper.showHomeCleanDialog(this, supportFragmentManager) {
            finishWithNewMap(0)
        }
    }

    private fun showSaveAndCreateDialog() {
        RobotDialogHelper.showFastMapSuggestionsDialog(this, supportFragmentManager) {
            finishWithNewMap(4)
        }
    }

    private fun showRenameDialog(mapId: Int, name: String) {
        val dialog = CommonWithPicEditTextDialog.newInstanceWithContent(
            getString(R.string.robot_map_manager_edit_name),
            false,
            false,
            6,
            name
        )
        // Dismisses the dialog and renames with the field's text as typed; renaming passes no
        // state guard.
        dialog.setOnConfirmClickListener { dialog ->
            dialog.dismiss()
            viewModel.renameMap(mapId, dialog.editText.clearEditText.text.toString())
        }
        dialog.show(supportFragmentManager, getClassName())
    }

    private fun confirmDeleteMap(mapId: Int) {
        // The guard runs here before the dialog opens and again in onDeleteConfirm, because the
        // robot state may change while the dialog is open.
        guardedInvoke {
            showDeleteMapDialog(mapId)
        }
    }

    private fun showDeleteMapDialog(mapId: Int) {
        val dialog = TipsDialog.newInstance(
            getString(R.string.robot_map_manager_delete_title),
            getString(R.string.robot_map_manager_delete_message),
            false,
            false
        )
        dialog.setTitleTextStyle(Typeface.DEFAULT)
        dialog.addButton(1, getString(R.string.mrd_common_cancel))
            .addButton(2, getString(R.string.mrd_common_ok), R.color.dialog_confirm_text_color)
            .setOnClickListener { buttonIndex, tipsDialog ->
                onDeleteConfirm(mapId, buttonIndex, tipsDialog)
            }
        dialog.show(supportFragmentManager, getClassName())
    }

    private fun onDeleteConfirm(mapId: Int, which: Int, dialog: TipsDialog) {
        dialog.dismiss()
        // 2 is the id given to the confirm button in showDeleteMapDialog, so the cancel button (1)
        // only dismisses.
        if (which == 2) {
            guardedInvoke {
                viewModel.deleteMap(mapId)
            }
        }
    }

    private fun switchMap(mapId: Int) {
        guardedInvoke {
            // Choosing the map that is already current only shows a toast.
            if (mapId == viewModel.currentMap.mapID) {
                showToast(getString(R.string.robot_map_manager_status_current))
            } else {
                viewModel.setCurrentMap(mapId)
            }
        }
    }

    private fun showMapOptions(mapId: Int) {
        showMapOptionsPopup(mapId)
    }

    private fun showMapOptionsPopup(mapId: Int) {
        val editOptionPopup = EditOptionPopup(
            this,
            true,
            false,
            object : EditOptionPopup.DismissCallback {
                override fun onDismiss() = Unit
            },
            object : EditOptionPopup.EditOptionListener {
                override fun onOptionManageClick() = Unit

                // The robot state matters only for the current map. With mainState 2, resetMap is
                // called and then the screen is launched. With 6 or 8, a toast is shown and
                // nothing is launched. With 0, cleaning mode 3 blocks the launch, and otherwise
                // the mode is set to 5 first. Any other state, and any map that is not current,
                // launches the screen directly.
                override fun onForbidAndWallClick() {
                    val currentMap = viewModel.currentMap
                    if (currentMap.mapID == mapId) {
                        when (viewModel.basicState.mainState) {
                            2 -> viewModel.resetMap()
                            6, 8 -> {
                                showToast(getString(R.string.robot_map_manager_status_not_allowed))
                                return
                            }
                            0 -> {
                                if (viewModel.cleaningMode.mode == 3) {
                                    showToast(getString(R.string.robot_map_manager_status_not_allowed))
                                    return
                                }
                                viewModel.updateCleaningMode(RobotCleaningModeBean(5))
                            }
                        }
                    }
                    RobotMapEditSetForbidAndWallActivity.start(
                        this@RobotMapManageActivity,
                        viewModel.mapName,
                        mapId
                    )
                }

                override fun onOptionSetClick() {
                    if (mapId == viewModel.currentMap.mapID) {
                        // Since forbidInDustWash keeps its false default, only the clean-finish
                        // check applies here.
                        guardedInvoke(forbidInRemoteControl = false, forbidInRecharge = false) {
                            RobotMapEditSetAreaActivity.start(
                                this@RobotMapManageActivity,
                                viewModel.mapName,
                                mapId
                            )
                        }
                    } else {
                        RobotMapEditSetAreaActivity.start(
                            this@RobotMapManageActivity,
                            viewModel.mapName,
                            mapId
                        )
                    }
                }
            }
        )
        editOptionPopup.showAtLocation(binding.recyclerView, Gravity.BOTTOM, 0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // recoverAndFinish is called before super.onCreate; when it returns true, onCreate returns
        // without calling super.
        pluginHandled = AppRecoveryUtils.recoverAndFinish(this)
        if (pluginHandled) {
            return
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // When restoreActivity returns true, onDestroy returns without calling super.onDestroy.
        if (AppRecoveryUtils.restoreActivity(this, pluginHandled)) {
            return
        }
        super.onDestroy()
    }
}
