/*
 * Defines the closed set of commands for the event list, its filters, the playback window, the
 * date and the seek bar colour. Actions that need no input are singleton objects. Actions that
 * need input are data classes holding only that value.
 */
package app.command

import com.jaltatia.tplibcomm.bean.EventListItemBean
import com.jaltatia.tplibcomm.bean.VideoBitmap

/**
 * Because the class is sealed, every subclass sits here, so a when over an EventCommand can be
 * exhaustive. ChangeCollectStatus and UpdateSeekBarColor accept null, so handlers must check for
 * it.
 */
sealed class EventCommand {
    // 重置事件列表
    object ResetEventList : EventCommand()

    // 更新事件收藏状态
    data class ChangeCollectStatus(val event: EventListItemBean?) : EventCommand()

    // 展示列表弹框
    object ShowEventList : EventCommand()

    // 隐藏列表弹框
    object HideEventList : EventCommand()

    // 关闭事件列表弹框以及回放
    object CloseEventDetail : EventCommand()

    // 关闭回放播放窗口
    data class ClosePlayWindow(val type: EventListType) : EventCommand()

    // 清空事件帅选标签
    object ClearEventFilter : EventCommand()

    // 切换事件列表类型
    data class ChangeEventListType(val type: EventListType) : EventCommand()

    // 切换高亮类型
    data class ChangeHighlightType(val type: Int) : EventCommand()

    // 改变用户选择的日期
    data class UpdateCurrentDate(val currentDate: Long) : EventCommand()

    // 刷新数据
    object RefreshEvents : EventCommand()

    // 设置回放缩略图
    data class UpdatePlaybackThumbnail(val imagePath: String) : EventCommand()

    // 记录屏幕方向改变之前播放窗口是否为开启状态
    data class UpdatePlayWindowStatusBeforeChangeOrientation(
        val isOpen : Boolean
    ) : EventCommand()

    // 更新时间轴进度条颜色
    data class UpdateSeekBarColor(val videoBitmap: VideoBitmap?) : EventCommand()

    // 切换镜头（事件列表页的切换镜头按钮）
    object SwitchLens : EventCommand()
}
