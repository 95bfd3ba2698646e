/*
 * Shows and hides a loading animation on an ImageView. The running animator is kept in the view's
 * tag so that either call can find and cancel it.
 */
package app.devicelist.util

import android.animation.Animator
import android.animation.AnimatorInflater
import android.content.Context
import android.view.View
import android.widget.ImageView
import app.resources5.ResourceIdsSet
import tracelog.MethodTrace

// 67108863 is the tag key under which the running loading animator is kept
fun ImageView.hideLoadingAnim() {
    MethodTrace.enter(78965)
    val animator = getTag(67108863) as? Animator
    animator?.cancel()
    // Clearing the tag drops the stale animator reference, so a later hide call has nothing left
    // to cancel.
    setTag(67108863, null)
    visibility = View.GONE
    MethodTrace.exit(78965)
}

fun ImageView.showLoadingAnim(context: Context) {
    MethodTrace.enter(78961)
    // Cancelling any earlier animator stops two animators from driving the view when show is
    // called repeatedly.
    var animator = getTag(67108863) as? Animator
    animator?.cancel()
    visibility = View.VISIBLE

    animator = AnimatorInflater.loadAnimator(context, ResourceIdsSet.loadingAnimator)
    animator.setTarget(this)
    setTag(67108863, animator)
    animator.start()
    MethodTrace.exit(78961)
}
