/*
 * Sends the listener an upgrade status failure with the fixed code -2.
 */
package devicesetting

import tracelog.MethodTrace

internal class UpgradeStatusFailNotifier(private val listener: SettingStateListener) {

    operator fun invoke() {
        MethodTrace.begin(91329)
        listener.onFailure(-2)
        MethodTrace.end(91329)
    }
}
