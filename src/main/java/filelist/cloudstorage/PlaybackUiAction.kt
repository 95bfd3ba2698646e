/*
 * Closed set of UI commands for the playback screen. Singleton objects stand for commands with no
 * data: stopping, resuming, refreshing or pausing playback, and showing loading. Each data class
 * carries one value: a seek time, share status, thumbnail download event, GIF decode result, page
 * orientation, device for the adapter, or a jump flag. Being sealed, a when over it can cover
 * every case without else.
 */
package filelist.cloudstorage

import app.devicehelper.DownloadStatusEvent
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.devicedetailexportmodule.bean.PageOrientationInfo
import com.jaltatia.tplibcomm.bean.GifDecodeBean
import com.jaltatia.tplibcomm.bean.ThumbDownloadEvent

sealed class PlaybackUiAction {
    data class SeekTime(val time: Long) : PlaybackUiAction()
    object StopPlayback : PlaybackUiAction()
    object ResumePlayback : PlaybackUiAction()
    object RefreshPlayback : PlaybackUiAction()
    object PausePlayback : PlaybackUiAction()
    object ShowLoading : PlaybackUiAction()
    data class UpdateShareStatus(val shareStatus: DownloadStatusEvent) : PlaybackUiAction()
    data class UpdateThumbDownloadEvent(val thumbDownloadEvent: ThumbDownloadEvent) : PlaybackUiAction()
    data class UpdateGifDecodeBean(val gifDecodeBean: GifDecodeBean) : PlaybackUiAction()
    data class UpdatePageOrientationInfo(val pageOrientationInfo: PageOrientationInfo) : PlaybackUiAction()
    data class UpdateAdapterDeviceForDetail(val deviceForDetail: DeviceForDetail) : PlaybackUiAction()
    data class IsJumpToTimeMiniatureList(val isJumpToTimeMiniatureList: Boolean) : PlaybackUiAction()
    data class IsJumpToPetHighlightList(val isJumpToPetHighlightList: Boolean) : PlaybackUiAction()

}
