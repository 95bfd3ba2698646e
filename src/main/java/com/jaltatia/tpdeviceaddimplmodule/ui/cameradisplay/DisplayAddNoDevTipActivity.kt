/*
 * Shows a scrolling tip page with two numbered three-step lists, and keeps the title bar's center
 * text in step with scrolling. onCreate calls initContent, which sets up the title bar, fills each
 * list item from the companion's paired ID and string arrays, and then installs the scroll
 * handling. Every scroll event, plus one queued check after creation, calls updateTitleOverlap,
 * which compares the screen positions of summaryText and scrollView. The titleOverlapping flag is
 * the shared state, and the title bar is redrawn only when that flag flips.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.cameradisplay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import app.ui.binding5.ScrollDetailBinding
import app.deviceadd.IdRes
import app.res.StringRes
import tracelog.MethodTrace

class DisplayAddNoDevTipActivity : CommonBaseActivity<ScrollDetailBinding>() {
    /**
     * Starts true to match the first updateTitleBar call in initContent, which leaves the center
     * text empty. updateTitleOverlap redraws only when its computed value differs from this.
     */
    private var titleOverlapping = true
    private var isInterrupted = false

    public override fun createBinding(): ScrollDetailBinding {
        MethodTrace.enter(65014)
        return ScrollDetailBinding.inflate(
            this.layoutInflater
        ).also {
            MethodTrace.exit(65014)
        }
    }

    // Tracks whether the title text lies within the visible area of the scroll view
    fun updateTitleOverlap() {
        MethodTrace.enter(65047)
        val valueLocation = IntArray(2)
        binding.summaryText.getLocationOnScreen(valueLocation)
        val valueTop = valueLocation[1]
        val valueBottom = valueTop + binding.summaryText.height
        val scrollLocation = IntArray(2)
        binding.scrollView.getLocationOnScreen(scrollLocation)
        val scrollTop = scrollLocation[1]
        val scrollBottom = scrollTop + binding.scrollView.height
        // Two vertical ranges on screen intersect when each starts before the other ends. For
        // example, summaryText with top 300 and height 100 gives 300..400, and scrollView with top
        // 200 and height 800 gives 200..1000. Since 400 > 200 and 300 < 1000, overlapped is true.
        // After a scroll moves the text to -150..-50, -50 > 200 fails, so overlapped becomes
        // false.
        val overlapped = valueBottom > scrollTop && valueTop < scrollBottom
        if (titleOverlapping != overlapped) {
            titleOverlapping = overlapped
            this.updateTitleBar()
        }
        MethodTrace.exit(65047)
    }

    fun updateTitleBar() {
        MethodTrace.enter(65053)
        binding.titleBar.updateDividerVisibility(View.GONE)
        // While summaryText is in view the center text is cleared. Once it scrolls out, the
        // noDevTipTitle string takes its place.
        if (titleOverlapping) {
            binding.titleBar.updateCenterText(null as String?)
        } else {
            binding.titleBar.updateCenterText(getString(StringRes.noDevTipTitle))
        }
        // The back handler is set again on each call, so it is set on every flip of
        // titleOverlapping.
        binding.titleBar.updateLeftImage { view ->
            MethodTrace.enter(65072)
            onBackPressed()
            MethodTrace.exit(65072)
        }
        MethodTrace.exit(65053)
    }

    override fun initView() {

    }

    // Fills in the numbered items of both tip lists
    fun initContent() {
        MethodTrace.enter(65028)

        updateTitleBar()

        // The view ID and the string resource are matched by index, and the break stops at the
        // shorter array. The index label is the 1-based position, so three entries get 1, 2 and 3.
        for (i in tagTextIds.indices) {
            if (i >= tagBackgroundIds.size) {
                break
            }
            setTextResInChild(IdRes.tipStepContentTv, tagTextIds[i], tagBackgroundIds[i])
            setTextInChild(IdRes.tipStepIndexTv, tagTextIds[i], (i + 1).toString())
        }

        for (i in tagTextIdsSecond.indices) {
            if (i >= tagBackgroundIdsSecond.size) {
                break
            }
            setTextResInChild(IdRes.tipStepContentTv, tagTextIdsSecond[i], tagBackgroundIdsSecond[i])
            setTextInChild(IdRes.tipStepIndexTv, tagTextIdsSecond[i], (i + 1).toString())
        }

        setupScrollListener()
        MethodTrace.exit(65028)
    }

    /**
     * Looks up the parent by ID in the activity, then the child inside that parent. Nothing is
     * set, and no error is raised, if the parent or child is missing or the child is not a
     * TextView.
     */
    fun setTextInChild(childId: Int, parentId: Int, text: String) {
        MethodTrace.enter(65063)
        val parentView = findViewById<View>(parentId)
        var childView: TextView? = null
        if (parentView != null) {
            val view = parentView.findViewById<View>(childId)
            childView = if (view is TextView) view else null
        }
        childView?.text = text
        MethodTrace.exit(65063)
    }

    fun setTextResInChild(childId: Int, parentId: Int, textRes: Int) {
        MethodTrace.enter(65057)
        val parentView = findViewById<View>(parentId)
        var childView: TextView? = null
        if (parentView != null) {
            val view = parentView.findViewById<View>(childId)
            childView = if (view is TextView) view else null
        }
        childView?.setText(textRes)
        MethodTrace.exit(65057)
    }

    fun setupScrollListener() {
        MethodTrace.enter(65031)
        binding.scrollView.setOnScrollChangeListener {
                v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            MethodTrace.enter(65065)
            updateTitleOverlap()
            MethodTrace.exit(65065)
        }
        // post queues the first check on the view's message queue, so it runs after onCreate
        // returns and the views have been laid out. Without it the title stays as initContent set
        // it until the first scroll.
        binding.scrollView.post {
            MethodTrace.enter(65069)
            updateTitleOverlap()
            MethodTrace.exit(65069)
        }
        MethodTrace.exit(65031)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(65020)
        // When recoverAndFinish returns true, super.onCreate, setContentView and initContent are
        // all skipped.
        isInterrupted = app.devicehelper.AppRecoveryUtils.recoverAndFinish(this)
        if (isInterrupted) {
            MethodTrace.exit(65020)
        } else {
            super.onCreate(savedInstanceState)
            setContentView(binding.root)
            initContent()
            MethodTrace.exit(65020)
        }
    }

    public override fun onDestroy() {
        MethodTrace.enter(65094)
        // super.onDestroy runs only when restoreActivity, given the flag saved in onCreate,
        // returns false.
        if (app.devicehelper.AppRecoveryUtils.restoreActivity(this, isInterrupted)) {
            MethodTrace.exit(65094)
        } else {
            super.onDestroy()
            MethodTrace.exit(65094)
        }
    }

    companion object {
        fun start(activity: Activity) {
            MethodTrace.enter(65005)
            val intent = Intent(activity, DisplayAddNoDevTipActivity::class.java)
            activity.startActivity(intent)
            MethodTrace.exit(65005)
        }

        /**
         * Static for Java callers. It forwards to start, whose Intent carries no extras.
         */
        @JvmStatic
        fun launch(activity: Activity) {
            MethodTrace.enter(65074)
            start(activity)
            MethodTrace.exit(65074)
        }

        private val tagTextIds: IntArray
        private val tagBackgroundIds: IntArray
        private val tagTextIdsSecond: IntArray
        private val tagBackgroundIdsSecond: IntArray

        /**
         * Runs once, when the class is loaded. The arrays pair up by index: the i-th view in
         * tagTextIds gets the i-th string in tagBackgroundIds, and likewise for the Second pair.
         */
        init {
            MethodTrace.enter(65090)
            tagTextIds = intArrayOf(IdRes.firstTipStep1, IdRes.firstTipStep2, IdRes.firstTipStep3)
            tagBackgroundIds = intArrayOf(StringRes.firstTipStepText1, StringRes.firstTipStepText2, StringRes.firstTipStepText3)
            tagTextIdsSecond = intArrayOf(IdRes.secondTipStep1, IdRes.secondTipStep2, IdRes.secondTipStep3)
            tagBackgroundIdsSecond = intArrayOf(StringRes.secondTipStepText1, StringRes.secondTipStepText2, StringRes.secondTipStepText3)
            MethodTrace.exit(65090)
        }
    }
}
