/*
 * Turns a device's player-status reply into a SingleMusicInfo. It names the track from the cached
 * music list for the current device, stores it in MusicStore and posts it to the view model. A
 * nonzero result code instead shows the mapped error message and posts false to the play flag.
 */
package musicplay.viewmodel

import com.jaltatia.tpdevicesettingimplmodule.bean.MusicBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PlayerStatusData
import com.jaltatia.tplibcomm.bean.SingleMusicInfo
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.MusicStore

internal fun playerStatusUpdate(
    it: Pair<Int, PlayerStatusData?>,
    musicPlayDataViewModel: MusicPlayDataViewModel
) {
    // Only a first value of 0 counts as success; any other value is treated as an error code and
    // resolved to a message by TPNetworkContext.
    if (it.first == 0) {
        // When the status is null this block is skipped, but the loading status below is still
        // updated.
        it.second?.musicPlayer?.playerStatus?.apply {
            val singleMusicInfo = SingleMusicInfo(
                sheetId = sheetId.toInt(),
                musicId = musicId.toInt(),
                time = time.toInt(),
                progress = progress.toInt(),
                cycleMode = cycleMode,
                state = state,
                name = ""
            )
            val hashMap = MusicStore.getInstance().getMusicBeans()
            // The lookup is keyed by device ID; if no list is cached for the device, the name
            // stays empty.
            val musicBeans = hashMap[musicPlayDataViewModel.getDeviceSetting().devID] as ArrayList<MusicBean>?
            musicBeans?.let {
                // The loop never breaks, so with duplicate music IDs the last matching entry's
                // name wins.
                for (musicBean in it) {
                    if (musicBean.musicId == musicId.toInt())
                        singleMusicInfo.name = musicBean.name
                }
            }

            // Keyed by device ID, so this replaces any earlier status stored for the same device.
            MusicStore.getInstance().getSingleMusicInfos()[musicPlayDataViewModel.getDeviceSetting().devID] =
                singleMusicInfo
            musicPlayDataViewModel.playerStatus.postValue(singleMusicInfo)
        }
        musicPlayDataViewModel.updateLoadingStatus(showError = true)
    } else {
        musicPlayDataViewModel.updateLoadingStatus(
            showError = true,
            errorMessage = TPNetworkContext.getErrorMessage(it.first)
        )
        musicPlayDataViewModel.getPlayFlag().postValue(false)
    }
    musicPlayDataViewModel.getResultLiveData().m(
        Pair(
            it.first,
            2
        )
    )
}
