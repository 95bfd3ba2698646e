/*
 * WebViewClient with no overrides, installed by LollipopFixedWebView as its page client.
 */
package com.jaltatia.tpdiscover.ui.widget

import android.webkit.WebViewClient

class DefaultWebViewClient : WebViewClient()
