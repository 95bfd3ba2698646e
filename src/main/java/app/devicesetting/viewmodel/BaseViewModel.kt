package app.devicesetting.viewmodel

/**
 * Base of the device-setting view models that extend it without an import: the device, channel
 * and stream of [DeviceSettingViewModel], and the loading, dismiss and toast state that their
 * requests report under three names, each handed on to [updateBaseUIState].
 */
open class BaseViewModel : DeviceSettingViewModel() {

    fun updateLoadingStatus(
        loadingMsg: String? = null,
        isFinished: Boolean = false,
        hideLoading: Boolean = false,
        dismissLoading: Boolean = false,
        errorMsg: String? = null,
        toastTip: String? = null
    ) = updateBaseUIState(loadingMsg, isFinished || hideLoading || dismissLoading, errorMsg ?: toastTip)

    fun updateUiState(message: String? = null, hideLoading: Boolean = false, errorMessage: String? = null) =
        updateBaseUIState(message, hideLoading, errorMessage)

    fun updateLoading(loadingText: String? = null, dismiss: Boolean = false, toast: String? = null) =
        updateBaseUIState(loadingText, dismiss, toast)
}
