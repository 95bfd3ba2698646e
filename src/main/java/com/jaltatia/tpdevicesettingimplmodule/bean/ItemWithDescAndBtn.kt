/*
 * Holds a name, description, button type, status and chnID for one row.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import tracelog.MethodTrace

data class ItemWithDescAndBtn(
    val name: String,
    val desc: String,
    val contentBtnType: ContentBtnType,
    var status: BtnActionStatus,
    val chnID: Int
) {
    init {
        MethodTrace.enter(19586)
        MethodTrace.exit(19586)
    }
}
