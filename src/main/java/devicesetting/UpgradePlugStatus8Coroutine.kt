package devicesetting

import tracelog.MethodTrace as MethodRecorder

/**
 * Reports failure code -1 to the listener; never reports success.
 */
internal fun upgradePlugStatus8Coroutine(iSettingStateListener: SettingStateListener) {
    MethodRecorder.i(91433)
    iSettingStateListener.onFailure(-1)
    MethodRecorder.o(91433)
}
