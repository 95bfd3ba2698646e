/*
 * Passes "do" to the Method superclass constructor and carries a single chm payload.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

data class ChmDevListSetIp(
    val chm:ChmDevListSetIpBean
    ):Method("do")
