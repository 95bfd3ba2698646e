package calib;

/** The steps of a sensor calibration, as the sync preview screen is told them. */
public interface CalibrationCallback {
    void onLoading();

    void onSuccess();

    void onFail(int errorCode);

    void onStop(int errorCode);
}
