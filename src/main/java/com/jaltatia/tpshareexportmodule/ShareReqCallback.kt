/*
 * Two-method callback taken by ShareService's requestShareInfo and reqShareDeviceList.
 */
package com.jaltatia.tpshareexportmodule

interface ShareReqCallback {
    fun onFinish(resultCode: Int)
    fun onLoading()
}
