/*
 * Holds a pass-through reply whose payload is an optional UserManagementBean.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

data class PassThroughResult(
    val responseData: UserManagementBean? = null
)
