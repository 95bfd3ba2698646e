/*
 * Delivery contact and address record, where defaults give an empty entry with id 0.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class Delivery(
    val id: Int = 0,
    val name: String = "",
    val phone: String = "",
    val region: String = "",
    val address: String = ""
)
