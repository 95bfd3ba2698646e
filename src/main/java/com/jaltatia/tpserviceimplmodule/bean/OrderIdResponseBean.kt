/*
 * Wraps a single optional OrderIdBean, which is null unless one is supplied.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class OrderIdResponseBean(
    val order: OrderIdBean? = null
)
