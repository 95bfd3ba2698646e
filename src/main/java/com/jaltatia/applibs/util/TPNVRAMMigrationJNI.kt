package com.jaltatia.applibs.util

object TPNVRAMMigrationJNI {

    private external fun getIntNative(dbPath: String, key: String):NVRAMGetIntResult

    fun getInt(dbPath: String, key: String):Pair<Int,Int>{
        val intNative = getIntNative(dbPath,key)
        // First is the native error code, second the value read for the key.
        val result = Pair(intNative.errorCode,intNative.result)
        return result
    }

    init{
        System.loadLibrary("c++_shared")
        System.loadLibrary("AppLibs")
    }
}
