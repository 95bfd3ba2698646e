/*
 * Tracks a device speaker's task state and volume for the UI through read-only StateFlows. While
 * polling is enabled, a Timer calls pollState every 10 seconds. A Task state triggers a cloud
 * task-status query, which seeds elapsedSeconds and starts a one-second duration timer; any other
 * state clears the task data. The duration timer counts up to the task's duration and then polls
 * again. Volume is read and written through the gateway, and executeTask submits the ready task
 * and resets to None on success.
 */
package speaker

import androidx.lifecycle.viewModelScope
import base.BaseDeviceViewModel
import com.jaltatia.devicedetailimplmodule.bean.SpeakerTaskStatusCloudResp
import com.jaltatia.tpnetworkutil.TPNetworkContext
import device.speaker.SpeakerAudioGateway
import speakermodel.TaskType
import model.TaskState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.util.Timer
import java.util.TimerTask

class SpeakerTaskViewModel : BaseDeviceViewModel() {

    /**
     * Starts at 50 until observeProgress or a successful updateProgress sets a real volume.
     */
    private val progress = MutableStateFlow(50)
    private val taskStatus = MutableStateFlow<SpeakerTaskStatusCloudResp?>(null)
    private val elapsedSeconds = MutableStateFlow(0)
    private val state = MutableStateFlow(TaskState.None)

    /**
     * Counts task seconds; startDurationTimer replaces it and resetTask cancels it.
     */
    private var durationTimer: Timer? = null
    /**
     * Null means polling is off, which setPollingEnabled checks so it never starts a second poll
     * timer.
     */
    private var pollTimer: Timer? = null
    /**
     * Each poll cancels the previous fetch job before starting a new one.
     */
    private var taskJob: Job? = null

    override fun onCleared() {
        super.onCleared()
        // Cancels both timers so they stop firing once the ViewModel is cleared.
        resetTask()
        stopPolling()
    }

    /** 状态监听 */
    val stateFlow: StateFlow<TaskState> get() = state
    val elapsedSecondsFlow: StateFlow<Int> get() = elapsedSeconds
    val taskStatusFlow: StateFlow<SpeakerTaskStatusCloudResp?> get() = taskStatus
    val progressFlow: StateFlow<Int> get() = progress

    /** 状态判断 */
    val isActive get() = state.value.let { it != TaskState.None && it != TaskState.Invalid }
    val isInvalid get() = state.value == TaskState.Invalid
    val isBluetooth get() = state.value == TaskState.Bluetooth
    /**
     * Needs both the Task state and a loaded cloud status, so it stays false between the state
     * poll and the status reply.
     */
    val isTaskReady get() = state.value == TaskState.Task && taskStatus.value != null

    fun setPollingEnabled(enabled: Boolean) {
        if (enabled) {
            if (pollTimer == null) startPolling()
        } else {
            resetTask()
            stopPolling()
        }
    }

    private fun startPolling() {
        pollTimer?.cancel()
        pollTimer = Timer().apply {
            // The first poll runs immediately, then one runs every 10 seconds on the Timer's
            // thread.
            schedule(object : TimerTask() {
                override fun run() = pollState()
            }, 0, 10000)
        }
    }

    private fun stopPolling() {
        pollTimer?.cancel()
        pollTimer = null
        taskJob?.cancel()
        taskJob = null
    }

    private fun resetTask() {
        durationTimer?.cancel()
        durationTimer = null
        taskStatus.value = null
    }

    private fun pollState() {
        taskJob?.cancel()

        taskJob = SpeakerAudioGateway.fetchDeviceSpeakerStatus(
            viewModelScope,
            getDeviceId(),
            getChannelId(),
            getStreamType()
        ) { taskState ->
            if (taskState != null) {
                state.value = TaskState.fromValue(taskState)
                if (state.value == TaskState.Task) {
                    fetchTaskStatus()
                } else {
                    resetTask()
                }
            } else {
                // A null result marks the state Invalid, which makes isActive false.
                state.value = TaskState.Invalid
            }
        }
    }

    private fun fetchTaskStatus() {
        SpeakerAudioGateway.queryCloudTaskStatus(viewModelScope, getDeviceAlias()) { code, resp ->
            if (code == 0) {
                taskStatus.value = resp
                // Counting resumes from the cloud's progress, so a currentProgress of 30 continues
                // from 30, and a missing value starts from 0.
                elapsedSeconds.value = resp?.currentProgress ?: 0
                startDurationTimer()
            } else {
                this@SpeakerTaskViewModel.updateLoadingStatus(errorMessage = TPNetworkContext.getErrorMessage(code))
            }
        }
    }

    private fun startDurationTimer() {
        durationTimer?.cancel()
        durationTimer = Timer()
        // When the status has no duration, nothing is scheduled on the new timer.
        val duration = taskStatus.value?.duration ?: return
        durationTimer?.schedule(object : TimerTask() {
            override fun run() {
                // 计时未到任务时长时每秒累加，到时后重新拉取状态
                if (isTaskReady && duration > 0) {
                    if (elapsedSeconds.value < duration) {
                        elapsedSeconds.value++
                        return
                    }
                    pollState()
                }
                // Reached when the task is not ready, the duration is not positive, or time is up;
                // resetTask then cancels this timer and clears the status. For example, with a
                // duration of 60 and 58 elapsed, two ticks reach 59 and 60, and the third tick
                // polls and resets.
                resetTask()
            }
        }, 1000, 1000)
    }

    fun observeProgress() {
        SpeakerAudioGateway.fetchDeviceSpeakerVolume(viewModelScope, getDeviceId(), getChannelId(), getStreamType()) {
            // A null volume leaves progress unchanged.
            it?.let(::setProgress)
        }
    }

    fun updateProgress(value: Int) {
        // Shows loading with an empty message until the gateway callback dismisses it.
        this@SpeakerTaskViewModel.updateLoadingStatus(loadingMsg = "")
        SpeakerAudioGateway.setDeviceSpeakerVolume(
            viewModelScope,
            getDeviceId(),
            getChannelId(),
            getStreamType(),
            value
        ) { code ->
            this@SpeakerTaskViewModel.updateLoadingStatus(dismissLoading = true)
            // Progress changes only after code 0, so a failed set keeps the previous value.
            if (code == 0) setProgress(value)
            else this@SpeakerTaskViewModel.updateLoadingStatus(errorMessage = TPNetworkContext.getErrorMessage(code))
        }
    }

    fun executeTask() {
        // Does nothing unless a task status is loaded in the Task state.
        if (isTaskReady) {
            this@SpeakerTaskViewModel.updateLoadingStatus(loadingMsg = "")
            taskStatus.value?.let {
                // Sends the single task id as a one-item string list, with the ScheduledTask type.
                SpeakerAudioGateway.cloudReqExecuteTask(
                    viewModelScope,
                    arrayListOf(it.taskId.toString()),
                    TaskType.ScheduledTask.value,
                    false
                ) { code, _ ->
                    this@SpeakerTaskViewModel.updateLoadingStatus(dismissLoading = true)
                    if (code == 0) {
                        // Setting None and clearing the status makes isTaskReady false until a
                        // later poll reports Task again.
                        state.value = TaskState.None
                        resetTask()
                    } else {
                        this@SpeakerTaskViewModel.updateLoadingStatus(errorMessage = TPNetworkContext.getErrorMessage(code))
                    }
                }
            }
        }
    }

    /**
     * Also called by observeProgress and updateProgress once the device reports a volume.
     */
    fun setProgress(value: Int) {
        progress.value = value
    }
}
