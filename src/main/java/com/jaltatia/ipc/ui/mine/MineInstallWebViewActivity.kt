/*
 * Shows an installation web page in a WebView. When location permission is held, the page request
 * carries the device's best last known coordinates. initWebView builds the URL, configures the
 * view without caching, writes or clears the login cookie for that URL, loads the page, and shows
 * a loading overlay that a progress check later hides. Both the title bar back arrow and the
 * hardware back key step back through the page history. On two specific paths, they leave the
 * screen instead. mWebView is created in initWebView and then shared by onClick and onKeyDown.
 */
package com.jaltatia.ipc.ui.mine

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.jaltatia.ipc.R
import com.jaltatia.ipc.common.BaseActivity
import com.jaltatia.ipc.common.CommonWebViewClient
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.util.PermissionUtils
import com.jaltatia.phone.system.TPAppsUtils
import shared.lib.utils.Logger

class MineInstallWebViewActivity : BaseActivity() {

    companion object {
        /**
         * The log tag used by the debug output below.
         */
        private val TAG: String = MineInstallWebViewActivity::class.java.simpleName

        @JvmStatic
        fun start(fragment: Fragment) {
            // The same launch pattern as the other screens: the fragment starts it, with its host
            // activity as context.
            fragment.startActivity(Intent(fragment.activity, MineInstallWebViewActivity::class.java))
        }
    }

    /**
     * Assigned in initWebView. onClick and onKeyDown read it, so they depend on onCreate having
     * already run initView.
     */
    private lateinit var mWebView: WebView

    /**
     * Suppresses the lint check only. The single caller checks the location permissions first.
     */
    @SuppressLint("MissingPermission")
    private fun getLastKnownLocation(): Location? {
        val locationManager =
            applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        val bestLocation: Location?

        val locationProviders = locationManager.getProviders(true)

        // The fold keeps the fix with the smallest accuracy radius across enabled providers. For
        // example, gps at 12 m and network at 40 m yields the gps fix. Providers with no cached
        // fix are skipped, and the result is null when none has one.
        bestLocation = locationProviders.fold(null as Location?) { acc, provider ->
            val lastKnownLocation = locationManager.getLastKnownLocation(provider)

            // Only a strictly smaller value replaces the current fix, so on a tie the earlier
            // provider's fix is kept.
            if (lastKnownLocation != null && (acc == null || lastKnownLocation.accuracy < acc.accuracy)) {
                lastKnownLocation
            } else {
                acc
            }
        }

        return bestLocation
    }

    private fun initTitleBar() {
        findViewById<TitleBar>(R.id.mine_webview_title_bar)
            .setLeftBackIcon(R.drawable.titlebar_back_light, this)
            .setCenterTextBold(
                getString(R.string.mine_menu_install), true, ContextCompat.getColor(
                    this,
                    R.color.black_80
                ), null
            )
    }

    private fun initView() {
        initTitleBar()
        initWebView()
    }

    private fun initWebView() {
        var lastLocation: Location? = null

        // Both permissions are required. Otherwise lastLocation stays null and the page loads
        // without coordinates.
        if (PermissionUtils.hasPermissions(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        ) {
            lastLocation = getLastKnownLocation()
        }

        // With a fix, longitude and latitude are appended as query parameters in the default text
        // form of Double. Without one, the bare URL is used.
        val url = if (lastLocation != null)
            "https://installation.example:80?" +
                    "longitude=${lastLocation.longitude}&" +
                    "latitude=${lastLocation.latitude}"
        else
            "https://installation.example:80"

        Logger.debug(TAG, "url: $url")

        mWebView = findViewById(R.id.mine_webview)

        mWebView.settings.apply {
            // 自适应宽度
            useWideViewPort = true
            loadWithOverviewMode = true
            javaScriptEnabled = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false

            // 指定 WEBVIEW 不缓存
            cacheMode = WebSettings.LOAD_NO_CACHE
        }

        // The cookie is written before loadUrl, so the first request already carries it. The same
        // URL serves as both the cookie scope and the page to load.
        syncCookie(url)
        mWebView.loadUrl(url)
        mWebView.webViewClient = CommonWebViewClient(this, url)

        // 开始加载的时候显示 loading view, trick here: use progress check as loaded status
        showLoading(null)
        mWebView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // The threshold here is 50, and every later progress event above it calls
                // hideLoading again.
                if (newProgress > 50) {
                    hideLoading()
                }
            }
        }
    }

    @SuppressWarnings("deprecation")
    private fun syncCookie(url: String) {
        val cookieManager = CookieManager.getInstance()

        // When logged in, the token cookie is set only if the token is non-null and non-empty.
        // When logged out, every cookie is removed, so no earlier session's token stays in the
        // WebView.
        if (AppLoginState.appIsLogin()) { // cookie tisToken
            AppLoginState.AppConfigGetBizToken()?.takeIf { it.isNotEmpty() }?.let {
                cookieManager.setAcceptCookie(true)
                cookieManager.setCookie(url, "tisToken=$it")
            }
        } else { // 未登录时清除全部 cookie
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // A null callback means the removal is not reported back to this code.
                cookieManager.removeAllCookies(null)
            } else {
                cookieManager.removeAllCookie()
            }
        }

        Log.d(TAG, "hasCookie: ${cookieManager.getCookie(url) != null}")

        // Makes the cookie changes persistent: flush on Lollipop and above, the older sync manager
        // below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush()
        } else {
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().sync();
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_bar_left_back_iv -> {
                // The host prefix is stripped so only the path is compared. For example, a current
                // page ending in /?relogin=1 becomes /?relogin=1, which matches and finishes the
                // screen. Any other page goes back one step, and with no history the screen
                // closes.
                if (mWebView.canGoBack()) {
                    val remove = mWebView.copyBackForwardList()
                        .currentItem
                        ?.url
                        ?.replace("https://installation.example:80", "")
                    if (TextUtils.equals(remove, "/pages/commonUser/index")
                        || TextUtils.equals(remove, "/?relogin=1")
                    ) {
                        this.finish()
                    } else {
                        mWebView.goBack()
                    }
                } else {
                    this.finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine_web_view)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // WebView remote debugging follows whatever TPAppsUtils.isApkInDebug returns for this
            // app. The call exists only from KitKat on.
            WebView.setWebContentsDebuggingEnabled(TPAppsUtils.isApkInDebug(this))
        }
        initView()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                val remove = mWebView.copyBackForwardList()
                    .currentItem
                    ?.url
                    ?.replace("https://installation.example:80", "")
                // On the two listed paths the branch does nothing. Control falls through to the
                // default back handling, which leaves the screen like the title bar case.
                if (TextUtils.equals(remove, "/pages/commonUser/index")
                    || TextUtils.equals(remove, "/?relogin=1")
                ) {
                    // 点击返回直接返回上一页
                } else {
                    mWebView.goBack()
                    // Returning true consumes the key, so the default back handling does not also
                    // close the activity.
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
