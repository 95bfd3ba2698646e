// Stand-in for the preset store of the native library libTPPlayImplement behind PresetManager (its `external`
// functions now call this object): no build of it can be had. Each store (handle from a counter, rooted in the
// app's files folder) keeps the presets saved for a device's channel, in memory, and hands back a copy of the
// list on a read; no older version's preset database is here to migrate.
package com.jaltatia.tpplayimplement

import com.jaltatia.tpplayexport.bean.PresetBean
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

@Suppress("UNUSED_PARAMETER")
internal object PresetManagerNative {
    private val next = AtomicLong(1)

    /** The presets by store handle, then by "device/channel". */
    val stores = ConcurrentHashMap<Long, ConcurrentHashMap<String, List<PresetBean>>>()

    /** The stand-in is plain JVM code: there is no library to load. */
    fun loadLibrary(name: String) = Unit

    fun constructNative(rootPath: String): Long = next.getAndIncrement().also { stores[it] = ConcurrentHashMap() }

    fun getPresetPointsNative(ptr: Long, strDevID: String, index: Int): ArrayList<PresetBean> =
        ArrayList(stores[ptr]?.get("$strDevID/$index") ?: emptyList())

    fun updatePresetPointsNative(ptr: Long, strDevID: String, index: Int, presetList: ArrayList<PresetBean>) {
        stores[ptr]?.put("$strDevID/$index", ArrayList(presetList))
    }

    fun startMigrateFromVersion3(sqlPath: String, pointPath: String, rootPath: String) = Unit

    fun deleteNative(ptr: Long) { stores.remove(ptr) }
}
