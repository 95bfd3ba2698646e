/*
 * Holds nullable doorbell log entries and a nextTimestamp string, and exposes the entries
 * converted by transToValidLogBean.
 */
package com.jaltatia.filelistplaybackimpl.bean

import java.util.ArrayList

data class DoorbellLogResponse(
    val nextTimestamp: String? = null,
    val doorbellLogList: ArrayList<DoorbellLogBean>? = null
) {

    fun getValidLogList(): ArrayList<DoorbellLogBean>? {
        // A null list returns null; otherwise the converted entries are copied into a new
        // ArrayList.
        return doorbellLogList?.map {
            it.transToValidLogBean()
        }?.let {
            arrayListOf<DoorbellLogBean>().apply { addAll(it) }
        }
    }
}
