/*
 * Shows a list of cloud reminder records, lets the user filter it by device, and opens a detail
 * screen when a record is tapped. initData sets the device label to the all-devices string and
 * asks CloudMessageViewModel to load messages and AI devices. observeViewModel reacts to two live
 * data streams. A load result code refreshes the adapter and the title container, and a detail
 * triple launches MessageDetailActivity. Tapping the title text or icon opens a picker whose
 * listener reloads messages for one device or for all. RecordAdapter keeps its own copy of the
 * view model's list and decides per row whether to show a date header.
 */
package com.jaltatia.tpmsgimplmodule.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding5.TitleLayoutBinding
import res.LayoutIds
import app.devmsg.ops.ServiceLocator
import app.res.StringRes
import app.res.ViewIds
import app.message.adapter.CloudMessageViewModel
import app.track2.TrackProxy
import app.devicehelper.AppRecoveryUtils
import app.devicehelper.UiHelper
import ai.feedback.MessageDateUtils
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.ipc.bean.DeviceBeanForMessageSelect
import com.jaltatia.ipc.bean.MessageBean
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tplibcomm.ui.dialog.SettingSelectDialog
import com.jaltatia.tpmsgimplmodule.bean.CloudReminderMessageInfo
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerViewAdapter
import com.jaltatia.uifoundation.list.viewholder.ViewProducer
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

class CloudReminderMessageRecordActivity : BaseVMActivity<CloudMessageViewModel, TitleLayoutBinding>(false) {

    /**
     * Set by AppRecoveryUtils.recoverAndFinish in onCreate and handed back to restoreActivity in
     * onDestroy; when true, super.onCreate is skipped.
     */
    private var intercepted: Boolean = false

    /**
     * Created in initRecyclerView; refreshed by handleLoadResult after each successful load.
     */
    private var recordAdapter: RecordAdapter? = null
    /**
     * Held here rather than attached at once, because setData attaches it only when the footer
     * should appear.
     */
    private var footerViewProducer: ViewProducer? = null

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(17654)
        // The all-devices label is stored first so updateEmptyView and the picker's preselected
        // index line up with the first picker entry.
        viewModel.deviceAlias = getString(StringRes.recordAllDevice)
        viewModel.loadMessages()
        viewModel.loadAiDevices()
        MethodTrace.exit(17654)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(17661)
        // Title bar, then header visibility, then the list; updateEmptyView only reads view model
        // state, so it does not depend on the list existing.
        initTitleBar()
        updateEmptyView()
        initRecyclerView()
        // Both views route to onClick, which opens the device picker.
        TPViewUtils.setOnClickListenerTo(this, binding.titleText, binding.iconView)
        MethodTrace.exit(17661)
    }

    override fun observeViewModel() {
        MethodTrace.enter(17667)
        super.observeViewModel()
        // The value is an error code, and 0 means the load succeeded.
        viewModel.getCountLiveData().observe(this) { code ->
            handleLoadResult(code)
        }
        viewModel.getDetailLiveData().observe(this) { triple ->
            handleRecordSelected(triple)
        }
        MethodTrace.exit(17667)
    }

    /**
     * On success, copies the view model's current list into the adapter and rechecks the header.
     * On failure, only a toast is shown, and the list keeps its previous rows.
     */
    private fun handleLoadResult(errorCode: Int) {
        MethodTrace.enter(17746)
        if (errorCode == 0) {
            recordAdapter?.setData(viewModel.cloudMessages)
            updateEmptyView()
        } else {
            showToast(TPNetworkContext.getErrorMessage(errorCode))
        }
        MethodTrace.exit(17746)
    }

    private fun handleRecordSelected(triple: Triple<CloudReminderMessageInfo, MessageBean, Int>) {
        MethodTrace.enter(17752)
        // The third element is passed on as the top argument of MessageDetailActivity.start.
        val (info, record, top) = triple
        openMessageDetail(info, record, top)
        MethodTrace.exit(17752)
    }

    /**
     * The container stays visible when there are messages or when a single device is selected, so
     * the user can still switch back. It is hidden only when all devices are selected and nothing
     * was found.
     */
    private fun updateEmptyView() {
        MethodTrace.enter(17686)
        if (viewModel.cloudMessages.isNotEmpty() || !viewModel.isAllDevicesSelected()) {
            TPViewUtils.setVisibility(View.VISIBLE, binding.containerLayout)
            TPViewUtils.setText(binding.titleText, viewModel.deviceAlias)
        } else {
            TPViewUtils.setVisibility(View.GONE, binding.containerLayout)
        }
        MethodTrace.exit(17686)
    }

    private fun initRecyclerView() {
        MethodTrace.enter(17684)
        recordAdapter = RecordAdapter()
        recordAdapter?.setData(viewModel.cloudMessages)
        with(binding.listView) {
            layoutManager = LinearLayoutManager(this@CloudReminderMessageRecordActivity)
            adapter = recordAdapter
        }
        val emptyViewProducer = object : ViewProducer {
            override fun onCreateMyViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
                MethodTrace.enter(17593)
                val inflater = LayoutInflater.from(parent.context).inflate(LayoutIds.emptyView, parent, false)
                // -1 is MATCH_PARENT in both dimensions, so the empty state fills the whole list
                // area.
                inflater.layoutParams = RecyclerView.LayoutParams(-1, -1)
                val viewHolder = ViewProducer.DefaultEmptyViewHolder(inflater)
                MethodTrace.exit(17593)
                return viewHolder
            }

            override fun onBindMyViewHolder(holder: RecyclerView.ViewHolder) {
                MethodTrace.enter(17606)
                val emptyTv = holder.itemView.findViewById<TextView>(ViewIds.emptyTv)
                val allBtn = holder.itemView.findViewById<TextView>(ViewIds.selectAllDeviceBtn)
                // The "all devices" button and the single-device wording appear only while one
                // device is filtered.
                TPViewUtils.setVisibility(if (viewModel.isAllDevicesSelected()) View.GONE else View.VISIBLE, allBtn)
                TPViewUtils.setText(
                    emptyTv,
                    if (viewModel.isAllDevicesSelected()) StringRes.emptyForAllDevices else StringRes.emptyForOneDevice
                )
                // Resets the label and reloads without arguments, the same call the picker
                // listener uses for its all-devices entry.
                allBtn.setOnClickListener {
                    MethodTrace.enter(17607)
                    viewModel.deviceAlias = getString(StringRes.recordAllDevice)
                    viewModel.loadMessages()
                    MethodTrace.exit(17607)
                }
                MethodTrace.exit(17606)
            }

        }
        footerViewProducer = EmptyStateProducer()
        // The empty view is always registered. The footer is decided per load in setData.
        recordAdapter?.setEmptyViewProducer(emptyViewProducer)
        MethodTrace.exit(17684)
    }

    private fun initTitleBar() {
        MethodTrace.enter(17671)
        with(binding.titleBar) {
            // The left image closes the screen.
            updateLeftImage {
                MethodTrace.enter(17757)
                finish()
                MethodTrace.exit(17757)
            }
            updateCenterText(getString(StringRes.recordTitle))
            updateDividerVisibility(View.GONE)
            MethodTrace.exit(17671)
        }
    }

    override fun createBinding(): TitleLayoutBinding {
        MethodTrace.enter(17641)
        val binding = TitleLayoutBinding.inflate(layoutInflater)
        MethodTrace.exit(17641)
        return binding
    }

    override fun createViewModel(): CloudMessageViewModel {
        MethodTrace.enter(17644)
        val viewModel =
            ViewModelProvider(this).get(CloudMessageViewModel::class.java)
        MethodTrace.exit(17644)
        return viewModel
    }

    /**
     * The device lookup uses the record's deviceId and channelId and expects a result, since !!
     * throws if it returns null. The text combines the device alias, the message type title and
     * the reminder phrase.
     */
    private fun buildReminderText(info: CloudReminderMessageInfo): String {
        MethodTrace.enter(17713)
        val devInfo = ServiceLocator.getDevInfoForMsg().getDevInfoByUid(info.deviceId, info.channelId, 0)!!
        val typeStr = MessageDateUtils.getMessageTitles(info.msgType, info.msgSubType, this)
        // Only notifyType values 0 to 4 have a phrase. Any other value, for example 7, gives an
        // empty phrase, so the format string still gets three arguments.
        val reminderStr = when (info.notifyType) {
            0 -> getString(StringRes.notifyType0)
            1 -> getString(StringRes.notifyType1)
            2 -> getString(StringRes.notifyType2)
            3 -> getString(StringRes.notifyType3)
            4 -> getString(StringRes.notifyType4)
            else -> ""
        }
        val text = getString(StringRes.messageContentFormat, devInfo.getAlias(), typeStr, reminderStr)
        MethodTrace.exit(17713)
        return text
    }

    /**
     * A null service makes service?.state == 1 false, as does any state other than 1. The detail
     * screen then receives false for that flag.
     */
    private fun openMessageDetail(info: CloudReminderMessageInfo, record: MessageBean, top: Int) {
        MethodTrace.enter(17732)
        // The detail screen is given only this record's message type.
        val typeList = intArrayOf(info.msgType)
        val service = ServiceLocator.getServiceService().getCloudStorageServiceInfo(info.deviceId, info.channelId)
        val msgDevice = DeviceBeanForMessageSelect(
            ServiceLocator.getDevInfoForMsg().getDevInfoByUid(info.deviceId, info.channelId, 0)!!,
            info.channelId
        )
        MessageDetailActivity.start(
            this, msgDevice, record, top, typeList, info.msgSubType, service?.state == 1, 0,
            true
        )
        MethodTrace.exit(17732)
    }

    /**
     * Builds two parallel lists in which index i of the labels matches index i of the ids. Entry 0
     * is always the all-devices label.
     */
    private fun showSelectByDialog() {
        MethodTrace.enter(17700)
        val aiDevices = viewModel.getAiDevices()

        val aliaList = ArrayList<String>()
        val cloudIds = ArrayList<String>()

        aliaList.add(getString(StringRes.recordAllDevice))
        // A placeholder keeps the id list aligned with the label list. The listener recognises the
        // all-devices choice by its label, not by this id.
        cloudIds.add("")
        for (device in aiDevices) {
            aliaList.add(device.alias)
            cloudIds.add(device.cloudDeviceID)
        }

        // Yields -1 when the stored label is not among the entries. If two devices share an alias,
        // the first match is preselected.
        val currentSelection = aliaList.indexOf(viewModel.deviceAlias)
        SettingSelectDialog.newInstanceWithIds(
            "",
            aliaList,
            cloudIds,
            currentSelection,
            false
        ).setSelectListener(DeviceSelectListener(aiDevices, this))
            .show(supportFragmentManager)
        MethodTrace.exit(17700)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(17688)
        // Every click is reported to tracking before dispatch. Views other than the title text and
        // icon do nothing else.
        TrackProxy.instance.onViewClicked(v)
        when (v) {
            binding.titleText, binding.iconView -> {
                showSelectByDialog()
            }
        }
        MethodTrace.exit(17688)
    }

    /**
     * Has a single row type, and reads its rows from its own records list rather than from the
     * view model.
     */
    private inner class RecordAdapter internal constructor() : BaseRecyclerViewAdapter() {
        private val records = ArrayList<CloudReminderMessageInfo>()

        /**
         * Row 0 always gets a header. Any later row gets one when its day string differs from the
         * previous row's; for example, rows 2 and 3 with equal strings show no header on row 3. A
         * missing previous row yields false.
         */
        private fun needsDateHeader(info: CloudReminderMessageInfo, position: Int): Boolean {
            MethodTrace.enter(17522)
            val result = if (position == 0) {
                true
            } else {
                val day = TPTimeUtils.getTimeStamp2TodayOrYesterday(info.time)
                val previous = records.getOrNull(position - 1)
                previous != null && !TextUtils.equals(
                    day,
                    TPTimeUtils.getTimeStamp2TodayOrYesterday(previous.time)
                )
            }
            MethodTrace.exit(17522)
            return result
        }

        override fun getCount(): Int {
            MethodTrace.enter(17464)
            val count = records.size
            MethodTrace.exit(17464)
            return count
        }

        override fun getViewType(position: Int): Int {
            // Every row uses the same layout.
            return 0
        }

        override fun onCreateCustomizeViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            MethodTrace.enter(17467)
            return RecordViewHolder(
                LayoutInflater.from(this@CloudReminderMessageRecordActivity).inflate(
                    LayoutIds.recordItem,
                    parent,
                    false
                )
            ).also {
                MethodTrace.exit(17467)
            }
        }

        override fun onBindCustomizeViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            MethodTrace.enter(17512)
            if (holder is RecordViewHolder) {
                // getOrNull leaves the holder unbound if the position is beyond the list.
                records.getOrNull(position)?.let { info ->
                    if (needsDateHeader(info, position)) {
                        TPViewUtils.setVisibility(View.VISIBLE, holder.dateLayout)
                        val dateStr = TPTimeUtils.getTimeStamp2TodayOrYesterday(info.time)
                        // Splits the day string on commas and drops trailing empty parts, so
                        // "a,b," becomes ["a","b"]. If every part is empty, the list is empty.
                        val datePartList = Regex(",").split(dateStr, 0).let { rawList ->
                            val lastNonEmpty = rawList.indexOfLast { it.isNotEmpty() }
                            if (lastNonEmpty < 0) emptyList() else rawList.take(lastNonEmpty + 1)
                        }
                        // With two or more parts, the first two are formatted together. Otherwise,
                        // including the empty case, the raw day string is shown.
                        if (datePartList.size >= 2) {
                            TPViewUtils.setText(holder.dateTv, getString(StringRes.dateFormat, datePartList[0], datePartList[1]))
                        } else {
                            TPViewUtils.setText(holder.dateTv, dateStr)
                        }
                    } else {
                        TPViewUtils.setVisibility(View.GONE, holder.dateLayout)
                    }

                    TPViewUtils.setText(holder.timeTv, TPTimeUtils.formatTimeStamp2TimeString(info.time))
                    TPViewUtils.setText(holder.contentTv, buildReminderText(info))
                    TPViewUtils.setImageSource(holder.typeIv, UiHelper.getMessageTypeIcon(info.msgType, info.msgSubType, 2))
                    holder.infoLayout.setOnClickListener {
                        // The position is read at click time rather than captured at bind time, so
                        // the tap resolves to the row's current item. NO_POSITION (-1) makes
                        // getOrNull return null, and the tap is ignored.
                        records.getOrNull(holder.adapterPosition)?.let { selected ->
                            viewModel.loadMessageDetail(selected)
                        }
                    }
                }
            }
            MethodTrace.exit(17512)
        }

        /**
         * Replaces the rows with a copy of the given list. The footer is attached only when there
         * are rows and all devices are selected, and is cleared otherwise. notifyDataSetChanged
         * then rebinds every row, so date headers are recomputed.
         */
        fun setData(list: ArrayList<CloudReminderMessageInfo>) {
            MethodTrace.enter(17463)
            records.clear()
            records.addAll(list)
            val hasFooter = records.isNotEmpty() && viewModel.isAllDevicesSelected()
            recordAdapter?.setFooterViewProducer(if (hasFooter) footerViewProducer else null)
            notifyDataSetChanged()
            MethodTrace.exit(17463)
        }
    }

    private class RecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The child views are looked up once per holder, not on every bind.
         */
        val dateLayout: View = itemView.findViewById(ViewIds.messageDateLayout)
        val infoLayout: View = itemView.findViewById(ViewIds.messageInfoLayout)
        val dateTv: TextView = itemView.findViewById(ViewIds.messageDateTv)
        val timeTv: TextView = itemView.findViewById(ViewIds.messageTimeTv)
        val contentTv: TextView = itemView.findViewById(ViewIds.messageContentTv)
        val typeIv: ImageView = itemView.findViewById(ViewIds.messageTypeIv)
    }

    /**
     * Receives the picker's label and id. The id finds the matching device in the list that built
     * the picker.
     */
    private inner class DeviceSelectListener internal constructor(
        private val devices: ArrayList<DeviceForList>,
        private val activity: CloudReminderMessageRecordActivity
    ) : SettingSelectDialog.SelectListener {
        override fun onItemWithIdSelected(
            dialog: SettingSelectDialog,
            selectedItem: String,
            identificationId: String
        ) {
            MethodTrace.enter(17619)
            dialog.dismiss()

            val deviceForCover = devices.find { it.cloudDeviceID == identificationId }

            // The all-devices entry is matched by label and reloads without a filter. Any other
            // label reloads by that device's cloud id and channel. If no device has the picked id,
            // nothing is reloaded.
            when (selectedItem) {
                activity.getString(StringRes.recordAllDevice) -> {
                    activity.viewModel.loadMessages()
                }
                else -> {
                    deviceForCover?.let {
                        activity.viewModel.loadMessages(it.cloudDeviceID, it.channelID)
                    }
                }
            }
            MethodTrace.exit(17619)
        }
    }

    /**
     * The footer layout is inflated as is, and binding leaves it unchanged.
     */
    private class EmptyStateProducer : ViewProducer {
        override fun onCreateMyViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            MethodTrace.enter(17583)
            val inflater = LayoutInflater.from(parent.context).inflate(LayoutIds.footerView, parent, false)
            val viewHolder = ViewProducer.DefaultEmptyViewHolder(inflater)
            MethodTrace.exit(17583)
            return viewHolder
        }

        override fun onBindMyViewHolder(holder: RecyclerView.ViewHolder) {
            MethodTrace.enter(17584)
            MethodTrace.exit(17584)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(17775)
        // Runs before super.onCreate. When it returns true, the activity returns early without the
        // base setup.
        intercepted = app.devicehelper.AppRecoveryUtils.recoverAndFinish(this)
        if (intercepted) {
            MethodTrace.exit(17775)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(17775)
    }

    override fun onDestroy() {
        MethodTrace.enter(17779)
        // The flag from onCreate decides here. When restoreActivity returns true, super.onDestroy
        // is not called.
        if (app.devicehelper.AppRecoveryUtils.restoreActivity(this, intercepted)) {
            MethodTrace.exit(17779)
            return
        }
        super.onDestroy()
        MethodTrace.exit(17779)
    }


    companion object Launcher {
        init {
            MethodTrace.enter(17772)
            MethodTrace.exit(17772)
        }

        fun start(activity: Activity) {
            MethodTrace.enter(17569)
            val intent = Intent(activity, CloudReminderMessageRecordActivity::class.java)
            // With CLEAR_TOP plus SINGLE_TOP, an existing instance in the task has the activities
            // above it cleared and receives the intent instead of being recreated.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            activity.startActivity(intent)
            MethodTrace.exit(17569)
        }
    }
}
