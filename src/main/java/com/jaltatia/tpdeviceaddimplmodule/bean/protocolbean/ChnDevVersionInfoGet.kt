/*
 * Request body that nests ChnDevVersionInfo under chm and passes "do" to Method.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

data class ChnDevVersionInfoGet(val chm: ChnDevVersionInfo? = null):Method("do")
