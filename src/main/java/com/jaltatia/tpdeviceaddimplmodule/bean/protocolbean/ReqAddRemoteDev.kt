/*
 * Wraps a nullable ChmAddRemoteDev, passing "do" to the Method constructor.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

data class ReqAddRemoteDev(val chm: ChmAddRemoteDev?) : Method("do")
