/*
 * Measures how long each looper message waited and ran, and logs it at a severity that rises with
 * run time. onMessageDispatching stamps the start and onMessageDispatched stamps the end. Both
 * stamps go into shared fields, so the pair must arrive in that order for the same message.
 */
package app.looper

import android.os.Message
import android.os.SystemClock
import android.util.Log
import observer.MessageObserver

/**
 * ********************************************************************************
 *
 * @ClassName: MessageMonitorObserver
 * @Description: 消息消费监听，并检测卡顿
 ********************************************************************************
 */
class MessageMonitorObserver : MessageObserver {
    private var dispatchStart: Long = 0
    private var dispatchEnd: Long = 0

    override fun onMessageDispatching(tag: String) {
        dispatchStart = SystemClock.uptimeMillis()
    }

    override fun onMessageDispatched(tag: String, token: Any?, message: Message?) {
        dispatchEnd = SystemClock.uptimeMillis()
        message?.let {
            logMessage(it, token)
        }
    }

    private fun logByCost(message: Message, token: Any?, wait: Long, cost: Long) {
        // The prefix tiers are over 300, over 100, over 50 and over 10 ms, with the last prefix
        // for anything else. For example, a cost of 120 gets the second prefix and warn level.
        val prefix = "(这个就超级严重啦~)".takeIf { cost > 300 }
            ?: "(需要处理啦~)".takeIf { cost > 100 }
            ?: "(需要关注一下)".takeIf { cost > 50 }
            ?: "(看看就好)".takeIf { cost > 10 } ?: "(可忽略)"
        val logMessage = formatLog(prefix, token, "$message", wait, cost)
        when {
            cost > 300 -> Log.e(TAG, logMessage)
            // 51 to 300 logs at warn, so the priority never falls as cost rises.
            cost > 50 -> Log.w(TAG, logMessage)
            cost > 10 -> Log.i(TAG, logMessage)
            else -> Log.v(TAG, logMessage)
        }
    }

    private fun logMessage(message: Message, token: Any?) {
        val cost = dispatchEnd - dispatchStart
        // Wait is how far dispatch started past the message's scheduled uptime. For example, when
        // 1000 and start 1040 give 40 ms.
        val wait = dispatchStart - message.getWhen()
        logByCost(message, token, wait, cost)
    }

    private fun formatLog(prefix: String, token: Any?, message: String, wait: Long, cost: Long): String {
        return "$prefix$dispatchStart-$dispatchEnd>>> token: $token message: $message wait: ${wait}ms work: ${cost}ms"
    }

    companion object {
        private const val TAG = "MessageMonitorObserver"
    }
}
