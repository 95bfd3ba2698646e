/*
 * Holds a group's id, name and selection flag for the web layer, built from defaults or from a
 * GroupBean.
 */
package com.jaltatia.superapp.bridge

import com.jaltatia.ipc.bean.GroupBean
import tracelog.MethodTrace

data class GroupInfo4Web(
    var groupID: String = "",
    var name: String = "",
    var isSelected: Boolean = false
) {
    /**
     * isSelected keeps its false default.
     */
    constructor(groupBean: GroupBean) : this() {
        MethodTrace.enter(51289)
        this.groupID = groupBean.id
        this.name = groupBean.name
        MethodTrace.exit(51289)
    }
}
