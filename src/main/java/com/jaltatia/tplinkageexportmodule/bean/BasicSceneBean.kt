/*
 * Holds a scene id with its list of actions; construction is traced.
 */
package com.jaltatia.tplinkageexportmodule.bean

import tracelog.MethodTrace

data class BasicSceneBean(
    val id: String,
    val actions: List<BasicSceneAction>
) {
    init {
        MethodTrace.enter(38078)
        MethodTrace.exit(38078)
    }
}
