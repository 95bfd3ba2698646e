package webkit.client

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * WebChromeClient listener interface
 * Used to handle WebView chrome-related callbacks
 */
interface WebChromeListener {
    /**
     * Page title changed callback
     *
     * @param view WebView instance
     * @param title New page title
     */
    fun onReceivedTitle(view: WebView?, title: String?)

    /**
     * Page loading progress changed callback
     *
     * @param view WebView instance
     * @param progress Loading progress
     */
    fun onProgressChanged(view: WebView?, progress: Int)

    /**
     * File selector callback
     *
     * @param view WebView instance
     * @param filePathCallback File selection result callback
     * @param fileChooserParams File selector parameters
     * @return whether the file chooser was handled
     */
    fun onShowFileChooser(
        view: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean
}
