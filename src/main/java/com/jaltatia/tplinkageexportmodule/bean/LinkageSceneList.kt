/*
 * Holds an errcode, a list of LinkageSceneListBean items and an integer nextPrimKey.
 */
package com.jaltatia.tplinkageexportmodule.bean

import tracelog.MethodTrace

data class LinkageSceneList(val errcode: Int, val data: List<LinkageSceneListBean>, val nextPrimKey: Int){
    init {
        MethodTrace.enter(38523)
        MethodTrace.exit(38523)
    }
}
