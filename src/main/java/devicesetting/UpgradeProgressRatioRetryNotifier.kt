/*
 * Computes the same start-relative percentage as the non-retry notifier, reading the shared
 * holders when invoked: current 70, start 10 and total 90 give 6000/90, truncated to 66.
 */
package devicesetting

import tracelog.MethodTrace

internal class UpgradeProgressRatioRetryNotifier(private val listener: SettingStateListener, private val current: kotlin.jvm.internal.Ref.LongRef, private val start: kotlin.jvm.internal.Ref.LongRef, private val total: kotlin.jvm.internal.Ref.LongRef) {

    operator fun invoke() {
        MethodTrace.begin(91337)
        listener.onProgress(1, ((current.element - start.element) * 100 / total.element).toInt())
        MethodTrace.end(91337)
    }
}
