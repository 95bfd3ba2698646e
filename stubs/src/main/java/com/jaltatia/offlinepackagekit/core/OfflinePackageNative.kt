// Stand-in for the native library libofflinepackage behind PackageManager (the plug-ins' offline web
// packages, fetched, checked and indexed by that library, which can't be had): no offline package is
// installed here, so every lookup misses and the web pages load from the network.
package com.jaltatia.offlinepackagekit.core

object OfflinePackageNative {
    fun loadLibrary(name: String) {
    }

    fun nativeInit(storageDir: String, pluginIDArray: Array<String>, packageProvider: PackageProviderInterface): Long = 1L

    fun resourceForPluginWithURL(contextPointer: Long, pluginName: String, originUrl: String): ResourceInfo? = null
}
