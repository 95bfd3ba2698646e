/*
 * Request payload of package name, platform, version code and MD5 hash.
 */
package com.jaltatia.tplibcomm.bean

data class CheckAppMD5RequestBean(val appPackageName: String = "", val platform: String = "", val versionCode: Int = 0,
                                  val md5: String = "")
