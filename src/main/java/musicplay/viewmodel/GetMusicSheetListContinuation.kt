/*
 * Caches the fetched sheet list for the current device and posts it. On a nonzero status, it
 * instead passes errorMessage.m a pair of false and TPNetworkContext's message.
 */
package musicplay.viewmodel

import com.jaltatia.tpdevicesettingimplmodule.bean.MusicSheetBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.MusicStore

suspend fun MusicPlayDataViewModel.`getMusicSheetListContinuation`(result: Pair<Int, ArrayList<MusicSheetBean>>) {
    if (result.first == 0) {
        MusicStore.instance.musicSheets.put(mDeviceBean.getDevID(), result.second)
        musicSheetList.postValue(result.second)
    } else
        errorMessage.m(Pair(false, TPNetworkContext.getErrorMessage(result.first)))
}
