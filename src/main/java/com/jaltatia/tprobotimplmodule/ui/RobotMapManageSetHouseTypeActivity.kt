/*
 * Lets the user choose between two house-type options for one device's map and applies the choice
 * through RobotMapManageViewModel. The caller starts it for a result. initData loads the current
 * map, the multi-floor support flag and the basic state, and initViews marks whichever item
 * matches that flag. Tapping an item only changes the pending tempMultiFloors value. The title-bar
 * confirm passes through checkStateThen into applyHouseType, which sends the multi-floor setting
 * or decides which map to keep, directly or through a popup. When the view model's loadState
 * reaches 1, the page returns result code 1 and closes.
 */
package com.jaltatia.tprobotimplmodule.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.ui.binding2.TitleSettingsBinding
import com.jaltatia.text.string.StringUtils
import com.jaltatia.tprobotimplmodule.bean.RobotMapManageBean
import com.jaltatia.tprobotimplmodule.ui.base.RobotBaseVMActivity
import com.jaltatia.uifoundation.view.SettingItemView
import app.devicehelper.AppRecoveryUtils
import app.robot.clean.MapRetainPopup
import app.resid.ColorIds
import app.resid.ResIds
import app.resid.ResourceIds
import tracelog.MethodTrace
import app.robot.barrier.RobotMapManageViewModel

class RobotMapManageSetHouseTypeActivity :
    RobotBaseVMActivity<TitleSettingsBinding, RobotMapManageViewModel>(false),
    SettingItemView.OnItemViewClickListener {

    companion object {
        /**
         * Starts the page with request code 3202, which the caller's result handling must match.
         * The device id travels under "extra_device_id", the key initData reads.
         */
        fun launch(activity: Activity, devID: String) {
            MethodTrace.begin(65367)
            val intent = Intent(activity, RobotMapManageSetHouseTypeActivity::class.java)
            intent.putExtra("extra_device_id", devID)
            activity.startActivityForResult(intent, 3202)
            MethodTrace.end(65367)
        }
    }

    /**
     * Pending choice, where true means the second item is selected. It is seeded from
     * viewModel.isSupported, changed by item clicks, overwritten by onMultiFloorsChanged, and only
     * sent to the view model when confirm runs applyHouseType.
     */
    private var tempMultiFloors = false
    /**
     * Keeps the recoverAndFinish outcome from onCreate so onDestroy can pass the same decision to
     * restoreActivity.
     */
    private var recovered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.begin(65551)
        recovered = AppRecoveryUtils.recoverAndFinish(this)
        // When recovery handles the launch, super.onCreate is skipped and the method returns at
        // once.
        if (recovered) {
            MethodTrace.end(65551)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.end(65551)
    }

    override fun onDestroy() {
        MethodTrace.begin(65554)
        // When restoreActivity returns true, super.onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this, recovered)) {
            MethodTrace.end(65554)
            return
        }
        super.onDestroy()
        MethodTrace.end(65554)
    }

    override fun createBinding(): TitleSettingsBinding {
        MethodTrace.begin(65538)
        val binding = newViewBinding()
        MethodTrace.end(65538)
        return binding
    }

    override fun createViewModel(): RobotMapManageViewModel {
        MethodTrace.begin(65540)
        val viewModel = newViewModel()
        MethodTrace.end(65540)
        return viewModel
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.begin(65459)
        val viewModel = viewModel
        val devID = intent.getStringExtra("extra_device_id")
        // A missing extra becomes an empty string, which is stored in mapName as it stands.
        viewModel.mapName = devID ?: ""
        viewModel.loadCurrentMap()
        viewModel.loadSupported()
        // isSupported is read right after loadSupported, so the flag reflects that load; moving
        // this line above the load would seed the choice from an older value.
        tempMultiFloors = viewModel.isSupported
        viewModel.loadBasicState(viewModel.mapName)
        MethodTrace.end(65459)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.begin(65466)
        initTitleBar()
        setItemListeners()
        setTipText()
        // The first shown selection mirrors the loaded flag: true checks the second item, false
        // the first.
        updateSelection(
            if (tempMultiFloors) binding.secondItemView
            else binding.firstItemView
        )
        MethodTrace.end(65466)
    }

    override fun observeViewModel() {
        MethodTrace.begin(65519)
        super.observeViewModel()
        // Value 0 shows the loading text. Value 1 dismisses it, sets result code 1 and finishes.
        // Any other value is ignored.
        viewModel.loadState.observe(this) { state ->
            when (state) {
                0 -> showLoading(getString(ResourceIds.houseTypeLoading))
                1 -> {
                    dismissLoading()
                    setResult(1)
                    finish()
                }
            }
        }
        MethodTrace.end(65519)
    }

    override fun onBasicStateChanged(devID: String) {
        MethodTrace.begin(65444)
        viewModel.loadBasicState(devID)
        MethodTrace.end(65444)
    }

    override fun onCurrentMapChanged(devID: String) {
        MethodTrace.begin(65442)
        viewModel.loadCurrentMap(false)
        MethodTrace.end(65442)
    }

    /**
     * Reloads support and resets the selection to it, which discards an unconfirmed pick made by
     * the user.
     */
    override fun onMultiFloorsChanged(devID: String) {
        MethodTrace.begin(65450)
        val viewModel = viewModel
        viewModel.loadSupported()
        tempMultiFloors = viewModel.isSupported
        updateSelection(
            if (tempMultiFloors) binding.secondItemView
            else binding.firstItemView
        )
        MethodTrace.end(65450)
    }

    private fun newViewBinding(): TitleSettingsBinding {
        MethodTrace.begin(65453)
        val viewBinding = TitleSettingsBinding.inflate(layoutInflater)
        MethodTrace.end(65453)
        return viewBinding
    }

    private fun newViewModel(): RobotMapManageViewModel {
        MethodTrace.begin(65455)
        val viewModel = ViewModelProvider(this).get(RobotMapManageViewModel::class.java)
        MethodTrace.end(65455)
        return viewModel
    }

    // The selected item shows the check icon and is disabled; the other one stays clickable
    private fun updateSelection(selectedView: SettingItemView?) {
        MethodTrace.begin(65497)
        val enabledDrawableId = ResIds.itemChecked
        val disabledDrawableId = 0
        val views = arrayOf(
            binding.firstItemView,
            binding.secondItemView
        )
        // Only the view equal to selectedView gets the check icon. A null or unknown view leaves
        // both items unchecked and enabled.
        for (item in views) {
            if (item == selectedView) {
                item.updateRightNextIv(enabledDrawableId)
                item.isEnabled = false
            } else {
                item.updateRightNextIv(disabledDrawableId)
                item.isEnabled = true
            }
        }
        MethodTrace.end(65497)
    }

    private fun setItemListeners() {
        MethodTrace.begin(65480)
        // Both items start with icon id 0 and share this activity as listener, so
        // onItemViewClicked tells them apart by comparing the view with each binding item.
        binding.firstItemView
            .updateRightNextIv(0)
            .setOnItemViewClickListener(this)
        binding.secondItemView
            .updateRightNextIv(0)
            .setOnItemViewClickListener(this)
        MethodTrace.end(65480)
    }

    override fun onItemViewClicked(itemView: SettingItemView?) {
        MethodTrace.begin(65513)
        // Only the local choice and the icons change here; nothing is sent until confirm. Clicks
        // from any other view are ignored.
        if (itemView == binding.firstItemView) {
            tempMultiFloors = false
            updateSelection(binding.firstItemView)
        } else if (itemView == binding.secondItemView) {
            tempMultiFloors = true
            updateSelection(binding.secondItemView)
        }
        MethodTrace.end(65513)
    }

    override fun onItemSwitchClicked(itemView: SettingItemView?) {
        // do nothing
    }

    private fun setTipText() {
        MethodTrace.begin(65482)
        binding.hintText.text = StringUtils.setBoldString(
            ResourceIds.houseTypeTip,
            ResourceIds.houseTypeTipBold,
            this
        )
        MethodTrace.end(65482)
    }

    private fun initTitleBar() {
        MethodTrace.begin(65475)
        val titleBar = binding.titleBar
        titleBar.updateLeftImage(0, null)
        // Cancel finishes without calling setResult, so the caller receives the default cancelled
        // result.
        titleBar.updateLeftText(getString(ResourceIds.cancel)) { finish() }
        titleBar.updateCenterText(
            getString(ResourceIds.houseTypeTitle), true,
            ContextCompat.getColor(titleBar.context, ColorIds.houseTypeTitleText), null
        )
        titleBar.updateRightText(
            getString(ResourceIds.confirm),
            ContextCompat.getColor(titleBar.context, ColorIds.houseTypeConfirmText)
        ) {
            // Confirm applies the choice only when checkStateThen lets the action run.
            checkStateThen {
                applyHouseType()
            }
        }
        titleBar.updateDividerVisibility(View.VISIBLE)
        MethodTrace.end(65475)
    }

    private fun applyHouseType() {
        MethodTrace.begin(65490)
        val vm = viewModel
        // Multi-floor needs no map id. A single floor needs the map to keep. For example, an empty
        // list uses currentMap's id, one entry uses that entry's id, and two or more open the
        // picker. When mapList holds no value, confirm does nothing.
        if (tempMultiFloors) {
            vm.updateMapSetting(true, null)
        } else {
            val list = vm.mapList.getValue()
            if (list != null) {
                if (list.isEmpty()) {
                    vm.updateMapSetting(false, vm.currentMap.mapID)
                } else if (list.size == 1) {
                    vm.updateMapSetting(false, list.first().mapID)
                } else {
                    showMapPicker(list)
                }
            }
        }
        MethodTrace.end(65490)
    }

    /**
     * The popup requires a dismiss callback; this one takes no action.
     */
    private class DismissListener : MapRetainPopup.DismissCallback {
        override fun onDismiss() {
        }
    }

    private fun showMapPicker(mapList: ArrayList<RobotMapManageBean>) {
        MethodTrace.begin(65517)
        val popup = MapRetainPopup(
            this,
            mapList,
            DismissListener(),
            object : MapRetainPopup.ItemClickListener {
                // pos indexes the same mapList given to the popup. The state is checked again at
                // tap time because it can change while the popup is open.
                override fun onItemClick(pos: Int) {
                    MethodTrace.begin(65414)
                    checkStateThen {
                        viewModel.updateMapSetting(false, mapList[pos].mapID)
                    }
                    MethodTrace.end(65414)
                }
            }
        )

        // The popup is anchored to the first item at the bottom, with zero offsets.
        popup.showAtLocation(
            binding.firstItemView, Gravity.BOTTOM,
            0, 0
        )
        MethodTrace.end(65517)
    }

    /**
     * Runs action only when cleaning has finished and the robot is not moving. The finish check
     * comes first, so a robot that is both unfinished and moving gets the unfinished message. In
     * that case isFastMap picks between the fast-map and cleaning texts.
     */
    private fun checkStateThen(action: () -> Unit) {
        MethodTrace.begin(65505)
        val basicState = viewModel.basicState
        if (!basicState.isCleanFinish) {
            showToast(
                getString(
                    if (basicState.isFastMap)
                        ResourceIds.fastMapNotFinished
                    else
                        ResourceIds.cleanNotFinished
                )
            )
        } else if (basicState.isMoveState) {
            showToast(getString(ResourceIds.robotMoving))
        } else {
            action()
        }
        MethodTrace.end(65505)
    }
}
