/*
 * Relays the popup's cancel and pause/resume icon taps to its owner.
 */
package com.jaltatia.apkdownload

interface ApkDownloadPopupWindowListener {
    fun onCancelClicked()

    fun onPauseClicked()
}
