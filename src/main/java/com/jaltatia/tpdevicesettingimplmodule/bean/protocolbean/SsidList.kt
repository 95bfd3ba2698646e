/*
 * Flattens a Gson-parsed list of maps into a single list of GalriNixBean entries with
 * UTF-8-decoded SSIDs.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.jaltatia.text.string.decodeToUTF8

import com.google.gson.annotations.SerializedName

data class SsidList(
        @field:SerializedName("ssid_list")
        val ssidList: List<Map<String, GalriNixBean>>? = null) {

    fun transToList(): ArrayList<GalriNixBean> {
        val sourceList = ssidList
        val list = ArrayList<GalriNixBean>()
        sourceList?.forEach { it ->
            // Only the first entry whose key starts with "ssid_list_" is taken from each map
            for (me in it.entries) {
                if (me.key.startsWith("ssid_list_")) {
                    try {
                        // The text after the 10-character "ssid_list_" prefix must parse as an
                        // integer, or the entry is skipped; for example, "ssid_list_3" passes and
                        // "ssid_list_x" is logged and dropped.
                        Integer.parseInt(me.key.substring(10))
                        // Changes the bean in place, and a null ssid becomes an empty string.
                        me.value.ssid = me.value.ssid?.decodeToUTF8() ?: ""
                        list.add(me.value)
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    }
                    // Runs whether parsing succeeded or failed, so each map adds at most one bean.
                    break
                }
            }
        }
        return list
    }
}
