/*
 * isSigned holds only for the exact text "SIGNED"; a null status gives false.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class MonthPaymentCheckStatusDetailBean(
    val status: String? = null
) {
    fun isSigned() = "SIGNED" == status
}
