package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Each property is serialized under the key given by its SerializedName annotation, so renaming a property
 * never changes the wire format. All default to null, so a request carries only the set field.
 */
data class ChmBean constructor(
    @SerializedName("chm_mod_dev_passwd")
    val chmModDevPswBean: ChmModDevPswBean? = null,
    @SerializedName("chm_update_remote_dev_passwd")
    val chmUpdateRemoteDevPwdBean: ChmUpdateRemoteDevPwdBean? = null,
    @SerializedName("online_update_ipc")
    val chmOnlineUpdateIPC: Map<Any, Any>? = null,
    @SerializedName("get_update_status")
    val chmGetUpdateStatus: Map<Any, Any>? = null,
    @SerializedName("ipc_update_start")
    val chmStartUpdateIPC: Map<Any, Any>? = null,
    @SerializedName("ipc_update_exit")
    val chmExitUpdateIPC: Map<Any, Any>? = null,
    @SerializedName("refresh_device_version_info")
    val chmRefreshVersionInfo: Map<Any, Any>? = null
)
