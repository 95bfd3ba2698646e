/*
 * Holds a required cloudUserName together with a veriCode that may be null.
 */
package com.jaltatia.tpnetworkutil.bean

data class TerminalBindReqBean(val cloudUserName: String, val veriCode: String?)
