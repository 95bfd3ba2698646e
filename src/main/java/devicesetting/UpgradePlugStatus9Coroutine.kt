/*
 * Calls the listener's onFailure with -1 and returns; no other work is done.
 */
package devicesetting

import tracelog.MethodTrace

internal fun upgradePlugStatus9Coroutine(iSettingStateListener: SettingStateListener) {
    MethodTrace.enter(91441)
    iSettingStateListener.onFailure(-1)
    MethodTrace.exit(91441)
}
