/*
 * Converts a doorbell log list into cloud storage events, groups them by hour and stores the
 * groups in PlaybackCache, then signals completion through onDone.
 */
package app.playback.filelist

import app.playback.cache.PlaybackCache
import com.jaltatia.filelistplaybackimpl.bean.DoorbellLogBean
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import tracelog.MethodTrace

class DoorbellLogCallback(
    private val onDone: () -> Unit,
    private val vm: FileListBaseViewModel
) : (Int, ArrayList<DoorbellLogBean>) -> Unit {
    override fun invoke(errorCode: Int, doorbellLogBeans: ArrayList<DoorbellLogBean>) {
        MethodTrace.enter(23371)
        // On a nonzero errorCode the cache keeps its previous groups, but onDone still runs, so
        // the caller is notified on failure too.
        if (errorCode == 0) {
            val mutableList = ArrayList<CloudStorageEvent>()
            val iterator = doorbellLogBeans.iterator()
            while (iterator.hasNext()) {
                val nextMessage = iterator.next()
                mutableList.add(nextMessage.toCloudStorageEvent())
            }
            // Replaces the previous tertiary groups outright; an empty log list still stores the
            // grouping of an empty list.
            PlaybackCache.cloudStorageRecordGroupsTertiary = vm.groupEventsByHour(mutableList)
        }
        onDone()
        MethodTrace.exit(23371)
    }
}
