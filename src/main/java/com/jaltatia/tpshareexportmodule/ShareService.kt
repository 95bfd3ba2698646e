/*
 * Declares the sharing operations as an ARouter IProvider, so an implementation is obtained
 * through ARouter. It mixes queries that return a device channel's share state directly, request
 * methods that take a caller's CoroutineScope and answer through a callback, and methods that
 * start from an Activity or Fragment. The default members at the end compute their answers only
 * from getShareStatus and getShareDeviceInfoList. Their results therefore follow whatever an
 * implementation returns from those two.
 */
package com.jaltatia.tpshareexportmodule

import android.app.Activity
import android.graphics.Bitmap
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment
import com.jaltatia.tpshareexportmodule.bean.ContactInfo
import com.jaltatia.tpshareexportmodule.bean.DeviceShareInfoForDevList
import com.jaltatia.tpshareexportmodule.bean.ShareDeviceBeanInfo
import com.jaltatia.tpshareexportmodule.bean.ShareInfoForPlay
import com.jaltatia.tpshareexportmodule.bean.ShareInfoForSetting
import kotlinx.coroutines.CoroutineScope
import shareentry.ShareEntryType

interface ShareService : IProvider {
    fun isDeviceShareEnabled(deviceId: String, channelId: Int, type: Int): Boolean
    /**
     * The result is read as a bit set. hasPlaybackPermission and hasSharePermission test bits of
     * it, always passing flag false and raising a negative channel to 0 first.
     */
    fun getShareStatus(deviceId: String, channelId: Int, flag: Boolean): Int
    /**
     * Reports back through ShareReqCallback, as reqShareDeviceList does.
     */
    fun requestShareInfo(scope: CoroutineScope, callback: ShareReqCallback)

    fun shareDeviceToUser(
        scope: CoroutineScope,
        activity: CommonBaseActivity<*>,
        fragment: CommonBaseFragment<*>,
        type: ShareEntryType,
        deviceInfo: ShareDeviceBeanInfo?,
        flag1: Boolean,
        flag2: Long
    )

    fun saveShareQrCode(
        activity: CommonBaseActivity<*>,
        title: String,
        content: String,
        fileName: String,
        qrBitmap: Bitmap
    )

    fun hasSharedChannel(deviceId: String, channelId: Int): Boolean
    fun getSharePlayInfo(deviceId: String, channelId: Int, flag: Boolean): ShareInfoForPlay
    fun reqShareDeviceList(forceRefresh: Boolean, param: String, loadingFlag: Int, callback: ShareReqCallback)
    /**
     * getShareDeviceName scans this list for the first entry with matching cloudDeviceID and
     * channelID, so later duplicates are never read.
     */
    fun getShareDeviceInfoList(): List<DeviceShareInfoForDevList>
    /**
     * ShareDeviceAdapter calls this on every bind of a device row to show or hide its share-status
     * label.
     */
    fun isChannelShared(deviceId: String, channelId: Int): Boolean
    fun getShareDisplayName(deviceId: String, channelId: Int, flag: Boolean): String
    fun startShareSettings(
        activity: Activity,
        fragment: Fragment,
        deviceInfo: ShareDeviceBeanInfo,
        requestCode: Int,
        type: ShareEntryType
    )
    fun cancelShareRequest(deviceId: String)
    fun removeDeviceShare(deviceId: String, reserved: Int)
    fun reqAddShareContact(
        scope: CoroutineScope,
        deviceId: String,
        userId: Int,
        contactId: String,
        request: String,
        callback: (Int, String, String) -> Unit
    )
    fun setShareEnabled(deviceId: String, type: Int, enabled: Boolean)
    fun isSameShareAccount(account1: String, account2: String): Boolean
    fun reqContactList(
        scope: CoroutineScope,
        request: String,
        userId: Int,
        status: String,
        callback: (Int, ArrayList<ContactInfo>) -> Unit
    )
    fun getShareTitle(deviceId: String, channelId: Int, flag: Boolean): String
    fun reqContactInfo(scope: CoroutineScope, request: String, callback: (Int, ContactInfo) -> Unit)
    /**
     * Reads the contact record id of a device's channel (-1: the device itself); the callback
     * receives a result code and the id, null when there is none.
     */
    fun cloudReqGetContactRecordID(scope: CoroutineScope, cloudDeviceID: String, channelId: Int, callback: (Int, String?) -> Unit)
    fun openShareDialog(
        activity: CommonBaseActivity<*>,
        fragment: CommonBaseFragment<*>,
        type: ShareEntryType,
        info: ShareDeviceBeanInfo?,
        flag: Boolean,
        status: Long
    )
    fun reqShareDeviceState(scope: CoroutineScope, deviceId: String, userId: Int, callback: (Int, Boolean) -> Unit)
    fun openShareManager(activity: Activity)
    fun refreshShareData()
    fun getShareSettingInfo(deviceId: String, channelId: Int, flag: Boolean): ShareInfoForSetting
    fun openShareSelect(
        activity: Activity,
        type: ShareEntryType,
        request: Int,
        flag: Boolean,
        info: ShareDeviceBeanInfo,
        status: Boolean,
        status2: Boolean
    )
    fun getShareUserName(): String
    fun reqDeleteShare(scope: CoroutineScope, deviceId: String, flag: Boolean, callback: (Int) -> Unit)
    fun openShareRequest(
        activity: Activity,
        type: ShareEntryType,
        info: ShareDeviceBeanInfo,
        status: Int
    )
    fun isShareOwner(deviceId: String, channelId: Int): Boolean
    /**
     * Returns Any, so callers get no typed result; the callback defaults to a no-op and may be
     * left out.
     */
    fun reqLoadSharerAndOwnerShareInfo(callback: (Int) -> Unit = {}): Any
    fun reqSharerName(scope: CoroutineScope, deviceId: String, userId: Int, callback: (Int, String) -> Unit)
    fun openShareFromList(
        activity: Activity,
        type: ShareEntryType,
        info: ShareDeviceBeanInfo,
        severityFlag: Int
    )
    fun reqShareCount(scope: CoroutineScope, deviceId: String, userId: Int, callback: (Int) -> Unit)
    fun clearShareCache(deviceId: String)

    /** A device channel shared to this account lets it play recordings back: bit 2 of its share status. */
    fun hasPlaybackPermission(deviceId: String, channelId: Int): Boolean =
        getShareStatus(deviceId, channelId.coerceAtLeast(0), false) and 2 == 2
    /** The name a share of the device's channel goes by (its owner's name with isOwnerName); null when the channel is not shared. */
    fun getShareDeviceName(cloudDeviceID: String, channelID: Int, isOwnerName: Boolean): String? =
        getShareDeviceInfoList().firstOrNull { it.cloudDeviceID == cloudDeviceID && it.channelID == channelID }
            ?.let { if (isOwnerName) it.shareOwnerName else it.shareName }
    /** Whether the device channel shared to this account has the permission bits [permission] of its share status (2 is playback, as hasPlaybackPermission reads it). */
    fun hasSharePermission(deviceId: String, channelId: Int, permission: Int): Boolean =
        getShareStatus(deviceId, channelId.coerceAtLeast(0), false) and permission == permission
}
