/*
 * Forwards view click and long-click reports, and fragment visibility reports, to TrackProxy
 * without changing them. Several entry points are aliases: onViewClick, trackViewClick and track
 * all go through trackClick, so each reaches onViewClicked the same way.
 */
package tracker

import android.view.View
import androidx.fragment.app.Fragment
import app.track2.TrackProxy

/** The click and page-visibility reports of the views and dialogs, handed to [TrackProxy]. */
object ClickTracker {

    fun trackClick(view: View) = TrackProxy.onViewClicked(view)

    fun onViewClick(view: View) = trackClick(view)

    fun trackViewClick(view: View) = trackClick(view)

    fun track(view: View) = trackClick(view)

    fun trackLongClick(view: View) = TrackProxy.onViewLongClicked(view)

    fun trackHiddenChanged(fragment: Fragment, hidden: Boolean) =
        TrackProxy.onFragmentVisibilityChanged(fragment, hidden)

    fun onFragmentHiddenChanged(fragment: Fragment, hidden: Boolean) = trackHiddenChanged(fragment, hidden)

    /**
     * Pause is reported as the fragment being hidden, and resume below as the fragment being
     * shown.
     */
    fun trackPause(fragment: Fragment) = TrackProxy.onFragmentHidden(fragment)

    fun onFragmentPause(fragment: Fragment) = trackPause(fragment)

    fun trackResume(fragment: Fragment) = TrackProxy.onFragmentShown(fragment)

    fun onFragmentResume(fragment: Fragment) = trackResume(fragment)
}
