package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * A null logID leaves the "log_id" key unset, because the default is null.
 */
data class DeleteLogDetailBean(
    @c_2("log_id")
    var logID: Int? = null
)
