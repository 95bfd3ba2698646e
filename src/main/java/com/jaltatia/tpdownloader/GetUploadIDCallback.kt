/*
 * Not a fun interface, so Kotlin callers need an object expression; receives one id.
 */
package com.jaltatia.tpdownloader

interface GetUploadIDCallback {
    fun onGetID(id : Int)
}
