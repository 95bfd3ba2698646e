/*
 * Binds the main device list: an optional scene-filter row, the first device list and, when a
 * second list is present, a separator row followed by that list, all read fresh from
 * ContentBinding on every bind. Each device row is drawn either as a detailed card or as a
 * half-width thumb card, chosen per device by the displayType kept in its cloud or local info;
 * some taps flip that choice. A full bind resets shared views and then picks one body: cover,
 * channel grid, waiting or doorbell state, or a smart-hardware panel. Payload refreshes touch only
 * the views they name or the nested channel adapter. Open popups are kept in fields so scrolling a
 * channel grid can close them, and a scroll listener in this file switches batch mode off during
 * scrolls. Early returns and throws in traced methods call MethodTrace.exit with the enter number
 * first, and any new exit path needs the same pairing.
 */
package app.devicelist2

import android.graphics.Rect
import android.view.View
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import app.devicelist3.DeviceListItemViewHolder
import tracelog.MethodTrace
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import ui.spacing.SingleColumnSpacingDecoration
import ui.spacing.TwoColumnSpacingDecoration
import app.devicehelper.UiHelper
import app.devicelist.util.getChannelListInGroup
import app.devicelist.util.getLocalInfo
import app.devicelist.util.getOblaVikInfo
import app.devicelist.util.getOblaVikSummary
import app.devicelist.util.getOfflineTimeText
import app.devicelist.util.getOrCreateCloudInfo
import app.devicelist.util.getRobotBasicStateText
import app.devicelist.util.getRobotStateRes
import app.devicelist.util.getRobotStateText
import app.devicelist.util.isDefaultListType
import app.devicelist.util.addClickScale
import app.devicelist.util.getHostWifiList as filterAvailableWifi
import app.devicelist.util.getDeviceByPosition
import app.devicelist.util.getDeviceStatusHint
import app.devicelist.util.getDisplayWifiList as getWifiListForBands
import app.devicelist.util.hasPendingUpgrade as needFirmwareUpgrade
import app.devicelist.util.refreshBatteryState
import app.devicelist.util.refreshLteState
import app.devicelist.util.refreshSpeakerState
import app.devicelist.util.refreshWifiState
import app.devicelist.util.updateCloudStorageState
import app.devicelist3.BaseViewHolder
import app.devicelist3.FilterListViewHolder
import app.res.ColorRes
import app.resources.DimenRes
import app.motor.DrawableRes
import app.res.ids4.LayoutRes
import app.resources.ResourceIds
import app.res.StringRes
import mesh.hostlist.HostActionListener
import app.scene.SceneItem
import app.scene.SceneListAdapter
import com.jaltatia.devmanager.ui.bean.SmartlockBatteryStatus as PowerLevel
import com.jaltatia.devicelistmanagerexport.bean.ChannelForList
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.devicelistmanagerexport.bean.DeviceOfCloud
import com.jaltatia.devicelistmanagerexport.bean.DeviceShareStatus
import com.jaltatia.devicelistmanagerexport.bean.LightSceneBean
import com.jaltatia.devmanager.ui.common.DeviceGridCover
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.log.TPLog
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tpdevicesettingexportmodule.bean.OblaVikInfoInDevList
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.RouterHostWifiInfo
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tplibcomm.player.IPCPlayerManager
import com.jaltatia.tplibcomm.ui.view.devicecover.BaseDeviceCover
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerViewAdapter
import com.jaltatia.util.TPViewUtils
import devicelist.DeviceListManagerProvider
import devicelist.ServiceLocator
import kotlinx.coroutines.CoroutineScope

/**
 * Gives every item a left gap of space and only the last item an extra right gap, so a row of n
 * items gets n + 1 gaps. Example: space 8 with three items gives left 8 on all three items and
 * right 8 on the third.
 */
class ItemSpacingDecoration(private val space: Int): RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        MethodTrace.enter(55489)
        val index = parent.getChildAdapterPosition(view)
        // When the recycler has no adapter, itemCount is null and no item counts as last.
        val isLast = index + 1 == parent.adapter?.itemCount
        outRect.set(space, 0, if (isLast) space else 0, 0)
        MethodTrace.exit(55489)
    }
}

/**
 * Scroll listener built for a device row's channel grid. It switches the callback's batch mode off
 * as soon as scrolling starts and decides it again once scrolling has stayed idle a little longer
 * than a long press.
 */
class ScrollStateListener(private val holder: DeviceListItemViewHolder,private val adapter: DeviceListMixAdapter) :
    RecyclerView.OnScrollListener() {
    companion object {
        /**
         * This runs from the delayed post, so it checks the scroll state again and does nothing if
         * a new scroll has begun meanwhile. Batch mode is turned on only when the device list or
         * the cloud list holds more than one entry. Example: one device and two cloud entries
         * enable it; one of each disables it.
         */
        private fun updateBatchMode(
            rv: RecyclerView,
            adapter: DeviceListMixAdapter
        ) {
            MethodTrace.enter(55354)
            if (rv.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                adapter.adapterCallback.setBatchMode(
                    adapter.adapterCallback.getDeviceList().size > 1
                            || adapter.adapterCallback.getCloudList().size > 1
                )
            }
            MethodTrace.exit(55354)
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        MethodTrace.enter(55346)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // The delay is the system long-press timeout plus 50 ms, for example 550 ms with a 500
            // ms timeout. It is posted on the holder's channel grid view, so it runs on that
            // view's thread.
            holder.nvrCoverList.postDelayed(
                { updateBatchMode(recyclerView, adapter) },
                ViewConfiguration.getLongPressTimeout().toLong() + 50
            )
        } else {
            // Any non-idle state, dragging or settling, disables batch mode at once without
            // waiting.
            adapter.adapterCallback.setBatchMode(false)
        }
        MethodTrace.exit(55346)
    }
}

/**
 * Adapter for the mixed list. adapterCallback supplies every list, the group ID, edit mode and the
 * host. When showHeader is false and the first list is empty, the rows are only the second list,
 * with no separator. coroutineScope, when given, lets covers refresh their battery, LTE and
 * speaker state.
 */
open class DeviceListMixAdapter(
    val adapterCallback: ContentBinding,
    private val showHeader: Boolean = true,
    private val coroutineScope: CoroutineScope? = null,
) :
    BaseRecyclerViewAdapter() {
    /**
     * Item count last returned by getCount. A change in it sets dataChanged.
     */
    private var lastItemCount = 0
    /**
     * Set when the row count has changed since the last refresh. refreshItems then falls back to a
     * full notifyDataSetChanged and clears the flag.
     */
    private var dataChanged = false
    /**
     * Holds the scene adapter built by the most recent light-row bind; each such bind replaces it.
     */
    private var lightSceneAdapter: LightSceneAdapter? = null
    var deviceListener: DeviceListClickListener? = null
    var sceneListener: SceneActionListener? = null
    /**
     * The three popup fields each hold the popup of that kind that is currently showing. Each
     * popup's dismiss listener clears its field, and dismissPopups closes whatever is held.
     */
    private var devicePopup: DevicePopupWindow? = null
    var routerListener: DeviceActionListener? = null
    private var routerPopup: DevicePopupWindow2? = null
    private var contactListener: DeviceMenuListener? = null
    private var contactPopup: DeviceMenuPopup? = null
    var cloudStorageListener: CloudStorageRefreshListener? = null
    /**
     * Bridges scene-filter row events to sceneListener. Only the PET and STUDY group types are
     * forwarded; every other type is ignored.
     */
    private val typeListener: SceneListAdapter.OnSceneActionListener =
        object : SceneListAdapter.OnSceneActionListener {
            override fun onSceneManageClicked() {
                MethodTrace.enter(55392)
                sceneListener?.onSceneManageClicked()
                MethodTrace.exit(55392)
            }

            override fun onSceneSelected(type: IPCAppBaseConstants.VirtualGroupType) {
                MethodTrace.enter(55389)
                // A null sceneListener makes every branch a no-op, so the filter row still works
                // without a listener.
                when (type) {
                    IPCAppBaseConstants.VirtualGroupType.PET -> sceneListener?.onScenePetCareClicked()
                    IPCAppBaseConstants.VirtualGroupType.STUDY -> sceneListener?.onSceneStudyCareClicked()
                    else -> {}
                }
                MethodTrace.exit(55389)
            }
        }
    /**
     * Spacing for the channel grid of an NVR with more than two channels in the current group.
     * pickItemDecoration chooses between this and the single-column spacing.
     */
    private val nvrItemDecoration: RecyclerView.ItemDecoration = TwoColumnSpacingDecoration()
    private val defaultItemDecoration: RecyclerView.ItemDecoration = SingleColumnSpacingDecoration()
    /**
     * Text color for the share or status line. It is written as a side effect of getStatusHint and
     * read right after, so getStatusHint must run before setTextColor for the same row. Because it
     * is a single field, it always holds the value for the last device whose hint was computed.
     */
    private var textColor = ColorRes.f
    /**
     * Click handler handed to every channel adapter. It opens the device popup for the related
     * device of the tapped channel.
     */
    private val coverCallback =
        object : DeviceChannelAdapter.ChannelItemClickListener {
            override fun onItemClick(
                view: View,
                channel: ChannelForList,
            ) {
                MethodTrace.enter(55325)
                // Channel taps are ignored entirely in edit mode.
                if (adapterCallback.isEditMode()) {
                    MethodTrace.exit(55325)
                    return
                }

                // A channel without a related device opens nothing.
                val childDevice = channel.relatedDevice ?: run {
                    MethodTrace.exit(55325)
                    return
                }

                // NVRFactory devices go to onGotoBraneBexClicked instead of opening a popup.
                if (childDevice.isNVRFactory) {
                    deviceListener?.onGotoBraneBexClicked(
                        childDevice,
                    )
                    MethodTrace.exit(55325)
                    return
                }

                val popup =
                    DevicePopupWindow(
                        view.context,
                        childDevice,
                        deviceListener,
                        channel.getChannelID(),
                    )
                // A channel with a password error gets a fixed width taken from DimenRes.m, unless
                // its device is a doorbell mate. Otherwise the popup keeps its default width.
                if (channel.isChannelPwdError && !childDevice.isDoorbellMate) {
                    popup.width = popup.context.resources.getDimensionPixelOffset(DimenRes.m)
                }
                // The popup is stored before it is shown so dismissPopups can close it; the
                // dismiss listener below clears it again.
                devicePopup = popup
                popup.showAsDropDown(view)
                popup.setOnDismissListener {
                    MethodTrace.enter(55328)
                    devicePopup = null
                    MethodTrace.exit(55328)
                }
                MethodTrace.exit(55325)
            }
        }

    fun setContactListener(listener: DeviceMenuListener?) {
        contactListener = listener
    }

    /**
     * True when the callback has any scene types. That adds exactly one filter row, which getCount
     * and getViewType count as an offset of 1.
     */
    val hasExtraItems: Boolean
        get() {
            MethodTrace.enter(55611)
            val hasExtra = !adapterCallback.getSceneTypeList().isEmpty()
            MethodTrace.exit(55611)
            return hasExtra
        }

    /**
     * Row count built from the two lists. With no second list it is the first list plus the filter
     * row. With no header and an empty first list it is only the second list. Otherwise it is the
     * first list plus the second list plus one separator plus the filter row. Example: 3 devices,
     * 2 in the second list and scene types present give 3 + 2 + 1 + 1 = 7.
     */
    override fun getCount(): Int {
        MethodTrace.enter(55632)
        val devices = adapterCallback.getDeviceList()
        val terminals = adapterCallback.getSecondDeviceList()
        val hasExtra = if (hasExtraItems) 1 else 0
        val currentItemCount: Int
        if (terminals.isEmpty()) {
            currentItemCount = devices.size + hasExtra
        } else if (!showHeader && devices.isEmpty()) {
            currentItemCount = terminals.size
        } else {
            currentItemCount = devices.size + terminals.size + 1 + hasExtra
        }
        // Remembers the new count and flags the change for refreshItems, so a partial payload
        // update is not sent over a changed row count.
        if (lastItemCount != currentItemCount) {
            lastItemCount = currentItemCount
            dataChanged = true
        }
        MethodTrace.exit(55632)
        return currentItemCount
    }

    /**
     * Refreshes every row. With a payload and no count change, it sends a ranged change carrying
     * that payload, so bindPayloadViewHolder updates only parts of rows. A null payload or a
     * changed count triggers a full notifyDataSetChanged instead.
     */
    fun refreshItems(payload: Any?) {
        MethodTrace.enter(55944)
        val count = itemCount
        if (payload != null && !dataChanged) {
            notifyItemRangeChanged(0, count, payload)
        } else {
            notifyDataSetChanged()
        }
        // Reset after every refresh, so partial refreshes are allowed again until getCount sees
        // another change.
        dataChanged = false
        MethodTrace.exit(55944)
    }

    /**
     * Maps a position to a view type: 1 for the filter row, 0 for the first list, -1 for the
     * separator and -2 for everything else, including the second list. Example with a filter row
     * and 3 first-list devices: position 1 is 1, positions 2 to 4 are 0, position 5 is -1, and
     * position 6 onward is -2.
     */
    override fun getViewType(position: Int): Int {
        MethodTrace.enter(55658)
        val listSize = adapterCallback.getDeviceList().size
        val offset = if (hasExtraItems) 1 else 0
        var viewType = -2
        // With no header and an empty first list every row stays -2, which matches getCount
        // counting only the second list in that case.
        if (showHeader || listSize > 0) {
            if (offset == 1 && position == 1) {
                viewType = 1
            } else {
                // Subtracts one slot before the first device, plus the filter row when it exists,
                // to get the index into the first list.
                val firstItemIndex = position - 1 - offset
                if (firstItemIndex < listSize) {
                    viewType = 0
                } else if (firstItemIndex == listSize) {
                    viewType = -1
                }
            }
        }
        MethodTrace.exit(55658)
        return viewType
    }

    /**
     * Delegates to createDeviceViewHolder, which subclasses may override.
     */
    override fun onCreateCustomizeViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        MethodTrace.enter(57909)
        val customizeViewHolder = createDeviceViewHolder(parent, viewType)
        MethodTrace.exit(57909)
        return customizeViewHolder
    }

    /**
     * Every holder comes from createDeviceViewHolder and is a BaseViewHolder, so the cast holds
     * for rows this adapter created.
     */
    override fun onBindCustomizeViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        MethodTrace.enter(57910)
        bindItemViewHolder(holder as BaseViewHolder, position)
        MethodTrace.exit(57910)
    }

    /**
     * Payload binds go to bindPayloadViewHolder, which hands empty payload lists back to the base
     * class.
     */
    override fun onBindCustomizeViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any>?,
    ) {
        MethodTrace.enter(57912)
        bindPayloadViewHolder(holder as BaseViewHolder, position, payloads)
        MethodTrace.exit(57912)
    }

    /**
     * Full bind for one row. For a device row it looks up the device, refreshes its
     * low-power-sleep flag and draws the header and common state. It then chooses one body:
     * smart-hardware panel, waiting state, channel grid, doorbell state, contact content or a
     * plain cover. After that, cloud storage, the cover aspect ratio, the offline hint and the
     * click listeners are applied for the mode shown. Filter rows get the scene type list and
     * typeListener.
     */
    open fun bindItemViewHolder(
        holder: BaseViewHolder,
        position: Int,
    ) {
        MethodTrace.enter(55844)
        if (holder is DeviceListItemViewHolder) {
            // getDeviceByPosition receives both lists plus the header and filter-row flags to
            // resolve the position. A null result is treated as a logic error: the trace is closed
            // and an IllegalStateException is thrown.
            val device =
                getDeviceByPosition(
                    position,
                    adapterCallback.getDeviceList(),
                    adapterCallback.getSecondDeviceList(),
                    showHeader,
                    hasExtraItems,
                ) ?: run {
                    val ise = IllegalStateException("check the code logic for two DeviceList")
                    MethodTrace.exit(55844)
                    throw ise
                }
            // The flag is refreshed from the manager on every bind, before any view reads the
            // device.
            device.setLowPowerSleep(
                DeviceListManagerProvider.getDeviceListManager()
                    .isLowPowerSleep(device.devID),
            )
            // Thumb or detailed mode is decided once here and passed to the holder getters that
            // have a variant for each mode.
            val isThumb = isThumbMode(device)
            // The cover is told the current group ID on every bind, since the same holder can show
            // devices from different groups over time.
            holder.getItemCoverView(isThumb).setGroupID(adapterCallback.getGroupId())
            bindDeviceHeader(holder, device)
            bindCommonState(holder, device)
            // Only NVRs and multi-sensor devices can get a channel grid.
            val hasChannels =
                device.isNVR || device.isSupportMultiSensor
            // Device types outside this list get a video-style body. The listed smart-hardware and
            // sensor types go to bindSmartDevice instead.
            if (!device.isSmartHardware && !device.isSmartCenterControl && !device.isSmartLight &&
                !device.isSmartLightGroup && !device.isSmartRelay && !device.isPanelSwitch &&
                !device.isDoorSensor && !device.isSmokeSensor && !device.isGasSensor && !device.isChargingStation
            ) {
                // An online doorbell mate with no active channel shows the waiting state instead
                // of any cover.
                if (isDoorbellMateWaiting(device)) {
                    bindWaitingState(holder, device)
                } else if (hasChannels && device.childCount != 0 && !isThumb) {
                    // The channel grid needs children and detailed mode. In thumb mode a
                    // multi-channel device falls through to a single cover.
                    bindChildList(holder, device)
                } else {
                    // The grid is hidden explicitly because the holder may have shown a channel
                    // device before.
                    holder.getNvrCoverList().visibility = View.GONE
                    val coverView = holder.getItemCoverView(isThumb)
                    // A mesh-discovered IPC shows the doorbell setup state instead of a cover.
                    if (device.isMeshDiscover && device.isIPC) {
                        bindDoorbellState(holder, device)
                    } else if (device.isOnlyContactDevice) {
                        // Contact-only devices show contact content rather than a video cover.
                        bindOfflineContent(holder, device)
                    } else {
                        // Plain cover path: the cover is made visible again, since an earlier bind
                        // of this holder may have hidden it.
                        coverView.visibility = View.VISIBLE
                        coverView.showDeviceCover(device, isThumb)
                        coverView.refreshWifiState(device, isThumb)
                        // Battery, LTE and speaker state are refreshed only when the adapter was
                        // given a coroutine scope; without one, the cover keeps what it already
                        // shows.
                        coroutineScope?.let { scope ->
                            coverView.refreshBatteryState(device, isThumb, scope)
                            coverView.refreshLteState(device, isThumb, scope)
                            coverView.refreshSpeakerState(scope, device, isThumb)
                        }
                    }
                }
            } else {
                bindSmartDevice(holder, device)
            }
            // Runs for every device type, smart hardware included. bindCloudStorage returns early
            // only for contact-only devices.
            bindCloudStorage(holder, device)
            // A dual-stitch IPC in detailed mode uses a width-to-height ratio of 0.28 and the
            // dual-stitch cover. Every other case uses 0.56.
            if (!isThumb && device.isSupportDualStitch && device.isIPC) {
                val dualStitchCover =
                    holder.getItemCoverView(false)
                dualStitchCover.setWidthHeightRatio(0.28f)
                dualStitchCover.showDualStitchCover()
            } else {
                holder.getItemCoverView(isThumb).setWidthHeightRatio(0.56f)
            }
            // Offline devices outside the default list type get a hint text on the cover, unless
            // they are mesh-discovered: N1 in thumb mode, U0 in detailed mode.
            if (!device.isOnline && !device.isDefaultListType() &&
                !device.isMeshDiscover
            ) {
                val offlineCover =
                    holder.getItemCoverView(isThumb)
                offlineCover.setHintText(
                    offlineCover.context.getString(if (isThumb) StringRes.N1 else StringRes.U0),
                )
            }
            // Listeners are set last and on every bind, so they capture the device bound now
            // rather than one left over from a recycled row.
            bindClickListeners(holder, device)
        } else if (holder is FilterListViewHolder) {
            // The filter row is rebuilt from the current scene type list on each full bind.
            val newItems = adapterCallback.getSceneTypeList().map { SceneItem(it) }
            holder.setItems(newItems)
            holder.setItemListener(typeListener)
        }
        MethodTrace.exit(55844)
    }

    /**
     * Partial bind in which each payload updates only the views it names. Payloads that match no
     * branch do nothing, and a null or empty payload list falls back to the base class. The device
     * is looked up again for each payload, and a failed lookup throws just as in
     * bindItemViewHolder.
     */
    open fun bindPayloadViewHolder(
        holder: BaseViewHolder,
        position: Int,
        payloads: List<Any>?,
    ) {
        MethodTrace.enter(55935)
        if (holder is DeviceListItemViewHolder) {
            // Payloads are handled one after another in list order. Each branch ends with
            // continue, so at most one branch runs per payload.
            if (payloads != null && payloads.size != 0) {
                for (payload in payloads) {
                    val device =
                        getDeviceByPosition(
                            position,
                            adapterCallback.getDeviceList(),
                            adapterCallback.getSecondDeviceList(),
                            showHeader,
                            hasExtraItems,
                        ) ?: run {
                            val ise = IllegalStateException("check the code logic for two DeviceList")
                            MethodTrace.exit(55935)
                            throw ise
                        }
                    // Message-push refresh. Single-cover devices update the cover's push status
                    // and Wi-Fi state. Channel devices either show the waiting state or forward
                    // the payload to their channel adapter.
                    if (payload == IPCAppBaseConstants.PAYLOAD_REFRESH_MESSAGE_PUSH) {
                        if (!device.isNVR && !device.isSupportMultiSensor) {
                            val cover: BaseDeviceCover = holder.getItemCoverView(isThumbMode(device))
                            cover.updateMessagePushStatus(device.messagePushStatus, device.isOthers)
                            cover.refreshWifiState(device, isThumbMode(device))
                            continue
                        }
                        // A waiting doorbell mate has no grid to notify, so the waiting layout is
                        // redrawn instead.
                        if (isDoorbellMateWaiting(device)) {
                            bindWaitingState(holder, device)
                            continue
                        }
                        // RecyclerView throws if it is notified while computing a layout, so in
                        // that case the forward is posted to run after the current pass.
                        if (holder.getNvrCoverList().isComputingLayout) {
                            holder.getNvrCoverList().post {
                                MethodTrace.enter(57776)
                                notifyChannelCovers(holder, payload)
                                MethodTrace.exit(57776)
                            }
                            continue
                        }
                        notifyChannelCovers(holder, payload)
                        continue
                    }
                    // Setting icon: F0 when the device is not someone else's and has a pending
                    // upgrade, otherwise f1. This is the same rule as in bindDeviceHeader, except
                    // that the header also checks the cloud-router list type.
                    if (payload == IPCAppBaseConstants.PAYLOAD_REFRESH_SETTING_ICON) {
                        val settingIv = holder.getSettingIv(isThumbMode(device))
                        if (!device.isOthers && needFirmwareUpgrade(device)) {
                            settingIv.setImageResource(DrawableRes.F0)
                            continue
                        }
                        settingIv.setImageResource(DrawableRes.f1)
                        continue
                    }
                    // A full rebind is done only for rows whose view type is -2. Before the type
                    // is looked up, the position is shifted by one when a header view exists.
                    if (payload == IPCAppBaseConstants.PAYLOAD_REFRESH_ITEM) {
                        if (getItemViewType(if (hasHeaderView()) position + 1 else position) == -2) {
                            bindItemViewHolder(holder, position)
                        }
                        continue
                    }
                    // Cloud-storage refresh. Multi-sensor IPCs forward the payload to their
                    // channel adapter; other devices redraw the storage state on their cover.
                    if (payload == IPCAppBaseConstants.PAYLOAD_REFRESH_CLOUD_STORAGE) {
                        if (device.isIPC && device.isSupportMultiSensor) {
                            val adapter = holder.getNvrCoverList().adapter
                            if (adapter != null) {
                                adapter.notifyItemRangeChanged(0, adapter.itemCount, payload)
                            }
                            continue
                        }
                        bindCloudStorage(holder, device)
                        continue
                    }
                    // Status refresh. Non-NVR devices redraw their common state, the panel for the
                    // listed types and, if flagged, the cover. NVRs show the waiting state or
                    // forward the payload to their channel adapter.
                    if (payload == IPCAppBaseConstants.PAYLOAD_REFRESH_STATUS) {
                        if (!device.isNVR) {
                            bindCommonState(holder, device)
                            // Only the six types tested here redraw their panel. Door, smoke and
                            // gas sensors and charging stations keep theirs until a full bind.
                            if (device.isSmartHardware || device.isSmartCenterControl || device.isSmartLight ||
                                device.isSmartLightGroup || device.isSmartRelay || device.isPanelSwitch
                            ) {
                                bindSmartDevice(holder, device)
                            }
                            // needRefreshCover is a one-shot flag: the cover is reloaded once and
                            // the flag is then cleared.
                            if (device.needRefreshCover) {
                                // A dual doorbell gets PAYLOAD_REFRESH_COVER sent to its channel
                                // adapter. Other devices load the raw cover from the player
                                // manager by device ID and channel ID.
                                if (device.isDoorbellDualDevice) {
                                    val adapter = holder.getNvrCoverList().adapter
                                    if (adapter != null) {
                                        adapter.notifyItemRangeChanged(
                                            0,
                                            adapter.itemCount,
                                            IPCAppBaseConstants.PAYLOAD_REFRESH_COVER,
                                        )
                                    }
                                } else {
                                    val rawDeviceCover =
                                        IPCPlayerManager.getRawDeviceCover(device.devID, device.channelID)
                                    holder.getItemCoverView(isThumbMode(device)).loadCover(rawDeviceCover)
                                }
                                device.needRefreshCover = false
                            }
                            continue
                        }
                        if (isDoorbellMateWaiting(device)) {
                            bindWaitingState(holder, device)
                            continue
                        }
                        // NVRs that are not waiting pass the status payload on to every channel in
                        // their grid.
                        val adapter = holder.getNvrCoverList().adapter
                        if (adapter != null) {
                            adapter.notifyItemRangeChanged(0, adapter.itemCount, payload)
                        }
                    }
                }
            } else {
                // With no payloads the bind is handed to the base class.
                super.onBindCustomizeViewHolder(holder, position, payloads)
            }
        } else if (holder is FilterListViewHolder) {
            super.onBindCustomizeViewHolder(holder, position, payloads)
        }
        MethodTrace.exit(55935)
    }

    /**
     * Forwards a payload to the row's channel adapter as a change over all its items. An
     * IllegalStateException, such as the one RecyclerView raises during layout, is logged under
     * TAG instead of being thrown.
     */
    private fun notifyChannelCovers(
        holder: BaseViewHolder,
        payload: Any,
    ) {
        MethodTrace.enter(57770)
        try {
            val adapter = (holder as DeviceListItemViewHolder).getNvrCoverList().adapter
            if (adapter != null) {
                adapter.notifyItemRangeChanged(0, adapter.itemCount, payload)
            }
        } catch (e: IllegalStateException) {
            TPLog.e(TAG, e.toString())
        }
        MethodTrace.exit(57770)
    }

    /**
     * Resets the views that different device kinds share before a row is drawn, because holders
     * are reused across types. Router, extender, offline-time and share views are hidden, and the
     * two setup texts get their default strings.
     */
    fun bindCommonState(
        holder: DeviceListItemViewHolder,
        device: DeviceForList,
    ) {
        MethodTrace.enter(57150)
        val isSub = isThumbMode(device)
        holder.getCloudRouterDetail().visibility = View.GONE
        holder.getThumbToSetLayout().visibility = View.GONE
        holder.getHyfiExtTv(isSub).visibility = View.GONE
        holder.getOfflineTimeTv().visibility = View.GONE
        // Texts left behind by the waiting or doorbell states are overwritten here, so they do not
        // carry over to another device.
        holder.getThumbToSetTv().text = holder.itemView.context.getString(StringRes.i6)
        holder.getAddDeviceTv().text = holder.itemView.context.getString(StringRes.C1)
        holder.getShareTextView(isSub).visibility = View.GONE
        // These types use the smart-hardware panel instead of a cover or a channel grid. Their
        // online status row is shown unless the device is still being discovered.
        if (device.isOblaVik || device.isCloudRouter || device.isSmbRouter || device.isSmartLock ||
            device.isSmartLight || device.isRobot || device.isSmartCenterControl ||
            device.isSmartLightGroup || device.isSmartRelay ||
            device.isPanelSwitch || device.isDoorSensor ||
            device.isSmokeSensor || device.isGasSensor || device.isChargingStation
        ) {
            holder.getSmartHardwareLayoutByMode(isSub).visibility = View.VISIBLE
            holder
                .getItemCoverView(isSub)
                .visibility = View.GONE
            holder.getNvrCoverList().visibility = View.GONE
            holder.getOnlineStatusLayout().visibility =
                if (device.isDiscover) View.GONE else View.VISIBLE
            holder.getOnlineTv(false).visibility =
                if (device.isDiscover) View.GONE else View.VISIBLE
        } else {
            // Every other type hides the panel and the online status row; the caller chooses its
            // cover or grid later.
            holder.getSmartHardwareLayoutByMode(isSub).visibility = View.GONE
            holder.getOnlineStatusLayout().visibility = View.GONE
            holder.getOnlineTv(false).visibility = View.GONE
        }
        // Mesh-discovered devices hide their online status whatever their type, and an IPC among
        // them also switches to the doorbell setup state.
        if (device.isMeshDiscover) {
            holder.getOnlineStatusLayout().visibility = View.GONE
            holder.getOnlineTv(isSub).visibility = View.GONE
            if (device.isIPC) {
                bindDoorbellState(holder, device)
            }
        }
        MethodTrace.exit(57150)
    }

    /**
     * Waiting layout for an online doorbell mate with no active channel. The grid, cover, cover
     * layout and status are hidden, and the setup, panel and unbind layouts are shown.
     */
    fun bindWaitingState(
        holder: DeviceListItemViewHolder,
        device: DeviceForList,
    ) {
        MethodTrace.enter(57228)
        holder.getNvrCoverList().visibility = View.GONE
        val isSmallThumb = isThumbMode(device)
        TPViewUtils.setVisibility(
            View.GONE,
            holder.getItemCoverView(isSmallThumb),
            holder.getCoverLayout(),
            holder.getOnlineStatusLayout(),
        )
        TPViewUtils.setVisibility(
            View.VISIBLE,
            holder.getThumbToSetLayout(),
            holder.getSmartHardwareLayoutByMode(isSmallThumb),
            holder.getUnbindLayout(),
        )
        // Help text and the normal hardware layout are hidden, so only the setup prompt remains.
        TPViewUtils.setVisibility(
            View.GONE,
            holder.getOnlineTv(isSmallThumb),
            holder.getOfflineHelpTv(),
            holder.getNormalHardwareLayout(),
        )
        // Both setup texts get z1, so thumb and detailed rows read the same.
        holder.getThumbToSetTv().text = holder.itemView.context.getString(StringRes.z1)
        holder.getAddDeviceTv().text = holder.itemView.context.getString(StringRes.z1)
        MethodTrace.exit(57228)
    }

    /**
     * Setup state for a mesh-discovered IPC. The cover and status are hidden, the unbind layout is
     * shown, and one prompt string goes into both the thumb text and the detailed text.
     */
    fun bindDoorbellState(
        holder: DeviceListItemViewHolder,
        device: DeviceForList,
    ) {
        MethodTrace.enter(57179)
        val isSubThumb = isThumbMode(device)
        holder.getItemCoverView(isSubThumb).visibility = View.GONE
        holder.getThumbToSetLayout().visibility = View.VISIBLE
        holder.getOnlineStatusLayout().visibility = View.GONE
        holder.getOnlineTv(isSubThumb).visibility = View.GONE
        holder.getSmartHardwareLayoutByMode(isSubThumb).visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the space of these views in the layout.
        holder
            .getOfflineHelpTv()
            .visibility = View.INVISIBLE
        holder.getNormalHardwareLayout().visibility = View.INVISIBLE
        holder.getUnbindLayout().visibility = View.VISIBLE
        // Battery doorbells take A1; otherwise subType 3 takes J1 and everything else takes D1.
        // The battery check wins when both apply.
        val resId =
            when {
                device.isBatteryDoorbell -> StringRes.A1
                device.subType == 3 -> StringRes.J1
                else -> StringRes.D1
            }
        holder.getThumbToSetTv().text = holder.itemView.context.getString(resId)
        holder.getAddDeviceTv().text = holder.itemView.context.getString(resId)
        MethodTrace.exit(57179)
    }

    /**
     * Body for contact-only devices. Online: the cover is hidden and a call control is shown,
     * either the thumb call button or the detailed contact layout. Offline: the cover is shown
     * with the contact cover for the current mode.
     */
    fun bindOfflineContent(
        holder: DeviceListItemViewHolder,
        device: DeviceForList,
    ) {
        MethodTrace.enter(57202)
        val isSub = isThumbMode(device)
        if (device.isOnline) {
            TPViewUtils.setVisibility(View.GONE, holder.getItemCoverView(isSub))
            if (isThumbMode(device)) {
                TPViewUtils.setVisibility(View.VISIBLE, holder.getThumbContactCallBtn())
            } else {
                TPViewUtils.setVisibility(View.VISIBLE, holder.getContactLayout())
            }
        } else {
            val coverView: DeviceGridCover = holder.getItemCoverView(isSub)
            coverView.visibility = View.VISIBLE
            coverView.showContactDeviceCover(device, isSub)
        }
        MethodTrace.exit(57202)
    }

    /**
     * Draws cloud-storage state on the row's cover. Devices that pass shouldShowCloudStorage query
     * it with a callback that tells cloudStorageListener once refreshed. Other non-NVR devices get
     * only their own icon flag, with the two remaining flags false. NVRs are left untouched.
     */
    fun bindCloudStorage(holder: DeviceListItemViewHolder, device: DeviceForList) {
        MethodTrace.enter(56056)
        // Contact-only devices have no cloud-storage display at all.
        if (device.isOnlyContactDevice) {
            MethodTrace.exit(56056)
            return
        }
        val coverView: BaseDeviceCover = holder.getItemCoverView(isThumbMode(device))
        if (shouldShowCloudStorage(device)) {
            coverView.updateCloudStorageState(device.cloudDeviceID, device.channelID, device.listType) {
                MethodTrace.enter(55443)
                cloudStorageListener?.onCloudStorageInfoRefresh()
                MethodTrace.exit(55443)
            }
        } else if (!device.isNVR) {
            coverView.updateCloudStorage(device.needShowCloudStorageIcon(), false, false)
        }
        MethodTrace.exit(56056)
    }

    /**
     * Draws the parts every device row shares: item width, which mode layout is visible, device
     * image, name, setting icon, cover icons and storage warning. In detailed mode only, it also
     * draws the sync preview and the share line.
     */
    fun bindDeviceHeader(
        holder: DeviceListItemViewHolder,
        device: DeviceForList,
    ) {
        MethodTrace.enter(55996)
        // The layout params are edited in place, and the width is set again on every bind because
        // a recycled holder may come from the other mode. Example: a 1080 px screen and a 48 px
        // DimenRes.f give (1080 - 48) / 2 = 516 px.
        holder.itemView.layoutParams.apply {
            val isThumb = isThumbMode(device)
            // Thumb mode lays the items out two per row
            width =
                if (isThumb) {
                    (
                        TPScreenUtils.getScreenSize(
                            holder.itemView.context,
                        )[0] - holder.itemView.context.resources.getDimensionPixelOffset(
                            DimenRes.f,
                        )
                    ) / 2
                } else {
                    ViewGroup.LayoutParams.MATCH_PARENT
                }
        }
        holder.getDetailedLayout().visibility = if (isThumbMode(device)) View.GONE else View.VISIBLE
        holder.getThumbLayout().visibility =
            if (isThumbMode(device)) View.VISIBLE else View.GONE
        // Contact controls start hidden here; bindOfflineContent shows them again for online
        // contact-only devices.
        TPViewUtils.setVisibility(View.GONE, holder.getContactLayout(), holder.getThumbContactCallBtn())
        val model = device.factoryDeviceModel
        // The factory model is used when it is non-empty; otherwise the device model names the
        // image to load.
        val url = if (model.isEmpty()) device.deviceModel else model
        // The last argument is the fallback icon. Panel switches use getPanelSwitchIcon, which
        // depends on their switch count; all other devices use UiHelper.getDeviceIcon.
        ServiceLocator.getDeviceAddService()
            .loadDeviceImage(
                adapterCallback.getHost(),
                url,
                holder.getRealIv(isThumbMode(device)),
                if (!device.isPanelSwitch) UiHelper.getDeviceIcon(device) else getPanelSwitchIcon(device),
            )
        holder.getNameTv(isThumbMode(device)).text = device.alias
        // Hidden only for devices shared from others that are NVRs, or multi-sensor devices that
        // are not dual doorbells. Every other row shows the setting icon.
        holder.getSettingIv(
            isThumbMode(device),
        ).visibility =
            if ((device.isSupportMultiSensor && !device.isDoorbellDualDevice || device.isNVR) && device.isShareFromOthers) {
                View.GONE
            } else {
                View.VISIBLE
            }
        holder.getSettingIv(isThumbMode(device)).apply {
            // F0 needs all three: the device is not someone else's, an upgrade is pending, and it
            // is either not a cloud router or in the default list type.
            if (!device.isOthers &&
                needFirmwareUpgrade(
                    device,
                ) &&
                (!device.isCloudRouter || device.isDefaultListType())
            ) {
                setImageResource(DrawableRes.F0)
            } else {
                setImageResource(
                    DrawableRes.f1,
                )
            }
        }
        holder.getItemCoverView(isThumbMode(device)).apply {
            val cloudDevice = device.isDefaultListType()
            val thumb = isThumbMode(device)
            // Status icons appear only in detailed mode for default-list devices. The cloud icon
            // also appears in thumb mode when shouldShowCloudStorage holds.
            setStatusIconEnabled(cloudDevice && !thumb)
            setCloudEnabled(cloudDevice && (!thumb || shouldShowCloudStorage(device)))
        }
        val showWarning = device.isShowSDCardWarning || device.isShowHardDiskWarning
        holder.getSdcardIv(isThumbMode(device)).visibility = if (showWarning) View.VISIBLE else View.GONE
        // The icon depends only on whether the device is a strict NVR; visibility depends on
        // either warning flag.
        holder.getSdcardIv(isThumbMode(device))
            .setImageResource(if (device.isStrictNVRDevice) DrawableRes.z else DrawableRes.G)
        if (!isThumbMode(device)) {
            // Sync preview needs a strict multi-sensor IPC that is online and not deposited from
            // others. It must be either not shared or shared with sync-preview support, and have
            // at least two channels.
            holder.getSyncPreviewIv().visibility =
                if (device.isMultiSensorStrictIPC && device.isOnline && !device.isDepositFromOthers &&
                    (!device.isShareFromOthers || device.isShareDeviceSupportSyncPreview) && device.channelList.size >= 2
                ) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            holder.getShareTv().apply {
                // getStatusHint also sets textColor, which setTextColor below reads.
                val statusHint = getStatusHint(holder, device)
                var shareVisibility = View.VISIBLE
                // Shown when the user is logged in and the hint is non-empty, or whenever the
                // device needs configuration. In the second case the text is set even when logged
                // out.
                if (ServiceLocator.getAccountService().isLoggedIn() && !TextUtils.isEmpty(statusHint.second) ||
                    needGotoConfig(device)
                ) {
                    text = statusHint.second
                    setCompoundDrawablesWithIntrinsicBounds(statusHint.first, 0, 0, 0)
                } else {
                    shareVisibility = View.GONE
                }
                visibility = shareVisibility
                setTextColor(ContextCompat.getColor(context, textColor))
                setOnClickListener { onBindActionClick(device) }
                // A device that needs configuration keeps its hint text but cannot be tapped. For
                // other devices, taps go through handleBindClick, which acts only on unbound
                // online devices.
                isClickable = !needGotoConfig(device)
            }
        }
        MethodTrace.exit(55996)
    }

    /**
     * Returns the icon and the text for the share or status line, and sets textColor. An
     * NVRFactory device gets Y and M1. An unbound online device that is neither mesh-discovered
     * nor a factory-state cloud router gets v0 and G0 in color D. Everything else takes the hint
     * from its share status, with an icon per status and 0 meaning no icon.
     */
    fun getStatusHint(
        holder: DeviceListItemViewHolder,
        device: DeviceForList,
    ): Pair<Int, String> {
        MethodTrace.enter(57317)
        // A cloud router in its factory state is kept out of the unbound branch below.
        val resetFactoryDevice =
            device.isCloudRouter &&
                device.isFactory
        val shareResource =
            if (device.isNVRFactory) {
                val hint = holder.itemView.context.getString(StringRes.M1)
                textColor = ColorRes.f
                DrawableRes.Y to hint
            } else if (!device.isBind && device.isOnline &&
                !device.isMeshDiscover && !resetFactoryDevice
            ) {
                val hint = holder.itemView.context.getString(StringRes.G0)
                textColor = ColorRes.D
                DrawableRes.v0 to hint
            } else {
                // Share status is computed with the row's context so its hint string is already
                // localized.
                val shareStatus = device.getShareStatus(holder.itemView.context)
                val hint = shareStatus.hintString
                val icon =
                    when (shareStatus.shareStatus) {
                        DeviceShareStatus.ShareStatus.SHARING -> DrawableRes.E1
                        DeviceShareStatus.ShareStatus.SHARE_FROM -> DrawableRes.D1
                        DeviceShareStatus.ShareStatus.DEPOSIT_FROM, DeviceShareStatus.ShareStatus.DEPOSITING -> DrawableRes.Q1
                        else -> 0
                    }
                textColor = ColorRes.f
                icon to hint
            }
        MethodTrace.exit(57317)
        return shareResource
    }

    /**
     * Shows a channel grid for a device with channels. It needs at least one channel and either an
     * online device or a strict multi-sensor IPC in the default list; otherwise the single cover
     * is shown. A new layout manager, channel adapter and decoration are installed on every bind.
     */
    fun bindChildList(
        holder: DeviceListItemViewHolder,
        device: DeviceForList,
    ) {
        MethodTrace.enter(56031)
        val holderCover = holder.getItemCoverView(false)
        holder.getNvrCoverList().visibility = View.GONE
        holderCover.visibility = View.GONE
        val channelCount = getChannelCount(device)

        // Lets a strict multi-sensor IPC in the default list keep its grid while offline.
        val isStrictIPCDoorbellDualDevice = device.isMultiSensorStrictIPC && device.isDefaultListType()
        if (channelCount > 0 && (device.isOnline || isStrictIPCDoorbellDualDevice)) {
            // Checked again here because this public method can be reached without the caller's
            // waiting check.
            if (isDoorbellMateWaiting(device)) {
                bindWaitingState(holder, device)
            } else {
                holder.getNvrCoverList().visibility = View.VISIBLE
                // Horizontal grid with two rows when there are more than two channels, otherwise
                // one row. Example: an NVR with 4 channels in the group gets 2 rows; with 2
                // channels it gets 1.
                holder.getNvrCoverList().layoutManager =
                    GridLayoutManager(
                        holder.getNvrCoverList().context,
                        if (channelCount > 2 && (device.isNVR || device.isSupportMultiSensor)) 2 else 1,
                        RecyclerView.HORIZONTAL,
                        false,
                    )
                // The adapter receives the device, deviceListener, coverCallback for channel
                // popups and the coroutine scope. Cloud-storage and upgrade taps from channels are
                // routed back through this adapter's handlers.
                val channelAdapter =
                    DeviceChannelAdapter.ChannelAdapter(
                        device,
                        deviceListener,
                        coverCallback,
                        { channelDevice, channelId -> onCloudStorageStatusClick(channelDevice, channelId) },
                        { channelDevice -> onFirmwareUpgradeRequested(channelDevice) },
                        coroutineScope,
                    )
                // The group ID is passed to the channel adapter through setKeyword.
                channelAdapter.setKeyword(adapterCallback.getGroupId())
                holder.getNvrCoverList().adapter = channelAdapter
                // postItemDecoration defers the swap when the grid is in a layout pass.
                postItemDecoration(holder.getNvrCoverList(), pickItemDecoration(device))
            }
        } else {
            // With no channels, or an offline device that is not the strict IPC case, the detailed
            // cover is shown instead.
            holderCover.visibility = View.VISIBLE
            holderCover.showDeviceCover(device, false)
        }
        MethodTrace.exit(56031)
    }

    /**
     * NVRs count only the channels in the current group, so an NVR with 8 channels and 3 of them
     * in the group counts 3. Other devices count every channel.
     */
    fun getChannelCount(device: DeviceForList): Int {
        MethodTrace.enter(57238)
        val count =
            if (device.isNVR) {
                device.getChannelListInGroup(adapterCallback.getGroupId()).size
            } else {
                device.channelList.size
            }
        MethodTrace.exit(57238)
        return count
    }

    /**
     * True for an online doorbell mate with zero active channels. Full and partial binds both use
     * it to choose the waiting state.
     */
    fun isDoorbellMateWaiting(device: DeviceForList): Boolean {
        MethodTrace.enter(57233)
        val waiting = device.isOnline && device.isDoorbellMate && device.activeChannelNum == 0
        MethodTrace.exit(57233)
        return waiting
    }

    /**
     * Cloud storage is shown only for IPCs in list type 0 that support it and are not shared from
     * others. They must also be single-sensor devices or dual doorbells.
     */
    fun shouldShowCloudStorage(device: DeviceForList): Boolean {
        MethodTrace.enter(56045)
        val result =
            device.listType == 0 && device.isSupportCloudStorage && device.isIPC &&
                (!device.isSupportMultiSensor || device.isDoorbellDualDevice) &&
                !device.isShareFromOthers
        MethodTrace.exit(56045)
        return result
    }

    /**
     * Two-column spacing is used only for NVRs with more than two channels in the group.
     * Multi-sensor devices always get single-column spacing, even when they are drawn with two
     * rows.
     */
    fun pickItemDecoration(device: DeviceForList): RecyclerView.ItemDecoration {
        MethodTrace.enter(57330)
        val decoration =
            if (device.isNVR && getChannelCount(device) > 2) nvrItemDecoration else defaultItemDecoration
        MethodTrace.exit(57330)
        return decoration
    }

    /**
     * Swaps the decoration at once, or posts the swap when the recycler is in a layout pass,
     * because RecyclerView rejects decoration changes during layout.
     */
    fun postItemDecoration(
        recyclerView: RecyclerView,
        decoration: RecyclerView.ItemDecoration,
    ) {
        MethodTrace.enter(57326)
        if (recyclerView.isComputingLayout) {
            recyclerView.post { recyclerView.postReplaceItemDecoration(decoration) }
        } else {
            recyclerView.replaceItemDecoration(decoration)
        }
        MethodTrace.exit(57326)
    }

    /**
     * Picks where per-device display settings live: the group-specific cloud info when a group ID
     * is set and the device is in list type 0, otherwise the device's local info.
     * toggleDisplayType writes to the object this returns.
     */
    fun getDeviceOfCloud(device: DeviceForList): DeviceOfCloud {
        MethodTrace.enter(57298)
        val cloud =
            if (adapterCallback.getGroupId().isNotEmpty() && device.listType == 0) {
                device.getOrCreateCloudInfo(adapterCallback.getGroupId())
            } else {
                device.getLocalInfo()
            }
        MethodTrace.exit(57298)
        return cloud
    }

    fun getDisplayType(device: DeviceForList): Int {
        MethodTrace.enter(57286)
        val displayType = getDeviceOfCloud(device).displayType
        MethodTrace.exit(57286)
        return displayType
    }

    /**
     * displayType 1 means thumb mode; any other value, 0 included, means detailed mode.
     */
    fun isThumbMode(device: DeviceForList): Boolean {
        MethodTrace.enter(57283)
        val thumb = getDisplayType(device) == 1
        MethodTrace.exit(57283)
        return thumb
    }

    /**
     * Flips one device between thumb and detailed mode and rebinds its row. It does nothing in
     * edit mode.
     */
    fun toggleDisplayType(
        holder: DeviceListItemViewHolder,
        device: DeviceForList,
    ) {
        MethodTrace.enter(57281)
        if (adapterCallback.isEditMode()) {
            MethodTrace.exit(57281)
            return
        }
        // The position is read first; notifyItemChanged then rebinds the row, so every view
        // switches mode together.
        val adapterPosition = holder.adapterPosition
        // 1 becomes 0, and any other value becomes 1.
        getDeviceOfCloud(device).displayType = if (!isThumbMode(device)) 1 else 0
        notifyItemChanged(adapterPosition)
        MethodTrace.exit(57281)
    }

    /**
     * True for NVRFactory devices, or when the manager reports that the battery doorbell still
     * needs configuring. Rows in this state keep their hint but make it non-clickable.
     */
    fun needGotoConfig(device: DeviceForList): Boolean {
        MethodTrace.enter(57334)
        val result =
            device.isNVRFactory || DeviceListManagerProvider.getDeviceListManager().needBatteryDoorbellConfig(device)
        MethodTrace.exit(57334)
        return result
    }

    /**
     * O1 for a panel with more than one switch; P1 for one switch, no switches or an unknown
     * switch list.
     */
    fun getPanelSwitchIcon(device: DeviceForList): Int {
        MethodTrace.enter(57671)
        val switchList = DeviceListManagerProvider.getDeviceListManager().getSwitchList(device.deviceUuid)
        val icon =
            if (switchList != null) {
                if (switchList.size > 1) DrawableRes.O1 else DrawableRes.P1
            } else {
                DrawableRes.P1
            }
        MethodTrace.exit(57671)
        return icon
    }

    /**
     * Maps a lock's two battery readings to a level. powerSource 0 reads only powerLevel, with
     * thresholds 1 and 20. powerSource 1 reads only powerLevelLi, with thresholds 1 and 6. Any
     * other source combines both, and uses whichever reading is non-empty when the other is
     * missing.
     */
    fun getPowerLevelEnum(device: DeviceForList): PowerLevel {
        MethodTrace.enter(57701)
        val percent = device.smartLockInfo.powerLevel
        val percentDuo = device.smartLockInfo.powerLevelLi
        val powerLevel =
            when (device.powerSource) {
                0 -> getPowerLevelFromString(percent)
                1 -> getLiPowerLevelFromString(percentDuo)
                else -> {
                    when {
                        // An empty Li reading defers to the primary rules, and an empty primary
                        // reading defers to the Li rules, so two empty readings give DEFAULT.
                        percentDuo.isNullOrEmpty() -> getPowerLevelFromString(percent)
                        percent.isNullOrEmpty() -> getLiPowerLevelFromString(percentDuo)
                        // Li at or below 1: NO_POWER when the primary reading is also at or below
                        // 1; any higher primary reading gives NO_POWER_LI.
                        percentDuo.toIntSafe() <= 1 -> {
                            if (percent.toIntSafe() <= 1) PowerLevel.NO_POWER else if (percent.toIntSafe() <= 20) PowerLevel.NO_POWER_LI else PowerLevel.NO_POWER_LI
                        }
                        // Li from 2 to 6: the primary reading chooses NO_POWER_DRY, LOW or LOW_LI.
                        // Example: Li 5 with primary 15 gives LOW; with primary 40 it gives
                        // LOW_LI.
                        percentDuo.toIntSafe() <= 6 -> {
                            when {
                                percent.toIntSafe() <= 1 -> PowerLevel.NO_POWER_DRY
                                percent.toIntSafe() <= 20 -> PowerLevel.LOW
                                else -> PowerLevel.LOW_LI
                            }
                        }
                        else -> {
                            // Li above 6: NO_POWER_DRY at primary 1 or below, LOW_DRY up to 20,
                            // NORMAL above that. Example: Li 80 with primary 10 gives LOW_DRY.
                            when {
                                percent.toIntSafe() <= 1 -> PowerLevel.NO_POWER_DRY
                                percent.toIntSafe() <= 20 -> PowerLevel.LOW_DRY
                                else -> PowerLevel.NORMAL
                            }
                        }
                    }
                }
            }
        MethodTrace.exit(57701)
        return powerLevel
    }

    /**
     * Primary battery bands: null or empty gives DEFAULT, 1 or below gives NO_POWER, 2 to 20 gives
     * LOW, and above 20 gives NORMAL. Example: "20" gives LOW and "21" gives NORMAL.
     */
    fun getPowerLevelFromString(powerLevel: String?): PowerLevel {
        MethodTrace.enter(57714)
        val result =
            when {
                powerLevel.isNullOrEmpty() -> PowerLevel.DEFAULT
                powerLevel.toIntSafe() <= 1 -> PowerLevel.NO_POWER
                powerLevel.toIntSafe() <= 20 -> PowerLevel.LOW
                else -> PowerLevel.NORMAL
            }
        MethodTrace.exit(57714)
        return result
    }

    /**
     * Same bands as getPowerLevelFromString, except the low band ends at 6: "6" gives LOW and "7"
     * gives NORMAL.
     */
    fun getLiPowerLevelFromString(powerLevel: String?): PowerLevel {
        MethodTrace.enter(57721)
        val result =
            when {
                powerLevel.isNullOrEmpty() -> PowerLevel.DEFAULT
                powerLevel.toIntSafe() <= 1 -> PowerLevel.NO_POWER
                powerLevel.toIntSafe() <= 6 -> PowerLevel.LOW
                else -> PowerLevel.NORMAL
            }
        MethodTrace.exit(57721)
        return result
    }

    /**
     * Turns the power level into display text, with isSubDevice choosing thumb or detailed
     * wording. Duo-battery locks show the same low text for the low and no-power levels.
     * Single-battery locks get a separate no-power text, i2 or k2.
     */
    fun getSmartLockText(
        device: DeviceForList,
        isSubDevice: Boolean,
    ): String {
        MethodTrace.enter(57740)
        // Strings come from the application context, so no view is needed.
        val context = BaseApplication.getInstance()
        val powerLevel = getPowerLevelEnum(device)
        val powerString =
            if (device.isDuoBattery) {
                when (powerLevel) {
                    PowerLevel.DEFAULT -> StringRes.g2
                    PowerLevel.LOW, PowerLevel.LOW_LI, PowerLevel.LOW_DRY ->
                        if (isSubDevice) StringRes.h2 else StringRes.j2
                    PowerLevel.NO_POWER, PowerLevel.NO_POWER_LI, PowerLevel.NO_POWER_DRY ->
                        if (isSubDevice) StringRes.h2 else StringRes.j2
                    PowerLevel.NORMAL -> StringRes.l2
                }
            } else {
                when (powerLevel) {
                    PowerLevel.DEFAULT -> StringRes.g2
                    PowerLevel.LOW, PowerLevel.LOW_LI, PowerLevel.LOW_DRY ->
                        if (isSubDevice) StringRes.h2 else StringRes.j2
                    PowerLevel.NO_POWER, PowerLevel.NO_POWER_LI, PowerLevel.NO_POWER_DRY ->
                        if (isSubDevice) StringRes.i2 else StringRes.k2
                    PowerLevel.NORMAL -> StringRes.l2
                }
            }
        val result = context.getString(powerString)
        MethodTrace.exit(57740)
        return result
    }

    /**
     * True for every LOW and NO_POWER variant; only DEFAULT and NORMAL are not warnings.
     */
    fun isPowerWarning(device: DeviceForList): Boolean {
        MethodTrace.enter(57746)
        val powerLevel = getPowerLevelEnum(device)
        val result = powerLevel == PowerLevel.LOW || powerLevel == PowerLevel.LOW_LI ||
            powerLevel == PowerLevel.LOW_DRY || powerLevel == PowerLevel.NO_POWER ||
            powerLevel == PowerLevel.NO_POWER_DRY || powerLevel == PowerLevel.NO_POWER_LI
        MethodTrace.exit(57746)
        return result
    }

    /**
     * True only for single-battery locks at a NO_POWER level; duo-battery locks always give false.
     * The lock branches use it to pick the battery text color.
     */
    fun isDuoBatteryLow(device: DeviceForList): Boolean {
        MethodTrace.enter(57758)
        var result = false
        if (!device.isDuoBattery) {
            val powerLevel = getPowerLevelEnum(device)
            result =
                powerLevel == PowerLevel.NO_POWER ||
                    powerLevel == PowerLevel.NO_POWER_DRY ||
                    powerLevel == PowerLevel.NO_POWER_LI
        }
        MethodTrace.exit(57758)
        return result
    }

    /**
     * Shows online or offline text with an icon, in the thumb status view or the detailed status
     * view. For panel switches it also replaces the device image with the one-switch or
     * multi-switch icon when the switch list is known.
     */
    fun bindPanelSwitchState(
        holder: DeviceListItemViewHolder,
        isSubDevice: Boolean,
        device: DeviceForList,
    ) {
        MethodTrace.enter(57428)
        if (isSubDevice) {
            holder.getThumbStatusTv().apply {
                visibility = View.VISIBLE
                text =
                    if (device.isOnline) {
                        holder.itemView.context.getString(StringRes.W0)
                    } else {
                        holder.itemView.context.getString(StringRes.V0)
                    }
                setTextColor(ContextCompat.getColor(holder.itemView.context, ColorRes.f))
                setCompoundDrawablesWithIntrinsicBounds(
                    if (device.isOnline) DrawableRes.V else DrawableRes.Z,
                    0,
                    0,
                    0,
                )
            }
        } else {
            // The detailed view shows the trailing V1 icon only while offline.
            holder.getSmartDeviceStatusTv().apply {
                visibility = View.VISIBLE
                text =
                    if (device.isOnline) {
                        holder.itemView.context.getString(StringRes.W0)
                    } else {
                        holder.itemView.context.getString(StringRes.V0)
                    }
                setCompoundDrawablesWithIntrinsicBounds(0, 0, if (device.isOnline) 0 else DrawableRes.V1, 0)
            }
        }
        if (device.isPanelSwitch) {
            val ids = DeviceListManagerProvider.getDeviceListManager().getSwitchList(device.deviceUuid)
            // A null switch list leaves the image set by bindDeviceHeader.
            if (ids != null) {
                holder.getRealIv(
                    isSubDevice,
                ).setImageResource(if (ids.size > 1) DrawableRes.O1 else DrawableRes.P1)
            }
        }
        MethodTrace.exit(57428)
    }

    /**
     * Sends door sensors to bindSensorContent and gas sensors to bindGasSensorContent; any other
     * type is left unchanged.
     */
    fun bindSensorState(
        holder: DeviceListItemViewHolder,
        isSubDevice: Boolean,
        device: DeviceForList,
    ) {
        MethodTrace.enter(57565)
        if (device.isDoorSensor) {
            bindSensorContent(holder, isSubDevice, device)
        } else if (device.isGasSensor) {
            bindGasSensorContent(holder, isSubDevice, device)
        }
        MethodTrace.exit(57565)
    }

    /**
     * Draws the panel for routers, locks, lights, switches, sensors, robots and charging stations.
     * It first sets the online text and icon, the router extender and terminal summaries and the
     * share line. It then branches on mode: thumb mode fills the compact status and battery texts
     * per type, and detailed mode fills the hardware layout, the light scenes or the router detail
     * view.
     */
    fun bindSmartDevice(
        holder: DeviceListItemViewHolder,
        device: DeviceForList,
    ) {
        MethodTrace.enter(57080)
        val isSub = isThumbMode(device)
        // Declared var so the branches below can replace statusString; isOnline and isRemoteOnline
        // keep the helper's values.
        var (isOnline, isRemoteOnline, statusString) =
            getDeviceStatusHint(
                holder.itemView.context,
                device,
            )
        // A device known only as remote-in-local that the manager does not report as unreachable.
        // Routers in this state keep their router icons instead of the plain offline text.
        val isOfflineDevice =
            device.isRemoteInLocal &&
                !DeviceListManagerProvider.getDeviceListManager().isDeviceUnreachable(device.devID)
        val showServerStatus = device.isRouter && isOfflineDevice
        // Online, or reachable through the local path; this gates the router extender and thumb
        // terminal summaries.
        val showStatusIcon = device.isOnline || isOfflineDevice
        // An offline remote-in-local router that the manager has discovered. It is treated like a
        // discovered device and shows the setup prompt.
        val showMeshDevice =
            device.isRouter && !device.isOnline &&
                device.isRemoteInLocal &&
                DeviceListManagerProvider.getDeviceListManager().isRouterDiscovered(device.devID)
        val onlineHintTv = holder.getOnlineTv(isThumbMode(device))
        // The online text is hidden for locks, lights, switches, sensors and discovered devices.
        // Routers show it only when factory-reset, offline without a local path, with a non-empty
        // smbRouterMwanStateList, with a non-zero sysMode, or with a WAN phyStatus other than -1.
        // A null routerWanStatus counts as other than -1.
        onlineHintTv.visibility =
            if (!device.isSmartLock && !device.isDiscover && !device.isMeshDiscover &&
                !showMeshDevice && !device.isSmartLight && !device.isSmartCenterControl &&
                !device.isSmartLightGroup && !device.isSmartRelay && !device.isPanelSwitch &&
                !device.isDoorSensor && !device.isGasSensor && !device.isSmokeSensor &&
                (
                    !device.isCloudRouter && !device.isSmbRouter ||
                        device.isFactory ||
                        !device.isOnline && !device.isRemoteInLocal ||
                        device.smbRouterMwanStateList.isNotEmpty() ||
                        device.sysMode != 0 ||
                        device.routerWanStatus?.phyStatus != -1
                )
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }
        // Order matters. Offline without server status wins first; then non-routers show W0; then
        // factory-state routers show l6. Only a normal router keeps the helper's text, with an
        // icon for remote online, online or neither.
        if (!device.isOnline && !showServerStatus) {
            onlineHintTv.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.Y, 0, 0, 0)
            // Default-list devices use V0; other devices use N1.
            statusString =
                onlineHintTv.resources.getString(
                    if (device.isDefaultListType()) StringRes.V0 else StringRes.N1,
                )
        } else if (!device.isCloudRouter && !device.isSmbRouter) {
            onlineHintTv.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.V, 0, 0, 0)
            statusString = onlineHintTv.resources.getString(StringRes.W0)
        } else if (device.isFactory) {
            onlineHintTv.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.Y, 0, 0, 0)
            statusString = onlineHintTv.resources.getString(StringRes.l6)
        } else {
            onlineHintTv.setCompoundDrawablesWithIntrinsicBounds(
                if (isRemoteOnline) {
                    DrawableRes.U
                } else if (isOnline) {
                    DrawableRes.V
                } else {
                    DrawableRes.Y
                },
                0,
                0,
                0,
            )
        }
        onlineHintTv.text = statusString
        // First pass over the share view, for the OblaVik summary in the default list. The
        // share-hint block further down sets this view's final visibility.
        holder.getShareTextView(isSub).apply {
            visibility =
                if (device.isOblaVik && device.isDefaultListType()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            text = device.getOblaVikSummary()
            setCompoundDrawablesWithIntrinsicBounds(DrawableRes.a, 0, 0, 0)
        }
        holder.getHyfiExtTv(isSub).apply {
            // SMB routers filter their host Wi-Fi list; other routers pick bands from the custom
            // band info when that is supported. In thumb mode the extender line needs this list to
            // be non-empty.
            val allWifiList: List<RouterHostWifiInfo> =
                if (device.isSmbRouter) {
                    filterAvailableWifi(device.routerWifiInfoList)
                } else {
                    getWifiListForBands(device.isSupportCustomBand, device.routerCustomBandInfoList, device.routerWifiInfoList)
                }
            // Visible in two cases, both only while showStatusIcon holds and the device is online:
            // a mesh cloud router with extenders that is not mesh-discovered, or an SMB router
            // with at least one extender AP or router.
            visibility =
                if (
                    (
                        device.isCloudRouter && showStatusIcon && device.isSupportMesh &&
                            device.routerHyfiExtList.isNotEmpty() && !device.isMeshDiscover &&
                            isOnline &&
                            (!isSub || allWifiList.isNotEmpty())
                    ) ||
                    (
                        device.isSmbRouter && showStatusIcon &&
                            device.smbRouterExtApCount +
                            device.smbRouterExtRouterCount > 0 && isOnline &&
                            (
                                !isSub ||
                                    allWifiList.isNotEmpty()
                            )
                    )
                ) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            // SMB routers count APs plus extender routers. Cloud routers count their extenders
            // plus one; for example, 2 extenders show 3.
            text =
                if (device.isSmbRouter) {
                    context.getString(
                        StringRes.q6,
                        device.smbRouterExtApCount + device.smbRouterExtRouterCount,
                    )
                } else {
                    context.getString(StringRes.o6, device.routerHyfiExtList.size + 1)
                }
            setCompoundDrawablesWithIntrinsicBounds(
                if (device.isSmbRouter) DrawableRes.I0 else DrawableRes.z0,
                0,
                0,
                0,
            )
        }
        holder.getThumbTerminalTv().apply {
            // In thumb mode, a factory-state router with status shows e6 in color D instead of the
            // terminal count.
            val isFactoryReset =
                isSub &&
                    device.isFactory &&
                    showStatusIcon
            // Shown in thumb mode when there is status and at least one host, or in the factory
            // case.
            visibility =
                if (
                    (
                        isSub && showStatusIcon &&
                            !device.routerHostList.isEmpty()
                    ) ||
                    isFactoryReset
                ) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            if (isFactoryReset) {
                text = context.getString(StringRes.e6)
                setTextColor(context.getColor(ColorRes.D))
            } else {
                text = context.getString(StringRes.p6, device.routerHostList.size)
                setCompoundDrawablesWithIntrinsicBounds(DrawableRes.r, 0, 0, 0)
            }
        }
        // Called again here, which resets textColor for this row before setTextColor below reads
        // it.
        val statusHint = getStatusHint(holder, device)
        holder.getShareTextView(isSub).apply {
            val shareVisibility: Int
            // Shown when logged in with a non-empty hint and the device is not discovered, and
            // either double-WAN is off or the row is a thumb.
            if (ServiceLocator.getAccountService().isLoggedIn() && !TextUtils.isEmpty(statusHint.second) &&
                !device.isDiscover &&
                (!device.isDoubleWanPortEnabled || isSub)
            ) {
                // In thumb mode the icon goes into a separate image view and the text carries
                // none. Detailed mode puts the icon inside the text.
                var shareText = statusHint.second
                if (isSub) {
                    // The thumb layout uses a shorter prefix for devices shared from others
                    val prefix = resources.getString(StringRes.O1)
                    if (shareText.startsWith(prefix)) {
                        shareText =
                            shareText.replace(
                                resources.getString(StringRes.O1),
                                resources.getString(StringRes.P1),
                            )
                    }
                    holder.getThumbShareIv().visibility = View.VISIBLE
                    holder.getThumbShareIv().setImageResource(statusHint.first)
                } else {
                    setCompoundDrawablesWithIntrinsicBounds(statusHint.first, 0, 0, 0)
                }
                text = shareText
                shareVisibility = View.VISIBLE
            } else {
                // The thumb share image is hidden together with the text.
                if (isSub) {
                    holder.getThumbShareIv().visibility = View.GONE
                }
                shareVisibility = View.GONE
            }
            visibility = shareVisibility
            setTextColor(ContextCompat.getColor(context, textColor))
            // Taps go to handleBindClick, which reacts only for unbound online devices.
            setOnClickListener { onBindLinkClick(device) }
        }
        if (isSub) {
            // The setup layout is shown for discovered devices, mesh-discovered devices and
            // discovered offline routers.
            holder
                .getThumbToSetLayout()
                .visibility =
                if (device.isDiscover || device.isMeshDiscover || showMeshDevice) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            // Thumb mode for locks: battery text and color come from the power level, and the lock
            // state text turns ColorRes.w when lockStatus parses to 1.
            if (device.isSmartLock) {
                // For each type below, a mesh-discovered device hides its status texts and puts a
                // type-specific prompt in the setup text.
                if (device.isMeshDiscover) {
                    holder.getSwitchIv(true).visibility = View.GONE
                    holder.getThumbBatteryTv().visibility = View.GONE
                    holder.getThumbStatusTv().visibility = View.GONE
                    holder.getThumbToSetTv().text = holder.itemView.context.getString(StringRes.I1)
                } else {
                    holder.getThumbBatteryTv().apply {
                        visibility = View.VISIBLE
                        text = getSmartLockText(device, isSub)
                        setTextColor(
                            ContextCompat.getColor(
                                holder.itemView.context,
                                if (isDuoBatteryLow(device)) {
                                    ColorRes.w
                                } else {
                                    ColorRes.f
                                },
                            ),
                        )
                        // The battery icon switches to W1 whenever isPowerWarning holds, including
                        // for duo-battery locks whose text color stays normal.
                        setCompoundDrawablesWithIntrinsicBounds(
                            if (isPowerWarning(device)) DrawableRes.W1 else DrawableRes.V,
                            0,
                            0,
                            0,
                        )
                    }
                    holder.getThumbStatusTv().apply {
                        visibility = View.VISIBLE
                        text = device.smartLockInfo.getLockStatusDesc()
                        val lockStatus = device.smartLockInfo.lockStatus
                        setTextColor(
                            ContextCompat.getColor(
                                holder.itemView.context,
                                if (lockStatus != null && lockStatus.toIntSafe() == 1) {
                                    ColorRes.w
                                } else {
                                    ColorRes.f
                                },
                            ),
                        )
                        setCompoundDrawablesWithIntrinsicBounds(
                            if (device.smartLockInfo.isWarning()) DrawableRes.W1 else DrawableRes.V,
                            0,
                            0,
                            0,
                        )
                    }
                }
            } else if (!device.isSmartLight && !device.isSmartRelay && !device.isSmartLightGroup) {
                // isSmartCenterControl and isPanelSwitch rows use bindPanelSwitchState and hide
                // the share line and share image in thumb mode.
                if (device.isSmartCenterControl) {
                    if (device.isMeshDiscover) {
                        holder.getSwitchIv(true).visibility = View.GONE
                        holder.getThumbBatteryTv().visibility = View.GONE
                        holder.getThumbStatusTv().visibility = View.GONE
                        holder.getThumbToSetTv().text = holder.itemView.context.getString(StringRes.G1)
                    } else {
                        holder.getThumbBatteryTv().visibility = View.GONE
                        holder.getSwitchIv(true).visibility = View.GONE
                        bindPanelSwitchState(holder, true, device)
                        holder.getShareTextView(true).visibility = View.GONE
                        holder.getThumbShareIv().visibility = View.GONE
                    }
                } else if (device.isPanelSwitch) {
                    if (device.isMeshDiscover) {
                        holder.getSwitchIv(true).visibility = View.GONE
                        holder.getThumbBatteryTv().visibility = View.GONE
                        holder.getThumbStatusTv().visibility = View.GONE
                        holder.getThumbToSetTv().text = holder.itemView.context.getString(StringRes.E1)
                    } else {
                        holder.getThumbBatteryTv().visibility = View.GONE
                        holder.getSwitchIv(true).visibility = View.GONE
                        bindPanelSwitchState(holder, true, device)
                        holder.getShareTextView(true).visibility = View.GONE
                        holder.getThumbShareIv().visibility = View.GONE
                    }
                } else if (device.isRobot) {
                    if (device.isMeshDiscover) {
                        holder.getThumbBatteryTv().visibility = View.GONE
                        holder.getThumbStatusTv().visibility = View.GONE
                        holder.getThumbToSetTv().text = holder.itemView.context.getString(StringRes.F1)
                    } else {
                        holder.getThumbBatteryTv().visibility = View.GONE
                        holder.getThumbStatusTv().apply {
                            // Robot status appears only when the device is online and
                            // getRobotStateRes gives a non-zero icon.
                            if (device.isOnline && device.getRobotStateRes() != 0) {
                                visibility = View.VISIBLE
                                setCompoundDrawablesWithIntrinsicBounds(
                                    device.getRobotStateRes(),
                                    0,
                                    0,
                                    0,
                                )
                                text = device.getRobotBasicStateText()
                            } else {
                                visibility = View.GONE
                            }
                        }
                    }
                } else if (device.isDoorSensor) {
                    // Door and smoke sensors both go through bindSensorState; gas sensors do so
                    // only when they are not mesh-discovered.
                    bindSensorState(holder, true, device)
                } else if (device.isSmokeSensor) {
                    bindSensorState(holder, true, device)
                } else if (device.isGasSensor) {
                    if (device.isMeshDiscover) {
                        holder.getThumbBatteryTv().visibility = View.GONE
                        holder.getThumbStatusTv().visibility = View.GONE
                        holder.getThumbToSetTv().text = holder.itemView.context.getString(StringRes.B1)
                    } else {
                        bindSensorState(holder, true, device)
                    }
                } else if (device.isChargingStation) {
                    holder.getThumbBatteryTv().visibility = View.GONE
                    // Charging stations show status text only while online; status 3 gets icon Z
                    // and every other status gets V.
                    holder.getThumbStatusTv().apply {
                        visibility =
                            if (device.isOnline) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                        text = getChargingStatusText(holder, device)
                        setCompoundDrawablesWithIntrinsicBounds(
                            if (device.chargingStationStatus == 3) DrawableRes.Z else DrawableRes.V,
                            0,
                            0,
                            0,
                        )
                    }
                } else {
                    // Any remaining type hides the switch and both status texts.
                    holder.getSwitchIv(true).visibility = View.GONE
                    holder.getThumbBatteryTv().visibility = View.GONE
                    holder.getThumbStatusTv().visibility = View.GONE
                }
            } else if (device.isMeshDiscover) {
                // Lights, relays and light groups: mesh-discovered ones show H1; the others show
                // the switch button and let bindSmartLightState fill the status.
                holder.getSwitchIv(true).visibility = View.GONE
                holder.getThumbBatteryTv().visibility = View.GONE
                holder.getThumbStatusTv().visibility = View.GONE
                holder.getThumbToSetTv().text = holder.itemView.context.getString(StringRes.H1)
            } else {
                holder.getThumbBatteryTv().visibility = View.GONE
                holder.getSwitchIv(true).visibility = View.VISIBLE
                bindSmartLightState(holder, true, device)
                holder.getShareTextView(true).visibility = View.GONE
                holder.getThumbShareIv().visibility = View.GONE
            }
        } else {
            // Filled only for an offline router in list type 0, further down.
            var helpHint = ""
            // Detailed mode. Online devices show the hardware layout with both label pairs and
            // hide the offline layout; the type branches below then hide whatever they do not use.
            if (device.isOnline) {
                holder.getNormalHardwareLayout().visibility = View.VISIBLE
                holder.getOfflineLayout().visibility = View.GONE
                holder.getBatteryHintTv().visibility = View.VISIBLE
                holder.getStatusHintTv().visibility = View.VISIBLE
                holder.getHardwareBatteryTv().visibility = View.VISIBLE
                holder.getHardwareStatusTv().visibility = View.VISIBLE
                holder.getSuffix1Iv().visibility = View.GONE
                holder.getSuffix2Iv().visibility = View.GONE
                holder.getSmartDeviceStatusTv().visibility = View.GONE
                holder.getSwitchIv(false).visibility = View.GONE
                holder.getSwitchStatusLayout().visibility = View.GONE
                holder.getLightScenesLayout().visibility = View.GONE
            } else {
                // Offline locks keep the hardware layout. Other offline devices swap it for the
                // offline layout, and INVISIBLE keeps its space.
                holder.getNormalHardwareLayout().visibility =
                    if (!device.isSmartLock) View.INVISIBLE else View.VISIBLE
                holder.getOfflineLayout().visibility =
                    if (!device.isSmartLock) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                holder.getSmartDeviceStatusTv().visibility = View.GONE
                holder.getSwitchIv(false).visibility = View.GONE
                holder.getSwitchStatusLayout().visibility = View.GONE
                holder.getLightScenesLayout().visibility = View.GONE
                if (device.isDefaultListType()) {
                    // Offline time is shown only for share-enabled devices with a non-empty time
                    // text. Otherwise the view is hidden and gets L1 formatted with an empty
                    // argument.
                    val isShareDevice = !device.isOnline && device.isShareEnable
                    holder.getOfflineTimeTv().apply {
                        val offlineTime: CharSequence = if (isShareDevice) device.getOfflineTimeText() else ""
                        text =
                            holder.itemView.context.resources.getString(
                                StringRes.L1,
                                offlineTime,
                            )
                        visibility =
                            if (isShareDevice && offlineTime.isNotEmpty()) View.VISIBLE else View.GONE
                    }
                } else {
                    // Outside the default list type, U0 is shown for any offline device that is
                    // not mesh-discovered.
                    val withoutStorage = !device.isOnline && !device.isMeshDiscover
                    holder.getOfflineTimeTv().apply {
                        text = holder.itemView.context.resources.getString(StringRes.U0)
                        visibility = if (withoutStorage) View.VISIBLE else View.GONE
                    }
                }
                // The help text appears for offline devices that are not someone else's.
                holder.getOfflineHelpTv().visibility =
                    if (!device.isOnline && !device.isOthers) View.VISIBLE else View.GONE
            }
            // The unbind layout keeps its space but stays hidden unless the device is
            // mesh-discovered; several type branches below change it again.
            holder
                .getUnbindLayout()
                .visibility =
                if (!device.isMeshDiscover) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
            holder.getBottomLayout().visibility = View.VISIBLE
            // The two power rows start hidden and are shown only for multi-battery OblaVik
            // devices.
            TPViewUtils.setVisibility(View.GONE, holder.getPowerProducedLayout(), holder.getPowerOutputLayout())
            if (device.isOblaVik) {
                val defaultVal = holder.itemView.context.getString(StringRes.e7)
                val info: OblaVikInfoInDevList? = device.getOblaVikInfo()
                // Missing info falls back to e7 for the battery and watt values and to f7 for the
                // status.
                holder.getHardwareBatteryTv().text = info?.batteryPercent ?: defaultVal
                holder.getHardwareStatusTv().text =
                    info?.status ?: holder.itemView.context.getString(
                        StringRes.f7,
                    )
                holder.getBatteryHintTv().text = holder.itemView.context.getString(StringRes.b2)
                // Multi-battery devices replace the status pair with input and output watt rows.
                if (device.isMultiBatteryOblaVik) {
                    TPViewUtils.setVisibility(
                        View.VISIBLE,
                        holder.getPowerProducedLayout(),
                        holder.getPowerOutputLayout(),
                    )
                    TPViewUtils.setVisibility(
                        View.GONE,
                        holder.getStatusHintTv(),
                        holder.getHardwareStatusTv(),
                    )
                    TPViewUtils.setText(
                        holder.getPowerProducedTv(),
                        info?.inputWatt ?: defaultVal,
                    )
                    TPViewUtils.setText(
                        holder.getPowerOutputTv(),
                        info?.outputWatt ?: defaultVal,
                    )
                }
            } else if (device.isSmartLock) {
                // For each type below, a mesh-discovered device hides the hardware layout, shows
                // the unbind layout and puts a type prompt into the add-device text.
                if (device.isMeshDiscover) {
                    holder.getNormalHardwareLayout().visibility = View.INVISIBLE
                    holder.getUnbindLayout().visibility = View.VISIBLE
                    holder.getAddDeviceTv().text = holder.itemView.context.getString(StringRes.I1)
                } else {
                    holder.getBatteryHintTv().text = holder.itemView.context.getString(StringRes.e2)
                    // Same text, color and warning rules as the thumb lock branch, but with
                    // ColorRes.g as the normal color and suffix icons for battery and lock
                    // warnings.
                    holder.getHardwareBatteryTv().text = getSmartLockText(device, isSub)
                    holder.getHardwareBatteryTv().setTextColor(
                        ContextCompat.getColor(
                            holder.itemView.context,
                            if (isDuoBatteryLow(device)) {
                                ColorRes.w
                            } else {
                                ColorRes.g
                            },
                        ),
                    )
                    holder.getSuffix1Iv().visibility =
                        if (isPowerWarning(device)) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    holder.getStatusHintTv().text = holder.itemView.context.getString(StringRes.m2)
                    holder.getHardwareStatusTv().text = device.smartLockInfo.getLockStatusDesc()
                    val lockStatus = device.smartLockInfo.lockStatus
                    holder.getHardwareStatusTv().setTextColor(
                        ContextCompat.getColor(
                            holder.itemView.context,
                            if (lockStatus != null && lockStatus.toIntSafe() == 1) {
                                ColorRes.w
                            } else {
                                ColorRes.g
                            },
                        ),
                    )
                    holder
                        .getSuffix2Iv()
                        .visibility = if (device.smartLockInfo.isWarning()) View.VISIBLE else View.GONE
                }
            } else if (device.isRobot) {
                if (device.isMeshDiscover) {
                    holder.getNormalHardwareLayout().visibility = View.INVISIBLE
                    holder.getUnbindLayout().visibility = View.VISIBLE
                    holder.getAddDeviceTv().text = holder.itemView.context.getString(StringRes.F1)
                } else {
                    holder.getHardwareBatteryTv().text = device.getRobotStateText()
                    holder.getStatusHintTv().text = holder.itemView.context.getString(StringRes.d2)
                    holder.getHardwareStatusTv().apply {
                        text = device.getRobotBasicStateText()
                        // The state text is compared with Z5 to choose ColorRes.w; any other text
                        // uses ColorRes.g.
                        setTextColor(
                            if (text == holder.itemView.context.getString(StringRes.Z5)) {
                                ContextCompat.getColor(context, ColorRes.w)
                            } else {
                                ContextCompat.getColor(context, ColorRes.g)
                            },
                        )
                    }
                    holder.getOfflineHelpTv().visibility =
                        if (!device.isOnline) View.VISIBLE else View.GONE
                }
            } else if (device.isChargingStation) {
                holder.getBatteryHintTv().text = (holder.itemView.context.getString(StringRes.d2))
                // The status text comes from getChargingStatusText, so planning overrides the
                // status code here as well.
                holder.getHardwareBatteryTv().text = getChargingStatusText(holder, device)
                holder.getStatusHintTv().apply {
                    // Status 3 shows a second label pair with the text from getChargingErrorText;
                    // every other status hides it.
                    visibility = if (device.chargingStationStatus == 3) View.VISIBLE else View.GONE
                    text = (holder.itemView.context.getString(StringRes.c2))
                }
                holder.getHardwareStatusTv().apply {
                    visibility = if (device.chargingStationStatus == 3) View.VISIBLE else View.GONE
                    text = getChargingErrorText(holder, device)
                    setTextColor(ContextCompat.getColor(this.context, ColorRes.g))
                }
                holder.getOfflineHelpTv().visibility =
                    if (!device.isOnline) View.VISIBLE else View.GONE
            } else if (!device.isSmartLight && !device.isSmartRelay && !device.isSmartLightGroup) {
                // isSmartCenterControl and isPanelSwitch rows hide every label pair and the
                // offline layout, show the switch status layout and let bindPanelSwitchState fill
                // it.
                if (device.isSmartCenterControl) {
                    if (device.isMeshDiscover) {
                        holder.getNormalHardwareLayout().visibility = View.INVISIBLE
                        holder.getUnbindLayout().visibility = View.VISIBLE
                        holder.getAddDeviceTv().text = holder.itemView.context.getString(StringRes.G1)
                    } else {
                        holder.getSwitchIv(false).visibility = View.GONE
                        holder.getShareTextView(false).visibility = View.GONE
                        holder.getBatteryHintTv().visibility = View.GONE
                        holder.getHardwareBatteryTv().visibility = View.GONE
                        holder.getStatusHintTv().visibility = View.GONE
                        holder.getHardwareStatusTv().visibility = View.GONE
                        holder.getOfflineLayout().visibility = View.GONE
                        holder.getNormalHardwareLayout().visibility = View.VISIBLE
                        holder.getUnbindLayout().visibility = View.GONE
                        holder.getSwitchStatusLayout().visibility = View.VISIBLE
                        bindPanelSwitchState(holder, false, device)
                    }
                } else if (device.isPanelSwitch) {
                    if (device.isMeshDiscover) {
                        holder.getNormalHardwareLayout().visibility = View.INVISIBLE
                        holder.getUnbindLayout().visibility = View.VISIBLE
                        holder.getAddDeviceTv().text = holder.itemView.context.getString(StringRes.E1)
                    } else {
                        holder.getSwitchIv(false).visibility = View.GONE
                        holder.getShareTextView(false).visibility = View.GONE
                        holder.getBatteryHintTv().visibility = View.GONE
                        holder.getHardwareBatteryTv().visibility = View.GONE
                        holder.getStatusHintTv().visibility = View.GONE
                        holder.getHardwareStatusTv().visibility = View.GONE
                        holder.getOfflineLayout().visibility = View.GONE
                        holder.getNormalHardwareLayout().visibility = View.VISIBLE
                        holder.getUnbindLayout().visibility = View.GONE
                        holder.getSwitchStatusLayout().visibility = View.VISIBLE
                        bindPanelSwitchState(holder, false, device)
                    }
                } else if (device.isDoorSensor) {
                    // Door and smoke sensors show the hardware layout and leave their content to
                    // bindSensorState.
                    holder.getSwitchIv(false).visibility = View.GONE
                    holder.getShareTextView(false).visibility = View.GONE
                    holder.getOfflineLayout().visibility = View.GONE
                    holder.getNormalHardwareLayout().visibility = View.VISIBLE
                    holder.getUnbindLayout().visibility = View.GONE
                    holder.getSwitchStatusLayout().visibility = View.GONE
                    bindSensorState(holder, false, device)
                } else if (device.isSmokeSensor) {
                    holder.getSwitchIv(false).visibility = View.GONE
                    holder.getShareTextView(false).visibility = View.GONE
                    holder.getOfflineLayout().visibility = View.GONE
                    holder.getNormalHardwareLayout().visibility = View.VISIBLE
                    holder.getUnbindLayout().visibility = View.GONE
                    holder.getSwitchStatusLayout().visibility = View.GONE
                    bindSensorState(holder, false, device)
                } else if (device.isGasSensor) {
                    if (device.isMeshDiscover) {
                        holder.getNormalHardwareLayout().visibility = View.INVISIBLE
                        holder.getUnbindLayout().visibility = View.VISIBLE
                        holder.getAddDeviceTv().text = holder.itemView.context.getString(StringRes.B1)
                    } else {
                        holder.getSwitchIv(false).visibility = View.GONE
                        holder.getShareTextView(false).visibility = View.GONE
                        holder.getOfflineLayout().visibility = View.GONE
                        holder.getNormalHardwareLayout().visibility = View.VISIBLE
                        holder.getUnbindLayout().visibility = View.GONE
                        holder.getSwitchStatusLayout().visibility = View.GONE
                        bindSensorState(holder, false, device)
                    }
                }
            } else if (device.isMeshDiscover) {
                holder.getNormalHardwareLayout().visibility = View.INVISIBLE
                holder.getUnbindLayout().visibility = View.VISIBLE
                holder.getAddDeviceTv().text = holder.itemView.context.getString(StringRes.H1)
            } else {
                // Lights, relays and light groups show the switch button, a status line and, when
                // the manager has scenes for the device, a horizontal scene list.
                holder.getSwitchIv(false).visibility = View.VISIBLE
                holder.getShareTextView(false).visibility = View.GONE
                holder.getBatteryHintTv().visibility = View.GONE
                holder.getHardwareBatteryTv().visibility = View.GONE
                holder.getStatusHintTv().visibility = View.GONE
                holder.getHardwareStatusTv().visibility = View.GONE
                holder.getOfflineLayout().visibility = View.GONE
                holder.getNormalHardwareLayout().visibility = View.VISIBLE
                holder.getUnbindLayout().visibility = View.GONE
                holder.getSwitchStatusLayout().visibility = View.VISIBLE
                val sceneList =
                    DeviceListManagerProvider.getDeviceListManager().getLightScenes(
                        device.devID,
                    )
                if (sceneList != null) {
                    // A new scene adapter is built on each bind, with the scene data, the on
                    // state, the current scene ID and a click handler that forwards to
                    // deviceListener.
                    val sceneAdapter = LightSceneAdapter(holder.itemView.context, LayoutRes.i0)
                    lightSceneAdapter = sceneAdapter
                    sceneAdapter.setData(sceneList)
                    sceneAdapter.setOnState(device.isSmartLight)
                    sceneAdapter.setSelectedSceneId(
                        DeviceListManagerProvider
                            .getDeviceListManager()
                            .getCurrentSceneId(
                                device.deviceUuid,
                            ),
                    )
                    sceneAdapter.setOnSceneClickListener(
                        object : LightSceneAdapter.OnSceneClickListener {
                            override fun onSceneClick(bean: LightSceneBean) {
                                MethodTrace.enter(55466)
                                deviceListener?.onLightSceneClicked(device, bean)
                                MethodTrace.exit(55466)
                            }
                        },
                    )
                    // Scenes are listed only when there are any, the device is online, and it is
                    // not a light group whose lightGroupMemberCount equals its
                    // smartRelayMemberCount.
                    holder.getLightScenesLayout().visibility =
                        if (sceneList.size > 0 && device.isOnline &&
                            !(device.isSmartLightGroup && device.lightGroupMemberCount == device.smartRelayMemberCount)
                        ) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    // The bottom layout yields to the scene list: INVISIBLE while scenes show,
                    // VISIBLE otherwise.
                    holder.getBottomLayout().visibility =
                        if (holder
                                .getLightScenesLayout()
                                .visibility == View.VISIBLE
                        ) {
                            View.INVISIBLE
                        } else {
                            View.VISIBLE
                        }
                    holder.getLightScenesList().apply {
                        layoutManager =
                            LinearLayoutManager(holder.itemView.context, RecyclerView.HORIZONTAL, false)
                        adapter = lightSceneAdapter
                        // The holder and its scene list are reused, so the spacing decoration is
                        // added once rather than on every bind.
                        if (itemDecorationCount == 0) {
                            val spacing =
                                resources.getDimensionPixelOffset(
                                    DimenRes.i,
                                )
                            addItemDecoration(SceneItemDecoration(spacing))
                        }
                    }
                } else {
                    // A null scene list from the manager hides the scene row.
                    holder.getLightScenesLayout().visibility = View.GONE
                }
                bindSmartLightState(holder, false, device)
            }
            // Routers replace the panel with the router detail view, which shows either a hint or
            // their Wi-Fi and host lists.
            if (device.isCloudRouter || device.isSmbRouter) {
                holder.getSmartHardwareLayoutByMode(false).visibility = View.GONE
                holder.getCloudRouterDetail().apply {
                    visibility = View.VISIBLE
                    when {
                        // Discovered or mesh-discovered routers show the i6 hint.
                        device.isDiscover or device.isMeshDiscover -> {
                            showOfflineHint(holder.itemView.context.getString(StringRes.i6))
                        }

                        // Offline routers with a local path: discovered ones show i6,
                        // factory-state ones show e6, and the rest show their Wi-Fi and host
                        // lists.
                        !device.isOnline && device.isRemoteInLocal -> {
                            when {
                                DeviceListManagerProvider.getDeviceListManager().isRouterDiscovered(device.devID) -> {
                                    showOfflineHint(holder.itemView.context.getString(StringRes.i6))
                                }

                                device.isFactory -> {
                                    showOfflineHint(holder.itemView.context.getString(StringRes.e6))
                                }

                                else -> {
                                    bindWifiList(device)
                                    bindHostList(adapterCallback.getHost(), device)
                                }
                            }
                        }

                        // Online routers show their lists unless they are in factory state.
                        device.isOnline -> {
                            if (device.isFactory) {
                                showOfflineHint(holder.itemView.context.getString(StringRes.e6))
                            } else {
                                bindWifiList(device)
                                bindHostList(adapterCallback.getHost(), device)
                            }
                        }

                        else -> {
                            // Fully offline routers: list type 0 gets L1 with the offline time.
                            // The third argument is true outside the default list type, or when an
                            // offline time exists.
                            if (device.listType == 0) {
                                helpHint =
                                    holder.itemView.context.resources.getString(
                                        StringRes.L1,
                                        device.getOfflineTimeText(),
                                    )
                            }
                            showHelpHint(
                                helpHint,
                                "",
                                !device.isDefaultListType() || device.getOfflineTimeText().isNotEmpty(),
                            )
                        }
                    }
                }
            }
        }
        MethodTrace.exit(57080)
    }

    /**
     * Text for a switch or light. Offline gives V0; not yet updated gives R0; off gives P0; on
     * gives Q0. On a thumb row of a single light or relay that is on, the name of the current
     * scene replaces Q0 when the manager has a matching scene.
     */
    fun getSwitchStatusText(
        holder: DeviceListItemViewHolder,
        device: DeviceForList,
        isSubDevice: Boolean,
    ): String {
        MethodTrace.enter(57412)
        // Lights and light groups read smartLightStatus; every other type reads smartRelayStatus.
        val onOff =
            if (!device.isSmartLight &&
                !device
                    .isSmartLightGroup
            ) {
                device.smartRelayStatus
            } else {
                device.smartLightStatus
            }
        var switchText: String
        if (!device.isOnline) {
            switchText = holder.itemView.context.getString(StringRes.V0)
        } else {
            if (device.isSwitchEndUpdate) {
                if (onOff) {
                    if (device.isSmartLightGroup) {
                        switchText = holder.itemView.context.getString(StringRes.Q0)
                    } else {
                        switchText = holder.itemView.context.getString(StringRes.Q0)
                        if (isSubDevice) {
                            // 获取设备当前场景ID
                            val currentSceneId =
                                DeviceListManagerProvider
                                    .getDeviceListManager()
                                    .getCurrentSceneId(device.deviceUuid)
                            // 场景ID不为空时
                            if (!currentSceneId.isNullOrEmpty()) {
                                // 根据场景ID获取场景列表中的场景名称
                                switchText =
                                    DeviceListManagerProvider
                                        .getDeviceListManager()
                                        .getLightScenes(device.devID)
                                        ?.find { it.sceneId == currentSceneId }
                                        ?.name ?: switchText
                            }
                        }
                    }
                } else {
                    switchText = holder.itemView.context.getString(StringRes.P0)
                }
            } else {
                switchText = holder.itemView.context.getString(StringRes.R0)
            }
        }
        MethodTrace.exit(57412)
        return switchText
    }

    /**
     * Door-sensor style content. Thumb: alarm state text with an icon, and a battery line reading
     * I0 when offline or M0/O0 split at 20 percent. Detailed: the battery and state label pairs
     * only while online, and an I0 status line with the switch status layout only while offline.
     */
    fun bindSensorContent(
        holder: DeviceListItemViewHolder,
        isSubDevice: Boolean,
        device: DeviceForList,
    ) {
        MethodTrace.enter(57527)
        if (isSubDevice) {
            holder.getThumbStatusTv().apply {
                visibility = if (device.isOnline) View.VISIBLE else View.GONE
                text =
                    if (device.sensorAlarmState) {
                        holder.itemView.context.getString(StringRes.K0)
                    } else {
                        holder.itemView.context.getString(StringRes.J0)
                    }
                setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        ColorRes.f,
                    ),
                )
                setCompoundDrawablesWithIntrinsicBounds(
                    if (device.sensorAlarmState) DrawableRes.V else DrawableRes.Z,
                    0,
                    0,
                    0,
                )
            }

            holder.getThumbBatteryTv().apply {
                visibility = View.VISIBLE
                text =
                    if (!device.isOnline) {
                        holder.itemView.context.getString(StringRes.I0)
                    } else {
                        // Only values strictly above 20 count as normal: 21 gives M0 and 20 gives
                        // O0.
                        if (device.sensorBatteryPercentage > 20) holder.itemView.context.getString(StringRes.M0) else holder.itemView.context.getString(StringRes.O0)
                    }
                setTextColor(ContextCompat.getColor(holder.itemView.context, ColorRes.f))
                setCompoundDrawablesWithIntrinsicBounds(
                    if (device.isOnline && device.sensorBatteryPercentage > 20) DrawableRes.V else DrawableRes.Z,
                    0,
                    0,
                    0,
                )
            }
        } else {
            holder.getBatteryHintTv().visibility = if (device.isOnline) View.VISIBLE else View.GONE
            holder.getBatteryHintTv().text = holder.itemView.context.getString(StringRes.e2)

            holder.getHardwareBatteryTv().apply {
                visibility = if (device.isOnline) View.VISIBLE else View.GONE
                // The same 20-percent split applies in detailed mode: L0 above 20, otherwise N0
                // with the trailing V1 icon.
                text =
                    if (device.sensorBatteryPercentage > 20) {
                        holder.itemView.context.getString(
                            StringRes.L0,
                        )
                    } else {
                        holder.itemView.context.getString(StringRes.N0)
                    }
                setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    if (device.sensorBatteryPercentage > 20) 0 else DrawableRes.V1,
                    0,
                )
            }
            holder.getStatusHintTv().apply {
                visibility = if (device.isOnline) View.VISIBLE else View.GONE
                text = holder.itemView.context.getString(StringRes.m2)
            }

            holder.getHardwareStatusTv().apply {
                visibility = if (device.isOnline) View.VISIBLE else View.GONE
                text =
                    if (device.sensorAlarmState) {
                        holder.itemView.context.getString(StringRes.K0)
                    } else {
                        holder.itemView.context.getString(StringRes.J0)
                    }
                setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    if (device.sensorAlarmState) 0 else DrawableRes.V1,
                    0,
                )
            }

            // The switch status layout and its I0 line take the place of the label pairs while the
            // sensor is offline.
            holder.getSwitchStatusLayout().visibility = if (!device.isOnline) View.VISIBLE else View.GONE

            holder.getSmartDeviceStatusTv().apply {
                visibility = if (!device.isOnline) View.VISIBLE else View.GONE
                text = holder.itemView.context.getString(StringRes.I0)
                setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    if (device.isOnline) 0 else DrawableRes.V1,
                    0,
                )
            }
        }
        MethodTrace.exit(57527)
    }

    /**
     * Gas-sensor content, driven by gasSensorWorkingStatus. Thumb: the status text while online
     * and a battery line only while offline. Detailed: every label pair is hidden and a single
     * status line reads I0 when offline or the working-status text when online.
     */
    fun bindGasSensorContent(
        holder: DeviceListItemViewHolder,
        isSubDevice: Boolean,
        device: DeviceForList,
    ) {
        MethodTrace.enter(57559)
        if (isSubDevice) {
            holder.getThumbStatusTv().apply {
                visibility = if (device.isOnline) View.VISIBLE else View.GONE
                text = getGasSensorStatusText(holder, device)
                setTextColor(ContextCompat.getColor(holder.itemView.context, ColorRes.f))
                // Any working status other than MONITORING or PREHEATING, including an unknown
                // one, gets W1.
                setCompoundDrawablesWithIntrinsicBounds(
                    if (device.gasSensorWorkingStatus != "MONITORING" && device.gasSensorWorkingStatus != "PREHEATING") {
                        DrawableRes.W1
                    } else {
                        DrawableRes.V
                    },
                    0,
                    0,
                    0,
                )
            }

            holder.getThumbBatteryTv().apply {
                // Visible only while offline, when it shows I0.
                visibility = if (!device.isOnline) View.VISIBLE else View.GONE
                text =
                    if (!device.isOnline) {
                        holder.itemView.context.getString(StringRes.I0)
                    } else {
                        if (device.sensorBatteryPercentage > 20) holder.itemView.context.getString(StringRes.M0) else holder.itemView.context.getString(StringRes.O0)
                    }
                setTextColor(ContextCompat.getColor(holder.itemView.context, ColorRes.f))
                setCompoundDrawablesWithIntrinsicBounds(
                    DrawableRes.Z,
                    0,
                    0,
                    0,
                )
            }
        } else {
            holder.getBatteryHintTv().visibility = View.GONE
            holder.getHardwareBatteryTv().visibility = View.GONE
            holder.getStatusHintTv().visibility = View.GONE
            holder.getHardwareStatusTv().visibility = View.GONE
            holder.getSwitchStatusLayout().visibility = View.VISIBLE
            holder.getSmartDeviceStatusTv().apply {
                visibility = View.VISIBLE
                text =
                    if (!device.isOnline) {
                        holder.itemView.context.getString(StringRes.I0)
                    } else {
                        getGasSensorStatusText(holder, device)
                    }
                // The trailing V1 icon appears for every status except MONITORING and PREHEATING,
                // also while offline.
                setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    if (device.gasSensorWorkingStatus == "MONITORING" || device.gasSensorWorkingStatus == "PREHEATING") {
                        0
                    } else {
                        DrawableRes.V1
                    },
                    0,
                )
            }
        }
        MethodTrace.exit(57559)
    }

    /**
     * Unknown or null working statuses read the same as MONITORING.
     */
    fun getGasSensorStatusText(
        holder: DeviceListItemViewHolder,
        device: DeviceForList,
    ): String {
        MethodTrace.enter(57592)
        val text =
            when (device.gasSensorWorkingStatus) {
                "ALARMING" -> holder.itemView.context.getString(StringRes.B0)
                "MONITORING" -> holder.itemView.context.getString(StringRes.E0)
                "EXPIRED" -> holder.itemView.context.getString(StringRes.C0)
                "FAULT" -> holder.itemView.context.getString(StringRes.D0)
                "PREHEATING" -> holder.itemView.context.getString(StringRes.F0)
                else -> (holder.itemView.context.getString(StringRes.E0))
            }
        MethodTrace.exit(57592)
        return text
    }

    /**
     * Planning wins over the status code, and codes outside 0 to 3 read the same as 0.
     */
    fun getChargingStatusText(
        holder: DeviceListItemViewHolder,
        device: DeviceForList,
    ): String {
        MethodTrace.enter(57614)
        val text =
            when {
                device.isChargingStationPlanning -> (holder.itemView.context.getString(StringRes.s0))

                else ->
                    when (device.chargingStationStatus) {
                        0 -> holder.itemView.context.getString(StringRes.g0)
                        1 -> holder.itemView.context.getString(StringRes.p0)
                        2 -> holder.itemView.context.getString(StringRes.d0)
                        3 -> holder.itemView.context.getString(StringRes.h0)
                        else -> (holder.itemView.context.getString(StringRes.g0))
                    }
            }
        MethodTrace.exit(57614)
        return text
    }

    /**
     * Error codes 5 to 19 and 21 to 23 each have their own text. Any other code, 20 included,
     * reads the same as 5.
     */
    fun getChargingErrorText(
        holder: DeviceListItemViewHolder,
        device: DeviceForList,
    ): String {
        MethodTrace.enter(57661)
        val text =
            when (device.chargingStationErrorStatus) {
                5 -> holder.itemView.context.getString(StringRes.q0)
                6 -> holder.itemView.context.getString(StringRes.f0)
                7 -> holder.itemView.context.getString(StringRes.x0)
                8 -> holder.itemView.context.getString(StringRes.v0)
                9 -> holder.itemView.context.getString(StringRes.u0)
                10 -> holder.itemView.context.getString(StringRes.t0)
                11 -> holder.itemView.context.getString(StringRes.w0)
                12 -> holder.itemView.context.getString(StringRes.l0)
                13 -> holder.itemView.context.getString(StringRes.n0)
                14 -> holder.itemView.context.getString(StringRes.k0)
                15 -> holder.itemView.context.getString(StringRes.m0)
                16 -> holder.itemView.context.getString(StringRes.r0)
                17 -> holder.itemView.context.getString(StringRes.i0)
                18 -> holder.itemView.context.getString(StringRes.o0)
                19 -> holder.itemView.context.getString(StringRes.c0)
                21 -> holder.itemView.context.getString(StringRes.y0)
                22 -> holder.itemView.context.getString(StringRes.e0)
                23 -> holder.itemView.context.getString(StringRes.j0)
                else -> (holder.itemView.context.getString(StringRes.q0))
            }
        MethodTrace.exit(57661)
        return text
    }

    /**
     * Wires every tap on the row to this device. It runs on each full bind, so listeners left from
     * a previous device on a recycled holder are replaced.
     */
    fun bindClickListeners(
        holder: DeviceListItemViewHolder,
        device: DeviceForList,
    ) {
        MethodTrace.enter(57272)
        holder
            .getSyncPreviewIv()
            .setOnClickListener { onSyncPreviewClick(device) }
        val coverView = holder.getItemCoverView(isThumbMode(device))
        coverView.apply {
            coverView.addClickScale(holder.itemView)
            setHelpViewOnClickListener { onOfflineHelpClick(device) }
            // Cover taps go to onCoverClick with the holder, so they can toggle the display mode;
            // help and cloud icons on the cover have their own handlers.
            setOnClickListener { onCoverClick(device, holder) }
            setCloudStorageClickListener { onCloudStorageIconClick(device) }
        }
        // A row tap opens the device unless an upgrade is pending. A long press goes to
        // onBeanLongClicked.
        holder.itemView.setOnClickListener { onItemClick(device) }
        holder
            .getSettingIv(isThumbMode(device))
            .setOnClickListener { onSettingsClick(device, it) }
        holder.getSdcardIv(isThumbMode(device)).setOnClickListener { onStorageClick(device) }
        // Tapping the thumb terminal text toggles the display mode through onCoverLongClick.
        holder.getThumbTerminalTv().setOnClickListener { onCoverLongClick(holder, device) }
        holder.itemView.setOnLongClickListener { onItemLongClick(device) }
        holder
            .getOfflineHelpTv()
            .setOnClickListener { onOfflineHelpButtonClick(device) }
        // Router detail taps: the extra action goes to offline help, and a host tap or the more
        // button goes to routerListener together with the device.
        holder.getCloudRouterDetail().apply {
            setOnExtraClickListener {
                MethodTrace.enter(55427)
                deviceListener?.onOfflineHelpClicked(device)
                MethodTrace.exit(55427)
            }
            setOnTerminalClickListener(
                object : HostActionListener {
                    override fun onHostClick(mac: String) {
                        MethodTrace.enter(55414)
                        routerListener?.onRouterTerminalClick(device, mac)
                        MethodTrace.exit(55414)
                    }

                    override fun onMoreClick() {
                        MethodTrace.enter(55418)
                        routerListener?.onRouterTerminalListClick(device)
                        MethodTrace.exit(55418)
                    }
                },
            )
        }
        // Both call buttons, thumb and detailed, start a video call.
        TPViewUtils.setOnClickListenerTo(
            { _ ->
                onVideoCallClick(device)
            },
            holder.getContactCallBtn(),
            holder.getThumbContactCallBtn(),
        )
        // Forwards only while online. bindSmartLightState installs a handler with the same online
        // check on this view, so whichever ran last behaves the same.
        holder.getSwitchIv(isThumbMode(device)).setOnClickListener {
            onOnlineSwitchClick(device)
        }
        MethodTrace.exit(57272)
    }

    private fun onOnlineSwitchClick(device: DeviceForList) {
        MethodTrace.enter(57892)
        if (device.isOnline) {
            deviceListener?.onDeviceSwitchClicked(device)
        }
        MethodTrace.exit(57892)
    }

    /**
     * Only unbound online devices react. Routers go to routerListener.onBindRouterClicked; every
     * other device goes to deviceListener.onBindClicked.
     */
    fun handleBindClick(device: DeviceForList) {
        MethodTrace.enter(57323)
        if (!device.isBind && device.isOnline) {
            if (!device.isCloudRouter && !device.isSmbRouter) {
                deviceListener?.onBindClicked(device)
            } else {
                routerListener?.onBindRouterClicked(device)
            }
        }
        MethodTrace.exit(57323)
    }

    /**
     * Draws on and off state for lights and relays: status text from getSwitchStatusText, a switch
     * image and the device icon. Offline, the switch is dimmed to half opacity and shows R1;
     * online, it shows S1 when on and R1 when off.
     */
    fun bindSmartLightState(
        holder: DeviceListItemViewHolder,
        isSubDevice: Boolean,
        device: DeviceForList,
    ) {
        MethodTrace.enter(57379)
        val switchStatus =
            if (!device.isSmartLight && !device.isSmartLightGroup) {
                device.smartRelayStatus
            } else {
                device.smartLightStatus
            }
        if (isSubDevice) {
            holder.getThumbStatusTv().apply {
                visibility = View.VISIBLE
                text = getSwitchStatusText(holder, device, true)
                setTextColor(ContextCompat.getColor(holder.itemView.context, ColorRes.f))
                // Icon order: offline Z first, then V for on and W for off.
                setCompoundDrawablesWithIntrinsicBounds(
                    if (!device.isOnline) DrawableRes.Z else if (switchStatus) DrawableRes.V else DrawableRes.W,
                    0,
                    0,
                    0,
                )
            }
        } else {
            holder.getSmartDeviceStatusTv().apply {
                visibility = View.VISIBLE
                text = getSwitchStatusText(holder, device, false)
                setCompoundDrawablesWithIntrinsicBounds(0, 0, if (device.isOnline) 0 else DrawableRes.V1, 0)
            }
        }
        if (!device.isOnline) {
            holder.getSwitchIv(isSubDevice).alpha = 0.5f
            holder.getSwitchIv(isSubDevice).setImageResource(DrawableRes.R1)
            holder.getRealIv(isSubDevice).setImageResource(UiHelper.getDeviceIcon(device))
        } else {
            holder.getSwitchIv(isSubDevice).alpha = 1.0f
            holder.getSwitchIv(isSubDevice).setImageResource(if (switchStatus) DrawableRes.S1 else DrawableRes.R1)
            holder.getRealIv(isSubDevice).setImageResource(UiHelper.getDeviceIcon(device))
        }
        holder.getSwitchIv(isThumbMode(device)).setOnClickListener { onSwitchClick(device) }
        MethodTrace.exit(57379)
    }

    private fun onSwitchClick(device: DeviceForList) {
        MethodTrace.enter(57906)
        if (device.isOnline) {
            deviceListener?.onDeviceSwitchClicked(device)
        }
        MethodTrace.exit(57906)
    }

    /**
     * Types -2 and 0 share the device row layout, -1 inflates A0 and 1 inflates the filter row.
     * Any other type gets an empty View, so an unexpected type still yields a holder.
     */
    open fun createDeviceViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BaseViewHolder {
        MethodTrace.enter(55710)
        val viewHolder: BaseViewHolder =
            when (viewType) {
                -2, 0 -> {
                    DeviceListItemViewHolder(LayoutInflater.from(parent.context).inflate(LayoutRes.z0, parent, false)).apply {
                        // Scrolling a row's channel grid closes any open popup, so no popup stays
                        // over a moving grid.
                        getNvrCoverList().addOnScrollListener(
                            object : RecyclerView.OnScrollListener() {
                                override fun onScrollStateChanged(
                                    recyclerView: RecyclerView,
                                    newState: Int,
                                ) {
                                    super.onScrollStateChanged(recyclerView, newState)
                                    if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                                        dismissPopups()
                                    }
                                }
                            },
                        )
                        // Press-scale feedback and the flow layout's referenced IDs are set once
                        // per holder, not on each bind.
                        itemView.addClickScale()
                        getFlowLayout().setReferencedIds(
                            intArrayOf(
                                ResourceIds.k1,
                                ResourceIds.h1,
                                ResourceIds.g1,
                                ResourceIds.o1,
                            ),
                        )
                    }
                }
                -1 -> {
                    BaseViewHolder(
                        LayoutInflater.from(parent.context).inflate(
                            LayoutRes.A0,
                            parent,
                            false,
                        ),
                    )
                }
                1 -> {
                    FilterListViewHolder(
                        LayoutInflater.from(parent.context).inflate(
                            LayoutRes.B0,
                            parent,
                            false,
                        ),
                    )
                }
                else -> {
                    BaseViewHolder(View(parent.context))
                }
            }
        MethodTrace.exit(55710)
        return viewHolder
    }

    /**
     * Clears both image views, so a pending load for the old device cannot land in the reused
     * holder.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        MethodTrace.enter(56038)
        if (holder is DeviceListItemViewHolder) {
            TPImageLoaderUtil
                .getInstance()
                .clearImg(holder.getRealIv(true))
            TPImageLoaderUtil
                .getInstance()
                .clearImg(holder.getRealIv(false))
        }
        super.onViewRecycled(holder)
        MethodTrace.exit(56038)
    }

    /**
     * Closes whichever popups are open; each popup's dismiss listener then clears its field.
     */
    fun dismissPopups() {
        MethodTrace.enter(55959)
        devicePopup?.dismiss()
        routerPopup?.dismiss()
        contactPopup?.dismiss()
        MethodTrace.exit(55959)
    }

    private fun onCloudStorageStatusClick(
        device: DeviceForList,
        channelId: Int,
    ) {
        MethodTrace.enter(57781)
        deviceListener?.onCloudStorageStatusClicked(device, channelId)
        MethodTrace.exit(57781)
    }

    private fun onFirmwareUpgradeRequested(device: DeviceForList) {
        MethodTrace.enter(57785)
        deviceListener?.onShowFirmwareUpgradeClicked(device)
        MethodTrace.exit(57785)
    }

    private fun onStorageClick(device: DeviceForList) {
        MethodTrace.enter(57867)
        deviceListener?.onStorageClicked(device)
        MethodTrace.exit(57867)
    }

    private fun onCloudStorageIconClick(device: DeviceForList) {
        MethodTrace.enter(57816)
        // A dual doorbell uses channel 0; other devices use their own channel ID.
        deviceListener?.onCloudStorageStatusClicked(device, if (device.isDoorbellDualDevice) 0 else device.channelID)
        MethodTrace.exit(57816)
    }

    /**
     * Settings tap, ignored in edit mode; otherwise the first matching case wins. In order:
     * pending upgrade, NVRFactory, a battery doorbell that needs configuring, then a popup. The
     * popup is the contact menu for contact-only devices, the device popup for other non-routers
     * and the router popup for cloud and SMB routers.
     */
    private fun onSettingsClick(device: DeviceForList, view: View) {
        MethodTrace.enter(57862)
        if (adapterCallback.isEditMode()) {
            MethodTrace.exit(57862)
            return
        }
        if (needFirmwareUpgrade(device)) {
            deviceListener?.onShowFirmwareUpgradeClicked(device)
            MethodTrace.exit(57862)
            return
        }
        if (device.isNVRFactory) {
            deviceListener?.onGotoBraneBexClicked(device)
            MethodTrace.exit(57862)
            return
        }
        if (DeviceListManagerProvider.getDeviceListManager().needBatteryDoorbellConfig(device)) {
            deviceListener?.onGotoBatteryDoorbellConfigClicked(device)
            MethodTrace.exit(57862)
            return
        }
        if (!device.isCloudRouter && !device.isSmbRouter) {
            if (device.isOnlyContactDevice) {
                // Each popup is stored before it is shown and cleared by its own dismiss listener,
                // as with the channel popup.
                val popup = DeviceMenuPopup(view.context, device, contactListener)
                contactPopup = popup
                popup.showAsDropDown(view)
                popup.setOnDismissListener {
                    MethodTrace.enter(57827)
                    contactPopup = null
                    MethodTrace.exit(57827)
                }
            } else {
                val popup = DevicePopupWindow(view.context, device, deviceListener)
                devicePopup = popup
                popup.showAsDropDown(view)
                popup.setOnDismissListener {
                    MethodTrace.enter(57831)
                    devicePopup = null
                    MethodTrace.exit(57831)
                }
            }
        } else {
            val popup = DevicePopupWindow2(view.context, device, routerListener)
            routerPopup = popup
            popup.showAsDropDown(view)
            popup.setOnDismissListener {
                MethodTrace.enter(57824)
                routerPopup = null
                MethodTrace.exit(57824)
            }
        }
        MethodTrace.exit(57862)
    }

    private fun onCoverLongClick(holder: DeviceListItemViewHolder, device: DeviceForList) {
        MethodTrace.enter(57870)
        toggleDisplayType(holder, device)
        MethodTrace.exit(57870)
    }

    private fun onItemLongClick(device: DeviceForList): Boolean {
        MethodTrace.enter(57873)
        // Without a listener the long press is not consumed.
        val handled = deviceListener?.onBeanLongClicked(device) ?: false
        MethodTrace.exit(57873)
        return handled
    }

    /**
     * Cover tap, with a pending upgrade checked first. An offline strict multi-sensor IPC in the
     * default list switches from thumb to detailed mode. Single-cover devices open through
     * onCoverClicked, and NVR or multi-sensor devices through onBeanClicked.
     */
    private fun onCoverClick(device: DeviceForList, holder: DeviceListItemViewHolder) {
        MethodTrace.enter(57814)
        if (needFirmwareUpgrade(device)) {
            deviceListener?.onShowFirmwareUpgradeClicked(device)
            MethodTrace.exit(57814)
            return
        }
        if (device.isDefaultListType() && device.isMultiSensorStrictIPC && !device.isOnline &&
            isThumbMode(device)
        ) {
            toggleDisplayType(holder, device)
        } else if (!device.isNVR && !device.isSupportMultiSensor) {
            deviceListener?.onCoverClicked(device)
        } else {
            deviceListener?.onBeanClicked(device)
        }
        MethodTrace.exit(57814)
    }

    private fun onBindLinkClick(device: DeviceForList) {
        MethodTrace.enter(57788)
        handleBindClick(device)
        MethodTrace.exit(57788)
    }

    /**
     * The share text in the header and the share line in the panel both end in handleBindClick.
     */
    private fun onBindActionClick(device: DeviceForList) {
        MethodTrace.enter(57779)
        handleBindClick(device)
        MethodTrace.exit(57779)
    }

    /**
     * The offline help button and the cover's help view report the same event.
     */
    private fun onOfflineHelpButtonClick(device: DeviceForList) {
        MethodTrace.enter(57878)
        deviceListener?.onOfflineHelpClicked(device)
        MethodTrace.exit(57878)
    }

    private fun onOfflineHelpClick(device: DeviceForList) {
        MethodTrace.enter(57801)
        deviceListener?.onOfflineHelpClicked(device)
        MethodTrace.exit(57801)
    }

    private fun onVideoCallClick(device: DeviceForList) {
        MethodTrace.enter(57883)
        deviceListener?.onDeviceVideoCallClicked(device)
        MethodTrace.exit(57883)
    }

    /**
     * 同步预览
     */
    private fun onSyncPreviewClick(device: DeviceForList) {
        MethodTrace.enter(57794)
        // Sync preview gives way to the upgrade prompt when an upgrade is pending.
        if (needFirmwareUpgrade(device)) {
            deviceListener?.onShowFirmwareUpgradeClicked(device)
        } else {
            deviceListener?.onSyncPreviewClicked(device)
        }
        MethodTrace.exit(57794)
    }

    private fun onItemClick(device: DeviceForList) {
        MethodTrace.enter(57823)
        // The upgrade prompt takes precedence over opening the device.
        if (needFirmwareUpgrade(device)) {
            deviceListener?.onShowFirmwareUpgradeClicked(device)
            MethodTrace.exit(57823)
            return
        }

        deviceListener?.onBeanClicked(device)
        MethodTrace.exit(57823)
    }

    // Spacing between the items of the light scene list
    private class SceneItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        /**
         * The first scene has no left gap and every later scene gets spacing on its left; three
         * scenes get 0, spacing, spacing.
         */
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            if (parent.getChildAdapterPosition(view) > 0) {
                outRect.left = spacing
            }
        }
    }

    companion object {
        /**
         * Tag for the log lines written by notifyChannelCovers.
         */
        private val TAG: String = DeviceListMixAdapter::class.java.simpleName

        /**
         * Extension used by the runnable posted in postItemDecoration; it only calls
         * replaceItemDecoration.
         */
        fun RecyclerView.postReplaceItemDecoration(decoration: RecyclerView.ItemDecoration) {
            MethodTrace.enter(57901)
            replaceItemDecoration(decoration)
            MethodTrace.exit(57901)
        }

        /**
         * Removes the decorations present when called and adds the given one, so rebinding a
         * reused grid does not pile up spacing offsets.
         */
        fun RecyclerView.replaceItemDecoration(decoration: RecyclerView.ItemDecoration) {
            MethodTrace.enter(57896)
            for (i in 0 until itemDecorationCount) {
                removeItemDecorationAt(i)
            }
            addItemDecoration(decoration)
            MethodTrace.exit(57896)
        }
    }
}
