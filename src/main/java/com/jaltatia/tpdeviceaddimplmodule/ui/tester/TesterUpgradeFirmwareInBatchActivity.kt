/*
 * Runs a batch firmware upgrade screen for a chosen set of channels on one device and mirrors the
 * progress reported by the view model. initData copies the intent extras (device id, list type,
 * selected channel numbers) into the view model. The view model then publishes per-channel items
 * in upgradeItemsLiveData and a phase-and-number pair in upgradeProgressLiveData. observeViewModel
 * uses that pair to switch the header, progress button, subtitle and footers, and refreshes the
 * list either fully or with a status-only payload. The back image, the subtitle and onDestroy each
 * ask the view model to refresh device channels.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.tester

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceForDeviceAdd
import com.jaltatia.tpdeviceaddimplmodule.bean.JalveZaBean
import com.jaltatia.tpdeviceaddimplmodule.bean.UpgradeStatus
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tplibcomm.ui.view.devicecover.ChannelCover
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerViewAdapter
import com.jaltatia.util.TPViewUtils

import app.devicehelper.AppRecoveryUtils

import jalveza.JalveZaViewModel

import databinding.ListScreenBinding

import app.deviceadd.AnimIds
import res.ArrayIds
import app.deviceadd.DeviceAddRepository
import app.deviceadd.DrawableIds
import app.deviceadd.IdRes
import app.deviceadd.LayoutIds
import app.res.StringRes

class TesterUpgradeFirmwareInBatchActivity : BaseVMActivity<JalveZaViewModel, ListScreenBinding>(false) {

    /**
     * Set in onCreate from recoverAndFinish; when true the base setup is skipped, and the same
     * flag is passed back to restoreActivity in onDestroy.
     */
    private var skipInit = false
    private var device: DeviceForDeviceAdd? = null
    val adapter = UpgradeListAdapter()
    private val brandList = ArrayList<String>()
    /**
     * Set only by the retry footer so the next item-list emission does a full rebind instead of a
     * status-only payload refresh; cleared on that emission.
     */
    private var refreshPending = false
    /**
     * Channel numbers selected by the caller; becomes an empty list when the extra is absent.
     */
    private var testerIpcList = arrayListOf<Int>()

    override fun createBinding() = ListScreenBinding.inflate(layoutInflater)

    override fun createViewModel() = ViewModelProvider(this).get(JalveZaViewModel::class.java)

    override fun initData(savedInstanceState: Bundle?) {
        // Both default to -1 when the extras are missing; they must be stored before the device
        // lookup below, which reads them back from the view model.
        viewModel.setDeviceId(intent.getLongExtra("extra_device_id", -1))
        viewModel.setChannelType(intent.getIntExtra("extra_list_type", -1))
        brandList.addAll(resources.getStringArray(ArrayIds.tester_ipc_brand_list))
        // A null lookup result leaves the device serial as an empty string.
        device = DeviceAddRepository.getDeviceForAdd(viewModel.getDeviceId(), viewModel.getChannelType())
        viewModel.setDeviceSn(device?.devID ?: "")
        testerIpcList = intent.getIntegerArrayListExtra("extra_tester_ipc_list") ?: arrayListOf()
        updateTesterList(testerIpcList)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Clears the right text, the right image and the left text, leaving only the back image,
        // whose click refreshes channels and closes the screen.
        binding.titleBar.updateCenterText(getString(StringRes.device_add_tester_manage_binding_upgrading))
            .updateRightText("")
            .updateRightImage(0, null)
            .updateLeftText("")
            .updateLeftImage {
                viewModel.refreshDeviceChannels()
                finish()
            }
        // Reads the current item list size, or 0 before any list is posted; phase 0 of the
        // progress observer rewrites this text.
        binding.footerTwo.text = getString(
            StringRes.device_add_tester_db_batch_manager_upgrading_total_num,
            viewModel.upgradeItemsLiveData.value?.size ?: 0
        )
        // Before completion a header tap asks to cancel; phase 1 replaces this listener with one
        // that just closes the screen.
        binding.headerText.setOnClickListener {
            showCancelDialog()
        }
        with(binding.listView) {
            setAdapter(adapter)
            layoutManager = LinearLayoutManager(this@TesterUpgradeFirmwareInBatchActivity)
        }
        // The action button is only a progress display here: it starts filled at 100 and cannot be
        // clicked.
        with(binding.actionButton) {
            setProgress(100F, true)
            setClickable(false)
        }
        // The subtitle is made visible only in the failed phase; result 1 tells the launching
        // activity to reload.
        binding.subtitleText.setOnClickListener {
            viewModel.refreshDeviceChannels()
            setResult(1)
            finish()
        }
        // Retrying replaces statuses across the list, so the flag forces the next list update to
        // rebind every row.
        binding.footerOne.setOnClickListener {
            refreshPending = true
            viewModel.retryFailedUpgrades()
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // first is the phase (0 upgrading, 1 complete, 2 failed, 3 error). second is a percent in
        // phase 0, a count in phases 1 and 2, and an error code in phase 3.
        viewModel.upgradeProgressLiveData.observe(this) {
            when (it.first) {
                0 -> { // 升级中
                    binding.footerTwo.text = getString(
                        StringRes.device_add_tester_db_batch_manager_upgrading_total_num,
                        viewModel.upgradeItemsLiveData.value?.size ?: 0
                    )
                    binding.headerText.isGone = true
                    binding.actionButton.isVisible = true

                    // Values outside 0..100, such as -1 or 150, leave the button as last drawn;
                    // only the total count text is updated.
                    if (it.second >= 0 && it.second <= 100) {
                        binding.actionButton.setProgress(
                            it.second.toFloat(),
                            false
                        )
                        binding.actionButton.setProgressString(
                            getString(StringRes.device_add_tester_upgrading_progress)
                        )
                    }
                }
                1 -> {  // 完成
                    // The result is set as soon as the upgrade completes, so the caller sees it
                    // even when the user leaves with the back image.
                    setResult(1)
                    binding.headerText.apply {
                        isVisible = true
                        setCompoundDrawables(
                            ContextCompat.getDrawable(this@TesterUpgradeFirmwareInBatchActivity, DrawableIds.icon_success),
                            null, null, null
                        )
                        background = ContextCompat.getDrawable(this@TesterUpgradeFirmwareInBatchActivity, DrawableIds.button_radius_selector)
                        text = getString(StringRes.device_add_tester_db_batch_manager_upgrading_success)
                        setOnClickListener {
                            viewModel.refreshDeviceChannels()
                            finish()
                        }
                    }
                    binding.actionButton.isGone = true
                    // Phase 1 also shows second through the failed-count string.
                    binding.footerTwo.text = getString(
                        StringRes.device_add_tester_db_batch_manager_upgrading_failed_num,
                        it.second
                    )
                }
                2 -> {   // 失败
                    binding.footerTwo.text = getString(
                        StringRes.device_add_tester_db_batch_manager_upgrading_failed_num,
                        it.second
                    )
                    binding.headerText.isGone = true
                    binding.actionButton.isGone = true
                    binding.subtitleText.isVisible = true
                    binding.footerOne.apply {
                        isVisible = true
                        text = viewModel.upgradeItemsLiveData.value?.let { list ->
                            val failedNum = list.size - it.second
                            getString(
                                StringRes.device_add_tester_db_batch_manager_upgrading_failed_continue,
                                failedNum
                            ) ?: getString(StringRes.device_add_tester_db_batch_manager_upgrading_failed_retry)
                        } ?: getString(StringRes.device_add_tester_db_batch_manager_upgrading_failed_retry)
                    }
                }
                3 -> { // 错误
                    binding.actionButton.isGone = true
                    binding.subtitleText.isGone = true
                    binding.footerOne.isGone = true
                    binding.headerText.isVisible = true
                    // second is treated as a network error code and turned into a message.
                    showToast(TPNetworkContext.getErrorMessage(it.second))
                }
            }
        }
        viewModel.upgradeItemsLiveData.observe(this) {
            // After a retry, a full notifyDataSetChanged rebinds alias, IP and MAC. Otherwise,
            // every row gets a payload refresh that only updates the status icon and version text;
            // with 5 items, positions 0 to 4 are refreshed.
            if (refreshPending) {
                refreshPending = false
                adapter.notifyDataSetChanged()
            } else {
                adapter.notifyItemRangeChanged(0, viewModel.upgradeItemsLiveData.value?.size ?: 0, listOf(UpgradeStatus.STATUS_LOADING))
            }
        }
    }

    /**
     * Both buttons dismiss the dialog; only button 2 (OK) cancels the upgrade in the view model.
     */
    fun showCancelDialog() {
        TipsDialog.newInstance(getString(StringRes.device_add_tester_db_batch_cancel_upgrade_title), "", false, false)
            .addButton(1, getString(StringRes.common_cancel))
            .addButton(2, getString(StringRes.common_ok))
            .setOnClickListener { buttonIndex, tipsDialog ->
                tipsDialog.dismiss()
                if (buttonIndex == 2) {
                    viewModel.cancelUpgrade()
                }
            }.show(supportFragmentManager, TAG)
    }

    /**
     * Stores the selection in the view model and rebinds the whole list, since the adapter reads
     * its rows from the view model.
     */
    fun updateTesterList(result: ArrayList<Int>) {
        viewModel.setUpgradeSelection(result)
        adapter.notifyDataSetChanged()
    }

    /**
     * Holds no data of its own; each count and bind reads the latest upgradeItemsLiveData value.
     * It uses a single view type.
     */
    inner class UpgradeListAdapter : BaseRecyclerViewAdapter() {

        override fun getViewType(position: Int): Int = 0

        override fun getCount(): Int = viewModel.upgradeItemsLiveData.value?.size ?: 0

        override fun onCreateCustomizeViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return createItemHolder(parent, viewType)
        }

        /**
         * Restarts the rotation whenever a loading row is attached, because updateStatus starts it
         * only when the icon has no animation yet.
         */
        override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
            super.onViewAttachedToWindow(holder)
            if (viewModel.upgradeItemsLiveData.value?.get(holder.adapterPosition)?.status == UpgradeStatus.STATUS_LOADING) {
                (holder as? ViewHolder)?.statusIcon?.run {
                    if (animation == null) {
                        animation = AnimationUtils.loadAnimation(context, AnimIds.rotate_animation)
                    }
                    animation.start()
                }
            }
        }

        override fun onBindCustomizeViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
        ) {
            bindItem(holder as ViewHolder, position)
        }

        override fun onBindCustomizeViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int,
            payloads: MutableList<Any>?
        ) {
            bindItemWithPayloads(holder as ViewHolder, position, payloads)
        }

        /**
         * Fills every field of a row: text and cover from the item's channel, then the status
         * through updateStatus.
         */
        fun bindItem(holder: ViewHolder, position: Int) {
            val context = this@TesterUpgradeFirmwareInBatchActivity
            viewModel.upgradeItemsLiveData.value?.get(position)?.channelForDeviceAdd?.let {
                // 只显示别名中第一个 "-" 之后的部分
                holder.aliasView?.text = it.getAlias().run {
                    // indexOf gives -1 when there is no dash, so startIndex is 0 and the whole
                    // alias shows. "cam-01" becomes "01". "cam-" gives startIndex 4, which equals
                    // the length, so "cam-" is kept unchanged.
                    val startIndex = indexOf("-") + 1
                    if (startIndex < length) substring(startIndex)
                    else this
                }
                holder.ipView?.text = getString(StringRes.device_add_tester_db_ipc_ip) + it.getIP()
                holder.macView?.text = getString(StringRes.device_add_tester_db_ipc_mac) + it.mac

                // The channel cover is bound, the separate thumbnail image is hidden and the
                // content area is shown.
                holder.channelCover?.bindChannel(it, false, false)
                TPViewUtils.setVisibility(View.GONE, holder.thumbnailView)
                TPViewUtils.setVisibility(View.VISIBLE, holder.contentView)
            }
            // The status is applied apart from the channel block, so it still runs when the item
            // has no channel.
            viewModel.upgradeItemsLiveData.value?.get(position)?.let { holder.updateStatus(context, it) }
        }

        // 有 payload 时只刷新升级状态
        fun bindItemWithPayloads(holder: ViewHolder, position: Int, payloads: MutableList<Any>?) {
            // Payload contents are never inspected: any non-empty payload list means a status-only
            // refresh, and a null or empty one means a full bind.
            if (payloads.isNullOrEmpty()) bindItem(holder, position)
            else holder.updateStatus(this@TesterUpgradeFirmwareInBatchActivity, viewModel.upgradeItemsLiveData.value?.get(position))
        }

        fun createItemHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return ViewHolder(inflater.inflate(LayoutIds.item_tester_ipc_device, parent, false))
        }
    }

    /**
     * Each view is looked up once when the holder is created and kept nullable, so every use goes
     * through a safe call.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var channelCover: ChannelCover? = itemView.findViewById(IdRes.item_bind_channel_thumbnail)

        var thumbnailView: ImageView? = itemView.findViewById(IdRes.item_bind_channel_thumbnail_image)

        var aliasView: TextView? = itemView.findViewById(IdRes.item_bind_channel_alias)

        var ipView: TextView? = itemView.findViewById(IdRes.item_bind_channel_ip)

        var macView: TextView? = itemView.findViewById(IdRes.item_bind_channel_mac)

        var versionView: TextView? = itemView.findViewById(IdRes.item_bind_channel_version)

        var contentView: View? = itemView.findViewById(IdRes.item_bind_channel_content)

        var statusIcon: ImageView? = itemView.findViewById(IdRes.item_bind_channel_status_icon)

        /**
         * Does nothing for a null item. Each listed status sets the icon's visibility, image and
         * animation, plus the version text; any other status leaves the row as it was.
         */
        fun updateStatus(context: Context, item: JalveZaBean?) {
            item?.apply {
                when (status) {
                    // An invalid status hides the icon and drops any running rotation, but still
                    // shows the current version.
                    UpgradeStatus.STATUS_INVALID -> {
                        statusIcon?.apply {
                            isGone = true
                            animation?.cancel()
                            animation = null
                        }
                        versionView?.text = context.getString(StringRes.device_add_tester_current_version, version)
                    }
                    UpgradeStatus.STATUS_LOADING -> {
                        statusIcon?.apply {
                            isVisible = true
                            scaleType = ImageView.ScaleType.CENTER
                            setImageResource(DrawableIds.icon_loading_level1)
                            // The rotation is created only when none is attached, so repeated
                            // payload refreshes during loading do not restart it.
                            if (animation == null) {
                                animation = AnimationUtils.loadAnimation(context, AnimIds.rotate_animation)
                                animation.start()
                            }
                        }
                        versionView?.text = context.getString(StringRes.device_add_tester_current_version, version)
                    }
                    UpgradeStatus.STATUS_IS_LATEST_VERSION,
                    UpgradeStatus.STATUS_SUCCESS -> {
                        statusIcon?.apply {
                            isVisible = true
                            scaleType = ImageView.ScaleType.CENTER
                            setImageResource(DrawableIds.successful_full)
                            animation?.cancel()
                            animation = null
                        }
                        // Success shows the item's version; the latest-version status shows a
                        // fixed latest-version string in its place.
                        versionView?.text = context.getString(
                            StringRes.device_add_tester_current_version, if (status == UpgradeStatus.STATUS_SUCCESS) version else BaseApplication.instance.getString(StringRes.device_add_tester_db_batch_cancel_upgrade_latest_version))
                    }
                    UpgradeStatus.STATUS_FAILED -> {
                        statusIcon?.apply {
                            isVisible = true
                            scaleType = ImageView.ScaleType.CENTER
                            setImageResource(DrawableIds.failed_full)
                            animation?.cancel()
                            animation = null
                        }
                        // Failure shows the item's failReason formatted into the failed string.
                        versionView?.text = context.getString(StringRes.device_add_tester_db_batch_upgrade_failed, failReason)
                    }
                }
            }
        }

    }

    companion object {
        /**
         * Also used as the fragment tag for the cancel dialog.
         */
        val TAG: String = TesterUpgradeFirmwareInBatchActivity::class.java.simpleName

        /**
         * Packs the extras under the same keys initData reads. The activity is started for a
         * result, so the caller receives the result 1 set on completion or from the subtitle.
         */
        fun start(activity: Activity, deviceId: Long, channelType: Int, selectedArray: ArrayList<Int>) {
            val intent = Intent(activity, TesterUpgradeFirmwareInBatchActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_list_type", channelType)
            intent.putIntegerArrayListExtra("extra_tester_ipc_list", selectedArray)
            activity.startActivityForResult(intent, 1403)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // When recovery finishes the activity, onCreate returns before super.onCreate, so no
        // binding, views or view model are set up.
        skipInit = AppRecoveryUtils.recoverAndFinish(this)
        if (skipInit) return
        super.onCreate(savedInstanceState)
        // Called after super.onCreate so the view model already exists when versions are fetched.
        viewModel.fetchVersions(true)
    }

    override fun onDestroy() {
        // When restoreActivity returns true, both the channel refresh and super.onDestroy are
        // skipped.
        if (AppRecoveryUtils.restoreActivity(this, skipInit)) return
        viewModel.refreshDeviceChannels()
        super.onDestroy()
    }
}
