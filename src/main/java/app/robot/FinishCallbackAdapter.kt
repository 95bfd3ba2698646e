package app.robot

import com.jaltatia.tprobotexportmodule.RobotControlCallback
import tracelog.MethodTrace

// Forwards the result code together with whether it means success
class FinishCallbackAdapter(private val callbackCode: (Int, Boolean) -> Unit) : RobotControlCallback {
    override fun onFinish(code: Int) {
        MethodTrace.enter(49944)
        // Success is exactly code 0; any other value, negative included, is passed as failure.
        callbackCode(code, code == 0)
        MethodTrace.exit(49944)
    }

    override fun onRequest() {}
}
