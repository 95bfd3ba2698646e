/*
 * Keeps one shared list of observers that want to hear about device additions and calls each one,
 * in registration order, when notifyDeviceAdded runs; registering an observer that is already
 * present is logged and does not throw.
 */
package app.devicenotify

import android.database.Observable
import com.jaltatia.log.TPLog
import tracelog.MethodTrace

object DeviceAddSuccessObservable : Observable<DeviceAddSuccessObservable.DeviceAddObserver>() {
    val TAG = DeviceAddSuccessObservable::class.java.name

    override fun registerObserver(observer: DeviceAddObserver?) {
        MethodTrace.enter(72136)
        try {
            // The base class throws IllegalStateException for a duplicate, which is caught here; a
            // null observer throws IllegalArgumentException, which is not caught.
            super.registerObserver(observer)
        } catch (e: IllegalStateException) {
            TPLog.e(TAG, "the observer is register, no need register again")
        }
        MethodTrace.exit(72136)
    }

    fun notifyDeviceAdded() {
        MethodTrace.enter(72142)
        mObservers.forEach {
            it.onDeviceAdded()
        }
        MethodTrace.exit(72142)
    }

    interface DeviceAddObserver {
        fun onDeviceAdded()
    }
}
