package app.devicesetting

/**
 * The presenter behind the device-add password pages (DeviceAddEnterPasswordActivity and its
 * subclasses): it checks the typed password against the device and reports to an AddCamerasView.
 */
interface AddCamerasPresenter {

    fun submitPassword(password: String, maxLength: Int)

    /** The page is going away: no more calls to its view. */
 * What the password screen (DeviceAddEnterPasswordActivity) asks of an NVR's add-cameras presenter:
 * add the cameras with the typed password, and drop pending work when the screen goes.
    /** The second argument is the password's maximum length the screen allows. */
    fun submitPassword(pwd: String, index: Int)
    fun release()
}
