/*
 * Wraps a nullable list of conflict entries, so callers must check result for null first.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import java.util.ArrayList

data class ChmDevIpConflictResBean(
    val result: ArrayList<ChmDevIpConflictListBean>?
    )
