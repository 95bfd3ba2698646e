package devicedetail.preview

import devicedetail.tab.DeviceDetailTab

sealed class ImageStitchEvent {
    object Idle : ImageStitchEvent()
    /**
     * deviceDetailTab may be null.
     */
    data class ChangeImageStitchScreen(val needStitch: Boolean, val deviceDetailTab: DeviceDetailTab?) :
        ImageStitchEvent()
}
