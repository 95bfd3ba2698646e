/*
 * Callback interface that a bus subscriber implements to receive events of type T.
 */
package com.jaltatia.busevent

interface BusEvent<T> {

    /**
     * 事件通知监听
     */
    fun onReceiveEvent(event: T)
}
