/*
 * Wraps the per-device add results, which default to an empty list when built without arguments.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import java.util.ArrayList

data class ChmAddDevRes(
    val result: ArrayList<ChmAddDevResult> = arrayListOf()
)
