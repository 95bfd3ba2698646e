/*
 * Builds a DeviceBean for a cloud channel from a handful of identity fields, fills every other
 * base and setting field with empty strings, zeros or false, and adds a user type and user name on
 * top. Callers construct it and then call initDeviceInfo once.
 */
package app.channel

import com.jaltatia.deviceinfoliststorage.DeviceBean
import tracelog.MethodTrace

open class CloudDeviceBean : DeviceBean() {

    var userType = 0
    var username = ""

    fun initDeviceInfo(
        channelId: Long,
        channelIndex: Int,
        channelStatus: Int,
        alias: String,
        ip: String,
        qrCode: String,
        mac: String,
        userType: Int,
        username: String
    ) {
        MethodTrace.enter(43298)
        setBaseInfo(
            channelId, channelIndex, channelStatus, alias, ip, qrCode, "", true, true, false, false, false, false, false, false, false, false, false,
            "", false, false, false, false, false, false, false, false, false, false, false, false, false, false, 0,
            "", false, false, false, false, false, false, false, false, 0, false, false, false, false, false, false,
            false, false, false, false, false, false, false, false, false, false
        )
        // Only mac carries a real value here; the other setting fields stay empty or zero.
        setSettingInfo("", "", 0, mac, 0, "", "", "")
        this.userType = userType
        this.username = username
        MethodTrace.exit(43298)
    }
}
