/*
 * Pairs an optional id with an optional fullname; both default to null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class DistrictBean(
    val id: String? = null,
    val fullname: String? = null,
)
