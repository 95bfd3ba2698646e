/*
 * Gson model for an ids JSON array, shaped like ChmDelDev.
 */
package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName

data class ChmDelRemoteDev(
        @SerializedName("ids")
        val ids: ArrayList<String> = ArrayList<String>()
)
