/*
 * Handles a playback callback action on the view model, and ignores it when its event time no
 * longer matches the calendar's current second. Action 0 emits Stop. Action 1 may start playback
 * at a chosen time. Action 2 resets the last-event and playback times to the day start and emits
 * the day range as a date-change parameter.
 */
package playback2

import com.jaltatia.videoplayexportmodule.bean.ChangePlaybackDateParamBean
import tracelog.MethodTrace

private class PlayCallbackAction(
    private val eventTimeSec: Long,
    private val viewModel: PlaybackEventListViewModel,
    private val action: Int,
    private val startTime: Long
) {
    suspend fun invokeSuspend() {
        MethodTrace.begin(69111)
        // Day range values are in seconds; multiplying by 1000 gives milliseconds.
        val mult: Long = 1000
        // The comparison works at second resolution: calendar millis 5000500 divide to 5000, which
        // matches an eventTimeSec of 5000.
        if (eventTimeSec != viewModel.calendar.timeInMillis / 1000) {
            // 时间不一致，此处不处理，直接返回
            MethodTrace.end(69111)
            return
        }
        when (action) {
            0 -> viewModel.eventFlow4.emit(
                PlaybackAction2.Stop
            )

            1 -> {
                // Playback starts only without cloud support, or on today when playback is not
                // active; otherwise action 1 does nothing.
                if (!viewModel.isCloudSupported // 不支持云存储
                    // 支持云存储，但是当天且不在播放该日期的playback
                    || (viewModel.isToday && !viewModel.isPlaybackActive)
                ) {
                    viewModel.setEventListVisible(false)
                    // The start time is chosen in this order: an explicit selection (not -1), then
                    // a pending saved position, which is consumed by clearing the pending flag,
                    // then the day range start in milliseconds.
                    val timeMills =
                        if (viewModel.selectedTimeMillis != -1L) {
                            viewModel.selectedTimeMillis
                        } else {
                            if (PlaybackEventListViewModel.isPlaybackPositionPending(viewModel)) {
                                PlaybackEventListViewModel.setPlaybackPositionPending(viewModel, false)
                                viewModel.playbackPosition
                            } else {
                                viewModel.eventRepository
                                    .getDayTimeRange(viewModel.channelId)[0] * mult
                            }
                        }
                    PlaybackEventListViewModel.startPlaybackAt(
                        viewModel = viewModel,
                        timeMills = timeMills,
                        checkSeek = true,
                        needResetDateChange = true
                    )
                    // The seek start time is recorded only in the today-with-cloud case.
                    if (viewModel.isToday && viewModel.isCloudSupported) {
                        viewModel.setSeekStartTime(timeMills)
                    }
                }
            }

            2 -> {
                viewModel.setEventListVisible(false)
                val date = viewModel.eventRepository.getDayTimeRange(viewModel.channelId)
                viewModel.setLastEventTime(date[0] * mult)
                viewModel.setPlaybackTime(date[0] * mult)
                // The selected event's start time takes priority over the startTime given to this
                // action.
                val eventStartTime: Long = viewModel.selectedEvent?.startTime ?: startTime
                viewModel.eventFlow4.emit(
                    PlaybackAction2.ChangePlaybackDateParam(
                        ChangePlaybackDateParamBean(
                            eventStartTime, date[0] * mult, date[1] * mult
                        )
                    )
                )
            }
        }
        MethodTrace.end(69111)
    }
}
