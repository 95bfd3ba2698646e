/*
 * Request body pairing an app's package, platform and version code with an MD5.
 */
package com.jaltatia.superapp.bean

data class CheckAppMD5RequestBean(
    val appPackageName: String = "",
    val platform: String = "",
    val versionCode: Int = 0,
    val md5: String = ""
)
