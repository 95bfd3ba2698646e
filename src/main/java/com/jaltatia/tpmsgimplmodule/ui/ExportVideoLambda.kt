/*
 * Starts a video export for the startTime to endTime range, using the result of an earlier
 * playback search. It posts status 1 at once. It then posts 3 if the search failed, if no
 * recording covers the start time, if that recording's type isn't positive, or if the download
 * can't be started. It posts 2 once a task is running. Later progress and the final result arrive
 * through ExportVideoDownloadCallback.
 */
package com.jaltatia.tpmsgimplmodule.ui

import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tpmsgimplmodule.bean.SDCardVideoType
import com.jaltatia.tpplayexport.bean.PlaybackSearchVideoItemInfo
import kotlin.jvm.internal.Ref
import tracelog.MethodTrace

fun exportVideoLambda(viewModel: MessageDetailVideoViewModel,
                      videoInfoPair:Pair<Int, ArrayList<PlaybackSearchVideoItemInfo>?>,
                      startTime: Ref.LongRef,
                      endTime: Ref.LongRef,
                      type :SDCardVideoType){
    MethodTrace.enter(25510)
    viewModel.readDownloadStatus().postValue(1)
    // A negative first element marks a failed search; a null list also yields no item and so
    // status 3.
    if(videoInfoPair.component1() < 0){
        viewModel.readDownloadStatus().postValue(3)
    } else {
        // First recording that covers the requested start time
        val infoItem: PlaybackSearchVideoItemInfo? = videoInfoPair.component2()?.firstOrNull{
            // Item times are compared after dividing the millisecond start by 1000, e.g. 90500
            // becomes 90 and matches an item spanning 60 to 120.
            it.startTime<=startTime.element/1000 && it.endTime>=startTime.element/1000
        }
        if(infoItem == null || infoItem.type <= 0){
            viewModel.readDownloadStatus().postValue(3)
        } else {
            viewModel.setDownloadTaskIdOf(downloadTaskId = TPDownloadManager.downloadReqVideo(
                    viewModel.deviceId,
                    intArrayOf(viewModel.channelId),
                    0,
                    startTime.element,
                    endTime.element,
                    intArrayOf(infoItem.type),
                    "",
                    3932160L,
                    ExportVideoDownloadCallback(viewModel,type)
            ))
            // A negative id is stored too, so the callback will ignore any events for it.
            if(viewModel.downloadTaskId<0){
                viewModel.readDownloadStatus().postValue(3)
            } else {
                viewModel.readDownloadStatus().postValue(2)
            }
        }
    }
    MethodTrace.exit(25510)
}
