package app.playback.multisensor

/**
 * VCV网格配置
 */
data class TorbeTixGridConfig(
    val cellNum: Int,      // 网格总cell数
    val cellStartIndex: Int, //网格起始index
    val gridColumn: Int, //列数
    var layoutHeight: Int, //布局高度
    val selectable: Boolean //网格中cell是否可选中
)
