/*
 * Implements the NVR detection callback with empty bodies, so both events are ignored.
 */
package devicesetting

import com.jaltatia.tpdevicesettingimplmodule.manager.NVRDetectCallback

class NoOpNvrDetectCallback : NVRDetectCallback {
    override fun onRequest() {
    }

    override fun onDetectItemFinish(step: Int, index: Int, error: Long) {
    }
}
