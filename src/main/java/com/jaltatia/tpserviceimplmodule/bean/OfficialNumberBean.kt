/*
 * Holds an optional area code and number, and joins them into one dashed phone string.
 */
package com.jaltatia.tpserviceimplmodule.bean

import tracelog.MethodTrace

data class OfficialNumberBean(
    val areaCode: String? = null,
    val number: String? = null
) {
    fun getOfficailPhoneNumber(): String {
        MethodTrace.enter(17033)
        // A null or empty part gives ""; for example "010" and "123" give "010-123".
        if (areaCode.isNullOrEmpty() || number.isNullOrEmpty()) {
            MethodTrace.exit(17033)
            return ""
        }
        val result = "$areaCode-$number"
        MethodTrace.exit(17033)
        return result
    }
}
