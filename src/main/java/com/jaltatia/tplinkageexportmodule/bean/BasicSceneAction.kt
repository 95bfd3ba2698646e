/*
 * Holds an action's id and valid flag, both kept as strings; construction is traced.
 */
package com.jaltatia.tplinkageexportmodule.bean

import tracelog.MethodTrace

data class BasicSceneAction(
    val id: String,
    val valid: String
) {
    init {
        MethodTrace.enter(37998)
        MethodTrace.exit(37998)
    }
}
