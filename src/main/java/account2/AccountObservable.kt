package account2

import android.database.Observable
import app.looper.callback.EventCallback
import com.jaltatia.log.TPLog

/**
 * Process-wide observer list for account login state changes.
 */
object AccountObservable : Observable<EventCallback>() {
	
	private val TAG = AccountObservable::class.java.name
	
	fun notifyAccountChanged(online: Boolean, account: String, token: String) {
		lc.a_2.v(10953)
		// Observers run while the list lock is held, so an observer must not register from
		// onReport.
		synchronized(mObservers) {
			mObservers.forEach {
				it.onReport(online, account, token)
			}
		}
		lc.a_2.y(10953)
	}
	
	fun addObserver(observer: EventCallback) {
		lc.a_2.v(10945)
		// The platform Observable throws IllegalStateException for a duplicate, so registering
		// twice is logged and ignored.
		try {
			super.registerObserver(observer)
		} catch (e: IllegalStateException) {
			TPLog.e(TAG, "the observer is register, no need register again")
		}
		lc.a_2.y(10945)
	}
	
	/**
	 * Goes through addObserver so direct registration also tolerates duplicates; addObserver calls
	 * super, so this does not recurse.
	 */
	override fun registerObserver(observer: EventCallback) {
		lc.a_2.v(10957)
		addObserver(observer)
		lc.a_2.y(10957)
	}
}
