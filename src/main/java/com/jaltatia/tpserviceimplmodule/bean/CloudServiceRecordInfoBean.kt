/*
 * Adds up cloud video totals for one date in three buckets chosen by RecordType, each holding a
 * summed duration and a summed count. Callers feed CloudVideoDataBean entries through addData,
 * then read the buckets back as hours, a count or a flag. The fields are mutable, so every reading
 * reflects all addData calls made so far.
 */
package com.jaltatia.tpserviceimplmodule.bean

import com.jaltatia.tplibcomm.bean.CloudVideoDataBean
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import tracelog.MethodTrace

data class CloudServiceRecordInfoBean(
    val date: Long = 0,
    var calreRioDuration: Long = 0,
    var petCollectionDuration: Long = 0,
    var humanCollectionDuration: Long = 0,
    var calreRioCount: Int = 0,
    var petCollectionCount: Int = 0,
    var humanCollectionCount: Int = 0
) {
    /**
     * Adds the entry's duration and count onto the matching bucket; passing the same entry twice
     * counts it twice, and any other type changes nothing.
     */
    fun addData(type: IPCAppBaseConstants.RecordType, videoData: CloudVideoDataBean) {
        MethodTrace.enter(12130)
        when (type) {
            IPCAppBaseConstants.RecordType.Cloud -> {
                this.calreRioDuration += videoData.duration
                this.calreRioCount += videoData.count
            }
            IPCAppBaseConstants.RecordType.Pet -> {
                this.petCollectionDuration += videoData.duration
                this.petCollectionCount += videoData.count
            }
            IPCAppBaseConstants.RecordType.Human -> {
                this.humanCollectionDuration += videoData.duration
                this.humanCollectionCount += videoData.count
            }
            else -> {
                // do nothing
            }
        }
        MethodTrace.exit(12130)
    }

    fun getDurationInHourUnit(type: IPCAppBaseConstants.RecordType): Float {
        MethodTrace.enter(12113)
        val duration = when (type) {
            IPCAppBaseConstants.RecordType.Cloud -> {
                this.calreRioDuration
            }
            IPCAppBaseConstants.RecordType.Pet -> {
                this.petCollectionDuration
            }
            IPCAppBaseConstants.RecordType.Human -> {
                this.humanCollectionDuration
            }
        }
        // durations longer than one day (in milliseconds) count as 0
        return if (duration > 86400000L)
            // Below the limit the milliseconds become hours, e.g. 5,400,000 ms gives 1.5; exactly
            // 86,400,000 is not over the limit and gives 24.0.
            0f
        else {
            (duration.toFloat() / 1000 / 60 / 60)
        }.also {
            MethodTrace.exit(12113)
        }
    }

    fun getTotalRecordCount(): Int {
        // Reads only the Cloud bucket; pet and human counts are not included.
        return this.calreRioCount
    }

    fun hasHumanCollection(): Boolean {
        return this.humanCollectionCount > 0
    }
}
