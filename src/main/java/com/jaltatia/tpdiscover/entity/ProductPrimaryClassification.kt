/*
 * First-level classification entry: id, name and thumb must be given, while selected starts false
 * and is the only mutable field.
 */
package com.jaltatia.tpdiscover.entity

import tracelog.MethodTrace

/**
 * 一级分类数据块
 */
data class ProductPrimaryClassification(
        val id: Int,
        val name: String,
        val thumb: String,
        var selected:Boolean = false
) {
    init {
        MethodTrace.begin(40496)
        MethodTrace.end(40496)
    }
}
