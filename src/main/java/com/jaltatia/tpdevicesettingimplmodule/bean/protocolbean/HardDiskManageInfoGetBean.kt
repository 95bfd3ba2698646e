/*
 * Holds only an optional name, which stays null when the key is absent.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class HardDiskManageInfoGetBean(
    val name: String? = null
)
