package webkit.client

import android.webkit.WebView
import webview.WebSettingsParams

/**
 * WebView attacher interface
 * Used to configure and attach WebView configurations
 */
fun interface WebViewAttacher {
    /**
     * Attach configuration to WebView
     *
     * @param view WebView instance to be configured
     * @param params WebView settings parameters
     */
    fun attach(view: WebView, params: WebSettingsParams)
}
