package com.jaltatia.devmanager.ui

import app.callback2.LoadCallback

/**
 * The main-thread end of reqDelDevsCoroutine: hands the last unbind's code to the caller's callback
 * (0 when every device was unbound).
 */
internal fun DelDevsResultCoroutine(callback: LoadCallback, result: Pair<Int, String>) {
    callback.onFinish(result.first)
}
