/*
 * Holds a set of WebView settings that can only be produced through the nested Builder. The
 * Builder starts from fixed defaults. Each of its setters changes one or two related fields and
 * returns the same builder for chaining. build() then copies every field into a new instance
 * through the private builder constructor, and WebViewSettingsApplier later pushes these values
 * onto a WebView's WebSettings.
 */
package webview

import android.webkit.WebSettings
import tracelog.MethodTrace

/**
 * Private, so instances come only through the Builder; javaScriptEnabled and loadWithOverviewMode
 * stay writable after building, while every other field is fixed.
 */
class WebSettingsParams private constructor(
    var javaScriptEnabled: Boolean,
    val javaScriptCanOpenWindowsAutomatically: Boolean,
    var loadWithOverviewMode: Boolean,
    val useWideViewPort: Boolean,
    val layoutAlgorithm: WebSettings.LayoutAlgorithm,
    val supportZoom: Boolean,
    val builtInZoomControls: Boolean,
    val displayZoomControls: Boolean,
    val loadsImagesAutomatically: Boolean,
    val blockNetworkImage: Boolean,
    val domStorageEnabled: Boolean,
    val databaseEnabled: Boolean,
    val mixedContentMode: Int,
    val cacheMode: Int,
    val allowFileAccess: Boolean,
    val textZoom: Int,
    val userAgent: String,
    val userAgentOverride: Boolean,
) {

    init {
        MethodTrace.enter(1917)
        MethodTrace.exit(1917)
    }

    /**
     * Passes builder fields positionally, so their order must match the primary constructor's;
     * many neighbouring parameters share the Boolean type, and a swap would still compile.
     */
    private constructor(
        builder: Builder
    ) : this(
        builder.javaScriptEnabled,
        builder.javaScriptCanOpenWindowsAutomatically,
        builder.loadWithOverviewMode,
        builder.useWideViewPort,
        builder.layoutAlgorithm,
        builder.supportZoom,
        builder.builtInZoomControls,
        builder.displayZoomControls,
        builder.loadsImagesAutomatically,
        builder.blockNetworkImage,
        builder.domStorageEnabled,
        builder.databaseEnabled,
        builder.mixedContentMode,
        builder.cacheMode,
        builder.allowFileAccess,
        builder.textZoom,
        builder.userAgent,
        builder.userAgentOverride,
    ) {
        MethodTrace.enter(1937)
        MethodTrace.exit(1937)
    }

    /**
     * Mutable accumulator whose properties can be read from outside but changed only through its
     * setter methods, each of which returns this builder via apply.
     */
    class Builder {

        var javaScriptEnabled = true
            private set
        var javaScriptCanOpenWindowsAutomatically = true
            private set
        var loadWithOverviewMode = true
            private set
        var useWideViewPort = true
            private set
        var layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
            private set

        /**
         * Zoom defaults: zoom support off, built-in zoom controls on, and their on-screen buttons
         * hidden.
         */
        var supportZoom = false
            private set
        var builtInZoomControls = true
            private set
        var displayZoomControls = false
            private set

        var loadsImagesAutomatically = true
            private set
        var blockNetworkImage = false
            private set

        var domStorageEnabled = true
            private set
        var databaseEnabled = true
            private set

        /**
         * Both modes are WebSettings Int constants; their setters accept any Int, and nothing here
         * checks the range.
         */
        var mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            private set

        var cacheMode = WebSettings.LOAD_DEFAULT
            private set

        var allowFileAccess = true
            private set

        /**
         * Percentage passed straight to the WebView; 100 keeps text at normal size, and no bounds
         * are enforced.
         */
        var textZoom = 100
            private set

        /**
         * With userAgentOverride false, the applier appends this value after the WebView's own
         * agent with a space; with it true, this value replaces the agent entirely.
         */
        var userAgent = ""
            private set
        var userAgentOverride = false
            private set

        init {
            MethodTrace.enter(1838)
            MethodTrace.exit(1838)
        }

        /**
         * Each call makes a new instance from the builder's current values, so setters called
         * afterwards do not change instances already built.
         */
        fun build(): WebSettingsParams {
            MethodTrace.enter(1893)
            val webSettingsParams = WebSettingsParams(this)
            MethodTrace.exit(1893)
            return webSettingsParams
        }

        fun setAllowFileAccess(allowFileAccess: Boolean) = apply {
            this.allowFileAccess = allowFileAccess
        }

        fun setCacheMode(cacheMode: Int) = apply {
            this.cacheMode = cacheMode
        }

        /**
         * Paired setter that always writes both flags; to change only one, callers must pass the
         * current value of the other.
         */
        fun setDomStorageAndDatabaseEnabled(domStorageEnabled: Boolean, databaseEnabled: Boolean) =
            apply {
                this.domStorageEnabled = domStorageEnabled
                this.databaseEnabled = databaseEnabled
            }

        fun setJavaScriptCanOpenWindowsAutomatically(javaScriptCanOpenWindowsAutomatically: Boolean) =
            apply {
                this.javaScriptCanOpenWindowsAutomatically = javaScriptCanOpenWindowsAutomatically
            }

        fun setJavaScriptEnabled(javaScriptEnabled: Boolean) = apply {
            this.javaScriptEnabled = javaScriptEnabled
        }

        fun setLayoutAlgorithm(layoutAlgorithm: WebSettings.LayoutAlgorithm) = apply {
            MethodTrace.enter(1865)
            this.layoutAlgorithm = layoutAlgorithm
            MethodTrace.exit(1865)
        }

        /**
         * Also writes both flags together; loading images and blocking network images are separate
         * fields, and their combination is passed on unchanged.
         */
        fun setLoadsImagesAndBlockNetworkImage(loadsImagesAutomatically: Boolean, blockNetworkImage: Boolean) =
            apply {
                this.loadsImagesAutomatically = loadsImagesAutomatically
                this.blockNetworkImage = blockNetworkImage
            }

        fun setLoadWithOverviewMode(loadWithOverviewMode: Boolean) = apply {
            this.loadWithOverviewMode = loadWithOverviewMode
        }

        fun setMixedContentMode(mixedContentMode: Int) = apply {
            this.mixedContentMode = mixedContentMode
        }

        fun setSupportZoom(supportZoom: Boolean) = apply {
            this.supportZoom = supportZoom
        }

        fun setTextZoom(textZoom: Int) = apply {
            this.textZoom = textZoom
        }

        fun setUseWideViewPort(useWideViewPort: Boolean) = apply {
            this.useWideViewPort = useWideViewPort
        }

        /**
         * Sets the agent text and how it is combined, so the two values stay consistent with each
         * other.
         */
        fun setUserAgent(userAgent: String, userAgentOverride: Boolean) = apply {
            MethodTrace.enter(1891)
            this.userAgent = userAgent
            this.userAgentOverride = userAgentOverride
            MethodTrace.exit(1891)
        }

        /**
         * Writes both zoom-control flags at once, independently of supportZoom.
         */
        fun setZoomControls(builtInZoomControls: Boolean, displayZoomControls: Boolean) = apply {
            this.builtInZoomControls = builtInZoomControls
            this.displayZoomControls = displayZoomControls
        }
    }
}
