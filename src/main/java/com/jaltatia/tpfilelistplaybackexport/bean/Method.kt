/*
 * Open base class for beans that carry a method string.
 */
package com.jaltatia.tpfilelistplaybackexport.bean

/**
 * 基础数据结构，包含 method 字段
 */
open class Method(
    val method: String
) {
    init {
        tracelog.MethodTrace.enter(39967)
        tracelog.MethodTrace.exit(39967)
    }
}
