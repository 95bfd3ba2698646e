/*
 * Implements DevResponseCallback with empty handlers: a response only records trace enter and exit
 * markers, and loading does nothing.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

class FaceStrategyPushSetCallback: DevResponseCallback {

    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(95752)
        MethodTrace.exit(95752)
    }

    override fun onLoading() {}
}
