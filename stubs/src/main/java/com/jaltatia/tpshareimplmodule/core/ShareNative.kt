// Stand-in for the native share library libShareListInfo (with c++_shared) behind ShareManagerImpl's
// `external` functions: no build of it can be had. The library keeps the account's share records
// (friends, device and social shares) in a local database that it fills from the vendor's share
// service, and sends that service every change. Here each context (handles from a counter) keeps
// what the app hands it: the account, the database path and the service URLs. The share service is
// not here, so no record ever arrives: the lists are empty, lookups find nothing (a device's social
// share is a new local one, built by the caller), and every request to the service (friends, lists,
// add, modify, cancel, knock, enable, limits, share links) answers EC_NET_ERROR, which the callers
// treat as failure. The share beans are the caller's types (T): nothing here reads them.
package com.jaltatia.tpshareimplmodule.core

import com.jaltatia.tplibcomm.bean.ShareContactsBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpshareexportmodule.bean.DeviceShareInfoForDevList
import com.jaltatia.tpshareimplmodule.bean.DeviceSharedInfoBean
import com.jaltatia.tpshareimplmodule.bean.ShareDeviceListByGroupResponse
import com.jaltatia.tpshareimplmodule.bean.ShareDeviceListByResultList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

internal object ShareNative {
    private const val EC_NET_ERROR = TPNetworkContext.EC_NET_ERROR
    private const val NOT_FOUND = -1

    class Context {
        @Volatile var account = ""
        @Volatile var dbPath = ""
        @Volatile var serviceUrls: List<String> = emptyList()
    }

    private val nextHandle = AtomicLong(1)
    private val contexts = ConcurrentHashMap<Long, Context>()

    /** The stand-in is plain JVM code: there is no library to load. */
    fun loadLibrary(name: String) = Unit

    fun init(): Long = nextHandle.getAndIncrement().also { contexts[it] = Context() }

    fun context(handle: Long): Context = contexts.getValue(handle)

    fun setServiceUrlInfo(cer1Relay: String, cer1RelayHttps: String, relay: String, relays: String, hls: String, handle: Long) {
        context(handle).serviceUrls = listOf(cer1Relay, cer1RelayHttps, relay, relays, hls)
    }

    fun setShareInfoDBNative(account: String, path: String, handle: Long) = context(handle).run {
        this.account = account
        dbPath = path
    }

    /** Nothing was ever stored from the service, so there is nothing to read. */
    fun readShareInfoFromDBNative(handle: Long) = Unit

    // The kept records: none arrive without the share service.
    fun shareGetSharedIDsNative(handle: Long): ArrayList<ShareContactsBean> = ArrayList()
    fun <T> shareGetShareListByDeviceNative(handle: Long): ArrayList<T> = ArrayList()
    fun <T> shareGetShareInfoByDeviceIDNative(deviceID: String, channelID: Int, filterSocialInfo: Boolean, handle: Long): ArrayList<T> = ArrayList()
    fun <T> shareGetShareInfosByDeviceIDForMultiChannelsNative(deviceID: String, channelIDs: IntArray, filterSocialInfo: Boolean, handle: Long): ArrayList<T> = ArrayList()
    fun <T> shareGetShareInfoBySharerIDNative(sharerID: String, handle: Long): ArrayList<T> = ArrayList()
    fun shareGetShareInfoListForDevListNative(filterSocialInfo: Boolean, handle: Long): ArrayList<DeviceShareInfoForDevList> = ArrayList()
    fun shareGetShareInfoByCloudDeviceIDNative(cloudDeviceID: String, filterSocialInfo: Boolean, handle: Long): ArrayList<DeviceShareInfoForDevList> = ArrayList()
    fun <T> shareGetSocialInfoByDeviceIDNative(deviceID: String, channelID: Int, handle: Long): T? = null
    fun shareIsShareExistNative(deviceId: String, sharer: String, handle: Long): Boolean = false
    fun shareGetDeviceIsSharingNative(cloudDeviceID: String, channelID: Int, judgeSender: Boolean, handle: Long): Boolean = false
    fun shareGetIntimateShareCountByDeviceIDNative(deviceID: String, channelID: Int, handle: Long): Int = 0
    fun removeShareInfoByShareIDNative(shareInfoID: String, handle: Long): Int = NOT_FOUND

    // Requests that need the share service.
    fun friendReqAddFriendNative(shareName: String, nickName: String, handle: Long): Long = EC_NET_ERROR.toLong()
    fun friendReqModifyAliasNative(shareName: String, nickName: String, handle: Long): Long = EC_NET_ERROR.toLong()
    fun shareReqGetFriendListNative(checkVersionChanged: Boolean, handle: Long): Long = EC_NET_ERROR.toLong()
    fun shareReqGetShareListAndFriendListNative(checkVersionChanged: Boolean, handle: Long): Long = EC_NET_ERROR.toLong()
    fun shareReqGetShareListNative(checkVersionChanged: Boolean, handle: Long): Long = EC_NET_ERROR.toLong()
    fun shareReqGetShareListAsSharerNative(handle: Long): Long = EC_NET_ERROR.toLong()
    fun shareReqAddDeviceShareNative(infos: Array<*>, handle: Long): Int = EC_NET_ERROR
    fun shareReqAddDeviceShareV2Native(infos: Array<*>, handle: Long): ShareDeviceListByGroupResponse? =
        ShareDeviceListByGroupResponse(ShareDeviceListByResultList(), EC_NET_ERROR)
    fun shareReqModifyDeviceShareInfoNative(infos: Array<*>, handle: Long): Int = EC_NET_ERROR
    fun shareReqModifySocialShareInfoNative(info: Any, handle: Long): Int = EC_NET_ERROR
    fun shareReqAddSocialShareNative(info: Any, handle: Long): Int = EC_NET_ERROR
    fun shareReqCancelSocialShareInfoNative(info: Any, handle: Long): Int = EC_NET_ERROR
    fun shareReqGetIntimateShareListByDeviceAsOwnerNative(cloudDeviceID: String, channelID: Int, handle: Long): Int = EC_NET_ERROR
    fun shareReqGetIntimateShareListBySharerAsOwnerNative(sharerID: String, handle: Long): Int = EC_NET_ERROR
    fun shareReqChangeShareEnableStatusNative(disable: Array<String>, enable: Array<String>, cloudDeviceID: String, channelID: Int, handle: Long): Int = EC_NET_ERROR
    fun shareReqCancelShareInfoByShareIDNative(notify: Boolean, ids: Array<String>, handle: Long): Int = EC_NET_ERROR
    fun shareReqCancelDeviceShareInfoNative(notify: Boolean, infos: Array<*>, handle: Long): Int = EC_NET_ERROR
    fun shareReqKnockDeviceNative(deviceID: String, channelID: Int, handle: Long): Int = EC_NET_ERROR
    fun shareReqCancelShareInfoByDeviceNative(notify: Boolean, cloudDeviceID: String, channelIDs: IntArray, handle: Long): Long = EC_NET_ERROR.toLong()
    fun shareReqDeleteFriendAndShareListNative(sharerID: String, handle: Long): Long = EC_NET_ERROR.toLong()
    fun reqGetDeviceSharedInfoAndLimitNative(handle: Long, devices: List<Pair<String, Int>>): Pair<Int, List<DeviceSharedInfoBean>> =
        Pair(EC_NET_ERROR, emptyList())
    /** Share links and the app's download address come from the share service: none here. */
    fun shareGenerateSocialShareUrlNative(shareInfoID: String, platForm: String, handle: Long): String = ""
    fun shareGetAppDownloadUrlNative(handle: Long): String = ""
}
