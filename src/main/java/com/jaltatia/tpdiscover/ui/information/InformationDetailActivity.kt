/*
 * Shows one information item in an embedded web view, with a bottom toolbar and three action
 * dialogs that act on that item. The item comes from the launch intent in initData, and its saved
 * favourite and thumb-up state is applied before any view is built. After that, initViews builds
 * the dialogs, starts the page load and fills the counts. Web callbacks from the WebContainer side
 * switch between the loading, error and content layouts, and record the page currently shown.
 * Toolbar clicks and dialog icons change the item's favourite and thumb flags and send them
 * through the view model, whose LiveData updates the selected states again. onResume and onPause
 * time each visit and report it through ShareManager callbacks.
 */
package com.jaltatia.tpdiscover.ui.information

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import app.track2.TrackProxy
import app.information.InformationViewModel
import app.share.ShareManager
import app.web.WebContainer
import app.devicehelper.AppRecoveryUtils
import popup.BaseViewModel
import tracelog.MethodTrace
import ui.binding.WebPageLayoutBinding
import app.common.util.JumpUtils.positionInParent
import app.common.util.JumpUtils.setViewsEnabled
import widget.ActionDialogHelper
import widget.LoginPanelView

import com.jaltatia.tpdiscover.R
import com.jaltatia.tpdiscover.bean.isFavoriteInfo
import com.jaltatia.tpdiscover.bean.isItemThumbUp
import com.jaltatia.tpdiscover.entity.InformationItem
import com.jaltatia.tpdiscover.ui.base.BaseDiscoverActivity
import com.jaltatia.tpdiscover.ui.web.TPDiscoverWebView
import com.jaltatia.tpdiscover.ui.web.TPDiscoverWebViewManager
import com.jaltatia.tpdiscover.ui.widget.TPLoadingView
import com.jaltatia.util.TPViewUtils

/**
 * 资讯详情页（WebView加载 + 收藏 / 点赞 / 评论 / 分享 / 转发）
 */
class InformationDetailActivity : BaseDiscoverActivity<InformationViewModel, WebPageLayoutBinding>(), WebContainer,
    View.OnTouchListener {

    /**
     * The item passed in at launch. initData sets it to a non-null value, and all favourite,
     * thumb-up and count state is read from and written to it.
     */
    private var informationItem: InformationItem? = null
    /**
     * The page the web view last finished or offered for download. It is used in place of
     * informationItem when the web view has back history, so sharing and the detail dialog act on
     * the page on screen.
     */
    private var webItem: InformationItem? = null
    private var detailDialog: ActionDialogHelper? = null
    private var moreDialog: ActionDialogHelper? = null
    private var shareDialog: ActionDialogHelper? = null

    /**
     * Set at the start of onResume and read in onPause to work out how long the visit lasted, in
     * whole seconds.
     */
    private var resumeTimeMillis: Long = 0
    private var loginPanel: LoginPanelView? = null
    private var gestureDetector: GestureDetector? = null

    /**
     * True only when the item was opened through a start...Comment launcher. onResume reads it
     * once and then clears it.
     */
    private var fromComment = false

    override fun createBinding(): WebPageLayoutBinding {
        MethodTrace.enter(45135)
        val inflate = WebPageLayoutBinding.inflate(layoutInflater)
        MethodTrace.exit(45135)
        return inflate
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(45165)

        // A missing extra falls back to an empty InformationItem, so the rest of the class can
        // rely on informationItem being set once this line has run.
        informationItem = intent.getParcelableExtra<InformationItem>("info_bean") ?: InformationItem()
        informationItem?.let {
            //赋值初始状态
            it.isFavor = isFavoriteInfo(this, it.informationUrl)
            // Favourite and thumb-up states are looked up by the item's URL, so two items with the
            // same URL share the same saved state.
            it.isthumbUp = isItemThumbUp(this, it.informationUrl, "thumbup_info_history")
        }
        fromComment = intent.getBooleanExtra("info_from_comment", false)

        MethodTrace.exit(45165)
    }

    override fun createViewModel(): InformationViewModel {
        MethodTrace.enter(45139)

        val viewModel = ViewModelProvider(this).get(InformationViewModel::class.java)

        MethodTrace.exit(45139)
        return viewModel
    }


    override fun observeViewModel() {
        MethodTrace.enter(45149)

        super.observeViewModel()
        // The observers forward to companion functions that take the activity explicitly. Each
        // result updates both the toolbar view and the matching icon in moreDialog.
        viewModel.favoriteStatus.observe(this, Observer {
            onFavorStateChanged(this, it)
        })
        viewModel.thumbUpStatus.observe(this, Observer {
            onThumbStateChanged(this, it)
        })

        MethodTrace.exit(45149)
    }


    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(45287)
        // The dialogs must exist before loading starts, because onPageFinished and
        // setBottomBarVisible reach into moreDialog's binding.
        initDialogs()

        TPDiscoverWebViewManager.create(this)
        // Starts the first page load; showLoading both switches the layout and calls loadPage.
        showLoading()
        refreshCounts()

        TPViewUtils.setOnClickListenerTo(this,
            binding.closeButton,
            binding.shareButton,
            binding.errorContainer,
            binding.toolbarBinding.firstTextView,
            binding.toolbarBinding.secondTextView,
            binding.toolbarBinding.thirdTextView,
            binding.toolbarBinding.fourthTextView)
        positionInParent(binding.contentLayout, binding.errorContainer)
        positionInParent(binding.loadingView, binding.webContainer)

        // The detector is fed only by touches on the divider. A double tap there scrolls the web
        // view back to the top.
        gestureDetector = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
            // Returning true from onDown is needed so the detector keeps receiving the rest of the
            // gesture; without it, onDoubleTap would not fire.
            override fun onDown(e: MotionEvent): Boolean {
                return true
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                MethodTrace.enter(45097)

                binding.webView.scrollTo(0, 0)

                MethodTrace.exit(45097)
                return true
            }
        })
        binding.divider.setOnTouchListener(this)
        val foreground = ContextCompat.getDrawable(this, R.drawable.foreground)
        if (foreground != null) {
            TPViewUtils.setForeground(
                foreground,
                binding.closeButton,
                binding.shareButton,
                binding.errorContainer,
                binding.toolbarBinding.secondTextView,
                binding.toolbarBinding.thirdTextView,
                binding.toolbarBinding.firstTextView,
                binding.toolbarBinding.fourthTextView
            )
        }

        MethodTrace.exit(45287)
    }

    /**
     * Recomputes the displayed counts from informationItem. The local thumb count adds one when
     * the item is thumbed up, so thumbUps 5 with isthumbUp true shows "6". Both counts show the
     * zeroCount string instead of "0".
     */
    fun refreshCounts() {
        MethodTrace.enter(45359)

        informationItem?.let {
            binding.toolbarBinding.secondTextView.isSelected = it.isFavor
            binding.toolbarBinding.fourthTextView.isSelected = it.isthumbUp
            it.localThumbUps = if (it.isthumbUp) {
                it.thumbUps + 1
            } else {
                it.thumbUps
            }
            TPViewUtils.setText(binding.toolbarBinding.fourthTextView,
                if (it.localThumbUps == 0) getString(R.string.zeroCount)
                else it.localThumbUps.toString()
            )
            TPViewUtils.setText(binding.toolbarBinding.firstTextView,
                if (it.comments == 0) getString(R.string.zeroCount)
                else
                    it.comments.toString()
            )
        }

        MethodTrace.exit(45359)
    }

    /**
     * Builds three dialogs. shareDialog is filled later, when shown. detailDialog is pre-filled
     * with the launch item. moreDialog also carries favourite and thumb-up icons whose clicks
     * change the same item as the toolbar does.
     */
    fun initDialogs() {
        MethodTrace.enter(45325)
        shareDialog = ActionDialogHelper(this, false, ActionDialogHelper.Type.INFO)

        detailDialog = ActionDialogHelper(this, false, ActionDialogHelper.Type.INFO).fill(informationItem)
        val actionDialog = ActionDialogHelper(this, true, ActionDialogHelper.Type.INFO)
        actionDialog.fill(informationItem)
        actionDialog.binding.shareForMoreThumpUpIv.isSelected = informationItem?.isthumbUp ?: false
        actionDialog.binding.shareForMoreFavoriteIv.isSelected = informationItem?.isFavor ?: false
        // Closing moreDialog refreshes the toolbar, so favourite or thumb changes made inside the
        // dialog appear on the page behind it.
        actionDialog.setOnDismissListener(DialogInterface.OnDismissListener { dialog: DialogInterface? ->
            onMoreDismiss(
                this,
                dialog
            )
        })
        actionDialog.binding.shareForMoreFavoriteIv.setOnClickListener { v: View -> onFavorClick(this, v) }
        actionDialog.binding.shareForMoreThumpUpIv.setOnClickListener { v: View -> onThumbClick(this, v) }
        moreDialog = actionDialog

        MethodTrace.exit(45325)
    }

    /**
     * Resets the screen to the loading state and reloads the item's URL. The error container's
     * click calls this method again to retry. When the URL is null, the loading view is shown but
     * nothing is loaded.
     */
    override fun showLoading(refreshing: Boolean) {
        MethodTrace.enter(45192)

        TPViewUtils.setVisibility(View.VISIBLE, binding.webContainer)
        TPViewUtils.setVisibility(View.INVISIBLE, binding.webView)
        TPViewUtils.setVisibility(View.GONE, binding.errorContainer, binding.shareButton, binding.backContainer)
        binding.loadingView.show()
        informationItem?.informationUrl?.let {
            binding.webView.loadPage(it)
        }

        MethodTrace.exit(45192)
    }

    /**
     * Forwards both arguments to updateLoadState unchanged.
     */
    override fun dismissLoading(result: Boolean, force: Boolean) = updateLoadState(result, force)

    /**
     * On success, the web view, share button and back container are shown and the loading and
     * error containers are hidden. On failure, the error container is the only one shown, and the
     * web view stays INVISIBLE rather than GONE.
     */
    override fun updateLoadState(success: Boolean, hasNoNetwork: Boolean) {
        MethodTrace.enter(45219)

        val loadingView = binding.loadingView
        loadingView.hide()
        if (success) {
            TPViewUtils.setVisibility(View.VISIBLE, binding.shareButton, binding.backContainer, binding.webView)
            TPViewUtils.setVisibility(View.GONE, binding.errorContainer, binding.webContainer)
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, binding.errorContainer)
            TPViewUtils.setVisibility(View.INVISIBLE, binding.webView)
            TPViewUtils.setVisibility(View.GONE, binding.webContainer, binding.shareButton, binding.backContainer)
        }

        MethodTrace.exit(45219)
    }

    override fun onResultStateChanged(state: BaseViewModel.LoadState) {
        MethodTrace.enter(45171)

        MethodTrace.exit(45171)
    }

    override fun getDiscoverWebView(): TPDiscoverWebView {
        MethodTrace.enter(45533)

        val webView = binding.webView

        MethodTrace.exit(45533)
        return webView
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        MethodTrace.enter(45552)

        // Share and repost are enabled once the page finishes, so they never act on a
        // half-loaded page.
        setViewsEnabled(true, binding.shareButton, binding.toolbarBinding.thirdTextView)
        // A null URL or title is stored as an empty string, so webItem is always non-null after
        // the first finished page.
        webItem = InformationItem(informationUrl = url ?: "", title = view?.title ?: "")
        // Toolbar actions are enabled only while the web view has no back history, which means the
        // launch item's own page is showing.
        setBottomBarVisible(!getDiscoverWebView().canGoBack())

        MethodTrace.exit(45552)
    }

    override fun onDownloadRequest(url: String, title: String) {
        MethodTrace.enter(45573)

        setViewsEnabled(true, binding.shareButton, binding.toolbarBinding.thirdTextView)
        webItem = InformationItem(informationUrl = url, title = title)
        setBottomBarVisible(!getDiscoverWebView().canGoBack())

        MethodTrace.exit(45573)
    }

    override fun getProgressBar(): ProgressBar? {
        MethodTrace.enter(45537)

        val loadingView = binding.progressBar

        MethodTrace.exit(45537)
        return loadingView
    }

    override fun setRefreshEnabled(isFullscreen: Boolean) {
        MethodTrace.enter(45580)

        // The qualified super call picks WebContainer's implementation, since this class inherits
        // from both the base activity and that interface.
        super<WebContainer>.setRefreshEnabled(isFullscreen)
        // The web view manager calls this when a load ends, with true when no error was seen, so
        // the flag is the load result: the web content on success, the error state otherwise.
        updateLoadState(isFullscreen)

        MethodTrace.exit(45580)
    }

    override fun getRefreshNeeded(): Boolean {
        MethodTrace.enter(45641)

        val isRefreshNeeded = super<WebContainer>.getRefreshNeeded()

        MethodTrace.exit(45641)
        return isRefreshNeeded
    }

    override fun onProgressChanged(view: WebView?, progress: Int) {
        MethodTrace.enter(45640)

        super<WebContainer>.onProgressChanged(view, progress)

        MethodTrace.exit(45640)
    }

    override fun isLoadingFinished(): Boolean {
        return true
    }

    override fun isBlankPage(): Boolean {
        return true
    }

    override fun getWebChromeClient(): WebChromeClient? {
        MethodTrace.enter(45635)

        val webChromeClient = super<WebContainer>.getWebChromeClient()

        MethodTrace.exit(45635)
        return webChromeClient
    }

    override fun getWebViewClient(): WebViewClient? {
        MethodTrace.enter(45637)

        val webViewClient = super<WebContainer>.getWebViewClient()

        MethodTrace.exit(45637)
        return webViewClient
    }

    /**
     * Flips the thumb flag first, then sends THUMBUP or CANCELTHUMBUP to match the new value. The
     * displayed count is only recomputed later, in refreshCounts.
     */
    fun toggleThumbUp() {
        MethodTrace.enter(45454)

        informationItem?.let {
            it.isthumbUp = !it.isthumbUp
            var operation = if (it.isthumbUp) "THUMBUP" else "CANCELTHUMBUP"
            viewModel.sendOperation(this, it, operation, it.id)
        }

        MethodTrace.exit(45454)
    }

    /**
     * When ShareManager has an activity callback that reports it is not available, a login panel
     * is shown instead of the share dialog. The panel is created on first use and reused after
     * that. With no callback at all, the share dialog opens.
     */
    fun showShareDialog() {
        MethodTrace.enter(45475)

        val shareManager = ShareManager
        val activityCallback = shareManager.activityCallback
        if (activityCallback != null && !activityCallback.isAvailable()) {
            if (loginPanel == null) {
                loginPanel = LoginPanelView(this)
            }
            loginPanel?.show()
        } else {
            shareDialog?.fill(informationItem)?.show()
        }

        MethodTrace.exit(45475)
    }

    /**
     * Despite the name, this enables or disables the views rather than changing their visibility.
     * It covers the favourite, thumb and first toolbar views, plus the matching icons in
     * moreDialog.
     */
    fun setBottomBarVisible(visible: Boolean) {
        MethodTrace.enter(45529)

        val views = arrayOf<View>(
            binding.toolbarBinding.secondTextView,
            binding.toolbarBinding.fourthTextView,
            binding.toolbarBinding.firstTextView)
        setViewsEnabled(visible, *views)
        moreDialog?.binding?.let {
            val views = arrayOf<View>(it.shareForMoreFavoriteIv, it.shareForMoreThumpUpIv)
            setViewsEnabled(visible, *views)
        }

        MethodTrace.exit(45529)
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        MethodTrace.enter(45291)

        // performClick is called so that the touch also counts as a click for accessibility.
        v?.performClick()
        val result = gestureDetector?.onTouchEvent(event) ?: false

        MethodTrace.exit(45291)
        return result
    }

    override fun onBackPressed() {
        MethodTrace.enter(45503)

        // Back presses close an open dialog first, in the order detail, more, share. If no dialog
        // is open, they step back in web history, and only finish the activity when there is none.
        when {
            detailDialog?.isShowing == true -> detailDialog?.dismiss()
            moreDialog?.isShowing == true -> moreDialog?.dismiss()
            shareDialog?.isShowing == true -> shareDialog?.dismiss()
            binding.webView.canGoBack() -> binding.webView.goBack()
            else -> finish()
        }

        MethodTrace.exit(45503)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(45439)

        TrackProxy.onViewClicked(v)

        if (v === binding.closeButton) {
            finish()
        } else if (v === binding.shareButton) {
            // The dialog is filled with webItem once the user has navigated inside the web view.
            // The selection states always come from informationItem, because they may have changed
            // since initDialogs ran.
            moreDialog?.let {
                if (binding.webView.canGoBack()) {
                    it.fill(webItem)
                } else {
                    it.fill(informationItem)
                }
                it.binding.let { dialogBinding ->
                    dialogBinding.shareForMoreFavoriteIv.isSelected = informationItem?.isFavor ?: false
                    dialogBinding.shareForMoreThumpUpIv.isSelected = informationItem?.isthumbUp ?: false
                }
                it.show()
            }
        } else if (v === binding.errorContainer) {
            showLoading()
        } else if (v === binding.toolbarBinding.firstTextView) {
            showShareDialog()
        } else if (v === binding.toolbarBinding.secondTextView) {
            informationItem?.let {
                // The flag is flipped locally before the view model call; the UI follows when
                // favoriteStatus emits.
                it.isFavor = !it.isFavor
                viewModel.setFavorite(this, it, it.isFavor)
            }
        } else if (v === binding.toolbarBinding.thirdTextView) {
            if (binding.webView.canGoBack()) {
                detailDialog?.fill(webItem)
            } else {
                detailDialog?.fill(informationItem)
            }
            detailDialog?.show()
        } else if (v === binding.toolbarBinding.fourthTextView) {
            toggleThumbUp()
        }

        MethodTrace.exit(45439)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        MethodTrace.enter(45143)

        callSuperConfigurationChanged(newConfig)

        MethodTrace.exit(45143)
    }

    override fun onPause() {
        MethodTrace.enter(45634)

        super.onPause()
        binding.webView.onPause()
        // Integer division drops any partial second, so a visit of 4,500 ms is reported as 4.
        val duration = (System.currentTimeMillis() - resumeTimeMillis) / 1000

        val shareManager = ShareManager
        // A sharePosition of 0 or more sends the visit to playbackCallback with that position.
        // Otherwise the item's type is turned into a name and the visit goes to shareCallback.
        if (shareManager.sharePosition >= 0) {
            informationItem?.let {
                shareManager.playbackCallback?.onPlaybackStarted(it.title, it.id, shareManager.sharePosition, it.informationUrl, duration)
            }
        } else {
            // The id and name arrays are read as parallel arrays that share an index. If several
            // ids match, the last match wins; if none match, an empty type is reported.
            val typeIds = resources.getStringArray(R.array.information_type_id_array)
            var type = ""
            var i = 0
            val length = typeIds.size
            while (i < length) {
                if (TextUtils.equals(typeIds[i], informationItem?.type)) {
                    type = resources.getStringArray(R.array.information_type_name_array)[i]
                }
                i++
            }
            informationItem?.let {
                ShareManager.shareCallback?.onShareStarted(it.title, it.id, type, it.informationUrl, duration)
            }
        }

        // On finishing, the web view is destroyed and sharePosition is reset to -1, so a later
        // instance takes the type-name branch unless a new position is set.
        if (isFinishing) {
            binding.webView.destroy()
            ShareManager.sharePosition = -1
        }

        MethodTrace.exit(45634)
    }

    override fun onResume() {
        MethodTrace.enter(45587)

        // The timestamp is taken before super.onResume, so the time spent in the base class's
        // resume work counts toward the visit.
        resumeTimeMillis = System.currentTimeMillis()
        super.onResume()

        // Because the flag is cleared right after, the comment launch opens the share dialog only
        // on the first resume, not on every return to this screen.
        if (fromComment) {
            showShareDialog()
        }
        fromComment = false
        binding.webView.onResume()

        MethodTrace.exit(45587)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(45730)

        // When recovery intercepts the launch, super.onCreate is skipped entirely, so none of the
        // base setup runs. The flag is passed on to onDestroy.
        intercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (intercepted) {
            MethodTrace.exit(45730)
            return
        }

        super.onCreate(savedInstanceState)

        MethodTrace.exit(45730)
    }

    override fun onDestroy() {
        MethodTrace.enter(45733)

        // When restoreActivity returns true, super.onDestroy is skipped, matching the shortened
        // path taken in onCreate.
        if (AppRecoveryUtils.restoreActivity(this, intercepted)) {
            MethodTrace.exit(45733)
            return
        }

        super.onDestroy()

        MethodTrace.exit(45733)
    }

    companion object {

        /**
         * The activity argument is only the context for the Intent. The launch goes through the
         * fragment.
         */
        fun startFromFragment(activity: Activity, fragment: Fragment, item: InformationItem) {
            MethodTrace.enter(45049)
            val intent = Intent(activity, InformationDetailActivity::class.java)
            intent.putExtra("info_bean", item)
            fragment.startActivity(intent)
            MethodTrace.exit(45049)
        }

        @JvmStatic
        fun startFromActivity(activity: Activity, item: InformationItem) {
            MethodTrace.enter(45056)
            val intent = Intent(activity, InformationDetailActivity::class.java)
            intent.putExtra("info_bean", item)
            activity.startActivity(intent)
            MethodTrace.exit(45056)
        }

        /**
         * Adds info_from_comment so the share dialog opens on the first resume.
         */
        fun startCommentFromFragment(activity: Activity, fragment: Fragment, item: InformationItem) {
            MethodTrace.enter(45067)
            val intent = Intent(activity, InformationDetailActivity::class.java)
            intent.putExtra("info_bean", item)
            intent.putExtra("info_from_comment", true)
            fragment.startActivity(intent)
            MethodTrace.exit(45067)
        }

        fun startCommentFromActivity(activity: Activity, item: InformationItem) {
            MethodTrace.enter(45082)
            val intent = Intent(activity, InformationDetailActivity::class.java)
            intent.putExtra("info_bean", item)
            intent.putExtra("info_from_comment", true)
            activity.startActivity(intent)
            MethodTrace.exit(45082)
        }

        private fun onFavorStateChanged(activity: InformationDetailActivity, isFavor: Boolean) {
            MethodTrace.enter(45656)

            // The favourite state is set on both the toolbar view and the dialog icon, so the two
            // stay the same whichever one was clicked.
            TPViewUtils.setSelected(isFavor, activity.moreDialog?.binding?.shareForMoreFavoriteIv, activity.binding.toolbarBinding.secondTextView)
            activity.showToast(if (isFavor) activity.getString(R.string.favorited) else activity.getString(R.string.unfavorited))

            MethodTrace.exit(45656)
        }

        private fun onMoreDismiss(activity: InformationDetailActivity, dialog: DialogInterface?) {
            MethodTrace.enter(45683)

            activity.refreshCounts()

            MethodTrace.exit(45683)
        }

        private fun onFavorClick(activity: InformationDetailActivity, v: View) {
            MethodTrace.enter(45693)

            activity.informationItem?.let {
                it.isFavor = !it.isFavor
                activity.viewModel.setFavorite(activity, it, it.isFavor)
            }

            MethodTrace.exit(45693)
        }

        private fun onThumbStateChanged(activity: InformationDetailActivity, isThumbUp: Boolean) {
            MethodTrace.enter(45680)

            // Only a true result updates the view. The count shown is whatever localThumbUps held
            // when refreshCounts last ran, and the selected state comes from the item rather than
            // from the emitted value.
            if (isThumbUp) {
                activity.informationItem?.let { item ->
                    TPViewUtils.setText(activity.binding.toolbarBinding.fourthTextView,
                        if (item.localThumbUps == 0) activity.getString(R.string.zeroCount)
                        else item.localThumbUps.toString())
                    val isthumbUp = item.isthumbUp
                    TPViewUtils.setSelected(isthumbUp, activity.binding.toolbarBinding.fourthTextView,
                        activity.moreDialog?.binding?.shareForMoreThumpUpIv)
                }
            }

            MethodTrace.exit(45680)
        }

        private fun onThumbClick(activity: InformationDetailActivity, v: View) {
            MethodTrace.enter(45698)

            activity.toggleThumbUp()

            MethodTrace.exit(45698)
        }
    }

    /**
     * Set in onCreate before super runs and read in onDestroy. Its initializer runs at
     * construction, so it is already false when onCreate starts.
     */
    private var intercepted = false

}
