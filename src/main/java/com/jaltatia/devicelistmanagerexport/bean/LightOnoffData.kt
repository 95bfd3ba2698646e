/*
 * Plain holder of an onoff flag plus two member counts, with no Gson key mapping.
 */
package com.jaltatia.devicelistmanagerexport.bean

data class LightOnoffData(
    val onoff: Boolean,
    val lightOnoffMemberCount: Int,
    val lightGroupMemberCount: Int
)
