/*
 * Gson model for an ids JSON array, declared with an empty default.
 */
package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName

data class ChmDelDev(
        @SerializedName("ids")
        val ids: ArrayList<String> = ArrayList<String>()
)
