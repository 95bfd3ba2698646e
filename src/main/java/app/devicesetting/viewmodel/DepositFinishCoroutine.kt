/*
 * Handles the end of a deposit request. The loading state is always ended first. Error code 0 then
 * opens the deposit detail screen for the view model's deviceForSetting, built from its cloud
 * device ID and alias. Any other code instead shows that code's network error message as a toast
 * tip.
 */
package app.devicesetting.viewmodel

import android.app.Activity
import app.res.ServiceLocator
import com.jaltatia.tplibcomm.bean.DepositDeviceBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class DepositFinishCoroutine(
    private val viewModel: NVRDetectViewModel,
    private val errorCode: Int,
    private val activity: Activity
) {

    suspend operator fun invoke() {
        MethodTrace.enter(108314)
        viewModel.updateLoadingStatus(isFinished = true)
        if (errorCode == 0) {
            viewModel.run {
                val cover = deviceForSetting
                val bean = DepositDeviceBean(cover.cloudDeviceID).apply {
                    deviceAlias = cover.alias
                }
                ServiceLocator.startDepositActivity.startDepositDetail(activity, bean, true)
            }
        } else {
            viewModel.updateLoadingStatus(
                toastTip = TPNetworkContext.getErrorMessage(errorCode)
            )
        }
        MethodTrace.exit(108314)
    }
}
