/*
 * Groups the cloud user name with its old and new password strings.
 */
package com.jaltatia.tpnetworkutil.bean

data class CloudModifyPwdReqBean(
    val cloudUserName: String,
    val oldCloudPassword: String,
    val newCloudPassword: String
)
