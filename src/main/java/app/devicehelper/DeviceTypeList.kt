/*
 * Supplies a fixed list of device-type identifier strings through a getter that Java code can call
 * as a static method.
 */
package app.devicehelper

object DeviceTypeList {

    @JvmStatic
    fun getDeviceTypes(): ArrayList<String> {
        // Builds a new ArrayList on every call, so a caller can change its copy without affecting
        // later calls.
        return arrayListOf<String>(
            "SURVEILLANCECAMERA",
            "NETWORKVIDEORECORDER",
            "CAMERADISPLAYER",
            "DOORBELLCAMERA",
            "VIDEO.SOLARPOWER",
            "TESTER.IPCAMERA",
            "VIDEO.BATTERYDOORBELLRE",
            "VIDEO.BATTERYDOORBELL",
            "VIDEO.BATTERYDOORBELL.RE",
            "WIRELESSROUTER",
            "SMARTHOME.SMARTLOCK",
            "VIDEO.ROBOTVACUUM",
            "SMBROUTER",
            "CHARGINGSTATION",

            )
    }
}
