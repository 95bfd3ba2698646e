/*
 * Routes plain PlaybackUiAction values, not SingleConsumeEvent wrappers, to the fragment, its
 * presenter, aiViewModel, detailViewModel or adapter. Thumbnail and GIF results are applied only
 * while the fragment is resumed, and share-status changes are ignored while events are loading.
 * The share branch drives a ProgressDialog: the start status creates and shows it, the progress
 * statuses update it, and the finish status hands the MP4 file to the share activity. Playback
 * actions either close the play window or notify aiViewModel, or they start or cancel the
 * presenter's delayed auto-play job.
 */
package com.jaltatia.filelistplaybackimpl.filelist.cloudstorage

import app.command.EventCommand
import app.command.UnbindDeviceUiState
import com.jaltatia.share.util.TPShareUtils
import com.jaltatia.uifoundation.dialog.ProgressDialog
import com.jaltatia.util.flow.SingleConsumeEvent
import filelist.cloudstorage.PlaybackUiAction
import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace
import v7.HighlightStringIds as S
import app.video.event.PlayerEvent
import app.video.event.StopPlayEvent
import app.devicehelper.DownloadStatusEvent

internal class UiEventCollector(
    private val fragment: CloudStorageEventListFragment
) : FlowCollector<PlaybackUiAction> {

    override suspend fun emit(value: PlaybackUiAction) {
        MethodTrace.enter(84422)
        when (value) {
            is PlaybackUiAction.UpdateThumbDownloadEvent -> {
                // Thumbnail and GIF results that arrive while the fragment is not resumed are
                // dropped, not queued.
                if (fragment.isResumed) {
                    fragment.handleThumbDownload(value.thumbDownloadEvent)
                }
            }

            is PlaybackUiAction.UpdateGifDecodeBean -> {
                if (fragment.isResumed) {
                    fragment.handleGifDecode(value.gifDecodeBean)
                }
            }

            is PlaybackUiAction.ShowLoading -> {
                fragment.showLoading()
            }

            is PlaybackUiAction.IsJumpToPetHighlightList -> {
                // A true flag opens the highlight list and a false flag opens detection settings;
                // each action type passes its own pair of arguments.
                if (value.isJumpToPetHighlightList) {
                    fragment.jumpToHighlightList(3)
                } else {
                    fragment.jumpToDetectionSetting(23)
                }
            }

            is PlaybackUiAction.IsJumpToTimeMiniatureList -> {
                // Follows the same pattern as the pet case, with its own list and setting
                // arguments.
                if (value.isJumpToTimeMiniatureList) {
                    fragment.jumpToHighlightList(5)
                } else {
                    fragment.jumpToDetectionSetting(33)
                }
            }

            is PlaybackUiAction.StopPlayback -> {
                // Stopping closes the play window for the cloud-storage record state, sends
                // StopPlayEvent(true) to aiViewModel, and clears the adapter's selection.
                fragment.presenter?.sendEventToPlayback(
                    EventCommand.ClosePlayWindow(
                        UnbindDeviceUiState.CLOUD_STORAGE_RECORD
                    )
                )
                fragment.aiViewModel?.notifyStopPlay(SingleConsumeEvent(StopPlayEvent(true)))
                fragment.adapter?.setSelectedItem(null)
            }

            is PlaybackUiAction.ResumePlayback -> {
                // Unlike StopPlayback, this sends StopPlayEvent with its default argument and
                // leaves the play window and selection alone.
                fragment.aiViewModel?.notifyStopPlay(SingleConsumeEvent(StopPlayEvent()))
            }

            is PlaybackUiAction.RefreshPlayback -> {
                // Refresh and pause only start or cancel the presenter's delayed auto-play job;
                // with a null presenter, nothing happens.
                fragment.presenter?.tryToHandleAutoPlayDelayJob()
            }

            is PlaybackUiAction.PausePlayback -> {
                fragment.presenter?.cancelAutoPlayDelayJob()
            }

            is PlaybackUiAction.UpdatePageOrientationInfo -> {
                fragment.detailViewModel?.setOrientationInfo(value.pageOrientationInfo)
            }

            is PlaybackUiAction.UpdateShareStatus -> {
                // While isLoadingEvents is true, every share status is ignored, including the
                // finish status, so no share activity starts.
                if (!fragment.isLoadingEvents) {
                    when (value.shareStatus) {
                        DownloadStatusEvent.NO_ENOUGH_SPACE_EVENT,
                        DownloadStatusEvent.SHARE_FAIL_EVENT,
                        DownloadStatusEvent.NO_SHARE_EVENT,
                        DownloadStatusEvent.CANCEL_SHARE_EVENT -> {
                            // The four failure statuses cancel pending tasks and show one message.
                            // The inner when picks its string, so CANCEL_SHARE_EVENT falls to the
                            // else branch and gets recording_cancelled.
                            fragment.cancelPendingTasks()
                            fragment.handleDeviceMessage(
                                fragment.getString(
                                    when (value.shareStatus) {
                                        DownloadStatusEvent.NO_ENOUGH_SPACE_EVENT -> S.recording_failed_because_of_insufficient_space
                                        DownloadStatusEvent.SHARE_FAIL_EVENT -> S.recording_failed_desc
                                        DownloadStatusEvent.NO_SHARE_EVENT -> S.disable_share_forbid
                                        else -> S.recording_cancelled
                                    }
                                )
                            )
                        }

                        DownloadStatusEvent.START_SHARE_EVENT -> {
                            // The new dialog gets CancelClickListener for its cancel button. It is
                            // stored on the fragment so the progress branches can update it, and
                            // it is shown only when the fragment has an activity.
                            val progressDialog = ProgressDialog(
                                fragment.getString(S.downloading_event),
                                CancelClickListener(fragment)
                            )
                            // Progress starts at 0; later updates pass viewModel.currentIndex.
                            progressDialog.updateProgressBar(0)
                            fragment.progressDialog = progressDialog
                            fragment.activity?.let { activity ->
                                fragment.progressDialog
                                    ?.show(activity.supportFragmentManager)
                            }
                        }

                        DownloadStatusEvent.UPDATE_SHARE_PROGRESS_EVENT,
                        DownloadStatusEvent.UPDATE_MULTI_SHARE_PROGRESS_EVENT -> {
                            // Single and multi share progress both use currentIndex; if no dialog
                            // was stored, the update is skipped.
                            fragment.progressDialog
                                ?.updateProgressBar(fragment.viewModel.currentIndex)
                        }

                        // Pending tasks are cancelled before the share activity starts with the
                        // app's file provider authority and the view model's MP4 path.
                        DownloadStatusEvent.FINISH_SHARE_EVENT -> {
                            fragment.cancelPendingTasks()
                            TPShareUtils.startMP4FileShareActivity(
                                fragment.activity, "com.jaltatia.ipc.fileprovider", fragment.viewModel
                                    .getMp4FilePath()
                            )
                        }

                        else -> {
                            // Any other share status only cancels pending tasks.
                            fragment.cancelPendingTasks()
                        }
                    }
                }
            }

            is PlaybackUiAction.SeekTime -> {
                // Seeks the player to the action's time through sendEventToTorbeTix.
                fragment.aiViewModel?.sendEventToTorbeTix(PlayerEvent.PlaySeek(value.time))
            }

            is PlaybackUiAction.UpdateAdapterDeviceForDetail -> {
                // The adapter's device is replaced directly; a null adapter skips the assignment.
                fragment.adapter?.device = value.deviceForDetail
            }
        }
        MethodTrace.exit(84422)
    }
}
