/*
 * An Exception carrying an Int code alongside its message.
 */
package devicesetting

import tracelog.MethodTrace

class SettingException(val code: Int, message: String) : Exception(message) {
    init {
        MethodTrace.enter(88494)
        MethodTrace.exit(88494)
    }
}
