/*
 * Loading listener that ignores onLoading; pollDeviceOnline passes one for each status query.
 */
package devadd.presenter

import app.deviceadd.LoadingListener

class IdleLoadingCallback : LoadingListener {
    override fun onLoading() {}
}
