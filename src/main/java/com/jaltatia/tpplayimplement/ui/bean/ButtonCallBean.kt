/*
 * Gson bean for query_status. When it is built directly in Kotlin, the field defaults to the text
 * "null".
 */
package com.jaltatia.tpplayimplement.ui.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class ButtonCallBean(
    @SerializedName("query_status")
    val queryAvailable: String = "null",
) {
    init {
        MethodTrace.enter(31636)
        MethodTrace.exit(31636)
    }
}
