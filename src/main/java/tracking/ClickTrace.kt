package tracking

import android.view.View
import app.track2.TrackProxy

/** The image preview's click reports, handed to [TrackProxy]. */
object ClickTrace {

    fun track(view: View) = TrackProxy.onViewClicked(view)
}
