/*
 * Holds a standby task type, mapped by Gson from the JSON key task_type.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class StandbyBean(
    @SerializedName("task_type")
    var taskType: String? = null,
)
