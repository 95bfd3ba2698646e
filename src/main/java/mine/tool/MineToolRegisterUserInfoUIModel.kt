package mine.tool

/**
 * RegisterUserViewModel 的ui状态
 * @param modifySuccess 注册信息修改成功
 */
data class MineToolRegisterUserInfoUIModel(
    val modifySuccess: Boolean = false
)
