package app.devicesetting

/**
 * What the password screen (DeviceAddEnterPasswordActivity) asks of an NVR's add-cameras presenter:
 * add the cameras with the typed password, and drop pending work when the screen goes.
 */
interface AddCamerasPresenter {
    /** The second argument is the password's maximum length the screen allows. */
    fun submitPassword(pwd: String, index: Int)

    fun release()
}
