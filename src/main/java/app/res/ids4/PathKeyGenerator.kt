/*
 * Returns the event's path as the key that CloudDeviceViewModel places in published event buffers
 * by default.
 */
package app.res.ids4

import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import tracelog.MethodTrace

object PathKeyGenerator : (CloudStorageEvent) -> String {

    override fun invoke(event: CloudStorageEvent): String {
        MethodTrace.enter(11598)
        val path = event.path
        MethodTrace.exit(11598)
        return path
    }
}
