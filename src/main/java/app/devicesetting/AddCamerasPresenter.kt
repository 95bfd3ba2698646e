package app.devicesetting

/**
 * The presenter behind the device-add password pages (DeviceAddEnterPasswordActivity and its
 * subclasses): it checks the typed password against the device and reports to an AddCamerasView.
 */
interface AddCamerasPresenter {

    fun submitPassword(password: String, maxLength: Int)

    /** The subclass pages' name for submitPassword (the QR-code page always passes 80, as the base page's default). */
    fun loginDevice(password: String, type: Int) = submitPassword(password, type)

    /** The page is going away: no more calls to its view. */
    fun release()
}
