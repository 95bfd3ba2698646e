/*
 * Bundles an app package name, current version code, platform name and version, plus optional
 * cloud user name and system digits.
 */
package com.jaltatia.tplibcomm.bean

class NewestAppVersionWithPlatform(private val appPackageName: String, private val currentVersionCode: Int,
                                   private val platform: String, private val platformVersion: String,
                                   private val cloudUserName: String? = null, private val systemDigits: String? = null) {
}
