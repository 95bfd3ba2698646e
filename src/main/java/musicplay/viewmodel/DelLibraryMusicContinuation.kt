/*
 * Applies the reply to deleting songs from the device library. On success, the deleted IDs are
 * filtered out of the cached library, success is shown, the list is refreshed and loading is
 * posted. Player status is requested again if the current single track was among them.
 */
package musicplay.viewmodel

import com.jaltatia.tplibcomm.app.BaseApplication
import devicesetting.MusicStore
import resource.R

suspend fun MusicPlayDataViewModel.`delLibraryMusicContinuation`(result: Int, musicIds: ArrayList<Int>) {
    if (result == 0) {
        //列表移除删除的歌曲
        val musicList =
            MusicStore.instance.musicBeans[mDeviceBean.getDevID()]?.filter { it -> musicIds.none { musicId -> musicId == it.musicId } }
        if (musicList != null)
            // The filtered copy replaces the cached list instead of changing it in place.
            MusicStore.instance.musicBeans.put(mDeviceBean.getDevID(), ArrayList(musicList))
        //删除成功提示
        updateLoadingState(dismissLoading = true, msg = BaseApplication.app().getString(R.string.device_music_delete_ok))
        refreshMusicList()
        loading.postValue(true)
        //删除的歌曲包含当前单曲时刷新播放状态
        val singleMusicInfo = MusicStore.instance.singleMusicInfos[mDeviceBean.getDevID()]
        if (singleMusicInfo != null && musicIds.contains(singleMusicInfo.musicId))
            requestPlayerStatus(false)
    } else updateLoadingState(dismissLoading = true, msg = BaseApplication.app().getString(R.string.device_music_delete_fail))
}
