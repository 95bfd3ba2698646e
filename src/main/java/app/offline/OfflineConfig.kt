package app.offline

import app.webview.DefaultChromeClient
import app.webview.DefaultWebViewClient
import webkit.client.ResponseInterceptor
import webkit.client.WebChromeListener
import webkit.client.WebViewAttacher
import webkit.client.WebViewClientListener
import webview.WebViewSettingsApplier
import webview.WebSettingsParams

/**
 * Configuration blob consumed by the offline-package infrastructure. Collected, edited
 * and applied through {@link OfflinePackageInitializer.Builder}.
 */
class OfflineConfig {

    var retryCount: Int = 3
    var autoUpdate: Boolean = true
    var enabled: Boolean = false
    var debug: Boolean = false
    var cache: WebViewAttacher = WebViewSettingsApplier()
    var strategy: WebChromeListener = DefaultChromeClient()
    var downloader: WebViewClientListener = DefaultWebViewClient()
    /**
     * Filled through Builder.addInterceptor in the order added; the list is never cleared here.
     */
    val interceptors: ArrayList<ResponseInterceptor> = ArrayList<ResponseInterceptor>()
    /**
     * The background resource TPWebView sets; 0 sets none (AutoWakeupAdapter.DEFAULT_MODE, named
     * here, stands in no file).
     */
    var mode: Int = 0
    var settingParams: WebSettingsParams = WebSettingsParams.Builder().build()
}
