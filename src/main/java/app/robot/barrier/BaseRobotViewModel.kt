/*
 * Base for the robot view models: holds the device identity fields, resolves the device object
 * from them and exposes a loading flag as LiveData.
 */
package app.robot.barrier

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseUiViewModel
import app.robot.RobotControlManager
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tprobotexportmodule.bean.DeviceForRobot
import tracelog.MethodTrace

open class BaseRobotViewModel : BaseUiViewModel() {
    val context: Context
        get() {
            MethodTrace.enter(80041)
            return BaseApplication.getInstance().also { MethodTrace.exit(80041) }
        }
    /**
     * Set only by refreshDevice; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var device: DeviceForRobot
    var deviceId: String = ""
    var devType: Int = -1
    var channelId: Int = -1
    private val loading = MutableLiveData(false)
    private val loadingHint = MutableLiveData(false)

    val loadingLive: LiveData<Boolean>
        get() = loading

    val loadingHintLive: LiveData<Boolean>
        get() = loadingHint

    fun refreshDevice() {
        MethodTrace.enter(80067)
        // deviceId, channelId and devType must be set before this call, or their default values
        // are passed.
        device = RobotControlManager.loadRobot(deviceId, channelId, devType)
        MethodTrace.exit(80067)
    }

    fun setLoading(show: Boolean) {
        MethodTrace.enter(80058)
        loading.value = show
        MethodTrace.exit(80058)
    }

    init {
        MethodTrace.enter(80040)
        MethodTrace.exit(80040)
    }
}
