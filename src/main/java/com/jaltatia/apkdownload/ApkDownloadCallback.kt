/*
 * Receives the manager's two outcomes: a user cancel, or a ready install intent.
 */
package com.jaltatia.apkdownload

import android.content.Intent

interface ApkDownloadCallback {
    fun onDownloadCancel()
    fun onApkInstall(installIntent: Intent)
}
