/*
 * One-shot flags telling the device manager screen which follow-up to take, all false by default.
 */
package app.mine.viewmodel

data class MineDeviceManagerUIModel(
    val reqSuccessToRegisterFirst: Boolean = false,
    val reqSuccessToAlreadyRegister: Boolean = false,
    val reqSuccessToReset: Boolean = false,
)
