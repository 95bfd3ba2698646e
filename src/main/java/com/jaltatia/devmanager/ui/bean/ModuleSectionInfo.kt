/*
 * Wraps a ReqDevManager that Gson maps to and from the JSON key dev_manager.
 */
package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

class ModuleSectionInfo(
    @SerializedName("dev_manager")
    val devManager: ReqDevManager = ReqDevManager()
) {
    init {
        MethodTrace.enter(28907)
        MethodTrace.exit(28907)
    }
}
