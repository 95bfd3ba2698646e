package logging

import com.jaltatia.log.TPLog

/**
 * The performance monitors' and tools' log calls, written to [TPLog]; [log] formats its
 * arguments into the message as String.format does.
 */
object Logger {
    @JvmStatic
    fun log(tag: String, message: String, vararg args: Any?) =
        TPLog.d(tag, if (args.isEmpty()) message else String.format(message, *args))

    @JvmStatic
    fun error(tag: String, message: String) = TPLog.e(tag, message)

    @JvmStatic
    fun d(tag: String, throwable: Throwable, message: String) = TPLog.d(tag, message, throwable)
}
