/*
 * Reports a failed migration by calling the response callback with code -1 and two empty strings.
 */
package com.jaltatia.tpalbumimplmodule.core

import app.async.ResponseCallback
import tracelog.MethodTrace

class MigrationErrorNotifier(private val mResponseCallback: ResponseCallback<String>) {

    suspend fun run() {
        MethodTrace.enter(9384)
        mResponseCallback.callback(-1, "", "")
        MethodTrace.exit(9384)
    }
}
