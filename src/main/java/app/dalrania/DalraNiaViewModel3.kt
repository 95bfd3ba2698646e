/*
 * Holds cloud-storage helpers for a view model: a provider that resolves the device-info service
 * through ARouter, a handler for download status codes, a suspend request for the unbound-device
 * list, and a callback that turns cloud usage responses into LiveData updates. CloudUsageCallback
 * works in one of two modes chosen by isDeviceUsage. List mode drives the loading status LiveData
 * through states 0, 1 and 2, while device mode only fills the used size for the selected device
 * and channel. Both modes copy the usage list from DalraNiaManager into the view model on success.
 */
package app.dalrania

import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.base.BaseUiViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.filelistplaybackimpl.bean.GetUnbindDeviceListByPageReq
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tpfilelistplaybackexport.router.DeviceInfoServiceForCloudStorage
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlinx.coroutines.launch
import tracelog.MethodTrace
import briviza.DalraNiaManager

internal class DalraNiaViewModel3 : BaseUiViewModel() {
    /**
     * Can be passed wherever a () -> DeviceInfoServiceForCloudStorage factory is expected; every
     * invoke repeats the router lookup, since nothing is cached in this object.
     */
    object DeviceInfoServiceProvider : () -> DeviceInfoServiceForCloudStorage {
        override fun invoke(): DeviceInfoServiceForCloudStorage {
            MethodTrace.enter(66273)
            val result = createDeviceInfoService()
            MethodTrace.exit(66273)
            return result
        }

        internal fun createDeviceInfoService(): DeviceInfoServiceForCloudStorage {
            MethodTrace.enter(66270)
            // The cast is not checked at compile time: if the route yields null or another type,
            // it throws instead of returning.
            val result = ARouter.getInstance()
                .build("/DevInfoManager/DevInfoForCloudStorage")
                .navigation() as DeviceInfoServiceForCloudStorage
            MethodTrace.exit(66270)
            return result
        }
    }

    internal fun downloadStatusChange(
        errorCode: Int,
        productCallback: DownloadCallbackWithID,
        channel: Int,
        fileSize: Long,
        fileName: String,
        fileId: Long,
        isCloud: Boolean
    ) {
        // The work runs on viewModelScope after this method returns, so callers cannot rely on the
        // id collections being updated when the call ends.
        viewModelScope.launch {
            MethodTrace.enter(66305)
            when (errorCode) {
                // Codes 5 and 6 go unchanged to productCallback, and code 7 only removes fileId
                // from the cloud or local downloading ids, chosen by isCloud. Any other code is
                // ignored.
                5, 6 -> productCallback.onCallback(errorCode, channel, fileSize, fileName, fileId)
                7 -> if (isCloud) {
                    if (getCloudDownloadingIds().contains(fileId)) {
                        getCloudDownloadingIds().remove(fileId)
                    }
                } else {
                    if (getLocalDownloadingIds().contains(fileId)) {
                        getLocalDownloadingIds().remove(fileId)
                    }
                }
                else -> {

                }
            }
            MethodTrace.exit(66305)
        }
    }

    suspend fun reqGetUnbindDeviceList(req: GetUnbindDeviceListByPageReq) : Pair<Int, String?> {
        MethodTrace.enter(66566)
        // Returns the pair from the cloud request as is; no error code is inspected here.
        val result = TPNetworkContext.submitCloudReqWithSubUrl(
            "/tcss/service/v1/", "getUnbindDeviceListByPage", req, "service.bizCloud"
        )
        MethodTrace.exit(66566)
        return result
    }

    internal class CloudUsageCallback(
        private val isDeviceUsage: Boolean,
        private val viewModel: DalraNiaViewModel3
    ) : ResponseCallback<String> {
        // 请求状态：0 请求中，1 失败，2 成功
        override fun onRequest() {
            MethodTrace.enter(66451)
            // Only list mode reports the in-progress state 0; device mode leaves the loading
            // status untouched.
            if (!isDeviceUsage) {
                viewModel.getLoadingStatusLiveData().setValue(0)
            }
            MethodTrace.exit(66451)
        }

        override fun callback(errorCode: Int, res: String, error: String) {
            MethodTrace.enter(66484)
            onUsageResult(errorCode, res, error)
            MethodTrace.exit(66484)
        }

        private fun onUsageResult(errorCode: Int, res: String, error: String) {
            MethodTrace.enter(66482)
            if (errorCode == 0) {
                // The view model's usage list is refreshed from DalraNiaManager before either mode
                // reads it, so the lookup below sees the newest data.
                viewModel.setUsageOfDevices(DalraNiaManager.getUsageOfDeviceList())
                if (isDeviceUsage) {
                    // 存储所选设备通道已使用的空间
                    viewModel.getUsedSizeLiveData().setValue(
                        viewModel.getUsageOfDevices().find {
                            // A selected channel below zero, such as -1, is matched as channel 0.
                            // If no entry matches the device and channel, the used size is set to
                            // 0L.
                            it.deviceId == viewModel.getSelectedDeviceId() && it.channelId == viewModel.getSelectedChannelId()?.coerceAtLeast(0)
                        }?.getUsedSize()
                            ?: 0L
                    )
                } else {
                    viewModel.getLoadingStatusLiveData().setValue(2)
                }
            } else {
                // The error message is shown in both modes, but only list mode also moves the
                // status to failed (1).
                viewModel.showLoading(null, false, TPNetworkContext.getErrorMessage(errorCode))
                if (!isDeviceUsage) {
                    viewModel.getLoadingStatusLiveData().setValue(1)
                }
            }
            MethodTrace.exit(66482)
        }
    }
}
