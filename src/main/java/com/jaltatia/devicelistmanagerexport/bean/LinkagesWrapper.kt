/*
 * Wraps a list of linkage scene beans in one object; its init only emits a MethodTrace enter and
 * exit pair.
 */
package com.jaltatia.devicelistmanagerexport.bean

import com.jaltatia.tplinkageexportmodule.bean.LinkageSceneListBean
import tracelog.MethodTrace

class LinkagesWrapper(
    val linkages: List<LinkageSceneListBean>
) {
    init {
        MethodTrace.enter(34012)
        MethodTrace.exit(34012)
    }
}
