package com.jaltatia.offlinepackagekit.core

/**
 * [nativeContextPointer]里面拿数据的回调数据类。调用[PackageManager.getResource]会调[PackageManager.resourceForPluginWithURL]
 *
 * [urlLocalPath] 本地路径，直接给[WebResourceResponse]用。
 *
 * [mimeType] 表面request的类型，以便直接给[WebResourceResponse]用。
 * */
data class ResourceInfo(
    val urlLocalPath : String,
    val mimeType : String )
