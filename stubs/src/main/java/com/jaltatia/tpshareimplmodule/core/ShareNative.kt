// Stand-in for the native share library libShareListInfo (with c++_shared) behind ShareManagerImpl's
// `external` functions: no build of it can be had. The library keeps the account's share records
// (friends and device shares) from the vendor's share service and sends that service every change.
// Here each context (handles from a counter) keeps what the app hands it (the account, the database
// path and the service URLs) and the records the share service last answered; its requests go out
// through the network library (TPNetworkContext: the service URLs and token the app set) to the biz
// cloud's share service, POST /share/v1/{method} with a JSON body (the stand-in cloud answers them),
// and after each change the records are read again. The beans are built from the records and the
// app's device list (the device's local id, channel name and capabilities). Social shares (links to
// other apps, one a device channel) and a knock on a device go to the same service; the share links and
// the app's download address are not here: they answer nothing.
package com.jaltatia.tpshareimplmodule.core

import app.res.ids3.ServiceLocator
import com.jaltatia.tplibcomm.bean.ShareContactsBean
import com.jaltatia.tplibcomm.bean.SharePeriodBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpshareexportmodule.bean.DeviceShareInfoForDevList
import com.jaltatia.tpshareimplmodule.bean.BaseShareInfoBean
import com.jaltatia.tpshareimplmodule.bean.DeviceSharedInfoBean
import com.jaltatia.tpshareimplmodule.bean.ShareDeviceBean
import com.jaltatia.tpshareimplmodule.bean.ShareDeviceListByGroupResponse
import com.jaltatia.tpshareimplmodule.bean.ShareDeviceListByResult
import com.jaltatia.tpshareimplmodule.bean.ShareDeviceListByResultList
import com.jaltatia.tpshareimplmodule.bean.ShareInfoDeviceBean
import com.jaltatia.tpshareimplmodule.bean.ShareInfoSocialBean
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

internal object ShareNative {
    private const val NOT_FOUND = -1
    private const val SHARE_PATH = "/share/v1/"
    /** The share source of a device share (BaseShareInfoBean.getPlatforms): the app's own. */
    private const val PLATFORM_APP = 16

    /** One device share as the share service answers it; isOwner: the account made it (else it was made to the account). */
    private class Record(json: JSONObject) {
        val shareId: String = json.optString("shareId")
        val owner: String = json.optString("owner")
        val sharer: String = json.optString("sharer")
        val isOwner = json.optBoolean("isOwner")
        val deviceId: String = json.optString("deviceId")
        val channelId = json.optInt("channelId")
        val deviceAlias: String = json.optString("deviceAlias")
        val permissions = json.optInt("permissions")
        val weekdays = json.optInt("weekdays")
        val periods: List<String> = json.optJSONArray("periods")?.let { a -> List(a.length()) { a.getString(it) } } ?: emptyList()
        val enable = json.optBoolean("enable")
        val createTime = json.optLong("createTime")
        val shareName: String = json.optString("shareName")
    }

    private class Friend(json: JSONObject) {
        val name: String = json.optString("cloudUserName")
        val alias: String = json.optString("alias")
    }

    private class Context {
        @Volatile var account = ""
        @Volatile var dbPath = ""
        @Volatile var serviceUrls: List<String> = emptyList()
        @Volatile var shares: List<Record> = emptyList()
        @Volatile var friends: List<Friend> = emptyList()
        /** The account's social shares as the share service answers them (with the share list). */
        @Volatile var socials: List<JSONObject> = emptyList()
    }

    private val nextHandle = AtomicLong(1)
    private val contexts = ConcurrentHashMap<Long, Context>()

    /** The stand-in is plain JVM code: there is no library to load. */
    fun loadLibrary(name: String) = Unit

    fun init(): Long = nextHandle.getAndIncrement().also { contexts[it] = Context() }

    private fun context(handle: Long): Context = contexts.getValue(handle)

    fun setServiceUrlInfo(cer1Relay: String, cer1RelayHttps: String, relay: String, relays: String, hls: String, handle: Long) {
        context(handle).serviceUrls = listOf(cer1Relay, cer1RelayHttps, relay, relays, hls)
    }

    /** A new account's records start empty: the previous account's are dropped. */
    fun setShareInfoDBNative(account: String, path: String, handle: Long) = context(handle).run {
        this.account = account
        dbPath = path
        shares = emptyList()
        friends = emptyList()
    }

    /** The records live in memory only: there is nothing more to read. */
    fun readShareInfoFromDBNative(handle: Long) = Unit

    // ---- the share service ------------------------------------------------------------------

    /** The share service's answer to [method]: its code and result (empty unless 0). */
    private fun call(method: String, body: JSONObject): Pair<Int, JSONObject> {
        val (code, text) = runBlocking {
            TPNetworkContext.submitCloudRequestWithSubUrl(SHARE_PATH, method, body.toString(), TPNetworkContext.BIZ_CLOUD)
        }
        return code to (if (code == 0) runCatching { JSONObject(text) }.getOrDefault(JSONObject()) else JSONObject())
    }

    private fun JSONArray?.objects(): List<JSONObject> = this?.let { a -> List(a.length()) { a.getJSONObject(it) } } ?: emptyList()

    /** Reads the account's shares and friends again; the first failing code, else 0. */
    private fun load(handle: Long): Int {
        val (code, shares) = call("getShareList", JSONObject())
        if (code != 0) return code
        val (friendsCode, friends) = call("getFriendList", JSONObject())
        if (friendsCode != 0) return friendsCode
        context(handle).shares = shares.optJSONArray("shareList").objects().map(::Record)
        context(handle).friends = friends.optJSONArray("friendList").objects().map(::Friend)
        context(handle).socials = shares.optJSONArray("socialShareList").objects()
        return 0
    }

    /** Sends a change; on success the records are read again. */
    private fun change(handle: Long, method: String, body: JSONObject): Int =
        call(method, body).first.let { if (it == 0) load(handle) else it }

    private fun periodText(p: SharePeriodBean) = "%02d:%02d-%02d:%02d".format(p.startHour, p.startMinute, p.endHour, p.endMinute)

    private fun periodBeans(r: Record): ArrayList<SharePeriodBean> = r.periods.mapTo(ArrayList()) { text ->
        val t = text.split('-', ':').map { it.toInt() }
        SharePeriodBean(t[0], t[1], t[2], t[3])
    }

    private fun shareJson(info: ShareInfoDeviceBean): JSONObject = JSONObject()
        .put("shareId", info.shareInfoID)
        .put("sharer", info.sharer.getTPLinkID())
        .put("deviceId", info.shareDevice.cloudDeviceID)
        .put("channelId", info.shareDevice.channelID.coerceAtLeast(0))
        .put("permissions", info.permissions)
        .put("weekdays", info.weekdays)
        .put("periods", JSONArray(info.periods.map(::periodText)))
        .put("shareName", info.shareInfoName.orEmpty().ifEmpty { info.shareDevice.name })
        .put("enable", info.isEnable)

    // ---- the beans --------------------------------------------------------------------------

    private fun contact(ctx: Context, name: String): ShareContactsBean {
        val friend = ctx.friends.firstOrNull { it.name == name }
        return ShareContactsBean(friend?.alias.orEmpty(), name, ctx.shares.count { it.isOwner && it.sharer == name }, true, false)
    }

    /**
     * The shared device or channel as the app's device list knows it (a channel of an NVR or a
     * multi-sensor camera by its own name), as ShareDeviceBean.buildFrom does; with [sharerCount]
     * a row of the shared devices' list, else the share's device with its granted permissions and times.
     */
    private fun deviceBean(r: Record, sharerCount: Int?): ShareDeviceBean {
        val device = ServiceLocator.getDevInfoShareService().getShareDevice(r.deviceId, 0)
        val channel = device.getChannelList()?.firstOrNull { device.isExpandable && it.getChannelID() == r.channelId }
        val deviceName = device.alias.ifEmpty { r.deviceAlias }
        val name = channel?.getAlias()?.ifEmpty { null } ?: deviceName
        val type = if (channel != null && !device.isSupportMultiSensor) 1 else 0
        val support = channel?.getChannelShare() ?: device.getDeviceShare()
        if (sharerCount != null) {
            return ShareDeviceBean(r.deviceId, device.getDeviceID(), r.channelId, name, type, support, deviceName,
                device.isSupportFishEye, sharerCount, PLATFORM_APP, 1, device.isSupportMultiSensor,
                device.isDoorbellDualDevice(), device.subType, device.isSupportLTE())
        }
        return ShareDeviceBean(r.deviceId, device.getDeviceID(), r.channelId, name, type, support, r.permissions, r.weekdays,
            deviceName, device.isSupportFishEye, device.isSupportMultiSensor, device.isDoorbellDualDevice(),
            device.subType, device.isSupportLTE()).apply { setPeriods(periodBeans(r)) }
    }

    private fun infoBean(ctx: Context, r: Record): ShareInfoDeviceBean =
        ShareInfoDeviceBean(r.shareId, contact(ctx, r.owner), deviceBean(r, null), r.shareName, r.createTime, 0, 0, r.isOwner,
            periodBeans(r), contact(ctx, r.sharer), r.permissions, r.weekdays).apply { isEnable = r.enable }

    private fun mine(handle: Long) = context(handle).shares.filter { it.isOwner }

    // ---- the kept records -------------------------------------------------------------------

    /** The account's friends (the accounts it shares with by name), each with the number of its shares to them. */
    fun shareGetSharedIDsNative(handle: Long): ArrayList<ShareContactsBean> =
        context(handle).let { ctx -> ctx.friends.mapTo(ArrayList()) { contact(ctx, it.name) } }

    /** The devices and channels the account shares, one row each with its number of sharers. */
    fun shareGetShareListByDeviceNative(handle: Long): ArrayList<ShareDeviceBean> =
        mine(handle).groupBy { it.deviceId to it.channelId }.values.mapTo(ArrayList()) { deviceBean(it.first(), it.size) }

    fun shareGetShareInfoByDeviceIDNative(deviceID: String, channelID: Int, filterSocialInfo: Boolean, handle: Long): ArrayList<BaseShareInfoBean> =
        shareGetShareInfosByDeviceIDForMultiChannelsNative(deviceID, intArrayOf(channelID), filterSocialInfo, handle)

    /** The account's shares of these channels of the device; with [filterSocialInfo] its social shares of them too (after them). */
    fun shareGetShareInfosByDeviceIDForMultiChannelsNative(deviceID: String, channelIDs: IntArray, filterSocialInfo: Boolean, handle: Long): ArrayList<BaseShareInfoBean> =
        mine(handle).filter { it.deviceId == deviceID && it.channelId in channelIDs }.mapTo(ArrayList<BaseShareInfoBean>()) { infoBean(context(handle), it) }
            .apply { if (filterSocialInfo) channelIDs.forEach { c -> socialBean(handle, deviceID, c)?.let(::add) } }

    fun shareGetShareInfoBySharerIDNative(sharerID: String, handle: Long): ArrayList<ShareInfoDeviceBean> =
        mine(handle).filter { it.sharer == sharerID }.mapTo(ArrayList()) { infoBean(context(handle), it) }

    /**
     * The device list's share marks: [fromOthers] true lists the shares made to the account, false
     * those it made (guess: ShareServiceImpl lists the two calls one after the other).
     */
    fun shareGetShareInfoListForDevListNative(fromOthers: Boolean, handle: Long): ArrayList<DeviceShareInfoForDevList> =
        context(handle).shares.filter { it.isOwner != fromOthers }.mapTo(ArrayList()) { r ->
            DeviceShareInfoForDevList(r.shareId, r.deviceId, ServiceLocator.getDevInfoShareService().getShareDevice(r.deviceId, 0).getDeviceID(),
                r.channelId, !r.isOwner, r.enable, r.enable, r.owner, r.enable, 0, r.shareName)
        }

    fun shareGetShareInfoByCloudDeviceIDNative(cloudDeviceID: String, filterSocialInfo: Boolean, handle: Long): ArrayList<DeviceShareInfoForDevList> =
        (shareGetShareInfoListForDevListNative(true, handle) + shareGetShareInfoListForDevListNative(false, handle))
            .filterTo(ArrayList()) { it.cloudDeviceID == cloudDeviceID }

    /** The social share of the device channel; none: null (the caller builds a new local one). */
    @Suppress("UNCHECKED_CAST")
    fun <T> shareGetSocialInfoByDeviceIDNative(deviceID: String, channelID: Int, handle: Long): T? = socialBean(handle, deviceID, channelID) as T?

    fun shareIsShareExistNative(deviceId: String, sharer: String, handle: Long): Boolean =
        mine(handle).any { it.deviceId == deviceId && it.sharer == sharer }

    /** Whether the channel is shared and on: by the account ([judgeSender]), else either way. */
    fun shareGetDeviceIsSharingNative(cloudDeviceID: String, channelID: Int, judgeSender: Boolean, handle: Long): Boolean =
        context(handle).shares.any { it.deviceId == cloudDeviceID && it.channelId == channelID && it.enable && (it.isOwner || !judgeSender) }

    fun shareGetIntimateShareCountByDeviceIDNative(deviceID: String, channelID: Int, handle: Long): Int =
        mine(handle).count { it.deviceId == deviceID && it.channelId == channelID }

    /** Drops a kept record (not the service's); NOT_FOUND when none has that id. */
    fun removeShareInfoByShareIDNative(shareInfoID: String, handle: Long): Int = context(handle).run {
        val kept = shares.filter { it.shareId != shareInfoID }
        if (kept.size == shares.size) NOT_FOUND else 0.also { shares = kept }
    }

    // ---- requests to the share service ------------------------------------------------------

    fun friendReqAddFriendNative(shareName: String, nickName: String, handle: Long): Long =
        change(handle, "addFriend", JSONObject().put("cloudUserName", shareName).put("alias", nickName)).toLong()

    fun friendReqModifyAliasNative(shareName: String, nickName: String, handle: Long): Long =
        change(handle, "modifyFriendAlias", JSONObject().put("cloudUserName", shareName).put("alias", nickName)).toLong()

    fun shareReqGetFriendListNative(checkVersionChanged: Boolean, handle: Long): Long = load(handle).toLong()
    fun shareReqGetShareListAndFriendListNative(checkVersionChanged: Boolean, handle: Long): Long = load(handle).toLong()
    fun shareReqGetShareListNative(checkVersionChanged: Boolean, handle: Long): Long = load(handle).toLong()
    fun shareReqGetShareListAsSharerNative(handle: Long): Long = load(handle).toLong()
    fun shareReqGetIntimateShareListByDeviceAsOwnerNative(cloudDeviceID: String, channelID: Int, handle: Long): Int = load(handle)
    fun shareReqGetIntimateShareListBySharerAsOwnerNative(sharerID: String, handle: Long): Int = load(handle)

    /** The service's answer to one share each: (shareId, device, sharer, channel, code). */
    private fun addShares(infos: Array<*>, handle: Long): Pair<Int, List<ShareDeviceListByResult>> {
        val list = JSONArray(infos.map { shareJson(it as ShareInfoDeviceBean) })
        val (code, result) = call("addDeviceShares", JSONObject().put("shareList", list))
        if (code != 0) return code to emptyList()
        load(handle)
        return 0 to result.optJSONArray("resultList").objects().map {
            ShareDeviceListByResult(it.optString("shareId"), it.optString("deviceId"), it.optString("sharer"),
                it.optInt("channelId").toString(), it.optInt("errorCode"))
        }
    }

    /** 0, or the first share's code that the service refused. */
    fun shareReqAddDeviceShareNative(infos: Array<*>, handle: Long): Int = addShares(infos, handle).let { (code, results) ->
        if (code != 0) code else results.firstOrNull { it.errorCode != 0 }?.errorCode ?: 0
    }

    fun shareReqAddDeviceShareV2Native(infos: Array<*>, handle: Long): ShareDeviceListByGroupResponse? = addShares(infos, handle).let { (code, results) ->
        ShareDeviceListByGroupResponse(ShareDeviceListByResultList(ArrayList(results)), code)
    }

    fun shareReqModifyDeviceShareInfoNative(infos: Array<*>, handle: Long): Int =
        change(handle, "modifyDeviceShares", JSONObject().put("shareList", JSONArray(infos.map { shareJson(it as ShareInfoDeviceBean) })))

    fun shareReqChangeShareEnableStatusNative(disable: Array<String>, enable: Array<String>, cloudDeviceID: String, channelID: Int, handle: Long): Int =
        change(handle, "setShareEnable", JSONObject().put("enableIds", JSONArray(enable)).put("disableIds", JSONArray(disable)))

    fun shareReqCancelShareInfoByShareIDNative(notify: Boolean, ids: Array<String>, handle: Long): Int =
        change(handle, "cancelShares", JSONObject().put("shareIds", JSONArray(ids)))

    fun shareReqCancelDeviceShareInfoNative(notify: Boolean, infos: Array<*>, handle: Long): Int =
        shareReqCancelShareInfoByShareIDNative(notify, infos.map { (it as ShareInfoDeviceBean).shareInfoID }.toTypedArray(), handle)

    fun shareReqCancelShareInfoByDeviceNative(notify: Boolean, cloudDeviceID: String, channelIDs: IntArray, handle: Long): Long =
        change(handle, "cancelShares", JSONObject().put("deviceId", cloudDeviceID).put("channelIds", JSONArray(channelIDs))).toLong()

    fun shareReqDeleteFriendAndShareListNative(sharerID: String, handle: Long): Long =
        change(handle, "deleteFriend", JSONObject().put("cloudUserName", sharerID)).toLong()

    /** Each channel's share limit (its share service's) and the accounts it is shared with. */
    fun reqGetDeviceSharedInfoAndLimitNative(handle: Long, devices: List<Pair<String, Int>>): Pair<Int, List<DeviceSharedInfoBean>> {
        val asked = JSONArray(devices.map { JSONObject().put("deviceId", it.first).put("channelId", it.second) })
        val (code, result) = call("getDeviceShareLimits", JSONObject().put("deviceList", asked))
        return code to result.optJSONArray("deviceList").objects().map { d ->
            val names = d.optJSONArray("sharedUserNames")
            DeviceSharedInfoBean(d.optString("deviceId"), d.optInt("channelId"), d.optInt("shareLimit"),
                names?.let { a -> List(a.length()) { a.getString(it) } } ?: emptyList())
        }
    }

    // ---- social shares (links to other apps) and a knock on a device ----------------------------

    /**
     * The social share of a device channel as the app's bean (share type 1, which only its
     * library's constructor sets: reached as the library reached it, past the Java access check),
     * with its device and owner; none: null.
     */
    private fun socialBean(handle: Long, deviceID: String, channelID: Int): ShareInfoSocialBean? {
        val ctx = context(handle)
        val s = ctx.socials.firstOrNull { it.optString("deviceId") == deviceID && it.optInt("channelId") == channelID.coerceAtLeast(0) } ?: return null
        val end = s.optString("endTime").split('-', ' ', ':').map { it.toInt() }
        val make = ShareInfoSocialBean::class.java.getDeclaredConstructor(String::class.java, String::class.java, Long::class.java,
            Long::class.java, Int::class.java, Int::class.java, Int::class.java, Int::class.java, Int::class.java, Int::class.java,
            Int::class.java, String::class.java, Boolean::class.java, Int::class.java, String::class.java, Boolean::class.java)
        make.isAccessible = true
        val device = ServiceLocator.getDevInfoShareService().getShareDevice(deviceID, 0)
        return make.newInstance(s.optString("shareId"), "", s.optLong("createTime"), device.getDeviceID(), s.optInt("channelId"),
            s.optInt("type"), end[0], end[1], end[2], end[3], end[4], s.optString("password"), s.optBoolean("needPassword"),
            s.optInt("platforms"), s.optString("deviceName"), device.isSupportMultiSensor).apply {
            setPlatforms(s.optInt("platforms"))
            shareOwner = contact(ctx, s.optString("owner"))
            shareDevice = deviceBean(Record(s), null)
        }
    }

    /** A social share as the share service takes it: the device by its cloud id, the end as "yyyy-MM-dd HH:mm". */
    private fun socialJson(info: ShareInfoSocialBean): JSONObject = JSONObject()
        .put("shareId", info.shareInfoID)
        .put("deviceId", ServiceLocator.getDevInfoShareService().getDeviceForCover(info.deviceID, 0, info.channelID).cloudDeviceID)
        .put("channelId", info.channelID.coerceAtLeast(0))
        .put("type", if (info.isIPCWithoutChannel) 0 else 1)
        .put("deviceName", info.deviceNameString)
        .put("endTime", "%04d-%02d-%02d %02d:%02d".format(info.endYear, info.endMonth, info.endDay, info.endHour, info.endMinute))
        .put("needPassword", info.isNeedPassword)
        .put("password", info.password.orEmpty())
        .put("platforms", info.platforms)

    fun shareReqModifySocialShareInfoNative(info: Any, handle: Long): Int =
        change(handle, "modifySocialShare", socialJson(info as ShareInfoSocialBean))

    /** Adds the share (or, for a channel that holds one, its platforms); the bean takes the share's id. */
    fun shareReqAddSocialShareNative(info: Any, handle: Long): Int {
        val (code, result) = call("addSocialShare", socialJson(info as ShareInfoSocialBean))
        if (code != 0) return code
        info.shareInfoID = result.optString("shareId")
        return load(handle)
    }

    fun shareReqCancelSocialShareInfoNative(info: Any, handle: Long): Int =
        change(handle, "cancelSocialShare", JSONObject().put("shareId", (info as ShareInfoSocialBean).shareInfoID))

    /** A knock on a shared device channel (guess: the service keeps its time on the channel's shares). */
    fun shareReqKnockDeviceNative(deviceID: String, channelID: Int, handle: Long): Int =
        call("knockDevice", JSONObject().put("deviceId", deviceID).put("channelId", channelID)).first
    /** Share links and the app's download address come from the social share service: none here. */
    fun shareGenerateSocialShareUrlNative(shareInfoID: String, platForm: String, handle: Long): String = ""
    fun shareGetAppDownloadUrlNative(handle: Long): String = ""
}
