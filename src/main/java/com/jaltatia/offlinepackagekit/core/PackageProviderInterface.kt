package com.jaltatia.offlinepackagekit.core

/**
* [PackageManager.init]里面传的类
 */
interface PackageProviderInterface {
    /*
    * 是否有默认包 true: 有默认包，false：没有默认包
    *
    * @param pluginID: 插件名称
    * */
    fun hasDefaultPackageForPlugin(pluginID:String) : Boolean

    /*
    * 默认包versionCode
    *
    * @param pluginID: 插件名称
    * */
    fun defaultPackageVersionCodeForPlugin(pluginID:String) : Int

    /*
    * 默认包的路径
    *
    * @param pluginID: 插件名称
    * */
    fun defaultPackagePathForPlugin(pluginID:String) : String
}
