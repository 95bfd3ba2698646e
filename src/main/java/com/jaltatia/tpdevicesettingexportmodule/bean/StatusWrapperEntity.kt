/*
 * Maps the JSON status object onto a StatusEntity, defaulting to a new one whose current_mode is
 * empty.
 */
package com.jaltatia.tpdevicesettingexportmodule.bean

import com.google.gson.annotations.SerializedName

import tracelog.MethodTrace

class StatusWrapperEntity constructor(
    @SerializedName("status") val status: StatusEntity = StatusEntity()
) {
    init {
        MethodTrace.enter(33381)
        MethodTrace.exit(33381)
    }
}
