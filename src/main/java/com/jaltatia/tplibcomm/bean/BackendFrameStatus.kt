package com.jaltatia.tplibcomm.bean

/**
 * 单个算法的后端画框显示状态
 */
data class BackendFrameStatus(
    val algoId: Int,                 // 算法 ID
    val boxDisplayEnabled: Boolean,  // 算法是否显示框
    val regionDisplayEnabled: Boolean                // 算法是否显示区域
)
