/*
 * Extends Method with "do" and nests the reset info under the property chm.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class ChmResetBean(val chm: ChmResetInfoBean) : Method("do")
