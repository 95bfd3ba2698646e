package filelist.cloudstorage

import app.playback.cache.PlaybackCache
import com.jaltatia.filelistplaybackimpl.bean.CloudStorageDownloadItem
import com.jaltatia.filelistplaybackimpl.bean.GetEventCalendarReq
import com.jaltatia.filelistplaybackimpl.bean.GetEventListByPageReq
import com.jaltatia.filelistplaybackimpl.bean.GetHighlightListReq
import com.jaltatia.filelistplaybackimpl.bean.GetTimeMiniatureListReq
import com.jaltatia.filelistplaybackimpl.bean.GetVideoEventBitmapByTypeReq
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tpfilelistplaybackexport.bean.DownloadResultBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tplibcomm.app.BaseApplication
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref
import tracelog.MethodTrace

class CloudStorageViewModel {
    /**
     * Returns the raw Pair from the cloud call, with the Int result and String body passed through
     * unchanged.
     */
    private suspend fun reqVideoEventBitmapCoroutine(req: GetVideoEventBitmapByTypeReq): Pair<Int, String> {
        MethodTrace.v(86387)
        // The deposit flag is read when the request is built and sent with it, so a device
        // deposited from another account is queried in that mode.
        val remoteDeposit = device.isDepositFromOthers
        val res = TPNetworkContext.submitCloudReqWithSubUrl(
            "/tcss/index/v1/",
            "getVideoEventBitmapByType",
            req,
            "service.bizCloud",
            remoteDeposit,
            getRequestDeviceId(),
        )
        MethodTrace.y(86387)
        return res
    }


    private fun CoroutineScope.getAllRuleConfigCoroutine() {
        MethodTrace.v(86053)
        // Cloud rules, thresholds and rule config are each started with this scope. The three
        // calls are made one after another in this order.
        loadCloudRules(this)
        requestThresholdConfig(this)
        requestRuleConfig(this)
        MethodTrace.y(86053)
    }

    private suspend fun inquireCalendarCoroutine(req: GetEventCalendarReq): Pair<Int, String> {
        MethodTrace.v(86079)
        val remoteDeposit = device.isDepositFromOthers
        val res = TPNetworkContext.submitCloudReqWithSubUrl(
            "/tcss/index/v1/",
            "getEventCalendar",
            req,
            "service.bizCloud",
            remoteDeposit,
            getRequestDeviceId(),
        )
        MethodTrace.y(86079)
        return res
    }


    private suspend fun reqEventListOfTimeCoroutine(req: GetEventListByPageReq): Pair<Int, String> {
        MethodTrace.v(86126)
        val remoteDeposit = device.isDepositFromOthers
        val res = TPNetworkContext.submitCloudReqWithSubUrl(
            "/tcss/index/v1/",
            "getEventListByPage",
            req,
            "service.bizCloud",
            remoteDeposit,
            getRequestDeviceId(),
        )
        MethodTrace.y(86126)
        return res
    }


    private suspend fun reqHasTimeMiniatureCoroutine(req: GetTimeMiniatureListReq): Pair<Int, String> {
        MethodTrace.v(86209)
        // Unlike the calendar and event-list requests, this one always sends remoteDeposit as
        // false, whatever the device's deposit state.
        val res = TPNetworkContext.submitCloudReqWithSubUrl(
            "/tcss/timeMiniature/v1/",
            "getTimeMiniatureListByPage",
            req,
            "service.bizCloud",
            remoteDeposit = false,
            getRequestDeviceId(),
        )
        MethodTrace.y(86209)
        return res
    }


    private suspend fun reqHighlightListOfMonthCoroutine(req: GetHighlightListReq): Pair<Int, String> {
        MethodTrace.v(86234)
        val res = TPNetworkContext.submitCloudReqWithSubUrl(
            "/tcss/petDetect/v1/",
            "getHighlightListByPage",
            req,
            "service.bizCloud",
            remoteDeposit = false,
            getRequestDeviceId(),
        )
        MethodTrace.y(86234)
        return res
    }


    private suspend fun reqTimeMiniatureListOfMonthCoroutine(req: GetTimeMiniatureListReq): Pair<Int, String> {
        MethodTrace.v(86341)
        val res = TPNetworkContext.submitCloudReqWithSubUrl(
            "/tcss/timeMiniature/v1/",
            "getTimeMiniatureListByPage",
            req,
            "service.bizCloud",
            remoteDeposit = false,
            getRequestDeviceId(),
        )
        MethodTrace.y(86341)
        return res
    }



    /**
     * The counters are shared Ref.IntRef cells, so every callback built over the same refs adds to
     * one running total for the whole batch of items.
     */
    class DownloadCallback(
        private val successCount: Ref.IntRef,
        private val viewModel: CloudStorageViewModel,
        private val otherCount: Ref.IntRef,
        private val items: ArrayList<CloudStorageDownloadItem>,
        ) : DownloadCallbackWithID {
        override fun onCallback(
            downloadType: Int,
            downloadId: Int,
            status: Long,
            currentPath: String,
            curFileSize: Long
        ) {
            MethodTrace.v(86119)
            // Status 2 saves the file to the album and counts as a success; status 0 counts as another result
            if (downloadType == 0 || downloadType == 2) {

                // Only downloadType 2 counts as a success and saves the file to the local album.
                // Type 0 only bumps otherCount, and any other type is ignored entirely, so it
                // never counts toward completion.
                if (downloadType == 2) {
                    successCount.element++
                    val cloudStorageRecord = PlaybackCache.instance.cloudStorageRecords.firstOrNull {
                        it.deviceId == viewModel.getCloudDeviceId() && it.channelId == viewModel.getChannelId()
                    }
                    viewModel.albumService.localAlbumSaveFile(
                        currentPath,
                        2,
                        viewModel.device.devID,
                        viewModel.getChannelId(),
                        viewModel.device.isSupportPrivacyCover,
                        true,
                        isHevc = false,
                        cloudStorageRecord?.deviceType,
                        cloudStorageRecord?.deviceMac,
                        0,
                        viewModel.device.aVSyncMode
                    )
                } else {
                    otherCount.element++
                }
                // The final totals go out once every item has reported back. Before that, each
                // callback posts a zero/zero result as a progress signal rather than a count.
                if (successCount.element + otherCount.element >= items.size) {
                    // Clamps otherCount so success plus other equals items.size exactly. If
                    // callbacks push the sum past the item count, the posted result still totals
                    // the number of items.
                    otherCount.element = items.size - successCount.element
                    BaseApplication.instance.busManager.postEvent(DownloadResultBean(successCount.element, otherCount.element))
                } else {
                    BaseApplication.instance.busManager.postEvent(DownloadResultBean(0, 0))
                }
            }
            MethodTrace.y(86119)
        }

    }
}
