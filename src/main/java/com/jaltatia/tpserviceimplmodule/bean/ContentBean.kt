/*
 * Holds a title and a taxpayer ID, both empty by default, plus optional delivery fields.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class ContentBean(
    val title: String = "",
    val taxpayerId: String = "",
    val deliveryOrderId: String? = null,
    val deliveryName: String? = null)
