/*
 * Turns a mesh-discovery record (type code, MAC, model name) into a device entry.
 * updateDiscoverInfo maps the type code to local category and type IDs and builds a default alias
 * from the MAC. It then fills the inherited base and setting info through the superclass setters.
 * The inherited deviceID, ip and qrCode are passed back into setBaseInfo as they stand. The raw
 * type code, an upper-cased MAC and the model name are also kept in this class's own fields.
 */
package app.channel

import com.jaltatia.deviceinfoliststorage.DeviceBean
import tracelog.MethodTrace
import java.util.Locale

class MeshDiscoverDeviceBean : DeviceBean() {
    /**
     * These keep their initial values until updateDiscoverInfo runs, which sets the first three.
     */
    var discoverDeviceType = 0
    var discoverMac = ""
    var modelName = ""
    var remark = ""
    fun updateDiscoverInfo(deviceType: Int, meshDiscoverMac: String, meshDiscoverModelName: String) {
        MethodTrace.enter(43944)
        // Maps the mesh discovery device type to the local type and category IDs
        var categoryID = -1
        var typeID = -1
        // Any code not listed leaves both IDs at -1. Several codes share typeID 0 but differ in
        // category; for example, 55 gives category 13 and type 0, while 56 gives category 10 and
        // type 0.
        when (deviceType) {
            1 -> {
                categoryID = 9
                typeID = 9
            }
            5 -> {
                categoryID = 0
                typeID = 0
            }
            55 -> {
                categoryID = 13
                typeID = 0
            }
            56 -> {
                categoryID = 10
                typeID = 0
            }
            60 -> {
                categoryID = 12
                typeID = 12
            }
            24 -> {
                categoryID = 3
                typeID = 1
            }
            49 -> {
                categoryID = 11
                typeID = 0
            }
            63 -> {
                categoryID = 19
                typeID = 19
            }
            64 -> {
                categoryID = 18
                typeID = 18
            }
            65 -> {
                categoryID = 21
                typeID = 21
            }
            70 -> {
                categoryID = 25
                typeID = 25
            }
        }
        // Default alias: a type-specific prefix plus the upper-cased MAC without separators, from index 8 on
        var replace = meshDiscoverMac.replace("[-:]".toRegex(), "")
        // For "AA:BB:CC:DD:EE:FF" the stripped form is "AABBCCDDEEFF" and substring(8) keeps
        // "EEFF". A MAC with fewer than 8 characters left after stripping makes substring throw
        // StringIndexOutOfBoundsException.
        replace = replace.substring(8).uppercase(Locale.US)
        // Codes 5 and 24 share a prefix, as do 49 and 56, and unlisted codes get the same plain
        // prefix as 1. Type 5 with the MAC above gives "TP-LINK_IPC_EEFF".
        val alias = when (deviceType) {
            1 -> "TP-LINK_$replace"
            5, 24 -> "TP-LINK_IPC_$replace"
            60 -> "TP-LINK_SL$replace"
            70 -> "TP-LINK_SENSOR_GAS_$replace"
            55 -> "TP-LINK_ROBOT_$replace"
            49, 56 -> "TP-LINK_DB_$replace"
            63 -> "TP-LINK_SMARTCONTROL_$replace"
            64 -> "TP-LINK_SMARTLIGHT_$replace"
            65 -> "TP-LINK_PANELSWITCH_$replace"
            else -> "TP-LINK_$replace"
        }
        // Every argument is positional. Apart from the inherited deviceID, ip and qrCode, the two
        // IDs, the model name and the alias, all of them are literals, so inserting or reordering
        // one changes the meaning of every argument after it.
        setBaseInfo(
            deviceID,
            typeID,
            categoryID,
            meshDiscoverModelName,
            ip,
            qrCode,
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
            alias,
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
            false,
            false,
            false
        )
        // The MAC is passed here unchanged, with its separators and original case, while
        // discoverMac below stores the upper-cased form.
        setSettingInfo("", "", 0, meshDiscoverMac, 0, "", "", "")
        model = meshDiscoverModelName
        this.discoverDeviceType = deviceType
        val upperCase = meshDiscoverMac.uppercase(Locale.US)
        discoverMac = upperCase
        modelName = meshDiscoverModelName
        MethodTrace.exit(43944)
    }

    companion object {

        /**
         * This only logs a trace enter and exit when the companion object is first initialized.
         */
        init {
            MethodTrace.enter(43945)
            MethodTrace.exit(43945)
        }
    }
}
