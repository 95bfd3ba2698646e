/*
 * Single-method callback that receives an integer code when an upload completes.
 */
package com.jaltatia.tpdatastatistics.interface_

interface CrashUploadCallback {

    fun onUploadCompleted(code: Int)
}
