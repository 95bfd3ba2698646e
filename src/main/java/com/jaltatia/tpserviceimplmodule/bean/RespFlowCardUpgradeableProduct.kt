/*
 * Describes one upgradeable product; its price is a string and every field is nullable.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class RespFlowCardUpgradeableProduct(
    val id: Int?,
    val name: String?,
    val price: String?
)
