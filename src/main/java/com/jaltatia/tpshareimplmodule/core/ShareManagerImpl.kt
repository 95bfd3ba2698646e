/*
 * Wraps a native share library in one lazily built instance: construction loads the libraries and
 * keeps the handle returned by the native init, and the ShareNative calls below receive that
 * handle as their context. Request methods run their native call on an IO coroutine. When the code
 * is 0, most of them tell the device setting service that share info changed, and then they report
 * the code on Main; getters read the native records on the caller's thread. Doorbell dual-channel
 * devices are merged into one row (channel -1) on the way out and split into channel 0 and 1 beans
 * on the way in. Login and security verification gate the share screens, and nested helpers check
 * share user limits and prepare NVR rows for device selection.
 */
package com.jaltatia.tpshareimplmodule.core

import android.text.TextUtils

import com.jaltatia.tpaccountexportmodule.bean.SecurityVeriStatusResponseBean
import com.jaltatia.tplibcomm.bean.ShareContactsBean
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpshareexportmodule.ShareReqCallback
import com.jaltatia.tpshareexportmodule.bean.DeviceForShare
import com.jaltatia.tpshareimplmodule.bean.BaseShareInfoBean

import shareentry.ShareEntryType

import app.res.ids3.ServiceLocator

import tracelog.MethodTrace

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

import app.async.ResponseCallback
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.ServiceUrlInfo
import com.jaltatia.tplibcomm.player.IPCPlayerManager
import com.jaltatia.tpshareexportmodule.bean.DeviceShareInfoForDevList
import com.jaltatia.tpshareimplmodule.bean.DeviceSharedInfoBean
import com.jaltatia.tpshareimplmodule.bean.ShareDeviceBean
import com.jaltatia.tpshareimplmodule.bean.ShareDeviceListByGroupResponse
import com.jaltatia.tpshareimplmodule.bean.ShareInfoDeviceBean
import com.jaltatia.tpshareimplmodule.bean.ShareInfoSocialBean
import com.jaltatia.tpshareimplmodule.ui.ShareToFriendsActivity
import com.jaltatia.uifoundation.dialog.TipsDialog
import app.value.StringResIds
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.File

/**
 * 分享基础业务模块的管理服务实现类
 */
class ShareManagerImpl private constructor() {
    /**
     * Holds the single ShareManagerImpl; the constructor is private, so every caller reaches the
     * native context through instance or getInstance.
     */
    companion object {
        /**
         * Built on first read by ShareManagerFactory under lazy's default synchronized mode, so
         * the libraries load and the native init runs once even when threads race on the first
         * read.
         */
        private val companion: ShareManagerImpl by lazy(ShareManagerFactory)

        /**
         * Later reads return the object already built; the trace marks wrap each read, including
         * the first one, which also pays for the library loading.
         */
        val instance: ShareManagerImpl
            get() {
                MethodTrace.enter(10523)
                return companion
                    .also { MethodTrace.exit(10523) }
            }

        /**
         * The Kotlin callers' form of `instance` (Java reads the property as getInstance()); its
         * JVM name keeps it apart from the property's getter.
         */
        @JvmName("obtainInstance")
        fun getInstance(): ShareManagerImpl = instance
    }

    /**
     * Function object handed to lazy: lazy calls invoke, which delegates to createShareManager, so
     * construction happens inside lazy's lock.
     */
    private object ShareManagerFactory : () -> ShareManagerImpl {
        /**
         * Runs when the object is first touched, which is the first read of instance, just before
         * invoke.
         */
        init {
            MethodTrace.enter(10515)
            MethodTrace.exit(10515)
        }

        fun createShareManager(): ShareManagerImpl {
            MethodTrace.enter(10511)
            val shareManager = ShareManagerImpl()
            MethodTrace.exit(10511)
            return shareManager
        }

        override fun invoke(): ShareManagerImpl {
            MethodTrace.enter(10513)
            val create = createShareManager()
            MethodTrace.exit(10513)
            return create
        }
    }

    /**
     * Native share context: -1 until the native init returns. It is then passed as contextHandle
     * to the native calls below, so those calls must not run before construction completes.
     */
    private var nativeHandle: Long

    init {
        MethodTrace.enter(12462)
        nativeHandle = -1L
        // c++_shared is the NDK's shared C++ runtime; it is loaded ahead of ShareListInfo so that
        // its symbols are present when that library loads, and the native init below needs both.
        ShareNative.loadLibrary("c++_shared")
        ShareNative.loadLibrary("ShareListInfo")
        // Replaces the -1 placeholder with the handle that the rest of the class passes on; a
        // failing load throws out of the constructor before this line.
        nativeHandle = init()
        MethodTrace.exit(12462)
    }

    /**
     * Gives other modules the same handle so they can make their own native calls against this
     * share context.
     */
    fun getNativeHandle() : Long = nativeHandle

    /**
     * Synchronous: the native read runs on the caller's thread, unlike the shareReq methods, which
     * move their native work to IO.
     */
    fun getSharedIDs(): ArrayList<ShareContactsBean> {
        MethodTrace.enter(12477)
        return shareGetSharedIDsNative(nativeHandle)
            .also { MethodTrace.exit(12477) }
    }

    private fun shareGetSharedIDsNative(contextHandle: Long): ArrayList<ShareContactsBean> = ShareNative.shareGetSharedIDsNative(contextHandle)

    /**
     * onLoading fires on the caller's thread before the coroutine exists. The native Long code is
     * narrowed to Int and reaches onFinish on Main. This scope is created per call and tied to no
     * lifecycle, so onFinish still runs after the caller's screen is gone. No share-changed notice
     * follows, even on success.
     */
    fun friendReqAddFriend(tpLinkID: String, alias: String, callback: ShareReqCallback) {
        MethodTrace.enter(12476)
        callback.onLoading()
        CoroutineScope(Dispatchers.IO).launch {
            val ret = friendReqAddFriendNative(tpLinkID, alias, nativeHandle)
            withContext(Dispatchers.Main) {
                callback.onFinish(ret.toInt())
            }
        }
        MethodTrace.exit(12476)
    }

    /**
     * Forwards the ID and alias, in that order, as the native shareName and nickName arguments.
     */
    private fun friendReqAddFriendNative(shareName: String, nickName: String, contextHandle: Long): Long = ShareNative.friendReqAddFriendNative(shareName, nickName, contextHandle)

    /**
     * Same pattern as friendReqAddFriend: loading on the caller's thread, the native request on
     * IO, and the Int-narrowed code on Main, with no share-changed notice.
     */
    fun friendReqModifyAlias(tpLinkID: String, alias: String, callback: ShareReqCallback) {
        MethodTrace.enter(12581)
        callback.onLoading()
        CoroutineScope(Dispatchers.IO).launch {
            val ret = friendReqModifyAliasNative(tpLinkID, alias, nativeHandle)
            withContext(Dispatchers.Main) {
                callback.onFinish(ret.toInt())
            }
        }
        MethodTrace.exit(12581)
    }

    private fun friendReqModifyAliasNative(shareName: String, nickName: String, contextHandle: Long): Long = ShareNative.friendReqModifyAliasNative(shareName, nickName, contextHandle)

    /**
     * Friend list fetch. In the code shown it runs only as the last step of
     * shareReqGetSharerAndOwnerShareInfo, and its code is dropped there.
     */
    private fun shareReqGetFriendListNative(checkVersionChanged: Boolean, contextHandle: Long): Long = ShareNative.shareReqGetFriendListNative(checkVersionChanged, contextHandle)


    /**
     * Reads the device share list from the native context and merges doorbell dual-channel rows in
     * that same list before returning it.
     */
    fun getShareListByDevice(): ArrayList<ShareDeviceBean> {
        MethodTrace.enter(12591)
        val devices = shareGetShareListByDeviceNative(nativeHandle)
        return filterDoorbellDualDevices(devices)
            .also { MethodTrace.exit(12591) }
    }

    private fun shareGetShareListByDeviceNative(contextHandle: Long): ArrayList<ShareDeviceBean> = ShareNative.shareGetShareListByDeviceNative(contextHandle)

    /**
     * Runs in the caller's scope, so cancelling that scope before the Main switch means the
     * callback never fires. A native call already under way is not interrupted.
     */
    fun shareReqGetShareListAndFriendList(
        scope: CoroutineScope,
        checkVersionChanged: Boolean,
        callback: ShareReqCallback
    ) {
        MethodTrace.enter(12595)
        callback.onLoading()
        scope.launch(Dispatchers.IO) {
            // Cloud services are refreshed first, on the same IO coroutine, so the native fetch
            // starts only after that refresh returns.
            ServiceLocator.getServiceService().refreshCloudServices()
            val ret = shareReqGetShareListAndFriendListNative(checkVersionChanged, nativeHandle)
            // 0 is the success code here. Any other value skips the notice and goes to the
            // callback unchanged.
            if (ret.toInt() == 0) {
                ServiceLocator.getDeviceSettingService().onShareInfoChanged()
            }
            withContext(Dispatchers.Main) {
                callback.onFinish(ret.toInt())
            }
        }
        MethodTrace.exit(12595)
    }

    private fun shareReqGetShareListAndFriendListNative(checkVersionChanged: Boolean, contextHandle: Long): Long = ShareNative.shareReqGetShareListAndFriendListNative(checkVersionChanged, contextHandle)

    /**
     * Like shareReqGetShareListAndFriendList, but it has no cloud service refresh and runs in a
     * fresh scope of its own rather than the caller's.
     */
    fun shareReqGetShareList(checkVersionChanged: Boolean, callback: ShareReqCallback) {
        MethodTrace.enter(12599)
        callback.onLoading()
        CoroutineScope(Dispatchers.IO).launch {
            val ret = shareReqGetShareListNative(checkVersionChanged, nativeHandle)
            if (ret.toInt() == 0) {
                ServiceLocator.getDeviceSettingService().onShareInfoChanged()
            }
            withContext(Dispatchers.Main) {
                callback.onFinish(ret.toInt())
            }
        }
        MethodTrace.exit(12599)
    }

    private fun shareReqGetShareListNative(checkVersionChanged: Boolean, contextHandle: Long): Long = ShareNative.shareReqGetShareListNative(checkVersionChanged, contextHandle)

    /**
     * Runs in the caller's scope and sends no share-changed notice, whatever the code.
     */
    fun shareReqQueryShareListAsSharer(scope: CoroutineScope, callback: ShareReqCallback) {
        MethodTrace.enter(12605)
        callback.onLoading()
        scope.launch(Dispatchers.IO) {
            val ret = shareReqGetShareListAsSharerNative(nativeHandle)
            withContext(Dispatchers.Main) {
                callback.onFinish(ret.toInt())
            }
        }
        MethodTrace.exit(12605)
    }

    private fun shareReqGetShareListAsSharerNative(contextHandle: Long): Long = ShareNative.shareReqGetShareListAsSharerNative(contextHandle)

    /**
     * 先拉取作为分享者的分享列表，成功后再拉取分享列表并回调，最后拉取好友列表
     */
    fun shareReqGetSharerAndOwnerShareInfo(checkVersionChanged: Boolean, onFinish: (result: Int) -> Unit): Job {
        // The steps run strictly in order on one IO coroutine. For example, a sharer fetch of -3
        // gives onFinish(-3) and stops there. A sharer fetch of 0 followed by a share list code of
        // 5 gives onFinish(5), and the friend fetch runs after that. The returned Job lets the
        // caller cancel; cancellation takes effect at the next Main switch.
        MethodTrace.enter(12613)
        val job = CoroutineScope(Dispatchers.IO).launch {
            val ret = shareReqGetShareListAsSharerNative(nativeHandle)
            // Only negative codes stop the chain: a positive code from this step still goes on to
            // the share list fetch.
            if (ret < 0) {
                withContext(Dispatchers.Main) {
                    onFinish(ret.toInt())
                }
                return@launch
            }

            // Its code is what onFinish reports on this path, whether it succeeded or failed.
            val retShareList = shareReqGetShareListNative(checkVersionChanged, nativeHandle)
            withContext(Dispatchers.Main) {
                onFinish(retShareList.toInt())
            }
            // Starts after the Main block returns, so onFinish has already run; the friend list
            // code is discarded.
            shareReqGetFriendListNative(checkVersionChanged, nativeHandle)
        }
        MethodTrace.exit(12613)
        return job
    }

    /**
     * Synchronous lookup in the native records for a share of the device by that sharer; no
     * request is made.
     */
    fun isShareExist(deviceId: String, sharer: String): Boolean {
        MethodTrace.enter(12616)
        return shareIsShareExistNative(deviceId, sharer, nativeHandle)
            .also { MethodTrace.exit(12616) }
    }

    private fun shareIsShareExistNative(deviceId: String, deviceSharer: String, contextHandle: Long): Boolean = ShareNative.shareIsShareExistNative(deviceId, deviceSharer, contextHandle)

    /**
     * No onLoading here: the callback gets the raw Int code on Main. A 0 result also triggers the
     * share-changed notice first.
     */
    fun shareReqAddDeviceShare(
        deviceShareInfos: Array<ShareInfoDeviceBean>,
        callback: (result: Int) -> Unit
    ) {
        MethodTrace.enter(12630)
        CoroutineScope(Dispatchers.IO).launch {
            // Doorbell dual beans are split into channel 0 and channel 1 before the native call,
            // so the service gets one share per channel.
            val ret = shareReqAddDeviceShareNative(
                expandDoorbellDualBeans(deviceShareInfos),
                nativeHandle
            )
            if (ret == 0) {
                ServiceLocator.getDeviceSettingService().onShareInfoChanged()
            }
            withContext(Dispatchers.Main) {
                callback(ret)
            }
        }
        MethodTrace.exit(12630)
    }

    private fun shareReqAddDeviceShareNative(deviceShareInfos: Array<ShareInfoDeviceBean>, contextHandle: Long): Int = ShareNative.shareReqAddDeviceShareNative(deviceShareInfos, contextHandle)

    /**
     * Add device share in group mode
     */
    fun shareReqAddDeviceShareV2(
        deviceShareInfos: Array<ShareInfoDeviceBean>,
        callback: (result: ShareDeviceListByGroupResponse?) -> Unit
    ) {
        // The group-mode add returns a nullable response. The notice is sent only for a non-null
        // response with errorCode 0; a null response still reaches the callback as null.
        MethodTrace.enter(12632)
        CoroutineScope(Dispatchers.IO).launch {
            val result = shareReqAddDeviceShareV2Native(
                expandDoorbellDualBeans(deviceShareInfos),
                nativeHandle
            )
            if (result != null && result.errorCode == 0) {
                ServiceLocator.getDeviceSettingService().onShareInfoChanged()
            }
            withContext(Dispatchers.Main) {
                callback(result)
            }
        }
        MethodTrace.exit(12632)
    }

    private fun shareReqAddDeviceShareV2Native(deviceShareInfos: Array<ShareInfoDeviceBean>, contextHandle: Long): ShareDeviceListByGroupResponse? = ShareNative.shareReqAddDeviceShareV2Native(deviceShareInfos, contextHandle)

    fun shareReqModifyDeviceShareInfo(
        deviceShareInfos: Array<ShareInfoDeviceBean>,
        callback: (result: Int) -> Unit
    ) {
        MethodTrace.enter(12651)
        // Doorbell dual beans are split before the native modify, as in the add paths, so both
        // channels change together.
        CoroutineScope(Dispatchers.IO).launch {
            val ret = shareReqModifyDeviceShareInfoNative(
                expandDoorbellDualBeans(deviceShareInfos),
                nativeHandle
            )
            if (ret == 0) {
                ServiceLocator.getDeviceSettingService().onShareInfoChanged()
            }
            withContext(Dispatchers.Main) {
                callback(ret)
            }
        }
        MethodTrace.exit(12651)
    }

    private fun shareReqModifyDeviceShareInfoNative(deviceShareInfos: Array<ShareInfoDeviceBean>, contextHandle: Long): Int = ShareNative.shareReqModifyDeviceShareInfoNative(deviceShareInfos, contextHandle)

    /**
     * Social share update: loading on the caller's thread, native request on IO, notice on 0, code
     * on Main.
     */
    fun shareReqModifySocialShareInfo(socialShareInfo: ShareInfoSocialBean, callback: ShareReqCallback) {
        MethodTrace.enter(12658)
        callback.onLoading()
        CoroutineScope(Dispatchers.IO).launch {
            val ret = shareReqModifySocialShareInfoNative(socialShareInfo, nativeHandle)
            if (ret == 0) {
                ServiceLocator.getDeviceSettingService().onShareInfoChanged()
            }
            withContext(Dispatchers.Main) {
                callback.onFinish(ret.toInt())
            }
        }
        MethodTrace.exit(12658)
    }

    private fun shareReqModifySocialShareInfoNative(socialShareInfo: ShareInfoSocialBean, contextHandle: Long): Int = ShareNative.shareReqModifySocialShareInfoNative(socialShareInfo, contextHandle)


    /**
     * A negative channel is clamped to 0 (for example, -1 becomes 0) before the native lookup; the
     * read itself is synchronous.
     */
    fun getSocialInfoByDeviceID(deviceID: String, channelID: Int): ShareInfoSocialBean {
        MethodTrace.enter(12664)
        return shareGetSocialInfoByDeviceIDNative(deviceID, channelID.coerceAtLeast(0), nativeHandle)
            .also { MethodTrace.exit(12664) }
    }

    /**
     * When the native side returns null, a fresh bean is built from the ID parsed as a Long and
     * the clamped channel. For example, "12" gives 12; an ID that doesn't parse, such as "a1",
     * gives 0.
     */
    private fun shareGetSocialInfoByDeviceIDNative(shareInfoID: String, channelID: Int, contextHandle: Long): ShareInfoSocialBean = ShareNative.shareGetSocialInfoByDeviceIDNative<ShareInfoSocialBean>(shareInfoID, channelID, contextHandle) ?: ShareInfoSocialBean(shareInfoID.toLongOrNull() ?: 0L, channelID, "")

    /**
     * Synchronous: the URL for the given social share and platform is produced by the native
     * context on the caller's thread.
     */
    fun generateSocialShareUrl(shareInfoID: String, platForm: String): String {
        MethodTrace.enter(12676)
        return shareGenerateSocialShareUrlNative(shareInfoID, platForm, nativeHandle)
            .also { MethodTrace.exit(12676) }
    }

    private fun shareGenerateSocialShareUrlNative(socialShareInfoID: String, platForm: String, contextHandle: Long): String = ShareNative.shareGenerateSocialShareUrlNative(socialShareInfoID, platForm, contextHandle)

    /**
     * Adds a social share with the same loading, IO, notice-on-0 and Main callback sequence as the
     * other social requests.
     */
    fun shareReqAddSocialShare(socialShareInfo: ShareInfoSocialBean, callback: ShareReqCallback) {
        MethodTrace.enter(12686)
        callback.onLoading()
        CoroutineScope(Dispatchers.IO).launch {
            val ret = shareReqAddSocialShareNative(socialShareInfo, nativeHandle)
            if (ret == 0) {
                ServiceLocator.getDeviceSettingService().onShareInfoChanged()
            }
            withContext(Dispatchers.Main) {
                callback.onFinish(ret.toInt())
            }
        }
        MethodTrace.exit(12686)
    }

    private fun shareReqAddSocialShareNative(socialShareInfo: ShareInfoSocialBean, contextHandle: Long): Int = ShareNative.shareReqAddSocialShareNative(socialShareInfo, contextHandle)

    /**
     * Cancels a social share; on success the device setting service is told before the callback
     * runs.
     */
    fun shareReqCancelSocialShareInfo(socialShareInfo: ShareInfoSocialBean, callback: ShareReqCallback) {
        MethodTrace.enter(12671)
        callback.onLoading()
        CoroutineScope(Dispatchers.IO).launch {
            val ret = shareReqCancelSocialShareInfoNative(socialShareInfo, nativeHandle)
            if (ret == 0) {
                ServiceLocator.getDeviceSettingService().onShareInfoChanged()
            }
            withContext(Dispatchers.Main) {
                callback.onFinish(ret.toInt())
            }
        }
        MethodTrace.exit(12671)
    }

    private fun shareReqCancelSocialShareInfoNative(socialShareInfo: ShareInfoSocialBean, contextHandle: Long): Int = ShareNative.shareReqCancelSocialShareInfoNative(socialShareInfo, contextHandle)

    /**
     * Synchronous read of the download URL from the native context.
     */
    fun getAppDownloadUrl(): String {
        MethodTrace.enter(12693)
        return shareGetAppDownloadUrlNative(nativeHandle)
            .also { MethodTrace.exit(12693) }
    }

    private fun shareGetAppDownloadUrlNative(contextHandle: Long): String = ShareNative.shareGetAppDownloadUrlNative(contextHandle)

    /**
     * The channel is clamped to 0 or above; filterSocialInfo is passed through to the native query
     * unchanged.
     */
    fun getShareInfoByDeviceID(
        deviceID: String,
        channelID: Int,
        filterSocialInfo: Boolean
    ): ArrayList<BaseShareInfoBean> {
        MethodTrace.enter(12484)
        return shareGetShareInfoByDeviceIDNative(deviceID, channelID.coerceAtLeast(0), filterSocialInfo, nativeHandle)
            .also { MethodTrace.exit(12484) }
    }

    private fun shareGetShareInfoByDeviceIDNative(shareInfoID: String, channelID: Int, filterSocialInfo: Boolean, contextHandle: Long): ArrayList<BaseShareInfoBean> = ShareNative.shareGetShareInfoByDeviceIDNative(shareInfoID, channelID, filterSocialInfo, contextHandle)

    /**
     * Synchronous read of the per-device share summaries used by a device list, with the same
     * social filter flag.
     */
    fun getShareInfoListForDevList(filterSocialInfo: Boolean): ArrayList<DeviceShareInfoForDevList> {
        MethodTrace.enter(12506)
        return shareGetShareInfoListForDevListNative(filterSocialInfo, nativeHandle)
            .also { MethodTrace.exit(12506) }
    }

    private fun shareGetShareInfoListForDevListNative(filterSocialInfo: Boolean, contextHandle: Long): ArrayList<DeviceShareInfoForDevList> = ShareNative.shareGetShareInfoListForDevListNative(filterSocialInfo, contextHandle)

    private fun shareGetShareInfoByCloudDeviceIDNative(cloudDeviceID: String, filterSocialInfo: Boolean, contextHandle: Long): ArrayList<DeviceShareInfoForDevList> = ShareNative.shareGetShareInfoByCloudDeviceIDNative(cloudDeviceID, filterSocialInfo, contextHandle)

    /**
     * Each channel is clamped on its own, with order and duplicates kept: [-1, 2] becomes [0, 2],
     * and [-1, 0] becomes [0, 0].
     */
    fun getShareInfosByDeviceIDForMultiChannels(
        deviceID: String,
        channelIDs: IntArray,
        filterSocialInfo: Boolean
    ): ArrayList<BaseShareInfoBean> {
        MethodTrace.enter(12501)
        val channelList = ArrayList<Int>(channelIDs.size)
        for (id in channelIDs) {
            channelList.add(id.coerceAtLeast(0))
        }
        val arrayChannelIDs = channelList.toIntArray()
        // One native query covers all the channels; the caller splits the returned beans by
        // shareDevice.channelID when it needs per-channel lists.
        return  shareGetShareInfosByDeviceIDForMultiChannelsNative(deviceID, arrayChannelIDs, filterSocialInfo, nativeHandle)
            .also { MethodTrace.exit(12501) }
    }

    private fun shareGetShareInfosByDeviceIDForMultiChannelsNative(shareInfoID: String, channelIDs: IntArray, filterSocialInfo: Boolean, contextHandle: Long): ArrayList<BaseShareInfoBean> = ShareNative.shareGetShareInfosByDeviceIDForMultiChannelsNative(shareInfoID, channelIDs, filterSocialInfo, contextHandle)

    /**
     * Doorbell dual rows in the sharer's list are merged in the list that the native side returned
     * before it reaches the caller.
     */
    fun getShareInfoBySharerID(sharerID: String): ArrayList<ShareInfoDeviceBean> {
        MethodTrace.enter(12582)
        return filterDoorbellDualShareInfos(shareGetShareInfoBySharerIDNative(sharerID, nativeHandle))
            .also { MethodTrace.exit(12582) }
    }

    private fun shareGetShareInfoBySharerIDNative(sharerID: String, contextHandle: Long): ArrayList<ShareInfoDeviceBean> = ShareNative.shareGetShareInfoBySharerIDNative(sharerID, contextHandle)

    private fun shareReqGetIntimateShareListByDeviceAsOwnerNative(cloudDeviceID: String, channelID: Int, contextHandle: Long): Int = ShareNative.shareReqGetIntimateShareListByDeviceAsOwnerNative(cloudDeviceID, channelID, contextHandle)

    /**
     * Loads the device channel's intimate shares from the share service, as its owner, into the
     * kept records (the share count and sharers read them); the result code reaches the callback
     * on Main, in the caller's scope.
     */
    fun shareReqGetIntimateShareListByDeviceAsOwner(scope: CoroutineScope, deviceID: String, channelID: Int, callback: (result: Int) -> Unit) {
        // No onLoading and no trace marks. Runs in the caller's scope, so cancelling it drops the
        // callback; the channel is clamped before the request.
        scope.launch(Dispatchers.IO) {
            val ret = shareReqGetIntimateShareListByDeviceAsOwnerNative(deviceID, channelID.coerceAtLeast(0), nativeHandle)
            if (ret == 0) {
                ServiceLocator.getDeviceSettingService().onShareInfoChanged()
            }
            withContext(Dispatchers.Main) {
                callback(ret)
            }
        }
    }

    /**
     * Fetches, as owner, the intimate shares given to one sharer, using a fresh IO scope and a
     * Main callback; the notice is sent on 0.
     */
    fun shareReqGetIntimateShareListBySharerAsOwner(
        sharerID: String,
        callback: ShareReqCallback
    ) {
        MethodTrace.enter(12538)
        callback.onLoading()
        CoroutineScope(Dispatchers.IO).launch {
            val ret = shareReqGetIntimateShareListBySharerAsOwnerNative(sharerID, nativeHandle)
            if (ret == 0) {
                ServiceLocator.getDeviceSettingService().onShareInfoChanged()
            }
            withContext(Dispatchers.Main) {
                callback.onFinish(ret.toInt())
            }
        }
        MethodTrace.exit(12538)
    }

    private fun shareReqGetIntimateShareListBySharerAsOwnerNative(sharerID: String, contextHandle: Long): Int = ShareNative.shareReqGetIntimateShareListBySharerAsOwnerNative(sharerID, contextHandle)

    /**
     * Unlike most share requests, success here sends no share-changed notice. The channel is
     * clamped before the native call.
     */
    fun shareReqChangeShareEnableStatus(
        disableShareIDs: Array<String>,
        enableShareIDs: Array<String>,
        deviceCloudID: String,
        channelID: Int,
        callback: ShareReqCallback
    ) {
        MethodTrace.enter(12517)
        callback.onLoading()
        CoroutineScope(Dispatchers.IO).launch {
            val ret = shareReqChangeShareEnableStatusNative(disableShareIDs, enableShareIDs, deviceCloudID, channelID.coerceAtLeast(0), nativeHandle)
            withContext(Dispatchers.Main) {
                callback.onFinish(ret.toInt())
            }
        }
        MethodTrace.exit(12517)
    }

    /**
     * Turns sharing of the device's channels on or off as a whole (the share switch of the
     * settings pages): every device share of those channels goes into the enable or the disable
     * list of one status change.
     */
    fun shareReqSetDeviceShareEnable(isEnable: Boolean, deviceID: String, channelIDs: IntArray, callback: ShareReqCallback) {
        // Reads the current device shares synchronously on the caller's thread, with social info
        // filtered out, before any request starts. For example, isEnable false with shares s1 and
        // s2 sends disable [s1, s2] and enable []. An empty channelIDs queries no channels and
        // sends channel 0.
        val shareIDs = getShareInfosByDeviceIDForMultiChannels(deviceID, channelIDs, true)
            .map { it.shareInfoID }.toTypedArray()
        shareReqChangeShareEnableStatus(
            if (isEnable) arrayOf() else shareIDs,
            if (isEnable) shareIDs else arrayOf(),
            deviceID,
            channelIDs.firstOrNull() ?: 0,
            callback
        )
    }

    private fun shareReqChangeShareEnableStatusNative(disableReqIDs: Array<String>, enableReqIDs: Array<String>, cloudDeviceID: String, channelID: Int, contextHandle: Long): Int = ShareNative.shareReqChangeShareEnableStatusNative(disableReqIDs, enableReqIDs, cloudDeviceID, channelID, contextHandle)

    /**
     * Cancels shares by their IDs; the notify flag is handed to the native request unchanged.
     */
    fun shareReqCancelShareInfoByShareID(
        enableShareNotify: Boolean,
        shareInfoIDs: Array<String>,
        callback: ShareReqCallback
    ) {
        MethodTrace.enter(12526)
        callback.onLoading()
        CoroutineScope(Dispatchers.IO).launch {
            val ret = shareReqCancelShareInfoByShareIDNative(enableShareNotify, shareInfoIDs, nativeHandle)
            if (ret == 0) {
                ServiceLocator.getDeviceSettingService().onShareInfoChanged()
            }
            withContext(Dispatchers.Main) {
                callback.onFinish(ret.toInt())
            }
        }
        MethodTrace.exit(12526)
    }

    private fun shareReqCancelShareInfoByShareIDNative(enableShareNotify: Boolean, shareInfoIDs: Array<String>, contextHandle: Long): Int = ShareNative.shareReqCancelShareInfoByShareIDNative(enableShareNotify, shareInfoIDs, contextHandle)

    /**
     * Unlike add and modify, the beans are passed to the native cancel as given, without doorbell
     * splitting.
     */
    fun shareReqCancelDeviceShareInfo(
        enableShareNotify: Boolean,
        deviceShareInfos: Array<ShareInfoDeviceBean>,
        callback: ShareReqCallback
    ) {
        MethodTrace.enter(12547)
        callback.onLoading()
        CoroutineScope(Dispatchers.IO).launch {
            val ret = shareReqCancelDeviceShareInfoNative(enableShareNotify, deviceShareInfos, nativeHandle)
            if (ret == 0) {
                ServiceLocator.getDeviceSettingService().onShareInfoChanged()
            }
            withContext(Dispatchers.Main) {
                callback.onFinish(ret.toInt())
            }
        }
        MethodTrace.exit(12547)
    }

    private fun shareReqCancelDeviceShareInfoNative(enableShareNotify: Boolean, deviceShareInfos: Array<ShareInfoDeviceBean>, contextHandle: Long): Int = ShareNative.shareReqCancelDeviceShareInfoNative(enableShareNotify, deviceShareInfos, contextHandle)

    /**
     * Fire-and-forget: the native code is ignored and no callback exists, so failures aren't
     * reported anywhere.
     */
    fun shareReqKnockDevice(deviceID: String, channelID: Int) {
        MethodTrace.enter(12572)
        CoroutineScope(Dispatchers.IO).launch {
            shareReqKnockDeviceNative(deviceID, channelID.coerceAtLeast(0), nativeHandle)
        }
        MethodTrace.exit(12572)
    }

    private fun shareReqKnockDeviceNative(shareInfoID: String, channelID: Int, contextHandle: Long): Int = ShareNative.shareReqKnockDeviceNative(shareInfoID, channelID, contextHandle)

    /**
     * 单通道形式的重载接口
     */
    fun shareReqCancelShareInfoByDeviceChannel(
        enableShareNotify: Boolean,
        deviceID: String,
        channelID: Int,
        callback: ShareReqCallback
    ) {
        // Clamps the channel, then delegates with a one-element array; the delegate clamps again,
        // which leaves an already clamped value as it is.
        MethodTrace.enter(12568)
        shareReqCancelShareInfoByDevice(enableShareNotify, deviceID, intArrayOf(channelID.coerceAtLeast(0)), callback)
        MethodTrace.exit(12568)
    }

    /**
     * onLoading and channel clamping both happen on the caller's thread before the IO coroutine
     * starts.
     */
    fun shareReqCancelShareInfoByDevice(
        enableShareNotify: Boolean,
        deviceID: String,
        channelIDs: IntArray,
        callback: ShareReqCallback
    ) {
        MethodTrace.enter(12562)
        callback.onLoading()
        val channelList = ArrayList<Int>(channelIDs.size)
        for (id in channelIDs) {
            channelList.add(id.coerceAtLeast(0))
        }
        val arrayChannelIDs = channelList.toIntArray()
        CoroutineScope(Dispatchers.IO).launch {
            // The native Long code is compared and reported as an Int.
            val ret = shareReqCancelShareInfoByDeviceNative(enableShareNotify, deviceID, arrayChannelIDs, nativeHandle)
            if (ret.toInt() == 0) {
                ServiceLocator.getDeviceSettingService().onShareInfoChanged()
            }
            withContext(Dispatchers.Main) {
                callback.onFinish(ret.toInt())
            }
        }
        MethodTrace.exit(12562)
    }

    private fun shareReqCancelShareInfoByDeviceNative(enableShareNotify: Boolean, cloudDeviceID: String, channelIDs: IntArray, contextHandle: Long): Long = ShareNative.shareReqCancelShareInfoByDeviceNative(enableShareNotify, cloudDeviceID, channelIDs, contextHandle)

    /**
     * Removes a friend together with that friend's shares; on 0, the notice is sent before the
     * Main callback.
     */
    fun shareReqDeleteFriendAndShareList(
        sharerID: String,
        callback: ShareReqCallback
    ) {
        MethodTrace.enter(12640)
        callback.onLoading()
        CoroutineScope(Dispatchers.IO).launch {
            val ret = shareReqDeleteFriendAndShareListNative(sharerID, nativeHandle)
            if (ret.toInt() == 0) {
                ServiceLocator.getDeviceSettingService().onShareInfoChanged()
            }
            withContext(Dispatchers.Main) {
                callback.onFinish(ret.toInt())
            }
        }
        MethodTrace.exit(12640)
    }

    private fun shareReqDeleteFriendAndShareListNative(sharerID: String, contextHandle: Long): Long = ShareNative.shareReqDeleteFriendAndShareListNative(sharerID, contextHandle)

    /**
     * Chains three steps: login if there is no session, security verification, and then
     * startShareFlow. The flow screen opens only after both checks succeed.
     */
    fun startShareFlowWithLogin(scope: CoroutineScope, shareEntryType: ShareEntryType, activity: CommonBaseActivity<*>, fragment: CommonBaseFragment<*>?, deviceBean: ShareDeviceBean?, isPanelDeviceInChinaMainland: Boolean, userID: Long) {
        MethodTrace.enter(12872)
        checkLoginThen(scope, activity, fragment) {
            startShareFlow(shareEntryType, activity, fragment, deviceBean, isPanelDeviceInChinaMainland, userID)
        }
        MethodTrace.exit(12872)
    }

    /**
     * Chooses the share screen. A device that supports LTE gets a tips dialog first; any other
     * device opens the multi-linkage screen directly; with no device, the screen opens by device
     * ID with null and userID. In each case a non-null fragment launches from the fragment, and
     * otherwise the activity is used.
     */
    fun startShareFlow(shareEntryType: ShareEntryType, activity: CommonBaseActivity<*>, fragment: CommonBaseFragment<*>?, deviceBean: ShareDeviceBean?, isPanelDeviceInChinaMainland: Boolean, userID: Long) {
        MethodTrace.enter(12915)
        deviceBean?.apply {
            if (isSupportLTE()) {
                TipsDialog.newInstance(BaseApplication.instance.getString(StringResIds.flowShareTipsTitle),
                    BaseApplication.instance.getString(StringResIds.flowShareTipsContent), false, false)
                    .addButton(2,  BaseApplication.instance.getString(StringResIds.flowShareTipsConfirm))
                    .addButton(1, BaseApplication.instance.getString(StringResIds.commonCancel))
                    .setOnClickListener { which, tipsDialog ->
                        MethodTrace.enter(13040)
                        // The dialog is dismissed for either button. Only button 2, the confirm
                        // button, goes on to launch, and button 1 just closes it.
                        tipsDialog.dismiss()
                        if (which == 2) {
                            fragment?.let { ShareToFriendsActivity.launchFromFragmentMultiLinkage(it, shareEntryType, deviceBean, isPanelDeviceInChinaMainland) }
                                ?: ShareToFriendsActivity.launchForResultMultiLinkage(activity, shareEntryType, deviceBean, isPanelDeviceInChinaMainland)
                        }
                        MethodTrace.exit(13040)
                    }
                    .show(activity.supportFragmentManager, activity.javaClass.simpleName + "_flow_share")
            } else {
                fragment?.let { ShareToFriendsActivity.launchFromFragmentMultiLinkage(it, shareEntryType, deviceBean, isPanelDeviceInChinaMainland) }
                ?: ShareToFriendsActivity.launchForResultMultiLinkage(activity, shareEntryType, deviceBean, isPanelDeviceInChinaMainland)
            }
        } ?: run {
            // Reached only when deviceBean is null, because apply returns the non-null bean and so
            // the elvis branch is skipped otherwise.
            fragment?.let { ShareToFriendsActivity.launchFromFragmentWithDeviceId(it, shareEntryType, null, userID) }
            ?: ShareToFriendsActivity.launchWithDeviceId(activity, shareEntryType, null, userID)
        }
        MethodTrace.exit(12915)
    }

    /**
     * ensureLoginThen runs first, and its callback runs runIfVerified, so onVerified needs a
     * session and a verified account.
     */
    fun checkLoginThen(scope: CoroutineScope, activity: CommonBaseActivity<*>, fragment: CommonBaseFragment<*>?, onVerified: () -> Unit) {
        MethodTrace.enter(12926)
        ensureLoginThen(scope, activity) { runIfVerified(scope, activity, fragment, onVerified) }
        MethodTrace.exit(12926)
    }

    /**
     * Runs the callback on Main unless a device of the list is in use (a channel of it playing):
     * then only a toast names that device.
     */
    fun runAfterShareDevicesCheck(scope: CoroutineScope, deviceList: List<DeviceForShare>, callback: () -> Unit) {
        // The use case is created per call and released after the scan. The scan stops at the
        // first device in use, so the toast names that one device. Cancelling the scope drops both
        // the toast and the callback.
        MethodTrace.enter(12958)
        scope.launch(Dispatchers.IO) {
            // 是否有使用中设备
            val usingIPCPlayUseCase = createIPCPlayUseCase()
            var usingDev: DeviceForShare? = null
            for (device in deviceList) {
                if (usingIPCPlayUseCase.isDeviceUsing(device)) {
                    usingDev = device
                    break
                }
            }
            // Released after the loop on both outcomes, before either switch to Main.
            usingIPCPlayUseCase.onDestroy()
            if (usingDev != null) {
                withContext(Dispatchers.Main) {
                    // The message is the device alias followed by the joiner and tips strings.
                    TPToast.showCommonMessageShort(usingDev.alias + BaseApplication.instance.getString(StringResIds.deviceInUseJoiner) + BaseApplication.instance.getString(StringResIds.deviceInUseTips))
                }
                return@launch
            }
            withContext(Dispatchers.Main) {
                callback()
            }
        }
        MethodTrace.exit(12958)
    }

    /**
     * Builds one share bean per device and contact, skipping grouped devices whose group is
     * already shared on that channel. Duplicates are dropped, the beans are added through
     * shareReqAddDeviceShare, and then the group helper runs. The callback gets a single pair
     * whose first value is 0 and whose second value is the reported code.
     */
    fun shareDevicesWithContacts(scope: CoroutineScope, shareDeviceList: List<DeviceForShare>, contacts: List<ShareContactsBean>?, shareEntryType: ShareEntryType, callback: (List<Pair<Long, Int>>) -> Unit) {
        MethodTrace.enter(12964)
        scope.launch(Dispatchers.IO) {
            val shareInfos = ArrayList<ShareInfoDeviceBean>()
            shareDeviceList.forEach { device ->
                if (device.isSupportOneKeyShareGroup()) {
                    // A null from makeShareGroupInfo leaves the device's existing group info in
                    // place.
                    ShareGroupUtil.makeShareGroupInfo(device.cloudDeviceID)?.let {
                        device.shareGroupInfo = it
                    }
                }
                // A positive group state marks a grouped device; the check below looks up the
                // device's current shares on its own channel, with social info filtered out.
                if (0 < device.shareGroupInfo.shareGroupState) {
                    val deviceSharing = getShareInfoByDeviceID(device.cloudDeviceID, device.channelID, true)
                    if (deviceSharing.filterIsInstance<ShareInfoDeviceBean>().any { it.shareGroupInfo.groupID == device.shareGroupInfo.groupID }) {
                        // This device gets no beans at all when a device share already carries its
                        // group ID, and its shareReqIDs are left untouched.
                        return@forEach
                    }
                    device.shareGroupInfo.shareReqIDs = ""
                }

                contacts?.forEach {
                    val shareInfo = it.makeShareBaseInfo(device)
                    // The 102 request type applies only to the owner add-or-replace entry with
                    // exactly one contact. For example, contacts [A] give 102, while [A, B] give 0
                    // on both beans.
                    shareInfo.shareRequestInfo.shareReqType =
                        if (shareEntryType == ShareEntryType.SHARE_DEVICE_SETTING_ADD_OR_REPLACE_OWNER
                            && contacts.size == 1) 102 else 0
                    shareInfos.add(shareInfo)
                }
                // After its beans are built, a device with group state 0 also has its shareReqIDs
                // cleared.
                if (device.shareGroupInfo.shareGroupState == 0) {
                    device.shareGroupInfo.shareReqIDs = ""
                }
            }
            // 过滤掉可能存在的重复
            val filterShareInfos = shareInfos.distinctBy {
                // The first bean per shareInfoID wins, and the remaining beans keep their order.
                it.shareInfoID
            }
            // The helper is named after the single contact, or after the generic multiple-contacts
            // string. Its loading and dismiss hooks do nothing, and onResult forwards to the same
            // callback.
            val suspendFunc = object : ShareReqGroupAndNotSameTimeCallback(if (contacts?.size == 1) contacts[0].getNameString() else BaseApplication.instance.getString(StringResIds.multipleContactsName)) {
                override fun onLoading() {
                }

                override fun onDismiss() {
                }

                override fun onResult(result: List<Pair<Long, Int>>) {
                    callback(result)
                }
            }
            // shareReqAddDeviceShare launches its own IO coroutine and answers on Main, so this
            // block runs on Main after the outer coroutine has finished.
            shareReqAddDeviceShare(filterShareInfos.toTypedArray()) { ret ->
                val list = arrayListOf(Pair(0L, ret))
                // With no contacts, the add result alone is reported, as [(0, ret)].
                if (contacts.isNullOrEmpty()) {
                    callback(list)
                    return@shareReqAddDeviceShare
                }
                // This is launched in the caller's scope with that scope's own dispatcher, not IO.
                // The group helper is handed the same deduplicated beans.
                scope.launch {
                    val result = suspendFunc.shareReqGroupAndNotSameTime(filterShareInfos.toTypedArray(), 0)
                    withContext(Dispatchers.Main){
                        // A helper result with two or more pairs reports its second pair's code:
                        // [(x, 0), (y, -5)] gives [(0, -5)]. A shorter or null result falls back
                        // to the add result.
                        if (result!=null&& result.size > 1) {
                            callback(arrayListOf(Pair(0L, result[1].second)))
                        }else{
                            callback(list)
                        }
                    }
                }
            }
        }
        MethodTrace.exit(12964)
    }

    /**
     * Starts the file's InitNvrBatchShareChildCoroutine: each NVR of the list gets its batch share
     * child (the "all channels" row) off the main thread, then the callback runs on Main so a device
     * selection screen can show the new rows.
     */
    fun initNvrBatchShareChild(scope: CoroutineScope, deviceList: List<DeviceForShare>, callback: () -> Unit) {
        scope.launch(Dispatchers.IO) {
            // Runs in the caller's scope, so cancelling that scope stops the work and skips the
            // Main callback.
            InitNvrBatchShareChildCoroutine(deviceList, callback).run()
        }
    }

    /**
     * Starts the file's GetNeedUpdateDeviceListCoroutine: the devices and channels whose share user
     * limit the contacts would exceed reach the callback on Main as (deviceID, channelID) pairs, -1
     * standing for a whole device (the rows a device selection screen shows as existing).
     */
    fun getNeedUpdateDeviceList(scope: CoroutineScope, deviceList: List<DeviceForShare>, contacts: List<ShareContactsBean>?, shareEntryType: ShareEntryType, callback: (List<Pair<Long, Int>>) -> Unit) {
        scope.launch(Dispatchers.IO) {
            // Null contacts become an empty list. The launched coroutine's own scope is passed in,
            // so run can check for cancellation between devices.
            GetNeedUpdateDeviceListCoroutine(deviceList, this@ShareManagerImpl, contacts ?: listOf(), shareEntryType, callback).run(this)
        }
    }

    fun getDeviceCover(deviceID: String, channelId: Int): String {
        MethodTrace.enter(12589)
        // The cover is keyed by the devID of the device that the share service returns, which may
        // differ from the deviceID argument.
        val deviceCover = ServiceLocator.getDevInfoShareService().getDeviceForCover(deviceID, 0, channelId).devID
        return IPCPlayerManager.getDeviceCover(deviceCover, channelId)
            .also { MethodTrace.exit(12589) }
    }

    fun checkUsername(username: String, callback: ResponseCallback<Int>) {
        MethodTrace.enter(12585)
        // Delegates straight to the account service, and the callback receives that service's
        // result.
        ServiceLocator.getAccountService().checkAccountExists(username, callback)
        MethodTrace.exit(12585)
    }

    fun setServiceUrls(serviceUrlInfo: ServiceUrlInfo) {
        MethodTrace.enter(12623)
        // Null URLs become empty strings, so the native side always receives five non-null strings
        // along with the handle.
        setServiceUrlInfo(
            serviceUrlInfo.cer1RelayServiceUrl ?: "",
            serviceUrlInfo.cer1RelayHttpsServiceUrl ?: "",
            serviceUrlInfo.relay ?: "",
            serviceUrlInfo.relays ?: "",
            serviceUrlInfo.hls ?: "", nativeHandle
        )
        MethodTrace.exit(12623)
    }

    private fun setServiceUrlInfo(cer1RelayServiceUrl: String, cer1RelayHttpsServiceUrl: String, relay: String, relays: String, hls: String, contextHandle: Long) = ShareNative.setServiceUrlInfo(cer1RelayServiceUrl, cer1RelayHttpsServiceUrl, relay, relays, hls, contextHandle)

    /**
     * A verified account runs the callback synchronously on the caller's thread. Otherwise a
     * loading view is shown and the status request goes out, and SecurityVerifyResultHandler
     * closes that loading view when the answer arrives.
     */
    fun runIfVerified(scope: CoroutineScope, activity: CommonBaseActivity<*>, fragment: CommonBaseFragment<*>?, callback: () -> Unit) {
        MethodTrace.enter(12945)
        if (ServiceLocator.getAccountService().isAccountVerified()) {
            callback.invoke()
        } else {
            activity.showLoading("")
            ServiceLocator.getAccountService().requestVerifyStatus(scope, BaseApplication.instance) { errCode, res ->
                // A missing code or bean counts as a failed request.
                SecurityVerifyResultHandler(activity, callback, fragment, scope)
                    .invoke(errCode ?: TPNetworkContext.EC_NET_ERROR, res ?: SecurityVeriStatusResponseBean())
            }
        }
        MethodTrace.exit(12945)
    }

    fun ensureLoginThen(scope: CoroutineScope, activity: CommonBaseActivity<*>, callback: () -> Unit) {
        MethodTrace.enter(12934)
        val serviceLocator = ServiceLocator
        // Login is requested only when both the cloud user ID and the token are empty. For
        // example, a token with no user ID counts as logged in, and the callback runs at once.
        if (TextUtils.isEmpty(serviceLocator.getAccountService().getCloudUserId())
            && TextUtils.isEmpty(serviceLocator.getAccountService().getToken())
        ) {
            // Logs in again with the stored account; MobileVerifyCallback shows and hides loading
            // and then decides whether callback runs.
            serviceLocator.getAccountService().reqLogin(scope, serviceLocator.getAccountService().getAccount(),
                MobileVerifyCallback(activity, scope, callback))
        } else {
            callback()
        }
        MethodTrace.exit(12934)
    }

    fun isDeviceSharing(deviceID: String, channelID: Int, judgeSender: Boolean): Boolean {
        MethodTrace.enter(12948)
        // Synchronous. The channel is clamped, and judgeSender is passed through to the native
        // check unchanged.
        return shareGetDeviceIsSharingNative(deviceID, channelID.coerceAtLeast(0), judgeSender, nativeHandle)
            .also { MethodTrace.exit(12948) }
    }

    private fun shareGetDeviceIsSharingNative(cloudDeviceID: String, channelID: Int, judgeSender: Boolean, contextHandle: Long): Boolean = ShareNative.shareGetDeviceIsSharingNative(cloudDeviceID, channelID, judgeSender, contextHandle)

    // 门铃双通道设备：通道0合并显示为单个设备，移除通道1
    fun filterDoorbellDualDevices(devices: ArrayList<ShareDeviceBean>): ArrayList<ShareDeviceBean> {
        // Runs in two passes because removing from devices while iterating over it would throw
        // ConcurrentModificationException. Other channel IDs of a doorbell device are left alone.
        // For example, [door ch0, door ch1, camera] becomes [door ch-1, camera].
        MethodTrace.enter(12836)
        val targets = ArrayList<ShareDeviceBean>()
        for (device in devices) {
            if (device.isDoorbellDualDevice) {
                targets.add(device)
            }
        }
        targets.forEach { bean ->
            if (bean.channelID == 0) {
                // -1 marks the merged row, and it is given the device's name instead of a channel
                // name.
                bean.channelID = -1
                bean.setName(bean.getDeviceName())
            } else if (bean.channelID == 1) {
                // Mutates the caller's list in place. The returned list is the same object as the
                // argument. By identity: a doorbell's two channel beans are equal (an IPC's beans
                // compare by device alone), so remove(bean) took the merged row.
                devices.removeAll { it === bean }
            }
        }
        return devices
            .also { MethodTrace.exit(12836) }
    }

    // 门铃双通道设备：通道0的分享信息合并为单个设备，移除通道1
    fun filterDoorbellDualShareInfos(shareInfos: ArrayList<ShareInfoDeviceBean>): ArrayList<ShareInfoDeviceBean> {
        // Same two-pass merge as filterDoorbellDualDevices, but the names are not changed. A bean
        // with a null shareDevice is never collected, so the loop below can read shareDevice
        // directly.
        MethodTrace.enter(12860)
        val targets = ArrayList<ShareInfoDeviceBean>()
        for (info in shareInfos) {
            if (info.shareDevice?.isDoorbellDualDevice == true) {
                targets.add(info)
            }
        }
        targets.forEach { bean ->
            if (bean.shareDevice.channelID == 0) {
                // The merged share row is marked with channel -1, like the merged device row.
                bean.shareDevice.channelID = -1
            } else if (bean.shareDevice.channelID == 1) {
                shareInfos.removeAll { it === bean }
            }
        }
        return shareInfos
            .also { MethodTrace.exit(12860) }
    }

    // 门铃双通道设备的分享信息拆分为通道0和通道1两条
    fun expandDoorbellDualBeans(deviceShareInfos: Array<ShareInfoDeviceBean>): Array<ShareInfoDeviceBean> {
        // With no doorbell beans, the argument array itself is returned. Otherwise the order
        // changes: the other beans come first and the split pairs follow, so [door, camera]
        // becomes [camera, door ch0, door ch1].
        MethodTrace.enter(12808)
        var result = deviceShareInfos
        val targets = ArrayList<ShareInfoDeviceBean>()
        for (info in deviceShareInfos) {
            if (info.shareDevice.isDoorbellDualDevice) {
                targets.add(info)
            }
        }
        if (targets.isNotEmpty()) {
            val shareInfoList = deviceShareInfos.toMutableList()
            // By identity: a share bean's equals compares only its settings, so the other devices'
            // beans of the same share would go too.
            shareInfoList.removeAll { info -> targets.any { it === info } }
            // Each doorbell bean is replaced by two clones set to channels 0 and 1; the original
            // bean is not sent.
            val splitInfos = ArrayList<ShareInfoDeviceBean>()
            for (info in targets) {
                splitInfos.addAll(
                    listOf(
                        (info.clone() as ShareInfoDeviceBean).apply { shareDevice.channelID = 0 },
                        (info.clone() as ShareInfoDeviceBean).apply { shareDevice.channelID = 1 }
                    )
                )
            }
            shareInfoList.addAll(splitInfos)
            result = shareInfoList.toTypedArray()
        }
        return result
            .also { MethodTrace.exit(12808) }
    }

    /**
     * Drops the share from the native records; no request is made and no notice is sent.
     */
    fun removeShareInfoByShareID(shareID: String) {
        MethodTrace.enter(12920)
        removeShareInfoByShareIDNative(shareID, nativeHandle)
        MethodTrace.exit(12920)
    }

    /**
     * The cancel-share entry skips the check and gives false. Otherwise the device's current
     * shares on that channel are read synchronously, with social info filtered out, and then
     * counted.
     */
    fun isDeviceExceedShareUserLimit(deviceForShare: DeviceForShare, channelID: Int, contacts: List<ShareContactsBean>?, shareEntryType: ShareEntryType): Boolean {
        MethodTrace.enter(12974)
        if (shareEntryType == ShareEntryType.SHARE_DEVICE_SETTING_CANCEL_SHARE) {
            return false.also { MethodTrace.exit(12974) }
        }
        val shareInfos = getShareInfoByDeviceID(deviceForShare.cloudDeviceID, channelID, true)
        return isExceedShareUserLimit(deviceForShare.cloudDeviceID, channelID, shareInfos, contacts, shareEntryType)
            .also { MethodTrace.exit(12974) }
    }

    /**
     * Counts distinct users: enabled device shares with a non-empty sharer ID, plus contacts with
     * a non-empty ID. For example, enabled A, disabled B and contacts [A, C] give {A, C}, which is
     * 2. A limit of 2 passes and a limit of 1 is exceeded.
     */
    fun isExceedShareUserLimit(deviceID: String, channelID: Int, shareInfos: ArrayList<BaseShareInfoBean>, contacts: List<ShareContactsBean>?, shareType: ShareEntryType): Boolean {
        MethodTrace.enter(13016)
        // Repeated here because GetNeedUpdateDeviceListCoroutine calls this method directly with
        // its own share list.
        if (shareType == ShareEntryType.SHARE_DEVICE_SETTING_CANCEL_SHARE) {
            return false.also { MethodTrace.exit(13016) }
        }
        val sharedCloudIDs = LinkedHashSet<String>()
        for (info in shareInfos) {
            // 统计已启用的设备分享对应的使用者
            if (info.getShareType() == 0 && info is ShareInfoDeviceBean) {
                if (info.isEnable && info.sharer != null && !TextUtils.isEmpty(info.sharer.getTPLinkID())) {
                    sharedCloudIDs.add(info.sharer.getTPLinkID())
                }
            }
        }
        contacts?.forEach { contact ->
            if (!TextUtils.isEmpty(contact.getTPLinkID())) {
                sharedCloudIDs.add(contact.getTPLinkID())
            }
        }

        // A device on a shared cloud service uses the current cloud storage info; other devices
        // use their own. Missing info gives a limit of 0, so any user exceeds it.
        val shareUserNum = (if (ServiceLocator.getServiceService().isUsingSharedCloudService(deviceID, channelID)) {
            ServiceLocator.getServiceService().getCurrentCloudStorageInfo()
        } else {
            ServiceLocator.getServiceService().getCloudStorageInfoByDevice(deviceID, channelID)
        })?.shareUserNum ?: 0 // 默认 0 个使用者
        // Strictly greater: a user count equal to the limit is not over it.
        return (sharedCloudIDs.size > shareUserNum)
                .also { MethodTrace.exit(13016) }
    }

    private fun removeShareInfoByShareIDNative(shareInfoID: String, contextHandle: Long): Int = ShareNative.removeShareInfoByShareIDNative(shareInfoID, contextHandle)

    fun getIntimateShareCountByDeviceID(deviceID: String, channelID: Int): Int {
        MethodTrace.enter(12718)
        // Synchronous; the channel is clamped before the native count.
        return shareGetIntimateShareCountByDeviceIDNative(deviceID, channelID.coerceAtLeast(0), nativeHandle)
            .also {
            MethodTrace.exit(12718)
        }
    }

    private fun shareGetIntimateShareCountByDeviceIDNative(shareInfoID: String, channelID: Int, contextHandle: Long): Int = ShareNative.shareGetIntimateShareCountByDeviceIDNative(shareInfoID, channelID, contextHandle)

    fun shareReqGetDeviceSharedInfoAndLimit(
        scope: CoroutineScope,
        deviceInfoList: List<Pair<String, Int>>,
        callback: (Int, List<DeviceSharedInfoBean>) -> Unit
    ) {
        MethodTrace.enter(12715)
        // An empty list answers at once on the caller's thread with (0, empty list), with no
        // coroutine and no Main switch.
        if (deviceInfoList.isEmpty()) {// 列表为空时直接回调
            return callback.invoke(0, listOf()).also {
                MethodTrace.exit(12715)
            }
        }
        val deviceInfoPairList = ArrayList<Pair<String, Int>>(deviceInfoList.size)
        deviceInfoList.forEach {
            // The device IDs are kept and each channel is clamped to 0 or above, as in the
            // single-channel calls.
            deviceInfoPairList.add(Pair(it.first, it.second.coerceAtLeast(0)))
        }
        scope.launch(Dispatchers.IO) {
            val result = reqGetDeviceSharedInfoAndLimitNative(nativeHandle, deviceInfoPairList)
            withContext(Dispatchers.Main) {
                // The native pair is split so that its code and its bean list become the
                // callback's two arguments.
                callback(result.first, result.second)
            }
        }
        MethodTrace.exit(12715)
    }

    private fun reqGetDeviceSharedInfoAndLimitNative(contextHandle: Long, deviceInfoList: List<Pair<String, Int>>): Pair<Int, List<DeviceSharedInfoBean>> = ShareNative.reqGetDeviceSharedInfoAndLimitNative(contextHandle, deviceInfoList)

    fun readShareInfoFromDB() {
        MethodTrace.enter(12729)
        // Synchronous: the native context reloads its share records from its database on the
        // caller's thread.
        readShareInfoFromDBNative(nativeHandle)
        MethodTrace.exit(12729)
    }

    private fun readShareInfoFromDBNative(contextHandle: Long) = ShareNative.readShareInfoFromDBNative(contextHandle)

    fun setShareInfoDB(account: String) {
        MethodTrace.enter(12727)
        // The database file sits directly in the app's files directory, named shareInfoDB; the
        // account is passed with the path.
        val filePath = BaseApplication.instance.filesDir.absolutePath + File.separator + "shareInfoDB"
        setShareInfoDBNative(account, filePath, nativeHandle)
        MethodTrace.exit(12727)
    }

    private fun setShareInfoDBNative(account: String, path: String, contextHandle: Long) = ShareNative.setShareInfoDBNative(account, path, contextHandle)

    private fun init(): Long = ShareNative.init()

    /**
     * Called with the verification status answer. Code 0 with a verified account runs
     * onVerifySuccess. Code 0 without verification opens the bind UI and does not call
     * onVerifySuccess. Any other code shows the error text.
     */
    private class SecurityVerifyResultHandler(
        private val act: CommonBaseActivity<*>,
        private val onVerifySuccess: () -> Unit,
        private val fragment: CommonBaseFragment<*>?,
        private val scope: CoroutineScope
    ) : (Int, SecurityVeriStatusResponseBean) -> Unit {

        override fun invoke(errCode: Int, res: SecurityVeriStatusResponseBean) {
            MethodTrace.enter(12387)
            // Hides the loading view that runIfVerified showed, on all three outcomes.
            act.dismissLoading()
            if (errCode == 0) {
                if (res.hasVerified) {
                    onVerifySuccess()
                } else {
                    // The tag is the activity's simple class name plus "_safe_verify", for example
                    // "HomeActivity_safe_verify".
                    val suffix: String = act.javaClass.simpleName + "_safe_verify"

                    // Verify from the fragment when one is given, otherwise from the activity
                    if (fragment != null)
                        ServiceLocator.getAccountService().showBindFragment(
                            scope,
                            fragment,
                            IPCAppBaseConstants.SecurityVerifyType.SHARE,
                            suffix
                        )
                    else
                        ServiceLocator.getAccountService().showBindDialog(
                            scope,
                            act,
                            IPCAppBaseConstants.SecurityVerifyType.SHARE,
                            suffix
                        )
                }
            } else {
                // Network and other failures end here, and the share flow does not continue.
                act.showToast(TPNetworkContext.getErrorMessage(errCode))
            }
            MethodTrace.exit(12387)
        }
    }

    /**
     * Login response handler for ensureLoginThen: onRequest shows loading, and the answer hides it
     * before deciding whether to continue.
     */
    private class MobileVerifyCallback(
        private val act: CommonBaseActivity<*>,
        private val scope: CoroutineScope,
        private val onVerifySuccess: () -> Unit
    ) : ResponseCallback<String> {

        override fun onRequest() {
            MethodTrace.enter(12400)
            act.showLoading("")
            MethodTrace.exit(12400)
        }

        override fun callback(
            errCode: Int,
            result: String,
            errorMessage: String
        ) {
            MethodTrace.enter(12417)
            // The casts match the declared String types, so they change nothing at runtime.
            onMobileVerifyResult(errCode, result as String, errorMessage as String)
            MethodTrace.exit(12417)
        }

        private fun onMobileVerifyResult(
            errCode: Int,
            res: String,
            error: String
        ) {
            MethodTrace.enter(12415)
            act.dismissLoading()
            if (errCode == 0) {
                // After a successful login, an account with neither a phone number nor an account
                // name is sent to mobile verification instead, and onVerifySuccess is not called
                // here.
                if (TextUtils.isEmpty(ServiceLocator.getAccountService().getMobilePhoneNumber()) && TextUtils.isEmpty(ServiceLocator.getAccountService().getAccountName()))
                    ServiceLocator.getAccountService().verifyMobile(scope, act, "${act.javaClass.simpleName}_verify_mobile")
                else
                    onVerifySuccess()
            } else {
                // A failed login shows the error text, and the share flow stops.
                act.showToast(TPNetworkContext.getErrorMessage(errCode))
            }
            MethodTrace.exit(12415)
        }
    }

    private class AddFriendFinishCoroutine(
        private val callback: ShareReqCallback,
        private val cloudDeviceID: Long
    ) {
        fun run() {
            MethodTrace.enter(10548)
            callback.onFinish(cloudDeviceID.toInt())
            MethodTrace.exit(10548)
        }
    }

    private class ModifyAliasFinishCoroutine(
        private val callback: ShareReqCallback,
        private val cloudDeviceID: Long
    ) {
        fun run() {
            MethodTrace.enter(10613)
            callback.onFinish(cloudDeviceID.toInt())
            MethodTrace.exit(10613)
        }
    }

    /**
     * Delivers the collected list; GetNeedUpdateDeviceListCoroutine runs it inside its Main
     * switch.
     */
    private class NeedUpdateListCallbackCoroutine(
        private val callback: (needUpdateList: List<Pair<Long, Int>>) -> Unit,
        private val needUpdateList: ArrayList<Pair<Long, Int>>
    ) {
        fun run() {
            MethodTrace.enter(10677)
            callback.invoke(needUpdateList)
            MethodTrace.exit(10677)
        }
    }

    private class GetNeedUpdateDeviceListCoroutine(
        private val devices: List<DeviceForShare>,
        private val manager: ShareManagerImpl,
        private val needCheckFriends: List<ShareContactsBean>,
        private val entryType: ShareEntryType,
        private val callback: (needUpdateList: List<Pair<Long, Int>>) -> Unit
    ) {
        /**
         * Walks the devices in order. A non-expandable device is checked on channel 0 and reported
         * as (deviceID, -1). An expandable device gets one multi-channel read, split by channel,
         * and each of its channels is checked. A cancelled scope ends the loop, and the Main
         * switch then throws instead of calling back.
         */
        suspend fun run(scope: CoroutineScope) {
            MethodTrace.enter(10737)
            val needUpdateList = arrayListOf<Pair<Long, Int>>()
            for (device in devices) {
                if (!scope.isActive)
                    break
                if (!device.isExpandable) {
                    // For example, a camera whose channel 0 already has users at the limit, plus
                    // one new contact, gives (its deviceID, -1).
                    if (manager.isDeviceExceedShareUserLimit(device, 0, needCheckFriends, entryType)) {
                        needUpdateList.add(Pair(device.getDeviceID(), -1))
                    }
                    continue
                }

                val shareChildren = device.getChannelIDList()
                // Reads through the singleton companion, which is the same object as manager,
                // since construction goes only through the factory.
                val shareInfos = companion.getShareInfosByDeviceIDForMultiChannels(
                    device.cloudDeviceID,
                    shareChildren,
                    true
                )
                shareChildren.forEach { child ->
                    val currSubShareInfos = arrayListOf<BaseShareInfoBean>()
                    // Shares without a shareDevice match no channel. For example, channel 0 with
                    // {A} and channel 1 with {A, B}, with contact C and a limit of 2, gives
                    // [(deviceID, 1)].
                    shareInfos.forEach { s ->
                        if (s.shareDevice?.channelID == child) {
                            currSubShareInfos.add(s)
                        }
                    }
                    if (manager.isExceedShareUserLimit(
                            device.cloudDeviceID,
                            child,
                            currSubShareInfos,
                            needCheckFriends,
                            entryType
                        )
                    ) {
                        needUpdateList.add(Pair(device.getDeviceID(), child))
                    }
                }
            }
            // The switch to Main happens even when needUpdateList is empty, so the caller always
            // hears back unless the coroutine was cancelled.
            withContext(Dispatchers.Main) {
                NeedUpdateListCallbackCoroutine(callback, needUpdateList).run()
            }
            MethodTrace.exit(10737)
        }
    }

    /**
     * Delivers the done signal; InitNvrBatchShareChildCoroutine runs it on Main.
     */
    private class InitNvrBatchChildCallbackCoroutine(
        private val callback: () -> Unit
    ) {
        fun run() {
            MethodTrace.enter(10758)
            callback.invoke()
            MethodTrace.exit(10758)
        }
    }

    private class InitNvrBatchShareChildCoroutine(
        private val devices: List<DeviceForShare>,
        private val callback: () -> Unit
    ) {
        /**
         * Runs on the caller's dispatcher, which is IO when started from initNvrBatchShareChild.
         * NVRs are prepared one after another, other devices are left untouched, and the callback
         * follows on Main.
         */
        suspend fun run() {
            MethodTrace.enter(10781)
            devices.forEach { if (it.isNVR) it.initNvrBatchShareChild() }
            withContext(Dispatchers.Main) {
                InitNvrBatchChildCallbackCoroutine(callback).run()
            }
            MethodTrace.exit(10781)
        }
    }

    private class ShareReqAddDeviceShareCoroutine(
        private val callback: ((status: Int) -> Unit),
        private val errCode: Int
    ) {
        fun run() {
            MethodTrace.enter(10815)
            callback.invoke(errCode)
            MethodTrace.exit(10815)
        }
    }

}
