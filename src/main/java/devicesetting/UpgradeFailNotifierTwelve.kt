package devicesetting

import tracelog.MethodTrace

/**
 * Sends the listener the same upgrade failure code, -1, from another failure point.
 */
internal class UpgradeFailNotifierTwelve(private val listener: SettingStateListener) {

    operator fun invoke() {
        MethodTrace.begin(91308)
        listener.onFailure(-1)
        MethodTrace.end(91308)
    }
}
