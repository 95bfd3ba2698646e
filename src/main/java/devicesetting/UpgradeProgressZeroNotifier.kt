/*
 * Reports upgrade progress as complete by sending 100 with first argument 0.
 */
package devicesetting

import tracelog.MethodTrace

internal class UpgradeProgressZeroNotifier(private val listener: SettingStateListener) {

    operator fun invoke() {
        MethodTrace.begin(91302)
        listener.onProgress(0, 100)
        MethodTrace.end(91302)
    }
}
