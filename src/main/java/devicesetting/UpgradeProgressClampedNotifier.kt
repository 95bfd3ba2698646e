/*
 * Reports upgrade progress with first argument 0 and caps the value at 100, so 130 becomes 100 and
 * 40 stays 40.
 */
package devicesetting

import kotlin.math.min
import tracelog.MethodTrace

internal class UpgradeProgressClampedNotifier(private val listener: SettingStateListener, private val progress: Int) {

    operator fun invoke() {
        MethodTrace.begin(91316)
        listener.onProgress(0, min(progress, 100))
        MethodTrace.end(91316)
    }
}
