package tracking

import android.view.View
import app.track2.TrackProxy

/** The settings views' click reports, handed to [TrackProxy]. */
object ClickTracker {

    fun trackClick(view: View) = TrackProxy.onViewClicked(view)
}
