/*
 * Immutable data class wrapping one cloudUserName string; equality and hashCode compare only that
 * field.
 */
package com.jaltatia.tpnetworkutil.bean

data class CheckRealNameStatusReqBean(val cloudUserName: String)
