/*
 * Shows a dialog listing preview-capable devices and their channels, preselects the IDs passed in
 * its arguments and hands the checked channel keys back to the host. newInstance packs the IDs
 * into arguments. onViewCreated then runs initData, which fills deviceList and rebuilds
 * selectedItems, and afterwards initView, which wires the adapter, list, sticky header, refresh
 * and confirm button. deviceList and selectedItems are the same instances held by
 * SingleSelectAdapter and StickyGroupHeader, so after initAdapter they are only cleared and
 * refilled in place. A swipe refresh reloads devices from a remote or local source, and refreshUi
 * maps the earlier checks onto the new device objects. Confirm sends parallel arrays to both the
 * host callback and the shared view model, then dismisses.
 */
package com.jaltatia.devmanager.ui.devicelist

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.jaltatia.deviceinfoliststorage.LoadDevListCallBack
import com.jaltatia.devicelistmanagerexport.bean.ChannelForList
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.devicelistmanagerexport.service.DeviceListService
import com.jaltatia.log.TPLog
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.uifoundation.list.adapter.CheckableExpandableRecyclerViewAdapter.CheckedItem
import com.jaltatia.uifoundation.list.itemdecoration.TPDividerItemDecoration
import com.jaltatia.uifoundation.toast.ToastManager
import app.async.ResponseCallback
import binding.HeaderBinding
import app.constants.PlayEntranceType
import app.devicelist.SingleSelectAdapter
import app.devicelist.StickyGroupHeader
import app.devicelist.util.findDeviceById
import app.devicelist.util.findChannelById
import app.devicelist.util.countChannels
import devicelist.DeviceListManagerProvider
import devicelist.ServiceLocator
import detailtab.DeviceDetailTab
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.res.ColorRes
import app.motor.DrawableRes
import app.resources.ResourceIds
import app.resources.StyleRes
import app.video.event.PlayKeyViewModelFactory
import app.video.event.PlayerEvent
import app.video.event.TorbeTixExportViewModel

/**
 * The host activity receives the result only if it implements
 * DeviceListService.PermissionCallback; otherwise the selection reaches only the view model.
 */
class PreviewSelectDeviceDialogFragment : DialogFragment() {

    /**
     * Created in initAdapter and null until initView runs, which is why every use goes through a
     * safe call.
     */
    private var deviceAdapter: SingleSelectAdapter? = null
    private var binding: HeaderBinding? = null
    private val app = BaseApplication.getInstance()
    /**
     * This instance is given to the adapter and the sticky header, so updateDeviceLists must
     * mutate it and never replace it.
     */
    private var deviceList: MutableList<DeviceForList> = ArrayList()
    private val previewItems = ArrayList<CheckedItem<DeviceForList, ChannelForList>>()
    /**
     * Passed to the adapter as its checked list; it is refilled from the arguments only on the
     * first load, not on refresh.
     */
    private val selectedItems = ArrayList<CheckedItem<DeviceForList, ChannelForList>>()
    private var layoutManager: LinearLayoutManager? = null
    private var previewLoader: StickyGroupHeader? = null
    private var immersionBar: ImmersionBar? = null
    private var deviceListCallback: DeviceListService.PermissionCallback? = null
    /**
     * Passed to getDevicesByTypeFiltered; on refresh outside MultiPreview, 0 picks the remote
     * reload and any other value picks the local load.
     */
    private var listType = 0
    /**
     * Flips the isCameraDisplay filter in getFilteredDevices.
     */
    private var fromDeviceDetail = false
    private var entryType: PlayEntranceType = PlayEntranceType.Home
    private var selectAllClickListener: View.OnClickListener? = null
    /**
     * Created lazily by getMainScope and cancelled in onDestroy.
     */
    private var mainScope: CoroutineScope? = null

    /**
     * Resolved from the activity's ViewModelProvider under the PREVIEW tab name, so any screen in
     * the same activity using that key shares the instance; it stays null while detached and is
     * retried on the next read.
     */
    private var viewModel: TorbeTixExportViewModel? = null
        get() {
            if (field == null) {
                field = activity?.run {
                    val tab = DeviceDetailTab.PREVIEW.name
                    ViewModelProvider(this, PlayKeyViewModelFactory(tab)).get(
                        tab,
                        TorbeTixExportViewModel::class.java
                    )
                }
            }
            return field
        }

    /**
     * Resets the bar state and reapplies full screen with bars hidden; called in landscape on view
     * creation and each time the system bars reappear.
     */
    private fun hideSystemBars() {
        immersionBar?.reset()
            ?.fullScreen(true)
            ?.hideBar(BarHide.FLAG_HIDE_BAR)
            ?.fitsSystemWindows(false)
            ?.init()
    }

    /**
     * For MultiPreview, fetches devices by ID and marks multi-sensor devices with no channels as
     * not expandable, changing those objects in place. Then keeps devices that support normal
     * preview and are not doorbells, where isCameraDisplay must be the opposite of
     * fromDeviceDetail: with fromDeviceDetail true, only devices whose isCameraDisplay is false
     * survive.
     */
    @SuppressLint("NewApi")
    private fun getFilteredDevices(): List<DeviceForList> {
        val sourceList = if (entryType == PlayEntranceType.MultiPreview) {
            ServiceLocator.getDeviceListService().getDevicesByIds(entryType, 0, 1)
                .onEach {
                    if (it.isSupportMultiSensor && it.channelNum == 0) {
                        it.isExpandable = false
                    }
                }
        } else {
            // A null result from the service becomes an empty list.
            ServiceLocator.getDeviceListService().getDevicesByTypeFiltered(listType, entryType).orEmpty()
        }
        return sourceList.filter { device ->
            device.isSupportNormalPreview &&
                !device.isDoorbell &&
                (fromDeviceDetail && !device.isCameraDisplay ||
                    !fromDeviceDetail && device.isCameraDisplay)
        }
    }

    /**
     * Maps checked items from before a refresh onto the device objects now in deviceList, matched
     * by device ID, and drops devices that have disappeared. NVRs and strict multi-sensor IPCs
     * need a matching channel, so an item without a child, or whose channel is gone, is dropped.
     * Any other device is kept as a whole-device item and its child is ignored.
     */
    @SuppressLint("NewApi")
    private fun resolveCheckedItems(
        source: Set<CheckedItem<DeviceForList, ChannelForList>>
    ): List<CheckedItem<DeviceForList, ChannelForList>> {
        val result = ArrayList<CheckedItem<DeviceForList, ChannelForList>>()
        for (item in source) {
            val srcDevice = findDeviceById(deviceList, item.groupItem.deviceID)
            if (srcDevice == null) continue
            if (srcDevice.isNVR || srcDevice.isMultiSensorStrictIPC) {
                item.childItem?.let { srcChannel ->
                    val channel = findChannel(srcDevice, srcChannel)
                    if (channel != null) result.add(CheckedItem(srcDevice, channel))
                }
            } else {
                result.add(CheckedItem(srcDevice, null))
            }
        }
        return result
    }

    /**
     * Matches by channel ID inside the new device's channel list, since the old channel object
     * belongs to the previous list.
     */
    private fun findChannel(group: DeviceForList, child: ChannelForList): ChannelForList? {
        return findChannelById(group.channelList, child.getChannelID())
    }
    companion object {
        val TAG: String = PreviewSelectDeviceDialogFragment::class.java.simpleName
        /**
         * devIds and channelIds are read as parallel arrays by index in updateDeviceLists, so
         * channelIds must be at least as long as devIds.
         */
        fun newInstance(
            devIds: LongArray?,
            channelIds: IntArray?,
            listType: Int,
            entranceType: PlayEntranceType,
            fromDeviceDetail: Boolean
        ): PreviewSelectDeviceDialogFragment {
            TPLog.d(TAG, "###newInstance")
            val fragment = PreviewSelectDeviceDialogFragment()
            val data = Bundle()
            data.putLongArray("bundle_dev_ids", devIds)
            data.putIntArray("bundle_channel_ids", channelIds)
            data.putInt("bundle_list_type", listType)
            data.putBoolean("bundle_from_device_detail", fromDeviceDetail)
            data.putSerializable("bundle_entry_type", entranceType)
            fragment.arguments = data
            return fragment
        }
    }

    /**
     * The callback is set only when the attaching context implements the interface.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is DeviceListService.PermissionCallback) deviceListCallback = context
    }

    /**
     * Animation direction is fixed from the orientation at creation time; the visibility listener
     * re-hides the bars in landscape when the system shows them.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity())
        dialog.window?.apply {
            requestFeature(Window.FEATURE_NO_TITLE)
            attributes.windowAnimations =
                if (TPScreenUtils.isLandscape(context)) StyleRes.RightToLeftAnim else StyleRes.RightBottomToTopAnim
            decorView.setOnSystemUiVisibilityChangeListener { visibility ->
                onSystemUiVisibilityChanged(this, visibility)
            }
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = HeaderBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Cancelling the scope stops any pending refreshUi launched by loadLocalDeviceList.
     */
    override fun onDestroy() {
        super.onDestroy()
        mainScope?.let { it.cancel() }
    }

    /**
     * Posts Start on every view teardown, whether the dialog was cancelled or confirmed; clearing
     * binding turns later callback UI updates into no-ops.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewModel?.sendEventToTorbeTix(PlayerEvent.Start)
        binding = null
    }

    /**
     * Removes dimming and uses a transparent background. Portrait fills the screen; landscape
     * anchors to the right at full height and leaves the width as the window sets it.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            val params = window.attributes
            params.dimAmount = 0.0f
            if (!TPScreenUtils.isLandscape(app)) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
            } else {
                params.gravity = Gravity.RIGHT
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            window.decorView.setPadding(0, 0, 0, 0)
            window.attributes = params
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    /**
     * immersionBar must exist before hideSystemBars runs, and initData must run before initView
     * because initAdapter captures deviceList and selectedItems.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        immersionBar = ImmersionBar.with(this)
        if (TPScreenUtils.isLandscape(app)) hideSystemBars()
        initData(savedInstanceState)
        initView()
    }

    /**
     * listType and the detail flag fall back to saved state when arguments are missing, but the
     * entry type is read only from arguments. The first load runs before any adapter exists, so
     * only the argument-based path applies.
     */
    private fun initData(savedInstanceState: Bundle?) {
        TPLog.d(TAG, "###initData")
        val args = arguments ?: savedInstanceState
        listType = args?.getInt("bundle_list_type") ?: 0
        fromDeviceDetail = args?.getBoolean("bundle_from_device_detail") ?: false
        entryType = arguments?.getSerializable("bundle_entry_type") as? PlayEntranceType ?: PlayEntranceType.Home
        deviceList = ArrayList()
        selectAllClickListener = View.OnClickListener { onSelectAllClick(it) }
        updateDeviceLists(false)
    }

    /**
     * Clears the left image; the left text is set later by updateTitleAndCount as the select-all
     * toggle.
     */
    private fun initTitleBar() {
        binding?.titleBar?.apply {
            val land = TPScreenUtils.isLandscape(context)
            updateLeftImage(0, null)
            leftTv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            updateCenterText(
                getString(ResourceIds.select_device_title),
                if (land) ContextCompat.getColor(context, ColorRes.title_text_landscape)
                else ContextCompat.getColor(context, ColorRes.title_text_portrait)
            )
            updateRightText(
                getString(ResourceIds.cancel),
                if (land) ContextCompat.getColor(context, ColorRes.action_text_landscape)
                else ContextCompat.getColor(context, ColorRes.title_text_portrait),
                View.OnClickListener { onCancelClick(it) }
            )
        }
    }

    /**
     * The adapter must exist before the list and sticky header, which both read deviceAdapter; the
     * label update comes last, once the adapter can report checked keys.
     */
    private fun initView() {
        initTitleBar()
        initAdapter()
        initRecyclerView()
        initSwipeRefresh()
        initPreviewLoader()
        bindConfirmButton()
        updateTitleAndCount()
    }

    private fun initAdapter() {
        // No limit while checking; the cap is enforced only in onConfirmClick.
        val maxCheckNum = Int.MAX_VALUE
        val adapter = SingleSelectAdapter(deviceList, maxCheckNum, ArrayList(), selectedItems)
        // One listener shows the at-least-one toast; the other refreshes the counts and the sticky
        // header on each check change.
        adapter.setCheckChangedListener { showAtLeastOneToast() }
        adapter.setCheckChangeListener { refreshPreviewLoader() }
        deviceAdapter = adapter
    }

    private fun initRecyclerView() {
        layoutManager = LinearLayoutManager(app)
        binding?.recyclerView?.apply {
            val divider = TPDividerItemDecoration(context, LinearLayoutManager.VERTICAL,
                ContextCompat.getDrawable(context, DrawableRes.preview_select_device_list_divider))
            addItemDecoration(divider)
            // Forwards scrolling to the sticky header so it keeps showing the group at the top of
            // the list.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    deviceAdapter?.let {
                        // Qualified because inside apply a bare layoutManager would mean the
                        // RecyclerView's own property.
                        this@PreviewSelectDeviceDialogFragment.layoutManager?.let { lm ->
                            previewLoader?.onScrolled(context, it, lm)
                        }
                    }
                }
            })
            layoutManager = this@PreviewSelectDeviceDialogFragment.layoutManager
            adapter = deviceAdapter
        }
    }

    /**
     * The sticky header is built only when the adapter exists and shares the same deviceList.
     */
    private fun initPreviewLoader() {
        deviceAdapter?.let {
            previewLoader = StickyGroupHeader(app, binding?.stickyHeaderLayout, it, deviceList)
        }
    }

    private fun bindConfirmButton() {
        binding?.confirmButton?.setOnClickListener { onConfirmClick(it) }
    }

    private fun initSwipeRefresh() {
        binding?.swipeRefreshLayout?.setOnRefreshListener {
            onSwipeRefresh()
        }
    }

    /**
     * MultiPreview always reloads remotely and then locally; otherwise listType 0 reloads remotely
     * only and any other value loads locally only.
     */
    private fun onSwipeRefresh() {
        if (entryType == PlayEntranceType.MultiPreview) {
            loadDeviceList(true)
        } else {
            if (listType == 0) loadDeviceList() else loadLocalDeviceList()
        }
    }

    /**
     * On success only stage2 == 1 is handled, and other stages leave the spinner running. With
     * skipCheckMultiList true it chains to loadDeviceList's local counterpart, which refreshes the
     * UI itself. A non-zero ret shows the network error and stops the spinner.
     */
    private fun loadDeviceList(skipCheckMultiList: Boolean = false) {
        DeviceListManagerProvider.getDeviceListManager().reloadDeviceList(true, object : ResponseCallback<Int> {
            override fun callback(ret: Int, stage2: Int, error: String) {
                // Ignores results once the activity is destroyed or the fragment is detached;
                // requireActivity is reached only when activity is non-null.
                if (activity != null && requireActivity().isDestroyed) return
                if (!isAdded) return
                when (ret) {
                    0 -> {
                        if (stage2 == 1) {
                            if (skipCheckMultiList) {
                                loadLocalDeviceList()
                            } else {
                                binding?.swipeRefreshLayout?.isRefreshing = false
                                refreshUi()
                            }
                        }
                    }
                    else -> {
                        showToast(TPNetworkContext.getErrorMessage(ret))
                        binding?.swipeRefreshLayout?.isRefreshing = false
                    }
                }
            }
        })
    }

    /**
     * Only status 1 triggers a refresh, and that refresh is launched on the fragment's main scope
     * so onDestroy can cancel it.
     */
    private fun loadLocalDeviceList() {
        DeviceListManagerProvider.getDeviceListManager().devReqLoadLocalList(
            getMainScope(),
            false,
            object : LoadDevListCallBack {
                override fun onLoadDevListStatusChange(status: Int) {
                    if (activity != null && requireActivity().isDestroyed) return
                    if (!isAdded) return
                    if (status == 1) {
                        getMainScope().launch {
                            binding?.swipeRefreshLayout?.isRefreshing = false
                            refreshUi()
                        }
                    }
                }
            }
        )
    }

    /**
     * Rebuilds the lists while keeping checks, redraws, resyncs the sticky header, updates the
     * labels and stops the spinner.
     */
    private fun refreshUi() {
        updateDeviceLists(true)
        deviceAdapter?.let { adapter ->
            adapter.notifyDataSetChanged()
            layoutManager?.let {
                previewLoader?.onScrolled(app, adapter, it)
            }
        }
        updateTitleAndCount()
        binding?.swipeRefreshLayout?.isRefreshing = false
    }

    private fun showToast(text: String) {
        ToastManager.showToast(text, activity, childFragmentManager)
    }

    private fun onCancelClick(v: View) {
        dismiss()
    }

    private fun onSystemUiVisibilityChanged(window: Window, visibility: Int) {
        TPLog.v(TAG, "onSystemUiVisibilityChange::visibility = $visibility")
        // 0 means no system UI flags are set, so the bars are visible again and are re-hidden in
        // landscape.
        if (visibility == 0) {
            if (TPScreenUtils.isLandscape(window.context)) hideSystemBars()
        }
    }

    /**
     * On refresh, snapshots both checked collections of the adapter and clears them, so the
     * adapter holds no old device objects while deviceList is rebuilt, then restores them through
     * resolveCheckedItems. On the first load, selectedItems is rebuilt from the argument arrays:
     * devIds [5, 7] with channelIds [-1, 2] selects device 5 whole and channel 2 of device 7 if it
     * exists. A missing array returns early with nothing selected.
     */
    private fun updateDeviceLists(fromRefresh: Boolean) {
        val formerCheckedItems: MutableSet<CheckedItem<DeviceForList, ChannelForList>> = LinkedHashSet()
        val itemsInDisplaying: MutableSet<CheckedItem<DeviceForList, ChannelForList>> = LinkedHashSet()
        if (fromRefresh) {
            deviceAdapter?.let { adapter ->
                val checked = adapter.checkedList
                formerCheckedItems.addAll(checked)
                adapter.updateCheckedItems(null)
                val displaying = adapter.checkedItems
                itemsInDisplaying.addAll(displaying)
                adapter.setCheckedItems(null)
            }
        }
        // Clear and addAll keep the list instance shared with the adapter and sticky header.
        deviceList.clear()
        deviceList.addAll(getFilteredDevices())
        if (!fromRefresh) {
            selectedItems.clear()
            // Returns before either branch ends, leaving selectedItems empty.
            val devIds = arguments?.getLongArray("bundle_dev_ids") ?: return
            val channelIds = arguments?.getIntArray("bundle_channel_ids") ?: return
            for (i in devIds.indices) {
                val srcDevice = findDeviceById(deviceList, devIds[i]) ?: continue
                // -1 selects the whole device rather than one of its channels
                if (channelIds[i] != -1) {
                    val channel = findChannelById(srcDevice.channelList, channelIds[i])
                    if (channel != null) {
                        selectedItems.add(CheckedItem(srcDevice, channel))
                    }
                } else {
                    selectedItems.add(CheckedItem(srcDevice, null))
                }
            }
        } else {
            // Restores the two collections in the reverse order they were cleared.
            deviceAdapter?.setCheckedItems(resolveCheckedItems(itemsInDisplaying))
            deviceAdapter?.updateCheckedItems(resolveCheckedItems(formerCheckedItems))
        }
    }

    /**
     * The left text offers select-all unless every channel is checked: with 10 channels and 10
     * checked it shows unselect-all, and with 0 channels it always shows select-all. The confirm
     * label shows the checked count next to 64. Nothing updates while checkedChannelKeys is null.
     */
    private fun updateTitleAndCount() {
        val totalChannelCount = countChannels(deviceList)
        deviceAdapter?.apply {
            val checkedKeys = checkedChannelKeys ?: return
            val checkedChannelCount = checkedKeys.size
            val isNotCheckAll = totalChannelCount == 0 || checkedChannelCount < totalChannelCount
            val titleText = if (isNotCheckAll) getString(ResourceIds.select_all) else getString(
                ResourceIds.unselect_all)
            val isLandscape = TPScreenUtils.isLandscape(app)
            binding?.titleBar?.let { titleBar ->
                titleBar.updateLeftText(
                    titleText,
                    if (isLandscape) ContextCompat.getColor(titleBar.context, ColorRes.title_text_landscape)
                    else ContextCompat.getColor(titleBar.context, ColorRes.title_text_portrait),
                    selectAllClickListener
                )
            }
            binding?.confirmButton?.text = getString(ResourceIds.confirm_with_count, checkedChannelCount, 64)
        }
    }

    /**
     * More than 64 checked keys shows a toast and keeps the dialog open. Otherwise builds four
     * parallel arrays from the keys, with the group ID "0" for list type 0 and empty for others:
     * listTypes [0, 1] give groupIds ["0", ""]. Both receivers get the arrays before dismissal.
     */
    private fun onConfirmClick(v: View) {
        val checkedItems = deviceAdapter?.checkedChannelKeys ?: return
        val checkedChannelCount = checkedItems.size
        if (checkedChannelCount > 64) {
            showToast(getString(ResourceIds.select_over_limit_toast, 64))
            return
        }
        val devIds = Array(checkedChannelCount) { "" }
        val channelIds = IntArray(checkedItems.size)
        val listTypes = IntArray(checkedItems.size)
        val groupIds = Array(checkedChannelCount) { "" }
        for (i in 0 until checkedChannelCount) {
            devIds[i] = checkedItems[i].mac
            channelIds[i] = checkedItems[i].channelId
            listTypes[i] = checkedItems[i].listType
            groupIds[i] = if (listTypes[i] == 0) "0" else ""
        }
        deviceListCallback?.onPermissionsResult(devIds, channelIds, listTypes, groupIds)
        viewModel?.sendEventToTorbeTix(PlayerEvent.NotifyAddDevice(devIds, channelIds, listTypes, groupIds))
        dismiss()
    }

    /**
     * Does nothing when there are no channels. With 5 channels and 3 checked it calls checkAll;
     * with all 5 checked it calls keepOnlyFirstChecked. It then redraws, updates the labels and
     * resyncs the sticky header.
     */
    private fun onSelectAllClick(v: View) {
        val totalChannelCount = countChannels(deviceList)
        if (totalChannelCount == 0) return
        deviceAdapter?.apply {
            val checkedChannelCount = checkedChannelKeys.size
            val isCheckAll = checkedChannelCount < totalChannelCount
            if (isCheckAll) {
                checkAll()
            } else {
                keepOnlyFirstChecked()
            }
            notifyDataSetChanged()
            updateTitleAndCount()
            layoutManager?.let {
                previewLoader?.onScrolled(app, this, it)
            }
        }
    }

    private fun showAtLeastOneToast() {
        showToast(getString(ResourceIds.select_at_least_one_toast))
    }

    /**
     * Runs on each check change, keeping the counts and the sticky header in step with the
     * adapter.
     */
    private fun refreshPreviewLoader() {
        updateTitleAndCount()
        deviceAdapter?.let { adapter ->
            layoutManager?.let {
                previewLoader?.onScrolled(app, adapter, it)
            }
        }
    }

    /**
     * Creates the scope on first use and returns the same one afterwards; onDestroy cancels that
     * stored scope.
     */
    private fun getMainScope(): CoroutineScope {
        mainScope = mainScope ?: MainScope()
        return mainScope ?: MainScope()
    }
}
