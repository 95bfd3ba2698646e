/*
 * Immutable home-screen scene record whose init block runs a paired MethodTrace enter and exit
 * call on every construction.
 */
package com.jaltatia.tplinkageexportmodule.bean

import tracelog.MethodTrace

/**
 * 首页-联动场景数据Bean
 */
data class LinkageSceneInHomeBean(val id: String, val name: String, val icon: String, val status: String, val order: Int, val isBelongToFavorite: Boolean, val identity: String?, val isSet: Boolean = false) {

    init {
        MethodTrace.enter(38352)
        MethodTrace.exit(38352)
    }

}
