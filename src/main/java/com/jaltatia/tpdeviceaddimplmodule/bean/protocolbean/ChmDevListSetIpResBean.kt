/*
 * Wraps a nullable list of per-device results, so callers must check result before iterating.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import java.util.ArrayList

data class ChmDevListSetIpResBean (
    val result: ArrayList<ChmDevListSetIpListBean>?
)
