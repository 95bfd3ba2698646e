/*
 * Turns download callbacks for a video export into status and progress values posted to the view
 * model's live data, and saves a finished file to the local album. A negative downloadTaskId on
 * the view model works as the stop flag. The callback ignores every event once it is negative.
 * Each terminal branch sets it back to -1, so later callbacks for the same task are dropped.
 */
package com.jaltatia.tpmsgimplmodule.ui

import app.devmsg.ops.ServiceLocator
import com.jaltatia.tpdownloader.DownloadCallback
import com.jaltatia.tpmsgimplmodule.bean.SDCardVideoType
import tracelog.MethodTrace

class ExportVideoDownloadCallback(private val viewModel: MessageDetailVideoViewModel,
                                  private val type :SDCardVideoType): DownloadCallback {

    override fun onCallback(status: Int, errorCode: Int, value: Long, currentPath: String) {
        MethodTrace.enter(25443)
        // The download was already finished or cancelled
        if(viewModel.downloadTaskId < 0){
            MethodTrace.exit(25443)
            return
        }
        when (status) {
            6, 7 -> {
                // Error code -17 is posted as status 4; any other failure in statuses 6 or 7 is
                // posted as 3.
                if(errorCode == -17){
                    viewModel.readDownloadStatus().postValue(4)
                } else {
                    viewModel.readDownloadStatus().postValue(3)
                }
                viewModel.setDownloadTaskIdOf(downloadTaskId = -1)
            }
            5 -> {
                // On status 5, the file at currentPath goes to the album, flagged as a pet clip
                // only when type is LOCAL_PET.
                ServiceLocator.getAlbumService().localAlbumSaveFile(
                        currentPath,
                        1,
                        viewModel.deviceInfo.devID,
                        viewModel.channelId,
                        viewModel.deviceInfo.isSupportPrivacyCover,
                        type == SDCardVideoType.LOCAL_PET,
                        false
                )
                viewModel.readDownloadStatus().postValue(5)
                viewModel.setDownloadTaskIdOf(downloadTaskId = -1)
            }
            2 -> {
                // For status 2 the errorCode argument carries the progress value, not an error.
                viewModel.readDownloadProgress().postValue(errorCode)
            }
        }
        MethodTrace.exit(25443)
    }
}
