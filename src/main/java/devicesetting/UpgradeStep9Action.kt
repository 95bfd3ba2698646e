/*
 * Reports progress code 112 with a fixed value of 100 to the listener; the scope argument is
 * ignored.
 */
package devicesetting

import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace

class UpgradeStep9Action(
    private val listener: SettingStateListener
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope){
        MethodTrace.enter(91263)
        listener.onProgress(112, 100)
        MethodTrace.exit(91263)
    }
}
