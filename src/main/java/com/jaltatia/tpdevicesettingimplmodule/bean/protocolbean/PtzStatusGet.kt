/*
 * Passes "do" to Method with a ptz value of any type, null by default.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class PtzStatusGet(val ptz: Any? = null): Method("do")
