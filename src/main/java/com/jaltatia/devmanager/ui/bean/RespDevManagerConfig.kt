/*
 * Outer response layer that maps "dev_manager" to RespDevManager, which defaults to
 * RespDevManager().
 */
package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName

class RespDevManagerConfig(
    @SerializedName("dev_manager")
    val devManager: RespDevManager = RespDevManager(),
) {

}
