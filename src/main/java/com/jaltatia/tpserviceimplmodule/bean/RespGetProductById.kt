/*
 * Wraps one product, which defaults to null when none is given.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class RespGetProductById(
    val product: RespProductBean? = null
)
