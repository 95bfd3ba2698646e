/*
 * Forwards every JavaScript console message from a WebView into TPLog under the plugin web
 * activity's tag, choosing the log level from the message level and appending the source and line
 * number.
 */
package com.jaltatia.tppluginmarketimpl

import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import com.jaltatia.log.TPLog

class ConsoleChromeClient : WebChromeClient() {

    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        val message = "[CONSOLE MSG]${consoleMessage.message()}\n at ${consoleMessage.sourceId()}:${consoleMessage.lineNumber()}"
        // LOG, TIP and any other level fall through to verbose.
        when (consoleMessage.messageLevel()) {
            ConsoleMessage.MessageLevel.DEBUG -> TPLog.d(PluginWebViewActivity.getTag(), message)
            ConsoleMessage.MessageLevel.ERROR -> TPLog.e(PluginWebViewActivity.getTag(), message)
            ConsoleMessage.MessageLevel.WARNING -> TPLog.w(PluginWebViewActivity.getTag(), message)
            else -> TPLog.v(PluginWebViewActivity.getTag(), message)
        }
        // Returns the base class result, so whether the message counts as handled is left to
        // WebChromeClient.
        return super.onConsoleMessage(consoleMessage)
    }
}
