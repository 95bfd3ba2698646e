/*
 * Declares the callback through which a cloud storage event is handed on.
 */
package app.playback.cloudlist

import com.jaltatia.tplibcomm.bean.CloudStorageEvent

interface CloudEventListener {
    /**
     * 回调云存储事件
     */
    fun onCloudEvent(cloudEvent: CloudStorageEvent)
}
