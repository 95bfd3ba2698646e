package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Wraps the payload under the "chm_add_remote_dev" key; the payload itself may be null.
 */
data class ChmAddRemoteDev(
    @c_2("chm_add_remote_dev")
    val remoteDev: RemoteDev?
)
