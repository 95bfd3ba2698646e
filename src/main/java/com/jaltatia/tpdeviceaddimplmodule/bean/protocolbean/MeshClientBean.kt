/*
 * Describes one add_mesh_client entry with mac, ssid and cap_al_mac, all nullable.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class MeshClientBean(

    val mac: String? = null,

    @SerializedName("cap_al_mac")
    val capAlMac: String? = null,

    val ssid: String? = null,

)
