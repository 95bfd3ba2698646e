/*
 * Single-method contract through which implementers receive each AppEvent passed to them.
 */
package com.jaltatia.tplibcomm.bean

interface AppEventHandler {
    fun onEventMainThread(event: AppEvent)
}
