package com.jaltatia.tpplayimplement.ui.bean

/**
 * 预览时展示的图像的 左上、右下顶点信息
 */
data class PreviewDisplayAreaVertexInfo(
    var leftVertex: Float = 0.0f,
    var topVertex: Float = 0.0f,
    var rightVertex: Float = 1.0f,
    var bottomVertex: Float = 1.0f
)
