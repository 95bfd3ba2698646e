/*
 * Single-method contract through which implementers receive each AppBroadcastEvent passed to them.
 */
package com.jaltatia.tplibcomm.bean

interface AppBroadcastEventHandler {
    fun onEventMainThread(event: AppBroadcastEvent)
}
