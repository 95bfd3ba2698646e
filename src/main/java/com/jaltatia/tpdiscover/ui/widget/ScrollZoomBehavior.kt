/*
 * An AppBarLayout behavior that turns vertical nested scrolling into resizing a video view inside
 * the coordinator. The view's height stays between two bounds taken from the screen size. The app
 * bar's bottom moves by the same amount, and the part of the scroll used for resizing is reported
 * as consumed. If the video view is not found, the scroll passes through untouched.
 */
package com.jaltatia.tpdiscover.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.ids.ViewIds
import com.google.android.material.appbar.AppBarLayout
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.ui.view.TPMediaVideoView
import tracelog.MethodTrace

class ScrollZoomBehavior(context: Context?, attrs: AttributeSet?) : AppBarLayout.Behavior(context, attrs) {

    init {
        MethodTrace.enter(56812)
    }

    /**
     * With a first screen-size value of 1080, minHeight is 607 and maxHeight is 1439.
     */
    private val minHeight = (TPScreenUtils.getScreenSize(context)[0] * 0.5625f).toInt()
    private val maxHeight = (TPScreenUtils.getScreenSize(context)[0] * 1.3333f).toInt()
    private val context = context
    private var videoView: TPMediaVideoView? = null

    init {
        MethodTrace.exit(56812)
    }

    // Resizes the video view between minHeight and maxHeight while the list is scrolled
    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: AppBarLayout,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        MethodTrace.enter(56883)
        // The lookup is cached once it succeeds; while it fails it is retried on each scroll.
        if (videoView == null) {
            videoView = coordinatorLayout.findViewById<TPMediaVideoView>(ViewIds.mediaVideoView)
        }
        // Without the video view the method returns without consuming anything.
        val params = videoView?.layoutParams ?: run {
            MethodTrace.exit(56883)
            return
        }
        var finalY = dy
        val curH = params.height
        val minH = minHeight
        val maxH = maxHeight

        when {
            // This branch runs when the height lies in minH+1..maxH. The view resizes at 0.75 of
            // the scroll, so curH 900 and dy 40 give 870.
            minH + 1 <= curH && curH < maxH + 1 -> {
                val scrollHeight = ((dy * 0.75).toInt())
                val targetH = (curH - scrollHeight).coerceIn(minH, maxH)
                // Only when the list is at its top and being dragged down does the consumed amount
                // depend on which bound was hit.
                if (target.scrollY == 0 && dy < 0) {
                    if (targetH == minHeight) {
                        finalY += targetH - params.height
                    } else if (targetH == maxHeight) {
                        finalY = params.height - dy - targetH
                    }
                    consumed[1] = finalY
                } else {
                    // In every other case the whole dy is consumed, so the list does not scroll
                    // while the video resizes.
                    consumed[1] = dy
                }

                params.height = targetH
                videoView?.layoutParams = params
                // The app bar's bottom follows the height change so the bar fits the resized
                // video.
                val bottom = (child.bottom + (targetH - curH))
                child.bottom = bottom
            }
            // When the height sits at minH, the video grows by the full drag only while the list
            // is at its top: curH 607 and dy -20 give 627. If neither branch matches, consumed is
            // left alone and the list scrolls normally.
            target.scrollY == 0 && dy < 0 -> {
                val targetH = (params.height - dy).coerceIn(minH, maxH)
                params.height = targetH
                videoView?.layoutParams = params

                val bottom = child.bottom + (targetH - curH)
                child.bottom = bottom

                if (targetH == minHeight) {
                    finalY += targetH - curH
                } else if (targetH == maxHeight) {
                    finalY = curH - dy - targetH
                }
                consumed[1] = finalY
            }
        }
        MethodTrace.exit(56883)
    }
}
