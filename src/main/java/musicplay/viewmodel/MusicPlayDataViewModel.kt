package musicplay.viewmodel

import app.base.BaseUiViewModel
import app.res.StringRes
import com.jaltatia.tpdevicesettingimplmodule.bean.SheetMusicBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SheetMusicData
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.MusicPlayerRequests
import devicesetting.MusicStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

class MusicPlayDataViewModel : BaseUiViewModel() {
    /**
     * 请求获取歌单音乐列表结果
     * @param result 结果码及歌单音乐数据
     * @param sheetId 歌单id
     */
    private fun sheetMusicListResult(result: Pair<Int,SheetMusicData?>, sheetId: Int) {
        MethodTrace.v(106340)
        // A result of 0 means success; any other value is an error code turned into a message.
        if (result.first == 0) {
            // 筛选属于当前歌单的音乐
            val musicIdList = result.second?.musicIdList
            // When no songs are cached for the device, nothing is stored or published, so
            // observers keep the previous sheet list.
            MusicStore.getInstance().getMusicBeans()[device.devID]?.let { allMusics ->
                val sheetMusics = allMusics.filter { musicIdList?.contains(it.musicId)?:false }
                val musicList = sheetMusics.map { SheetMusicBean(sheetId, it.musicId, it.name) }
                // The cache entry for this device is replaced by a map holding only this sheet, so
                // lists cached for other sheets of the device are dropped.
                MusicStore.getInstance().getSheetMusics()[device.devID] = mutableMapOf(sheetId to ArrayList(musicList))
                sheetMusic.value = ArrayList(musicList)
            }
        } else {
            errorMessage.value = false to TPNetworkContext.getErrorMessage(result.first)
        }
        MethodTrace.y(106340)
    }

    /**
     * 从歌单中删除音乐结果
     * @param result 删除结果码
     * @param sheetId 歌单id
     * @param musicIds 音乐id列表
     */
    private fun deleteMusicFromSheetResult(result: Int, sheetId: Int, musicIds: ArrayList<Int>) {
        MethodTrace.v(106348)
        if (result == 0) {
            // 从当前歌单中移除已删除的音乐
            MusicStore.getInstance().getSheetMusics()[device.devID]?.get(sheetId)?.let { sheetMusics ->
                val musicList = sheetMusics.filter { !musicIds.contains(it.musicId) }
                // This runs only if the sheet was already cached; otherwise the sheet list is not
                // refreshed and only the toast appears.
                MusicStore.getInstance().getSheetMusics()[device.devID]?.set(sheetId,ArrayList(musicList))
                selectSheetMusic(sheetId)
            }
            // 判断是否有正在播放的音乐被删除了，如果有更新播放音源
            MusicStore.getInstance().getSingleMusicInfos()[device.devID]?.let {
                // Only a deleted song that is the one currently playing triggers a status refresh;
                // other deletions leave the player untouched.
                if (musicIds.contains(it.musicId)) {
                    // 正在播放的音乐被删除了，需要更新播放音源
                    requestPlayerStatus(false)
                }
            }
            showMessage(null, true, BaseApplication.instance().getString(StringRes.delete_success))
        } else {
            showMessage(null, true, BaseApplication.instance().getString(StringRes.delete_fail))
        }
        MethodTrace.y(106348)
    }

    /**
     * 删除歌单结果
     * @param result 删除结果码
     * @param sheetIds 歌单id列表
     */
    private fun deleteMusicSheetsResult(result: Int, sheetIds: ArrayList<Int>) {
        MethodTrace.v(106356)
        if (result == 0) {
            // 移除已删除的歌单
            MusicStore.getInstance().getMusicSheets()[device.devID]?.let { sheets ->
                val leftSheetList = sheets.filter { !sheetIds.contains(it.sheetId) }
                // A new list is stored instead of filtering in place, so a list observers already
                // hold is not changed under them.
                MusicStore.getInstance().getMusicSheets()[device.devID] = ArrayList(leftSheetList)
            }
            showMessage(null, true, BaseApplication.instance().getString(StringRes.delete_success))
            // 更新歌单列表
            musicSheetList.value = MusicStore.getInstance().getMusicSheets()[device.devID]
        } else {
            showMessage(null, true, BaseApplication.instance().getString(StringRes.delete_fail))
        }
        MethodTrace.y(106356)
    }

    /**
     * 发送音乐播放器操作请求
     * @param cmd 播放操作类型
     */
    suspend fun reqMusicPlayerOperation(cmd: Int) {
        MethodTrace.v(106370)
        // Codes other than 1, 2 and 3 send no request and yield -1, which takes the error branch
        // below.
        val code = when(cmd) {
            1 -> MusicPlayerRequests.pauseMusicPlayer(device.devID, channelId, serviceType)
            2 -> MusicPlayerRequests.resumeMusicPlayer(device.devID, channelId, serviceType)
            3 -> MusicPlayerRequests.stopMusicPlayer(device.devID, channelId, serviceType)
            else -> -1
        }
        // Status requests and messages update UI state, so they run on the main dispatcher after
        // the request returns.
        withContext(Dispatchers.Main) {
            MethodTrace.v(106366)
            if (code == 0) {
                requestPlayerStatus(false)
            } else {
                showMessage(null, true, TPNetworkContext.getErrorMessage(code))
            }
            MethodTrace.y(106366)
        }
        MethodTrace.y(106370)
    }

    private fun playerStartPlayResult(code: Int) {
        MethodTrace.v(106374)
        if (code == 0) {
            requestPlayerStatus(false)
        } else {
            showMessage(null, true, TPNetworkContext.getErrorMessage(code))
        }
        MethodTrace.y(106374)
    }
}
