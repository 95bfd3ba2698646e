/*
 * Pairs a cloudUserName with a veriCode, both immutable strings compared together for equality.
 */
package com.jaltatia.tpnetworkutil.bean

data class CloudCheckRegVeriCodeBean(val cloudUserName : String,val veriCode : String)
