/*
 * Lets EventCallback observers subscribe to account changes and pushes the online flag, account
 * and token to each observer in turn. The push holds the lock on the observer list. Both
 * addObserver and the registerObserver override end in one registration path that ignores repeats.
 */
package account2

import tracelog.MethodTrace
import android.database.Observable
import app.looper.callback.EventCallback
import com.jaltatia.log.TPLog

object AccountObservable : Observable<EventCallback>() {
	
	private val TAG = AccountObservable::class.java.name
	
	fun notifyAccountChanged(online: Boolean, account: String, token: String) {
		MethodTrace.enter(10953)
		synchronized(mObservers) {
			mObservers.forEach {
				it.onReport(online, account, token)
			}
		}
		MethodTrace.exit(10953)
	}
	
	fun addObserver(observer: EventCallback) {
		MethodTrace.enter(10945)
		// android.database.Observable throws IllegalStateException for an observer already in the
		// list, so registering twice only logs an error.
		try {
			super.registerObserver(observer)
		} catch (e: IllegalStateException) {
			TPLog.e(TAG, "the observer is register, no need register again")
		}
		MethodTrace.exit(10945)
	}
	
	override fun registerObserver(observer: EventCallback) {
		MethodTrace.enter(10957)
		addObserver(observer)
		MethodTrace.exit(10957)
	}
}
