/*
 * Applies the reply to a create-sheet request. On a zero status, the new sheet is appended to this
 * device's cached sheet list in MusicStore and that list is reposted. Either way, loading is
 * dismissed with a success or failure message.
 */
package musicplay.viewmodel

import com.jaltatia.tpdevicesettingimplmodule.bean.MusicSheetBean
import com.jaltatia.tplibcomm.app.BaseApplication
import devicesetting.MusicStore
import resource.R

suspend fun MusicPlayDataViewModel.`addMusicSheetContinuation`(result: Pair<Int, Int>, sheetName: String) {
    if (result.first == 0) {
        var sheetList = MusicStore.instance.musicSheets[mDeviceBean.getDevID()]
        // If the device has no cached list yet, nothing is added, but the null lookup is still
        // posted.
        if (sheetList != null) {
            // result.second is taken as the ID the device gave the new sheet.
            val newID = result.second
            sheetList!!.add(MusicSheetBean(newID, 0, sheetName))
        }
        musicSheetList.postValue(MusicStore.instance.musicSheets[mDeviceBean.getDevID()])
        updateLoadingState(dismissLoading = true, msg = BaseApplication.app().getString(R.string.device_music_add_sheet_ok))
    } else
        updateLoadingState(dismissLoading = true, msg = BaseApplication.app().getString(R.string.device_music_add_sheet_fail))
}
