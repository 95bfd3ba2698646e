/*
 * Keeps an in-memory copy of the share list fetched from the ShareService and answers lookups of
 * share info by cloud device ID and channel. getShareInfoList fetches lazily on first use,
 * refreshShareList refetches eagerly, and clearCache drops the copy so the next lookup fetches
 * again. findShareInfo first looks up the device bean to decide whether the channel must match.
 */
package app.channel

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.devicelistmanagerexport.bean.ShareInfoForDevList
import com.jaltatia.tpshareexportmodule.ShareService
import com.alibaba.android.arouter.launcher.ARouter
import tracelog.MethodTrace

object ShareListCache {
    /**
     * Null means not loaded. An empty fetched list is still cached and not refetched.
     */
    private var shareInfoList: ArrayList<ShareInfoForDevList>? = null

    fun clearCache() {
        shareInfoList = null
    }

    fun refreshShareList() {
        MethodTrace.enter(43185)
        fetchShareList()
        MethodTrace.exit(43185)
    }

    /**
     * For an NVR or multi-sensor device with channelId 2, only an entry with that device and
     * channel 2 matches. For any other device, the first entry with the cloud ID wins.
     */
    fun findShareInfo(cloudDeviceID: String, channelId: Int, idMode: Int): ShareInfoForDevList? {
        MethodTrace.enter(43223)
        val deviceBean = TPDeviceInfoStorageContext.getDeviceBeanByCloudId(cloudDeviceID, channelId, idMode)
        val result = findShareInfoInList(
            cloudDeviceID,
            channelId,
            deviceBean.isNVR() || deviceBean.isSupportMultiSensor
        )
        MethodTrace.exit(43223)
        return result
    }

    fun findShareInfoInList(
        cloudDeviceID: String,
        channelId: Int,
        isNvrOrMultiSensor: Boolean
    ): ShareInfoForDevList? {
        MethodTrace.enter(43209)
        // The channel only has to match for NVR or multi-sensor devices when a channel is given
        val result = getShareInfoList().firstOrNull {
            when {
                channelId < 0 || !isNvrOrMultiSensor -> it.cloudDeviceID == cloudDeviceID
                else -> it.cloudDeviceID == cloudDeviceID && channelId == it.channelID
            }
        }
        MethodTrace.exit(43209)
        return result
    }

    fun getShareInfoList(): List<ShareInfoForDevList> {
        MethodTrace.enter(43191)
        val result = shareInfoList ?: fetchShareList()
        MethodTrace.exit(43191)
        return result
    }

    fun fetchShareList(): ArrayList<ShareInfoForDevList> {
        MethodTrace.enter(43253)
        // The service is located by route path and cast, and each returned item is copied field by
        // field into a ShareInfoForDevList.
        val shareService = ARouter.getInstance().build("/Share/ShareService").navigation() as ShareService
        val result = ArrayList(shareService.getShareDeviceInfoList().map {
            ShareInfoForDevList(
                it.shareID,
                it.cloudDeviceID,
                it.deviceID,
                it.channelID,
                it.isShareFromOthers,
                it.isShareEnable,
                it.isInSharePeriod,
                it.shareOwnerName,
                it.isSharing,
                it.seqNum,
                it.shareName
            )
        })
        // Every fetch replaces the cache, including fetches triggered by getShareInfoList.
        shareInfoList = result
        MethodTrace.exit(43253)
        return result
    }
}
