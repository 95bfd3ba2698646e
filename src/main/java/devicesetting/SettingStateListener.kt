/*
 * Callbacks for a setting task: loading, finishing, success, failure with a code, and progress by
 * stage.
 */
package devicesetting

interface SettingStateListener {
    fun onLoading()
    fun onFinish()
    fun onSuccess()
    fun onFailure(errorCode: Int)
    fun onProgress(progress: Int, stage: Int)
}
