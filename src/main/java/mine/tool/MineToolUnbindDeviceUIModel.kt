package mine.tool

/**
 * UnbindDevice 的ui状态
 * @param updateTitleRightTv 更新UnbindDevice的标题右侧tv
 * @param updateListData 更新需要解绑UnbindDevice的列表数据
 * @param onModifyListSuccess 修改列表数据成功
 * @param showBottomTabLayout 显示底部解绑,全选tab布局
 */
data class MineToolUnbindDeviceUIModel(
    val updateTitleRightTv: Boolean = false,
    val updateListData: Boolean = false,
    val onModifyListSuccess: Boolean = false,
    val showBottomTabLayout: Boolean = false
)
