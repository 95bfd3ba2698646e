/*
 * Carries every setting PackageManager.init reads; all fields are mutable, and only the package
 * provider has no default.
 */
package com.jaltatia.offlinepackagekit.core

class OfflinePackageConfigs(
    var packageName : String = "",
    var terminalUUID : String = "",
    var storageDir : String = "",
    var assetsTempDir : String = "",
    var pluginIDArray : Array<String> = emptyArray(),
    var assetsFileNameArray : Array<String> = emptyArray(),
    var packageProvider: PackageProviderInterface)
