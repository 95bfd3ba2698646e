/*
 * Only action and id are required; afterId, groupId, scene and groupIdList default to null.
 */
package com.jaltatia.tplinkageexportmodule.bean

import tracelog.MethodTrace

data class OperationSceneActionBean(val action: String, val id: String, val afterId: String? = null, val groupId: String? = null, val scene: String? = null, val groupIdList: List<String>? = null) {

    init {
        MethodTrace.enter(38773)
        MethodTrace.exit(38773)
    }

}
