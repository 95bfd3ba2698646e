/*
 * Starts cloud-storage playback when a one-shot play-parameter event arrives. The playback side is
 * told to show the event list, the param is wrapped in a new SingleConsumeEvent of
 * PlayCloudStorage for aiViewModel, and the view model is marked as playing.
 */
package com.jaltatia.filelistplaybackimpl.filelist.cloudstorage

import app.command.EventCommand
import com.jaltatia.util.flow.SingleConsumeEvent
import com.jaltatia.videoplayexportmodule.bean.CloudStoragePlayParamBean
import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace
import app.video.event.PlayCloudStorage

internal class PlayParamCollector(
    private val fragment: CloudStorageEventListFragment
) : FlowCollector<SingleConsumeEvent<CloudStoragePlayParamBean>> {

    override suspend fun emit(value: SingleConsumeEvent<CloudStoragePlayParamBean>) {
        MethodTrace.enter(84445)
        val param = value.getEventIfNotHandled()
        if (param != null) {
            fragment.presenter?.sendEventToPlayback(EventCommand.ShowEventList)
            fragment.aiViewModel?.notifyPlayCloudStorage(
                SingleConsumeEvent(
                    PlayCloudStorage(
                        param
                    )
                )
            )
            // setPlaying(true) runs even when presenter or aiViewModel is null, because both
            // earlier calls use safe calls.
            fragment.viewModel.setPlaying(true)
        }
        MethodTrace.exit(84445)
    }
}
