/*
 * Wraps a list of tag-order pairs; construction is bracketed by matching trace enter and exit
 * calls.
 */
package com.jaltatia.filelistplaybackimpl.bean

import java.util.ArrayList

import tracelog.MethodTrace

data class TagOrderListBean(
    val tagList: ArrayList<TagOrderBean>
) {
    init {
        MethodTrace.enter(50396)
        MethodTrace.exit(50396)
    }
}
