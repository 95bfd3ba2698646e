/*
 * Applies the decode mode setting at startup through applyDecodeMode(), traced with a matching
 * begin and end id.
 */
package app.startup

import settings.applyDecodeMode
import tracelog.MethodTrace

class InitDecodeModeTask : StartupTask("task_init_decode_mode", true) {

    override fun perform(name: String) {
        MethodTrace.begin(48012)
        applyDecodeMode()
        MethodTrace.end(48012)
    }
}
