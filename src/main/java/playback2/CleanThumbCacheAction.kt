/*
 * Runs a supplied callback once inside a suspend function, between trace begin and end markers.
 */
package playback2

import tracelog.MethodTrace

/**
 * 清理缩略图缓存的协程处理逻辑
 */
private class CleanThumbCacheAction(private val callback: () -> Unit) {
    suspend fun invokeSuspend() {
        MethodTrace.begin(68736)
        callback()
        MethodTrace.end(68736)
    }
}
