/*
 * Wraps one non-null list of terminal strings; an empty list is still allowed.
 */
package com.jaltatia.tpnetworkutil.bean

data class RemoveTerminalListReqBean(val terminalList: List<String>)
