package app.devicehelper

import android.app.Activity

internal class GuideQueueResume(private val activity: Activity?, private val onDismiss: (() -> Unit)?) : () -> Unit {
    /**
     * Continues the queue on dismissal, handing on the original completion callback.
     */
    override fun invoke() = GuideManager.showNextGuide(activity, onDismiss)


}
