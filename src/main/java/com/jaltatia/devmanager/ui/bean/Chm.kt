/*
 * Gson model mapping the chm_del_dev key to a nullable ChmDelDev.
 */
package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName

data class Chm (
        @SerializedName("chm_del_dev")
        val chmDelDev: ChmDelDev?
)
