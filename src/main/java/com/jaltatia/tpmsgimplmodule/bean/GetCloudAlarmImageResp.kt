/*
 * Holds one nullable image URL, which is null when the constructor omits it.
 */
package com.jaltatia.tpmsgimplmodule.bean

data class GetCloudAlarmImageResp(
    val imageUrl: String? = null
)
