/*
 * No-op WebChromeListener: progress and title updates are ignored and file-chooser requests are
 * declined.
 */
package app.webview

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import webkit.client.WebChromeListener

class DefaultChromeClient :WebChromeListener {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {}

    override fun onReceivedTitle(view: WebView?, title: String?) {}

    /**
     * Returns false without ever calling filePathCallback, so no file is handed back.
     */
    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean = false
}
