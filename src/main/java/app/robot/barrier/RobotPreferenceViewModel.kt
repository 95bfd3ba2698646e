/*
 * Drives a preference screen with two robot settings, an on/off flag and a speed mode; each is
 * written through the robot manager and then read back into LiveData. sendSwitch and sendLevel
 * write a value and, on success, call sendMode or requestLevel with level -1, and the callbacks of
 * those reads post to pairLive and modeLive. commitLevel instead clears modeUpdating and
 * levelUpdating and starts both reads at once; each callback sets its own flag, and only the one
 * that finds the other flag already set removes the loading layer. The level argument picks how
 * loading is shown: 0 uses setLoading, 1 a loading message, and any other value shows nothing but
 * still dismisses on finish.
 */
package app.robot.barrier

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.robot.RobotControlManager as RobotManager
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback

/**
 * 扫地机"偏好/档位"设置页 ViewModel。
 *
 * 职责：
 * - 发起读写请求（开关设置 / 档位设置），通过内部 [UpdateCallback] /
 * [ModeUpdateCallback] 回调把结果回流到对应 LiveData。
 * - 两路独立回源：`modeUpdating` / `levelUpdating` 互锁，两路都返回后才解除加载层。
 */

class RobotPreferenceViewModel : BaseRobotViewModel() {

    private val modeLive = MutableLiveData<Int>()
    private val pairLive = MutableLiveData<Pair<Boolean, Boolean>>()

    // 互锁标志：两路请求各自回源，都返回后才解除加载层。
    private var modeUpdating = true
    private var levelUpdating = true

    fun getModeLiveData(): LiveData<Int> = modeLive

    fun getPairLiveData(): LiveData<Pair<Boolean, Boolean>> = pairLive

    /** 档位读取回调：成功后回流当前档位。*/
    class ModeUpdateCallback(
        private val level: Int,
        private val viewModel: RobotPreferenceViewModel,
    ) : RobotControlCallback {
        override fun onRequest() {
            when (level) {
                0 -> viewModel.setLoading(true)
                1 -> viewModel.updateBaseUIState(loadingMessage = "")
                else -> {}
            }
        }

        override fun onFinish(error: Int) {
            // The own flag is set before the other is checked, so after commitLevel the first read
            // to finish leaves loading up and the second removes it; when both are already true,
            // as after sendLevel, it dismisses at once.
            viewModel.modeUpdating = true
            if (viewModel.levelUpdating) {
                // Dismissal mirrors the style chosen in onRequest: level 0 undoes setLoading, and
                // anything else, including -1, dismisses the loading layer.
                if (level == 0) {
                    viewModel.setLoading(false)
                } else {
                    viewModel.updateBaseUIState(dismissLoading = true)
                }
            }
            if (error == 0) {
                viewModel.postMode(RobotManager.getSpeedMode())
            } else {
                viewModel.updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(error))
            }
        }
    }

    /**
     * 开关状态读取回调：成功后回流 isOn 与当前开关标志位。
     */
    class UpdateCallback(
        private val level: Int,
        private val viewModel: RobotPreferenceViewModel,
        private val isOn: Boolean,
    ) : RobotControlCallback {
        override fun onRequest() {
            when (level) {
                0 -> viewModel.setLoading(true)
                1 -> viewModel.updateBaseUIState(loadingMessage = "")
                else -> {}
            }
        }

        override fun onFinish(error: Int) {
            viewModel.levelUpdating = true
            if (viewModel.modeUpdating) {
                if (level == 0) {
                    viewModel.setLoading(false)
                } else {
                    viewModel.updateBaseUIState(dismissLoading = true)
                }
            }
            if (error == 0) {
                // The pair's first value is the isOn given at construction, true on the sendSwitch
                // path and false by default, and the second is the flag read back from the
                // manager.
                viewModel.postUpdate(isOn, RobotManager.isDndFlagEnabled())
            } else {
                viewModel.updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(error))
            }
        }
    }

    companion object

    /** 下发开关设置，成功后重新读取开关状态。*/
    fun sendSwitch(level: Boolean) {
        RobotManager.setDndFlag(viewModelScope, level, object : RobotControlCallback {
            override fun onRequest() {
                updateBaseUIState(loadingMessage = "")
            }

            override fun onFinish(error: Int) {
                if (error == 0) {
                    // The write is confirmed by reading the flag back with level -1, so no new
                    // loading is shown, and UpdateCallback dismisses this request's loading when
                    // no commitLevel read is pending.
                    sendMode(-1, true)
                } else {
                    updateBaseUIState(dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(error))
                }
            }
        })
    }

    /** 下发档位，成功后重新读取档位。*/
    fun sendLevel(level: Int) {
        RobotManager.setSpeedMode(viewModelScope, level, object : RobotControlCallback {
            override fun onRequest() {
                updateBaseUIState(loadingMessage = "")
            }

            override fun onFinish(error: Int) {
                if (error == 0) {
                    // The read-back passes -1, leaving this request's loading layer for
                    // ModeUpdateCallback to dismiss.
                    requestLevel(-1)
                } else {
                    updateBaseUIState(dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(error))
                }
            }
        })
    }

    /** 重置互锁标志后同时发起档位与开关两路读取。*/
    fun commitLevel(level: Int) {
        // Both flags are cleared before either request starts so neither callback can dismiss
        // loading until both have finished.
        modeUpdating = false
        levelUpdating = false
        requestLevel(level)
        sendMode(level)
    }

    fun postUpdate(isOn: Boolean, isNeedUpdateFanSpeedMode: Boolean) {
        pairLive.value = Pair(isOn, isNeedUpdateFanSpeedMode)
    }

    fun postMode(mode: Int) {
        modeLive.value = mode
    }

    /** 读取开关状态，结果经 [UpdateCallback] 回流。*/
    fun sendMode(level: Int, isOn: Boolean = false) {
        // Each call builds a new callback carrying its own level and isOn, so overlapping reads
        // keep their own settings.
        RobotManager.requestDndFlag(viewModelScope, UpdateCallback(level, this, isOn))
    }

    /** 读取档位，结果经 [ModeUpdateCallback] 回流。*/
    fun requestLevel(level: Int) {
        RobotManager.requestSpeedMode(viewModelScope, ModeUpdateCallback(level, this))
    }
}
