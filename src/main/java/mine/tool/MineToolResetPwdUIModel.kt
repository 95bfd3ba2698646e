package mine.tool

/**
 * ResetPwdViewModel 的ui状态
 * @param resetRequested 密码重置请求已发送，加载
 * @param resetSuccess 密码重置成功
 * @param resetFail 密码重置失败
 */
data class MineToolResetPwdUIModel(
    val resetRequested: Boolean = false,
    val resetSuccess: Boolean = false,
    val resetFail: Boolean = false
)
