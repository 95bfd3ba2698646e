/*
 * Gson model mapping the chm_del_remote_dev key to a nullable ChmDelRemoteDev.
 */
package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName

data class ChmRemote (
        @SerializedName("chm_del_remote_dev")
        val chmDelDev: ChmDelRemoteDev?
)
