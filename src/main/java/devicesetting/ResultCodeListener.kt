package devicesetting

import app.callback3.SimpleCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

/**
 * Result code listener
 *
 * @param listener change DevResponse result listener
 */
class ResultCodeListener(private val listener: DevResponseListener) :
    SimpleCallback {
    override fun onFinish(code: Int) {
        MethodTrace.enter(89542)
        // a finish code of 0 is reported as error 162
        listener.onResponse(if (code == 0) DevResponse(162) else DevResponse(code))
        MethodTrace.exit(89542)
    }

    override fun onLoading() {
    }
}
