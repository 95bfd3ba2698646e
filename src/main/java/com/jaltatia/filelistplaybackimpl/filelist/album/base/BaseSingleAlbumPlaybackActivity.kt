/*
 * Shows playback for one album item, with a list header holding its name, its cover and either a
 * follow button or a similar-face icon. initData puts the intent's item into the view model first.
 * The observers then rebind the header on each item change and load the cover when its download
 * reports status 5. The header built by headerProducer is kept in headerView, which bindHeaderView
 * and calculateAvailableHeight read. A tip image made on the first showTip is hidden after 3000 ms
 * by hideTipTask or by a touch down outside it.
 */
package com.jaltatia.filelistplaybackimpl.filelist.album.base

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.card.intelligent.DownloadBean2
import app.res.ColorRes
import app.res.ids4.DrawableIds
import app.deviceadd.IdRes
import app.res.ids4.LayoutRes
import app.res.StringRes
import com.jaltatia.filelistplaybackimpl.facemanage.CheckSimilarFaceDialog
import com.jaltatia.gson.TPGson
import com.jaltatia.image.imageloader.TPImageLoaderOptions
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.storage.SPUtils
import com.jaltatia.tplibcomm.bean.BaseDetAlbumFeatureBean
import com.jaltatia.tplibcomm.bean.EditFollowResult
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.list.viewholder.ViewProducer
import com.jaltatia.util.TPViewUtils
import feature.download.BaseAlbumDetailViewModel

abstract class BaseSingleAlbumPlaybackActivity<T : BaseDetAlbumFeatureBean, VM : BaseAlbumDetailViewModel<T>> : BaseAlbumPlaybackActivity<T, VM>() {

    /**
     * Set only through setHeaderView from the producer's bind, so it stays null until the header
     * is first bound. Before then, bindHeaderView() with no argument and the cover observer do
     * nothing.
     */
    private var headerView: View? = null
    /**
     * Created once by showTip and added to the playback root layout, then reused for later tips;
     * dispatchTouchEvent checks it on every touch.
     */
    private var tipView: ImageView? = null
    /**
     * Holds the last similar-face icon found in a bound header; showTip positions the tip from it
     * and returns early while it is null.
     */
    var similarFaceIcon: ImageView? = null
        private set
    /**
     * Posted with a 3000 ms delay by showTip; it skips hiding if, when it runs, the activity is
     * destroyed or isLandscape2() is true.
     */
    val hideTipTask = Runnable {
        if (isDestroyed || isLandscape2()) {
            return@Runnable
        }
        if (tipView?.visibility == View.VISIBLE) {
            TPViewUtils.setVisibility(View.GONE, tipView)
        }
    }

    abstract fun getFollowText(): String
    open fun getUncommentedText(): String {
        return getString(StringRes.face_album_has_no_comment)
    }
    abstract fun onAddFollow()
    abstract fun onUnfollowConfirmed()

    /**
     * The intent's item must reach the view model before super.initData, so the base setup already
     * sees single-album mode and the current item. If the extra is missing, the view model keeps
     * whatever item it had.
     */
    override fun initData(savedInstanceState: Bundle?) {
        intent.getParcelableExtra<BaseDetAlbumFeatureBean>("extra_single_album_item_info")?.let {
            @Suppress("UNCHECKED_CAST")
            viewModel.updateCurrentItem(it as T)
        }
        viewModel.setMultiAlbumMode(false)
        super.initData(savedInstanceState)
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.coverDownloadLiveData.observe(this, Observer { data: DownloadBean2 ->
            val headerView = headerView ?: return@Observer
            // Only status 5 loads the downloaded file; any other status leaves the placeholder as
            // bindHeaderView set it.
            if (data.status == 5) {
                TPViewUtils.setVisibility(
                    View.GONE,
                    headerView.findViewById<View>(IdRes.followed_person_placeholder)
                )
                headerView.findViewById<ImageView>(IdRes.item_followed_person_iv)?.let {
                    TPImageLoaderUtil.getInstance()
                        .loadImg(
                            this@BaseSingleAlbumPlaybackActivity,
                            data.path, it, TPImageLoaderOptions().setDiskCache(
                                false
                            ).setMemoryCache(false)
                        )
                }
            }
        })
        // Any new item value rebinds the stored header, and bindHeaderView hides the header when
        // the value is null.
        viewModel.getItemLiveData().observe(this, Observer {
            bindHeaderView()
        })
    }

    /**
     * Returns no header in landscape (isLandscape2) or when there is no current item; otherwise
     * returns the lazily built headerProducer.
     */
    override fun getViewProducer() = if (isLandscape2()) null else if (getCurrentItem() != null) headerProducer else null

    private val headerProducer: ViewProducer by lazy {
        object : ViewProducer {
            /**
             * Inflated without attaching so the RecyclerView can add it; its layout params are
             * replaced with full width and wrap-content height.
             */
            override fun onCreateMyViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
                val headerView = LayoutInflater.from(parent.context)
                    .inflate(LayoutRes.single_album_playback_header, parent, false)
                headerView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                return ViewProducer.DefaultHeaderViewHolder(headerView)
            }

            /**
             * Binds first and then stores the view, so bindHeaderView works on the view passed in
             * rather than the older stored one.
             */
            override fun onBindMyViewHolder(holder: RecyclerView.ViewHolder) {
                val view = holder.itemView
                bindHeaderView(view)
                setHeaderView(view)
            }
        }
    }

    /**
     * Defaults to the stored header so observers can rebind without a view. Returns unchanged when
     * there is no view or no info layout, and hides the whole header when the item is null.
     */
    fun bindHeaderView(view: View? = headerView) {
        view ?: return
        val albumItem = getCurrentItem() ?: run {
            TPViewUtils.setVisibility(View.GONE, view)
            return
        }
        val albumInfoLayout = view.findViewById<View>(IdRes.personal_face_item_layout)
        albumInfoLayout ?: return
        // isEditable() is treated as unrecognized: an empty comment shows the unrecognized label,
        // and the follow button gives way to the face icon. For example, comment "" with
        // isEditable true shows unrecognized_person; with false it shows getUncommentedText().
        val isUnrecognized = viewModel.isEditable()

        val commentTv = albumInfoLayout.findViewById<TextView>(IdRes.followed_person_name_tv)
        commentTv?.let {
            it.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            it.setTextColor(ContextCompat.getColor(this@BaseSingleAlbumPlaybackActivity, ColorRes.followed_person_name_color))
            it.text = albumItem.comment.ifEmpty { if (isUnrecognized) getString(StringRes.unrecognized_person) else getUncommentedText() }
        }

        // downloadCover reports the cache state right away. A cached cover loads now; otherwise
        // the placeholder stays until the cover observer sees status 5.
        val budResponse = viewModel.downloadCover(albumItem)
        if (budResponse.isExistInCache) {
            TPViewUtils.setVisibility(
                View.GONE,
                albumInfoLayout.findViewById<View>(IdRes.followed_person_placeholder)
            )
            view.findViewById<ImageView>(IdRes.item_followed_person_iv)?.let {
                TPImageLoaderUtil.getInstance()
                    .loadImg(
                        this@BaseSingleAlbumPlaybackActivity,
                        budResponse.cachePath, it, TPImageLoaderOptions().setDiskCache(
                            false
                        ).setMemoryCache(false)
                    )
            }
        } else {
            TPViewUtils.setVisibility(
                View.VISIBLE,
                albumInfoLayout.findViewById<View>(IdRes.followed_person_placeholder)
            )
        }

        // the field keeps its previous icon when this layout has none
        val faceIcon = albumInfoLayout.findViewById<ImageView>(IdRes.similar_face_iv)
        faceIcon?.let { similarFaceIcon = it }
        val followTv = albumInfoLayout.findViewById<TextView>(IdRes.follow_person_tv)
        followTv?.text = getFollowText()
        // Three cases: interested items or isOthers devices hide both controls; unrecognized items
        // show only the face icon, which opens the tip unless it is visible; other items show the
        // follow button and may show the similar-face reminder.
        if (albumItem.isInterested || viewModel.getDevice().isOthers()) {
            TPViewUtils.setVisibility(View.GONE, faceIcon, followTv)
        } else {
            if (isUnrecognized) {
                TPViewUtils.setVisibility(View.GONE, followTv)
                TPViewUtils.setVisibility(View.VISIBLE, faceIcon)
                faceIcon?.setOnClickListener {
                    if (tipView?.visibility != View.VISIBLE) {
                        showTip()
                    }
                }
            } else {
                // Hidden first so that showSimilarFaceReminder decides whether similarFaceIcon
                // reappears; it runs only when the feature is supported and createDefaultItem
                // returns an item.
                TPViewUtils.setVisibility(View.GONE, faceIcon)
                if (viewModel.isFeatureSupported()) {
                    viewModel.createDefaultItem()?.let {
                        showSimilarFaceReminder(it as T)
                    }
                }
                TPViewUtils.setVisibility(View.VISIBLE, followTv)
                followTv?.setOnClickListener {
                    onAddFollow()
                }
            }
        }
    }

    /**
     * The reminder flag is stored per device, item id and similar item id, defaulting to true, so
     * each pair is reminded until its dialog is cancelled. Confirm goes on to the unfollow dialog;
     * cancel stores false and hides the icon.
     */
    private fun showSimilarFaceReminder(similarAlbumItem: T) {
        val albumItem = getCurrentItem() ?: return
        val deviceId = viewModel.cloudDeviceId
        val ppid = albumItem.id
        val similarPpId = similarAlbumItem.id
        // Example: device "d1", item "a" and similar item "b" form the key
        // "deviceIDd1_should_remind_capture_facea_similar_to_personb".
        val key = String.format(KEY_REMIND_FORMAT, deviceId, ppid, similarPpId)
        val shouldRemind = SPUtils.getBoolean(this, key, true) && !albumItem.isInterested
        TPViewUtils.setVisibility(if (shouldRemind) View.VISIBLE else View.GONE, similarFaceIcon)
        if (shouldRemind) {
            similarFaceIcon?.setOnClickListener {
                val checkSimilarFaceDialog = CheckSimilarFaceDialog.create(similarAlbumItem.comment)
                checkSimilarFaceDialog.setListener(object : CheckSimilarFaceDialog.Listener {
                    override fun onConfirm(dialog: CheckSimilarFaceDialog) {
                        showUnfollowDialog(similarAlbumItem.comment)
                        checkSimilarFaceDialog.dismiss()
                    }

                    override fun onCancel(dialog: CheckSimilarFaceDialog) {
                        SPUtils.putBoolean(
                            this@BaseSingleAlbumPlaybackActivity,
                            key,
                            false
                        )
                        TPViewUtils.setVisibility(View.GONE, similarFaceIcon)
                        checkSimilarFaceDialog.dismiss()
                    }
                })
                checkSimilarFaceDialog.show(
                    supportFragmentManager,
                    "CHECK_IS_SAME"
                )
            }
        }
    }

    /**
     * Does nothing in landscape or before a bound header has supplied similarFaceIcon.
     */
    protected open fun showTip() {
        if (isLandscape2()) {
            return
        }
        similarFaceIcon ?: return
        tipView ?: run {
            tipView = ImageView(this).apply {
                // The 239 by 100 dp tip is placed 108 dp left of the icon and 24 dp below it, with
                // the status bar height taken off the window y. Example: icon at window (400,
                // 300), 2 px per dp, status bar 50 px gives x 184 and y 298.
                layoutParams = ViewGroup.LayoutParams(TPScreenUtils.dp2px(239), TPScreenUtils.dp2px(100))
                setImageResource(DrawableIds.similar_face_tip_bg)
                id = IdRes.similar_face_tip_iv
                this@BaseSingleAlbumPlaybackActivity.findViewById<ConstraintLayout>(IdRes.playback_root_layout)?.addView(this)
            }
        }
        similarFaceIcon?.let {
            val locationArray = IntArray(2)
            it.getLocationInWindow(locationArray)
            tipView?.x = (locationArray[0] - TPScreenUtils.dp2px(108)).toFloat()
            tipView?.y = (locationArray[1] + TPScreenUtils.dp2px(24) - TPScreenUtils.getStatusBarHeight(this)).toFloat()
        }

        val tipView = tipView
        if (tipView?.visibility == View.GONE) {
            TPViewUtils.setVisibility(View.VISIBLE, tipView)
        }

        // Each call posts a new hide without removing earlier ones; dispatchTouchEvent and
        // onDestroy remove all pending posts of it.
        tipView?.postDelayed(hideTipTask, 3000L)
    }

    /**
     * Bounds come from getLocationInWindow plus the view's width and height, and include the edges
     * on all sides.
     */
    private fun isTouchInsideView(view: View, event: MotionEvent): Boolean {
        val location = intArrayOf(0, 0)
        view.getLocationInWindow(location)
        val viewLeft = location[0]
        val viewTop = location[1]
        val viewRight = viewLeft + view.width
        val viewBottom = viewTop + view.height
        // Horizontal test uses rawX against window coordinates; the vertical test uses event.y
        // against window coordinates.
        return (event.rawX in viewLeft.toFloat()..viewRight.toFloat() && event.y >= viewTop.toFloat()
                && event.y <= viewBottom.toFloat())
    }

    /**
     * A touch down outside a visible tip is consumed: the tip is hidden, its pending hide removed,
     * and the event never reaches the screen. All other events, and every event before a tip
     * exists, go to normal dispatch.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        return tipView?.let {
            if (event.action == MotionEvent.ACTION_DOWN && it.visibility == View.VISIBLE
                && !isTouchInsideView(it, event)
            ) {
                TPViewUtils.setVisibility(View.GONE, it)
                it.removeCallbacks(hideTipTask)
                true
            } else {
                super.dispatchTouchEvent(event)
            }
        } ?: super.dispatchTouchEvent(event)
    }

    /**
     * The dialog is dismissed before the callback. Button type 2 unfollows by calling
     * onUnfollowConfirmed; type 1 only closes.
     */
    private fun showUnfollowDialog(name: String) {
        TipsDialog.newInstance(getString(StringRes.unfollow_person_tips, name), "", true, false)
            .addButton(2, getString(StringRes.unfollow))
            .addButton(1, getString(StringRes.cancel))
            .setOnClickListener { type, tipsDialog ->
                tipsDialog.dismiss()
                if (type == 2) {
                    onUnfollowConfirmed()
                }
            }
            .show(supportFragmentManager, getClassName())
    }

    /**
     * Takes the root height, minus the measured header height (0 with no header) and the bottom
     * area. Example: root 2000, header 300, extra bar 120 plus extra view 80 gives 1500; without
     * an extra bar, bottomOptionsLayout's height or 0 is used.
     */
    fun calculateAvailableHeight(): Int {
        val videoHeight = binding.root.height - (headerView?.measuredHeight ?: 0)
        val bottomOptionsHeight = if (viewModel.hasExtraBottomBar()) {
            binding.bottomBarLayout.height + (binding.bottomExtraView?.height ?: 0)
        } else {
            binding.bottomOptionsLayout?.height ?: 0
        }
        return videoHeight - bottomOptionsHeight
    }

    protected fun setHeaderView(view: View?) {
        headerView = view
    }

    protected fun getCurrentItem(): T? {
        return viewModel.getItemLiveData().value
    }

    /**
     * Acts only for request 431 with result 1 and data present. The JSON in bridge_result_data
     * must parse and have addFollow true with a non-empty name and subscribeID; otherwise nothing
     * happens. On success a toast is shown and the result is passed to the view model.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 431) {

            if (resultCode == 1 && data != null) {
                val result: String = data.getStringExtra("bridge_result_data")
                    ?: return
                val editFollowResult = TPGson.fromJson(result, EditFollowResult::class.java)
                if (editFollowResult == null || editFollowResult.addFollow != true || editFollowResult.name.isNullOrEmpty() || editFollowResult.subscribeID.isNullOrEmpty()) {
                    return
                }
                showToast(getString(StringRes.follow_success))
                viewModel.onEditFollowResult(editFollowResult)
            }
        }
    }

    /**
     * Removes any pending hide so hideTipTask does not run after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        tipView?.removeCallbacks(hideTipTask)
    }

    companion object {
        /**
         * The three %s slots are, in order, the cloud device id, the current item id and the
         * similar item id.
         */
        const val KEY_REMIND_FORMAT = "deviceID%s_should_remind_capture_face%s_similar_to_person%s"
    }
}
