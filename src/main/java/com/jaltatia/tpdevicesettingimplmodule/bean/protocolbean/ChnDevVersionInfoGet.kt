/*
 * Request object that passes "do" to the Method supertype; chm stays null unless given.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class ChnDevVersionInfoGet(
    val chm: ChnDevVersionInfo? = null) : Method("do")
