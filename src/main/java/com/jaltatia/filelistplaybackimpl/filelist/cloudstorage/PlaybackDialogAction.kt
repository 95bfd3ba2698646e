/*
 * A no-argument callback bound to a filter popup, the fragment, the hosting activity and one event
 * time. When invoked, it closes the popup and opens the video feedback dialog for that event.
 */
package com.jaltatia.filelistplaybackimpl.filelist.cloudstorage

import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import app.velnodor.FeedbackPage
import app.velnodor.FeedbackVideoType
import tracelog.MethodTrace
import app.aianalysis.showVideoFeedbackDialog
import app.messagefilter.MessageFilterPopupWindow

internal class PlaybackDialogAction(
    private val dialog: MessageFilterPopupWindow,
    private val fragment: CloudStorageEventListFragment,
    private val activity: CommonBaseActivity<*>,
    private val eventTime: Long
) : (() -> Unit) {

    fun dismissAndShowFeedback() {
        MethodTrace.enter(84311)
        dialog.dismiss()
        // The feedback dialog receives the cloud device ID (an empty string when that is null),
        // the channel ID, eventTime, and the values for the cloud-video type and the video-play
        // page.
        showVideoFeedbackDialog(
            fragment.feedbackViewModel, activity, fragment.deviceDetail.getCloudDeviceID().orEmpty(), fragment.deviceDetail.getChannelID(), eventTime, FeedbackVideoType.CLOUD_VIDEO.value,
            FeedbackPage.VIDEO_PLAY_PAGE.value
        )
        MethodTrace.exit(84311)
    }

    public override operator fun invoke() {
        MethodTrace.enter(84312)
        dismissAndShowFeedback()
        MethodTrace.exit(84312)
    }
}
