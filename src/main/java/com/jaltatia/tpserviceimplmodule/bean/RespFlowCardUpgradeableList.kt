/*
 * Wraps a nullable list of upgradeable flow-card products, each with id, name and price.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class RespFlowCardUpgradeableList(
    val products: List<RespFlowCardUpgradeableProduct>?
)
