/*
 * Pairs a ScanTourBeanWrapper as tour with a method that defaults to "set" rather than "do".
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import tracelog.MethodTrace

data class ReqScanTourAction(val tour: ScanTourBeanWrapper,
                             val method: String = "set") {
    init {
        MethodTrace.enter(45975)
        MethodTrace.exit(45975)
    }

}
