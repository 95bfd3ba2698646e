/*
 * Holds a robot device's password and lock state for a screen, and publishes integer outcomes
 * through LiveData that observers read. The password requests (reset, verify, change) go through
 * RobotControlManager, and the lock toggle goes through the device setting service. Every request
 * except lockDevice reads deviceId, channelId or subChannel, so callers assign those first. Change
 * and verify-and-unlock chain into updateLockState, so their final result comes from that second
 * request. A fresh remaining-attempts count needs fetchRemainTimes before updatePwdLockStatus.
 */
package app.robot.barrier

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import app.callback3.SimpleCallback
import app.resid.ServiceRegistry
import app.res.text.StringIds
import app.robot.RobotControlManager
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotexportmodule.bean.DeviceForRobot
import tracelog.MethodTrace

class RobotPasswordViewModel : BaseUiViewModel() {

    init {
        // Kotlin runs init blocks and property initializers in declaration order, so this enter
        // and the exit in the last init block bracket every field initialization below.
        MethodTrace.enter(79749)
    }

    /**
     * Only refreshRobot replaces this, so it stays null until that first runs.
     */
    var robot: DeviceForRobot? = null
        private set
    /**
     * Cached attempt count, written only by fetchRemainTimes and published only by
     * updatePwdLockStatus.
     */
    private var lockStatusTimes: Int = 0
    /**
     * Only lockDevice changes this: it clears the flag when a request starts and sets it on
     * success.
     */
    var locked: Boolean = false
    /**
     * The requests send these values unchanged, so callers must assign the real ids before calling
     * them.
     */
    var deviceId: String = ""
    var channelId: Int = -1
    var subChannel: Int = -1
    private val pwdLockStatusData = MutableLiveData<Int>()
    /**
     * Seeded with -1, so observers see -1 until a reset finishes; the other result LiveData start
     * with no value.
     */
    private val resetResultData = MutableLiveData<Int>(-1)
    private val modifyResultData = MutableLiveData<Int>()
    private val verifyResultData = MutableLiveData<Int>()
    val verifyResult: LiveData<Int>
        get() = verifyResultData
    val resetResult: LiveData<Int>
        get() = resetResultData

    fun getPwdLockStatus(): LiveData<Int> {
        return pwdLockStatusData
    }

    val modifyResult: LiveData<Int>
        get() = modifyResultData

    companion object {
        init {
            MethodTrace.enter(79789)
            MethodTrace.exit(79789)
        }
    }

    fun resetPassword() {
        MethodTrace.enter(79777)
        // On finish, robot is reloaded before the result is posted, so observers reacting to it
        // read the post-reset device. No error message is shown on failure, unlike the other
        // requests.
        RobotControlManager.resetDevicePassword(viewModelScope, deviceId, subChannel, object : RobotControlCallback {
            override fun onFinish(i: Int) {
                MethodTrace.enter(79659)
                refreshRobot()
                // The result is collapsed to two values: i = 0 posts 0, and any other code, such
                // as -3, posts 1.
                if (i == 0) resetResultData.value = 0
                else resetResultData.value = 1
                updateBaseUIState(null, true, null, null)
                MethodTrace.exit(79659)
            }

            override fun onRequest() {
                MethodTrace.enter(79650)
                updateBaseUIState("", false, null, null)
                MethodTrace.exit(79650)
            }
        })
        MethodTrace.exit(79777)
    }

    fun verifyAndUnlock(pwd: String) {
        MethodTrace.enter(79768)
        // verifyPassword only calls this lambda on code 0, so here the success outcome is posted
        // by updateLockState's callback, not by the verification.
        verifyPassword(pwd) { updateLockState(false) }
        MethodTrace.exit(79768)
    }

    fun updateLockState(isOpen: Boolean) {
        MethodTrace.enter(79785)
        // The !! throws NullPointerException if deviceSettingService is null when this is called.
        ServiceRegistry.deviceSettingService!!.devReqSetBoolCallback(deviceId, channelId, subChannel, isOpen, object : SimpleCallback {
            override fun onFinish(i: Int) {
                MethodTrace.enter(79696)
                updateBaseUIState(null, true, null, null)
                // Both LiveData get the same outcome because this callback ends both the change
                // flow and the verify-and-unlock flow.
                if (i == 0) {
                    modifyResultData.value = 0
                    verifyResultData.value = 0
                } else {
                    modifyResultData.value = 1
                    verifyResultData.value = 1
                    updateBaseUIState(null, false, TPNetworkContext.getErrorMessage(i), null)
                }
                MethodTrace.exit(79696)
            }

            override fun onLoading() {
                MethodTrace.enter(79691)
                updateBaseUIState("", false, null, null)
                MethodTrace.exit(79691)
            }
        })
        MethodTrace.exit(79785)
    }

    fun changePassword(oldPwd: String, newPwd: String) {
        MethodTrace.enter(79767)
        // A successful change posts nothing yet. It starts updateLockState(true), whose callback
        // posts 0 or 1 to modifyResult.
        RobotControlManager.changeDevicePassword(viewModelScope, deviceId, subChannel, oldPwd, newPwd, object : RobotControlCallback {
            override fun onFinish(i: Int) {
                MethodTrace.enter(79718)
                updateBaseUIState(null, true, null, null)
                if (i == 0) updateLockState(true)
                else {
                    modifyResultData.value = 1
                    updateBaseUIState(null, false, TPNetworkContext.getErrorMessage(i), null)
                }
                MethodTrace.exit(79718)
            }

            override fun onRequest() {
                MethodTrace.enter(79713)
                updateBaseUIState("", false, null, null)
                MethodTrace.exit(79713)
            }
        })
        MethodTrace.exit(79767)
    }

    fun lockDevice(lockType: Int) {
        MethodTrace.enter(79784)
        // Unlike the other requests, this one sends only lockType and none of the device ids.
        RobotControlManager.setDeviceLock(viewModelScope, lockType, object : RobotControlCallback {
            override fun onFinish(i: Int) {
                MethodTrace.enter(79726)
                updateBaseUIState(null, true, null, null)
                if (i == 0) locked = true
                else updateBaseUIState(null, false, TPNetworkContext.getErrorMessage(i), null)
                MethodTrace.exit(79726)
            }

            override fun onRequest() {
                MethodTrace.enter(79720)
                // Cleared at the start so the flag reads true only after this request succeeds.
                locked = false
                updateBaseUIState("", false, null, null)
                MethodTrace.exit(79720)
            }
        })
        MethodTrace.exit(79784)
    }

    fun confirmPassword(pwd: String) {
        MethodTrace.enter(79770)
        // Unlike verifyAndUnlock, success here posts 0 directly and sends no further request.
        verifyPassword(pwd) { verifyResultData.value = 0 }
        MethodTrace.exit(79770)
    }

    fun refreshRobot() {
        MethodTrace.enter(79763)
        robot = RobotControlManager.loadRobot(deviceId, channelId, subChannel)
        MethodTrace.exit(79763)
    }

    fun updatePwdLockStatus(tipsForLockRemain: Boolean = true) {
        MethodTrace.enter(79781)
        // This publishes the cached count, so it is stale unless fetchRemainTimes ran first. The
        // value is set synchronously, so the check below reads it back at once.
        pwdLockStatusData.value = lockStatusTimes
        // The zero-attempts tip appears only when the count is 0 and tipsForLockRemain is true;
        // passing false publishes the count without it.
        if (pwdLockStatusData.value == 0 && tipsForLockRemain)
            updateBaseUIState(
                null,
                false,
                BaseApplication.getInstance().getString(StringIds.lockStatusZeroTip),
                null
            )
        MethodTrace.exit(79781)
    }

    fun fetchRemainTimes() {
        MethodTrace.enter(79765)
        refreshRobot()
        // A null robot or count gives 0, and a count of 3 gives 3.
        lockStatusTimes = robot?.passwordRemainTimes ?: 0
        MethodTrace.exit(79765)
    }

    private fun verifyPassword(pwd: String, onSuccess: () -> Unit) {
        MethodTrace.enter(79773)
        RobotControlManager.verifyDevicePassword(viewModelScope, deviceId, channelId, subChannel, pwd, true, object : RobotControlCallback {
            override fun onFinish(i: Int) {
                MethodTrace.enter(79631)
                updateBaseUIState(null, true, null, null)
                // Code 0 runs onSuccess and leaves verifyResult to it. Code -40401 posts 1 with a
                // remaining-attempts tip, and -40415 posts 2. Any other nonzero code posts 1 with
                // the network error message.
                when (i) {
                    0 -> {
                        onSuccess()
                    }
                    -40401 -> {
                        verifyResultData.value = 1
                        // refresh so the tip shows the current remaining password attempts
                        refreshRobot()
                        updateBaseUIState(null, false, BaseApplication.getInstance().getString(StringIds.passwordRemainTimesTip, robot?.passwordRemainTimes), null)
                    }
                    -40415 -> {
                        // The distinct value 2 lets observers tell this code apart from the other
                        // failures, which all post 1.
                        verifyResultData.value = 2
                        updateBaseUIState(null, false, TPNetworkContext.getErrorMessage(i), null)
                    }
                    else -> {
                        verifyResultData.value = 1
                        updateBaseUIState(null, false, TPNetworkContext.getErrorMessage(i), null)
                    }
                }
                MethodTrace.exit(79631)
            }

            override fun onRequest() {
                MethodTrace.enter(79606)
                updateBaseUIState("", false, null, null)
                MethodTrace.exit(79606)
            }
        })
        MethodTrace.exit(79773)
    }

    init {
        // Closes the trace opened in the first init block, after all fields are initialized.
        MethodTrace.exit(79749)
    }
}
