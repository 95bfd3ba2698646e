/*
 * Reply whose only field is an integer error code read from errcode.
 */
package com.jaltatia.tpnetworkutil.bean

data class CloudTpdsResponseBean(
    val errcode: Int
)
