/*
 * Lists the settings panel commands, each carrying one value.
 */
package app.command

import ui.joystick.ControlListener

sealed class SettingCommand {
    // 设置监听
    data class SetListenerForSetting(val listener: ControlListener) : SettingCommand()

    // 设置快照图url
    data class SetSnapshotUri(val uri: String) : SettingCommand()
}
