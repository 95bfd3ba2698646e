/*
 * Wraps an update flag that defaults to 1 with a mutable list of ChmUpdateStatusBean entries that
 * starts empty.
 */
package com.jaltatia.tpdevicesettingexportmodule.bean

import java.util.ArrayList
import tracelog.MethodTrace

data class ChmUpgradeInfoBean(val updateFlag: Int = 1,
                              val upgradeList: ArrayList<ChmUpdateStatusBean> = arrayListOf()) {
    init {
        MethodTrace.enter(30309)
        MethodTrace.exit(30309)
    }
}
