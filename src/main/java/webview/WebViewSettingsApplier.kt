/*
 * Implements WebViewAttacher by copying every field of a WebSettingsParams onto a WebView's
 * WebSettings in one pass. Values are applied as given, and the user agent is the only setting
 * derived rather than copied.
 */
package webview

import android.webkit.WebView
import tracelog.MethodTrace
import webkit.client.WebViewAttacher

class WebViewSettingsApplier : WebViewAttacher {
    override fun attach(
        webView: WebView,
        webSettingParams: WebSettingsParams
    ) {
        MethodTrace.enter(1829)
        // Inside apply, bare names refer to WebSettings properties, not to the params.
        webView.settings.apply {
            javaScriptEnabled = webSettingParams.javaScriptEnabled
            javaScriptCanOpenWindowsAutomatically =
                webSettingParams.javaScriptCanOpenWindowsAutomatically
            loadWithOverviewMode = webSettingParams.loadWithOverviewMode
            useWideViewPort = webSettingParams.useWideViewPort
            layoutAlgorithm = webSettingParams.layoutAlgorithm

            setSupportZoom(webSettingParams.supportZoom)
            builtInZoomControls = webSettingParams.builtInZoomControls
            displayZoomControls = webSettingParams.displayZoomControls

            loadsImagesAutomatically = webSettingParams.loadsImagesAutomatically
            blockNetworkImage = webSettingParams.blockNetworkImage

            setDomStorageEnabled(webSettingParams.domStorageEnabled)
            setDatabaseEnabled(webSettingParams.databaseEnabled)

            mixedContentMode = webSettingParams.mixedContentMode

            cacheMode = webSettingParams.cacheMode

            allowFileAccess = webSettingParams.allowFileAccess

            textZoom = webSettingParams.textZoom

            // Either replace the user agent or append to the WebView's default one
            userAgentString = if (webSettingParams.userAgentOverride) {
                // With override on, the params value becomes the whole agent. Otherwise the
                // right-hand userAgentString reads the current agent, so "Base/1" plus "App/2"
                // gives "Base/1 App/2", and a second attach on the same WebView appends again.
                webSettingParams.userAgent
            } else {
                "$userAgentString ${webSettingParams.userAgent}"
            }
        }
        MethodTrace.exit(1829)
    }
}
