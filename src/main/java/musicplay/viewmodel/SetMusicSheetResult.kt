/*
 * Applies the result of renaming a music sheet. On code 0 it renames the cached sheet for the
 * current device, shows a success message and reposts that device's sheet list; any other code
 * only shows the failure message.
 */
package musicplay.viewmodel

import app.res.StringRes
import com.jaltatia.tpdevicesettingimplmodule.bean.MusicSheetBean
import com.jaltatia.tplibcomm.app.BaseApplication
import devicesetting.MusicStore

internal fun setMusicSheetResult(
    it: Int,
    musicPlayDataViewModel: MusicPlayDataViewModel,
    sheetId: Int,
    sheetName: String
) {
    if (it == 0) {
        val hashMap = MusicStore.getInstance().getMusicSheets()
        val sheetBeans = hashMap[musicPlayDataViewModel.getDeviceSetting().devID] as ArrayList<MusicSheetBean>?
        sheetBeans?.firstOrNull { sheetBean -> sheetBean.sheetId == sheetId }?.name = sheetName
        musicPlayDataViewModel.updateLoadingStatus(
            showError = true,
            errorMessage = BaseApplication.instance.getString(StringRes.modify_success)
        )
        // Reposts the store's list for this device, so observers see the new name.
        musicPlayDataViewModel.getMusicSheetList()
            .postValue(MusicStore.getInstance().getMusicSheets()[musicPlayDataViewModel.getDeviceSetting().devID])
    } else {
        musicPlayDataViewModel.updateLoadingStatus(
            showError = true,
            errorMessage = BaseApplication.instance.getString(StringRes.modify_failed)
        )
    }
}
