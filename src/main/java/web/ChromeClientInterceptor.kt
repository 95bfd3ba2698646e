/*
 * Passes WebChromeClient progress, title and file-chooser callbacks on to an optional
 * WebChromeListener. Progress and title are only forwarded, so without a listener they do nothing.
 * The file chooser falls back to the platform default when there is no listener or the listener's
 * call yields null.
 */
package web

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import webkit.client.WebChromeListener

abstract class ChromeClientInterceptor(private val listener: WebChromeListener?) :
    WebChromeClient() {
    override fun onProgressChanged(webView: WebView?, progress: Int) {
        listener?.onProgressChanged(webView, progress)
    }

    override fun onReceivedTitle(webView: WebView?, title: String) {
        listener?.onReceivedTitle(webView, title)
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?,
    ): Boolean {
        return listener?.onShowFileChooser(webView, filePathCallback, fileChooserParams)
            ?: super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
    }
}
