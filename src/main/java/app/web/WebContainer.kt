package app.web

import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.jaltatia.tpdiscover.ui.web.TPDiscoverWebView
import tracelog.MethodTrace

/**
 * Web 容器接口
 * 定义了 WebView 管理器需要的功能
 */
interface WebContainer {
    /**
     * 获取 WebView 实例
     */
    fun getDiscoverWebView(): TPDiscoverWebView?
    
    /**
     * 获取进度条
     */
    fun getProgressBar(): ProgressBar? = null
    
    /**
     * 获取 WebViewClient
     */
    fun getWebViewClient(): WebViewClient? = null
    
    /**
     * 获取 WebChromeClient
     */
    fun getWebChromeClient(): WebChromeClient? = null
    
    /**
     * 是否需要刷新页面
     */
    fun getRefreshNeeded(): Boolean = false
    
    /**
     * 需要刷新时刷新 WebView
     */
    fun setRefreshEnabled(enabled: Boolean) {
        // The enabled argument is ignored; a refresh happens only when getRefreshNeeded() returns
        // true, which by default it never does, so implementers must override it for this to have
        // any effect.
        MethodTrace.enter(55382)
        if (getRefreshNeeded()) {
            // Safe call: with no WebView attached this is a no-op rather than a crash.
            getDiscoverWebView()?.reload()
        }
        MethodTrace.exit(55382)
    }
    
    /**
     * 是否为空白页
     */
    fun isBlankPage(): Boolean = false
    
    /**
     * 页面加载完成回调
     */
    fun onPageFinished(view: WebView?, url: String?)
    
    /**
     * 页面加载进度回调
     */
    fun onProgressChanged(view: WebView?, newProgress: Int) {}
    
    /**
     * 是否加载完成
     */
    fun isLoadingFinished(): Boolean = false
    
    /**
     * 下载请求回调
     */
    fun onDownloadRequest(url: String, title: String)

    /**
     * 加载结果：成功时显示网页，失败时显示无网络页
     */
    fun updateLoadState(loadSuccess: Boolean, blankPage: Boolean = false)

    /**
     * 开始加载页面
     */
    fun onLoadPage(isRefresh: Boolean) {}

    fun loadPage() = onLoadPage(false)

    fun finishLoad(success: Boolean) = updateLoadState(success, isBlankPage())
}
