/*
 * Lists the time axis commands: a reset and a tagged, delayed scroll.
 */
package app.command

sealed class TimeAxisCommand {
    // 重置时间轴
    object ResetTimeAxis : TimeAxisCommand()

    // 时间轴拖动延迟事件
    data class TimeAxisScrollDelayEvent(val tag: String, val targetSecondsInDay: Int) : TimeAxisCommand()
}
