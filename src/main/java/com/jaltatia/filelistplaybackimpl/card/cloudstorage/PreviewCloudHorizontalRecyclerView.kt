/*
 * Shows a horizontally scrolling card list that snaps items to a fixed 32dp inset and can be
 * locked against horizontal scrolling. The constructor installs its own layout manager, spacing
 * decoration and snap helper. The helper and the layout manager keep only weak references back to
 * the view and read its canScrollHorizontal flag and lastScrollState. A scroll listener records
 * the latest non-idle scroll state, which the snap helper checks before snapping the last item;
 * settlingToEnd forces that state and triggers a snap.
 */
package com.jaltatia.filelistplaybackimpl.card.cloudstorage

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import tracelog.MethodTrace
import java.lang.ref.WeakReference

/**
 * Every instance goes through the three-argument constructor, which installs the layout manager,
 * the item spacing and the snap helper.
 */
class PreviewCloudHorizontalRecyclerView : RecyclerView {
    companion object

    /**
     * Snaps by placing the chosen view's start edge 32dp after the start padding instead of
     * centring it; the weak reference lets it read the view's scroll state without keeping the
     * view alive.
     */
    class PreviewSnapHelper(private val weakRecyclerViewRef: WeakReference<PreviewCloudHorizontalRecyclerView>) :
            LinearSnapHelper() {
        companion object

        /**
         * Created on the first call to the matching getter and reused on every later call,
         * whichever layout manager is passed then.
         */
        private var verticalHelper: OrientationHelper? = null
        private var horizontalHelper: OrientationHelper? = null

        /**
         * Returns {dx, dy} for the scroll that brings targetView to the inset; each axis is zeroed
         * when the layout manager cannot scroll on it, so with this view's horizontal manager dy
         * is 0, and dx is 0 too while canScrollHorizontal is false.
         */
        override fun calculateDistanceToFinalSnap(
            layoutManager: RecyclerView.LayoutManager,
            targetView: View
        ): IntArray {
            MethodTrace.enter(56987)
            val out = IntArray(2)
            val distance = distanceToTarget(targetView, getHorizontalHelper(layoutManager))
            if (distance != null) {
                out[0] = if (layoutManager.canScrollHorizontally()) distance else 0
            }
            val distanceY = distanceToTarget(targetView, getVerticalHelper(layoutManager))
            if (distanceY != null) {
                out[1] = if (layoutManager.canScrollVertically()) distanceY else 0
            }
            MethodTrace.exit(56987)
            return out
        }

        /**
         * A null result means no snap happens; for a LinearLayoutManager the axis follows
         * canScrollHorizontally, which here also reflects canScrollHorizontal, so a locked list
         * falls back to the vertical helper.
         */
        override fun findSnapView(layoutManager: RecyclerView.LayoutManager?): View? {
            MethodTrace.enter(57002)
            if (layoutManager is LinearLayoutManager) {
                val view = if (layoutManager.canScrollHorizontally()) {
                    findCenteredSnapView(layoutManager, getHorizontalHelper(layoutManager))
                } else {
                    findCenteredSnapView(layoutManager, getVerticalHelper(layoutManager))
                }
                MethodTrace.exit(57002)
                return view
            } else {
                val v = super.findSnapView(layoutManager)
                MethodTrace.exit(57002)
                return v
            }
        }

        /**
         * Signed pixel offset of the view's decorated start from the 32dp inset; for example, if
         * 32dp is 64px, a start of 300px with padding 0 gives 236, and scrolling by 236 leaves the
         * start at 64px. A negative result scrolls back, and the result is null only when no
         * helper is given.
         */
        fun distanceToTarget(targetView: View?, helper: OrientationHelper?): Int? {
            MethodTrace.enter(57005)
            val distance = if (helper != null) {
                helper.getDecoratedStart(targetView) - helper.startAfterPadding - TPScreenUtils.dp2px(32.toFloat(), BaseApplication.appContext)
            } else {
                null
            }
            MethodTrace.exit(57005)
            return distance
        }

        fun getVerticalHelper(layoutManager: RecyclerView.LayoutManager?): OrientationHelper? {
            MethodTrace.enter(57009)
            if (verticalHelper == null) {
                verticalHelper = OrientationHelper.createVerticalHelper(layoutManager)
            }
            val helper = verticalHelper
            MethodTrace.exit(57009)
            return helper
        }

        fun getHorizontalHelper(layoutManager: RecyclerView.LayoutManager?): OrientationHelper? {
            MethodTrace.enter(57012)
            if (horizontalHelper == null) {
                horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager)
            }
            val helper = horizontalHelper
            MethodTrace.exit(57012)
            return helper
        }

        /**
         * Only the view at findLastVisibleItemPosition can be returned, and only near the end of
         * the list, so a scroll in the middle of the list ends where it stops, without a snap.
         */
        fun findCenteredSnapView(layoutManager: RecyclerView.LayoutManager?, helper: OrientationHelper?): View? {
            MethodTrace.enter(57032)
            val snapView = if (layoutManager is LinearLayoutManager) {
                if (helper != null) {
                    // Despite the names, firstItem is the last partially or fully visible position
                    // and lastItem is the last completely visible one.
                    val lastItem = layoutManager.findLastCompletelyVisibleItemPosition()
                    val firstItem = layoutManager.findLastVisibleItemPosition()
                    val firstItemView = layoutManager.findViewByPosition(firstItem)
                    val symmetricalPadding = TPScreenUtils.dp2px(32.toFloat(), BaseApplication.appContext)
                    when {
                        // The first item is the snap view only when it is also the final adapter
                        // position, lastItem is below it, and its decorated start less the start padding is
                        // within the 32dp padding.
                        firstItem == layoutManager.itemCount - 1 && lastItem < firstItem && helper.getDecoratedStart(firstItemView) - helper.startAfterPadding <= symmetricalPadding -> firstItemView
                        else -> {
                            // Otherwise the view is snapped only when the latest non-idle scroll
                            // state was settling (after a fling or settlingToEnd) and the last
                            // adapter item is completely visible; a cleared weak reference counts
                            // as not settling.
                            val lastState = weakRecyclerViewRef.get()?.let { it.lastScrollState == SCROLL_STATE_SETTLING }
                                    ?: false
                            if (lastState && lastItem == layoutManager.itemCount - 1) firstItemView else null
                        }
                    }
                } else {
                    null
                }
            } else {
                super.findSnapView(layoutManager)
            }
            MethodTrace.exit(57032)
            return snapView
        }

        /**
         * Performs one snap on demand, outside a fling: a cleared view reference, a missing layout
         * manager or no snap view each ends the call early, and every exit path closes the
         * MethodTrace entry. Only the x distance is applied, and a zero distance starts no scroll.
         */
        fun snapToTargetExistingView() {
            MethodTrace.enter(56993)
            val recyclerView = weakRecyclerViewRef.get() ?: run {
                MethodTrace.exit(56993)
                return
            }
            val layoutManager = recyclerView.layoutManager ?: run {
                MethodTrace.exit(56993)
                return
            }
            val snapView = findSnapView(layoutManager) ?: run {
                MethodTrace.exit(56993)
                return
            }
            val snapDistance = calculateDistanceToFinalSnap(layoutManager, snapView)

            if (snapDistance[0] != 0) {
                recyclerView.smoothScrollBy(snapDistance[0], 0)
            }
            MethodTrace.exit(56993)
        }
    }

    /**
     * Sets horizontal margins so the first item starts flush (startSpacing 0), neighbouring items
     * are separated by innerSpacing split over both sides, and the last item has endSpacing after
     * it; all values are in dp.
     */
    class SpacingItemDecoration : ItemDecoration() {
        companion object

        private var topSpacing = 0f
        private var bottomSpacing = 0f
        private var startSpacing = 0f
        private var innerSpacing = 4f
        private var endSpacing = 12f

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
            MethodTrace.enter(57089)
            val itemPosition = parent.getChildAdapterPosition(view)
            // Position 0 is tested first, so in a one-item list that item gets start spacing and
            // not end spacing; with no adapter the second case is 0 and never matches, and
            // NO_POSITION (-1) falls to the else branch.
            when (itemPosition) {
                0 -> {
                    outRect.left = dpToPx(startSpacing)
                    outRect.right = dpToPx(innerSpacing) / 2
                }
                parent.adapter?.let { it.itemCount - 1 } ?: 0 -> {
                    outRect.left = dpToPx(innerSpacing) / 2
                    outRect.right = dpToPx(endSpacing)
                }
                else -> {
                    // Halving after rounding drops odd pixels: at density 2.75, 4dp is 11px, each
                    // side gets 5, and the gap between two items is 10px.
                    outRect.left = dpToPx(innerSpacing) / 2
                    outRect.right = dpToPx(innerSpacing) / 2
                }
            }
            outRect.top = dpToPx(topSpacing)
            outRect.bottom = dpToPx(bottomSpacing)
            MethodTrace.exit(57089)
        }

        /**
         * Uses the system display density instead of the view's context and adds 0.5 before
         * truncating, which rounds non-negative input to the nearest pixel; for example, 12dp at
         * density 2.75 is 33.5, giving 33.
         */
        fun dpToPx(dp: Float): Int {
            MethodTrace.enter(57094)
            val density = Resources.getSystem().displayMetrics.density
            val px = (dp * density + 0.5f).toInt()
            MethodTrace.exit(57094)
            return px
        }
    }

    /**
     * Ties horizontal scrolling to the view's canScrollHorizontal flag; once the weak reference is
     * cleared it behaves as locked.
     */
    class HorizontalLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean,
                                        private val weakRecyclerViewRef: WeakReference<PreviewCloudHorizontalRecyclerView>) :
            LinearLayoutManager(context, orientation, reverseLayout) {
        override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
            MethodTrace.enter(57121)
            val canHorizontalScroll = weakRecyclerViewRef.get()?.canScrollHorizontal ?: false
            // Returning 0 reports that none of dx was consumed, so drags and flings move nothing
            // while the flag is false.
            return if (canHorizontalScroll) {
                val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
                MethodTrace.exit(57121)
                scrolled
            } else {
                MethodTrace.exit(57121)
                0
            }
        }

        /**
         * RecyclerView checks this before handling drags and flings, and the snap helper reads it
         * when choosing an axis, so a change to canScrollHorizontal applies from the next event
         * on.
         */
        override fun canScrollHorizontally(): Boolean {
            MethodTrace.enter(57126)
            val canScrollHorizontally = weakRecyclerViewRef.get()?.canScrollHorizontal ?: false
            return if (canScrollHorizontally) {
                val canScroll = super.canScrollHorizontally()
                MethodTrace.exit(57126)
                canScroll
            } else {
                MethodTrace.exit(57126)
                false
            }
        }
    }

    var onInterceptParentTouch: OnInterceptParentTouchListener?
        get() = null
        set(value) {}
    var onScrollStateListener: OnScrollStateListener?
        get() = null
        set(value) {}
    /**
     * Passing this from a property initializer works because the helper only stores a weak
     * reference; it is attached to the view in the constructor.
     */
    private val snapHelper = PreviewSnapHelper(WeakReference(this))
    /**
     * Read live by the layout manager and the snap helper; setting it to false stops horizontal
     * scrolling and horizontal snapping.
     */
    var canScrollHorizontal: Boolean = true
    /**
     * Holds the latest non-idle state: IDLE never overwrites it, so after a fling it still reads
     * SETTLING until the next drag.
     */
    private var lastScrollState = SCROLL_STATE_IDLE
    /**
     * True from the first non-idle state until the next IDLE, so the start-of-scroll branch runs
     * once per scroll and not again on the change from DRAGGING to SETTLING.
     */
    private var scrolling: Boolean = false
    private val spacingDecoration = SpacingItemDecoration()

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        MethodTrace.enter(57206)
        MethodTrace.exit(57206)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        MethodTrace.enter(57169)
        // The layout manager is set before the snap helper is attached, so the helper works
        // against the horizontal manager from the start.
        layoutManager = HorizontalLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false, WeakReference(this))
        addItemDecoration(spacingDecoration)
        snapHelper.attachToRecyclerView(this)
        isNestedScrollingEnabled = true
        setHasFixedSize(true)
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                MethodTrace.enter(56937)
                super.onScrollStateChanged(recyclerView, newState)
                lastScrollState = if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    lastScrollState
                } else {
                    newState
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrolling = false
                    onScrollStateListener?.run {  }
                } else {
                    if (!scrolling) {
                        scrolling = true
                        onScrollStateListener?.run {  }
                    }
                }
                MethodTrace.exit(56937)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                MethodTrace.enter(56922)
                super.onScrolled(recyclerView, dx, dy)
                val linearLayoutManager = layoutManager as? LinearLayoutManager
                // Fires only while dragging and while the last completely visible item is the last adapter index.
                if (linearLayoutManager != null && lastScrollState == SCROLL_STATE_DRAGGING && adapter?.let { linearLayoutManager.findLastCompletelyVisibleItemPosition() == it.itemCount - 1 } == true) {
                    onScrollStateListener?.run {  }
                }
                MethodTrace.exit(56922)
            }
        })
        MethodTrace.exit(57169)
    }

    /**
     * Runs later on the view's message queue instead of inside the caller; setting SETTLING first
     * lets findCenteredSnapView treat a completely visible last item as snappable, and then one
     * snap is performed.
     */
    fun settlingToEnd() {
        post {
            MethodTrace.enter(57214)
            lastScrollState = SCROLL_STATE_SETTLING
            snapHelper.snapToTargetExistingView()
            MethodTrace.exit(57214)
        }
    }

    /**
     * From ACTION_DOWN until ACTION_UP or ACTION_CANCEL the parent is asked not to intercept, so
     * an enclosing scrolling container does not take over a drag here; RecyclerView then handles
     * the event as usual.
     */
    override fun onTouchEvent(e: MotionEvent): Boolean {
        MethodTrace.enter(57192)
        e.apply {
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    parent.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        val onTouchEvent = super.onTouchEvent(e)
        MethodTrace.exit(57192)
        return onTouchEvent
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        MethodTrace.enter(57187)
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
            }
            MotionEvent.ACTION_UP -> {
            }
        }
        val dispatchTouchEvent = super.dispatchTouchEvent(ev)
        MethodTrace.exit(57187)
        return dispatchTouchEvent
    }

    interface OnInterceptParentTouchListener

    interface OnScrollStateListener
}
