/*
 * Holds one nullable Long time value, which is null when the constructor omits it.
 */
package com.jaltatia.tpmsgimplmodule.bean

data class GetNtpTimeResponse(
    val ntpTime: Long? = null
)
