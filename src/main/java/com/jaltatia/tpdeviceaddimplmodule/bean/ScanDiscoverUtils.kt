/*
 * Classifies a scanned Wi-Fi network into a device-type code by its SSID prefix and exact length,
 * optionally checked against its BSSID. It also derives a device MAC from the BSSID and rebuilds
 * an SSID from a MAC and a discover-type code. getMacFromData calls getDevTypeFromData to choose
 * how to rewrite the BSSID. getDevTypeFromData in turn uses getSsidLength and
 * sliceMacOrBssidSeparator. The object keeps no mutable state, and several functions are bracketed
 * by MethodTrace begin/end calls.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean

import com.jaltatia.text.string.toIntSafe
import java.util.Locale
import tracelog.MethodTrace

object ScanDiscoverUtils {

    const val BSSID_BIT_1_REPLACEMENT = "0"
    const val BSSID_BIT_1_START_INDEX = 0
    const val BSSID_BIT_1_END_INDEX = 2

    const val NO_DIVIDER_SUFFIX_START_INDEX = 8
    const val SUFFIX_START_INDEX = 12

    const val ROUTER_SSID_SUFFIX_START_INDEX = 8

    const val ONE_BIT_LENGTH = 2
    const val SSID_SUFFIX_LENGTH = 4
    const val MAX_BSSSID_SSID_DIFFERENCE = 5
    const val BSSID_AND_SSID_RADIX = 16
    const val BSSID_OVERFLOW_OFFSET = 0x10000
    const val SMART_LOCK_LOCAL_AND_GLOBAL_MAC_DIF = 2

    init {
        MethodTrace.begin(14596)
        MethodTrace.end(14596)
    }

    /**
     * Only the listed device-type codes return true; any other code, including the -1 that the
     * lookups below return, gives false.
     */
    fun isSupportWiFiScanAdding(deviceType: Int): Boolean {
        return when(deviceType) {
            9, 10, 12, 13 -> true
            else -> false
        }
    }

    fun isSupportDiscoverScanAdding(deviceType: Int): Boolean{
        return when(deviceType) {
            0, 9, 10, 13, 14, 15 -> true
            else -> false
        }
    }

    fun getDevTypeFromData(ssid: String, bssid: String = ""): Int {
        MethodTrace.begin(14550)
        val type: Int
        val ssidLen = ssid.length
        type = when {
            // Each branch ties a prefix to one exact length, the prefix plus four characters; e.g.
            // TP-LINK_IPC_ has 12 characters, so only 16-character SSIDs match it.
            ssid.startsWith("TP-LINK_SL") && ssidLen == getSsidLength("TP-LINK_SL") -> {
                12
            }
            ssid.startsWith("TP-LINK_SMARTCONTROL_") && ssidLen == getSsidLength("TP-LINK_SMARTCONTROL_") -> {
                19
            }
            ssid.startsWith("TP-LINK_SMARTLIGHT_") && ssidLen == getSsidLength("TP-LINK_SMARTLIGHT_") -> {
                18
            }
            ssid.startsWith("TP-LINK_ROBOT_") && ssidLen == getSsidLength("TP-LINK_ROBOT_") -> {
                13
            }
            ssid.startsWith("TP-LINK_IPC_") && ssidLen == getSsidLength("TP-LINK_IPC_") -> {
                0
            }
            ssid.startsWith("TP-LINK_PANELSWITCH_") && ssidLen == getSsidLength("TP-LINK_PANELSWITCH_") -> {
                21
            }
            ssid.startsWith("TP-LINK_SENSOR_GAS_") && ssidLen == getSsidLength("TP-LINK_SENSOR_GAS_") -> {
                25
            }
            ssid.startsWith("TP-LINK_DB_") && ssidLen == getSsidLength("TP-LINK_DB_") -> {
                10
            }
            ssid.startsWith("TP-LINK_") && ssidLen == getSsidLength("TP-LINK_") -> {
                // The generic branch only accepts 12-character SSIDs, so this substring is exactly
                // the four characters after TP-LINK_, read as hex; e.g. TP-LINK_A1B2 gives 0xA1B2.
                val ssidDiv = ssid.substring(NO_DIVIDER_SUFFIX_START_INDEX)
                val ssidSuf = ssidDiv.toIntSafe(BSSID_AND_SSID_RADIX)
                if (bssid != "") {
                    // From index 12 a separated BSSID such as 00:11:22:33:A1:B4 yields A1:B4,
                    // which becomes A1B4 once the separators are removed: the last two bytes.
                    val bssidDiv = bssid.substring(SUFFIX_START_INDEX)
                    val bssidSuf = sliceMacOrBssidSeparator(bssidDiv).toIntSafe(BSSID_AND_SSID_RADIX)
                    // 比较 BSSID 后缀与 SSID 后缀的差值，后缀在 0x10000 处回绕
                    val dif = if (bssidSuf >= ssidSuf) {
                        bssidSuf - ssidSuf
                    } else {
                        // Example: SSID suffix 0xFFFE and BSSID suffix 0x0001 give 0x0001 +
                        // 0x10000 - 0xFFFE = 3.
                        bssidSuf + BSSID_OVERFLOW_OFFSET - ssidSuf
                    }
                    // Only a BSSID suffix 0 to 4 above the SSID suffix keeps type 9; anything
                    // further away rejects the generic SSID as -1.
                    if (dif < MAX_BSSSID_SSID_DIFFERENCE) {
                        9
                    } else {
                        -1
                    }
                } else {
                    // With no BSSID given, the prefix and the length alone decide type 9.
                    9
                }
            }
            else -> {
                -1
            }
        }
        MethodTrace.end(14550)
        return type
    }

    /**
     * Translates discover-type codes into the device-type codes that getDevTypeFromData returns;
     * unlisted codes give -1.
     */
    fun getDevTypeByDeviceDiscoverType(deviceDiscoverType: Int): Int {
        return when(deviceDiscoverType) {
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
    }

    /**
     * Every known prefix is followed by four suffix characters, e.g. TP-LINK_ gives 8 + 4 = 12.
     */
    fun getSsidLength(ssidPrefix: String): Int {
        MethodTrace.begin(14594)
        val length = ssidPrefix.length + SSID_SUFFIX_LENGTH
        MethodTrace.end(14594)
        return length
    }

    /**
     * 根据从扫描信息中获取到的 SSID 和 BSSID 获取设备 MAC
     */
    fun getMacFromData(ssid: String, bssid: String): String {
        MethodTrace.begin(14514)
        // The index arithmetic below assumes two hex digits per byte with one separator between
        // bytes, and the result always uses dashes.
        var bssidTrans = bssid.replace(":".toRegex(), "-")
        val type = getDevTypeFromData(ssid, bssid)
        // A generic SSID whose suffix is too far from the BSSID yields -1, and then the BSSID
        // comes back with only its separators changed to dashes.
        if (type == 9 || type == 10 || type == 19) {
            // 用 SSID 末尾的后缀替换 MAC 的最后两个字节
            val suffix1 = ssid.substring(ssid.length - SSID_SUFFIX_LENGTH, ssid.length - ONE_BIT_LENGTH)
            val suffix2 = ssid.substring(ssid.length - ONE_BIT_LENGTH, ssid.length)
            // Example: SSID TP-LINK_A1B2 with BSSID 00-11-22-33-44-55 puts A1 at indices 12-13 and
            // B2 in the last two characters, giving 00-11-22-33-A1-B2.
            var mac = bssidTrans.replaceRange(SUFFIX_START_INDEX, SUFFIX_START_INDEX + ONE_BIT_LENGTH, suffix1)
            mac = mac.replaceRange(mac.length - ONE_BIT_LENGTH, mac.length, suffix2)
            bssidTrans = mac
        } else if (type == 21 || type == 25 || type == 18 || type == 12) {
            // The first byte is read as hex and lowered by 2, e.g. 0A becomes 8, padded to 08; the
            // rest comes from the dash form.
            val bit1 = bssid.substring(BSSID_BIT_1_START_INDEX, BSSID_BIT_1_END_INDEX)
            val preBit1 = Integer.toHexString(bit1.toIntSafe(BSSID_AND_SSID_RADIX) - SMART_LOCK_LOCAL_AND_GLOBAL_MAC_DIF)
            val preBit1WithZero = preBit1.padStart(ONE_BIT_LENGTH, '0')
            val bssidWithoutBit1 = bssidTrans.substring(BSSID_BIT_1_END_INDEX)
            bssidTrans = preBit1WithZero + bssidWithoutBit1

        }
        MethodTrace.end(14514)
        return bssidTrans
    }

    /**
     * 从 BSSID 或者 MAC 中过滤连接符 '-' 与 ':'
     */
    fun sliceMacOrBssidSeparator(macOrBssid: String): String {
        MethodTrace.begin(14518)
        // Removes every '-' and ':' anywhere in the string, so 00:11:22:33:A1:B2 becomes
        // 00112233A1B2.
        val mac = macOrBssid.replace("[-:]".toRegex(), "")
        MethodTrace.end(14518)
        return mac
    }

    fun getSsidFromData(deviceType: Int, mac: String): String {
        MethodTrace.begin(14589)
        val macWithoutSeparator = sliceMacOrBssidSeparator(mac)
        // For a 12-digit MAC, index 8 onward is the last four digits, e.g. 00-11-22-33-a1-b2 gives
        // A1B2; Locale.US keeps the upper-casing independent of the device locale.
        val suffix = macWithoutSeparator.substring(ROUTER_SSID_SUFFIX_START_INDEX).uppercase(Locale.US)
        // Keys are discover-type codes as in getDevTypeByDeviceDiscoverType; unlisted codes fall
        // back to the generic prefix. The SL name has no underscore, matching the prefix that
        // getDevTypeFromData checks.
        val ssid = when (deviceType) {
            1 -> {
                "TP-LINK_$suffix"
            }
            5, 24 -> {
                "TP-LINK_IPC_$suffix"
            }
            49, 56 -> {
                "TP-LINK_DB_$suffix"
            }
            60 -> {
                "TP-LINK_SL$suffix"
            }
            70 -> {
                "TP-LINK_SENSOR_GAS_$suffix"
            }
            55 -> {
                "TP-LINK_ROBOT_$suffix"
            }
            63 -> {
                "TP-LINK_SMARTCONTROL_$suffix"
            }
            64 -> {
                "TP-LINK_SMARTLIGHT_$suffix"
            }
            65 -> {
                "TP-LINK_PANELSWITCH_$suffix"
            }
            else -> "TP-LINK_$suffix"
        }
        MethodTrace.end(14589)
        return ssid
    }
}
