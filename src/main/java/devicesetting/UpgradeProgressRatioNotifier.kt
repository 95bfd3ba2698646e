/*
 * Reports progress with first argument 1 as the percentage of the total covered since the start,
 * truncated by integer division: current 150, start 100 and total 200 give 25.
 */
package devicesetting

import tracelog.MethodTrace

internal class UpgradeProgressRatioNotifier(private val listener: SettingStateListener, private val current: kotlin.jvm.internal.Ref.LongRef, private val start: kotlin.jvm.internal.Ref.LongRef, private val total: kotlin.jvm.internal.Ref.LongRef) {

    operator fun invoke() {
        MethodTrace.begin(91324)
        listener.onProgress(1, ((current.element - start.element) * 100 / total.element).toInt())
        MethodTrace.end(91324)
    }
}
