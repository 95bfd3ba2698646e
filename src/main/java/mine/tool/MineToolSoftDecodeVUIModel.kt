package mine.tool

/**
 * 软件解码Activity的ui状态
 * @param switchDecodeMode 切换解码模式
 */
data class MineToolSoftDecodeVUIModel(
    val switchDecodeMode: Boolean = false
)
