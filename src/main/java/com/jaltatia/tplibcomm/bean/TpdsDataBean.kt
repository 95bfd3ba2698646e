/*
 * Serializable holder of method, uri and dataStr, where only dataStr can be reassigned later.
 */
package com.jaltatia.tplibcomm.bean

import java.io.Serializable

data class TpdsDataBean(val method:String="",val uri:String="",var dataStr:String=""):Serializable
