package app.playback

import app.callback3.RequestStateListener
import app.device.DeviceInfo2

/**
 * View side of the calibration flow.
 */
interface CalibrationView {

    /**
     * All arguments have defaults, so callers update only the fields they pass.
     */
    fun updateCalibUIState(calibTips: String? = null, isShowRect: Boolean = false, calibState: String? = null, leftBtnEnable: Int? = null, rightBtnEnable: Boolean? = null)

    fun onCalibrationResult(success: Boolean, hasUpdateChData: Boolean, listener: RequestStateListener?)

    fun setCalibrationStep(step: Int)

    fun getCurrentWindow(): DeviceInfo2

    fun isCalibrating(): Boolean

    fun getCalibrationProgress(step: Int): Int

    /**
     * The calibration's loading and result: a loading hint or percent shows the loading, an error
     * message is shown as a toast, and isCalibSuccess (when given) is the calibration's outcome.
     */
    fun showToast(
        dismissLoading: Boolean = false,
        errMessage: String? = null,
        loadingHint: String? = null,
        loadingPercent: Int? = null,
        isCalibSuccess: Boolean? = null
    )

}
