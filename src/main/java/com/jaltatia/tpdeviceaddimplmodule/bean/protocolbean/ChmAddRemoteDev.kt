/*
 * Nests a possibly null remote device under the chm_add_remote_dev JSON key.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ChmAddRemoteDev(
    @SerializedName("chm_add_remote_dev")
    val remoteDev: RemoteDev?
)
