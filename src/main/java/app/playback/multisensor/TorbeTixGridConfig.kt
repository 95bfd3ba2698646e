package app.playback.multisensor

/**
 * VCV网格配置
 */
data class VcvGridConfig(
    val cellNum: Int,      // 网格总cell数
    val cellStartIndex: Int, //网格起始index
    val gridColumn: Int, //列数
    var layoutHeight: Int, //布局高度
    val isSelectable: Boolean //网格中cell是否可选中
)
