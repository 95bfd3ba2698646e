/*
 * Reports failure code -110 to the listener when invoked, ignoring the supplied scope and taking
 * no other input.
 */
package devicesetting

import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace

class UpgradeStep7Action(
    private val listener: SettingStateListener
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope){
        MethodTrace.enter(91251)
        listener.onFailure(-110)
        MethodTrace.exit(91251)
    }
}
