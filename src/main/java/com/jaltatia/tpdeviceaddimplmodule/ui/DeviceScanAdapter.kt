/*
 * Shows a list of nearby devices found by four sources (Wi-Fi scan, cloud-router discovery, HyFi
 * and mesh), merging them into one DeviceForScanDiscover row per MAC. Each update method skips
 * devices whose MAC is already in the device-list service. It then inserts new rows or adds its
 * capability to an existing row, and moves that row by capability rank through insertDevice or
 * updateDeviceCapability. Last, it strips its own capability from rows it no longer reports, using
 * removeStaleCapabilities. convert binds the title, icon, MAC and add button of each row, and at
 * most five rows are shown until setShowAll(true).
 */
package com.jaltatia.tpdeviceaddimplmodule.ui

import android.content.Context
import android.text.TextUtils
import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.constants.PlayEntranceType
import app.crypto.DeviceAddUtils
import app.deviceadd.DrawableIds
import app.deviceadd.IdRes
import app.res.StringRes
import devicelist.ServiceLocator
import app.devicelist.util.isRecordingAllowed
import addcamera.AddTags
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.ipc.bean.TPPluginDeviceInfoExport
import com.jaltatia.log.TPLog
import com.jaltatia.phone.network.TPWifiScanResult
import com.jaltatia.tpdeviceaddimplmodule.bean.DeviceForScanDiscover
import com.jaltatia.tpdeviceaddimplmodule.bean.ScanDiscoverUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.DeviceCloudRouterDiscover
import com.jaltatia.tplibcomm.bean.RouterMeshDiscoverDevice
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.util.TPViewUtils
import addtype.AddType
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace
import java.util.Locale

/**
 * Rows are placed by the rank order that the when chains encode: WIFI below DISCOVER, below HYFI,
 * below MESH. scope is used only to load model images in convert.
 */
class DeviceScanAdapter(context: Context, layoutRes: Int, private val scope: CoroutineScope) : BaseRecyclerAdapter<DeviceForScanDiscover>(context, layoutRes) {

    /**
     * Title res
     */
    private val titleResMap = SparseIntArray()

    /**
     * Icon res
     */
    private val iconResMap = SparseIntArray()

    /**
     * Receives the bound item when a row's button is pressed; while it is null, presses do
     * nothing.
     */
    private var clickListener: OnDeviceClickListener? = null
    /**
     * Gets the full items.size after each update method, not the capped value from getItemCount.
     */
    private var itemCountListener: OnItemCountChangedListener? = null

    /**
     * While true, getItemCount reports at most five rows; setShowAll inverts it.
     */
    private var limitEnabled = true

    init {
        MethodTrace.enter(61699)
        // -1 is the devType kept when the type is not yet known (see updateWifiDevices), so it
        // gets its own title.
        titleResMap.append(-1, StringRes.noTypeTitle)

        titleResMap.append(0, StringRes.device_add_type_ipc)
        titleResMap.append(12, StringRes.typeTitle12)
        titleResMap.append(9, StringRes.typeTitle9)
        titleResMap.append(13, StringRes.typeTitle13)
        titleResMap.append(10, StringRes.typeTitle10)
        // Type 11 reuses the title of 10 but keeps its own icon below; 14 reuses both the title
        // and the icon of 15.
        titleResMap.append(11, StringRes.typeTitle10)
        titleResMap.append(15, StringRes.typeTitle15)
        titleResMap.append(14, StringRes.typeTitle15)
        titleResMap.append(19, StringRes.typeTitle19)
        titleResMap.append(18, StringRes.typeTitle18)
        titleResMap.append(21, StringRes.typeTitle21)
        titleResMap.append(23, StringRes.typeTitle23)
        titleResMap.append(25, StringRes.typeTitle25)
        titleResMap.append(3, StringRes.typeTitle3)
        // Both -1 and 0 show the default icon, even though they have different titles.
        iconResMap.append(-1, DrawableIds.defaultTypeIcon)
        iconResMap.append(0, DrawableIds.defaultTypeIcon)
        iconResMap.append(12, DrawableIds.typeIcon12)
        iconResMap.append(9, DrawableIds.typeIcon9)
        iconResMap.append(13, DrawableIds.typeIcon13)
        iconResMap.append(10, DrawableIds.typeIcon10)
        iconResMap.append(11, DrawableIds.typeIcon11)
        iconResMap.append(15, DrawableIds.typeIcon15)
        iconResMap.append(14, DrawableIds.typeIcon15)
        iconResMap.append(3, DrawableIds.typeIcon3)

        iconResMap.append(19, DrawableIds.typeIcon19)
        iconResMap.append(18, DrawableIds.typeIcon18)
        iconResMap.append(21, DrawableIds.typeIcon21)
        iconResMap.append(23, DrawableIds.typeIcon23)
        iconResMap.append(25, DrawableIds.typeIcon25)

        MethodTrace.exit(61699)
    }

    /**
     * Binds one row from items, so position must be within the uncapped list; the capped
     * getItemCount keeps positions below five while the limit is on.
     */
    override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
        MethodTrace.enter(61726)
        val discover = items[position]
        val devTypeTv = holder.getView(IdRes.scan_discover_list_type_iv) as TextView
        val macTv = holder.getView(IdRes.scan_discover_list_mac_iv) as TextView
        val leftIv = holder.getView(IdRes.scan_discover_list_left_iv) as ImageView
        val b = holder.getView(IdRes.scan_discover_list_btn) as Button
        // Only the first row hides its divider, and the view is set both ways because recycled
        // rows may carry either state.
        TPViewUtils.setVisibility(if (position == 0) View.GONE else View.VISIBLE, holder.getView(IdRes.scan_discover_list_item_divider))
        var type = discover.getTitle()
        // For example, devType 9 with no title shows typeTitle9, while a devType missing from the
        // map, such as 7, shows device_add_type_ipc.
        if (type == null) {
            type = BaseApplication.BASEINSTANCE.getString(titleResMap.get(discover.devType, StringRes.device_add_type_ipc))
        }
        TPViewUtils.setText(devTypeTv, type)
        val icon = iconResMap.get(discover.devType, DrawableIds.defaultTypeIcon)
        // With a model name, the image is loaded through scope with the type icon as fallback;
        // without one, the type icon is set directly.
        if (!TextUtils.isEmpty(discover.devModel)) {
            DeviceAddUtils.loadDeviceImage(
                scope,
                discover.devModel,
                leftIv,
                icon,
                800
            )
        } else {
            TPViewUtils.setImageSource(leftIv, icon)
        }
        TPViewUtils.setText(macTv, discover.mac)
        // A new listener is set on every bind, so a recycled button reports the item now at this
        // position and not the one it showed before.
        b.setOnClickListener { clickListener?.onDeviceClick(discover) }
        MethodTrace.exit(61726)
    }

    /**
     * Inserts the device behind all items that already hold a capability ranked above [bestCapability].
     */
    fun insertDevice(data: DeviceForScanDiscover, bestCapability: AddType) {
        MethodTrace.enter(62036)

        // Counts rows at the next rank up: DISCOVER or higher for WIFI, HYFI or higher for
        // DISCOVER, MESH or higher for HYFI. MESH counts nothing, so a mesh row goes to index 0,
        // and any other AddType counts all rows, so the row is appended. The count is used as the
        // insert index, which puts the row right behind the higher-ranked rows only while those
        // rows form the front of the list.
        val count =
            items.filter { deviceForList ->
                when (bestCapability) {
                    AddType.WIFI -> {
                        return@filter deviceForList.capability >= AddType.DISCOVER.value
                    }
                    AddType.DISCOVER -> {
                        return@filter deviceForList.capability >= AddType.HYFI.value
                    }
                    AddType.HYFI -> {
                        return@filter deviceForList.capability >= AddType.MESH.value
                    }
                    AddType.MESH -> {
                        return@filter false
                    }
                    else -> {
                        return@filter true
                    }
                }
            }.size

        items.add(count, data)
        // Refreshes the whole list rather than one position; with the five-row cap, an insert near
        // the top can push another row out of view.
        notifyDataSetChanged()
        MethodTrace.exit(62036)
    }

    fun updateCloudRouters(newDevList: List<DeviceCloudRouterDiscover>) {
        MethodTrace.enter(61899)
        // Blocks devices already in the user's lists, combined from both service queries. An entry
        // blocks a scanned MAC only if it contains that MAC, ignoring case, and is flagged neither
        // isMeshDiscover nor isDiscover.
        val eRootList = arrayListOf<DeviceForList>()
        eRootList.addAll(ServiceLocator.getDeviceListService().getDeviceList(0))
        eRootList.addAll(
            ServiceLocator.getDeviceListService().getDevicesByTypeFiltered(1, PlayEntranceType.Home).orEmpty()
        )

        // map is used only for its side effects. Devices whose subType fails
        // isSupportDiscoverScanAdding add nothing.
        newDevList.filter { discover -> !eRootList.any { device -> device.mac.contains(discover.mac, true) && !device.isMeshDiscover && !device.isDiscover } }
            .map { discover ->
                if (ScanDiscoverUtils.isSupportDiscoverScanAdding(discover.subType)) {
                    // Existing rows are matched when their MAC contains the reported MAC, ignoring
                    // case. -1 means no row has it yet.
                    val index = items.indexOfFirst { it.mac.contains(discover.mac, true) }
                    if (index == -1) {
                        // New rows store the MAC uppercased with Locale.US, so the later
                        // case-insensitive lookups and the shown text use one form.
                        val currentCapability = AddType.DISCOVER
                        TPLog.d(
                            AddTags.tag,
                            "add new discover capbility: ${discover.mac}. pos is: ${items.size}. current capability is: $currentCapability"
                        )
                        insertDevice(
                            DeviceForScanDiscover(
                                capability = currentCapability.value,
                                alias = discover.alias,
                                devModel = discover.devModel,
                                devType = discover.subType,
                                mac = discover.mac.uppercase(Locale.US),
                                ip = discover.ip,
                                activateType = discover.activateType,
                                uuid = discover.uuid,
                                featureType = discover.featureType
                            ),
                            currentCapability
                        )
                    } else if (!items[index].isSupportCapability(AddType.DISCOVER)) {
                        //Only if the capability doesn not have the one we're trying to add, we can update the item info.
                        val currentDevice = items[index]
                        val currentCapability = AddType.DISCOVER
                        currentDevice.addCapability(currentCapability)
                        // Row details are replaced only when DISCOVER is now the row's best add
                        // type; otherwise the data from the higher-ranked source is kept.
                        if (currentDevice.getBestAddType() == currentCapability) {
                            currentDevice.apply {
                                alias = discover.alias
                                devModel = discover.devModel
                                devType = discover.subType
                                featureType = discover.featureType
                                mac = discover.mac.uppercase(Locale.US)
                                ip = discover.ip
                                activateType = discover.activateType
                                uuid = discover.uuid
                            }
                        }
                        TPLog.d(
                            AddTags.tag,
                            "add discover capbility: ${discover.mac}. pos is: ${items.indexOf(currentDevice)}. current capability is: ${currentDevice.capability}"
                        )
                        // Moves the row if the added capability now outranks what it held before.
                        updateDeviceCapability(currentDevice, currentCapability)
                    }
                }
            }
        // Stale removal uses every reported MAC, including those filtered out above, so a device
        // that is now bound or unsupported still keeps DISCOVER on its existing row.
        removeStaleCapabilities(newDevList.map { it.mac }, AddType.DISCOVER)
        itemCountListener?.onItemCountChanged(items.size)
        MethodTrace.exit(61899)
    }

    fun updateHyfiDevices(newDevListMap: Map<String, List<DeviceCloudRouterDiscover>>) {
        MethodTrace.enter(61838)
        val eRootList = arrayListOf<DeviceForList>()
        eRootList.addAll(ServiceLocator.getDeviceListService().getDeviceList(0))
        eRootList.addAll(
            ServiceLocator.getDeviceListService().getDevicesByTypeFiltered(1, PlayEntranceType.Home).orEmpty()
        )

        // Each map key is stored in the row's hyfiMainRouterMacList. A device reported under
        // several keys gets one row, created for the first key and extended with each later key.
        // Unlike cloud routers, there is no support check here.
        newDevListMap.map { entry ->
            entry.value.filter { discover -> !eRootList.any { device -> device.mac.contains(discover.mac, true) && !device.isMeshDiscover && !device.isDiscover } }
                .map { device ->
                    val index = items.indexOfFirst { it.mac.contains(device.mac, true) }
                    if (index == -1) {
                        val currentCapability = AddType.HYFI
                        TPLog.d(
                            AddTags.tag,
                            "add new hyfi capbility: ${device.mac}. pos is: ${0}. hyfiMainRouterMacList: ${listOf<String>(entry.key)}"
                        )
                        // devModel is filled from the alias here, and ssid is derived from the
                        // device type and the uppercased MAC.
                        insertDevice(
                            DeviceForScanDiscover(
                                capability = currentCapability.value,
                                alias = device.alias,
                                devModel = device.alias,
                                devType = device.subType,
                                featureType = device.featureType,
                                mac = device.mac.uppercase(Locale.US),
                                ssid = ScanDiscoverUtils.getSsidFromData(device.type, device.mac.uppercase(Locale.US)),
                                ip = device.ip,
                                activateType = device.activateType,
                                hyfiMainRouterMacList = arrayListOf<String>(entry.key)
                            ),
                            currentCapability
                        )
                    } else if (items[index].hyfiMainRouterMacList.none { it.contains(entry.key, true) }) {
                        //Only if the capability doesn not have the one we're trying to add, we can update the item info.
                        val currentDevice = items[index]
                        val currentCapability = AddType.HYFI
                        // addCapability runs for every new key, even when the row already holds
                        // HYFI from another key.
                        currentDevice.addCapability(currentCapability)
                        if (currentDevice.getBestAddType() == currentCapability) {
                            currentDevice.apply {
                                alias = device.alias
                                devModel = device.alias
                                devType = device.subType
                                featureType = device.featureType
                                mac = device.mac.uppercase(Locale.US)
                                ssid = ScanDiscoverUtils.getSsidFromData(device.type, device.mac.uppercase(Locale.US))
                                ip = device.ip
                                activateType = device.activateType
                            }
                        }
                        // The key is appended whatever the rank, and this is what makes the none
                        // check above skip the same key on later updates.
                        currentDevice.hyfiMainRouterMacList.add(entry.key)
                        TPLog.d(
                            AddTags.tag,
                            "add hyfi capbility: ${device.mac}. pos is: ${items.indexOf(currentDevice)}. current capability is: ${currentDevice.capability}. hyfiMainRouterMacList: ${currentDevice.hyfiMainRouterMacList}"
                        )
                        updateDeviceCapability(currentDevice, currentCapability)
                    }
                }
        }
        // Collects every reported MAC across all keys, unfiltered, for stale removal. Removing
        // HYFI also clears the row's router list, so a later report starts it from an empty list.
        val deviceList = arrayListOf<String>()
        newDevListMap.values.forEach {
            it.forEach { discover ->
                deviceList.add(discover.mac)
            }
        }
        removeStaleCapabilities(deviceList, AddType.HYFI)
        itemCountListener?.onItemCountChanged(items.size)
        MethodTrace.exit(61838)
    }

    fun updateMeshDevices(routerList: List<TPPluginDeviceInfoExport>) {
        MethodTrace.enter(61755)
        val eRootList = arrayListOf<DeviceForList>()
        eRootList.addAll(ServiceLocator.getDeviceListService().getDeviceList(0))
        eRootList.addAll(
            ServiceLocator.getDeviceListService().getDevicesByTypeFiltered(1, PlayEntranceType.Home).orEmpty()
        )

        // Mesh nodes from all routers are first gathered here, deduplicated by MAC, so a node seen
        // by two routers yields one entry, built from the first router's data.
        val allDevices = arrayListOf<DeviceForScanDiscover>()
        routerList.map { router ->
            val meshList = router.routerMeshDiscoverDeviceList
            meshList.filter { mesh -> !allDevices.any { it.mac.contains(mesh.mac, true) } && !eRootList.any { device -> device.mac.contains(mesh.mac, true) && !device.isMeshDiscover && !device.isDiscover } }
                .filter { isRecordingAllowed(it.type, router.routerHyfiExtCount, true) }
                .map {
                    allDevices.add(
                        DeviceForScanDiscover(
                            capability = AddType.MESH.value,
                            devModel = it.modelName,
                            devType = ScanDiscoverUtils.getDevTypeByDeviceDiscoverType(it.type),
                            mac = it.mac.uppercase(Locale.US),
                            ssid = ScanDiscoverUtils.getSsidFromData(it.type, it.mac)
                        )
                    )
                }
        }
        // New nodes go to index 0 through insertDevice, because MESH counts no rows ahead of it.
        allDevices.map { device ->
            val index = items.indexOfFirst { it.mac.contains(device.mac, true) }
            if (index == -1) {
                val currentCapability = AddType.MESH
                TPLog.d(
                    AddTags.tag,
                    "add new mesh capbility: ${device.mac}. pos is: ${0}. current capability is: $currentCapability"
                )
                insertDevice(device, currentCapability)
            } else if (!items[index].isSupportCapability(AddType.MESH)) {
                //Only if the capability doesn not have the one we're trying to add, we can update the item info.
                val currentDevice = items[index]
                val currentCapability = AddType.MESH
                currentDevice.addCapability(currentCapability)
                // Unlike the other sources, these fields are overwritten without checking
                // getBestAddType, since MESH is the top rank in the when chains.
                currentDevice.apply {
                    devModel = device.devModel
                    devType = device.devType
                    mac = device.mac
                    ssid = device.ssid
                }
                TPLog.d(
                    AddTags.tag,
                    "add mesh capbility: ${device.mac}. current capability is: ${currentDevice.capability}"
                )
                updateDeviceCapability(currentDevice, currentCapability)
            }
        }
        // Here stale removal uses only the filtered, deduplicated MACs, so a node that is now
        // bound or disallowed loses MESH.
        removeStaleCapabilities(allDevices.map { it.mac }, AddType.MESH)
        itemCountListener?.onItemCountChanged(items.size)
        MethodTrace.exit(61755)
    }

    override fun getItemCount(): Int {
        MethodTrace.enter(61708)
        // For example, with 8 items and the limit on this returns 5, and after setShowAll(true) it
        // returns 8. Rows past the fifth stay in items.
        val size = if (super.getItemCount() > 5 && limitEnabled) 5 else super.getItemCount()
        MethodTrace.exit(61708)
        return size
    }

    fun updateWifiDevices(newDevList: List<TPWifiScanResult>) {
        MethodTrace.enter(61996)
        val eRootList = arrayListOf<DeviceForList>()
        eRootList.addAll(ServiceLocator.getDeviceListService().getDeviceList(0))
        eRootList.addAll(
            ServiceLocator.getDeviceListService().getDevicesByTypeFiltered(1, PlayEntranceType.Home).orEmpty()
        )

        // Only results whose encryption field is 0 are used. Their MAC and devType are derived
        // from the SSID and BSSID.
        newDevList.filter { it.encryption == 0 }.map {
            val macFromData = ScanDiscoverUtils.getMacFromData(it.ssid, it.bssid).uppercase(Locale.US)
            val devTypeFromData = ScanDiscoverUtils.getDevTypeFromData(it.ssid, it.bssid)
            if (ScanDiscoverUtils.isSupportWiFiScanAdding(devTypeFromData) &&
                !eRootList.any { device -> device.mac.contains(macFromData, true) && !device.isMeshDiscover && !device.isDiscover }
            ) {
                val index = items.indexOfFirst { device -> device.mac.contains(macFromData, true) }
                if (index == -1) {
                    val currentCapability = AddType.WIFI
                    val newDevice = DeviceForScanDiscover(
                        capability = currentCapability.value,
                        devType = devTypeFromData,
                        mac = macFromData,
                        ssid = it.ssid
                    )
                    TPLog.d(
                        AddTags.tag,
                        "add new wifi capbility: $macFromData. pos is: ${items.size}.  current capability is: $currentCapability"
                    )
                    insertDevice(newDevice, currentCapability)
                } else {
                    // Unlike the other sources, an existing row gets WIFI added and its ssid
                    // refreshed on every scan, even if it already holds WIFI.
                    val currentDevice = items[index]
                    val currentCapability = AddType.WIFI
                    currentDevice.addCapability(currentCapability)
                    currentDevice.apply {
                        ssid = it.ssid
                        // -1: device type not known yet
                        if (currentDevice.devType == -1) {
                            currentDevice.devType = devTypeFromData
                        }
                    }
                    TPLog.d(
                        AddTags.tag,
                        "add wifi capbility: $macFromData. pos is: ${items.indexOf(currentDevice)}. current capability is: ${currentDevice.capability}"
                    )
                    // items[index] is still currentDevice here, because the list has not changed
                    // since the lookup.
                    updateDeviceCapability(items[index], currentCapability)
                }
            }
        }
        // Recomputes the same MACs as above, but without the support and bound-device filters.
        removeStaleCapabilities(newDevList.filter { it.encryption == 0 }.map { ScanDiscoverUtils.getMacFromData(it.ssid, it.bssid).uppercase(Locale.US) }, AddType.WIFI)
        itemCountListener?.onItemCountChanged(items.size)
        MethodTrace.exit(61996)
    }

    fun updateDeviceCapability(data: DeviceForScanDiscover, newCapability: AddType) {
        MethodTrace.enter(62053)
        // The row moves only when its capability value minus the new value is below the new value.
        // For example, capability 6 with a new value of 4 gives 2 < 4, so the row moves; 12 with 4
        // gives 8 ≥ 4, so it stays. The target uses the same next-rank count as insertDevice.
        if (data.capability - newCapability.value < newCapability.value) {
            val index = items.indexOf(data)
            val count = items.filter { deviceForList ->
                when (newCapability) {
                    AddType.WIFI -> {
                        return@filter deviceForList.capability >= AddType.DISCOVER.value
                    }
                    AddType.DISCOVER -> {
                        return@filter deviceForList.capability >= AddType.HYFI.value
                    }
                    AddType.HYFI -> {
                        return@filter deviceForList.capability >= AddType.MESH.value
                    }
                    AddType.MESH -> {
                        return@filter false
                    }
                    else -> {
                        return@filter true
                    }
                }
            }.size
            // The count is taken on the list before the row is removed, then used as an index into
            // the shortened list.
            val itemToMove = items.removeAt(index)
            items.add(count, itemToMove)
            notifyDataSetChanged()
        }
        MethodTrace.exit(62053)
    }

    fun removeStaleCapabilities(newDevMacList: List<String>, capability: AddType) {
        MethodTrace.enter(62018)
        // Walks from the last index down, so removeAt never shifts an index still to be visited.
        var count = items.size
        while (count > 0) {
            count--
            val item = items[count]
            // Here a reported MAC must contain the row's MAC, the reverse of the matching in the
            // update methods. Only rows holding this capability are touched.
            if (!newDevMacList.any { mac -> mac.contains(item.mac, true) } && item.isSupportCapability(capability)) {
                val stale = items[count]
                stale.removeCapability(capability)
                if (capability == AddType.HYFI) {
                    stale.hyfiMainRouterMacList.clear()
                }
                TPLog.d(
                    AddTags.tag,
                    "remove capbility($capability) of ${stale.mac}"
                )
                // A row is deleted only when its last capability is gone; rows still reported by
                // another source stay.
                if (stale.isEmptyCapability()) {
                    TPLog.d(
                        AddTags.tag,
                        "REMOVE pos: $count"
                    )
                    items.removeAt(count)
                    // Notifies once for each deleted row.
                    notifyDataSetChanged()
                }
            }
        }
        MethodTrace.exit(62018)
    }

    fun setClickListener(listener: OnDeviceClickListener?) {
        this.clickListener = listener
    }

    fun setItemCountListener(listener: OnItemCountChangedListener?) {
        this.itemCountListener = listener
    }

    /**
     * Passing true shows every row and false restores the five-row cap; the list is refreshed
     * either way.
     */
    fun setShowAll(showAll: Boolean) {
        MethodTrace.enter(62020)
        limitEnabled = !showAll
        notifyDataSetChanged()
        MethodTrace.exit(62020)
    }

    /**
     * Implemented by the host to act on the row whose add button was pressed.
     */
    interface OnDeviceClickListener {
        /**
         * On device click
         *
         * @param deviceInfo device to be clicked
         */
        fun onDeviceClick(deviceInfo: DeviceForScanDiscover)
    }

    /**
     * Called at the end of each update method with items.size.
     */
    interface OnItemCountChangedListener {
        fun onItemCountChanged(count: Int)
    }

    /**
     * The static initializer only brackets itself with MethodTrace and sets no state.
     */
    companion object {
        init {
            MethodTrace.enter(62067)
            MethodTrace.exit(62067)
        }
    }
}
