/*
 * Immutable send and check outcome flags plus a failure message, defaulting to false or null.
 */
package mine.tool

data class MineToolRegisterAccountUIModel (
    val sendSuccess: Boolean = false,
    val sendFail: Boolean = false,
    val checkSuccessToReset: Boolean = false,
    val checkSuccessToRegister: Boolean = false,
    val checkFailMsg: String? = null
)
