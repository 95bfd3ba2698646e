/*
 * Reports failure code -1 to the listener, as upgradePlugStatus5Coroutine does.
 */
package devicesetting

import tracelog.MethodTrace

internal fun upgradePlugStatus8Coroutine(iSettingStateListener: SettingStateListener) {
    MethodTrace.enter(91433)
    iSettingStateListener.onFailure(-1)
    MethodTrace.exit(91433)
}
