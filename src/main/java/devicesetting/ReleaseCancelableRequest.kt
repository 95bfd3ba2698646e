package devicesetting

import com.jaltatia.deviceinfoliststorage.CancelableRequestJni
import com.jaltatia.log.TPLog
import tracelog.MethodTrace

/**
 * Passed as a () -> Unit so callers can release the request without knowing its device key.
 */
class ReleaseCancelableRequest(private val key: String,private val request:CancelableRequestJni) :
    Function0<Unit> {
    fun releaseRequest() {
        MethodTrace.i(90307)
        val list: MutableList<CancelableRequestJni>? = DeviceSettingManagerImpl.getListenersByDevice().get(key)
        // Removed from the per-device list before release, so a released request never stays in
        // the list.
        list?.remove(request)
        TPLog.d("LoadSettings", "release request")
        request.release()
        MethodTrace.o(90307)
    }


    override fun invoke() {
        MethodTrace.i(90309)
        releaseRequest()
        MethodTrace.o(90309)
    }

}
