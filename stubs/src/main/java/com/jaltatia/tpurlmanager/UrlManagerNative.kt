// Stand-in for the native library liburlmanager (with c++_shared) behind TPUrlManager: no build of it
// can be had. The library keeps the service URLs in a small database at the path the app gives and
// hands the relay clusters to the pipe manager; the stand-in keeps the URLs as JSON in that file and
// the relay data as the pipe manager stand-in's "relay" settings.
package com.jaltatia.tpurlmanager

import com.jaltatia.gson.TPGson
import com.jaltatia.tplibcomm.bean.ServiceUrlInfo
import com.jaltatia.tppipemanager.PipeManagerNative
import com.jaltatia.tpurlmanager.bean.RelayClusterAddress
import com.jaltatia.tpurlmanager.bean.RelayDeviceInfo
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

internal object UrlManagerNative {
    private val nextHandle = AtomicLong(1)
    private val dbFiles = ConcurrentHashMap<Long, File>()

    /** The stand-in is plain JVM code: there is no library to load. */
    fun loadLibrary(name: String) = Unit

    fun init(): Long = nextHandle.getAndIncrement()

    fun setupDBInfo(dbPath: String, handle: Long): Int {
        if (handle < 0) return -1
        dbFiles[handle] = File(dbPath)
        return 0
    }

    fun updateServiceUrl(urlInfo: ServiceUrlInfo, handle: Long): Int {
        val file = dbFiles[handle] ?: return -1
        return runCatching { file.parentFile?.mkdirs(); file.writeText(TPGson.toJson(urlInfo)) }.fold({ 0 }, { -1 })
    }

    fun getUrlInfo(handle: Long): ServiceUrlInfo? {
        val file = dbFiles[handle]?.takeIf { it.isFile } ?: return null
        return TPGson.fromJson(file.readText(), ServiceUrlInfo::class.java)
    }

    fun updateUrlInfoForPipeManager(
        token: String, urlInfo: ServiceUrlInfo, deviceInfos: Array<RelayDeviceInfo>, clusterAddresses: Array<RelayClusterAddress>
    ) {
        PipeManagerNative.settings["relay"] = listOf(token, urlInfo, deviceInfos.toList(), clusterAddresses.toList())
    }
}
