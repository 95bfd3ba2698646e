/*
 * Reads an integer from an NVRAM database through native code and returns a Pair of error code
 * first and value second.
 */
package com.jaltatia.applibs.util

object TPNVRAMMigrationJNI {

    private fun getIntNative(dbPath: String, key: String): NVRAMGetIntResult =
        com.jaltatia.applibs.AppLibsNative.nvramGetInt(dbPath, key)

    fun getInt(dbPath: String, key: String):Pair<Int,Int>{
        val intNative = getIntNative(dbPath,key)
        return Pair(intNative.errorCode,intNative.result)
    }

    init{
        com.jaltatia.applibs.AppLibsNative.loadLibrary("c++_shared")
        com.jaltatia.applibs.AppLibsNative.loadLibrary("AppLibs")
    }
}
