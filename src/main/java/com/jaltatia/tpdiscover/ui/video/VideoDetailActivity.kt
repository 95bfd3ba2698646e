/*
 * Shows one video from the discover feed on a detail page, with its player, caption, comment list
 * and a bottom bar for comment, favorite, share and thumb-up. Callers start it through the
 * companion launchers, which pass the item and the optional player position as intent extras.
 * initData reads the extras and loads comments, and initViews sets up the player, the toolbar and
 * the dialogs. Changes from the view model arrive through the observers in observeViewModel and
 * are handled by companion functions that take the activity explicitly. The favorite and thumb-up
 * state lives on the shared videoItem and is mirrored into the toolbar, the options dialog and the
 * more dialog.
 */
package com.jaltatia.tpdiscover.ui.video

import app.devicehelper.AppRecoveryUtils
import app.devicehelper.OrientationController
import app.track2.TrackProxy
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.async.ResponseCallback
import app.common.util.CountFormatter
import app.common.util.JumpUtils
import app.res.ColorRes
import app.motor.DrawableRes
import app.res.StringRes
import app.share.ShareManager
import app.video.VideoCommentAdapter
import app.video.VideoPlayerViewModel
import com.google.android.material.appbar.AppBarLayout
import com.jaltatia.media.TPTextureGLRenderView
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tpdiscover.bean.CommentListResult
import com.jaltatia.tpdiscover.bean.isFavoriteVideo
import com.jaltatia.tpdiscover.bean.isItemThumbUp
import com.jaltatia.tpdiscover.bean.saveFavoriteVideo
import com.jaltatia.tpdiscover.bean.isAllowFlowPlay
import com.jaltatia.tpdiscover.entity.VideoComment
import com.jaltatia.tpdiscover.entity.VideoListItem
import com.jaltatia.tpdiscover.ui.base.BaseDiscoverActivity
import com.jaltatia.tplibcomm.ui.view.TPMediaVideoView
import com.jaltatia.util.TPViewUtils
import popup.BaseViewModel
import popup.ShareDialog
import tracelog.MethodTrace
import ui.binding.VideoDetailBinding
import widget.ActionDialogHelper
import widget.EditTextDialog
import widget.LoginPanelView

class VideoDetailActivity : BaseDiscoverActivity<VideoPlayerViewModel, VideoDetailBinding>(), TPMediaVideoView.DetailPlayerListener {

    companion object {
        /**
         * Starts the page from a fragment so that the result returns to that fragment with request
         * code 5; activity only serves as the intent's context. Passing info lets playback
         * continue from info.currentPosition in initPlayer.
         */
        fun launchForResult(activity: Activity, fragment: Fragment, item: VideoListItem?, info: TPMediaVideoView.PlayerInfo? = null) {
            MethodTrace.enter(52574)
            val intent = Intent(activity, VideoDetailActivity::class.java)
            intent.putExtra("video_detail_bean", item)
            intent.putExtra("video_detail_player", info)
            fragment.startActivityForResult(intent, 5)
            MethodTrace.exit(52574)
        }

        @JvmStatic
        fun launchDetail(activity: Activity, item: VideoListItem?) {
            MethodTrace.enter(52601)
            val intent = Intent(activity, VideoDetailActivity::class.java)
            intent.putExtra("video_detail_bean", item)
            activity.startActivity(intent)
            MethodTrace.exit(52601)
        }

        /**
         * Same as launchForResult, plus the comment flag, which makes the first onResume open the
         * comment input (or the login panel) straight away.
         */
        fun launchCommentForResult(activity: Activity, fragment: Fragment, item: VideoListItem?, info: TPMediaVideoView.PlayerInfo?) {
            MethodTrace.enter(52587)
            val intent = Intent(activity, VideoDetailActivity::class.java)
            intent.putExtra("video_detail_bean", item)
            intent.putExtra("video_comment_bean", true)
            intent.putExtra("video_detail_player", info)
            fragment.startActivityForResult(intent, 5)
            MethodTrace.exit(52587)
        }

        /**
         * Runs when getThumbUpState emits; on failure nothing in the UI changes. On success it
         * shows item.localThumbUps as it stands and sets the thumb-up selection on the toolbar
         * view and on the matching views of both dialogs, either of which may still be null if it
         * has not been created.
         */
        internal fun onThumbUpChanged(activity: VideoDetailActivity, success: Boolean) {
            MethodTrace.enter(53247)
            if (success) {
                val item = activity.videoItem
                if (item != null) {
                    TPViewUtils.setText(
                        activity.binding.toolbarBinding.fourthTextView,
                        CountFormatter.formatCount(activity.resources, item.localThumbUps)
                    )
                    val itemThumbUp = item.isThumbUp
                    val views = arrayOfNulls<View>(3)
                    views[0] = activity.binding.toolbarBinding.fourthTextView
                    views[1] = activity.optionsDialog?.binding?.shareForMoreThumpUpIv
                    views[2] = activity.moreDialog?.getThumbUpImageView()
                    TPViewUtils.setSelected(itemThumbUp, *views)
                }
            }
            MethodTrace.exit(53247)
        }

        /**
         * Hands the render view from getRenderView to the player view.
         */
        internal fun onVideoViewReady(activity: VideoDetailActivity, view: TPTextureGLRenderView) {
            MethodTrace.enter(53252)
            activity.binding.videoView.setVideoView(view)
            MethodTrace.exit(53252)
        }

        /**
         * Forwards each state from getPlayState to the player view; onPause and onResume later
         * read it back through playerState.
         */
        internal fun onPlayerStateChanged(activity: VideoDetailActivity, state: TPMediaVideoView.PlayerState) {
            MethodTrace.enter(53259)
            activity.binding.videoView.setState(state)
            MethodTrace.exit(53259)
        }

        /**
         * Forwards positions from getPlayPosition to the player view's progress display.
         */
        internal fun onPlaybackTimeChanged(activity: VideoDetailActivity, position: Long) {
            MethodTrace.enter(53262)
            activity.binding.videoView.updateProgress(position)
            MethodTrace.exit(53262)
        }

        /**
         * Called with values from getScrollEnded; finishSeek runs only when the value is true.
         */
        internal fun onPlayChanged(activity: VideoDetailActivity, ended: Boolean) {
            MethodTrace.enter(53269)
            if (ended) {
                activity.binding.videoView.finishSeek()
            }
            MethodTrace.exit(53269)
        }

        /**
         * Called with values from getScrollSeekProgress; the value is passed on as a seek offset,
         * whatever the function's name says.
         */
        internal fun onSpeedChanged(activity: VideoDetailActivity, progress: Float) {
            MethodTrace.enter(53276)
            activity.binding.videoView.seekByOffset(progress)
            MethodTrace.exit(53276)
        }

        /**
         * Called with values from getSingleTapped; only a true value toggles the control layer.
         */
        internal fun onPauseRequested(activity: VideoDetailActivity, tapped: Boolean) {
            MethodTrace.enter(53283)
            if (tapped) {
                activity.binding.videoView.toggleControlLayer()
            }
            MethodTrace.exit(53283)
        }

        /**
         * Called with values from getMuted; the flag goes straight to setMuted.
         */
        internal fun onLoadingChanged(activity: VideoDetailActivity, muted: Boolean) {
            MethodTrace.enter(53289)
            activity.binding.videoView.setMuted(muted)
            MethodTrace.exit(53289)
        }

        /**
         * Called with values from getDuration; the duration is passed to setProgressInfo.
         */
        internal fun onProgressInfoChanged(activity: VideoDetailActivity, duration: Long) {
            MethodTrace.enter(53295)
            activity.binding.videoView.setProgressInfo(duration)
            MethodTrace.exit(53295)
        }

        /**
         * Dismiss listener of the options dialog; bindVideoInfo reloads the favorite and thumb-up
         * flags from storage and redraws the toolbar after the dialog closes.
         */
        internal fun onCommentDismiss(activity: VideoDetailActivity, dialog: DialogInterface?) {
            MethodTrace.enter(53299)
            activity.bindVideoInfo()
            MethodTrace.exit(53299)
        }

        /**
         * Favorite icon in the options dialog; this has the same effect as the toolbar's second
         * view.
         */
        internal fun onMoreFavorClick(activity: VideoDetailActivity, view: View?) {
            MethodTrace.enter(53302)
            activity.toggleFavor()
            MethodTrace.exit(53302)
        }

        /**
         * Thumb-up icon in the options dialog; this has the same effect as the toolbar's fourth
         * view.
         */
        internal fun onMoreThumbUpClick(activity: VideoDetailActivity, view: View?) {
            MethodTrace.enter(53307)
            activity.toggleThumbUp()
            MethodTrace.exit(53307)
        }
    }

    /**
     * Read from the "video_detail_bean" extra; when it is null, the player, video info and toggles
     * do nothing.
     */
    private var videoItem: VideoListItem? = null
    /**
     * Set only when a load returns a non-empty list.
     */
    private var comments: List<VideoComment>? = null
    private val commentAdapter = VideoCommentAdapter(this)
    private var commentDialog: EditTextDialog? = null
    /**
     * Created in initPlayer, so it stays null when there is no videoItem.
     */
    private var moreDialog: ShareDialog? = null
    /**
     * True only until the first onResume, which clears it after opening the comment input.
     */
    private var openCommentOnStart = false
    /**
     * Set in onConfigurationChanged and cleared in initData; inflateBinding reads it to decide
     * whether to reuse the binding.
     */
    private var configChanging = false
    /**
     * Marks that onPause stopped active playback, so onResume resumes only what the page itself
     * paused.
     */
    private var pausedForPlayback = false
    private var shareDialog: ActionDialogHelper? = null
    private var optionsDialog: ActionDialogHelper? = null
    private var loginDialog: LoginPanelView? = null
    /**
     * Set at each onResume; onPause uses it to work out the stay time.
     */
    private var pageStartTime = 0L
    /**
     * Result of AppRecoveryUtils.recoverAndFinish in onCreate, passed back to
     * AppRecoveryUtils.restoreActivity in onDestroy.
     */
    private var skipCreate = false

    /**
     * Delegates to inflateBinding, which may return the existing binding after a configuration
     * change.
     */
    override fun createBinding(): VideoDetailBinding {
            MethodTrace.enter(53325)
            val detailBinding = inflateBinding()
            MethodTrace.exit(53325)
            return detailBinding
        }

    override fun initData(bundle: Bundle?) {
        MethodTrace.enter(52820)
        configChanging = false
        // If the extra is not a VideoListItem, the safe cast leaves videoItem null instead of
        // throwing.
        val parcelableExtra = intent.getParcelableExtra<Parcelable>("video_detail_bean")
        videoItem = parcelableExtra as? VideoListItem
        openCommentOnStart = intent.getBooleanExtra("video_comment_bean", false)
        openCommentOnStart = intent.getBooleanExtra("video_comment_bean", false)
        // The comment request starts here; its callback switches between the loading, empty, list
        // and error views.
        loadComments()
        // Reports the view with id 0 when there is no item.
        viewModel.reportView(videoItem?.id ?: 0)
        // Each new data setup starts in the non-fullscreen state; onFullScreenChange updates the
        // flag afterwards.
        viewModel.isFullScreen = false
        MethodTrace.exit(52820)
    }

    fun createPresenter(): VideoPlayerViewModel {
        MethodTrace.enter(53326)
        // ViewModelProvider(this) returns the same view model for this activity across
        // configuration changes.
        val createViewModel = createViewModel()
        MethodTrace.exit(53326)
        return createViewModel
    }

    override fun initViews(bundle: Bundle?) {
        MethodTrace.enter(52868)
        // Order matters: bindVideoInfo loads the stored favorite and thumb-up flags before
        // initDialogs copies them into the options dialog's icons.
        initPlayer()
        bindVideoInfo()
        initDialogs()
        // Routes the four toolbar views and the error area to onClick; a tap on frameContainer
        // reloads the comments.
        TPViewUtils.setOnClickListenerTo(this,
            binding.toolbarBinding.firstTextView,
            binding.toolbarBinding.secondTextView,
            binding.toolbarBinding.thirdTextView,
            binding.toolbarBinding.fourthTextView,
            binding.frameContainer)
        // Starts the comment area scrolled to the top.
        binding.scrollContent.scrollTo(0, 0)
        val drawable: Drawable? = ContextCompat.getDrawable(this, DrawableRes.bottom_bar_foreground)
        // The foreground is applied only when the drawable resolves.
        if (drawable != null) {
            TPViewUtils.setForeground(
                drawable,
                binding.toolbarBinding.secondTextView,
                binding.toolbarBinding.thirdTextView,
                binding.toolbarBinding.firstTextView,
                binding.toolbarBinding.fourthTextView
            )
        }
        MethodTrace.exit(52868)
    }

    override fun onFullScreenChange(isFullScreen: Boolean) {
        MethodTrace.enter(53214)
        // The view model keeps the fullscreen flag; the activity keeps no copy.
        viewModel.isFullScreen = isFullScreen
        MethodTrace.exit(53214)
    }

    override fun observeViewModel() {
        MethodTrace.enter(52804)
        super.observeViewModel()
        val activity = this
        val vm = viewModel
        // Each observer is bound to this activity's lifecycle, so LiveData delivers values only
        // while the page is active and removes them when it is destroyed.
        vm.getThumbUpState().observe(this) { success -> onThumbUpChanged(activity, success) }
        vm.getRenderView().observe(this) { view -> onVideoViewReady(activity, view) }
        vm.getPlayState().observe(this) { state -> onPlayerStateChanged(activity, state) }
        vm.getPlayPosition().observe(this) { position -> onPlaybackTimeChanged(activity, position) }
        vm.getScrollEnded().observe(this) { ended -> onPlayChanged(activity, ended) }
        vm.getScrollSeekProgress().observe(this) { progress -> onSpeedChanged(activity, progress) }
        vm.getSingleTapped().observe(this) { tapped -> onPauseRequested(activity, tapped) }
        vm.getMuted().observe(this) { muted -> onLoadingChanged(activity, muted) }
        vm.getDuration().observe(this) { duration -> onProgressInfoChanged(activity, duration) }
        MethodTrace.exit(52804)
    }

    fun isSwipeBackEnabled(): Boolean {
        // Swipe-to-go-back is turned off for this page.
        return false
    }

    /**
     * The loading indicator is always hidden, and exactly one of the empty text, the list or the
     * error area is visible.
     */
    override fun dismissLoading(result: Boolean, force: Boolean) = updateCommentState(!force, !result)

    /**
     * isLoaded false shows the error area, whatever isEmpty is. With isLoaded true, isEmpty picks
     * the empty text or the list. For example, dismissLoading(result = true, force = false)
     * becomes updateCommentState(true, false) and shows the list.
     */
    fun updateCommentState(isLoaded: Boolean, isEmpty: Boolean) {
        MethodTrace.enter(53139)
        val detailBinding = binding
        if (isLoaded) {
            if (isEmpty) {
                detailBinding.loadingView.hide()
                JumpUtils.showView(detailBinding.emptyText)
                JumpUtils.invisibleView(detailBinding.recyclerList)
                JumpUtils.invisibleView(detailBinding.frameContainer)
            } else {
                detailBinding.loadingView.hide()
                JumpUtils.invisibleView(detailBinding.emptyText)
                JumpUtils.showView(detailBinding.recyclerList)
                JumpUtils.invisibleView(detailBinding.frameContainer)
            }
        } else {
            detailBinding.loadingView.hide()
            JumpUtils.invisibleView(detailBinding.emptyText)
            JumpUtils.invisibleView(detailBinding.recyclerList)
            JumpUtils.showView(detailBinding.frameContainer)
        }
        MethodTrace.exit(53139)
    }

    /**
     * Flips the favorite flag, saves it with saveFavoriteVideo and mirrors it into the toolbar and
     * both dialogs, so all three stay in agreement; with no item it does nothing.
     */
    private fun toggleFavor() {
        MethodTrace.enter(53102)
        val item = videoItem
        if (item != null) {
            item.isFavor = !item.isFavor
            saveFavoriteVideo(this, item, item.isFavor)
            optionsDialog?.binding?.shareForMoreFavoriteIv?.isSelected = item.isFavor
            moreDialog?.getFavoriteImageView()?.isSelected = item.isFavor
            binding.toolbarBinding.secondTextView.isSelected = item.isFavor
            // The toast text follows the new state: favor_success after adding, favor_cancel after
            // removing.
            showToast(getString(if (item.isFavor) StringRes.favor_success else StringRes.favor_cancel))
        }
        MethodTrace.exit(53102)
    }

    override fun onSeekTo(progress: Long) {
        MethodTrace.enter(53200)
        // Seeking is delegated to the view model; the player view is updated back through
        // getPlayPosition.
        viewModel.seekTo(progress)
        MethodTrace.exit(53200)
    }

    /**
     * Opposite of updateCommentState: only the loading indicator is visible while a request runs.
     */
    override fun showLoading(reLoading: Boolean) {
        MethodTrace.enter(52835)
        val detailBinding = binding
        detailBinding.loadingView.show()
        JumpUtils.invisibleView(detailBinding.emptyText)
        JumpUtils.invisibleView(detailBinding.recyclerList)
        JumpUtils.invisibleView(detailBinding.frameContainer)
        MethodTrace.exit(52835)
    }

    /**
     * Only traced; comment visibility is driven by showLoading, updateCommentState and the
     * loadComments callback.
     */
    override fun onResultStateChanged(state: BaseViewModel.LoadState) {
        MethodTrace.enter(52821)
        MethodTrace.exit(52821)
    }

    override fun onBackClicked() {
        MethodTrace.enter(53178)
        onBackPressed()
        MethodTrace.exit(53178)
    }

    override fun onRetryStarted() {
        MethodTrace.enter(53203)
        viewModel.reload()
        MethodTrace.exit(53203)
    }

    override fun onShareClicked(backToLandScape: Boolean) {
        MethodTrace.enter(53196)
        // With backToLandScape, both this and onMoreClicked use the more dialog filled through
        // showFor(videoItem); otherwise each shows its own helper dialog.
        if (backToLandScape) {
            moreDialog?.showFor(videoItem)?.show()
        } else {
            shareDialog?.show()
        }
        MethodTrace.exit(53196)
    }

    override fun onRetryClicked() {
        MethodTrace.enter(53218)
        // Only sets the shared isAllowFlowPlay flag; playback is not restarted from here.
        isAllowFlowPlay = true
        MethodTrace.exit(53218)
    }

    override fun onMoreClicked(backToLandScape: Boolean) {
        MethodTrace.enter(53190)
        if (backToLandScape) {
            moreDialog?.showFor(videoItem)?.show()
        } else {
            optionsDialog?.show()
        }
        MethodTrace.exit(53190)
    }

    override fun onPauseClicked() {
        MethodTrace.enter(53207)
        viewModel.pausePlayback()
        MethodTrace.exit(53207)
    }

    /**
     * Built lazily by showCommentInput on first use; the submitted text goes to submitComment.
     */
    private fun createCommentDialog() {
        MethodTrace.enter(53016)
        val editDialog = EditTextDialog(this)
        editDialog.setInputHint(getString(StringRes.comment_dialog_input_hint))
        editDialog.setOnSubmitCallback { sendContent ->
            MethodTrace.enter(52614)
            submitComment(sendContent)
            MethodTrace.exit(52614)
        }
        commentDialog = editDialog
        MethodTrace.exit(53016)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        MethodTrace.enter(52873)
        // Set before calling super, so inflateBinding, if reached during that call, reuses the
        // current binding instead of inflating a new one.
        configChanging = true
        super.onConfigurationChanged(newConfig)
        MethodTrace.exit(52873)
    }

    override fun onResumeClicked() {
        MethodTrace.enter(53209)
        viewModel.resumePlayback()
        MethodTrace.exit(53209)
    }

    /**
     * Recomputes the local count from the stored flag each time it runs. For example, with
     * thumbUps 41 and the URL recorded in "thumbup_video_history", localThumbUps becomes 42;
     * without the record it stays 41.
     */
    private fun bindVideoInfo() {
        MethodTrace.enter(52903)
        val item = videoItem
        if (item != null) {
            val videoUrl = item.videoUrl
            item.isFavor = isFavoriteVideo(this, videoUrl)
            item.isThumbUp = isItemThumbUp(this, videoUrl, "thumbup_video_history")
            item.localThumbUps = item.thumbUps
            if (item.isThumbUp) {
                item.localThumbUps = item.localThumbUps + 1
            }
            binding.captionText.text = item.title
            val toolbarBinding = binding.toolbarBinding
            toolbarBinding.fourthTextView.text = CountFormatter.formatCount(resources, item.localThumbUps)
            toolbarBinding.firstTextView.text = CountFormatter.formatCount(resources, item.comments)
            toolbarBinding.fourthTextView.isSelected = item.isThumbUp
            toolbarBinding.secondTextView.isSelected = item.isFavor
            // The adapter is set again on each call, including each time the options dialog is
            // dismissed.
            binding.recyclerList.adapter = commentAdapter
        }
        MethodTrace.exit(52903)
    }

    private fun loadComments() {
        MethodTrace.enter(53145)
        // A null videoItem sends a null id to fetchComments.
        viewModel.fetchComments(videoItem?.id, object : ResponseCallback<CommentListResult?> {
            override fun onRequest() {
                MethodTrace.enter(52710)
                showLoading()
                MethodTrace.exit(52710)
            }

            override fun callback(errorCode: Int, result: CommentListResult?, error: String) {
                MethodTrace.enter(52734)
                if (result != null) {
                    val comments = result.comments
                    val activity = this@VideoDetailActivity
                    // True when the list is null or empty, so both cases show the empty text; only
                    // a non-empty list is stored and given to the adapter.
                    if (comments?.isEmpty() != false) {
                        activity.updateCommentState(true, true)
                    } else {
                        activity.comments = comments
                        activity.commentAdapter.setComments(comments)
                        activity.updateCommentState(true, false)
                    }
                } else {
                    // A null result, whatever the error code, shows the error area, whose tap
                    // calls loadComments again.
                    updateCommentState(false, false)
                }
                MethodTrace.exit(52734)
            }
        })
        MethodTrace.exit(53145)
    }

    private fun initDialogs() {
        MethodTrace.enter(53067)
        val type = ActionDialogHelper.Type.VIDEO
        // The options dialog gets true and the share dialog false; both are filled from the same
        // videoItem.
        val dialog = ActionDialogHelper(this, true, type)
        optionsDialog = dialog
        dialog.fill(videoItem)

        // With no item, both icons start unselected.
        dialog.binding.shareForMoreThumpUpIv.isSelected = videoItem?.isThumbUp ?: false
        dialog.binding.shareForMoreFavoriteIv.isSelected = videoItem?.isFavor ?: false
        val activity = this
        dialog.setOnDismissListener { di -> onCommentDismiss(activity, di) }
        dialog.binding.shareForMoreFavoriteIv.setOnClickListener { view -> onMoreFavorClick(activity, view) }
        dialog.binding.shareForMoreThumpUpIv.setOnClickListener { view -> onMoreThumbUpClick(activity, view) }

        val share = ActionDialogHelper(this, false, type)
        shareDialog = share
        share.fill(videoItem)

        MethodTrace.exit(53067)
    }

    override fun onBackPressed() {
        MethodTrace.enter(52997)
        // Each back press closes at most one dialog, checked in the order share, options, comment;
        // only when none of them is showing does the page close, with a slide animation.
        when {
            shareDialog?.isShowing == true -> {
                shareDialog?.dismiss()
            }
            optionsDialog?.isShowing == true -> {
                optionsDialog?.dismiss()
            }
            commentDialog?.isShowing == true -> {
                commentDialog?.dismiss()
            }
            else -> {
                super.onBackPressed()
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
            }
        }
        MethodTrace.exit(52997)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(52977)
        // Every click is reported to TrackProxy before it is dispatched, including clicks that
        // match no branch.
        TrackProxy.instance.onViewClicked(v)
        when {
            v == binding.toolbarBinding.firstTextView -> {
                showCommentInput()
            }
            v == binding.toolbarBinding.secondTextView -> {
                toggleFavor()
            }
            v == binding.toolbarBinding.fourthTextView -> {
                toggleThumbUp()
            }
            v == binding.toolbarBinding.thirdTextView -> {
                showShare()
            }
            v == binding.frameContainer -> {
                loadComments()
            }
        }
        MethodTrace.exit(52977)
    }

    override fun onCreate(bundle: Bundle?) {
        MethodTrace.enter(53363)
        // When recovery takes over, super.onCreate is skipped and skipCreate is kept for
        // onDestroy.
        skipCreate = AppRecoveryUtils.recoverAndFinish(this)
        if (skipCreate) {
            MethodTrace.exit(53363)
        } else {
            super.onCreate(bundle)
            MethodTrace.exit(53363)
        }
    }

    override fun onDestroy() {
        MethodTrace.enter(53368)
        // When restoreActivity returns true, super.onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this, skipCreate)) {
            MethodTrace.exit(53368)
        } else {
            super.onDestroy()
            MethodTrace.exit(53368)
        }
    }

    override fun onPause() {
        MethodTrace.enter(53177)
        // Pauses only active or loading playback and records that, so a video the user paused
        // stays paused after onResume.
        if (binding.videoView.playerState == TPMediaVideoView.PlayerState.PLAYING || binding.videoView.playerState == TPMediaVideoView.PlayerState.LOADING) {
            viewModel.pausePlayback()
            pausedForPlayback = true
        }
        super.onPause()
        val item = videoItem
        if (item != null) {
            // Whole seconds since the last onResume. For example, resume at 10,000 ms and pause at
            // 25,500 ms gives 15.
            val stayTime = (System.currentTimeMillis() - pageStartTime) / 1000L
            val share = ShareManager
            val videoId = item.id
            val videoUrl = item.videoUrl
            // A share position of 0 or more reports through playbackCallback with that position; a
            // negative one reports through downloadCallback.
            if (share.sharePosition >= 0) {
                share.playbackCallback?.onPlaybackSeeked(item.title, videoId, share.sharePosition, videoUrl, stayTime)
            } else {
                share.downloadCallback?.onDownloadStarted(item.title, videoId, videoUrl, stayTime)
            }
        }
        if (isFinishing) {
            // Cleared only when the page is finishing, after this pause has already reported it.
            ShareManager.sharePosition = -1
        }
        MethodTrace.exit(53177)
    }

    override fun onRestartPlay() {
        MethodTrace.enter(53213)
        // Restart uses the same reload call as onRetryStarted.
        viewModel.reload()
        MethodTrace.exit(53213)
    }

    override fun onResume() {
        MethodTrace.enter(53152)
        // Restarts the stay-time clock on each resume, so only the latest visible stretch is
        // measured.
        pageStartTime = System.currentTimeMillis()
        super.onResume()
        if (openCommentOnStart) {
            showCommentInput()
        }
        // Resumes only when this page paused playback in onPause and the player now reports
        // MANUAL_PAUSE.
        if (binding.videoView.playerState == TPMediaVideoView.PlayerState.MANUAL_PAUSE && pausedForPlayback) {
            viewModel.resumePlayback()
            pausedForPlayback = false
        }
        // Cleared after the first resume, so returning to the page does not open the comment input
        // again.
        openCommentOnStart = false
        MethodTrace.exit(53152)
    }

    private fun inflateBinding(): VideoDetailBinding {
        MethodTrace.enter(52774)
        // Reuse the existing binding when the activity is only re-laid out after a configuration change
        val detailBinding = if (configChanging && hasBinding()) {
            binding
        } else {
            VideoDetailBinding.inflate(
                layoutInflater)
        }
        MethodTrace.exit(52774)
        return detailBinding
    }

    override fun createViewModel(): VideoPlayerViewModel {
        MethodTrace.enter(52777)
        val model = ViewModelProvider(this).get(VideoPlayerViewModel::class.java)
        MethodTrace.exit(52777)
        return model
    }

    fun getLayoutId(): Int {
        return ColorRes.activity_video_detail
    }

    /**
     * Does nothing without an item. Otherwise it binds the source, starts playback from the passed
     * position (or null), creates the more dialog and sizes the player and content.
     */
    private fun initPlayer() {
        MethodTrace.enter(52963)
        val item = videoItem
        if (item != null) {
            val videoView = binding.videoView
            val isPortrait = !item.isHorizontal
            // Non-horizontal items are forced to portrait.
            videoView.setForcePortrait(isPortrait)
            videoView.setTitle(item.title)
            videoView.setOnDetailPlayerListener(this)
            viewModel.setDataSource(item.videoUrl, item.videoTimeStamp)
            val parcelableExtra = intent.getParcelableExtra<Parcelable>("video_detail_player")
            val playerInfo = if (parcelableExtra is TPMediaVideoView.PlayerInfo) parcelableExtra else null
            viewModel.startPlayback(playerInfo?.currentPosition)
            val moreDialog = ShareDialog(this)
            this.moreDialog = moreDialog
            moreDialog.favoriteClickListener = { _ ->
                MethodTrace.enter(52637)
                toggleFavor()
                MethodTrace.exit(52637)
            }
            moreDialog.thumbUpClickListener = { _ ->
                MethodTrace.enter(52655)
                toggleThumbUp()
                MethodTrace.exit(52655)
            }
            val layoutParams: ViewGroup.LayoutParams? = binding.videoView.layoutParams
            // The cast requires the video view to sit in a ConstraintLayout; any other parent
            // throws ClassCastException.
            val params = layoutParams as ConstraintLayout.LayoutParams
            if (item.isHorizontal) {
                // Height scales with the first screen dimension. For example, 1080 gives 607 here
                // and 1439 in the other branch.
                params.height = (TPScreenUtils.getScreenSize(this)[0] * 0.5625f).toInt()
            } else {
                params.height = (TPScreenUtils.getScreenSize(this)[0] * 1.3333f).toInt()
            }
            // For example, 1080 gives a minimum height of 606.
            binding.videoView.minimumHeight = (TPScreenUtils.getScreenSize(this)[0] * 0.5625f).toInt() - 1
            val length = TPViewUtils.measureView(binding.contentLayout)[1]
            val contentLayout = binding.contentLayout
            // Keeps the content's height when the player shrinks to its minimum height. For
            // example, measured 2000, player 1439 and minimum 606 give 2000 − 1439 + 606 = 1167.
            contentLayout.minimumHeight = length - binding.videoView.layoutParams.height + binding.videoView.minimumHeight
            val appBarLayout = binding.appBar
            // The app bar lifts on scroll only for portrait videos, where isPortrait is true.
            appBarLayout.setLiftOnScroll(isPortrait)
            if (item.isHorizontal) {
                // The orientation controller is attached only for horizontal videos.
                val orientationController = OrientationController(this, binding.videoView)
                // True while any of the page's dialogs is showing
                orientationController.canRotate = {
                    MethodTrace.enter(52699)
                    val showing = listOf(moreDialog, shareDialog, optionsDialog,
                        loginDialog, commentDialog).any { it?.isShowing == true }
                    MethodTrace.exit(52699)
                    showing
                }
                binding.videoView.setOrientationUtil(orientationController)
            }
            val appBarLayoutParams: ViewGroup.LayoutParams? = binding.appBar.layoutParams
            // Requires the app bar to sit in a CoordinatorLayout with an AppBarLayout.Behavior;
            // otherwise the casts throw.
            val behavior = (appBarLayoutParams as CoordinatorLayout.LayoutParams).behavior
            (behavior as AppBarLayout.Behavior).setDragCallback(NoDragCallback())
        }
        MethodTrace.exit(52963)
    }

    private fun submitComment(comment: String) {
        MethodTrace.enter(53029)
        // Posts with id 0 when there is no item and with the title from
        // ShareManager.activityCallback.
        val videoId = videoItem?.id ?: 0
        val title = ShareManager.activityCallback?.getTitle() ?: ""
        viewModel.postComment(title, videoId, comment)
        MethodTrace.exit(53029)
    }

    private fun showCommentInput() {
        MethodTrace.enter(53077)
        // The login panel appears only when a callback is set and isAvailable() returns false;
        // with no callback, the comment dialog opens.
        if (ShareManager.activityCallback != null && !ShareManager.activityCallback!!.isAvailable()) {
            if (loginDialog == null) {
                loginDialog = LoginPanelView(this)
            }
            loginDialog?.show()
        } else {
            if (commentDialog == null) {
                createCommentDialog()
            }
            commentDialog?.show()
        }
        // Clears the pressed state of the comment view, which stays highlighted while a dialog
        // takes focus.
        binding.toolbarBinding.firstTextView.isPressed = false
        MethodTrace.exit(53077)
    }

    private fun toggleThumbUp() {
        MethodTrace.enter(53118)
        val item = videoItem
        if (item != null) {
            // The local flag flips before the request is made; the toolbar and dialogs are redrawn
            // in onThumbUpChanged when getThumbUpState emits.
            val thumbUp = !item.isThumbUp
            item.isThumbUp = thumbUp
            val operation = if (thumbUp) "THUMBUP" else "CANCELTHUMBUP"
            viewModel.operateVideo(this, item, operation, item.id)
        }
        MethodTrace.exit(53118)
    }

    private fun showShare() {
        MethodTrace.enter(53002)
        // Clears the share view's pressed state before the dialog covers it.
        binding.toolbarBinding.thirdTextView.isPressed = false
        shareDialog?.show()
        MethodTrace.exit(53002)
    }

    // Keeps the app bar from being dragged directly
    private class NoDragCallback : AppBarLayout.Behavior.DragCallback() {
        /**
         * Returning false for every drag means a touch on the bar itself cannot scroll it; it
         * still moves with the scrolling content.
         */
        override fun canDrag(appBarLayout: AppBarLayout): Boolean {
            MethodTrace.enter(52704)
            MethodTrace.exit(52704)
            return false
        }
    }
}
