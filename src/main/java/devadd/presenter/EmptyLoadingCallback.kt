/*
 * Loading listener whose onLoading does nothing; addQrDevice passes a new one.
 */
package devadd.presenter

import app.deviceadd.LoadingListener

class EmptyLoadingCallback : LoadingListener {
    override fun onLoading() {

    }
}
