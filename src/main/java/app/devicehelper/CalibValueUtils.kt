package app.devicehelper

/**
 * The values a calibration status request (ReqGetCalibrateStatus) carries for its source and
 * group. The device takes them as the calibration pages hold them: DeviceCoverManager's status
 * poll sends the same group id and value unchanged.
 */
object CalibValueUtils {

    fun convertValue(value: Int): Int = value
}
