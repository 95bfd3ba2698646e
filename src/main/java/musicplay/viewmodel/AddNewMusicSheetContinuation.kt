/*
 * Handles the reply to creating a sheet for one song. On success, the sheet is appended to the
 * cache the same way addMusicSheetContinuation does it, then addMusicToNewSheet is called with the
 * returned ID and that song. On failure, loading closes with a failure message.
 */
package musicplay.viewmodel

import com.jaltatia.tpdevicesettingimplmodule.bean.MusicSheetBean
import com.jaltatia.tplibcomm.app.BaseApplication
import devicesetting.MusicStore
import resource.R

suspend fun MusicPlayDataViewModel.`addNewMusicSheetContinuation`(result: Pair<Int, Int>, sheetName: String, musicId: Int) {
    if (result.first == 0) {
        var sheetList = MusicStore.instance.musicSheets[mDeviceBean.getDevID()]
        if (sheetList != null) {
            val newID = result.second
            sheetList!!.add(MusicSheetBean(newID, 0, sheetName))
        }
        // Loading stays visible because the addMusicToNewSheet request follows.
        updateLoadingState(dismissLoading = false)
        val sheetList1 = MusicStore.instance.musicSheets[mDeviceBean.getDevID()]
        if (sheetList1 != null) {
            // The cache is scanned after the append. With no cached list, the call goes straight
            // to the returned ID.
            for (sheetBean in sheetList1) {
                // Matches by the returned ID, so only the newly created sheet gets the song.
                if (sheetBean.sheetId == result.second)
                    addMusicToNewSheet(sheetBean.sheetId, arrayListOf(musicId))
            }
        } else addMusicToNewSheet(result.second, arrayListOf(musicId))
    } else updateLoadingState(dismissLoading = true, msg = BaseApplication.app().getString(R.string.device_music_add_sheet_fail))
}
