/*
 * Reports progress code 111 to the listener with whatever value the shared IntRef holds at
 * invocation time; the scope argument is unused.
 */
package devicesetting

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace

class UpgradeStep6Action(
    private val listener: SettingStateListener,
    private val ref: Ref.IntRef
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope){
        MethodTrace.enter(91246)
        listener.onProgress(111, ref.element)
        MethodTrace.exit(91246)
    }
}
