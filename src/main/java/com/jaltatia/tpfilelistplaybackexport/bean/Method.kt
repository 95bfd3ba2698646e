package com.jaltatia.tpfilelistplaybackexport.bean

/**
 * 基础数据结构，包含 method 字段
 */
open class Method(
    val method: String
) {
    /**
     * Only trace markers run here; construction does nothing else.
     */
    init {
        tracelog.MethodTrace.v(39967)
        tracelog.MethodTrace.y(39967)
    }
}
