package devicesetting

import tracelog.MethodTrace as MethodRecorder

/**
 * Reports failure code -2, distinct from the -1 used elsewhere.
 */
internal fun upgradePlugStatus6Coroutine(listener: SettingStateListener) {
    MethodRecorder.i(91418)
    listener.onFailure(-2)
    MethodRecorder.o(91418)
}
