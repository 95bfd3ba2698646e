package filelist.cloudstorage

import app.async.ResponseCallback
import app.base.BaseUiViewModel
import app.command.ExportEvent
import app.devicehelper.DownloadStatusEvent
import app.res.ids4.ServiceLocator
import com.jaltatia.filelistplaybackimpl.bean.GetTimeMiniatureListReq
import com.jaltatia.filemanager.TPFileUtils
import com.jaltatia.tplibcomm.bean.EventListItemBean
import com.jaltatia.tplibcomm.bean.ThumbDownloadEvent
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.AiAnalysisServiceInfo
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref.BooleanRef
import tracelog.MethodTrace
import briviza.CloudStorageEventListManager

/**
 * 包含网络请求
 */
class CloudStorageEventListViewModel(
    initState: CloudStorageEventListState = CloudStorageEventListState.newInstance(),
    initCacheKey: String = "",
    initEventQuerier: () -> CloudStorageEventListManager = { CloudStorageEventListManager }
) :
    BaseUiViewModel<CloudStorageEventListState, PlaybackUiIntent, PlaybackUiAction, ExportEvent>
        (initState) {

    var cacheKey: String = initCacheKey
    private var mCloudStorageEventListManager = initEventQuerier.invoke()

    internal class ThumbLoadCompletionCoroutine(

        private val viewModel: CloudStorageEventListViewModel,
        private val requestId: Long,
        private val resultCode: Int,
        private val fallbackState: Int,
        private val extra: Long,
        private val bean: EventListItemBean
    ) : Runnable {
        override fun run() {
            MethodTrace.v(85259)
            // Results whose request id is no longer pending are dropped, so a late callback for a
            // cancelled or already finished request never reaches the list.
            if (viewModel.peekPendingReqIds().contains(requestId)) {
                when (resultCode) {
                    // Codes 5 and 6 both finish the request and publish an event. Code 5 always
                    // reports state 1, and code 6 passes the caller's fallback state through.
                    5, 6 -> {
                        // The id is removed before dispatching, so a second completion for the
                        // same request finds it gone and does nothing.
                        viewModel.peekPendingReqIds().remove(requestId)
                        val normalizedState = if (resultCode == 5) 1 else fallbackState
                        val event = ThumbDownloadEvent(
                            resultCode,
                            normalizedState,
                            extra,
                            bean.getCoverImagePath()
                        )
                        viewModel.dispatchListEvent(PlaybackUiAction.UpdateThumbDownloadEvent(event))
                    }
                    // Code 7 only clears the pending id without notifying the list. Any other code
                    // leaves the id pending so a later result can still be accepted.
                    7 -> {
                        viewModel.peekPendingReqIds().remove(requestId)
                    }
                }
            }
            MethodTrace.y(85259)
        }
    }

    internal object DefaultValueProvider : Function0<CloudStorageEventListManager> {
        fun getDefault(): CloudStorageEventListManager {
            return CloudStorageEventListManager
        }

        init {
            MethodTrace.v(84990)
            MethodTrace.y(84990)
        }

        override fun invoke(): CloudStorageEventListManager {
            MethodTrace.v(84989)
            val value = getDefault()
            MethodTrace.y(84989)
            return value
        }
    }

    internal class ChannelHighlightUpdater(
        private val channelId: Int,
        private val viewModel: CloudStorageEventListViewModel
    ) : Function1<Boolean, Unit> {
        fun applyHighlight(value: Boolean) {
            MethodTrace.v(85051)
            // Only the channel this updater was created for may change the state. If the device
            // has switched channel since, the result is ignored.
            if (channelId != viewModel.deviceInfo.getChannelID()) {
                MethodTrace.y(85051)
                return
            }

            // The flag is set before ShowLoading is dispatched, so whatever reacts to that action
            // already sees the new value.
            viewModel.probationOpened = value
            viewModel.dispatchListEvent(PlaybackUiAction.ShowLoading)
            MethodTrace.y(85051)
        }

        override fun invoke(p0: Boolean) {
            MethodTrace.v(85052)
            applyHighlight(p0)
            MethodTrace.y(85052)
        }
    }

    internal class TimeMiniatureRequestCoroutine(
        private val req: GetTimeMiniatureListReq,
        private val viewModel: CloudStorageEventListViewModel
    ) : suspend () -> Pair<Int, String> {
        override suspend fun invoke(): Pair<Int, String> {
            MethodTrace.v(85188)
            // The token is read from the view model when the coroutine runs, not when it is built,
            // so a token refreshed in between is used.
            val result = TPNetworkContext.submitCloudReqWithSubUrl(
                "/tcss/timeMiniature/v1/",
                "getTimeMiniatureListByPage",
                req,
                "service.bizCloud",
                token = viewModel.deviceAccessToken
            )
            MethodTrace.y(85188)
            return result
        }
    }

    internal class AiAnalysisRequestCallback(
        private val onSuccess: Function0<Unit>,
        private val viewModel: CloudStorageEventListViewModel
    ) : ResponseCallback {
        fun handleResult(errorCode: Int, res: AiAnalysisServiceInfo, error: String) {
            MethodTrace.v(85015)
            // Only error code 0 runs the success action. Any other code shows the network error
            // message and skips it.
            if (errorCode == 0) {
                onSuccess.invoke()
            } else {
                viewModel.showToast(
                    toastMsg = TPNetworkContext.getErrorMessage(errorCode)
                )
            }
            MethodTrace.y(85015)
        }

        override fun callback(errCode: Int, data: Any?, errMsg: String) {
            MethodTrace.v(85021)
            // The cast assumes the data is never null. A null payload or another type throws here
            // instead of reaching handleResult.
            handleResult(errCode, data as AiAnalysisServiceInfo, errMsg)
            MethodTrace.y(85021)
        }

        override fun onRequest() {
            MethodTrace.v(85018)
            super.onRequest()
            MethodTrace.y(85018)
        }
    }

    internal class AiAnalysisEmptyCallback : ResponseCallback {
        fun handleIgnoredResult(errorCode: Int, res: AiAnalysisServiceInfo, error: String) {
            MethodTrace.v(85026)
            MethodTrace.y(85026)
        }

        override fun callback(errCode: Int, data: Any?, errMsg: String) {
            MethodTrace.v(85031)
            // Results are discarded, but the cast still runs and throws if data is not an
            // AiAnalysisServiceInfo.
            handleIgnoredResult(errCode, data as AiAnalysisServiceInfo, errMsg)
            MethodTrace.y(85031)
        }

        override fun onRequest() {
            MethodTrace.v(85028)
            super.onRequest()
            MethodTrace.y(85028)
        }
    }

    internal class CloudStorageInfoCallback(
        private val channelId: Int,
        private val viewModel: CloudStorageEventListViewModel
    ) : ResponseCallback {
        fun handleCloudInfo(errorCode: Int, response: CloudStorageServiceInfo?, error: String) {
            MethodTrace.v(85419)
            // A response for a channel other than the current one is dropped even when it
            // succeeded, so a slow reply cannot overwrite a newer channel's info.
            if (errorCode == 0 && channelId == viewModel.deviceInfo.getChannelID()) {
                // The steps run in this order: static info is applied, device support is
                // requested, then the instance info is stored, and only then is a refresh sent to
                // listeners.
                viewModel.applyServiceInfoStatic(response)
                viewModel.runRequestDeviceSupport()
                viewModel.assignServiceInfo(response)
                viewModel.sendEvent(ExportEvent.RefreshEvent)
            }
            MethodTrace.y(85419)
        }

        override fun callback(errCode: Int, data: Any?, errMsg: String) {
            MethodTrace.v(85421)
            // A null response is allowed through here, unlike the AI analysis callbacks.
            handleCloudInfo(errCode, data as CloudStorageServiceInfo?, errMsg)
            MethodTrace.y(85421)
        }

        override fun onRequest() {
            MethodTrace.v(85420)
            super.onRequest()
            MethodTrace.y(85420)
        }
    }

    internal class HighlightQueryCoroutine(
        private val scope: CoroutineScope,
        private val viewModel: CloudStorageEventListViewModel,
        private val time: Long,
        private val firstResult: BooleanRef,
        private val secondResult: BooleanRef
    ) : Runnable {
        override fun run() {
            MethodTrace.v(85100)
            // Both counts are requested with the same scope, channel and time, and each writes
            // only its own ref. Neither waits for the other, so the result runner may read values
            // that are still unset.
            ServiceLocator.serviceService.reqFirstHighlightCount(
                scope,
                viewModel.deviceId,
                viewModel.deviceInfo.getCloudChannelId(),
                -1L,
                time,
                HighlightQueryFirstCallback(firstResult)
            )
            ServiceLocator.serviceService.reqSecondHighlightCount(
                scope,
                viewModel.deviceId,
                viewModel.deviceInfo.getCloudChannelId(),
                -1L,
                time,
                HighlightQuerySecondCallback(secondResult)
            )
            MethodTrace.y(85100)
        }

        internal class HighlightQueryFirstCallback(
            private val result: BooleanRef
        ) : ResponseCallback {
            override fun onRequest() {
            }

            fun setFirstHighlight(errorCode: Int, response: Int, error: String) {
                MethodTrace.v(85079)
                if (errorCode == 0) {
                    // A failed request leaves the ref at its previous value instead of resetting
                    // it to false. A count of 0 or below means false.
                    result.element = response > 0
                }
                MethodTrace.y(85079)
            }

            override fun callback(errCode: Int, data: Any?, errMsg: String) {
                MethodTrace.v(85080)
                // A null or non-numeric payload throws here, even when the error code is non-zero.
                setFirstHighlight(errCode, (data as Number).toInt(), errMsg)
                MethodTrace.y(85080)
            }
        }

        internal class HighlightQuerySecondCallback(
            private val result: BooleanRef
        ) : ResponseCallback {
            override fun onRequest() {
            }

            fun setSecondHighlight(errorCode: Int, response: Int, error: String) {
                MethodTrace.v(85086)
                if (errorCode == 0) {
                    // Like the first count, only a successful reply with a count above 0 sets
                    // true.
                    result.element = response > 0
                }
                MethodTrace.y(85086)
            }

            override fun callback(errCode: Int, data: Any?, errMsg: String) {
                MethodTrace.v(85087)
                setSecondHighlight(errCode, (data as Number).toInt(), errMsg)
                MethodTrace.y(85087)
            }
        }
    }

    internal class HighlightResultCoroutine(
        private val callback: Function2<Boolean, Boolean, Unit>,
        private val first: BooleanRef,
        private val second: BooleanRef
    ) : Runnable {
        override fun run() {
            MethodTrace.v(85113)
            // Whatever the refs hold at this moment is passed on, whether or not both queries have
            // answered.
            callback.invoke(first.element, second.element)
            MethodTrace.y(85113)
        }
    }

    internal class ShareEventStateContinuation(
        private val stage: Int,
        private val viewModel: CloudStorageEventListViewModel,
        private val taskId: Long,
        private val savePath: String,
        private val errCode: Long,
        private val targetIndex: Int
    ) : Runnable {
        override fun run() {
            MethodTrace.v(85378)
            when (stage) {
                // Stage 0 is a failure. The task id is released and the error code is mapped to a
                // status: -600604 means no space, -600910 means the record was deleted, and every
                // other code is reported as no network.
                0 -> {
                    viewModel.peekDownloadTaskIds().remove(taskId)
                    viewModel.dispatchListEvent(
                        PlaybackUiAction.UpdateShareStatus(
                            when (errCode) {
                                -600604L -> DownloadStatusEvent.NoSpace
                                -600910L -> DownloadStatusEvent.RecordDeleted
                                else -> DownloadStatusEvent.NoNetwork
                            }
                        )
                    )
                }

                1 -> {
                    // The index only moves forward. A late progress report for an earlier item
                    // cannot move it back.
                    if (viewModel.currentIndex < targetIndex) {
                        viewModel.currentIndex = targetIndex
                    }
                    viewModel.dispatchListEvent(
                        PlaybackUiAction.UpdateShareStatus(DownloadStatusEvent.Downloading)
                    )
                }

                2 -> {
                    // Stage 2 is a finished download. The task id is released before the saved
                    // file at savePath is handed on.
                    viewModel.peekDownloadTaskIds().remove(taskId)
                    viewModel.dispatchListEvent(
                        PlaybackUiAction.UpdateShareStatus(DownloadStatusEvent.Transferring)
                    )
                    viewModel.dispatchSaveVideo(savePath)
                }
            }
            MethodTrace.y(85378)
        }
    }

    internal class ExportVideoCallbackContinuation(
        private val code: Int,
        private val viewModel: CloudStorageEventListViewModel,
        private val cacheKey: String,
        private val dirPath: String
    ) : Runnable {
        override fun run() {
            MethodTrace.v(84999)
            when (code) {
                -3, -2, -1, 0 -> {
                    // Codes -3 to 0 all end the export. Only 0 keeps the new cache key and deletes
                    // the working directory.
                    if (code == 0) {
                        viewModel.cacheKey = cacheKey
                        TPFileUtils.deleteDirectory(dirPath)
                    }
                    // The highlight job is cleared for success and for failure alike, before the
                    // status event is sent.
                    viewModel.assignHighlightJob(null)
                    val event = PlaybackUiAction.UpdateShareStatus(
                        viewModel.peekChannelState(code)
                    )
                    viewModel.dispatchListEvent(event)
                    // The album is notified for every code from -3 to 0, not only for success.
                    ServiceLocator.albumService.notifyAlbumChanged()
                }

                3 -> {
                    val status = DownloadStatusEvent.Invalid
                }
            }
            MethodTrace.y(84999)
        }
    }
}
