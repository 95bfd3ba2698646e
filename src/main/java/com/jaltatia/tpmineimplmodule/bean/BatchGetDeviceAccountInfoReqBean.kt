/*
 * Request body for a batch device account query; both fields default to null.
 */
package com.jaltatia.tpmineimplmodule.bean

import java.util.ArrayList

data class BatchGetDeviceAccountInfoReqBean(
    val queryType: String? = null,
    val queryList: ArrayList<String>? = null
)
