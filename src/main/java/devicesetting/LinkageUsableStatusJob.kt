/*
 * Maps a usable flag to success, or to failure with code 0.
 */
package devicesetting

import app.callback3.RequestStateListener

fun linkageUsableStatusJob(usable: Boolean, callback: RequestStateListener) {
    if (usable)
        callback.onSuccess()
    else
        callback.onFailure(0)
}
