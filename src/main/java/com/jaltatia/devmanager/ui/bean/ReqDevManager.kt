/*
 * Request with one field, written to JSON as "name" and defaulting to "dev_status"; each
 * construction calls MethodTrace enter and then exit with the same id.
 */
package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

class ReqDevManager(
    @SerializedName("name")
    val name: String = "dev_status",
) {
    init {
        MethodTrace.enter(29510)
        MethodTrace.exit(29510)
    }
}
