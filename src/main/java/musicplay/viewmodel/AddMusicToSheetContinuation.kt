/*
 * Applies the reply to adding songs to an existing sheet. On a zero status, the cached songs
 * matching the requested IDs are merged into that sheet's entry in MusicStore and sheetSaved
 * fires. One specific error code also fires sheetSaved; other codes only show failure.
 */
package musicplay.viewmodel

import com.jaltatia.tpdevicesettingimplmodule.bean.SheetMusicBean
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.MusicStore
import resource.R

suspend fun MusicPlayDataViewModel.`addMusicToSheetContinuation`(result: Int, musicIds: ArrayList<Int>, sheetId: Int) {
    if (result == 0) {
        updateLoadingState(dismissLoading = true, msg = BaseApplication.app().getString(R.string.device_music_add_to_sheet_ok))
        val musicWithIds =
            MusicStore.instance.musicBeans[mDeviceBean.getDevID()]?.filter { musicbean -> musicIds.any { it == musicbean.musicId } }
        if (musicWithIds != null) {
            val sheetMusics = musicWithIds.map { it -> SheetMusicBean(sheetId, it.musicId, it.name) }
            val sheetMusicMap = hashMapOf(sheetId to ArrayList(sheetMusics))
            val existingSheets = MusicStore.instance.sheetMusics[mDeviceBean.getDevID()]
            // With no map for this device, the fresh one-sheet map is stored. Otherwise the songs
            // are appended to the sheet's list, which is created if absent, and other sheets stay
            // untouched.
            if (existingSheets == null) {
                MusicStore.instance.sheetMusics.put(mDeviceBean.getDevID(), sheetMusicMap)
            } else {
                existingSheets.getOrPut(sheetId) { ArrayList() }.addAll(sheetMusics)
            }
        }
        sheetSaved.postValue(true)
    } else if (result == -68904) {
        updateLoadingState(dismissLoading = true, msg = TPNetworkContext.getErrorMessage(result))
        sheetSaved.postValue(true)
    } else {
        updateLoadingState(dismissLoading = true, msg = BaseApplication.app().getString(R.string.device_music_add_to_sheet_fail))
    }
}
