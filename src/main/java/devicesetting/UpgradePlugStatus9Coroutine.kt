package devicesetting

import tracelog.MethodTrace as MethodRecorder

/**
 * Reports failure code -1 to the listener; never reports success.
 */
internal fun upgradePlugStatus9Coroutine(iSettingStateListener: SettingStateListener) {
    MethodRecorder.i(91441)
    iSettingStateListener.onFailure(-1)
    MethodRecorder.o(91441)
}
