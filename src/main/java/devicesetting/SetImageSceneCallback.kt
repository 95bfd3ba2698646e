/*
 * Implements DevResponseCallback with empty handlers that only record trace markers for a
 * response.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

class SetImageSceneCallback : DevResponseCallback {
    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(95753)

        MethodTrace.exit(95753)
    }

    override fun onLoading() {}
}
