/*
 * Applies the reply to adding songs to a just-created sheet. On a zero status it shows success,
 * builds sheet entries from the device's cached library, stores them in MusicStore and posts
 * loading as true. Otherwise it shows a failure message.
 */
package musicplay.viewmodel

import com.jaltatia.tpdevicesettingimplmodule.bean.SheetMusicBean
import com.jaltatia.tplibcomm.app.BaseApplication
import devicesetting.MusicStore
import resource.R

suspend fun MusicPlayDataViewModel.`addMusicToNewSheetContinuation`(result: Int, musicIds: ArrayList<Int>, sheetId: Int) {
    if (result == 0) {
        updateLoadingState(dismissLoading = true, msg = BaseApplication.app().getString(R.string.device_music_add_to_sheet_ok))
        val musicWithIds =
            MusicStore.instance.musicBeans[mDeviceBean.getDevID()]?.filter { musicbean -> musicIds.any { it == musicbean.musicId } }
        if (musicWithIds != null) {
            val sheetMusics = musicWithIds.map { it -> SheetMusicBean(sheetId, it.musicId, it.name) }
            val sheetMusicMap = hashMapOf(sheetId to ArrayList(sheetMusics))
            MusicStore.instance.sheetMusics.put(mDeviceBean.getDevID(), sheetMusicMap)
        }
        loading.postValue(true)
    } else {
        updateLoadingState(dismissLoading = true, msg = BaseApplication.app().getString(R.string.device_music_add_to_sheet_fail))
    }
}
