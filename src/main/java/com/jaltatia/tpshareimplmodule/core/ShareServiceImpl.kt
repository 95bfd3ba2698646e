/*
 * Exposes the sharing module to the rest of the app through the ShareService interface, and keeps
 * no state of its own. Each call goes to one of four places: the ShareManagerImpl singleton, the
 * ShareRequestHelper cloud calls, the sharing screens, or ShareListCache. The lookup methods all
 * read getShareInfoByDeviceID and take the first matching entry, with an empty or zero fallback
 * when nothing matches. Each method wraps its work in MethodTrace.begin and end with the same
 * number, and every early return closes that span first. For the coroutine requests, the span
 * covers only issuing the request, not the callback.
 */
package com.jaltatia.tpshareimplmodule.core

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import androidx.fragment.app.Fragment
import app.channel.ShareListCache
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.devicelistmanagerexport.bean.ShareInfoForDevList
import com.jaltatia.share.bean.TP_SHARE_MEDIA
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment
import com.jaltatia.tpshareexportmodule.ShareReqCallback
import com.jaltatia.tpshareexportmodule.ShareService
import com.jaltatia.tpshareexportmodule.bean.ContactInfo
import com.jaltatia.tplibcomm.bean.ShareContactsBean
import com.jaltatia.tpshareexportmodule.bean.DeviceShareInfoForDevList
import com.jaltatia.tpshareexportmodule.bean.ShareDeviceBeanInfo
import com.jaltatia.tpshareexportmodule.bean.ShareInfoForPlay
import com.jaltatia.tpshareexportmodule.bean.ShareInfoForSetting
import com.jaltatia.tpshareimplmodule.bean.ShareDeviceBean
import com.jaltatia.tpshareimplmodule.bean.ShareInfoDeviceBean
import com.jaltatia.tpshareimplmodule.ui.BaseShareDeviceDetailActivity
import com.jaltatia.tpshareimplmodule.ui.BaseShareSelectDeviceActivity
import com.jaltatia.tpshareimplmodule.ui.ShareMainActivity
import app.res.ids3.DiscoverRes
import kotlinx.coroutines.CoroutineScope
import shareentry.ShareEntryType
import contact.cloud.ShareRequestHelper
import share2.ShareHelper
import tracelog.MethodTrace

/**
 * ARouter registers this implementation under this path, so other modules can find the
 * ShareService by path rather than by naming the class.
 */
@Route(path = "/Share/ShareService")
class ShareServiceImpl : ShareService {
    /**
     * Does nothing; since nothing is prepared here, no other method depends on init having been
     * called.
     */
    override fun init(context: Context) {
    }

    override fun openShareFromList(
        activity: Activity,
        shareFrom: ShareEntryType,
        deviceBean: ShareDeviceBeanInfo,
        sharedType: Int
    ) {
        // The detail screen is started for a result, so the activity passed in receives the
        // outcome in its own result handling rather than through a return value here.
        MethodTrace.begin(13173)
        BaseShareDeviceDetailActivity.startForResultFromDeviceInfo(
            activity,
            shareFrom,
            deviceBean,
            sharedType
        )
        MethodTrace.end(13173)
    }

    override fun startShareSettings(
        activity: Activity,
        fragment: Fragment,
        deviceBean: ShareDeviceBeanInfo,
        sharedType: Int,
        shareFrom: ShareEntryType
    ) {
        // Both the activity and the fragment are passed on, so the result can be delivered to the
        // fragment rather than only to the activity.
        MethodTrace.begin(13177)
        BaseShareDeviceDetailActivity.startForResultFromFragment(
            activity,
            fragment,
            shareFrom,
            deviceBean,
            sharedType
        )
        MethodTrace.end(13177)
    }

    override fun openShareManager(activity: Activity) {
        MethodTrace.begin(13171)
        ShareMainActivity.launch(activity)
        MethodTrace.end(13171)
    }

    override fun openShareRequest(
        activity: Activity,
        shareFrom: ShareEntryType,
        deviceBean: ShareDeviceBeanInfo,
        sharedType: Int
    ) {
        // Same flow as openShareFromList, but enters the detail screen through the share-info
        // entry point rather than the device-info one.
        MethodTrace.begin(13181)
        BaseShareDeviceDetailActivity.startForResultFromShareInfo(
            activity,
            shareFrom,
            deviceBean,
            sharedType
        )
        MethodTrace.end(13181)
    }

    override fun openShareSelect(
        activity: Activity,
        entryType: ShareEntryType,
        requestCode: Int,
        isComeSharer: Boolean,
        deviceBean: ShareDeviceBeanInfo,
        showScanQrCode: Boolean,
        showNewFriend: Boolean
    ) {
        MethodTrace.begin(13190)
        // The exported ShareDeviceBeanInfo is converted to the module's own ShareDeviceBean,
        // because the select screen takes that type.
        val shareDeviceBean = ShareDeviceBean.buildFrom(deviceBean)
        // The select screen always gets true for the flag that follows entryType and an empty
        // contact list, so nothing is preselected whatever the caller holds.
        BaseShareSelectDeviceActivity.startSelectActivityForResult(
            activity,
            entryType,
            true,
            ArrayList<ShareContactsBean>(),
            isComeSharer,
            requestCode,
            shareDeviceBean,
            showScanQrCode,
            showNewFriend
        )
        MethodTrace.end(13190)
    }

    override fun reqLoadSharerAndOwnerShareInfo(onFinish: (code: Int) -> Unit): Any {
        MethodTrace.begin(13195)
        // Passes true and hands the manager's result back untouched as Any; onFinish is passed
        // straight to the manager, which reports the code.
        val reqSharerAndOwnerShareInfo =
            ShareManagerImpl.getInstance().shareReqGetSharerAndOwnerShareInfo(true, onFinish)
        MethodTrace.end(13195)
        return reqSharerAndOwnerShareInfo
    }

    /**
     * @return 获取共享设备列表
     */
    override fun getShareDeviceInfoList(): List<DeviceShareInfoForDevList> {
        MethodTrace.begin(13201)
        val shareInfoList: MutableList<DeviceShareInfoForDevList> = ArrayList()
        // Concatenates two manager lists in a fixed order, the true list first and then the false
        // list, without removing duplicates; if both are empty, the result is an empty list, not
        // null.
        shareInfoList.addAll(
            ShareManagerImpl.getInstance().getShareInfoListForDevList(true)
        )
        shareInfoList.addAll(
            ShareManagerImpl.getInstance().getShareInfoListForDevList(false)
        )
        MethodTrace.end(13201)
        return shareInfoList
    }

    /**
     * 判断是否是共享通道
     */
    override fun isChannelShared(deviceID: String, channelID: Int): Boolean {
        MethodTrace.begin(13202)
        // Passes true as the last lookup flag, unlike isShareOwner and isDeviceShareEnabled, which
        // pass false.
        val isSharing =
            ShareManagerImpl.getInstance().isDeviceSharing(deviceID, channelID, true)
        MethodTrace.end(13202)
        return isSharing
    }

    /**
     * 获取共享所有者的名称
     */
    override fun getShareDisplayName(
        deviceID: String,
        channelID: Int,
        isMuxChannel: Boolean
    ): String {
        MethodTrace.begin(13209)
        val shareInfoList =
            ShareManagerImpl.getInstance().getShareInfoByDeviceID(
                deviceID,
                channelID,
                isMuxChannel
            )
        // Only the first entry counts; the result is "" when the list is empty or that entry has
        // no shareOwner.
        if (!shareInfoList.isEmpty()) {
            val name: String = shareInfoList[0].shareOwner?.nameString ?: ""
            MethodTrace.end(13209)
            return name
        }
        MethodTrace.end(13209)
        return ""
    }

    /**
     * @return 是否是共享的所有者
     */
    override fun isShareOwner(deviceID: String, channelID: Int): Boolean {
        MethodTrace.begin(13285)
        // A negative channelID is raised to 0 before the lookup, so for example -1 is checked as
        // channel 0; the result is true as soon as any entry exists.
        val isShareOwner =
            !ShareManagerImpl.getInstance()
                .getShareInfoByDeviceID(
                    deviceID, channelID.coerceAtLeast(0),
                    false
                ).isEmpty()
        MethodTrace.end(13285)
        return isShareOwner

    }

    /**
     * 共享通道是否开启：开关
     * true表示开，false表示关
     */
    override fun setShareEnabled(deviceID: String, channelID: Int, enabled: Boolean) {
        MethodTrace.begin(13226)
        // Writes the switch through DiscoverRes only; no request goes through ShareManagerImpl
        // here.
        DiscoverRes.setChannelShareEnabled(deviceID, channelID, enabled)
        MethodTrace.end(13226)

    }

    override fun isSameShareAccount(deviceId: String, sharer: String): Boolean {
        MethodTrace.begin(13252)
        // Returns the manager's isShareExist answer for this device and sharer pair unchanged.
        val exist = ShareManagerImpl.getInstance().isShareExist(deviceId, sharer)
        MethodTrace.end(13252)
        return exist

    }

    /**
     * 获取通道的share状态位
     */
    override fun getShareStatus(deviceID: String, channelID: Int, isMuxChannel: Boolean): Int {
        MethodTrace.begin(13242)
        val shareInfoList =
            ShareManagerImpl.getInstance().getShareInfoByDeviceID(
                deviceID,
                channelID,
                isMuxChannel
            )
        // Returns the permission bit field of the first entry's shareDevice, or 0 when the list is
        // empty or that device is null; isDeviceShareEnabled masks this value.
        if (!shareInfoList.isEmpty() && shareInfoList[0].shareDevice != null) {
            val permissions: Int = shareInfoList[0].shareDevice.permissions
            MethodTrace.end(13242)
            return permissions
        }
        MethodTrace.end(13242)
        return 0

    }

    override fun getShareTitle(
        deviceID: String,
        channelID: Int,
        isMuxChannel: Boolean
    ): String {
        MethodTrace.begin(13236)
        val shareInfoList =
            ShareManagerImpl.getInstance().getShareInfoByDeviceID(
                deviceID,
                channelID,
                isMuxChannel
            )
        // The value returned is the first entry's shareInfoID; an empty string means no share info.
        if (!shareInfoList.isEmpty()) {
            val shareInfoID: String = shareInfoList[0].shareInfoID
            MethodTrace.end(13236)
            return shareInfoID
        }
        MethodTrace.end(13236)
        return ""

    }

    override fun requestShareInfo(
        scope: CoroutineScope,
        callback: ShareReqCallback
    ) {
        MethodTrace.begin(13258)
        // Asks the manager for the list in which the current user is the sharer; the scope runs
        // the request and the callback gets the outcome.
        ShareManagerImpl.getInstance().shareReqQueryShareListAsSharer(scope, callback)
        MethodTrace.end(13258)
    }

    override fun reqDeleteShare(
        scope: CoroutineScope,
        contactRecordId: String,
        queryGrant: Boolean,
        callback: (Int) -> Unit
    ) {
        MethodTrace.begin(13400)
        // Passes the record id and queryGrant straight to the contact acknowledge call; the
        // callback receives only the result code.
        ShareRequestHelper.cloudReqAckContact(scope, contactRecordId, queryGrant, callback)
        MethodTrace.end(13400)
    }

    override fun reqContactInfo(
        scope: CoroutineScope,
        contactRecordId: String,
        callback: (Int, ContactInfo) -> Unit
    ) {
        MethodTrace.begin(13396)
        // A record that can't be read reaches the callback as an empty one, with the error code.
        ShareRequestHelper.cloudReqGetContactRecordStatus(scope, contactRecordId) { code, info -> callback(code, info ?: ContactInfo()) }
        MethodTrace.end(13396)
    }

    /**
     * The only method with no MethodTrace span: it is an expression body that returns whatever
     * ShareRequestHelper returns.
     */
    override fun cloudReqGetContactRecordID(
        scope: CoroutineScope,
        cloudDeviceID: String,
        channelId: Int,
        callback: (Int, String?) -> Unit
    ) = ShareRequestHelper.cloudReqGetContactRecordID(scope, cloudDeviceID, channelId, callback)

    override fun getShareSettingInfo(
        deviceID: String,
        channelID: Int,
        isMuxChannel: Boolean
    ): ShareInfoForSetting {
        MethodTrace.begin(13278)
        val shareInfoList =
            ShareManagerImpl.getInstance().getShareInfoByDeviceID(
                deviceID,
                channelID,
                isMuxChannel
            )
        // Takes the first entry whose shareType is 0 and that is a ShareInfoDeviceBean, and skips
        // all others. The password flag falls back to false when that bean has no share device.
        for (bean in shareInfoList) {
            if (bean.shareType == 0 && bean is ShareInfoDeviceBean) {
                val shareInfoForSetting: ShareInfoForSetting
                val shareInfo = bean as ShareInfoDeviceBean
                shareInfoForSetting = ShareInfoForSetting(
                    shareInfo.ownerTPLinkID, shareInfo.shareTimePeriodString,
                    shareInfo.permissionsString, shareInfo.shareInfoName,
                    shareInfo.isSupportMsgPermission, channelID,
                    bean.getShareDevice()?.isAuthorizedPasswordPermission ?: false
                )
                MethodTrace.end(13278)
                return shareInfoForSetting
            }
        }
        // The fallback when no entry matches, with four empty strings; callers cannot tell it from
        // a real entry with empty fields except by those values.
        val shareInfoForSetting = ShareInfoForSetting("", "", "", "")
        MethodTrace.end(13278)
        return shareInfoForSetting
    }

    override fun cancelShareRequest(account: String) {
        MethodTrace.begin(13289)
        // Passes the account straight to the manager's setShareInfoDB.
        ShareManagerImpl.getInstance().setShareInfoDB(account)
        MethodTrace.end(13289)
    }

    override fun getSharePlayInfo(
        deviceID: String,
        channelID: Int,
        isMuxChannel: Boolean
    ): ShareInfoForPlay {
        MethodTrace.begin(13308)
        val shareInfoList =
            ShareManagerImpl.getInstance().getShareInfoByDeviceID(
                deviceID,
                channelID,
                isMuxChannel
            )
        // Same match rule as getShareSettingInfo, except that a matching bean with a null
        // shareDevice is skipped and the loop goes on to later entries.
        for (bean in shareInfoList) {
            if (bean.shareType == 0 && bean is ShareInfoDeviceBean) {
                val shareInfoForPlay: ShareInfoForPlay
                val shareInfo = bean as ShareInfoDeviceBean
                if (shareInfo.shareDevice != null) {
                    shareInfoForPlay = ShareInfoForPlay(
                        bean.getShareDevice().videoShareUnitId,
                        shareInfo.shareDevice.advancedPermission,
                        shareInfo.shareDevice.isAuthorizedPasswordPermission
                    )
                    MethodTrace.end(13308)
                    return shareInfoForPlay
                }
            }
        }
        // The fallback when no bean with a device is found: an empty unit id, 0 for
        // advancedPermission, and false for the password flag.
        val shareInfoForPlay = ShareInfoForPlay("", 0, false)
        MethodTrace.end(13308)
        return shareInfoForPlay
    }

    override fun getShareUserName(): String {
        MethodTrace.begin(13338)
        // The returned string is the manager's getAppDownloadUrl value, passed through as it is.
        val appDownloadUrl: String = ShareManagerImpl.getInstance().getAppDownloadUrl()
        MethodTrace.end(13338)
        return appDownloadUrl
    }

    override fun saveShareQrCode(
        activity: CommonBaseActivity<*>,
        title: String,
        url: String,
        platformType: String,
        shareBitmap: Bitmap
    ) {
        MethodTrace.begin(13334)
        // Four platform keys each map to a TP_SHARE_MEDIA target and return straight after sharing
        // the bitmap. Any other key, for example "email", falls through to the clipboard copy
        // below.
        when (platformType) {
            "qq" -> {
                ShareHelper(activity, title, url)
                    .shareImage(TP_SHARE_MEDIA.QQ, shareBitmap)
                MethodTrace.end(13334)
                return
            }
            "sina" -> {
                ShareHelper(activity, title, url)
                    .shareImage(TP_SHARE_MEDIA.SINA, shareBitmap)
                MethodTrace.end(13334)
                return
            }
            "wechatTimeline" -> {
                ShareHelper(activity, title, url)
                    .shareImage(TP_SHARE_MEDIA.WEIXIN_CIRCLE, shareBitmap)
                MethodTrace.end(13334)
                return
            }
            "wechatSession" -> {
                ShareHelper(activity, title, url)
                    .shareImage(TP_SHARE_MEDIA.WEIXIN, shareBitmap)
                MethodTrace.end(13334)
                return
            }
            else -> {}
        }
        // 其他平台：将链接复制到剪贴板
        val mClipboardManager =
            activity.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        // Only the url is copied, as plain text with no label. If the clipboard service cannot be
        // cast to ClipboardManager, the safe call skips the copy without an error.
        val mClipData = ClipData.newPlainText(null, url)
        mClipboardManager?.setPrimaryClip(mClipData)
        MethodTrace.end(13334)

    }

    /**
     * 是否为共享设备且拥有指定的权限位
     *
     * @param deviceID  设备ID
     * @param channelId 通道ID
     * @param type      权限位
     */
    override fun isDeviceShareEnabled(
        deviceID: String,
        channelId: Int,
        type: Int
    ): Boolean {
        MethodTrace.begin(13247)
        // Fails fast when the ownership lookup finds no entry, so getShareStatus is queried only
        // for channels that have share info.
        if (!isShareOwner(deviceID, channelId)) {
            MethodTrace.end(13247)
            return false
        }
        // Tests the permission bits as a mask. With status 6 (binary 110), type 2 gives 6 and 2 =
        // 2, so true, while type 1 gives 0, so false. A type with several bits is true if any one
        // of them is set.
        val isEnabled: Boolean = (getShareStatus(deviceID, channelId, false) and type) != 0
        MethodTrace.end(13247)
        return isEnabled
    }

    override fun removeDeviceShare(deviceID: String, channelID: Int) {
        MethodTrace.begin(13222)
        // Passes the device and channel straight to the manager's shareReqKnockDevice request.
        ShareManagerImpl.getInstance().shareReqKnockDevice(deviceID, channelID)
        MethodTrace.end(13222)
    }

    override fun reqShareDeviceList(
        isEnable: Boolean,
        deviceID: String,
        channelID: Int,
        callback: ShareReqCallback
    ) {
        MethodTrace.begin(13219)
        // The single channel is wrapped in a one-element IntArray, because the manager call takes
        // a set of channels.
        ShareManagerImpl.getInstance().shareReqSetDeviceShareEnable(
            isEnable,
            deviceID,
            intArrayOf(channelID),
            callback
        )
        MethodTrace.end(13219)
    }

    override fun shareDeviceToUser(
        scope: CoroutineScope,
        activity: CommonBaseActivity<*>,
        fragment: CommonBaseFragment<*>,
        shareEntryType: ShareEntryType,
        shareDeviceBean: ShareDeviceBeanInfo?,
        requestedShareList: Boolean,
        ivId: Long
    ) {
        MethodTrace.begin(13372)
        // A null input stays null instead of being converted, so the flow can start without a
        // preselected device.
        val shareDevice: ShareDeviceBean?
        if (shareDeviceBean != null) {
            shareDevice = ShareDeviceBean.buildFrom(shareDeviceBean)
        } else {
            shareDevice = null
        }
        // Unlike openShareDialog, this goes through the login-checking start and takes a coroutine
        // scope; the other arguments are the same.
        ShareManagerImpl.getInstance().startShareFlowWithLogin(
            scope,
            shareEntryType,
            activity,
            fragment,
            shareDevice,
            requestedShareList,
            ivId
        )
        MethodTrace.end(13372)

    }

    override fun openShareDialog(
        activity: CommonBaseActivity<*>,
        fragment: CommonBaseFragment<*>,
        shareEntryType: ShareEntryType,
        shareDeviceBean: ShareDeviceBeanInfo?,
        requestedShareList: Boolean,
        ivId: Long
    ) {
        MethodTrace.begin(13387)
        // The same null-preserving conversion as shareDeviceToUser.
        val shareDevice: ShareDeviceBean?
        if (shareDeviceBean != null) {
            shareDevice = ShareDeviceBean.buildFrom(shareDeviceBean)
        } else {
            shareDevice = null
        }
        // Starts the share flow without the login step and without a coroutine scope.
        ShareManagerImpl.getInstance().startShareFlow(
            shareEntryType,
            activity,
            fragment,
            shareDevice,
            requestedShareList,
            ivId
        )
        MethodTrace.end(13387)
    }

    override fun reqSharerName(
        scope: CoroutineScope,
        cloudDeviceID: String,
        channelID: Int,
        callback: ((code: Int, name: String) -> Unit)
    ) {
        MethodTrace.begin(13930)
        // The name of the user the channel is shared with (its first device share's sharer), "" for none,
        // once the channel's intimate shares are loaded.
        ShareManagerImpl.getInstance().shareReqGetIntimateShareListByDeviceAsOwner(scope, cloudDeviceID, channelID) { ret ->
            val sharer = ShareManagerImpl.getInstance().getShareInfoByDeviceID(cloudDeviceID, channelID, true)
                .filterIsInstance<ShareInfoDeviceBean>().firstOrNull()?.sharer
            callback(ret, sharer?.nameString ?: "")
        }
        // The span closes once the request has been issued, which need not be when the callback
        // runs.
        MethodTrace.end(13930)
    }

    override fun reqContactList(
        scope: CoroutineScope,
        cloudDeviceID: String,
        channelID: Int,
        shareCloudUserName: String,
        callback: ((code: Int, ArrayList<ContactInfo>) -> Unit)
    ) {
        MethodTrace.begin(13923)
        // Forwards the arguments in the same order; the callback receives the code and the contact
        // list as ShareRequestHelper builds them.
        ShareRequestHelper.cloudReqGetContactList(scope, cloudDeviceID, channelID, shareCloudUserName, callback)
        MethodTrace.end(13923)
    }

    override fun reqAddShareContact(
        scope: CoroutineScope,
        cloudDeviceID: String,
        channelID: Int,
        contactType: String,
        shareAlias: String,
        callback: (Int, String, String) -> Unit
    ) {
        MethodTrace.begin(13916)
        // The alias is passed as the named remark argument, so parameter order in the helper does
        // not matter here.
        ShareRequestHelper.cloudReqAddContact(
            scope,
            cloudDeviceID,
            channelID,
            contactType,
            remark = shareAlias,
            callback = callback
        )
        MethodTrace.end(13916)
    }

    override fun reqShareDeviceState(
        scope: CoroutineScope,
        cloudDeviceID: String,
        channelID: Int,
        callback: ((code: Int, enable: Boolean) -> Unit)
    ) {
        MethodTrace.begin(13406)
        // The callback gets the result code and whether sharing is enabled for the channel,
        // straight from the cloud config call.
        ShareRequestHelper.cloudReqCallConfig(scope, cloudDeviceID, channelID, callback)
        MethodTrace.end(13406)
    }

    override fun reqShareCount(
        scope: CoroutineScope,
        cloudDeviceID: String,
        channelID: Int,
        callback: ((count: Int) -> Unit)
    ) {
        MethodTrace.begin(13393)
        // The channel's intimate share count, once its intimate shares are loaded (the kept count if the
        // request fails).
        ShareManagerImpl.getInstance().shareReqGetIntimateShareListByDeviceAsOwner(scope, cloudDeviceID, channelID) {
            callback(ShareManagerImpl.getInstance().getIntimateShareCountByDeviceID(cloudDeviceID, channelID))
        }
        MethodTrace.end(13393)
    }

    override fun clearShareCache(shareID: String) {
        MethodTrace.begin(13389)
        // Removes the cached entry for this share id only; nothing is sent to the cloud here.
        ShareManagerImpl.getInstance().removeShareInfoByShareID(shareID)
        MethodTrace.end(13389)
    }

    /**
     * 加载共享列表缓存
     */
    override fun refreshShareData() {
       MethodTrace.begin(13292)
        // Reloads the manager's share list from the database, so later lookups in this class see
        // the stored data.
        ShareManagerImpl.getInstance().readShareInfoFromDB()
        MethodTrace.end(13292)
   }

    /**
     * @return 对应的共享通道是否处于共享时段内
     */
    override fun hasSharedChannel(deviceID: String, channelID: Int): Boolean {
        MethodTrace.begin(13358)
        var shareInfo: ShareInfoForDevList? = null
        // Reads ShareListCache directly rather than ShareManagerImpl, so the result depends on
        // what that cache holds at call time.
        for (shareInfoForDevList in ShareListCache.getShareInfoList()) {
            // A non-negative channelID must match both the device and the channel. Entries for the
            // same device on other channels are skipped, and the loop keeps going.
            if (channelID >= 0) {
                if (shareInfoForDevList.cloudDeviceID == deviceID
                        && channelID == shareInfoForDevList.channelID) {
                    shareInfo = shareInfoForDevList;
                    break;
                }
                continue;
            }
            // A negative channelID matches the first entry for the device on any channel. For
            // example, with channel -1 and cache entries (A, 2, out of period) then (A, 3, in
            // period), entry (A, 2) is chosen, so the result is false.
            if (shareInfoForDevList.cloudDeviceID == deviceID) {
                shareInfo = shareInfoForDevList;
                break;
            }
        }
        // The result is false when no entry matched, and otherwise it is whatever isInSharePeriod
        // holds for the matched entry.
        val shareInPeriod = shareInfo != null && shareInfo.isInSharePeriod
        MethodTrace.end(13358)
        return shareInPeriod
   }

}
