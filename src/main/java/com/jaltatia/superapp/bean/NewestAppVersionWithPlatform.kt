/*
 * Request parameters identifying an app's current version and platform, with an optional cloud
 * user name.
 */
package com.jaltatia.superapp.bean

class NewestAppVersionWithPlatform(
    private val appPackageName: String,
    private val currentVersionCode: Int,
    private val platform: String,
    private val platformVersion: String,
    private val cloudUserName: String? = null
)
