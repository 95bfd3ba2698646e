package com.jaltatia.deviceinfoliststorage

import java.util.Locale

class RouterMeshDiscoverBean : DeviceBean() {

    var deviceType: Int = 0

    var macAddress: String = ""

    var modelName: String = ""

    var extraInfo: String = ""

    /**
     * Maps the mesh-discover device type to main type, subtype and default alias; an unlisted type
     * gets -1 for both types and the plain "TP-LINK_" alias.
     */
    fun updateFromMeshDiscover(deviceType: Int, meshDiscoverMac: String, meshDiscoverModelName: String) {
        // Several discover types share main type 0; only the subtype keeps 5, 49, 55 and 56 apart.
        val mainType = when (deviceType) {
            1 -> 9
            5, 49, 55, 56 -> 0
            24 -> 1
            60 -> 12
            70 -> 25
            63 -> 19
            64 -> 18
            65 -> 21

            else -> -1
        }

        val subType = when (deviceType) {
            1 -> 9
            5 -> 0
            24 -> 3
            49 -> 11
            60 -> 12
            70 -> 25
            55 -> 13
            56 -> 10
            63 -> 19
            64 -> 18
            65 -> 21

            else -> -1
        }

        // last part of the MAC address without separators
        val qrcode = meshDiscoverMac.replace("[-:]".toRegex(), "").substring(8)
        // Example: type 49 with MAC "aa:bb:cc:dd:ee:ff" gives "TP-LINK_DB_EEFF".
        val aliasName = when (deviceType) {
            5, 24 -> "TP-LINK_IPC_${qrcode.uppercase(Locale.US)}"
            49, 56 -> "TP-LINK_DB_${qrcode.uppercase(Locale.US)}"
            60 -> "TP-LINK_SL${qrcode.uppercase(Locale.US)}"
            1 -> "TP-LINK_${qrcode.uppercase(Locale.US)}"
            70 -> "TP-LINK_SENSOR_GAS_${qrcode.uppercase(Locale.US)}"
            63 -> "TP-LINK_SMARTCONTROL_${qrcode.uppercase(Locale.US)}"
            64 -> "TP-LINK_SMARTLIGHT_${qrcode.uppercase(Locale.US)}"
            65 -> "TP-LINK_PANELSWITCH_${qrcode.uppercase(Locale.US)}"
            55 -> "TP-LINK_ROBOT_${qrcode.uppercase(Locale.US)}"

            else -> "TP-LINK_${qrcode.uppercase(Locale.US)}"
        }

        // Keeps the existing id, IP and QR code and overwrites type, model and alias.
        setBaseInfo(
            deviceID, //id,
            mainType, //devicetype,
            subType,
            meshDiscoverModelName,//model
            iP,
            qRCode,
            "",
            true,
            true,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            aliasName,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            0,
            "",
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            0,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false
        )

        setSettingInfo(
            "",
            "",
            0,
            meshDiscoverMac, //macaddress
            0,
            "",
            "",
            ""
        )

        setModel(meshDiscoverModelName)

        this.deviceType = deviceType
        // Stored uppercased, while setSettingInfo receives the MAC as given.
        this.macAddress = meshDiscoverMac.uppercase(Locale.US)
        this.modelName = meshDiscoverModelName

    }

    companion object

}
