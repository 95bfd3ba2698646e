package devicesetting

import tracelog.MethodTrace

/**
 * Sends the listener an upgrade failure with the fixed code -1.
 */
internal class UpgradeFailNotifierTen(private val listener: SettingStateListener) {

    operator fun invoke() {
        MethodTrace.begin(91294)
        listener.onFailure(-1)
        MethodTrace.end(91294)
    }
}
