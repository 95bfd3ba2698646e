/*
 * Reports a throwable to the callback as code -1 with empty data and its message text, which
 * becomes "null" when the message is absent.
 */
package devicesetting

import app.async.ResponseCallback

internal class ThrowableErrorCallback2(
  private val callback: ResponseCallback<String>
) : (Throwable) -> Unit {
  override fun invoke(throwable: Throwable) {
    callback.callback(-1, "", throwable.message.toString())
  }
}
