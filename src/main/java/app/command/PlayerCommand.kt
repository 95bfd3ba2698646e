/*
 * Lists the player commands for the motor, the red point, zoom, the snapshot, the focus bar and
 * pausing, resuming or stopping playback.
 */
package app.command

/**
 * The class is sealed, so a when can cover every case. UpdateObvaZoZoom may carry a null
 * selectedAreaRatio, and the three playback objects carry no data.
 */
sealed class PlayerCommand {
    // 重置马达控制器状态
    object ResetMotor : PlayerCommand()

    // 更新马达控制器是否可用状态
    data class UpdateMotorEnable(val enable: Boolean) : PlayerCommand()

    // 更新设备红点是否显示
    data class UpdateRedPointShow(val deviceId: String, val isShow: Boolean) : PlayerCommand()

    // 更新超清模式缩放及选中区域比例
    data class UpdateObvaZoZoom(
        val isObvaZoOn: Boolean,
        val selectedAreaRatio: Float?
    ) : PlayerCommand()

    // 设置快照图url
    data class SetSnapshotUri(val uri: String) : PlayerCommand()

    // 设置对焦条位置
    data class UpdateFocusBarPosition(
        val isToolbarShow: Boolean,
        val toolbarRight: Int
    ) : PlayerCommand()

    // 横屏时是否展示马达动画
    data class StartMotorShowAnimationInLand(val isShow: Boolean) : PlayerCommand()

    // 暂停播放
    object PausePlayback : PlayerCommand()

    // 继续播放
    object ResumePlayback : PlayerCommand()

    // 结束播放
    object StopPlayback : PlayerCommand()
}
