/*
 * Keeps a pool of pre-built WebViews so callers can take one without waiting for creation. Pooled
 * views wrap the application context in a MutableContextWrapper, and obtain swaps in the caller's
 * context. init sets capacity and config and fills the pool. recycle destroys a view and tops the
 * pool up with a fresh one.
 */
package midania

import android.app.Application
import android.content.Context
import android.content.MutableContextWrapper
import android.webkit.WebView
import app.offline.OfflineConfig
import com.jaltatia.webview.view.TPWebView
import java.util.LinkedList

/**
 * 池的策略：
 * 1. 初始化时创建空白的WebView池：默认数量是3
 * 2. 复用的时候，先从池子里面取，如果没有，再实时创建
 * 3. 可以配置池的容量
 */

class WebViewPool private constructor() {
    companion object {

        /**
         * Starts at 3 and is replaced by retryCount in init.
         */
        private var poolSize: Int = 3

        /**
         * 懒加载，只是一把锁
         * 享元模式的池接口暴露，主要用于提供实例
         */
        private val instance: Lazy<WebViewPool> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            WebViewPool()
        }

        fun getInstance(): WebViewPool = instance.value
    }

    private val pool: LinkedList<TPWebView> = LinkedList()

    private var params: OfflineConfig? = null

    fun createWebView(context: Context, params: OfflineConfig?): TPWebView {
        return TPWebView(context).apply {
            params?.let { webViewParams = it }
        }
    }

    /**
     * 必须在获取到 webview 后立马调用
     */
    fun obtain(context: Context): TPWebView {
        return if (pool.isNotEmpty()) {
            // Only pooled views carry a MutableContextWrapper; views made on demand use the
            // caller's context directly.
            pool.remove().apply {
                (this.context as MutableContextWrapper?)?.let {
                    it.baseContext = context
                }
            }
        } else {
            createWebView(context, params)
        }
    }

    fun init(nParams: OfflineConfig, application: Application) {
        poolSize = nParams.retryCount
        params = nParams
        val loopSize = pool.size
        WebView.setWebContentsDebuggingEnabled(nParams.debug)
        // Fills from the current size, e.g. one pooled view and retryCount 3 adds two; a larger
        // pool is not shrunk.
        for (i in loopSize until poolSize) {
            val context = MutableContextWrapper(application)
            pool.add(createWebView(context, params))
        }
    }

    fun recycle(webView: TPWebView) {
        webView.destroy()
        // The destroyed view is never reused; a new blank one replaces it only while the pool is
        // below capacity.
        if (pool.size < poolSize) {
            val context = MutableContextWrapper(webView.context.applicationContext)
            pool.add(createWebView(context, params))
        }
    }
}
