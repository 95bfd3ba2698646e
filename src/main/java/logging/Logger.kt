package logging

import com.jaltatia.log.TPLog

/** The monitors' and dialogs' log calls, written through [TPLog]. */
object Logger {

    /** [message] is a format string when [args] are given. */
    @JvmStatic
    fun log(tag: String, message: String, vararg args: Any?) {
        TPLog.d(tag, if (args.isEmpty()) message else String.format(message, *args))
    }

    @JvmStatic
    fun error(tag: String, message: String) {
        TPLog.e(tag, message)
    }

    @JvmStatic
    fun d(tag: String, throwable: Throwable, message: String) {
        TPLog.d(tag, message, throwable)
    }
}
