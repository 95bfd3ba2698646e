/*
 * Shows a device's presets as a grid of thumbnails and lets the user go to a preset, add one,
 * rename or delete selected ones, and run backlash calibration. initData passes the fragment
 * arguments to the view model and starts loading. initView wires the grid and the click targets.
 * startObserve then reacts to each view-model result with toasts, dialogs and list refreshes. The
 * fields isSelectMode, selectedCount and isNeedRefreshView are shared with PresetAdapter.getView,
 * which reads them on every bind. Callers that bind a cell directly must set isNeedRefreshView
 * before the call and restore it afterwards.
 */
package com.jaltatia.devicedetailimplmodule.preview.motor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.track2.TrackProxy
import app.command.DevicePreviewMotorExportViewModel
import app.command.DevicePreviewPresetExportViewModel
import app.command.PlayerCommand
import app.command.SettingCommand
import com.jaltatia.ipc.R
import app.devicepreview.DevicePreviewExportViewModel
import app.previewoption.PreviewOptionMode as OptionMode
import app.devicepreview.PreviewEvent
import app.ui.binding4.ListPanelBinding
import app.video.event.FishEyeCruisePresetEvent
import app.video.event.PlayerEvent
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.tpplayimplement.ui.preview.BacklashCalibProgressDialog
import com.jaltatia.image.imageloader.TPImageLoaderOptions
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.log.TPLog
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.player.IPCPlayerManager
import com.jaltatia.tplibcomm.ui.dialog.CommonWithPicEditTextDialog
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayexport.bean.PresetBean
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.util.TPViewUtils
import devicedetail.preview.motor.DevicePreviewPresetViewModel
import app.motor.MotorTaskStatus as TaskStatus
import kotlinx.coroutines.launch
import ui.joystick.ControlListener

/**
 * Registered under this route path, so it can be created by path as well as through newInstance.
 * The fragment is its own grid item listener and its own click listener.
 */
@Route(path = "/DeviceDetail/DevicePreviewPresetFragment")
class DevicePreviewPresetFragment :
    BaseDevicePreviewAddPresetFragment<ListPanelBinding, DevicePreviewPresetViewModel>(),
    AdapterView.OnItemClickListener,
    View.OnClickListener {

    // 标识选择模式
    private var isSelectMode: Boolean = false

    // 已选择的预置点数量
    private var selectedCount = 0

    // 控制面板
    private var mPanel: ControlListener? = null

    // 标识是否支持刷新视图
    private var isNeedRefreshView = true

    // 标识是否已经隐藏校准入口tips
    private var hasHadHiddenTips = false

    // 标识校准标识
    private var isBacklashing = true

    // 预置点列表数据源适配器
    private var mAdapter: PresetAdapter? = null

    /**
     * Activity-scoped view models, cached by the getters at the end of the class. They stay null
     * until first asked for, and the getters return null while there is no activity.
     */
    private var mSettingVM: DevicePreviewExportViewModel? = null
    private var mPlayVM: DevicePreviewMotorExportViewModel? = null
    private var mPresetVM: DevicePreviewPresetExportViewModel? = null

    companion object {
        val TAG = DevicePreviewPresetFragment::class.java.simpleName
        /**
         * The three argument keys must match the ones initData reads back.
         */
        fun newInstance(mac: String, channelId: Int, listType: Int): DevicePreviewPresetFragment {
            val args = Bundle()
            args.putString("extra_device_mac", mac)
            args.putInt("extra_channel_id", channelId)
            args.putInt("extra_list_type", listType)
            val fragment = DevicePreviewPresetFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): ListPanelBinding {
        return ListPanelBinding.inflate(inflater, container, false)
    }

    override fun initVM(): DevicePreviewPresetViewModel {
        return ViewModelProvider(this).get(DevicePreviewPresetViewModel::class.java)
    }

    /**
     * Pushes the device identity into the view model, creates the adapter and requests calibration
     * state and the preset list. The answers come back through the observers in startObserve.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            // A missing mac becomes "", and a missing channel or list type becomes -1.
            val macAddress = arguments.getString("extra_device_mac") ?: ""
            val channelId = arguments.getInt("extra_channel_id", -1)
            val listType = arguments.getInt("extra_list_type", -1)
            viewModel.updateDevice(macAddress, channelId, listType)
        }

        // initGridView attaches whatever mAdapter holds at that moment, so the adapter has to
        // exist by then.
        mAdapter = PresetAdapter()
        // The calibration answer arrives through backlashCalibDone and the list result through
        // presetListResult.
        viewModel.calibrateBacklash()
        viewModel.refreshPresets()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // 配置gridView
        initGridView()

        // Every view listed here goes to onClick, which tells them apart by reference identity.
        binding?.run {
            // 监听控制区域点击事件
            TPViewUtils.setOnClickListenerTo(
                this@DevicePreviewPresetFragment,
                actionButton, leftIcon,
                badgeIcon, iconView,
                arrowIcon, nameText, subtitleText,
                badgeText, valueText
            )
        }

        // 更新预置点操作按钮视图
        updateEmptyState()

        // 设置预置列表为普通模式
        setSelectListMode(false, false)

    }

    /**
     * One handler serves all the control-area views, and only the first matching branch runs.
     */
    override fun onClick(v: View) {
        TrackProxy.instance.onViewClicked(v)
        binding?.run {
            when {
                v === actionButton -> showPresetCalibrateDialog()    // 校准
                v === leftIcon -> {  // 关闭校准提示View
                    hasHadHiddenTips = true
                    TPViewUtils.setVisibility(View.GONE, headerPanel)
                }
                // Sends a switch back to the normal option mode to the device preview, then
                // releases the bound control panel, if there is one.
                v === badgeIcon ->{
                    getSettingsViewModel()?.sendEventToDevicePreview(PreviewEvent.ChangeOptionMode(OptionMode.NORMAL))
                    mPanel?.release()
                }
                // The add dialog comes from the base class and gets the current device. The
                // control panel is cancelled at the same moment.
                v === iconView || v === subtitleText -> { // 添加预置点
                    val device = viewModel.device
                    showAddPresetDialog(device)
                    mPanel?.cancel()
                }
                // Entering selection mode also hides the add button, the arrow and the calibration
                // tip.
                v === arrowIcon -> setSelectListMode(true) // 进入列表选择模式
                v === nameText -> setSelectListMode(false) //退出预置点选择模式
                v === badgeText -> showRenamePresetDialog()    // 修改
                v === valueText -> showRemovePresetDialog()  // 删除
            }
        }
    }

    /**
     * Lets the base class run first, then asks the view model to add the preset. Note that
     * addPreset takes isLast third, ahead of taskType, unlike this method's order. The outcome
     * arrives through addPresetResult.
     */
    override fun reqAddPresets(
        presetName: String,
        uri: String,
        taskType: Int,
        taskTotalTime: Long,
        motionAbility: Int,
        isLast: Boolean
    ) {
        super.reqAddPresets(presetName, uri, taskType, taskTotalTime, motionAbility, isLast)
        viewModel.addPreset(presetName, uri, isLast, taskType, taskTotalTime, motionAbility)
    }

    /**
     * getOrNull drops clicks whose position no longer exists in the current list.
     */
    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        val item = getPresetList().getOrNull(position) ?: return

        if (!isSelectMode) {
            // 鱼眼设备交由视频窗口切换到预置点视角
            if (viewModel.isFishEye()) {
                // Fish-eye devices do not move the motor here. The item's displayMode and
                // displayParams go to the video window as a pair, tagged with the device mac and
                // channel.
                getTorbeTixViewModel()?.sendEventToTorbeTix(
                    PlayerEvent.UpdateFishEyeCruisePresetEvent(
                        FishEyeCruisePresetEvent(
                            viewModel.mac,
                            viewModel.channel,
                            null,
                            kotlin.Pair(item.displayMode, item.displayParams)
                        )
                    )
                )
            } else {
                // Visible cells are redrawn without reloading their images before the move starts.
                gotoTarget()
                viewModel.gotoPreset(item)
            }
        } else {
            // selectedCount goes up or down together with the item's isSelect flag, so it stays
            // equal to the number of selected items.
            if (item.isSelect) {
                item.isSelect = false
                selectedCount--
            } else {
                item.isSelect = true
                selectedCount++
            }
            // Rebinds only the clicked cell with image loading off, so just the check icon
            // changes. The flag is then set back to true so later binds load images again.
            isNeedRefreshView = false
            mAdapter?.getView(position, view, parent)
            isNeedRefreshView = true
            // Updates the rename and delete buttons for the new count.
            updateBottomButtons()
        }
    }

    override fun startObserve() {
        super.startObserve()
        // A null value counts as not done. isBacklashing becomes true only on a true value, and
        // setSelectListMode reads it to decide whether to show the header tip.
        viewModel.backlashCalibDone.observe(viewLifecycleOwner) {
            isBacklashing = it == true
            binding?.run {
                TPViewUtils.setVisibility(
                    if (it == true) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }, headerPanel
                )
            }
        }

        // The status is the pair's first element. Only WORK reads the second element, as an Int
        // progress value passed to the progress dialog, if that dialog is showing.
        viewModel.taskStatus.observe(viewLifecycleOwner) {
            when (it.first) {
                TaskStatus.WORK -> {
                    val deltaProgress = it.second as Int
                    getBacklashProgressDialog()?.setProgress(deltaProgress)
                }
                // Success closes the progress dialog, marks calibration done, shows the success
                // dialog and hides the calibration tip.
                TaskStatus.DONE -> {
                    getBacklashProgressDialog()?.dismiss()
                    isBacklashing = true

                    showBacklashSuccessDialog()

                    // 隐藏校准提示View
                    binding?.run {
                        TPViewUtils.setVisibility(View.GONE, headerPanel)
                    }
                }
                else -> {
                    getBacklashProgressDialog()?.dismiss()
                    showBacklashFailDialog()
                }
            }
        }

        // Zero means success. One specific code gets the dedicated card-full message, and any
        // other code, or null mapped to -1, gets the generic network error text.
        viewModel.addPresetResult.observe(viewLifecycleOwner) {
            dismissLoading()
            if (it == 0) {
                // A successful add also tells the motor view model to show the red point for this
                // mac.
                getSharedViewModel()?.sendEventToMotor(PlayerCommand.UpdateRedPointShow(viewModel.mac, true))
                showToast(getString(R.string.setting_success_toast))
                // A full reload: passing true makes refreshAdapter call notifyDataSetChanged, so
                // thumbnails are loaded again.
                refreshPresets( true)
            } else if (it == -64306) {
                showToast(getString(R.string.device_add_fail_sd_card_full_text))
            } else {
                showToast(TPNetworkContext.getErrorMessage(it ?: -1))
            }
        }

        // Only failures are reported here. A zero result shows nothing, because the list itself is
        // redrawn elsewhere.
        viewModel.presetListResult.observe(viewLifecycleOwner) {
            dismissLoading()
            if (it != 0) {
                showToast(TPNetworkContext.getErrorMessage(it))
            }
        }

        // refreshPresets sets selectedCount back to zero. If no presets are left, the screen
        // returns to normal mode without notifying the adapter. Otherwise the buttons are updated
        // to the zero count.
        viewModel.deleteDone.observe(viewLifecycleOwner) {
            refreshPresets( true)
            // 预置点删没后返回普通模式
            if (getPresetList().isEmpty()) {
                setSelectListMode(false, false)
            } else {
                updateBottomButtons()
            }
            showToast(getString(R.string.common_delete_success))
        }

        // After a successful move, tells the motor view model whether path tour is enabled, based
        // on the device's support.
        viewModel.gotoSuccess.observe(viewLifecycleOwner) {
            getSharedViewModel()?.updatePathTourEnable(viewModel.isPathTourSupported())
        }

        // reloadPresets sets selectedCount to zero, so a successful rename puts it back to one
        // afterwards.
        viewModel.modifyPresetResult.observe(viewLifecycleOwner) {
            if (it == 0) {
                refreshPresets(false)
                selectedCount = 1
                showToast(getString(R.string.modify_success_toast))
            } else {
                showToast(TPNetworkContext.getErrorMessage(it ?: -1))
            }
        }


        // A non-null preset from the view model opens the single-preset delete confirmation.
        viewModel.presetSelected.observe(viewLifecycleOwner) {
            it?.let { preset -> removePresetInfo(preset) }
        }

        // The progress dialog shown here is found again by its tag when the WORK, DONE, failure
        // and presetsSaved events arrive.
        viewModel.setPresetSuccess.observe(viewLifecycleOwner) {
            showBacklashProgressDialog()
        }

        // Closes the progress dialog, if it is still showing.
        viewModel.presetsSaved.observe(viewLifecycleOwner) {
            val backlashDialog = getBacklashProgressDialog()
            backlashDialog?.dismiss()
        }

        // Collects the export command stream in addition to the LiveData observers above.
        observeExport()
    }

    /**
     * Nothing is collected when there is no activity. flowWithLifecycle collects only while the
     * view lifecycle is at least STARTED and restarts collection when it returns there. Any other
     * command type is ignored.
     */
    private fun observeExport() {
        viewLifecycleOwner.lifecycleScope.launch {
            val events = getExportViewModel()?.events ?: return@launch
            events.flowWithLifecycle(viewLifecycleOwner.lifecycle).collect { cmd ->
                when (cmd) {
                    is app.command.SettingCommand.SetListenerForSetting -> {
                        bindPanel(cmd.listener)
                    }
                    is app.command.SettingCommand.SetSnapshotUri -> {
                        updatePresetUri(cmd.uri)
                    }
                }
            }
        }
    }

    /**
     * The arrow's visibility is worked out again here because canOperateOnPresets depends on
     * whether the panel is ready.
     */
    private fun bindPanel(listener: ControlListener?) {
        mPanel = listener
        val visibility = if (canOperateOnPresets()) View.VISIBLE else View.GONE
        TPViewUtils.setVisibility(visibility, binding?.arrowIcon)
    }

    /**
     * 设置预置列表的选择模式和普通模式
     */
    private fun setSelectListMode(isSelectMode: Boolean, isNotifyAdapter : Boolean = true){
        // Stores the mode first, because canOperateOnPresets and the adapter's getView both read
        // isSelectMode.
        this.isSelectMode = isSelectMode
        binding?.run {
            // Normal mode shows the tips text, hides the select bar and the exit button, and shows
            // the add button only when there are presets.
            if (!isSelectMode) {   // 普通模式
                detailText.text = BaseApplication.getApp().resources.getString(R.string.device_preview_preset_tips)
                TPViewUtils.setVisibility(View.GONE, contentPanel, nameText)
                TPViewUtils.setVisibility(
                    if (getPresetList().isEmpty()) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }, iconView
                )
                TPViewUtils.setVisibility(
                    if (canOperateOnPresets()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }, arrowIcon
                )

                // 取消全选
                viewModel.selectAllPresets(false)
                // 重置已经选择的数量
                selectedCount = 0

                // 刷新选择按钮状态
                updateBottomButtons()

                // 显示校准tips 时机
                if (viewModel.device.isDeviceSupportBacklashCalib()) {
                    if (!hasHadHiddenTips && !isBacklashing) {
                        TPViewUtils.setVisibility(View.VISIBLE, headerPanel)
                    }
                }
            } else {  // 选择模式
                // Selection mode swaps the tips text for the cancel text and hides the arrow, the
                // add button and the tip.
                detailText.text = BaseApplication.getApp().resources.getString(R.string.preset_select_cancel)
                TPViewUtils.setVisibility(View.GONE, arrowIcon, iconView, headerPanel)
                TPViewUtils.setVisibility(View.VISIBLE, contentPanel, nameText)
            }
        }

        // Redraws the visible cells without reloading images, so check icons appear or disappear.
        if (isNotifyAdapter) {
            refreshAdapter(false)
        }
    }

    /**
     * 更新空状态视图
     */
    private fun updateEmptyState() {
        // An empty list hides the grid and shows the footer panel. Otherwise the add button and
        // the arrow follow the current mode and panel readiness.
        binding?.run {
            if (getPresetList().isEmpty()) {
                gridView.visibility = View.GONE
                footerPanel.visibility = View.VISIBLE
                iconView.visibility = View.GONE
                arrowIcon.visibility = View.GONE
            } else {
                gridView.visibility = View.VISIBLE
                footerPanel.visibility = View.GONE
                iconView.visibility = if (isSelectMode)  View.GONE else  View.VISIBLE // 选择模式不显示添加按钮
                arrowIcon.visibility = if (canOperateOnPresets()) View.VISIBLE else  View.GONE
            }
        }
    }

    /**
     * 更新底部按钮状态
     */
    private fun updateBottomButtons() {
        // Rename needs exactly one selection. For example, with 0 selected, rename and delete are
        // both disabled and delete shows the plain text; with 3 selected, only delete is enabled
        // and its text carries the count 3.
        binding?.run {
            // 限制选择器只在单选的情况下才能使用改名功能
            badgeText.isEnabled = selectedCount == 1

            valueText.isEnabled = selectedCount > 0
            valueText.text = if (selectedCount > 0) {
                BaseApplication.getApp().resources.getString(R.string.preset_select_bottom_deleteall, selectedCount)
            } else {
                BaseApplication.getApp().resources.getString(R.string.common_delete)
            }
        }
    }

    /**
     * A missing panel does not block anything; only a panel that is present but not ready does.
     * For example: no panel, 4 presets, normal mode gives true; a ready panel with an empty list
     * gives false; any state in selection mode gives false.
     */
    private fun canOperateOnPresets(): Boolean {
        return !(mPanel != null && !mPanel!!.isReady()) && getPresetList().isNotEmpty() && !isSelectMode
    }

    /**
     * Reads the view model's list live, so every caller sees the latest presets without copying
     * them.
     */
    private fun getPresetList(): List<PresetBean> {
        return viewModel.presets
    }

    /**
     * 刷新数据
     */
    private fun refreshAdapter(isRefresh: Boolean ) {
        if (isRefresh) {
            mAdapter?.notifyDataSetChanged()
        } else {
            if (getPresetList().isNotEmpty()) {
                refreshVisibleItems(false)
            }
        }
    }

    /**
     * 刷新预置点列表
     */
    private fun refreshPresets( isRefresh: Boolean) {
        // Reloads the data, then brings the grid and footer visibility in line with the new list
        // size.
        reloadPresets( isRefresh)
        updateEmptyState()
    }

    /**
     * reload预置点列表
     */
    private fun reloadPresets(isRefresh: Boolean) {
        // Always requests a refresh from the view model with true, whatever isRefresh is.
        viewModel.refreshPresets(true)
        // Clears the local count. Callers that need a count afterwards set it again themselves, as
        // the rename observer does.
        selectedCount = 0
        refreshAdapter( isRefresh)
    }

    /**
     * initialize gridView
     */
    private fun initGridView() {
        // Ties the grid's item clicks to onItemClick and attaches the adapter created in initData.
        binding?.run {
            gridView.let {
                it.onItemClickListener = this@DevicePreviewPresetFragment
                it.adapter = mAdapter
            }
        }
    }

    /**
     * 删除预置点确认弹窗
     */
    private fun removePresetInfo(presetInfo: PresetBean) {
        // Only the confirm button, index 2, is added. Pressing it dismisses the dialog and deletes
        // that one preset's file through the view model.
        val dialog = TipsDialog.newInstance(
            getString(R.string.capability_mc_delete_preset_confirm_desc_tips), "", true, false
        ).addButton(2, getString(R.string.common_confirm))
        dialog.setOnClickListener { index, _ ->
            when (index) {
                2 -> {
                    dialog.dismiss()
                    viewModel.deletePresetFile(presetInfo)
                }
            }
        }
        dialog.show(childFragmentManager)
    }

    /**
     * 跳转预置点前刷新可见项，不重新加载图片
     */
    private fun gotoTarget() {
        // Rebinding with false keeps the existing thumbnails on screen.
        refreshVisibleItems(false)
    }

    /**
     * 刷新活跃的item
     * @param isNeedAnimation ： 是否重新加载预置点图片
     */
    private fun refreshVisibleItems( isNeedAnimation: Boolean) {
        // The flag is shared with getView, so it is set before the loop and reset to true
        // afterwards.
        isNeedRefreshView = isNeedAnimation
        binding?.run {
            gridView?.let {
                // get the visible range of items aka first visible to last visible
                val first = it.firstVisiblePosition
                val last = it.lastVisiblePosition

                // iterate over visible items
                var currentIndex = first
                while (currentIndex <= last) {
                    // Child indexes are relative to the first visible position. For example, first
                    // 6 and last 11 rebind positions 6 to 11 using children 0 to 5.
                    val itemView: View? = it.getChildAt(currentIndex - first)
                    mAdapter?.let {
                        it.getView(currentIndex, itemView, gridView)
                    }
                    currentIndex++
                }
            }
        }
        // 刷新完回复默认刷新状态
        isNeedRefreshView = true
    }

    /**
     * 重命名预置点
     */
    private fun showRenamePresetDialog() {
        // getSelectedPreset returns a preset only when exactly one is selected, so the dialog
        // starts with that preset's name or with "".
        val selectedPreset = getSelectedPreset()
        val dialog = CommonWithPicEditTextDialog.newInstanceWithContent(getString(R.string.common_rename), true, true, 3,
                selectedPreset?.name ?: "")

        dialog.setOnConfirmClickListener{

            dialog.dismiss()
            // 执行改名操作
            if (selectedPreset != null) {
                // The result arrives through modifyPresetResult, which reloads the list and shows
                // a toast.
                viewModel.modifyPreset(selectedPreset.presetID, dialog.editText.text)
            } else {
                showLoading(getString(R.string.preset_select_error_text))
            }
        }
        dialog.show(childFragmentManager, CommonWithPicEditTextDialog.TAG)
    }

    /**
     * 删除选择预置点-弹窗
     */
    private fun showRemovePresetDialog() {
        // Picks the confirmation text for a delete of the current selection.
        var deleteMsg: String
        val device = viewModel.device
        if (device.isDeviceSupportMotorCruise()) {
            // 获取已经选择的预置点
            val presets = viewModel.presets.filter {
                it.isSelect
            }
            val selectedPresetNum = presets.count()
            val selectedBiStadcaPresNum  = viewModel.getSelectedPresetCount()

            // For example, 3 selected with a view-model count of 1 gives the first message with 1.
            // One of each gives the second message. 3 selected with a count of 0 falls to the
            // generic message, which uses selectedCount.
            deleteMsg = if (selectedPresetNum > 1 && selectedBiStadcaPresNum > 0) {
                getString(R.string.static_resident_preset_position_delete_preset_tips_sec, selectedBiStadcaPresNum)
            } else if (selectedPresetNum == 1 && selectedBiStadcaPresNum == 1) {
                getString(R.string.static_residents_preset_delete_too_bad)
            } else {
                getString(R.string.capability_mc_delete_preset_more_tips_desc, selectedCount)
            }

        } else {
            deleteMsg = getString(R.string.capability_mc_delete_preset_more_tips_desc, selectedCount)
        }

        TipsDialog.newInstance(deleteMsg, "", false, false)
            .addButton(1, getString(R.string.common_cancel))
            .addButton(2, getString(R.string.common_delete), R.color.error)
            .setOnClickListener { index, tipDialog->
                when (index) {
                    2 -> {
                        // Only Delete, index 2, deletes the selection, and completion is reported
                        // through deleteDone. The dialog closes after either button.
                        viewModel.deletePreset()
                    }
                }
                tipDialog.dismiss()
            }.show(childFragmentManager, "delete_preset_confirm_dialog")

    }

    /**
     * 校准按钮点击事件：弹出校准确认框
     */
    private fun showPresetCalibrateDialog() {
        // Confirm is index 2 and Cancel is index 1. The dialog is dismissed before the index is
        // checked.
        TipsDialog.newInstance(getString(R.string.capability_mc_calibrate_confirm_desc_tips), "", false, false)
            .addButton(2, getString(R.string.capability_mc_calibrate))
            .addButton(1, getString(R.string.common_cancel))
            .setOnClickListener { index, param ->
                param.dismiss()
                when (index) {
                    2 -> {
                        // Starting preset mode leads to setPresetSuccess, which opens the progress
                        // dialog.
                        viewModel.startPresetMode()
                    }
                }
            }.show(childFragmentManager, "preset_calibrate_dialog_tag")
    }

    /**
     * The tag used here must match getBacklashProgressDialog, or the progress, dismiss and result
     * handlers will not find the dialog.
     */
    private fun showBacklashProgressDialog() {
        BacklashCalibProgressDialog().apply {
            setListener(object : BacklashCalibProgressDialog.CancelListener {
                override fun onCancel() {
                    // Cancelling from the dialog asks the view model to stop preset mode.
                    viewModel.stopPresetMode()
                }
            })

        }.show(childFragmentManager, "backlash_calib_progress_dialog_tag")
    }

    private fun showBacklashSuccessDialog() {

        // A dialog with a single button that only closes itself.
        TipsDialog.newInstance(getString(R.string.preset_calibration_done_desc), null, false, false)
            .addButton(2, getString(R.string.common_got_it))
            .setOnClickListener { i, tipsDialog ->
                tipsDialog.dismiss()
            }.show(childFragmentManager, "backlash_calib_success_dialog_tag")
    }

    /**
     * 校准失败弹窗
     */
    private fun showBacklashFailDialog() {
        // Retry, index 2, starts preset mode again, which reopens the progress dialog through
        // setPresetSuccess.
        TipsDialog.newInstance(getString(R.string.preset_calibration_failed_title), getString(R.string.preset_calibration_failed_desc), false, false)
            .addButton(2, getString(R.string.common_retry))
            .addButton(1, getString(R.string.common_cancel))
            .setOnClickListener { i, tipsDialog ->
                tipsDialog.dismiss()
                when (i) {
                    2 -> viewModel.startPresetMode()
                }
            }.show(childFragmentManager, "backlash_calib_fail_dialog_tag")
    }

    /**
     * Returns null when no such dialog is attached, so callers use safe calls.
     */
    private fun getBacklashProgressDialog(): BacklashCalibProgressDialog? {
        return childFragmentManager.findFragmentByTag("backlash_calib_progress_dialog_tag") as? BacklashCalibProgressDialog
    }

    /**
     * Looked up once from the activity's ViewModelProvider and cached, so other fragments of the
     * same activity share this instance.
     */
    private fun getExportViewModel(): DevicePreviewPresetExportViewModel? {
        return mPresetVM ?: activity?.let {
            ViewModelProvider(it).get(DevicePreviewPresetExportViewModel::class.java).also {
                mPresetVM = it
            }
        }
    }

    /**
     * Same lazy, activity-scoped lookup, used to send option-mode events to the device preview.
     */
    private fun getSettingsViewModel(): DevicePreviewExportViewModel? {
        return mSettingVM ?: activity?.let {
            ViewModelProvider(it).get(DevicePreviewExportViewModel::class.java).also {
                mSettingVM = it
            }
        }
    }

    /**
     * Same lazy, activity-scoped lookup, used for the red point and path tour updates.
     */
    private fun getSharedViewModel(): DevicePreviewMotorExportViewModel ? {
        return mPlayVM ?: activity?.let {
            ViewModelProvider(it).get(DevicePreviewMotorExportViewModel::class.java).also {
                mPlayVM = it
            }
        }
    }

    /**
     * Returns null for zero or several selections, even when isSelect flags exist.
     */
    private fun getSelectedPreset(): PresetBean? {
        return if (selectedCount == 1) {
            getPresetList().firstOrNull { it.isSelect }
        } else {
            null
        }
    }

    /**
     * Reads the fragment's live list on each call. Item ids are simply positions.
     */
    private inner class PresetAdapter : BaseAdapter() {
        override fun getCount(): Int {
            return getPresetList().size
        }

        override fun getItem(position: Int): Any {
            return getPresetList()[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Inflates a cell and stores its ViewHolder in the tag on first use, or reuses
         * convertView's holder. It then applies the select state, sizes the image, picks a scale
         * type and loads the thumbnail only when isNeedRefreshView is true.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var viewHoh: ViewHolder?
            val view: View

            if (convertView == null) {
                viewHoh = ViewHolder()
                view = LayoutInflater.from(context).inflate(R.layout.preset_item, parent, false)
                viewHoh.setNameView(view.findViewById(R.id.preset_name_view))
                viewHoh.setImageView(view.findViewById(R.id.preset_imageview))
                viewHoh.setSelectIcon(view.findViewById(R.id.preset_select_icon))
                viewHoh.setHintIcon(view.findViewById(R.id.preset_hint_icon))

                view.tag = viewHoh
            } else {
                view = convertView
                // If the tag is not a ViewHolder, viewHoh is null and every safe-call update below
                // is skipped.
                viewHoh = view.tag as? ViewHolder?
            }
            val presetInfo = getPresetList()[position]
            // The check icon is shown only in selection mode, and its selected state mirrors the
            // item's flag.
            if (isSelectMode) {
                viewHoh?.selectIcon?.visibility = View.VISIBLE
                viewHoh?.selectIcon?.isSelected = presetInfo.isSelect
            } else {
                viewHoh?.selectIcon?.visibility = View.GONE
            }

            val isFishEye = viewModel.isFishEye()
            val viewLayoutParam = viewHoh?.imageView?.layoutParams as? RelativeLayout.LayoutParams
            if (viewLayoutParam != null) {
                // Splits the screen width into three columns after the outer padding, then removes
                // the inner padding on both sides. For example, 1080 wide with 48 large and 12
                // small padding gives (1080 - 96) / 3 - 24 = 304.
                val screenWidth: Float = TPScreenUtils.getScreenSize(context)[0].toFloat()
                val totalPaddingWidth: Float = resources.getDimension(R.dimen.dimen_padding_large) * 2
                val itemWidth:Int = ((screenWidth - totalPaddingWidth).toInt() / 3f - resources.getDimension(R.dimen.dimen_padding_small) * 2).toInt()
                viewLayoutParam.width = itemWidth
                if (isFishEye) {
                    viewLayoutParam.height = itemWidth
                } else {
                    // A non-fish-eye cell with width 304 gets height (304 * 0.5625).toInt() = 171.
                    // Fish-eye cells are square.
                    val itemHeight:Int = (itemWidth * 0.5625f).toInt()
                    viewLayoutParam.height = itemHeight
                }
                viewHoh?.imageView?.layoutParams = viewLayoutParam
            }

            // Any of these three capabilities switches the thumbnail to a fitted display on the
            // default background.
            val supportStadca = viewModel.device.isSupportCorridor() || viewModel.device.isSupportBackendStitchCapability()
            // 鱼眼、走廊和竖屏码流使用适应方式显示，否则拉伸铺满
            if (isFishEye || supportStadca || viewModel.device.isStreamVertical()) {
                // Fish-eye uses CENTER_INSIDE, and the other fitted cases use FIT_CENTER. All
                // remaining devices stretch the image with FIT_XY.
                viewHoh?.imageView?.scaleType = if (isFishEye) ImageView.ScaleType.CENTER_INSIDE else ImageView.ScaleType.FIT_CENTER
                viewHoh?.imageView?.setBackgroundColor(
                    ContextCompat.getColor(
                        BaseApplication.getApp(),
                        R.color.common_background_default
                    )
                )
            } else {
                viewHoh?.imageView?.scaleType = ImageView.ScaleType.FIT_XY
            }

            viewHoh?.nameView?.text = presetInfo.name
            // The thumbnail URL is built from the device mac, the channel and the preset id.
            val fileUrl = IPCPlayerManager.getPresetUrl(viewModel.mac, viewModel.channel, presetInfo.presetID)
            // Disk and memory caching are both turned off, so every load that passes this check
            // fetches the image again. A failed load shows the error placeholder.
            if (isNeedRefreshView) {
                TPImageLoaderUtil.getInstance().loadImg(
                    context,
                    fileUrl,
                    viewHoh?.imageView,

                    TPImageLoaderOptions().setDiskCache(false).setMemoryCache(false)
                        .setErrPic(
                            ContextCompat.getDrawable(
                                BaseApplication.getApp(),
                                R.drawable.placeholder_error
                            )
                        )
                )
            }
            // Logs the URL and position on every bind, including binds that skip the image load.
            TPLog.d(
                TAG,
                "### PresetAdapter: bean.getFileUrl() = $fileUrl; position = $position"
            )

            return view
        }

        /**
         * The properties can be set only through the set methods, and hintIcon is looked up when
         * the cell is inflated.
         */
        private inner class ViewHolder {
            // 预置点名称
            var nameView: TextView? = null
                private set

            // 预置点截图
            var imageView: ImageView? = null
                private set

            // 预置点选中状态显示图片
            var selectIcon: ImageView? = null
                private set
            var hintIcon: ImageView? = null
                private set

            fun setNameView(nameView: TextView?) {
                this.nameView = nameView
            }

            fun setImageView(imageView: ImageView?) {
                this.imageView = imageView
            }

            fun setSelectIcon(selectIcon: ImageView?) {
                this.selectIcon = selectIcon
            }

            fun setHintIcon(hintIcon: ImageView?) {
                this.hintIcon = hintIcon
            }
        }
    }
}
