/*
 * Second-level tag whose isSelected flag can be changed in place, while tagId and tagName stay
 * fixed.
 */
package com.jaltatia.tpdiscover.entity

import tracelog.MethodTrace

/**
 * 二级标签参数类
 */

data class ProductChildTag(val tagId: Int, val tagName: String, var isSelected: Boolean) {
    init {
        MethodTrace.begin(40426)
        MethodTrace.end(40426)
    }
}
