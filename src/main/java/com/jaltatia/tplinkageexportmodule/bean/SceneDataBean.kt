/*
 * Pairs an errcode with a single SceneIsShowPadData payload in data.
 */
package com.jaltatia.tplinkageexportmodule.bean

import tracelog.MethodTrace

data class SceneDataBean(val errcode: Int, val data: SceneIsShowPadData) {

    init {
        MethodTrace.enter(38911)
        MethodTrace.exit(38911)
    }

}
