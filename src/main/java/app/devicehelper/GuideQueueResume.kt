package app.devicehelper

import android.app.Activity

internal class GuideQueueResume(private val activity: Activity?) : () -> Unit {
    /**
     * Continues the queue on dismissal without the original completion callback.
     */
    override fun invoke() = GuideManager.showNextGuide(activity)


}
