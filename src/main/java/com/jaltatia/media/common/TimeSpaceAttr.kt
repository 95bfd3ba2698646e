package com.jaltatia.media.common

/**
 * Time Space 行为属性集合
 */
data class TimeSpaceAttr(
    /**
     * 目标ID
     */
    val objectId: Int = 0,

    /**
     * 轨迹点的x坐标
     */
    val trackX: Int = 0,

    /**
     * 轨迹点的y坐标
     */
    val trackY: Int = 0,

    /**
     * Time Space 获取的对应算法ID
     */
    val algoID: Int = 0
)
