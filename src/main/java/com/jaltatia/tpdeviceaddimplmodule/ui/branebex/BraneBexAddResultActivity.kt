/*
 * Shows the outcome of adding cameras to a device as two tabs: a fail list whose rows can be
 * re-selected, and a success list that is read-only. The view model's LiveData drives the screen:
 * `addResult` switches the tab, `failedCameras` and `successCameras` refill the local lists, and
 * `selectStatus` updates the select-all checkbox, footer and Next button. The adapter's
 * `getItemCount` and `bindCamera` read `resultTab` to choose a list, so `resultTab` must change
 * before any refresh. Row taps change `selectedStatus` on the shared list entries, work out a
 * selection state and send it back through the view model. Next gathers the selected devices and
 * opens the password step, and a later result code of 1 re-adds them.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.branebex

import app.devicehelper.AppRecoveryUtils
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.ColorRes
import app.deviceadd.IdRes
import app.deviceadd.LayoutIds
import app.res.StringRes
import app.ui.binding5.SettingsFormBinding
import com.jaltatia.tpdeviceaddimplmodule.bean.NVRDiscoverCameraBean
import com.jaltatia.tplibcomm.bean.CameraDisplayProbeDeviceBean
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import compat.ColorCompat
import branebex.CameraAddResult
import branebex.BraneBexAddResultViewModel
import branebex.HDFormatResult
import branebex.SelectionState
import tracelog.MethodTrace

class BraneBexAddResultActivity : BaseVMActivity<BraneBexAddResultViewModel, SettingsFormBinding>(false) {

    /**
     * Entries from `failedCameras`. The `CameraAddResult` objects are the same ones the view model
     * emitted, so changing `selectedStatus` here changes them there too.
     */
    private val cameraList = ArrayList<CameraAddResult>()
    private val addedCameras = ArrayList<NVRDiscoverCameraBean>()
    /**
     * Chooses which list the adapter shows. It starts on the fail tab, and `onCreate` pushes this
     * value to the view model.
     */
    private var resultTab = HDFormatResult.ResultFail

    private val cameraAdapter = CameraAdapter()

    /**
     * Set when `AppRecoveryUtils.recoverAndFinish` cuts creation short. `onDestroy` hands it back
     * to `AppRecoveryUtils.restoreActivity`.
     */
    private var skipCreate = false

    /**
     * Rebuilt on each Next tap. It stays as a field so `onActivityResult` can re-add the same
     * devices.
     */
    private var selectedDevices = ArrayList<CameraDisplayProbeDeviceBean>()

    companion object {
        // The `listType` extra ends up in the view model's `selectedChannelNo` in `initData`.
        fun start(activity: Activity, deviceId: Long, listType: Int) {
            MethodTrace.enter(67145)
            val intent = Intent(activity, BraneBexAddResultActivity::class.java)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra("extra_device_id", deviceId)
            activity.startActivity(intent)
            MethodTrace.exit(67145)
        }

    }

    inner class CameraAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            MethodTrace.enter(67273)
            val holder = createCameraHolder(parent, viewType)
            MethodTrace.exit(67273)
            return holder
        }

        /**
         * The cast holds because `createCameraHolder` is the only place holders are made.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            MethodTrace.enter(67275)
            bindCamera(holder = holder as CameraViewHolder, position = position)
            MethodTrace.exit(67275)
        }

        override fun getItemCount(): Int {
            MethodTrace.enter(67255)
            // This must use the same `resultTab` as `bindCamera`. If the count came from one list
            // and binding read the other, positions could run past the end.
            val count = when (resultTab) {
                HDFormatResult.ResultFail -> cameraList.size
                HDFormatResult.ResultSuccess -> addedCameras.size
            }
            MethodTrace.exit(67255)
            return count
        }

        fun createCameraHolder(parent: ViewGroup, viewType: Int): CameraViewHolder {
            MethodTrace.enter(67212)
            val itemView = LayoutInflater.from(this@BraneBexAddResultActivity)
                .inflate(LayoutIds.nvr_camera_item, parent, false)
            val holder = CameraViewHolder(itemView)
            MethodTrace.exit(67212)
            return holder
        }

        fun bindCamera(holder: CameraViewHolder, position: Int) {
            MethodTrace.enter(67250)
            var name: String? = null
            var ipString: String? = null
            var status: String? = null
            var statusColor = 0
            // Each branch sets every view property it uses, so a recycled holder never keeps the
            // other tab's state.
            when (resultTab) {
                //失败
                HDFormatResult.ResultFail -> {
                    holder.selectorCheckBox.visibility = View.VISIBLE// 设置为可见
                    holder.statusView.visibility = View.VISIBLE
                    // 错误码 -71554 的条目可以重新选择
                    status = if(cameraList[position].error == -71554) {
                        getString(StringRes.fail_status_selectable)
                    } else {
                        getString(StringRes.fail_status_default)
                    }
                    statusColor = if (cameraList[position].error == -71554) {
                        ColorCompat.getColor(holder.statusView.context, ColorRes.fail_status_selectable_color)
                    } else {
                        ColorCompat.getColor(holder.statusView.context, ColorRes.fail_status_default_color)
                    }
                    holder.statusView.text = status
                    holder.statusView.setTextColor(statusColor)
                    // An entry whose error is not -71554 can't be checked, but it keeps whatever
                    // `selectedStatus` the select-all logic gave it.
                    holder.selectorCheckBox.isEnabled = cameraList[position].error == -71554
                    holder.selectorCheckBox.isChecked = cameraList[position].camera.selectedStatus

                    // A disabled row does not perform clicks, so only rows with the selectable
                    // error code reach the listener below.
                    holder.itemView.isEnabled = cameraList[position].error == -71554

                    // The listener is set again on each bind and reads `adapterPosition` at tap
                    // time, so it acts on the row's current entry and not on the position captured
                    // when it was bound.
                    holder.itemView.setOnClickListener {
                        MethodTrace.enter(67268)
                        var isSelectedStatusAll: SelectionState? = null
                        val pos = holder.adapterPosition
                        if (pos == RecyclerView.NO_POSITION) {
                            MethodTrace.exit(67268)
                            return@setOnClickListener
                        }
                        // The tap flips `selectedStatus` and sends the new state to the view
                        // model. The footer, `agreeCheck` and Next button change only in
                        // `onSelectionStateChanged`, which the `selectStatus` observer calls. For
                        // example, with two selectable entries, the first tap gives a count of 1
                        // and posts PARTIAL. The second tap gives 2, which equals the list size,
                        // so it posts ALL.
                        if (!cameraList[pos].camera.selectedStatus) {
                            cameraList[pos].camera.selectedStatus = true
                            isSelectedStatusAll = getSelectAllState()
                            if (isSelectedStatusAll == SelectionState.SELECTED_ALL) {
                                viewModel.setSelectStatus(SelectionState.SELECTED_ALL)
                            } else {
                                viewModel.setSelectStatus(SelectionState.SELECTED_PARTIAL)
                            }
                        } else if(cameraList[pos].camera.selectedStatus) {
                            cameraList[pos].camera.selectedStatus = false
                            isSelectedStatusAll = getSelectAllState()
                            if (isSelectedStatusAll == SelectionState.SELECTED_NONE) {
                                viewModel.setSelectStatus(SelectionState.SELECTED_NONE)
                            } else {
                                viewModel.setSelectStatus(SelectionState.SELECTED_PARTIAL)
                            }
                        }
                        MethodTrace.exit(67268)
                    }

                    name = cameraList[position].camera.cameraDisplayProbeDeviceBean.name
                    ipString = cameraList[position].camera.cameraDisplayProbeDeviceBean.ip
                }

                //成功
                HDFormatResult.ResultSuccess -> {
                    // 设置新视图为可见，并显示成功消息
                    holder.statusView.apply {

                        visibility = View.VISIBLE // 设置为可见
                        text = this@BraneBexAddResultActivity.getString(StringRes.success_status) // 获取并设置文本
                        setTextColor(ColorCompat.getColor(holder.statusView.context, ColorRes.success_status_color)) // 设置文本颜色
                    }
                    // 禁用选择框和相关功能
                    holder.selectorCheckBox.visibility = View.GONE // 隐藏选择框
                    holder.itemView.isEnabled = false // 禁用项目
                    name = addedCameras[position].cameraDisplayProbeDeviceBean.name
                    ipString = addedCameras[position].cameraDisplayProbeDeviceBean.ip
                }
            }
            holder.nameView.text = name
            holder.ipView.visibility = View.VISIBLE
            holder.ipView.text = ipString
            MethodTrace.exit(67250)
        }

        /**
         * Zero selected splits on whether any entry has the selectable error code. An empty list
         * gives 0 offline, which equals its size of 0, so it returns
         * SELECTED_NONE_BECAUSE_ALL_OFFLINE.
         */
        fun getSelectAllState(): SelectionState {
            MethodTrace.enter(67195)
            val selectedCount = getSelectedCount()
            val result = when {
                selectedCount == 0 -> {
                    if (getOfflineCount() == cameraList.size) {
                        // 全部不可选
                        SelectionState.SELECTED_NONE_BECAUSE_ALL_OFFLINE
                    } else {
                        // 有可选项 但是没有选择
                        SelectionState.SELECTED_NONE
                    }
                }
                selectedCount == cameraList.size -> SelectionState.SELECTED_ALL
                else -> SelectionState.SELECTED_PARTIAL
            }
            MethodTrace.exit(67195)
            return result
        }

        /**
         * Counts entries whose error is anything other than -71554, which are the ones a user
         * can't select.
         */
        fun getOfflineCount(): Int {
            MethodTrace.enter(67205)
            cameraList.count { it.error != -71554 }.let {
                MethodTrace.exit(67205)
                return it
            }
        }

        fun getSelectedCount(): Int {
            MethodTrace.enter(67199)
            cameraList.count { it.camera.selectedStatus }.let {
                MethodTrace.exit(67199)
                return it
            }
        }

        inner class CameraViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            val selectorCheckBox: CheckBox = itemView.findViewById(IdRes.nvr_camera_selector_cb)
            val nameView: TextView = itemView.findViewById(IdRes.nvr_camera_name_tv)
            val ipView: TextView = itemView.findViewById(IdRes.nvr_camera_ip_tv)
            val statusView: TextView = itemView.findViewById(IdRes.nvr_camera_status_tv)

            init {
                MethodTrace.enter(67168)
                MethodTrace.exit(67168)
            }
        }

    }

    override fun createBinding(): SettingsFormBinding {
        MethodTrace.enter(67319)
        val binding = SettingsFormBinding.inflate(layoutInflater)
        MethodTrace.exit(67319)
        return binding
    }

    override fun createViewModel(): BraneBexAddResultViewModel {
        MethodTrace.enter(67333)
        val vm = ViewModelProvider(this).get(BraneBexAddResultViewModel::class.java)
        MethodTrace.exit(67333)
        return vm
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(67336)
        // If an extra is missing, it defaults to -1. `updateResults` runs only after both ids are
        // set.
        viewModel.selectedNvrId = intent.getLongExtra("extra_device_id", -1)
        viewModel.selectedChannelNo = intent.getIntExtra("extra_list_type", -1)
        viewModel.updateResults()
        MethodTrace.exit(67336)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(67343)
        initTitleBar()
        initNextButton()
        // The footer acts as the select-all toggle. Its enabled state follows the selection state.
        binding.footerLayout.setOnClickListener { onRetryClick(it) }
        initTabs()
        initRecyclerView()
        MethodTrace.exit(67343)
    }

    override fun observeViewModel() {
        MethodTrace.enter(67395)
            super.observeViewModel()
        viewModel.addResult.observe(this) {
            onResultTabChanged(it)
        }
        viewModel.selectStatus.observe(this) {
            onSelectionStateChanged(it)
        }
        viewModel.failedCameras.observe(this) {
            onCameraListChanged(it ?: return@observe)
        }
        viewModel.successCameras.observe(this) {
            onAddedListChanged(it ?: return@observe)
        }
        MethodTrace.exit(67395)
    }

    private fun initRecyclerView() {
        MethodTrace.enter(67355)
        binding.itemList.layoutManager = LinearLayoutManager(this)
        binding.itemList.adapter = cameraAdapter
        MethodTrace.exit(67355)
    }

    private fun initNextButton() {
        MethodTrace.enter(67363)
        binding.hintText.setOnClickListener { onNextClick(it) }
        // At this point `cameraList` may not be filled yet. `showFailView` and `showSuccessView`
        // set this visibility again whenever the tab or the lists change.
        binding.hintText.visibility = if (cameraList.isEmpty()) View.GONE else View.VISIBLE
        MethodTrace.exit(67363)
    }

    private fun initTabs() {
        MethodTrace.enter(67369)
        binding.apply {
            // `confirmButton` is the fail tab and `cancelButton` is the success tab. Both go
            // through the view model, so `onResultTabChanged` does the actual switch.
            confirmButton.setOnClickListener { onFailTabClick(it) }
            cancelButton.setOnClickListener { onSuccessTabClick(it) }
            confirmButton.isSelected = true
            cancelButton.isSelected = false
        }
        MethodTrace.exit(67369)
    }


    private fun initTitleBar() {
        MethodTrace.enter(67349)
        with(binding.titleBar) {
            updateCenterText(getString(StringRes.add_result_title))
            updateLeftImage { onTitleBackClick(it) }
            updateDividerVisibility(View.GONE)
        }
        MethodTrace.exit(67349)
    }

    private fun onTitleBackClick(v: View) {
        MethodTrace.enter(67400)
        // This goes through the overridden `onBackPressed`, so the selection is cleared first.
        onBackPressed()
        MethodTrace.exit(67400)
    }

    private fun onRetryClick(v: View) {
        MethodTrace.enter(67398)
        viewModel.toggleSelectAll()
        MethodTrace.exit(67398)
    }


    private fun onFailTabClick(v: View) {
        MethodTrace.enter(67424)
        viewModel.setAddResult(HDFormatResult.ResultFail)
        MethodTrace.exit(67424)
    }

    private fun onSuccessTabClick(v: View) {
        MethodTrace.enter(67427)
        viewModel.setAddResult(HDFormatResult.ResultSuccess)
        MethodTrace.exit(67427)
    }

    private fun onNextClick(v: View) {
        MethodTrace.enter(67422)
        // A new list is made each time, so devices from an earlier Next tap don't carry over. Only
        // `selectedStatus` decides membership, in list order.
        selectedDevices = ArrayList()
        for (element in cameraList) {
            if (element.camera.selectedStatus) {
                selectedDevices.add(element.camera.cameraDisplayProbeDeviceBean)
            }
        }
        // The ids passed on are the ones `initData` read from the launching intent.
        BraneBexAddDevEnterPwdActivity.start(
            this,
            viewModel.selectedNvrId,
            viewModel.selectedChannelNo,
            selectedDevices
        )
        MethodTrace.exit(67422)
    }

    private fun onResultTabChanged(tab: HDFormatResult) {
        MethodTrace.enter(67436)
        when (tab) {
            HDFormatResult.ResultFail -> showFailView()
            HDFormatResult.ResultSuccess -> showSuccessView()
        }
        // This is set after the view switch but before the refresh, so `getItemCount` and
        // `bindCamera` read the new tab's list.
        this.resultTab = tab
        cameraAdapter.notifyDataSetChanged()
        MethodTrace.exit(67436)
    }

    private fun onSelectionStateChanged(state: SelectionState?) {
        MethodTrace.enter(67476)
        // ALL sets selectedStatus only on entries that can be selected, and NONE and the all-offline
        // state clear it on every entry, which is how select-all and clear-all take effect.
        // PARTIAL leaves entries unchanged because the individual row clicks already set them.
        when (state) {
            SelectionState.SELECTED_ALL -> {
                binding.apply {
                    footerLayout.isEnabled = true
                    agreeCheck.isEnabled = true
                    agreeCheck.isChecked = true
                    for (i in 0 until cameraList.size) {
                        cameraList[i].camera.selectedStatus = cameraList[i].error == -71554
                    }
                    hintText.isEnabled = true
                }
            }
            SelectionState.SELECTED_NONE -> {
                binding.apply {
                    footerLayout.isEnabled = true
                    agreeCheck.isEnabled = true
                    agreeCheck.isChecked = false
                    for (i in 0 until cameraList.size) {
                        cameraList[i].camera.selectedStatus = false
                    }
                    // `hintText` is the Next button. It is disabled whenever nothing is selected,
                    // so `onNextClick` can't send an empty list from a tap.
                    hintText.isEnabled = false
                }
            }
            SelectionState.SELECTED_NONE_BECAUSE_ALL_OFFLINE -> {
                binding.apply {
                    // When no entry can be selected, the select-all footer and checkbox are
                    // disabled as well.
                    footerLayout.isEnabled = false
                    agreeCheck.isEnabled = false
                    for (i in 0 until cameraList.size) {
                        cameraList[i].camera.selectedStatus = false
                    }
                    hintText.isEnabled = false
                }
            }
            SelectionState.SELECTED_PARTIAL -> {
                binding.apply {
                    footerLayout.isEnabled = true
                    agreeCheck.isEnabled = true
                    agreeCheck.isChecked = false
                    hintText.isEnabled = true
                }
            }
            null -> Unit
        }
        // Rows are rebound so their checkboxes show the `selectedStatus` values set above.
        cameraAdapter.notifyDataSetChanged()
        MethodTrace.exit(67476)
    }

    private fun onCameraListChanged(cameraList: ArrayList<CameraAddResult>) {
        MethodTrace.enter(67495)
        // The list is cleared and refilled in place rather than replaced, because the adapter and
        // every other method read this same field.
        this.cameraList.clear()
        this.cameraList.addAll(cameraList)
        cameraAdapter.notifyDataSetChanged()
        // The fail layout is redrawn only when it is showing, because its empty or non-empty
        // branch depends on this list.
        if(this@BraneBexAddResultActivity.resultTab == HDFormatResult.ResultFail) {
            showFailView()
        }
        // A fresh list with nothing selected starts at NONE, or at the all-offline state when no
        // entry has the selectable error code. If entries arrive already selected, the current
        // state is left as it is.
        if(cameraAdapter.getSelectedCount() == 0) {
            if( cameraAdapter.getOfflineCount() == this.cameraList.size) {
                viewModel.setSelectStatus(SelectionState.SELECTED_NONE_BECAUSE_ALL_OFFLINE)
            } else {
                viewModel.setSelectStatus(SelectionState.SELECTED_NONE)
            }
        }


        MethodTrace.exit(67495)
    }

    private fun onAddedListChanged(addedCameras: ArrayList<NVRDiscoverCameraBean>) {
        MethodTrace.enter(67505)
        // This is refilled in place in the same way, and the success layout is redrawn only while
        // its tab is showing.
        this.addedCameras.clear()
        this.addedCameras.addAll(addedCameras)
        cameraAdapter.notifyDataSetChanged()
        if(this.resultTab == HDFormatResult.ResultSuccess) {
            showSuccessView()
        }
        MethodTrace.exit(67505)
    }

    private fun showFailView() {
        MethodTrace.enter(67377)
        binding.apply {
            confirmButton.isSelected = true
            cancelButton.isSelected = false
            // An empty fail list swaps the list, footer and Next button for `secondLayout`.
            if (cameraList.isEmpty()) {
                footerLayout.visibility = View.GONE
                hintText.visibility = View.GONE
                itemList.visibility = View.GONE
                secondLayout.visibility = View.VISIBLE
            } else {
                footerLayout.visibility = View.VISIBLE
                hintText.visibility = View.VISIBLE
                itemList.visibility = View.VISIBLE
                secondLayout.visibility = View.GONE
            }
            headerText.text = getString(StringRes.fail_tab_header)
        }
        MethodTrace.exit(67377)
    }

    private fun showSuccessView() {
        MethodTrace.enter(67384)
        binding.apply {
            confirmButton.isSelected = false
            cancelButton.isSelected = true
            if (addedCameras.isEmpty()) {
                secondLayout.visibility = View.VISIBLE
                itemList.visibility = View.GONE
            } else {
                secondLayout.visibility = View.GONE
                itemList.visibility = View.VISIBLE
            }
            // The select-all footer and Next button are always hidden on the success tab, because
            // there is nothing to select there.
            footerLayout.visibility = View.GONE
            hintText.visibility = View.GONE
            headerText.text = getString(StringRes.success_tab_header)
        }
        MethodTrace.exit(67384)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(67328)
        // When recovery returns true, `super.onCreate` and the initial tab push are both skipped.
        this.skipCreate = AppRecoveryUtils.recoverAndFinish(this)
        if (skipCreate) {
            MethodTrace.exit(67328)
            return
        } else {
            super.onCreate(savedInstanceState)
            // This runs only after `super.onCreate`, and starts the view model on the activity's
            // initial fail tab.
            viewModel.setAddResult(resultTab)
            MethodTrace.exit(67328)
        }

    }

    override fun onDestroy() {
        MethodTrace.enter(67520)
        // `super.onDestroy` is skipped whenever `restoreActivity` returns true for the stored
        // flag.
        if (AppRecoveryUtils.restoreActivity(this, skipCreate)) {
            MethodTrace.exit(67520)
            return
        } else {
            super.onDestroy()
            MethodTrace.exit(67520)
        }

    }

    override fun onBackPressed() {
        MethodTrace.enter(67350)
        // The selection is cleared through the view model before the screen closes.
        viewModel.setSelectStatus(SelectionState.SELECTED_NONE)
        super.onBackPressed()
        MethodTrace.exit(67350)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(67331)
        super.onActivityResult(requestCode, resultCode, data)

        // Only a result code of 1 triggers a re-add. It uses `selectedDevices` as it was left by
        // the most recent Next tap.
        if(resultCode == 1) {
            viewModel.reAddDevices(selectedDevices)
        }

        MethodTrace.exit(67331)
    }
}
