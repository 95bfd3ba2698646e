/*
 * Saves a recorded video into the local album and publishes the resulting task through
 * downloadBeanLive, and separately refreshes the upload status after a short wait. Each suspend
 * job wraps a plain task: downloadVideoJob reads deviceForPlay, then runs downloadVideoTask on the
 * IO dispatcher, while uploadStatusJob waits one second, then runs uploadStatusTask on the main
 * dispatcher.
 */
package com.jaltatia.tpplayimplement.ui.playback

import com.jaltatia.tpplayimplement.ui.bean.DownloadBean
import device.DeviceInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.motor.ServiceRegistry
import tracelog.MethodTrace

internal abstract class RecordDownloadViewModel : PreviewBaseViewModel() {
    private fun downloadVideoTask(deviceForPlay: DeviceInfo, filePath: String, taskID: Int, storageType: Int) {
        MethodTrace.begin(77972)
        // The default device and channel come from the first entry of each list, so both lists
        // must be non-empty or this indexing throws.
        var devID = getDeviceIDs()[0]
        var channelID = getChannelIds()[0]
        // Save under the device's own serial number, without a channel, when it supports its channel
        if (deviceForPlay.isChannelSupportFeature(deviceForPlay.getChannelID())) {
            // A null serial number falls back to the first device ID, while the channel still
            // becomes -1.
            devID = deviceForPlay.getSerialNumber() ?: getDeviceIDs()[0]
            channelID = -1
        }
        val albumService =
            ServiceRegistry.getAlbumService()
        val taskName = albumService.localAlbumSaveFile(
            filePath,
            1, devID, channelID,
            isLandscape(), false, avSyncMode = deviceForPlay.getAVSyncMode()
        )
        // postValue is used because this runs on the IO dispatcher under downloadVideoJob, not the
        // main thread; storageType fills two constructor slots.
        downloadBeanLive.postValue(
            DownloadBean(
                taskID,
                storageType,
                storageType,
                taskName
            )
        )
        MethodTrace.end(77972)
    }

    private suspend fun downloadVideoJob(filePath: String, taskID: Int, storageType: Int) {
        MethodTrace.begin(77999)
        // Read once on the calling thread so the task on the IO dispatcher works with that device
        // even if the property changes meanwhile.
        val deviceForPlay = deviceForPlay
        withContext(Dispatchers.IO) {
            downloadVideoTask(deviceForPlay, filePath, taskID, storageType)
        }
        MethodTrace.end(77999)
    }

    private fun uploadStatusTask() {
        MethodTrace.begin(78183)
        refreshUploadStatus()
        MethodTrace.end(78183)
    }

    private suspend fun uploadStatusJob() {
        MethodTrace.begin(78209)
        // After one second the refresh switches to the main dispatcher.
        delay(1000L)
        withContext(Dispatchers.Main) {
            uploadStatusTask()
        }
        MethodTrace.end(78209)
    }
}
