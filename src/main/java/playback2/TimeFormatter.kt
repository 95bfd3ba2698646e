/*
 * Adapts the view model's display time formatting into a (Long) -> String function, so it can be
 * passed where a formatter lambda is expected. invoke delegates to formatTime, which passes the
 * position to the view model.
 */
package playback2

import tracelog.MethodTrace

/**
 *  时间格式化
 */
private class TimeFormatter(private val viewModel: PlaybackEventListViewModel) :
    (Long) -> String {
    fun formatTime(position: Long): String {
        MethodTrace.begin(69030)
        var text: String = viewModel.formatTimeForDisplay(position)
        MethodTrace.end(69030)
        return text
    }

    override fun invoke(position: Long): String {
        MethodTrace.begin(69032)
        var text: String = formatTime(position)
        MethodTrace.end(69032)
        return text
    }
}
