/*
 * Routed ARouter service that lets the device list module read stored devices and write router
 * state back into storage. Most methods pass their arguments to a TPDeviceInfoStorageContext
 * method, often one with a different name. Before doing so they turn null strings into empty ones
 * and null lists into empty copies, and any bean that comes back is wrapped in
 * DeviceForListWrapper with the list type. A few methods build their results locally: channel
 * items, a device from a cloud router discovery, and a mesh-adding device whose Wi-Fi list is
 * derived from discovery data.
 */
package com.jaltatia.deviceinfoliststorage

import android.content.Context
import app.channel.CloudDeviceBean
import app.channel.ChannelListItem
import app.channel.DeviceForListWrapper
import app.channel.MeshDiscoverDeviceBean
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.devicelistmanagerexport.bean.ChannelForList
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.devicelistmanagerexport.service.DevInfoServiceForList
import com.jaltatia.tplibcomm.bean.DeviceCloudRouterDiscover
import com.jaltatia.tplibcomm.bean.DeviceForMeshAdding
import com.jaltatia.tplibcomm.bean.DeviceWifiConnectionInfo
import com.jaltatia.tplibcomm.bean.RouterHostWifiInfo
import com.jaltatia.tplibcomm.bean.RouterHostWifiInfoForMeshAdding
import com.jaltatia.tplibcomm.bean.RouterHyfiInfo
import com.jaltatia.tplibcomm.bean.RouterMeshDiscoverDevice
import tracelog.MethodTrace

@Route(path = "/DevInfoManager/DevInfoForList")
class DevInfoServiceForListImpl : DevInfoServiceForList {

    private val storageContext = TPDeviceInfoStorageContext

    override fun init(context: Context?) {
    }

    override fun removeDevicesByType(listType: Int) {
        // The list type is passed unchanged to setupDeviceListThreadPoolSize, and nothing else
        // happens here.
        MethodTrace.enter(24070)
        storageContext.setupDeviceListThreadPoolSize(listType)
        MethodTrace.exit(24070)
    }

    override fun removeDevice(devID: String, channelId: Int, listType: Int) {
        MethodTrace.enter(24217)
        // Passes the three arguments in the same order to updateRouterSysMode.
        storageContext.updateRouterSysMode(devID, channelId, listType)
        MethodTrace.exit(24217)
    }

    override fun setDeviceStatus(devID: String, channelId: Int, status: Int) {
        MethodTrace.enter(24207)
        // The status argument becomes the third argument of updateSmbRouterExtRouterCount.
        storageContext.updateSmbRouterExtRouterCount(devID, channelId, status)
        MethodTrace.exit(24207)
    }

    override fun updateDeviceSettings(
        devID: String,
        channelId: Int,
        flag: Boolean,
        state: Int,
        before: Int,
        after: Int,
        proto: String
    ) {
        MethodTrace.enter(24227)
        // All seven arguments pass through unchanged and in order to updateRouterWanStatus.
        storageContext.updateRouterWanStatus(devID, channelId, flag, state, before, after, proto)
        MethodTrace.exit(24227)
    }

    override fun setDeviceMode(devID: String?, channelId: Int, mode: Int) {
        MethodTrace.enter(24234)
        // A null devID is sent on as an empty string, so storage never receives null from this
        // method.
        storageContext.updateRouterWiredRelayStatus(devID.orEmpty(), channelId, mode)
        MethodTrace.exit(24234)
    }

    override fun saveDevice(
        devID: String,
        channelId: Int,
        curVersion: String,
        newVersion: String,
        status5: Boolean
    ) {
        MethodTrace.enter(24244)
        // The two version strings and the boolean pass unchanged to updateRouterFwInfo.
        storageContext.updateRouterFwInfo(
            devID,
            channelId,
            curVersion,
            newVersion,
            status5
        )
        MethodTrace.exit(24244)
    }

    override fun setHyfiInfos(devID: String?, channelId: Int, hyfiInfoList: List<RouterHyfiInfo>?) {
        MethodTrace.enter(24205)
        // A null devID becomes an empty string and a null list becomes an empty ArrayList. A
        // non-null list is copied into a new ArrayList, so storage gets its own list instead of
        // the caller's instance.
        storageContext.updateRouterHyfiInfo(
            devID.orEmpty(),
            channelId,
            ArrayList<RouterHyfiInfo>(hyfiInfoList.orEmpty())
        )
        MethodTrace.exit(24205)
    }

    override fun addDevice(deviceForList: DeviceForList, listType: Int) {
        MethodTrace.enter(24069)
        // Updates the passed-in object in place instead of returning a new one. The stored bean is
        // looked up by that object's own devID and channelID, using the given list type, and is
        // handed to its updateDevice.
        deviceForList.updateDevice(
            storageContext.getDeviceBeanByCloudId(
                deviceForList.devID,
                deviceForList.channelID,
                listType
            )
        )
        MethodTrace.exit(24069)
    }

    override fun getDeviceCounts(
        devId: Long,
        listType: Int,
        flag: Boolean
    ): Int {
        MethodTrace.enter(24090)
        // Returns the Int that setHideInactiveChannels returns for these three arguments.
        return storageContext.setHideInactiveChannels(devId, listType, flag).also {
            MethodTrace.exit(24090)
        }
    }

    override fun getDeviceByParentId(devId: Long, channelId: Int, listType: Int): DeviceForList {
        MethodTrace.enter(24039)
        // Looks the bean up by numeric ID. getDeviceBeanById takes the list type before the
        // channel.
        return DeviceForListWrapper(
            storageContext.getDeviceBeanById(devId, listType, channelId),
            listType = listType
        ).also {
            MethodTrace.exit(24039)
        }
    }

    override fun getDeviceCount(devID: String, channelIDList: List<Int>?, listType: Int): Int {
        MethodTrace.enter(24097)
        // A null channel list is passed on as an empty list. The count returned is the Int from
        // reqNvrChannelMultiSensorCapability.
        return storageContext.reqNvrChannelMultiSensorCapability(devID, channelIDList.orEmpty(), listType)
            .also {
                MethodTrace.exit(24097)
            }
    }

    override fun findDevice(uuid: String, listType: Int): DeviceForList? {
        MethodTrace.enter(24044)
        // Returns null when getDeviceBeanByUuid finds no bean; otherwise it wraps the bean with
        // the list type.
        return storageContext.getDeviceBeanByUuid(uuid, listType)?.let {
            DeviceForListWrapper(it, listType = listType)
        }.also {
            MethodTrace.exit(24044)
        }
    }

    override fun getDevicesByType(listType: Int): List<DeviceForList> {
        MethodTrace.enter(24061)
        // Wraps each stored bean of this list type in order, so an empty stored list gives an
        // empty result.
        return storageContext.getDeviceList(listType).map {
            DeviceForListWrapper(
                it,
                listType = listType
            )
        }.also {
            MethodTrace.exit(24061)
        }
    }

    override fun getDeviceByIdAndChannel(
        deviceID: String,
        channelId: Int,
        listType: Int
    ): DeviceForList? {
        MethodTrace.enter(24036)
        // The return type is nullable, but this always returns a wrapper around whatever
        // getDeviceBeanByCloudId returns.
        return DeviceForListWrapper(
            storageContext.getDeviceBeanByCloudId(
                deviceID,
                channelId,
                listType
            ),
            listType = listType
        ).also {
            MethodTrace.exit(24036)
        }
    }

    override fun findChannel(
        channelId: Int,
        flag1: Boolean,
        flag2: Boolean,
        flag3: Boolean,
        channelType: Int
    ): ChannelForList {
        MethodTrace.enter(24081)
        // Builds a standalone channel item from the arguments without reading storage. The second
        // ChannelListItem argument is fixed at 0.
        return ChannelListItem(
            ChannelBean(
                channelId,
                flag1,
                flag2,
                flag3,
                channelType
            ),
            0
        ).also {
            MethodTrace.exit(24081)
        }
    }

    override fun getChannel(channelId: Int): ChannelForList {
        MethodTrace.enter(24075)
        // Same as findChannel, except that ChannelBean receives only the channel ID.
        return ChannelListItem(
            ChannelBean(channelId),
            0
        ).also {
            MethodTrace.exit(24075)
        }
    }

    override fun fromCloudRouterDiscover(routerDiscover: DeviceCloudRouterDiscover?): DeviceForList {
        // The !! check throws NullPointerException for a null argument before the trace entry is
        // recorded.
        routerDiscover!!
        MethodTrace.enter(24107)
        // Builds a new CloudDeviceBean from the discovery fields, not from storage. It sets model
        // first and the rest through initDeviceInfo, and the wrapper always uses list type 1.
        return DeviceForListWrapper(
            CloudDeviceBean().apply {
                this.model = routerDiscover.devModel
                initDeviceInfo(
                    routerDiscover.id,
                    routerDiscover.type,
                    routerDiscover.subType,
                    routerDiscover.alias,
                    routerDiscover.ip,
                    routerDiscover.qrCode,
                    routerDiscover.mac,
                    routerDiscover.featureType,
                    routerDiscover.username
                )
            },
            listType = 1
        ).also {
            MethodTrace.exit(24107)
        }
    }

    override fun getWifiConnectionInfo(
        devID: String,
        listType: Int,
        hostType: Int
    ): DeviceWifiConnectionInfo? {
        MethodTrace.enter(24099)
        // Passes straight through to storage, and the result may be null.
        return storageContext.getWifiConnectionInfo(devID, listType, hostType).also {
            MethodTrace.exit(24099)
        }
    }

    override fun getCurrentDevice(): DeviceForList {
        MethodTrace.enter(24073)

        // Wraps a freshly constructed DeviceBean, not a stored one, and relies on the wrapper's
        // default list type.
        return DeviceForListWrapper(
            DeviceBean()
        ).also {
            MethodTrace.exit(24073)
        }
    }

    override fun setDeviceEnabled(devID: String, channelId: Int, flag: Boolean) {
        MethodTrace.enter(24213)
        // Passes the three arguments unchanged to updateRouterMwanEnable.
        storageContext.updateRouterMwanEnable(devID, channelId, flag)
        MethodTrace.exit(24213)
    }

    override fun setHostWifiInfos(
        devID: String?,
        listType: Int,
        hostType: Int,
        wifiInfoList: List<RouterHostWifiInfo>?
    ) {
        MethodTrace.enter(24199)
        // A null devID becomes an empty string and a null list becomes an empty ArrayList.
        // Otherwise the list is copied before it is handed to updateRouterWifiInfo.
        storageContext.updateRouterWifiInfo(
            devID.orEmpty(),
            listType,
            hostType,
            ArrayList<RouterHostWifiInfo>(wifiInfoList.orEmpty())
        )
        MethodTrace.exit(24199)
    }

    override fun createMeshDevice(
        routerDiscover: RouterMeshDiscoverDevice?,
        mainMeshDev: DeviceForMeshAdding?
    ): DeviceForList? {
        // If either argument is null, this returns null before any trace entry is recorded.
        if (routerDiscover == null || mainMeshDev == null) return null
        MethodTrace.enter(24189)

        // Looks up the discovered router among the online cloud routers; the result is not used
        mapOf(
            storageContext.getDeviceList(0) to 0,
            storageContext.getDeviceList(1) to 1
        ).entries.forEach { entry ->
            entry.key.filter {
                it.isCloudRouter() && it.isOnline
            }.any {
                it.mac.equals(routerDiscover.mac, true)
            }
        }

        // The wrapper holds a new MeshDiscoverDeviceBean filled from the discovery's type, MAC and
        // model name. It is flagged as a mesh discovery and placed in list type 1.
        return DeviceForListWrapper(
            MeshDiscoverDeviceBean().apply {
                updateDiscoverInfo(
                    routerDiscover.type,
                    routerDiscover.mac,
                    routerDiscover.modelName
                )
            },
            listType = 1
        ).apply {
            setMeshDiscover(true)

            // Each mesh unit adds one RouterHostWifiInfoForMeshAdding per network to
            // meshDiscoverMainRouterWifiList, so a unit with no networks adds nothing.
            routerDiscover.meshUnit.forEach { client ->
                val wifiInfoList = mutableListOf<RouterHostWifiInfoForMeshAdding>()
                // For each network, rssi is the highest rssi across every BSS of every reInfo
                // entry, or 0 when there is none. isEncrypted is true only when encrypted equals
                // 1. band starts empty and is set after the fold below.
                client.networkInfoList.forEach { networkInfo ->
                    val wifiInfo = RouterHostWifiInfoForMeshAdding(
                        isEncrypted = networkInfo.encrypted == 1,
                        ssid = networkInfo.ssid,
                        rssi = networkInfo.reInfoList.flatMap { it.bssInfoList }.maxOfOrNull { it.rssi } ?: 0,
                        band = "",
                        capAlMac = client.capAlMac,
                        device = mainMeshDev
                    )
                    // The band starts at -1 when the main mesh device already has an entry with
                    // the same SSID that is both enabled and band-steering enabled.
                    val hostWifiConfigured = mainMeshDev.wifiList.any {
                        it.bsEnabled && it.enabled && it.ssid == networkInfo.ssid
                    }
                    // -1: band steering, -2: no band seen yet, otherwise the single band in use
                    var band =
                        if (hostWifiConfigured) -1
                        else -2
                    // Folds every BSS band into one value. From -2, the first band is taken, and
                    // any later different band gives -1, which later bands cannot change. For
                    // example, bands 0,0 give 0 and bands 0,1 give -1. With no BSS and no matching
                    // host entry, the value stays -2.
                    networkInfo.reInfoList.forEach { reInfo ->
                        reInfo.bssInfoList.forEach { bssInfo ->
                            if (band == -2) {
                                band = bssInfo.band
                            } else {
                                if (band != bssInfo.band) {
                                    band = -1
                                }
                            }
                        }
                    }
                    // Only the values 0 and 1 have names. A result of -2, or any other single band
                    // such as 2, gives an empty string.
                    wifiInfo.band = when (band) {
                        -1 -> "wlan_bs"
                        0 -> "wlan_host_2g"
                        1 -> "wlan_host_5g"
                        else -> ""
                    }
                    wifiInfoList.add(wifiInfo)
                }

                this.meshDiscoverMainRouterWifiList.addAll(wifiInfoList)
            }
        }.also {
            MethodTrace.exit(24189)
        }
    }

    override fun getDeviceIndex(devID: String, listType: Int): Int {
        MethodTrace.enter(24193)
        // Returns the Int from refreshRouterWifiInfo for this device and list type.
        return storageContext.refreshRouterWifiInfo(devID, listType).also {
            MethodTrace.exit(24193)
        }
    }

    override fun setDeviceFlag(devID: String?, channelId: Int, flag: Boolean) {
        MethodTrace.enter(24211)
        // A null devID is passed on as an empty string.
        storageContext.updateRouterHnatEnable(devID.orEmpty(), channelId, flag)
        MethodTrace.exit(24211)
    }

    override fun getDeviceType(devID: String, channelId: Int): Int {
        MethodTrace.enter(24093)
        // Returns the Int from reqChannelInfo for this device and channel.
        return storageContext.reqChannelInfo(devID, channelId).also {
            MethodTrace.exit(24093)
        }
    }

    override fun rsaEncrypt(
        devId: Int,
        password: String,
        channelId: String?,
        flag: Boolean
    ): String {
        MethodTrace.enter(24086)
        // Hands all four arguments, including a channelId string that may be null, straight to
        // storageContext.rsaEncrypt and returns its string.
        return storageContext.rsaEncrypt(devId, password, channelId, flag).also {
            MethodTrace.exit(24086)
        }
    }

    override fun updateDeviceInfo(
        devID: String,
        channelId: Int,
        status2g: String?,
        status5g: String?,
        status5g1: String?,
        status5g4: String?
    ) {
        MethodTrace.enter(24238)
        // Each of the four nullable status strings is sent as an empty string when null. The
        // device and channel pass through unchanged.
        storageContext.updateRouterWdsRelayStatus(
            devID,
            channelId,
            status2g.orEmpty(),
            status5g.orEmpty(),
            status5g1.orEmpty(),
            status5g4.orEmpty()
        )
        MethodTrace.exit(24238)
    }
}
