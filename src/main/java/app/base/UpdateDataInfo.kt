/*
 * Carries a list and whether the synchronous update path produced it; toString keeps the usual
 * data class format.
 */
package app.base

import tracelog.MethodTrace

/**
 * 更新数据
 */
data class UpdateDataInfo<T>(
    val dataList: List<T>,
    val isSync: Boolean,
) {
    override fun toString(): String {
        MethodTrace.enter(84783)
        val toString = "UpdateDataInfo(dataList=$dataList, isSync=$isSync)"
        MethodTrace.exit(84783)
        return toString
    }
}
