/*
 * Preset query response holding lists of preset ids, names and read-only flags with a channel;
 * isReadOnlyPreset reads one flag by position.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

import tracelog.MethodTrace

/**
 * @Type Description 预置位查询的响应体
 *
 */
data class GetPresetBeans(
        @SerializedName("id")
        val ids: List<String>? = null,
        @SerializedName("name")
        val names: List<String>? = null,
        @SerializedName("read_only")
        val readOnlys: List<String?>? = null,
        @SerializedName("channel")
        val channel: String?
) {
    fun isReadOnlyPreset(index: Int): Boolean {
        MethodTrace.begin(39168)
        // Only an exact "0" counts as writable, so a null list or entry gives true; with
        // ["0","1"], index 0 gives false and index 1 true, and an index past the end throws.
        val isReadOnlyPreset = readOnlys?.get(index) != "0"
        MethodTrace.end(39168)
        return isReadOnlyPreset
    }
}
