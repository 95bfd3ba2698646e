/*
 * A Function0 that removes request from the list stored under key in
 * DeviceSettingManagerImpl.getListenersByDevice() and then releases it.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.CancelableRequestJni
import com.jaltatia.log.TPLog
import tracelog.MethodTrace

class ReleaseCancelableRequest(private val key: String,private val request:CancelableRequestJni) :
    Function0<Unit> {
    fun releaseRequest() {
        MethodTrace.enter(90307)
        val list: MutableList<CancelableRequestJni>? = DeviceSettingManagerImpl.getListenersByDevice().get(key)
        // If there is no list for key, removal is skipped, but the request is still released.
        list?.remove(request)
        TPLog.d("LoadSettings", "release request")
        request.release()
        MethodTrace.exit(90307)
    }


    /**
     * Invoking the object runs the same removal and release as releaseRequest.
     */
    override fun invoke() {
        MethodTrace.enter(90309)
        releaseRequest()
        MethodTrace.exit(90309)
    }

}
