/*
 * Helpers for the device list screen: lookups over device and channel lists, icon and status-text
 * choice, upgrade and recording checks, JSON file caching, statistics reporting, and dialogs about
 * the device manager and unformatted storage. The BaseDeviceCover extensions gate each badge (LTE
 * signal, battery, alarm speaker, Wi-Fi, cloud storage) on device flags. Each either clears its
 * badge at once or asks a service whose callback then fills the cover. A router host image goes
 * through a chain: cached file, model URL, model lookup, device-type icon, logo URL and finally a
 * bundled brand icon. Each step hands on to a later one when its input is empty or its download
 * fails, and downloads land in a per-MAC cache folder that the first step reads. Router status
 * text comes from getDeviceStatusHint, which rates each WAN link through getWanStatusResult.
 */
package app.devicelist.util

import com.jaltatia.devicelistmanagerexport.bean.ChannelForList
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import app.resources5.ResourceIdTable
import devicelist.ServiceLocator
import tracelog.MethodTrace
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import app.callback3.FinishCallback
import app.devicehelper.AppUtils
import app.res.ColorRes
import app.resources.ResourceIds
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.jaltatia.devicelistmanagerexport.service.DevInfoServiceForList
import com.jaltatia.gson.TPGson
import com.jaltatia.image.imageloader.TPImageLoaderListener
import com.jaltatia.image.imageloader.TPImageLoaderOptions
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.log.TPLog
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.tpdevicesettingexportmodule.bean.BatteryCapabilityBean
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceStorageInfo
import com.jaltatia.tpdownloader.DownloadCallback
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.BatteryResponseBean
import com.jaltatia.tplibcomm.bean.DoorBellResponseBean
import com.jaltatia.tplibcomm.bean.RouterCustomBandInfo
import com.jaltatia.tplibcomm.bean.RouterHostInfo
import com.jaltatia.tplibcomm.bean.RouterHostWifiInfo
import com.jaltatia.tplibcomm.bean.RouterWanStatus
import com.jaltatia.tplibcomm.ui.view.devicecover.BaseDeviceCover
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.uifoundation.dialog.TipsDialog
import devicelist.DeviceListManagerProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import plugin.launcher.DrawableIds
import plugin.launcher.StringIds
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

// 根据 deviceID 查找设备
fun findDeviceById(deviceBeans: List<DeviceForList>, deviceID: Long): DeviceForList? {
    // Linear scan in list order: the first device whose deviceID matches wins. An empty list or no
    // match gives null.
    MethodTrace.enter(77770)
    deviceBeans.forEach {
        if (it.deviceID == deviceID) {
            MethodTrace.exit(77770)
            return it
        }
    }
    MethodTrace.exit(77770)
    return null
}

// 根据 channelId 查找通道
fun findChannelById(
    channelBeans: List<ChannelForList>,
    channelId: Int
): ChannelForList? {
    // Same first-match scan as findDeviceById, but on channel IDs. Null when no channel matches.
    MethodTrace.enter(77775)
    channelBeans.forEach {
        if (it.getChannelID() == channelId) {
            MethodTrace.exit(77775)
            return it
        }
    }
    MethodTrace.exit(77775)
    return null
}

/**
 * 获取通道数量
 */
fun countChannels(list: List<DeviceForList>): Int {
    // NVRs and multi-sensor devices add their channelNum and every other device adds one. For
    // example, an NVR with channelNum 8 plus two plain cameras gives 10.
    MethodTrace.enter(77768)
    var count = 0
    list.forEach {
        count += if (it.isNVR || it.isSupportMultiSensor) {
            it.channelNum
        } else {
            1
        }
    }
    MethodTrace.exit(77768)
    return count
}

fun getDeviceTypeIconRes(bean: DeviceForList, isDoorOpened: Boolean): Int {
    MethodTrace.enter(77763)
    // Cases are tried in order, so an NVR of subType 3 takes its own icon pair before the general
    // NVR case. isDoorOpened only picks the active or inactive variant within each pair.
    return when {
        bean.isNVR && bean.subType == 3 -> {
            if (isDoorOpened) {
                ResourceIdTable.nvrType3IconActive
            } else {
                ResourceIdTable.nvrType3IconInactive
            }
        }

        bean.isNVR -> {
            if (isDoorOpened) {
                ResourceIdTable.nvrIconActive
            } else {
                ResourceIdTable.nvrIconInactive
            }
        }

        bean.isSupportMultiSensor -> {
            if (isDoorOpened) {
                ResourceIdTable.multiSensorIconActive
            } else {
                ResourceIdTable.multiSensorIconInactive
            }
        }

        else -> {
            // Devices that are neither NVR nor multi-sensor get 0. This return leaves the function
            // directly and skips the also block below, so it records the trace exit itself.
            MethodTrace.exit(77763)
            return 0
        }
    }.also {
        MethodTrace.exit(77763)
    }
}

/**
 * 有可升级内容
 */
fun hasPendingUpgrade(device: DeviceForList):Boolean{
    MethodTrace.enter(77757)
    var hasNewFirmWare = false
    // Only bound, online devices not owned by others are checked; any other device reports false.
    // Within the check, the main firmware or the battery-doorbell weak repeater must need an
    // upgrade, and each is confirmed by a device-setting service check against that part's own
    // firmware version.
    if (device.isBind && device.isOnline && !device.isOthers) {
        // 固件是否需要升级
        val needUpgrade = device.needUpgrade() && ServiceLocator.getDeviceSettingService().devCheckStringFlag(
            device.devID, -1, device.firmwareVersion
        )

        // 电池门铃弱中继是否需要升级
        val needUpgradeBatteryDoorbellWeakRepeater = device.batteryDoorbellWeakRepeaterNeedUpgrade()
                && ServiceLocator.getDeviceSettingService().devCheckStringFlagB(
            device.devID,
            -1,
            device.batteryDoorbellWeakRepeaterFirmwareVersion
        )
        // 门锁、充电站除外
        hasNewFirmWare = (needUpgrade || needUpgradeBatteryDoorbellWeakRepeater)
                && !(device.isSmartLock || device.isChargingStation)
    }
    MethodTrace.exit(77757)
    return hasNewFirmWare
}

fun <T> readDataFromFile(dirPath: String, fileName: String, clazz: Class<T>): T? {
    MethodTrace.enter(78464)
    // The path is dirPath and fileName joined by the platform separator. A missing file is logged
    // and returns null before any parsing.
    val file = File(dirPath + File.separator + fileName)
    TPLog.i("DeviceListUtils", "readDataFromFile " + file.absolutePath + " " + file.exists())
    if (!file.exists()) {
        TPLog.i("DeviceListUtils", "readDataFromFile null")
        MethodTrace.exit(78464)
        return null
    }
    try {
        val builder = StringBuilder()
        val buffer = CharArray(1024)
        // Reads the whole file into the builder in 1024-char chunks; use closes the reader and its
        // stream even when read throws.
        InputStreamReader(FileInputStream(file), Charsets.UTF_8).use { stream ->
            while (true) {
                val read = stream.read(buffer)
                if (read == -1) {
                    break
                }
                // The reader decodes UTF-8 across chunk boundaries, so multi-byte characters stay whole.
                builder.append(buffer, 0, read)
            }
        }
        // Parses the collected text as clazz through TPGson and returns that result directly.
        val result = TPGson.fromJson(builder.toString(), clazz)
        MethodTrace.exit(78464)
        return result
    } catch (e: IOException) {
        TPLog.e("DeviceListUtils", e.toString())
    }
    // Reached only after an IOException was logged, so the caller sees null just as for a missing
    // file.
    MethodTrace.exit(78464)
    return null
}

fun <T> saveDataToFile(dirPath: String, fileName: String, data: T) {
    MethodTrace.enter(78444)
    try {
        // Creates the whole directory chain first, so createNewFile below has a parent folder to
        // write into.
        val dirFile = File(dirPath)
        if (!dirFile.exists()) {
            dirFile.mkdirs()
        }
        val file = File(dirPath + File.separator + fileName)
        TPLog.i("DeviceListUtils", "saveDataToFile " + file.absolutePath + " " + file.exists())
        if (!file.exists()) {
            file.createNewFile()
        }
        // A String is written as given, anything else is serialized with a plain Gson instance;
        // readDataFromFile later parses the text back with TPGson.
        val jsonStr: String = if (data is String) data else GsonBuilder().create().toJson(data)
        // FileOutputStream opens without append, so each save replaces the earlier content. An
        // IOException anywhere in the try is only logged, and the caller gets no signal of
        // failure.
        FileOutputStream(file).use { outputStream ->
            outputStream.write(jsonStr.toByteArray(Charsets.UTF_8))
        }
    } catch (e: IOException) {
        TPLog.e("DeviceListUtils", e.toString())
    }
    TPLog.i("DeviceListUtils", "saveDataToFile end")
    MethodTrace.exit(78444)
}

fun reportDeviceInfo(
    event: String,
    isCloudManage: Boolean,
    isOnline: Boolean,
    isInLocal: Boolean,
    hwVersion: String?,
    fwVersion: String?
) {
    MethodTrace.enter(78873)
    // Every attribute is sent as text: booleans become "true" or "false", and a null hardware or
    // firmware version becomes an empty string.
    val attr: MutableMap<String, String> = HashMap()
    attr["isCloudManage"] = isCloudManage.toString()
    attr["isOnline"] = isOnline.toString()
    attr["isInLocal"] = isInLocal.toString()
    attr["hwVersion"] = hwVersion ?: ""
    attr["fwVersion"] = fwVersion ?: ""
    // The event is tracked with an empty path argument next to the attribute map.
    DataRecordUtils.trackEventWithPath(event, "", attr)
    MethodTrace.exit(78873)
}

private fun loadLteStatus(cover: BaseDeviceCover, deviceBean: DeviceForList, scope: CoroutineScope) {
    MethodTrace.enter(78501)
    // Asks the device-setting service for the LTE signal within scope. The callback shows the
    // signal only for errorCode 0 and otherwise hides the 4G badge with a value of 0.
    ServiceLocator.getDeviceSettingService().devReqGetIntPairNotifyB(scope, deviceBean.devID, deviceBean.channelID, deviceBean.listType, { errorCode: Int, signal: Int ->
        MethodTrace.enter(78178)
        if (errorCode == 0) {
            cover.updateSignal4g(true, signal)
        } else {
            cover.updateSignal4g(false, 0)
        }
        MethodTrace.exit(78178)
    })
    MethodTrace.exit(78501)
}

/**
 * Battery badge for devices on the battery-capability protocol; refreshBatteryState calls it only
 * after deciding the badge should show. The reply is parsed as BatteryResponseBean.
 */
fun BaseDeviceCover.updateBatteryStatus(deviceBean: DeviceForList, scope: CoroutineScope, isTakeOverEntryOnlyOuterIcon: Boolean) {
    MethodTrace.enter(78493)
    ServiceLocator.getDeviceSettingService().devReqSetFourCallback(scope, deviceBean.devID, deviceBean.channelID, deviceBean.listType
    ) { errorCode: Int, infoRes: String, _: String, isSuccess: Boolean ->
        MethodTrace.enter(78208)
        if (errorCode == 0 && isSuccess) {
            val bean = TPGson.fromJson(infoRes, BatteryResponseBean::class.java)
            val batteryCharge = bean?.battery?.batteryInfo?.percent

            // The level is the first entry of percent, or 0 when any step of the null-safe chain
            // is missing or percent is empty.
            val iBatteryRemain = when {
                batteryCharge.isNullOrEmpty() -> 0
                else -> batteryCharge[0].toInt()
            }

            val charging = bean?.battery?.batteryInfo?.status ?: 0

            // Status 1 and 2 both count as charging; a missing status reads as 0 and so as not
            // charging.
            val iStatus = if (charging == 1 || charging == 2) {
                true
            } else false

            updateBattery(true, iBatteryRemain, iStatus, isTakeOverEntryOnlyOuterIcon)
        } else {
            // A non-zero errorCode or isSuccess false hides the battery, and passes false for the
            // outer-icon flag whatever the caller asked.
            updateBattery(false, 0, false, false)
        }
        MethodTrace.exit(78208)
    }
    MethodTrace.exit(78493)
}

fun BaseDeviceCover.updateDoorbellStatus(deviceBean: DeviceForList, scope: CoroutineScope, isTakeOverEntryOnlyOuterIcon: Boolean) {
    MethodTrace.enter(78497)
    // Doorbell variant of updateBatteryStatus: the reply is parsed as DoorBellResponseBean, and
    // remainPower is used directly as the level, 0 when missing.
    ServiceLocator.getDeviceSettingService().devReqGetTypedCallback(scope, deviceBean.devID, deviceBean.channelID, deviceBean.listType,
        object : FinishCallback {
            override fun onLoading() {}
            override fun onFinish(reqId: Int, res: String?) {
                MethodTrace.enter(78227)
                // Only reqId 0 is parsed. Any other value hides the battery the same way a failed
                // request does in the battery path.
                if (reqId == 0) {
                    val bean = TPGson.fromJson(res, DoorBellResponseBean::class.java)
                    val iBatteryRemain = bean?.doorBellRing?.doorbellStatus?.remainPower ?: 0
                    val charging = bean?.doorBellRing?.doorbellStatus?.chargeStatus ?: 0
                    val iStatus = if (charging == 1 || charging == 2) {
                        true
                    } else false
                    updateBattery(true, iBatteryRemain, iStatus, isTakeOverEntryOnlyOuterIcon)
                } else {
                    updateBattery(false, 0, false, false)
                }
                MethodTrace.exit(78227)
            }
        })
    MethodTrace.exit(78497)
}

private fun loadSpeakerStatus(cover: BaseDeviceCover, scope: CoroutineScope, deviceBean: DeviceForList) {
    MethodTrace.enter(78509)
    ServiceLocator.getDeviceSettingService().devReqGetIntNotifyD(scope, deviceBean.devID, deviceBean.channelID, deviceBean.listType
    ) { alarmVol: Int? ->
        MethodTrace.enter(78241)
        // A null alarmVol hides the alarm badge with 0; any returned volume, including 0, shows
        // it.
        cover.updateAlarm(alarmVol != null, alarmVol ?: 0)
        MethodTrace.exit(78241)
    }
    MethodTrace.exit(78509)
}

fun DeviceForList.downloadDevicePreviewThumb(callback: (Int, Int, Long, String) -> Unit) {
    MethodTrace.enter(78536)
    // Only online devices that support thumbnail download and are not owned by others fetch
    // anything. Multi-sensor devices start one download per entry in channelList, so callback may
    // run once for each channel. Other devices do a single download on their own channelID.
    if (isOnline && isSupportThumbDownload && !isOthers) {
        if (isSupportMultiSensor) {
            for (channel in channelList) {
                downloadPreviewThumb(devID, channel.getChannelID(), listType, callback)
            }
        } else {
            downloadPreviewThumb(devID, channelID, listType, callback)
        }
    }
    MethodTrace.exit(78536)
}

private fun downloadPreviewThumb(devID: String, channelID: Int, listType: Int, callback: (Int, Int, Long, String) -> Unit) {
    MethodTrace.enter(78547)
    // The target path comes from AppUtils.getRawDeviceCover for this device and channel; the
    // downloader may report a different currentPath.
    val thumbPath = AppUtils.getRawDeviceCover(devID, channelID)
    TPLog.d("DeviceListUtils", "downloadReqPreviewThumb begin: " + System.currentTimeMillis() + "  " + thumbPath)
    TPDownloadManager.downloadReqPreviewThumb(devID, channelID, listType, thumbPath, object : DownloadCallback {
        override fun onCallback(status: Int, extra: Int, size: Long, currentPath: String) {
            MethodTrace.enter(78079)
            TPLog.d("DeviceListUtils", "downloadReqPreviewThumb: $status $extra $size $currentPath")
            // Move the finished download to the expected thumbnail path
            if (status == 5 && thumbPath != currentPath) {
                val thumbFile = File(thumbPath)
                val currentFile = File(currentPath)
                // The rename happens only when a file already sits at thumbPath and that file is
                // deleted first. When thumbPath has no file yet, nothing is moved and the download
                // stays at currentPath, which is also the path callback receives.
                if (thumbFile.exists() && currentFile.exists() && thumbFile.delete()) {
                    currentFile.renameTo(thumbFile)
                }
            }
            // Callback runs for every reported status, not only status 5, with the downloader's
            // own values passed through.
            callback(status, extra, size, currentPath)
            MethodTrace.exit(78079)
        }
    })
    MethodTrace.exit(78547)
}

fun isSupportSpecModule(deviceForList: DeviceForList): Boolean {
    MethodTrace.enter(78921)
    // Five conditions must all hold: online, list type 0, not shared from others, module-spec
    // protocol support, and the device list manager supporting the cloud device ID. The manager is
    // asked last, only after the flags pass.
    val result: Boolean = deviceForList.isOnline && deviceForList.listType == 0 &&
            !deviceForList.isShareFromOthers && deviceForList.isSupportModuleSpecProtocol &&
            DeviceListManagerProvider.getDeviceListManager().isSupported(deviceForList.cloudDeviceID)
    MethodTrace.exit(78921)
    return result
}

//剔除无效数据
fun List<ChannelForList>.filterActiveChannels(): ArrayList<ChannelForList> {
    MethodTrace.enter(78363)
    // Builds a new list in the original order and leaves the receiver unchanged; inactive channels
    // are dropped.
    val handleArr = ArrayList<ChannelForList>()
    for (channel in this) {
        if (channel.isActive()) {
            handleArr.add(channel)
        }
    }
    MethodTrace.exit(78363)
    return handleArr
}

// Positions include an optional title row before the remote list and another before the local list
fun getDeviceByPosition(
    position: Int,
    remoteList: List<DeviceForList>,
    localList: List<DeviceForList>,
    hasLocalTitle: Boolean,
    hasRemoteTitle: Boolean
): DeviceForList? {
    MethodTrace.enter(78358)
    // Example with 3 remote devices and both titles: position 0 is the remote title (null), 1 to 3
    // map to remote[0..2], 4 is the local title (null), and 5 maps to local[5 - 1 - 3 - 1] =
    // local[0]. Without a title, its count term is 0.
    val remoteSize = remoteList.size
    val remoteTitleCount = if (hasRemoteTitle) 1 else 0
    var device: DeviceForList? = null
    // Position 0 with a remote title is the title row itself and leaves device null.
    if (position != 0 || !hasRemoteTitle) {
        val localTitlePosition = remoteSize + remoteTitleCount
        if (position < localTitlePosition) {
            device = remoteList[position - remoteTitleCount]
        } else if (position != localTitlePosition || !hasLocalTitle) {
            // Past the remote block, the local title row yields null when present. Every later
            // position subtracts the remote rows, the remote title and, when present, the local
            // title.
            device = if (hasLocalTitle) {
                localList[position - 1 - remoteSize - remoteTitleCount]
            } else {
                localList[position - remoteSize - remoteTitleCount]
            }
        }
    }
    MethodTrace.exit(78358)
    return device
}

fun getDisplayWifiList(
    isCustomBandEnabled: Boolean,
    customBandList: List<RouterCustomBandInfo>,
    wifiList: List<RouterHostWifiInfo>
): List<RouterHostWifiInfo> {
    MethodTrace.enter(78669)
    // Only the first entry whose band contains "_bs" counts as that special band, and its
    // bsEnabled flag drives the choice below; no such entry reads as false.
    val bsWifiInfo = wifiList.firstOrNull { it.band.contains("_bs") }
    val bsEnabled = bsWifiInfo?.bsEnabled ?: false
    val result: MutableList<RouterHostWifiInfo> = ArrayList()
    // Three cases. With the flag on and the "_bs" entry enabled, only that entry is kept. With the
    // flag off, every enabled entry without "_bs" is kept. With the flag on but the entry
    // disabled, result stays empty before the custom bands.
    if (bsEnabled && bsWifiInfo != null && bsWifiInfo.enabled) {
        result.add(bsWifiInfo)
    } else if (!bsEnabled) {
        result.addAll(wifiList.filter { !it.band.contains("_bs") && it.enabled })
    }
    if (isCustomBandEnabled) {
        // The game band is the first custom entry with both enable flags set and band
        // "wlan_band_game". Its radioId 0, 1 or 2 picks the host band name to match; any other or
        // missing radioId compares against null and matches nothing.
        val gameBandInfo = customBandList.firstOrNull {
            it.bandGameEnable && it.wifiEnable && it.band == "wlan_band_game"
        }
        val gameWifiInfo = wifiList.firstOrNull {
            it.band == when (gameBandInfo?.radioId) {
                0 -> "wlan_host_2g"
                1 -> "wlan_host_5g_1"
                2 -> "wlan_host_5g_4"
                else -> null
            }
        }
        // The matched host entry is changed in place with the game band's enable flag, SSID, key
        // and encryption, so these edits also show in the caller's wifiList objects. It is
        // appended only when not already in result.
        if (gameWifiInfo != null && gameBandInfo != null) {
            gameWifiInfo.enabled = gameBandInfo.wifiEnable
            gameWifiInfo.ssid = gameBandInfo.ssid
            gameWifiInfo.key = gameBandInfo.key
            gameWifiInfo.encryption = gameBandInfo.encryption
            if (!result.contains(gameWifiInfo)) {
                result.add(gameWifiInfo)
            }
        }
        // The guest band is picked by the same rules with band "wlan_band_guest". Its matching
        // host entry is taken out of result when present.
        val guestWifiInfo = wifiList.firstOrNull { wifiInfo ->
            wifiInfo.band == when (customBandList.firstOrNull {
                it.bandGuestEnable && it.wifiEnable && it.band == "wlan_band_guest"
            }?.radioId) {
                0 -> "wlan_host_2g"
                1 -> "wlan_host_5g_1"
                2 -> "wlan_host_5g_4"
                else -> null
            }
        }
        if (guestWifiInfo != null && result.contains(guestWifiInfo)) {
            result.remove(guestWifiInfo)
        }
    }
    MethodTrace.exit(78669)
    return result
}

fun getHostWifiList(wifiList: List<RouterHostWifiInfo>): List<RouterHostWifiInfo> {
    MethodTrace.enter(78690)
    // Prefers up to two enabled entries with networkType 1, in list order. Only when there are
    // none does it take up to two enabled entries of any networkType other than 2.
    var result = wifiList.filter { it.networkType == 1 && it.enabled }.take(2)
    if (result.isEmpty()) {
        result = wifiList.filter { it.networkType != 2 && it.enabled }.take(2)
    }
    MethodTrace.exit(78690)
    return result
}

fun RouterWanStatus?.getWanStatusResult(): Pair<Boolean, Int> {
    // DeviceForList holds no WAN status for some routers: that reads as not connected.
    if (this == null) return Pair(false, ResourceIds.statusHintConnectedError)
    MethodTrace.enter(78563)
    var result = true
    var statusTxtRes: Int = ResourceIds.statusHintConnected
    // Under proto "monet", error codes 19, 20 and 21 are settled here and skip the physical and
    // link checks. Codes 20 and 21 each set their own hint and fail, while 19 keeps the connected
    // hint and true.
    if (proto == "monet" && (errorCode == 19 || errorCode == 21 || errorCode == 20)) {
        if (errorCode == 20) {
            statusTxtRes = ResourceIds.wanStatusErrorCode20
            result = false
        } else if (errorCode == 21) {
            statusTxtRes = ResourceIds.wanStatusErrorCode21
            result = false
        }
    } else if (phyStatus != 1) {
        // Any phyStatus other than 1 fails with the phy-down hint before linkStatus is read.
        statusTxtRes = ResourceIds.wanStatusPhyDown
        result = false
    } else {
        // linkStatus 0 always fails; 1 stays connected; 2 and 3 fail with the generic error. Any
        // other value keeps the connected hint and true.
        when (linkStatus) {
            0 -> {
                // Within linkStatus 0, errorCode 4 shares the phy-down hint, 8 has its own hint
                // and any other code gets the generic error. Example: phyStatus 1, linkStatus 0,
                // errorCode 8 returns Pair(false, wanStatusErrorCode8).
                when (errorCode) {
                    4 -> {
                        statusTxtRes = ResourceIds.wanStatusPhyDown
                    }

                    8 -> {
                        statusTxtRes = ResourceIds.wanStatusErrorCode8
                    }

                    else -> {
                        statusTxtRes = ResourceIds.statusHintConnectedError
                    }
                }
                result = false
            }

            1 -> {}
            2, 3 -> {
                statusTxtRes = ResourceIds.statusHintConnectedError
                result = false
            }
        }
    }
    MethodTrace.exit(78563)
    return Pair(result, statusTxtRes)
}

fun updateCloudStorageIcon(info: CloudStorageServiceInfo?, cover: BaseDeviceCover?, onCloudIvShowCallback: () -> Unit) {
    MethodTrace.enter(78912)
    // Four outcomes. No info clears all three cover flags. An active service sets all three and
    // runs onCloudIvShowCallback. A service expiring within seven days passes (true, false, true).
    // Anything else clears them. A null cover makes every branch do nothing, and the callback then
    // does not run.
    if (info == null) {
        cover?.updateCloudStorage(false, false, false)
    } else if (info.hasService()) {
        if (cover != null) {
            // Only in the active-service branch is the cover tagged true under a fixed key before
            // the icon turns on.
            cover.setTag(150994943, true)
            cover.updateCloudStorage(true, true, true)
            onCloudIvShowCallback()
        }
    } else if (info.isExpiredWithinSevenDays()) {
        cover?.updateCloudStorage(true, false, true)
    } else {
        cover?.updateCloudStorage(false, false, false)
    }
    MethodTrace.exit(78912)
}

fun BaseDeviceCover.updateCloudStorageState(
    cloudDeviceId: String,
    channelId: Int,
    listType: Int,
    onCloudIvShowCallback: () -> Unit
) {
    MethodTrace.enter(78891)
    // Cloud storage is looked up only for list type 0 with the service reporting it enabled. When
    // that lookup returns null the cover is left as it was; every other case clears the icon.
    if (listType == 0 && ServiceLocator.getServiceService().isCloudStorageEnabled(cloudDeviceId, channelId)) {
        val info = ServiceLocator.getServiceService().getCloudStorageServiceInfo(cloudDeviceId, channelId)
        if (info != null) {
            updateCloudStorageIcon(info, this, onCloudIvShowCallback)
        }
        MethodTrace.exit(78891)
        return
    }
    updateCloudStorage(false, false, false)
    MethodTrace.exit(78891)
}

fun hasStorageAt(storageInfos: List<DeviceStorageInfo>, index: Int): Boolean {
    MethodTrace.enter(78418)
    // True when index is below the list size; an empty list gives false for any index.
    val result = storageInfos.isNotEmpty() && storageInfos.size > index
    MethodTrace.exit(78418)
    return result
}

fun showGoToDeviceManagerDialog(context: Context, fragmentManager: FragmentManager, tag: String) {
    MethodTrace.enter(78932)
    // Button 2 is confirm and button 1 cancel. Both dismiss the dialog, and only 2 opens the
    // device-manager route with fixed intent flags on the given context.
    TipsDialog.newInstance(context.getString(ResourceIds.deviceManagerTips), null, false, false)
        .addButton(2, context.getString(ResourceIds.deviceManagerTipsConfirm), ColorRes.highlightButtonColor)
        .addButton(1, context.getString(ResourceIds.deviceManagerTipsCancel))
        .setOnClickListener { which, dialog ->
            MethodTrace.enter(78951)
            dialog.dismiss()
            if (which == 2) {
                ARouter.getInstance().build("/ModuleMine/MineDeviceManagerActivity")
                    .withFlags(872415232).navigation(context)
            }
            MethodTrace.exit(78951)
        }.show(fragmentManager, tag)
    MethodTrace.exit(78932)
}

fun showUnformatDialog(
    context: Context,
    unFormatNum: Int,
    fragmentManager: FragmentManager,
    tag: String,
    unformatedDevices: List<DeviceForList>,
    initSelectedDeviceSingleChannelCallback: DeviceListIndexCallback?
) {
    MethodTrace.enter(78411)
    // The count is formatted into the message. Confirming hands the same device list and count to
    // onDevicesLoaded; cancel or a null callback only dismisses.
    TipsDialog.newInstance(context.getString(ResourceIds.unformatDiskTips, unFormatNum), null, false, false)
        .addButton(2, context.getString(ResourceIds.unformatDiskTipsConfirm))
        .addButton(1, context.getString(ResourceIds.unformatTipsCancel))
        .setOnClickListener { which, dialog ->
            MethodTrace.enter(78944)
            dialog.dismiss()
            if (which == 2 && initSelectedDeviceSingleChannelCallback != null) {
                initSelectedDeviceSingleChannelCallback.onDevicesLoaded(unformatedDevices, unFormatNum)
            }
            MethodTrace.exit(78944)
        }.show(fragmentManager, tag)
    MethodTrace.exit(78411)
}

fun showUnformatSdDialog(context: Context, deviceType: Int, fragmentManager: FragmentManager, tag: String, initSelectedDeviceSingleChannelCallback: DeviceListCallback?) {
    MethodTrace.enter(78376)
    // The device service is fetched through its ARouter path and cast directly, and
    // getDevicesByType supplies the devices to check.
    val deviceListService =
        ARouter.getInstance().build("/DevInfoManager/DevInfoForList").navigation() as DevInfoServiceForList
    val unformatedDevices: MutableList<DeviceForList> = ArrayList()
    for (device in deviceListService.getDevicesByType(deviceType)) {
        if (device.isUnFormatSD) {
            unformatedDevices.add(device)
        }
    }
    // With no unformatted SD card there is no dialog and no callback.
    if (unformatedDevices.size == 0) {
        MethodTrace.exit(78376)
        return
    }
    // The message carries the number of devices, and confirming passes that same list to
    // onDevicesUpdated.
    TipsDialog.newInstance(context.getString(ResourceIds.unformatSdTips, unformatedDevices.size), null, false, false)
        .addButton(2, context.getString(ResourceIds.unformatSdTipsConfirm))
        .addButton(1, context.getString(ResourceIds.unformatSdTipsCancel))
        .setOnClickListener { which, dialog ->
            MethodTrace.enter(78935)
            dialog.dismiss()
            if (which == 2 && initSelectedDeviceSingleChannelCallback != null) {
                initSelectedDeviceSingleChannelCallback.onDevicesUpdated(unformatedDevices)
            }
            MethodTrace.exit(78935)
        }.show(fragmentManager, tag)
    MethodTrace.exit(78376)
}

fun showUnformatHardDiskTips(
    context: Context,
    deviceType: Int,
    fragmentManager: FragmentManager,
    tag: String,
    initSelectedDeviceSingleChannelCallback: DeviceListIndexCallback?
): Boolean {
    MethodTrace.enter(78400)
    val deviceListService =
        ARouter.getInstance().build("/DevInfoManager/DevInfoForList").navigation() as DevInfoServiceForList
    val unformatedDevices: MutableList<DeviceForList> = ArrayList()
    var unFormatNum = 0
    // Counts disks, not devices, and skips devices of other owners. For example, two own devices
    // with 2 and 1 unformatted disks give a two-device list and unFormatNum 3.
    for (device in deviceListService.getDevicesByType(deviceType)) {
        if (device.unFormatHardDiskNum > 0 && !device.isOthers) {
            unformatedDevices.add(device)
            unFormatNum += device.unFormatHardDiskNum
        }
    }
    if (unFormatNum > 0) {
        // Confirming this first tip opens showUnformatDialog as a second step, and that dialog is
        // the one that calls back.
        TipsDialog.newInstance(context.getString(ResourceIds.unformatHardDiskTips, unFormatNum), null, false, false)
            .addButton(2, context.getString(ResourceIds.unformatHardDiskTipsConfirm))
            .addButton(1, context.getString(ResourceIds.unformatTipsCancel))
            .setOnClickListener { which, dialog ->
                MethodTrace.enter(78940)
                dialog.dismiss()
                if (which == 2) {
                    showUnformatDialog(context, unFormatNum, fragmentManager, tag, unformatedDevices, initSelectedDeviceSingleChannelCallback)
                }
                MethodTrace.exit(78940)
            }.show(fragmentManager, tag)
    }
    // True exactly when the dialog was shown; the return does not wait for the user's choice.
    val hasTips = unFormatNum > 0
    MethodTrace.exit(78400)
    return hasTips
}

/**
 * Returns (router looks normal, second value, hint text). It starts from the connected hint and
 * not-normal, and each branch may overwrite both. Only the first matching case of the when below
 * runs, so the order of cases decides which status wins.
 */
internal fun getDeviceStatusHint(context: Context, deviceBean: DeviceForList): Triple<Boolean, Boolean, String> {
    MethodTrace.enter(78626)
    var statusText: String = context.getString(ResourceIds.statusHintConnected)
    var isRouterNormalStatus = false
    val repeaterStatusArray = booleanArrayOf(
        deviceBean.wds2gEnable, deviceBean.wds5gEnable,
        deviceBean.wds5g1Enable, deviceBean.wds5g4Enable
    )
    when {
        // Router-mode case: no mesh repeater support, and either no wired or WDS relay support at
        // all, or sysMode 0.
        !deviceBean.isSupportMeshRepeater
                && (!deviceBean.isSupportWiredRelay && !deviceBean.isSupportWdsRelay
                        || deviceBean.sysMode == 0) -> {
            when {
                // Bridge status applies when WDS relay is unsupported and any of the four wds
                // enable flags is set. The four relay states are searched by priority (success,
                // connecting, unfinished, connect_fail, else idle), so one successful band is
                // enough for normal.
                !deviceBean.isSupportWdsRelay
                        && repeaterStatusArray
                    .contains(true) -> {
                    val wrlinkStatusArray = arrayOf(
                        deviceBean.wdsRelay2gStatus,
                        deviceBean.wdsRelay5gStatus,
                        deviceBean.wdsRelay5g1Status,
                        deviceBean.wdsRelay5g4Status
                    )
                    statusText = when {
                        wrlinkStatusArray.contains("success") -> {
                            isRouterNormalStatus = true
                            context.getString(ResourceIds.statusBridgeSuccess)
                        }
                        wrlinkStatusArray.contains("connecting") -> {
                            context.getString(ResourceIds.statusBridgeDoing)
                        }
                        wrlinkStatusArray.contains("unfinished") -> {
                            context.getString(ResourceIds.statusBridgeUnfinish)
                        }
                        wrlinkStatusArray.contains("connect_fail") -> {
                            context.getString(ResourceIds.statusBridgeFail)
                        }
                        else -> {
                            context.getString(ResourceIds.statusBridgeIdle)
                        }
                    }
                }
                // With dual WAN enabled on a cloud router, either WAN being normal is enough. When
                // both fail, the text is their shared hint if they agree, otherwise the generic
                // error.
                deviceBean.isCloudRouter
                        && deviceBean.isSupportDoubleWanPort
                        && deviceBean.isDoubleWanPortEnabled -> {
                    val (isWan1Normal, wanStrRes) = deviceBean.routerWanStatus.getWanStatusResult()
                    val (isWan2Normal, wan2StrRes) = deviceBean.routerWan2Status.getWanStatusResult()

                    isRouterNormalStatus = (isWan1Normal || isWan2Normal)
                    if (!isRouterNormalStatus) {
                        statusText =
                            if (wanStrRes == wan2StrRes) {
                                context.getString(wan2StrRes)
                            } else {
                                context.getString(ResourceIds.statusHintConnectedError)
                            }
                    }
                }
                !deviceBean.isSmbRouter -> {
                    // Other non-SMB routers use the mobile WAN status when internet auto-switch is
                    // on and the current type is "mobile", and the main WAN status otherwise.
                    val (isWanNormal, wanStrRes) = if (deviceBean.isSupportInternetAutoSwitch
                        && deviceBean.routerInternetCurrentType == "mobile"
                    ) {
                        deviceBean.routerMobileWanStatus.getWanStatusResult()
                    } else {
                        deviceBean.routerWanStatus.getWanStatusResult()
                    }
                    isRouterNormalStatus = isWanNormal
                    statusText = context.getString(wanStrRes)
                    // A normal LTE-capable router then gets one of two LTE hints: wired use when
                    // the WAN proto is not "monet" and the current type is not "mobile", and the
                    // monet hint otherwise.
                    if (isRouterNormalStatus && deviceBean.isSupportLTE) {
                        statusText = if (deviceBean.routerWanStatus?.proto != "monet"
                            && deviceBean.routerInternetCurrentType != "mobile"
                        ) {
                            context.getString(ResourceIds.statusLteUseWired)
                        } else {
                            context.getString(ResourceIds.statusLteMonet)
                        }
                    }
                }
                // SMB routers are normal only when the state list contains "up"; in that case the
                // connected hint stays as the text.
                !deviceBean.smbRouterMwanStateList.contains("up") -> {
                    statusText = context.getString(ResourceIds.statusHintConnectedError)
                }
                else -> {
                    isRouterNormalStatus = true
                }
            }
        }
        // Reached only when the first case fails, so a mesh-repeater device with sysMode 1 lands
        // here before the mesh case. wiredRelayStatus 3 is success, 0 is idle and every other
        // value is in progress.
        deviceBean.sysMode == 1 -> {
            when (deviceBean.wiredRelayStatus) {
                3 -> {
                    isRouterNormalStatus = true
                    statusText = context.getString(ResourceIds.statusRelaySuccess)
                }
                0 -> {
                    statusText = context.getString(ResourceIds.statusRelayIdle)
                }
                else -> {
                    statusText = context.getString(ResourceIds.statusRelayDoing)
                }
            }
        }
        deviceBean.isSupportMeshRepeater || deviceBean.sysMode == 2 -> {
            // Mesh repeaters and sysMode 2 use the same priority search as the bridge case, but
            // with the relay hints.
            val relayStatusArray = arrayOf(
                deviceBean.wdsRelay2gStatus,
                deviceBean.wdsRelay5gStatus,
                deviceBean.wdsRelay5g1Status,
                deviceBean.wdsRelay5g4Status
            )
            statusText = when {
                relayStatusArray.contains("success") -> {
                    isRouterNormalStatus = true
                    context.getString(ResourceIds.statusRelaySuccess)
                }
                relayStatusArray.contains("connecting") -> {
                    context.getString(ResourceIds.statusRelayDoing)
                }
                relayStatusArray.contains("unfinished") -> {
                    context.getString(ResourceIds.statusRelayUnfinish)
                }
                relayStatusArray.contains("connect_fail") -> {
                    context.getString(ResourceIds.statusRelayFail)
                }
                else -> {
                    context.getString(ResourceIds.statusRelayIdle)
                }
            }
        }
        else -> {
            // Any remaining combination counts as normal and keeps the connected hint.
            isRouterNormalStatus = true
        }
    }
    // The middle value is always false here.
    val result = Triple(isRouterNormalStatus, false, statusText)
    MethodTrace.exit(78626)
    return result
}

// Status requests go only to devices the user holds himself: one deposited by others answers to them.
private fun isDeviceAccessible(deviceBean: DeviceForList): Boolean = !deviceBean.isDepositFromOthers

/**
 * The LTE signal is requested only for an online, LTE-capable device whose status is not hidden
 * and that is accessible, inside its share period, awake and share-enabled. Any failed check
 * clears the badge at once without a request.
 */
fun BaseDeviceCover.refreshLteState(deviceBean: DeviceForList, isHideStatus: Boolean, scope: CoroutineScope) {
    MethodTrace.enter(78481)
    if (deviceBean.isOnline && deviceBean.isSupportLTE && !isHideStatus && isDeviceAccessible(deviceBean)
        && deviceBean.isInSharePeriod && !deviceBean.isSleep && deviceBean.isShareEnable
    ) {
        loadLteStatus(this, deviceBean, scope)
    } else {
        updateSignal4g(false, 0)
    }
    MethodTrace.exit(78481)
}

fun BaseDeviceCover.refreshBatteryState(deviceBean: DeviceForList, isHideStatus: Boolean, scope: CoroutineScope) {
    MethodTrace.enter(78489)
    // The badge shows only for online battery doorbells whose status is not hidden.
    val isShowBattery = deviceBean.isOnline && deviceBean.isBatteryDoorbell && !isHideStatus
    // A missing capability falls back to a default BatteryCapabilityBean, so the flag reads below
    // need no null handling.
    val capability = ServiceLocator.getDeviceSettingService()
        .devGetBatteryCapability(deviceBean.devID, deviceBean.channelID, deviceBean.listType) ?: BatteryCapabilityBean()
    // The outer-icon flag is true for battery doorbells that support charging or lack the
    // battery-capability protocol.
    val isTakeOverEntryOnlyOuterIcon = deviceBean.isBatteryDoorbell
            && (capability.isSupportCharge || !deviceBean.isSupportBatteryCapability)
    if (isShowBattery) {
        val unsupportBatteryManageEntry = capability.isUnsupportBatteryManageEntry
        // The battery-capability request wins when it is supported and its manage entry is not
        // excluded. Otherwise the doorbell request runs if that capability exists and battery
        // status is not unsupported. If neither applies, the cover is left unchanged.
        if (deviceBean.isSupportBatteryCapability && !unsupportBatteryManageEntry) {
            updateBatteryStatus(deviceBean, scope, isTakeOverEntryOnlyOuterIcon)
        } else if (deviceBean.isSupportDoorbellCapability && !deviceBean.isUnSupportBatteryStatus) {
            updateDoorbellStatus(deviceBean, scope, isTakeOverEntryOnlyOuterIcon)
        }
    } else {
        updateBattery(false, 0, false, false)
    }
    MethodTrace.exit(78489)
}

fun BaseDeviceCover.refreshSpeakerState(scope: CoroutineScope, deviceBean: DeviceForList, isHideStatus: Boolean) {
    MethodTrace.enter(78507)
    // Same gate as refreshLteState, but it checks cloud speaker support and then loads the alarm
    // volume.
    if (deviceBean.isOnline && deviceBean.isSupportCloudSpeaker && !isHideStatus && isDeviceAccessible(deviceBean)
        && deviceBean.isInSharePeriod && !deviceBean.isSleep && deviceBean.isShareEnable
    ) {
        loadSpeakerStatus(this, scope, deviceBean)
    } else {
        updateAlarm(false, 0)
    }
    MethodTrace.exit(78507)
}

fun BaseDeviceCover.refreshWifiState(deviceBean: DeviceForList, isHideStatus: Boolean) {
    MethodTrace.enter(78474)
    // Wi-Fi signal comes from connection info the dev-info service already holds, with no request
    // in scope. NVRs are excluded, and this gate has no share-period, sleep or share-enable check.
    if (deviceBean.isOnline && !deviceBean.isNVR && deviceBean.isSupportConnectWifi && !isHideStatus
        && isDeviceAccessible(deviceBean)
    ) {
        val info = ServiceLocator.getDevInfoListService()
            .getWifiConnectionInfo(deviceBean.devID, deviceBean.channelID, deviceBean.listType)
        // Only networkType 1 shows the rssi; other types or missing info hide the badge.
        if (info?.networkType == 1) {
            updateWifiSignal(true, info.rssi)
        } else {
            updateWifiSignal(false, 0)
        }
    } else {
        updateWifiSignal(false, 0)
    }
    MethodTrace.exit(78474)
}

// Looks up the brand whose MAC prefix list, read from a raw json resource, matches the given MAC
internal fun findBrandByMac(context: Context, mac: String): String {
    MethodTrace.enter(78862)

    val jsonString = StringBuilder()
    val inputStream = context.resources.openRawResource(StringIds.stringResId)
    val reader = BufferedReader(InputStreamReader(inputStream))

    // Lines are joined without their line breaks before the text is parsed.
    reader.forEachLine {
        MethodTrace.enter(78081)
        jsonString.append(it)
        MethodTrace.exit(78081)
    }
    reader.close()

    val type = object : TypeToken<Map<String, List<String>>>() {}.type
    val jsonMap: Map<String, List<String>>? = TPGson.fromJson(jsonString.toString(), type)

    // Keys are tried in the parsed map's order, and each key's prefixes in list order. The first
    // prefix the MAC starts with, ignoring case, returns its key. No match, or a resource that
    // parses to null, yields an empty string.
    jsonMap?.keys?.forEach { deviceKey ->
        jsonMap[deviceKey]?.forEach { deviceTag ->
            if (mac.startsWith(deviceTag, true)) {
                MethodTrace.exit(78862)
                return deviceKey
            }
        }
    }

    MethodTrace.exit(78862)
    return ""
}

internal fun getBrandResId(brand: String): Int {
    MethodTrace.enter(78844)
    // Exact, case-sensitive match on the brand string. Several spellings of one brand share an
    // icon, and any unlisted brand gets the default brand icon.
    val resId: Int = when (brand) {
        "Lenovo" -> {
            DrawableIds.lenovoIcon
        }
        "Realme" -> {
            DrawableIds.realmeIcon
        }
        "Tiandy" -> {
            DrawableIds.tiandyIcon
        }
        "XIAOMI" -> {
            DrawableIds.xiaomiIcon
        }
        "Hisense" -> {
            DrawableIds.hisenseIcon
        }
        "Coolpad" -> {
            DrawableIds.coolpadIcon
        }
        "XiaoMi" -> {
            DrawableIds.xiaomiIcon
        }
        "Xiaomi" -> {
            DrawableIds.xiaomiIcon
        }
        "Skyworth" -> {
            DrawableIds.skyworthIcon
        }
        "Changhong" -> {
            DrawableIds.changhongIcon
        }
        "Samsung" -> {
            DrawableIds.samsungIcon
        }
        "Roborock" -> {
            DrawableIds.roborockIcon
        }
        "TP-LINK" -> {
            DrawableIds.ownBrandIcon
        }
        "TOSHIBA" -> {
            DrawableIds.toshibaIcon
        }
        "uniview" -> {
            DrawableIds.univiewIcon
        }
        "Motorola" -> {
            DrawableIds.motorolaIcon
        }
        "HP" -> {
            DrawableIds.hpIcon
        }
        "LG" -> {
            DrawableIds.lgIcon
        }
        "HTC" -> {
            DrawableIds.htcIcon
        }
        "TCL" -> {
            DrawableIds.tclIcon
        }
        "ZTE" -> {
            DrawableIds.zteIcon
        }
        "ACER" -> {
            DrawableIds.acerIcon
        }
        "ASUS" -> {
            DrawableIds.asusIcon
        }
        "Acer" -> {
            DrawableIds.acerIcon
        }
        "Dell" -> {
            DrawableIds.dellIcon
        }
        "MOTO" -> {
            DrawableIds.motorolaIcon
        }
        "OPPO" -> {
            DrawableIds.oppoIcon
        }
        "Sony" -> {
            DrawableIds.sonyIcon
        }
        "VIVO" -> {
            DrawableIds.vivoIcon
        }
        "Apple" -> {
            DrawableIds.appleIcon
        }
        "Aqara" -> {
            DrawableIds.aqaraIcon
        }
        "Dahua" -> {
            DrawableIds.dahuaIcon
        }
        "EZVIZ" -> {
            DrawableIds.ezvizIcon
        }
        "HONOR" -> {
            DrawableIds.honorIcon
        }
        "Haier" -> {
            DrawableIds.haierIcon
        }
        "MEIZU" -> {
            DrawableIds.meizuIcon
        }
        "MeiZu" -> {
            DrawableIds.meizuIcon
        }
        "Midea" -> {
            DrawableIds.mideaIcon
        }
        "OnePlus" -> {
            DrawableIds.oneplusIcon
        }
        "Toshiba" -> {
            DrawableIds.toshibaIcon
        }
        "Honeywell" -> {
            DrawableIds.honeywellIcon
        }
        "Philips" -> {
            DrawableIds.philipsIcon
        }
        "Hewlett Packard" -> {
            DrawableIds.hpIcon
        }
        "HIKVISION" -> {
            DrawableIds.hikvisionIcon
        }
        "Microsoft" -> {
            DrawableIds.microsoftIcon
        }
        "Google" -> {
            DrawableIds.googleIcon
        }
        "HUAWEI", "HuaWei" -> {
            DrawableIds.huaweiIcon
        }
        else -> {
            DrawableIds.defaultBrandIcon
        }
    }
    MethodTrace.exit(78844)
    return resId
}

internal fun getDeviceTypeResId(deviceType: String): Int {
    MethodTrace.enter(78826)
    // Exact match on the type string. Unknown types return -1, which loadDeviceTypeImg treats as
    // having no icon and passes on to the logo-URL step.
    val resId: Int = when (deviceType) {
        "SURVEILLANCECAMERA" -> {
            DrawableIds.surveillanceCameraIcon
        }
        "NETWORKVIDEORECORDER" -> {
            DrawableIds.nvrIcon
        }
        "SMARTHOME.SMARTLOCK" -> {
            DrawableIds.smartLockIcon
        }
        "VIDEO.SOLARPOWER" -> {
            DrawableIds.solarPowerIcon
        }
        "CAMERADISPLAYER" -> {
            DrawableIds.cameraDisplayerIcon
        }
        "VIDEO.ROBOTVACUUM" -> {
            DrawableIds.robotVacuumIcon
        }
        "AC" -> {
            DrawableIds.acIcon
        }
        "SMARTHOME.ADAPTOR" -> {
            DrawableIds.adaptorIcon
        }
        in listOf(
            "WIRELESSROUTER", "MERCURY.WIRELESSROUTER", "SMBWIRELESSROUTER",
            "FAST.WIRELESSROUTER", "3G4GROUTER"
        ) -> {
            DrawableIds.wirelessRouterIcon
        }
        in listOf("SMBROUTER", "MERCURY.SMBROUTER") -> {
            DrawableIds.smbRouterIcon
        }
        in listOf(
            "INDUSTRIALAP", "DESKTOPAP", "OUTDOORAP", "WALLJACKAP", "CEILINGMOUNTAP",
            "SMARTHOME.SMBAP"
        ) -> {
            DrawableIds.apIcon
        }
        in listOf("L3MANAGEDSWITCH", "L2MANAGEDSWITCH", "L1-CHASSISSWITCH", "SMARTSWITCH") -> {
            DrawableIds.switchIcon
        }
        in listOf(
            "VIDEO.BATTERYDOORBELL", "VIDEO.BATTERYDOORBELLRE", "VIDEO.BATTERYDOORBELL.RE",
            "DOORBELLCAMERA"
        ) -> {
            DrawableIds.doorbellIcon
        }
        else -> {
            -1
        }
    }
    MethodTrace.exit(78826)
    return resId
}

fun isWirelessRouterType(type: String): Boolean {
    MethodTrace.enter(78926)
    // Exact match against these three type strings only; other router types listed in
    // getDeviceTypeResId, such as "3G4GROUTER", give false.
    val result: Boolean = listOf("WIRELESSROUTER", "SMBROUTER", "SMBWIRELESSROUTER").contains(type)
    MethodTrace.exit(78926)
    return result
}

fun isRecordingAllowed(storageState: Int, recordDay: Int, isPlanForUnlimitedTime: Boolean): Boolean {
    // States 0 and 1 allow recording only under 7 days (recordDay 6 gives true, 7 gives false).
    // States 5 and 55 always allow it. States 24, 49, 56 and 60 depend on the unlimited-time plan,
    // and every other state gives false.
    when (storageState) {
        0, 1 -> return recordDay < 7

        5, 55 -> return true

        24, 49, 56, 60 -> return isPlanForUnlimitedTime
    }

    return false
}

fun ImageView.loadHostModelImg(hostInfo: RouterHostInfo, scope: CoroutineScope) {
    MethodTrace.enter(78782)
    // Model-URL step of the host image chain; with no model URL it goes straight to the
    // device-model lookup.
    if (hostInfo.modelUrl.isEmpty()) {
        TPLog.d("DeviceListUtils", "model url is empty, start loadImgWithDeviceModel..." + hostInfo.deviceModel)
        loadDeviceModelImg(hostInfo, scope)
        MethodTrace.exit(78782)
        return
    }
    // Saves into the host's per-MAC cache folder (MAC upper-cased) as <deviceModel>.jpg, or
    // deviceModel.jpg when the model is empty. loadHostImgFromCache picks up such a plain file
    // first.
    val saveDir = BaseApplication.getInstance().cacheDir.absolutePath + "/react-native-img-cache/brand/" + hostInfo.mac.uppercase(Locale.ROOT)
    // The URL asks for the image resized to the pixel width of 44 dp on this screen.
    val logoUrl = hostInfo.modelUrl + "?image_process=resize,w_" + TPScreenUtils.dp2px(44)
    // A failed download, copy or display falls through to loadDeviceModelImg.
    downloadHostImg(scope, saveDir, "${hostInfo.deviceModel.ifEmpty { "deviceModel" }}.jpg", logoUrl, this) {
        MethodTrace.enter(78159)
        TPLog.d("DeviceListUtils", "loadImgWithModelUrl fail, start loadImgWithDeviceModel..." + hostInfo.deviceModel)
        loadDeviceModelImg(hostInfo, scope)
        MethodTrace.exit(78159)
    }
    MethodTrace.exit(78782)
}

fun ImageView.loadHostImgFromCache(hostInfo: RouterHostInfo, scope: CoroutineScope) {
    MethodTrace.enter(78758)
    val cacheDir = BaseApplication.getInstance().cacheDir.absolutePath + "/react-native-img-cache/brand/" + hostInfo.mac.uppercase(Locale.ROOT)
    val imgDir = File(cacheDir)
    // First step of the chain. It takes any plain file in the per-MAC folder first, and else the
    // file in its logoUrl subfolder named like the last path segment of logoUrl.
    if (imgDir.exists() && imgDir.isDirectory && imgDir.listFiles().isNotEmpty()) {
        val subDir = imgDir.listFiles().find { it.isFile }
            ?: imgDir.listFiles().find { it.isDirectory && it.name == "logoUrl" }?.listFiles()
                ?.find { it.name == hostInfo.logoUrl.split("/").last() }
        // With no cached file it moves on to the model-URL step.
        if (subDir == null) {
            TPLog.d("DeviceListUtils", "loadImgWithCache null, start loadImgWithModelUrl..." + hostInfo.modelUrl)
            loadHostModelImg(hostInfo, scope)
            MethodTrace.exit(78758)
            return
        }
        // The default brand icon shows while loading and on error, and a load failure also moves
        // on to the model-URL step.
        val loadingImgResId = DrawableIds.defaultBrandIcon

        TPImageLoaderUtil.getInstance().loadImgWithListener(
            context,
            subDir.absolutePath,
            this,
            object : TPImageLoaderListener {
                override fun onLoadFail() {
                    MethodTrace.enter(78255)
                    TPLog.d("DeviceListUtils", "loadImgWithCache fail, start loadImgWithModelUrl..." + hostInfo.modelUrl)
                    loadHostModelImg(hostInfo, scope)
                    MethodTrace.exit(78255)
                }

                override fun onLoadSuccess(drawable: Drawable) {
                    MethodTrace.enter(78258)
                    TPLog.d("DeviceListUtils", "loadImgWithCache success...")
                    MethodTrace.exit(78258)
                }
            },
            TPImageLoaderOptions().setLoadingPic(ContextCompat.getDrawable(context, loadingImgResId)).setErrPic(ContextCompat.getDrawable(context, loadingImgResId))
        )
        MethodTrace.exit(78758)
        return
    }
    TPLog.d("DeviceListUtils", "cache image not found, start loadImgWithModelUrl..." + hostInfo.modelUrl)
    loadHostModelImg(hostInfo, scope)
    MethodTrace.exit(78758)
}

internal fun ImageView.loadTerminalBrandImg(hostInfo: RouterHostInfo) {
    MethodTrace.enter(78812)
    // Last step of the chain. It always loads a bundled drawable, picked from terminalBrand by
    // getBrandResId, which gives the default icon for unknown brands.
    val brandImgResId = getBrandResId(hostInfo.terminalBrand)
    TPImageLoaderUtil.getInstance().loadImg(
        context,
        brandImgResId,
        this,
        TPImageLoaderOptions()
            .setLoadingPic(ContextCompat.getDrawable(context, brandImgResId))
            .setErrPic(ContextCompat.getDrawable(context, brandImgResId))
    )
    MethodTrace.exit(78812)
}

internal fun ImageView.loadDeviceModelImg(hostInfo: RouterHostInfo, scope: CoroutineScope) {
    MethodTrace.enter(78792)
    // An empty model skips straight to the device-type icon.
    if (hostInfo.deviceModel.isEmpty()) {
        TPLog.d("DeviceListUtils", "model is empty, start loadImgWithDeviceType..." + hostInfo.deviceType)
        loadDeviceTypeImg(hostInfo, scope)
        MethodTrace.exit(78792)
        return
    }
    // Asks the device-add service for a picture URL by model; failure moves to the device-type
    // icon. Success downloads the picture as <deviceModel>.jpg into the per-MAC folder, and
    // LogoUrlFallback takes over with the logo-URL step if that fails.
    ServiceLocator.getDeviceAddService().isExistOnvif(scope, hostInfo.deviceModel, null) { status: Boolean, url: String ->
        MethodTrace.enter(78129)

        if (!status) {
            TPLog.d("DeviceListUtils", "loadImgWithDeviceModel request fail, start loadImgWithDeviceType..." + hostInfo.deviceModel)
            loadDeviceTypeImg(hostInfo, scope)
        } else {
            val saveDir = BaseApplication.getInstance().cacheDir.absolutePath + "/react-native-img-cache/brand/" + hostInfo.mac.uppercase(Locale.ROOT)
            val logoUrl = url + "?image_process=resize,w_" + TPScreenUtils.dp2px(44)
            val saveName = hostInfo.deviceModel + ".jpg"
            downloadHostImg(scope, saveDir, saveName, logoUrl, this, LogoUrlFallback(hostInfo, logoUrl, this, scope))
        }
        MethodTrace.exit(78129)
    }
    MethodTrace.exit(78792)
}

internal fun ImageView.loadDeviceTypeImg(hostInfo: RouterHostInfo, scope: CoroutineScope) {
    MethodTrace.enter(78800)
    // An empty type, or a type with no bundled icon (-1), goes to the logo-URL step; a known type
    // shows its bundled icon as the loading, error and final image.
    if (hostInfo.deviceType.isEmpty()) {
        TPLog.d("DeviceListUtils", "deviceType is empty, start loadImgWithLogoUrl..." + hostInfo.logoUrl)
        loadHostLogo(hostInfo, scope)
        MethodTrace.exit(78800)
        return
    }
    val terminalImgResId = getDeviceTypeResId(hostInfo.deviceType)
    if (terminalImgResId == -1) {
        TPLog.d("DeviceListUtils", "getTerminalImgResByDeviceType fail, start loadImgWithLogoUrl..." + hostInfo.logoUrl)
        loadHostLogo(hostInfo, scope)
    } else {
        TPImageLoaderUtil.getInstance().loadImg(
            context,
            terminalImgResId,
            this,
            TPImageLoaderOptions()
                .setLoadingPic(ContextCompat.getDrawable(context, terminalImgResId))
                .setErrPic(ContextCompat.getDrawable(context, terminalImgResId))
        )
    }
    MethodTrace.exit(78800)
}

fun ImageView.loadHostLogo(hostInfo: RouterHostInfo, scope: CoroutineScope) {
    MethodTrace.enter(78808)
    // An empty logoUrl ends the chain at the brand icon.
    if (hostInfo.logoUrl.isEmpty()) {
        TPLog.d("DeviceListUtils", "logoUrl is empty, start loadImgWithOUI...")
        loadTerminalBrandImg(hostInfo)
        MethodTrace.exit(78808)
        return
    }
    // Saves under the per-MAC folder's logoUrl subfolder, named with the URL's last path segment,
    // which is exactly where loadHostImgFromCache looks. A failed download ends at the brand icon.
    val saveDir = BaseApplication.getInstance().cacheDir.absolutePath + "/react-native-img-cache/brand/" + hostInfo.mac.uppercase(Locale.ROOT) +
            "/logoUrl"
    val logoUrl = hostInfo.logoUrl + "?image_process=resize,w_" + TPScreenUtils.dp2px(44)
    downloadHostImg(scope, saveDir, hostInfo.logoUrl.split("/").last(), logoUrl, this) {
        MethodTrace.enter(78144)
        TPLog.d("DeviceListUtils", "loadImgWithLogoUrl fail, start loadImgWithDeviceType..." + hostInfo.deviceType)
        loadTerminalBrandImg(hostInfo)
        MethodTrace.exit(78144)
    }
    MethodTrace.exit(78808)
}

internal fun TextView.setHostDisplayName(hostInfo: RouterHostInfo) {
    MethodTrace.enter(78727)

    // Priority order: a real hostname first (not empty, not "unknown" in any case, not
    // "undefined", not the anonymous-host placeholder), then alias, then model, then terminal
    // brand.
    val displayName = when {
        hostInfo.hostname.isNotEmpty() &&
                !hostInfo.hostname.equals("unknown", true) &&
                hostInfo.hostname != "undefined" &&
                hostInfo.hostname != "匿名主机" -> hostInfo.hostname

        hostInfo.deviceAlias.isNotEmpty() -> hostInfo.deviceAlias
        hostInfo.deviceModel.isNotEmpty() -> hostInfo.deviceModel
        else -> {
            // The brand is upper-cased for matching, and several known brands show fixed Chinese
            // names. An empty brand becomes UNKNOWN and shows the localized unknown-terminal text,
            // and any other brand shows as given.
            val terminalBrand = hostInfo.terminalBrand.ifEmpty { "UNKNOWN" }
            when (terminalBrand.uppercase(Locale.ROOT)) {
                "ORVIBO" -> "欧瑞博"
                "TIANDY" -> "天地伟业"
                "ECOVACS" -> "科沃斯"
                "CHANGHONG" -> "长虹"
                "DAHUA" -> "大华"
                "EZVIZ" -> "萤石"
                "KELNS" -> "科林施"
                "ROBOROCK" -> "石头科技"
                "UNIVIEW" -> "宇视"
                "UNKNOWN" -> context.getString(ResourceIds.terminalTypeUnknown)
                "HONEYWELL" -> "霍尼韦尔"
                "HIKVISION" -> "海康"
                else -> terminalBrand
            }
        }
    }

    text = displayName
    MethodTrace.exit(78727)
}

/**
 * Failure callback for the model-lookup download, held as a class so it carries the host, view and
 * scope. It logs and moves on to loadHostLogo.
 */
private class LogoUrlFallback(val hostInfo: RouterHostInfo, val logoUrl: String, val view: ImageView, val lifecycleScope: CoroutineScope) : () -> Unit {
    override fun invoke() {
        TPLog.d("DeviceListUtils", "loadImgWithModelUrl fail, start loadImgWithLogoUrl..." + logoUrl)
        view.loadHostLogo(hostInfo, lifecycleScope)
    }

}

fun downloadHostImg(scope: CoroutineScope, savePath: String, filename: String, url: String, target: ImageView, callback: () -> Unit) {
    MethodTrace.enter(78764)
    // Downloads on the IO dispatcher, then copies and displays on Main. callback runs on Main when
    // the download yields no file, when the copy throws, or when the saved image fails to load.
    scope.launch(Dispatchers.IO) {
        val file = TPImageLoaderUtil.getInstance().downloadImg(BaseApplication.getInstance(), url)
        withContext(Dispatchers.Main) {
            // Keep the downloaded image in the cache dir and show it, otherwise fall back
            val savedFile = if (file != null && file.exists()) {
                // copyTo overwrites an existing file of the same name and creates missing parent
                // folders; any exception turns into null through runCatching.
                runCatching { file.copyTo(File(savePath, filename), true) }.getOrNull()
            } else {
                null
            }
            if (savedFile == null) {
                callback()
            } else {
                TPImageLoaderUtil.getInstance().loadImgWithListener(
                    target.context,
                    savedFile.absolutePath,
                    target,
                    object : TPImageLoaderListener {
                        override fun onLoadFail() {
                            callback()
                        }

                        override fun onLoadSuccess(drawable: Drawable) {}
                    },
                    TPImageLoaderOptions()
                )
            }
        }
    }
    MethodTrace.exit(78764)
}

/**
 * Press feedback: targetView, this view by default, scales to 90% and back to full size on up or
 * cancel, each over 50 ms.
 */
fun View.addClickScale(targetView: View = this) {
    MethodTrace.enter(78421)

    setOnTouchListener { _, event ->
        MethodTrace.enter(78949)
        when (event.action) {
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                targetView.animate().scaleX(1F).scaleY(1F).setDuration(50).start()
            }
            // The shrink starts on press down.
            MotionEvent.ACTION_DOWN -> {
                targetView.animate().scaleX(0.9F).scaleY(0.9F).setDuration(50).start()
            }
        }
        // The touch still goes to this view's own onTouchEvent and its result is returned, so
        // normal click handling keeps running.
        val handled = onTouchEvent(event)
        MethodTrace.exit(78949)
        handled
    }

    MethodTrace.exit(78421)
}
