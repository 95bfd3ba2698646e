/*
 * Carries just the cloud user name, the one required field for logout.
 */
package com.jaltatia.tpnetworkutil.bean

data class CloudLogoutReqBean(
    val cloudUserName: String
)
