/*
 * Event types for the stitch screen: Idle, or a change carrying needStitch and an optional tab.
 */
package devicedetail.preview

import detailtab.DeviceDetailTab

sealed class ImageStitchEvent {
    object Idle : ImageStitchEvent()
    data class ChangeImageStitchScreen(val needStitch: Boolean, val deviceDetailTab: DeviceDetailTab?) :
        ImageStitchEvent()
}
