/*
 * Gson-mapped 2.4 GHz wireless response holding the host SSID, a list of per-station maps and the
 * WDS status; getWlanStaList2G flattens the station maps into one list of signal-only entries.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class WirelessRes(
    @SerializedName("wlan_host_2g")
    val wlanHost2g: WlanHost2g? = null,

    @SerializedName("wlan_sta_list_2g")
    val wlanStaList2GList: List<Map<String, WlanStaList2G>>? = null,

    @SerializedName("wlan_wds_2g_status")
    val wlanWds2GStatus: WlanWds2GStatus? = null,
) {
    // Takes the first "sta_<number>" entry of each map, copying only its signal.
    fun getWlanStaList2G(): List<WlanStaList2G> {
        MethodTrace.enter(79932)
        val list = ArrayList<WlanStaList2G>()
        // A null list yields an empty result, and each map adds at most one entry.
        wlanStaList2GList?.forEach { wlanMap ->
            run {
                // return@run leaves the whole map at the first key containing "sta_", whether or
                // not it parses, so later keys in that map are never read.
                wlanMap.entries.forEach {
                    if (it.key.contains("sta_")) {
                        try {
                            // Only checks that the text after the first four characters is an
                            // integer: for example, "sta_3" with signal -40 adds
                            // WlanStaList2G(-40), while "sta_x" throws and that map adds nothing.
                            Integer.parseInt(it.key.substring(4))
                            list.add(WlanStaList2G(it.value.signal))
                            return@run
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                            return@run
                        }
                    }
                }
            }
        }
        MethodTrace.exit(79932)
        return list
    }
}
