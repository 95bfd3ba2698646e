/*
 * Signals failure to the listener with code -2, not -1.
 */
package devicesetting

import tracelog.MethodTrace

internal fun upgradePlugStatus6Coroutine(listener: SettingStateListener) {
    MethodTrace.enter(91418)
    listener.onFailure(-2)
    MethodTrace.exit(91418)
}
