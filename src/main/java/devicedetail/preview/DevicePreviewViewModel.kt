package devicedetail.preview

import app.devicedetail.PlaybackManager2
import base.BaseDeviceViewModel

/**
 * The detail page's operation card's own view model (DeviceDetailOperationFragment): which of the
 * card's parts the current device has. Written from the fragment's calls; the device is
 * PlaybackManager2's, as in every BaseDeviceViewModel.
 */
class DevicePreviewViewModel : BaseDeviceViewModel() {

    /** The motor pad's zoom area, as the preview tab hands it to the motor panel. */
    val selectedAreaRatio: Float?
        get() = PlaybackManager2.getPreviewRatio()

    /** A motor device: the user's motor switch (DevicePreviewExportViewModel.motorFeature) decides whether its pad shows. */
    fun isMotorFeatureSupported(): Boolean =
        getDeviceDetail().isDeviceSupportMotor() || getDeviceDetail().isDeviceSupportMotorByPtzCapability()

    /**
     * Whether the card hosts the motor panel: a motor or a zoom to drive (the panel holds both, in
     * either orientation; in landscape it also takes the focus adjust).
     */
    fun isMotorEnabled(isLandscape: Boolean): Boolean =
        isMotorFeatureSupported() || getDeviceDetail().isDeviceSupportZoom() || getDeviceDetail().isDeviceSupportSwitchZoomMultiple()

    /** The cloud speaker card: the same rule as DevicePreviewExportViewModel.isCloudSpeakerSupported. */
    fun isSpeakerSupported(): Boolean =
        getDeviceDetail().isSupportCloudSpeaker() && getDeviceDetail().getListType() == 0 && !getDeviceDetail().isSharedDevice()

    /** No live picture to operate on: the device is offline. */
    fun isPreviewBlocked(): Boolean = isDeviceOffline()
}
