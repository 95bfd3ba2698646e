/*
 * Holds two optional account fields for a device and picks one display value from them.
 */
package com.jaltatia.tpmineimplmodule.bean

import tracelog.MethodTrace

data class DeviceAccountInfoBean(
    val fuzzyCloudUserName: String? = null,
    val fuzzyVerifyMobile: String? = null,
) {
    fun getAccount(): String? {
        MethodTrace.enter(5978)
        // The mobile field wins over the user name; when both are null or empty the result is "",
        // so it is never null.
        val result = if (!fuzzyVerifyMobile.isNullOrEmpty()) {
            fuzzyVerifyMobile
        } else if (!fuzzyCloudUserName.isNullOrEmpty()) {
            fuzzyCloudUserName
        } else {
            ""
        }
        MethodTrace.exit(5978)
        return result
    }
}
