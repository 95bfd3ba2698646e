/*
 * Shows the channels of one device-add entry as a selectable list for a tester, and starts batch
 * operations on the selected rows. initData reads the device ID and list type from the launching
 * intent, loads the device record and asks the view model for channels; LiveData observers then
 * fill channelList and ipcBeanList, which the adapter reads by the same position. Row taps and the
 * title's left text change the view model's select mode (0 none, 1 all, 2 partial), which drives
 * the title text, the header button and how rows bind their check boxes. The header opens a
 * settings sheet whose actions pass per-row 0/1 lists or selected-channel data to other screens,
 * or call delete, reset or upgrade on the view model. Results return through onActivityResult and
 * the submit state, which set result code 1 with an edit type and finish.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.tester

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jalveza.JalveZaViewModel
import com.jaltatia.tpdeviceaddexportmodule.bean.ChannelForDeviceAdd
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceForDeviceAdd
import com.jaltatia.tpdeviceaddimplmodule.bean.ChannelForDeviceAddBean
import com.jaltatia.tplibcomm.bean.CameraDisplayProbeDeviceBean
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tplibcomm.ui.view.devicecover.ChannelCover
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerViewAdapter
import com.jaltatia.util.TPViewUtils
import app.res.ArrayRes
import app.res.ColorRes
import app.deviceadd.DeviceAddRepository
import app.deviceadd.LayoutIds
import app.deviceadd.ServiceLocator
import app.res.StringRes
import app.res.ViewIds
import app.ui.binding5.RecyclerPanelBinding
import app.devicehelper.AppRecoveryUtils
import java.util.ArrayList

class TesterEditIPCListActivity : BaseVMActivity<JalveZaViewModel, RecyclerPanelBinding>(false) {

    /**
     * Looked up once in initData; stays null if the repository has nothing for the ID and type,
     * and the settings sheet treats null differently per action.
     */
    private var device: DeviceForDeviceAdd? = null
    /**
     * Raw channels from the view model, used by the adapter for row count, brand index and port;
     * it is appended to on each emission, never cleared.
     */
    private val channelList = ArrayList<ChannelForDeviceAdd>()
    /**
     * Selectable wrappers whose selectedStatus is the single source of selection; every count,
     * per-row state list and ID list in this class is derived from it by position.
     */
    private val ipcBeanList = ArrayList<ChannelForDeviceAddBean>()
    /**
     * Brand names from a string array, indexed by a channel's vender value when a row is bound.
     */
    private val brandList = ArrayList<String>()
    /**
     * Cache written only by getSelectedCount2, so it is current only right after that call.
     */
    private var selectedCount = 0
    /**
     * Set in onCreate so onDestroy can tell the recovery helper whether normal creation was
     * skipped.
     */
    private var createIntercepted = false

    private val ipcListAdapter = IpcListAdapter()

    fun inflateBinding(): RecyclerPanelBinding {
        return RecyclerPanelBinding.inflate(layoutInflater)
    }

    override fun createBinding(): RecyclerPanelBinding {
        return inflateBinding()
    }

    override fun createViewModel(): JalveZaViewModel {
        return ViewModelProvider(this).get(JalveZaViewModel::class.java)
    }

    /**
     * When the recovery helper returns true, super.onCreate is never run, so none of the base
     * class setup (binding, view model, init hooks) happens for this instance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The recovery guard may take over creation of this activity
        createIntercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (createIntercepted) {
            return
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // Receives the flag from onCreate; a true result skips super.onDestroy and the repository
        // call below.
        if (AppRecoveryUtils.restoreActivity(this, createIntercepted)) {
            return
        }
        super.onDestroy()
        // Passes the tags collected in pendingPermissions, including the one added in initView, to
        // the repository once the activity is torn down.
        DeviceAddRepository.onEventNames(pendingPermissions)
    }

    override fun initView() {
        pendingPermissions.add(delDevRequestTag)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1 is acted on; any other code, or an unlisted request code, leaves this
        // screen open.
        if (resultCode == 1) {
            when (requestCode) {
                // Each request code maps to its own tester_ipc_edit_type value (402 to 1, 1402 to
                // 3, 1403 to 4) on this activity's intent, which is returned with result 1 before
                // finishing.
                402 -> {
                    setResult(1, intent)
                    intent.putExtra("tester_ipc_edit_type", 1)
                    finish()
                }
                1402 -> {
                    intent.putExtra("tester_ipc_edit_type", 3)
                    setResult(1, intent)
                    finish()
                }
                1403 -> {
                    intent.putExtra("tester_ipc_edit_type", 4)
                    setResult(1, intent)
                    finish()
                }
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Missing extras fall back to -1 for both the device ID and the list type.
        viewModel.setDeviceId(intent.getLongExtra("extra_device_id", -1))
        viewModel.setChannelType(intent.getIntExtra("extra_list_type", -1))
        device = DeviceAddRepository.getDeviceForAdd(viewModel.getDeviceId(), viewModel.getChannelType())
        brandList.addAll(resources.getStringArray(ArrayRes.tester_ipc_brand_list))
        // With no device record the serial is set to an empty string rather than left unset.
        viewModel.setDeviceSn(device?.devID ?: "")
        // Starts the load whose results arrive through the LiveData observers in observeViewModel.
        viewModel.loadDeviceChannels()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        initTitleBar()
        initRecyclerView()
        binding.apply {
            // Starts disabled and is enabled by setEditEnabled once the select mode becomes
            // non-zero, so the settings sheet cannot open with nothing selected.
            headerText.isEnabled = false
            headerText.setOnClickListener{ showSettingsDialog()}
        }
    }

    private fun initTitleBar() {
        // Shows the count of selected rows at setup time, which is 0 unless ipcBeanList is already
        // filled.
        binding.titleBar.updateCenterText(getString(StringRes.tester_selected_count, getSelectedCount2()))
            .updateLeftImage(0, null)
            .updateLeftText(getString(StringRes.select_all)) {
                // The view model decides the new mode; notifyDataSetChanged makes every row
                // rebind, and binding under mode 0 or 1 writes that choice into each bean.
                viewModel.toggleSelectAll()
                ipcListAdapter.notifyDataSetChanged()
            }.updateRightText(getString(StringRes.common_cancel)) {
                finish()
            }
    }

    private fun initRecyclerView() {
        binding.listView.apply {
            setHasFixedSize(true)
            adapter = ipcListAdapter
            layoutManager = object : LinearLayoutManager(this@TesterEditIPCListActivity) {
                // The list itself never scrolls vertically, whatever its content height.
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.run {
            // A null emission is ignored; a non-null one is appended to channelList, so repeated
            // emissions accumulate rows.
            deviceChannelsLiveData.observe(this@TesterEditIPCListActivity) { list ->
                channelList.addAll(list ?: return@observe)
            }
            // Non-null lists are appended; the adapter is refreshed even when the emission is
            // null.
            selectableChannelsLiveData.observe(this@TesterEditIPCListActivity) { list ->
                if (list != null) {
                    ipcBeanList.addAll(list)
                }
                ipcListAdapter.notifyDataSetChanged()
            }
            // The selection count shown in the title is recomputed on every mode change, so it
            // follows both row taps and select-all.
            selectModeLiveData.observe(this@TesterEditIPCListActivity) {
                if (it == 1) {
                    binding.titleBar.updateLeftText(getString(StringRes.cancel_select_all))
                } else {
                    binding.titleBar.updateLeftText(getString(StringRes.select_all))
                }
                // Mode 0 disables the header button; modes 1 and 2 enable it.
                setEditEnabled(it)
                getSelectedCount2()
                binding.titleBar.updateCenterText(getString(StringRes.tester_selected_count, selectedCount))
            }
            // State 1 returns edit type 0; state 3 returns edit type 2 and also records in the
            // intent how many rows were selected at that moment.
            submitStateLiveData.observe(this@TesterEditIPCListActivity) {
                if (it == 1) {
                    setResult(1, intent.apply { putExtra("tester_ipc_edit_type", 0) })
                    finish()
                } else if (it == 3) {
                    setResult(1, intent.apply { putExtra("tester_ipc_edit_type", 2) })
                    intent.putExtra("tester_ipc_num", ipcBeanList.filter {
                        it.selectedStatus
                    }.size)
                    finish()
                }
            }
            addStateLiveData.observe(this@TesterEditIPCListActivity) {
                // Builds one 0/1 entry per row of ipcBeanList, in list order, and hands it to the
                // batch firmware screen along with the device ID and list type.
                if (it == 0) {
                    val channelStates = ArrayList<Int>()
                    ipcBeanList.forEach {
                        channelStates.add(if (it.selectedStatus) 1 else 0)
                    }
                    TesterUpgradeFirmwareInBatchActivity.start(this@TesterEditIPCListActivity, viewModel.getDeviceId(), viewModel.getChannelType(), channelStates)
                }
            }
        }
    }

    /**
     * Recounts from ipcBeanList and stores the result in selectedCount as well as returning it;
     * with an empty list both are 0.
     */
    fun getSelectedCount2(): Int {
        selectedCount = 0
        ipcBeanList.forEach { if(it.selectedStatus){selectedCount++} }
        return selectedCount
    }

    fun setEditEnabled(selectState: Int) {
        // Any mode other than 0, including 2 for a partial selection, enables the header.
        binding.headerText.isEnabled = selectState != 0
    }

    inner class IpcListAdapter : BaseRecyclerViewAdapter() {
        override fun getViewType(position: Int) = 0

        override fun onCreateCustomizeViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createItemViewHolder(parent, viewType)
        }

        override fun onBindCustomizeViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindItem(holder as IpcViewHolder, position)
        }

        /**
         * The row count comes from channelList, while binding reads ipcBeanList, so both lists are
         * assumed to hold matching entries at each position.
         */
        override fun getCount() = channelList.size

        fun createItemViewHolder(parent: ViewGroup, viewType: Int): IpcViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(LayoutIds.listitem_tester_ipc_device, parent, false)
            return IpcViewHolder(view)
        }

        fun bindItem(holder: IpcViewHolder, position: Int) {
            // Rows beyond ipcBeanList's size are left unbound rather than throwing.
            if (position < 0 || position >= ipcBeanList.size) return

            val item = ipcBeanList[position]
            val channel = item.channelForDeviceAdd
            // Inactive channels skip this block, so their text, cover and check box keep whatever
            // the recycled view last showed.
            if (channel.isActive()) {
                val alias = channel.getAlias()
                // Shows only the text after the first "-": "NVR-Cam1" gives index 3, start 4 and
                // "Cam1"; with no "-", the start is 0 and the full alias is shown; a trailing "-"
                // gives a start equal to the length and also keeps the full alias.
                val aliasStart = alias.indexOf("-") + 1
                holder.aliasTextView()?.text = if (aliasStart < alias.length) alias.substring(aliasStart) else alias
                holder.ipTextView()?.text = getString(StringRes.tester_ipc_ip_label) + channel.getIP()
                holder.macTextView()?.text = getString(StringRes.tester_ipc_mac_label) + channel.mac
                holder.coverView()?.bindChannel(channel, false, false)
                TPViewUtils.setVisibility(View.GONE, holder.statusIconView())
                TPViewUtils.setVisibility(View.VISIBLE, holder.bottomLineView())
                // Brand and port are read from channelList at the same position; the vender value
                // must be a valid index into brandList.
                holder.infoTextView()?.text = getString(StringRes.tester_ipc_brand_label) + brandList[channelList[position].vender] + getString(StringRes.tester_ipc_info_separator) + getString(
                    StringRes.tester_ipc_port_label
                ) + channelList[position].connectPort
                holder.checkBoxView()?.visibility = View.VISIBLE
            }

            // Modes 1 and 0 override each bean's selection while binding, which is how select-all
            // and deselect-all take effect; any other value, including mode 2 or no value yet,
            // shows the bean's own state.
            when (viewModel.selectModeLiveData.value) {
                1 -> {
                    holder.checkBoxView()?.isChecked = true
                    item.selectedStatus = true
                }
                0 -> {
                    holder.checkBoxView()?.isChecked = false
                    item.selectedStatus = false
                }
                else -> {
                    holder.checkBoxView()?.isChecked = item.selectedStatus
                }
            }
            holder.itemView.setOnClickListener {
                // The holder position can be -1 (RecyclerView.NO_POSITION) when the row is no
                // longer bound, so the tap is ignored then.
                val adapterPosition = holder.adapterPosition
                if (adapterPosition == -1) {
                    return@setOnClickListener
                }
                val bean = ipcBeanList[adapterPosition]
                // After toggling, the new mode is 1 when every row is selected, 0 when none is,
                // and 2 otherwise; for example, selecting the third of three rows moves the mode
                // from 2 to 1.
                if (!bean.selectedStatus) {
                    bean.selectedStatus = true
                    if (getSelectedState() == 1) {
                        viewModel.setSelectMode(1)
                    } else {
                        viewModel.setSelectMode(2)
                    }
                } else {
                    bean.selectedStatus = false
                    if (getSelectedState() == 0) {
                        viewModel.setSelectMode(0)
                    } else {
                        viewModel.setSelectMode(2)
                    }
                }
                // Only this row is rebound; under mode 2 it shows the bean's new state, while the
                // title and header update through the mode observer.
                notifyItemChanged(adapterPosition)
            }
        }

        fun getSelectedCount(): Int {
            var selectedCount = 0
            for (it in ipcBeanList) {
                if (it.selectedStatus) selectedCount++
            }
            return selectedCount
        }

        /**
         * Returns 0 for none, 1 for all and 2 for some; an empty list counts as 0 because the zero
         * check comes first.
         */
        fun getSelectedState() : Int {
            var selectedState: Int
            val selectedCount = getSelectedCount()
            if (selectedCount == 0) {
                selectedState = 0
            } else if (selectedCount == ipcBeanList.size) {
                selectedState = 1
            } else {
                selectedState = 2
            }
            return  selectedState
        }

    }

    /**
     * Every view lookup may be null, so binding goes through nullable accessors and safe calls
     * instead of failing on a layout that lacks a view.
     */
    class IpcViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var channelCover: ChannelCover? = itemView.findViewById(ViewIds.tester_ipc_cover)
        var aliasText: TextView? = itemView.findViewById(ViewIds.tester_ipc_alias_tv)
        var ipText: TextView? = itemView.findViewById(ViewIds.tester_ipc_ip_tv)
        var macText: TextView? = itemView.findViewById(ViewIds.tester_ipc_mac_tv)
        var connectPortText: TextView? = itemView.findViewById(ViewIds.tester_ipc_info_tv)
        var statusIcon: ImageView? = itemView.findViewById(ViewIds.tester_ipc_status_iv)
        var bottomView: View? = itemView.findViewById(ViewIds.tester_ipc_bottom_view)
        var checkBox: CheckBox? = itemView.findViewById(ViewIds.tester_ipc_check_box)


        fun coverView(): ChannelCover? {
            return channelCover
        }

        fun ipTextView(): TextView? {
            return ipText
        }

        fun macTextView(): TextView? {
            return macText
        }

        fun aliasTextView(): TextView? {
            return aliasText
        }

        fun statusIconView(): ImageView? {
            return statusIcon
        }

        fun bottomLineView(): View? {
            return bottomView
        }

        fun infoTextView(): TextView? {
            return connectPortText
        }

        fun checkBoxView(): CheckBox? {
            return checkBox
        }
    }

    /**
     * The delete and cancel buttons use IDs 2 and 1, and only ID 2 acts.
     */
    fun showDeleteDevicesDialog() {
        TipsDialog.newInstance(getString(StringRes.tester_delete_device_title), getString(StringRes.tester_delete_device_content),
            false,
            false
        )
            .addButton(2, getString(StringRes.common_delete), ColorRes.tips_delete_text)
            .addButton(1, getString(StringRes.common_cancel))
            .setOnClickListener { id, tipsDialog ->
                tipsDialog.dismissAllowingStateLoss()
                if (id == 2) {
                    // Channel IDs are gathered when delete is pressed, so they reflect the
                    // selection at that moment rather than when the dialog opened.
                    val channelIDList = ArrayList<Int>()
                    ipcBeanList.forEach {
                        if (it.selectedStatus) {
                            channelIDList.add(it.channelForDeviceAdd.getChannelID())
                        }
                    }
                    viewModel.deleteChannels(channelIDList)
                }
            }
            .show(supportFragmentManager, TAG)
    }

    /**
     * Selected rows whose channel does not support reset are deselected here, and only
     * reset-capable channel IDs are kept.
     */
    fun showResetDialog() {
        val channelIDList = ArrayList<Int>()
        var selectedCount = 0
        ipcBeanList.forEach {
            if (it.selectedStatus) {
                selectedCount++
                if (it.channelForDeviceAdd.isSupportReset){
                    channelIDList.add(it.channelForDeviceAdd.getChannelID())
                }else{
                    it.selectedStatus = false
                }
            }
        }
        val tips: String
        // For example, with 5 selected and 3 supporting reset, the mode becomes 2 and the message
        // reports 2 unsupported; with 5 selected and none supporting it, a toast reports 5 and no
        // dialog is shown.
        if (selectedCount != channelIDList.size) {
            ipcListAdapter.notifyDataSetChanged()
            if (channelIDList.isNotEmpty()) {
                viewModel.setSelectMode(2)
                ipcListAdapter.notifyDataSetChanged()
                tips = getString(StringRes.tester_reset_not_supported_count, selectedCount - channelIDList.size)
            } else {
                showToast(getString(StringRes.tester_reset_not_supported_all, selectedCount))
                return
            }
        } else {
            tips = getString(StringRes.tester_batch_reset_channel)
        }
        // The dialog uses the IDs captured above; confirming passes them to
        // viewModel.deleteChannels.
        TipsDialog.newInstance(tips, "", false, false)
            .addButton(2, getString(StringRes.common_confirm), ColorRes.tips_confirm_text)
            .addButton(1, getString(StringRes.common_cancel))
            .setOnClickListener { id, tipsDialog ->
                tipsDialog.dismissAllowingStateLoss()
                if (id == 2) {
                    viewModel.deleteChannels(channelIDList)
                }
            }
            .show(supportFragmentManager, TAG)
    }

    /**
     * Confirming continues with the upgrade check through the view model; cancel only dismisses
     * the dialog.
     */
    fun showNotSupportedDialog(size: Int) {
        TipsDialog.newInstance(getString(StringRes.tester_upgrade_not_supported_count, size), "", false, false)
            .addButton(2, getString(StringRes.common_confirm), ColorRes.tips_confirm_text)
            .addButton(1, getString(StringRes.common_cancel))
            .setOnClickListener { id, tipsDialog ->
                tipsDialog.dismissAllowingStateLoss()
                if (id == 2) {
                    viewModel.checkUpgradeThenAdd()
                }
            }
            .show(supportFragmentManager, TAG)
    }

    fun showSettingsDialog() {
        // Stays true unless at least one selected row belongs to a channel whose isOurOwnDevice is
        // true, including when nothing is selected.
        var isAllNotSupportUpgrade = true
        // Holds row indexes into ipcBeanList, not channel IDs, for selected channels that are not
        // own devices.
        val notSupportUpgradeChannelIds = mutableListOf<Int>()
        //筛出能够升级的IPC
        ipcBeanList.forEachIndexed { index, channelForDeviceAddBean ->
            if (channelForDeviceAddBean.selectedStatus) {
                if (channelForDeviceAddBean.channelForDeviceAdd.isOurOwnDevice) {
                    isAllNotSupportUpgrade = false
                } else {
                    notSupportUpgradeChannelIds.add(index)
                }
            }
        }
        val ipcSettingDialog = CustomLayoutDialog.init()
        ipcSettingDialog.setLayoutId(LayoutIds.dialog_tester_ipc_setting)
            .setConvertViewHolder { holder, _ ->
                holder.setOnClickListener(ViewIds.ipc_setting_edit_tv) {
                    onExportFromEditClick(ipcSettingDialog)
                }
                holder.setOnClickListener(ViewIds.ipc_setting_export_tv) {
                    onExportClick(ipcSettingDialog)
                }
                holder.setOnClickListener(ViewIds.ipc_setting_allocate_ip_tv) {
                    onAllocateIpClick(ipcSettingDialog)
                }
                holder.setOnClickListener(ViewIds.ipc_setting_upgrade_tv) {
                    onUpgradeClick(ipcSettingDialog, notSupportUpgradeChannelIds)
                }
                holder.setOnClickListener(ViewIds.ipc_setting_reset_tv) {
                    onResetClick(ipcSettingDialog)
                }
                holder.setOnClickListener(ViewIds.ipc_setting_apply_tv) {
                    onApplyClick(ipcSettingDialog)
                }
                holder.setOnClickListener(ViewIds.ipc_setting_delete_tv) {
                    onDeleteDevicesClick(ipcSettingDialog)
                }
                val deviceIsSupportBatchSet: Boolean = device?.isSupportBatchSet() == true
                // Upgrade stays hidden only for a known device without batch set, or when no own device is selected
                holder.setVisibility(
                    if ((device == null || deviceIsSupportBatchSet) && !isAllNotSupportUpgrade) View.VISIBLE else View.GONE, ViewIds.ipc_setting_upgrade_tv
                )
                // Reset is shown only when a device record exists and supports both channel reset
                // and batch set.
                holder.setVisibility(
                    if (device?.isSupportChannelReset() == true && this.device?.isSupportBatchSet() == true) View.VISIBLE else View.GONE,
                    ViewIds.ipc_setting_reset_tv
                )
                // Edit, export and IP allocation share one rule: shown only when the device record
                // exists and supports batch set.
                holder.setVisibility(
                    if (deviceIsSupportBatchSet) View.VISIBLE else View.GONE,
                    ViewIds.ipc_setting_edit_tv,
                    ViewIds.ipc_setting_export_tv,
                    ViewIds.ipc_setting_allocate_ip_tv
                )
            }
            .setShowBottom(true)
            .show(supportFragmentManager)
    }

    private fun onExportFromEditClick(dialog: CustomLayoutDialog) {
        dialog.dismiss()
        // One 0/1 entry per row in list order, so the receiving screen can match states to
        // channels by position.
        val channelStates = ArrayList<Int>()
        ipcBeanList.forEach {
            channelStates.add(if (it.selectedStatus) 1 else 0)
        }
        // Opens the modify screen with the fixed values 49 and -1 and marks the launch as coming
        // from edit.
        ServiceLocator.getDeviceSettingService().startModifyActivityWithBundle(this@TesterEditIPCListActivity,
            viewModel.getDeviceId(), viewModel.getChannelType(), 49, -1,
            Bundle().apply {
                putIntegerArrayList("extra_tester_ipc_list", channelStates)
                putBoolean("extra_export_from_edit", true)
            })
    }

    private fun onExportClick(dialog: CustomLayoutDialog) {
        dialog.dismiss()
        val channelStates = ArrayList<Int>()
        ipcBeanList.forEach {
            channelStates.add(if (it.selectedStatus) 1 else 0)
        }
        // Builds the same per-row state list as edit and opens the OSD settings screen with it.
        ServiceLocator.getDeviceSettingService().startSettingOsdInfoActivity(this@TesterEditIPCListActivity,
            viewModel.getDeviceId(), viewModel.getChannelType(), -1,
            Bundle().apply {
                putIntegerArrayList("extra_tester_ipc_list", channelStates)
                putBoolean("extra_export_from_edit", true)
            })
    }

    private fun onAllocateIpClick(dialog: CustomLayoutDialog) {
        dialog.dismiss()
        val list = ArrayList<CameraDisplayProbeDeviceBean>()
        ipcBeanList.forEach {
            if (it.selectedStatus) {
                // Applies the same alias trimming as row binding, so the allocation screen shows
                // the same names as the list.
                var alias = it.channelForDeviceAdd.getAlias()
                val aliasStart = alias.indexOf("-") + 1
                if (aliasStart < alias.length) {
                    alias = alias.substring(aliasStart)
                }
                list.add(
                    CameraDisplayProbeDeviceBean(
                        it.channelForDeviceAdd.getIP(), it.channelForDeviceAdd.uuid, alias,
                        it.channelForDeviceAdd.gateway, it.channelForDeviceAdd.netMask,
                        it.channelForDeviceAdd.vender, it.channelForDeviceAdd.cipherText
                    )
                )
            }
        }
        IPCTesterAllocateIpInBatchActivity.start(
            this@TesterEditIPCListActivity,
            viewModel.getDeviceId(), viewModel.getChannelType(), list, true
        )

    }

    private fun onUpgradeClick(dialog: CustomLayoutDialog, notSupportUpgradeChannelIds: List<Int>,) {
        dialog.dismiss()
        // With no selected non-own devices the upgrade check starts directly; otherwise those rows
        // are deselected first and a confirmation is shown.
        if (notSupportUpgradeChannelIds.isEmpty()) {
            viewModel.checkUpgradeThenAdd()
        } else {
            var hasSelectedNotSupport = false
            for (index in notSupportUpgradeChannelIds) {
                // Indexes were recorded when the sheet was opened, so each one is checked against
                // the current list size before use.
                if (index < ipcBeanList.size) {
                    hasSelectedNotSupport = true
                    ipcBeanList[index].selectedStatus = false
                }
            }
            if (hasSelectedNotSupport) {
                viewModel.setSelectMode(2)
                ipcListAdapter.notifyDataSetChanged()
            }
            // The count shown is the number of recorded indexes, even if some were out of range.
            showNotSupportedDialog(notSupportUpgradeChannelIds.size)
        }
    }

    private fun onResetClick(dialog: CustomLayoutDialog) {
        dialog.dismiss()
        showResetDialog()
    }

    private fun onApplyClick(dialog: CustomLayoutDialog) {
        dialog.dismiss()
        // One 0/1 entry per row, mapped in list order, like the export lists.
        val states = ArrayList<Int>().also {
            it.addAll(ipcBeanList.map { bean ->
                if (bean.selectedStatus)
                    1
                else
                    0
            })
        }
        ServiceLocator.getDeviceSettingService().startActivityWithIntList(this@TesterEditIPCListActivity, viewModel.getDeviceId(),
            viewModel.getChannelType(), states, true)
    }

    private fun onDeleteDevicesClick(dialog: CustomLayoutDialog) {
        dialog.dismiss()
        showDeleteDevicesDialog()
    }

        companion object {
        /**
         * Used as the fragment tag for every dialog this activity shows.
         */
        private val TAG = TesterEditIPCListActivity::class.java.simpleName
        /**
         * Added to pendingPermissions in initView and passed to the repository in onDestroy;
         * getTag exposes it to other classes.
         */
        private val delDevRequestTag = TAG + "_reqDisplayDelDev"

        fun getTag(): String {
            return delDevRequestTag
        }

        fun start(
            activity: Activity,
            deviceId: Long,
            channelType: Int) {
            // FLAG_ACTIVITY_CLEAR_TOP brings back an existing instance in the task and clears the
            // activities above it instead of stacking another copy.
            val intent = Intent(activity, TesterEditIPCListActivity::class.java).apply {
                putExtra("extra_device_id", deviceId)
                putExtra("extra_list_type", channelType)
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            // Started for a result with request code 2907, so the caller receives result 1 and the
            // tester_ipc_edit_type extra set when this screen finishes.
            activity.startActivityForResult(intent, 2907)
        }
    }

}
