/*
 * Shows one product's web page in a WebView and lets the user favourite or share it. The Product
 * arrives as an intent extra put there by start or launch. initData reads its URL, initViews wires
 * the click listeners and starts loading, and onLoadPage and updateLoadState switch between the
 * WebView, the error layout and the empty layout. Page-finish and download callbacks enable the
 * share and favourite buttons. onPause reports viewing time through ShareManager callbacks.
 * onCreate and onDestroy first hand control to AppRecoveryUtils and may skip the base lifecycle.
 */
package com.jaltatia.tpdiscover.ui.product

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProvider
import app.discover.search.ProductSearchViewModel
import app.motor.DrawableRes
import app.share.ShareManager
import app.web.WebContainer
import app.devicehelper.AppRecoveryUtils
import app.track2.TrackProxy
import app.common.util.JumpUtils
import popup.BaseViewModel
import compat.ResourceLoader
import tracelog.MethodTrace
import ui.binding.WebPageBinding
import widget.ActionDialogHelper
import com.jaltatia.tpdiscover.bean.isFavoriteProduct
import com.jaltatia.tpdiscover.entity.Product
import com.jaltatia.tpdiscover.ui.base.BaseDiscoverActivity
import com.jaltatia.tpdiscover.ui.web.TPDiscoverWebView
import com.jaltatia.tpdiscover.ui.web.TPDiscoverWebViewManager
import com.jaltatia.tpdiscover.ui.widget.TPLoadingView
import com.jaltatia.util.TPViewUtils

/**
 * 产品详情界面
 *
 */
class ProductDetailActivity : BaseDiscoverActivity<ProductSearchViewModel, WebPageBinding>(), WebContainer {
    /**
     * Set in onCreate from recoverAndFinish. When true, onCreate skips super.onCreate, and
     * onDestroy passes it to restoreActivity, which can end onDestroy before super.onDestroy runs.
     */
    private var handledByInterceptor: Boolean = false

    companion object {
        /**
         * Key written by launch and read by initData, so both sides must use this same constant.
         */
        private const val EXTRA_PRODUCT_BEAN = "product_bean"

        @JvmStatic
        fun start(activity: Activity, product: Product) {
            MethodTrace.enter(47377)
            launch(activity, product)
            MethodTrace.exit(47377)

        }
        fun launch(activity: Activity, product: Product) {
            MethodTrace.enter(47097)
            val intent = Intent(activity, ProductDetailActivity::class.java)
            intent.putExtra(EXTRA_PRODUCT_BEAN, product)
            activity.startActivity(intent)
            MethodTrace.exit(47097)
        }
    }
    /**
     * Null when the extra is missing or is not a Product. The favourite icon then starts
     * unselected and is not saved, the ShareManager callbacks are skipped, and productUrl stays
     * empty.
     */
    private var product: Product? =null
    /**
     * Set in onResume and read in onPause to measure how long the page was shown.
     */
    private var lastResumeTime : Long =0
    private var shareDialog: ActionDialogHelper? = null//显示分享
    /**
     * Set only by onDownloadRequest and stays null until one arrives. Used as the share target
     * once the WebView has back history.
     */
    private var webPageProduct: Product? = null
    /**
     * Empty when product or its productUrl is null. onLoadPage loads this value on every reload.
     */
    private var productUrl:String =""


    override fun createBinding(): WebPageBinding {
        MethodTrace.enter(47129)
        val viewBinding =   WebPageBinding.inflate(layoutInflater)
        MethodTrace.exit(47129)
        return viewBinding
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(47150)
        val productData = intent.getParcelableExtra<Parcelable>(EXTRA_PRODUCT_BEAN)
        // A type check instead of a cast, so a Parcelable of another type gives null rather than
        // throwing.
        product = if (productData is Product) productData else null
        productUrl = product?.productUrl?:""
        MethodTrace.exit(47150)
    }

    override fun  createViewModel(): ProductSearchViewModel {
        MethodTrace.enter(47134)
        val  viewModels = ViewModelProvider(this).get( ProductSearchViewModel::class.java )
        MethodTrace.exit(47134)
        return viewModels
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(47211)
        TPDiscoverWebViewManager.create(this)
        shareDialog = ActionDialogHelper(this, false, ActionDialogHelper.Type.PRODUCT)
        reloadPage()
        val binding = this.binding
        TPViewUtils.setOnClickListenerTo(this, binding.logoImage, binding.closeImage, binding.statusImage, binding.errorLayout)

        // Starts from the stored favourite state for this product id, and false when there is no
        // product.
        binding.statusImage.isSelected = product?.run {
            isFavoriteProduct(this@ProductDetailActivity, id)
        } ?: false

        JumpUtils.positionInParent(binding.loadingView, binding.emptyLayout)
        JumpUtils.positionInParent(binding.bottomLayout, binding.errorLayout)

        val drawable = ResourceLoader.getDrawable(this, DrawableRes.buttonForeground)

        // The foreground is applied only when the drawable resolves; a null drawable leaves all
        // four views unchanged.
        drawable?.run {
            TPViewUtils.setForeground(
                this,
                binding.logoImage,
                binding.statusImage,
                binding.closeImage,
                binding.errorLayout
            )
        }
        MethodTrace.exit(47211)
    }

    /**
     * The base class's loading hooks are redirected to page loading and the view switch.
     * dismissLoading ignores force, and updateLoadState gets only the result, so blankPage takes
     * its declared default.
     */
    override fun showLoading(reLoading: Boolean) = loadPage()

    override fun dismissLoading(result: Boolean, force: Boolean) = updateLoadState(result)

    fun reloadPage() {
        MethodTrace.enter(47218)
        loadPage()
        MethodTrace.exit(47218)
    }

    /**
     * Only traces; view-model load states change nothing on screen here, because updateLoadState
     * drives the views.
     */
    override fun onResultStateChanged(state: BaseViewModel.LoadState) {
        MethodTrace.enter(47332)
        MethodTrace.exit(47332)

    }

    override fun getDiscoverWebView(): TPDiscoverWebView {
        MethodTrace.enter(47223)
        val webView = binding.webView
        MethodTrace.exit(47223)
        return webView
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        MethodTrace.enter(47232)
        // Finishing a page enables share, and favourite only while the WebView is still on the
        // first page.
        enableShareAndFavorite()
        MethodTrace.exit(47232)
    }

    override fun onDownloadRequest(url: String, title: String) {
        MethodTrace.enter(47252)
        enableShareAndFavorite()

        // Clicking closeImage after navigating shares this title and URL instead of the launched
        // product.
        webPageProduct = Product(productName = title, productUrl = url)
        MethodTrace.exit(47252)
    }

    private fun enableShareAndFavorite() {
        val binding = this.binding
        JumpUtils.setViewsEnabled(true, binding.closeImage)
        // Example: on the first page canGoBack is false, so statusImage is enabled. After
        // following a link it is true, so favouriting is disabled, which keeps the favourite tied
        // to the launched product.
        JumpUtils.setViewsEnabled(!getDiscoverWebView().canGoBack(), binding.statusImage)
    }

    override fun getWebViewClient(): WebViewClient? {
        MethodTrace.enter(47360)
        val webViewClient = super<WebContainer>.getWebViewClient()
        MethodTrace.exit(47360)
        return webViewClient
    }


    override fun onDestroy() {
        MethodTrace.enter(47402)
        // When the recovery utility handles the activity, super.onDestroy is not called.
        if (AppRecoveryUtils.restoreActivity(this, handledByInterceptor)) {
            MethodTrace.exit(47402)
            return
        }
        super.onDestroy()
        MethodTrace.exit(47402)
    }

    fun onDestroyPlaceholder() {
        // do nothing
    }


    override fun getProgressBar(): ProgressBar? {
        MethodTrace.enter(47363)
        val progressBar = super<WebContainer>.getProgressBar()
        MethodTrace.exit(47363)
        return progressBar
    }

    override fun getWebChromeClient(): WebChromeClient? {
        MethodTrace.enter(47357)
        val webChromeClient = super<WebContainer>.getWebChromeClient()
        MethodTrace.exit(47357)
        return webChromeClient
    }


    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        MethodTrace.enter(47367)
        super<WebContainer>.onProgressChanged(view, newProgress)
        MethodTrace.exit(47367)

    }

    override fun isLoadingFinished(): Boolean {
        MethodTrace.enter(47371)
        val loadingFinished = super<WebContainer>.isLoadingFinished()
        MethodTrace.exit(47371)
        return loadingFinished
    }

    override fun isBlankPage(): Boolean {
        MethodTrace.enter(47369)
        val isBlankPage = super<WebContainer>.isBlankPage()
        MethodTrace.exit(47369)
        return isBlankPage
    }

    /**
     * The loading view is hidden in both outcomes. Success shows the WebView and failure shows the
     * error layout; the empty layout is hidden either way, and blankPage does not affect the
     * result.
     */
    override fun updateLoadState(loadSuccess: Boolean, blankPage: Boolean) {
        MethodTrace.enter(47354)
        val binding = this.binding
        binding.loadingView.hide()

        if (loadSuccess) {
            binding.webView.visibility = View.VISIBLE
            binding.errorLayout.visibility = View.GONE
            binding.emptyLayout.visibility = View.GONE
        } else {
            binding.webView.visibility = View.GONE
            binding.errorLayout.visibility = View.VISIBLE
            binding.emptyLayout.visibility = View.GONE
        }
        MethodTrace.exit(47354)
    }

    override fun onLoadPage(isRefresh: Boolean) {
        MethodTrace.enter(47348)
        val binding = this.binding
        // The WebView stays INVISIBLE, still laid out, while the empty layout and the loading view
        // cover it until updateLoadState runs.
        binding.webView.visibility = View.INVISIBLE
        binding.webView.loadPage(productUrl)
        binding.emptyLayout.visibility = View.VISIBLE
        binding.errorLayout.visibility = View.GONE
        binding.loadingView.show()
        MethodTrace.exit(47348)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(47273)
        TrackProxy.onViewClicked(v)
        val binding = this.binding
        when {
            v == binding.logoImage -> {
                finish()
            }
            v == binding.statusImage -> {
                // The icon is toggled first, then its new state is saved with a toast. Without a
                // product only the icon changes.
                binding.statusImage.isSelected = !binding.statusImage.isSelected
                product?.run {
                    viewModel.saveFavoriteProductWithToast(this@ProductDetailActivity, this, binding.statusImage.isSelected)
                }
            }
            v == binding.closeImage -> {
                // The share target depends on history: the download-derived webPageProduct, which
                // may still be null, once navigated, otherwise the launched product.
                if (binding.webView.canGoBack()) {
                    shareDialog?.fill(webPageProduct)
                } else {
                    shareDialog?.fill(product)
                }
                shareDialog?.show()
            }
            // Tapping the error layout retries with the same productUrl.
            v == binding.errorLayout -> {
                loadPage()
            }
        }
        MethodTrace.exit(47273)
    }

    override fun onBackPressed() {
        MethodTrace.enter(47280)
        val binding = this.binding
        // Back first walks the web history. Only on the first page does it finish and save the
        // current favourite state, this time without a toast.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            finish()

            product?.run {
                val isSelected = binding.statusImage.isSelected
                viewModel.saveFavoriteProduct(
                    this@ProductDetailActivity,
                    this,
                    isSelected
                )
            }

        }
        MethodTrace.exit(47280)
    }

    override fun onResume() {
        MethodTrace.enter(47283)
        // The timestamp is taken before super.onResume, so the base resume work counts toward the
        // duration.
        lastResumeTime = System.currentTimeMillis()
        super.onResume()
        val binding = this.binding
        binding.webView.onResume()
        MethodTrace.exit(47283)
    }
    override fun onPause() {
        MethodTrace.enter(47329)
        super.onPause()
        val binding = this.binding
        binding.webView.onPause()

        // Integer division drops the remainder, so 2999 ms gives 2 seconds.
        val durationSeconds = (System.currentTimeMillis() - lastResumeTime) / 1000
        val shareManager = ShareManager
        // A non-negative sharePosition selects the playback callback, otherwise the media callback
        // is used. Either call is skipped when the product or that callback is null.
        if (shareManager.sharePosition >= 0) {
            product?.run {
                shareManager.playbackCallback?.onPlaybackResumed(
                    productModel,
                    id,
                    shareManager.sharePosition,
                    productUrl,
                    durationSeconds
                )
            }
        } else {
            product?.run {
                shareManager.mediaCallback?.onMediaSelected(
                    shareManager.shareTitle,
                    shareManager.shareContent,
                    id,
                    productName,
                    productModel,
                    productUrl,
                    durationSeconds
                )
            }
        }
        // Only on finishing are the share state reset and the WebView destroyed, so an ordinary
        // pause keeps both.
        if (isFinishing) {
            shareManager.resetShareState()
            binding.webView.destroy()
        }
        MethodTrace.exit(47329)
    }
    override fun getRefreshNeeded(): Boolean {
        MethodTrace.enter(47373)
        val refreshNeeded = super<WebContainer>.getRefreshNeeded()
        MethodTrace.exit(47373)
        return refreshNeeded
    }
    override fun setRefreshEnabled(enabled: Boolean) {
        MethodTrace.enter(47258)
        // The enabled flag is passed straight to finishLoad.
        finishLoad(enabled)
        MethodTrace.exit(47258)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(47400)
        // When recovery handles the launch, onCreate returns before super.onCreate, and the flag
        // is kept for onDestroy.
        handledByInterceptor = AppRecoveryUtils.recoverAndFinish(this)
        if (handledByInterceptor) {
            MethodTrace.exit(47400)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(47400)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        MethodTrace.enter(47140)
        callSuperConfigurationChanged(newConfig)
        MethodTrace.exit(47140)
    }

}
