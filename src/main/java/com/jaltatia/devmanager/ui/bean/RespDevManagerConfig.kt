package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * The default value means devManager is never null when dev_manager is missing.
 */
class RespDevManagerConfig(
    @c_2("dev_manager")
    val devManager: RespDevManager = RespDevManager(),
) {

}
