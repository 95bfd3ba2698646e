/*
 * Wraps a nullable ChmAddDev, passing "do" to the Method constructor.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

data class ReqAddDev(val chm: ChmAddDev?) : Method("do")
