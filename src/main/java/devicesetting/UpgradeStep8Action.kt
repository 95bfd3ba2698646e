/*
 * Sends onProgress with code 111 and the IntRef's current element, read when invoked so later
 * updates by the ref's owner are seen; the scope is unused.
 */
package devicesetting

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace

class UpgradeStep8Action(
    private val listener: SettingStateListener,
    private val ref: Ref.IntRef
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope){
        MethodTrace.enter(91255)
        listener.onProgress(111, ref.element)
        MethodTrace.exit(91255)
    }
}
