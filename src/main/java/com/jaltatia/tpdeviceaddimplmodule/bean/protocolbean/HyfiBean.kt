/*
 * Carries the hyfi commands as Gson fields, each renamed to its snake_case JSON key.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Under Gson's default settings null fields are skipped, so only the commands that are set get
 * sent.
 */
data class HyfiBean(

    @SerializedName("add_mesh_client")
    val addMeshClient: ArrayList<MeshClientBean>? = null,

    @SerializedName("get_rsa_public_key")
    val getRsaPublicKey: String? = null,

    @SerializedName("set_aes_key")
    val setAesKey: SetAesKey? = null,

    @SerializedName("stop_scan_ext")
    val stopScanExt: String? = null,

)
