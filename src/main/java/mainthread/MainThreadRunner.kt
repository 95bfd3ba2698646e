/*
 * A singleton Handler bound to the main Looper, so callers on any thread can schedule runnables on
 * the main thread after a delay and cancel them by token.
 */
package mainthread

import android.os.Handler
import android.os.Looper
import tracelog.MethodTrace

object MainThreadRunner {
  private val mainHandler: Handler

  init {
    MethodTrace.enter(2396)
    mainHandler = Handler(Looper.getMainLooper())
    MethodTrace.exit(2396)
  }

  @JvmStatic
  fun postDelayed(runnable: Runnable, delayMillis: Long): Boolean {
    MethodTrace.enter(2390)
    val posted = mainHandler.postDelayed(runnable, delayMillis)
    MethodTrace.exit(2390)
    return posted
  }

  @JvmStatic
  fun cancelCallbacks(token: Any?) {
    MethodTrace.enter(2395)
    // A null token removes every pending callback and message on this shared handler, including
    // those posted by other callers.
    mainHandler.removeCallbacksAndMessages(token)
    MethodTrace.exit(2395)
  }
}
