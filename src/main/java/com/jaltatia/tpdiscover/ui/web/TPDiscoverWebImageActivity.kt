package com.jaltatia.tpdiscover.ui.web

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.devicehelper.AppRecoveryUtils
import app.devicehelper.AppUtils
import androidx.viewbinding.ViewBinding
import ui.binding.WebViewBinding
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import app.res.ColorRes
import tracelog.MethodTrace

/**
 * Full-screen image viewer launched from javascript bridge.
 *
 * Displays the image in a WebView and closes when the close view is tapped.
 */
class TPDiscoverWebImageActivity : CommonBaseActivity<WebViewBinding>() {

    private var imageUrl = ""

    /**
     * Creates the view binding for this Activity.
     *
     * @return WebViewBinding
     */
    override fun createBinding(): WebViewBinding {
        MethodTrace.enter(55488)
        val binding = inflateBinding()
        MethodTrace.exit(55488)
        return binding
    }

    /**
     * Inflates the view binding for this Activity.
     *
     * @return WebViewBinding
     */
    fun inflateBinding(): WebViewBinding {
        MethodTrace.enter(55431)
        val binding = WebViewBinding.inflate(layoutInflater)
        MethodTrace.exit(55431)
        return binding
    }

    /**
     * Sets up the view layout and listeners.
     *
     * @return Unit
     */
    fun setupViews() {
        MethodTrace.enter(55463)
        // Any URL that fails the check is replaced by an empty string, so the WebView is only ever
        // given a URL that passed it or nothing.
        val safeUrl = if (AppUtils.isValidWebUrl(imageUrl)) imageUrl else ""
        binding.webView.loadUrl(safeUrl)
        binding.imageView.setOnClickListener {
            MethodTrace.enter(55483)
            finish()
            MethodTrace.exit(55483)
        }
        MethodTrace.exit(55463)
    }

    /**
     * Indicates whether status bar should be light.
     *
     * @return Boolean
     */
    override fun isLightStatusBar(): Boolean {
        return false
    }

    private var handled = false

    /**
     * Attempts activity recovery and initializes the binding and UI.
     *
     * @param savedInstanceState Bundle?
     * @return Unit
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(55442)
        // Recovery runs before super.onCreate; when it handles the launch, the binding is never
        // attached and onDestroy gets this flag so it can skip the WebView teardown.
        handled = AppRecoveryUtils.recoverAndFinish(this)
        if (handled) {
            MethodTrace.exit(55442)
            return
        }
        super.onCreate(savedInstanceState)
        // The binding is attached only after recovery declined, so readIntentUrl and setupViews
        // can rely on binding being populated.
        setContentView(binding.rootView)
        // The URL must be read before setupViews, which loads imageUrl into the WebView.
        readIntentUrl()
        setupViews()
        MethodTrace.exit(55442)
    }

    override fun initView() {}

    fun readIntentUrl() {
        MethodTrace.enter(55452)
        // A missing extra becomes an empty string, which setupViews loads as the empty URL.
        imageUrl = intent.getStringExtra(WEB_IMAGE_URL_KEY) ?: ""
        MethodTrace.exit(55452)
    }

    override fun getNavigationBarColor(): Int {
        return ColorRes.fullscreenBackground
    }

    /**
     * Destroys the WebView and restores activity state.
     *
     * @return Unit
     */
    override fun onDestroy() {
        MethodTrace.enter(55480)
        // When recovery handled this instance, the method returns before destroying the WebView
        // and before super.onDestroy.
        if (AppRecoveryUtils.restoreActivity(this, handled)) {
            MethodTrace.exit(55480)
            return
        }
        binding.webView.destroy()
        super.onDestroy()
        MethodTrace.exit(55480)
    }

    override fun onPause() {
        MethodTrace.enter(55468)
        super.onPause()
        binding.webView.onPause()
        MethodTrace.exit(55468)
    }

    override fun onResume() {
        MethodTrace.enter(55474)
        super.onResume()
        binding.webView.onResume()
        MethodTrace.exit(55474)
    }

    companion object {
        /**
         * This key is both written by launch and read by readIntentUrl; changing one without the
         * other leaves imageUrl empty.
         */
        private const val WEB_IMAGE_URL_KEY = "web_img_url"

        /**
         * Launches the web image viewer for the given URL.
         *
         * @param activity Activity
         * @param url String
         * @return Unit
         */
        fun launch(activity: Activity, url: String) {
            MethodTrace.enter(55419)
            val intent = Intent(activity, TPDiscoverWebImageActivity::class.java)
            intent.putExtra(WEB_IMAGE_URL_KEY, url)
            activity.startActivity(intent)
            MethodTrace.exit(55419)
        }
    }
}
