/*
 * Wraps one nullable ChmAuto value in a Method that is built with the argument "do".
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

data class GetChmDevice(
    val chm : ChmAuto?
) : Method("do")
