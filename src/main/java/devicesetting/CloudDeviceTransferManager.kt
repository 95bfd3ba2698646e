/*
 * Sends two cloud requests on the "/biz/v1/" path, one asking for a code and one transferring a
 * device with that code. Each runs through RequestExecutor and reports to a ResponseCallback.
 */
package devicesetting

import app.async.RequestExecutor
import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.TransferDeviceReqBean
import devicesetting.contract.TaskNameListener

object CloudDeviceTransferManager: TaskNameListener {
    override fun onEventNames(nameList: List<String>?) {
        // A null list is ignored; otherwise the whole list is passed to RequestExecutor as tags to
        // cancel.
        nameList?.let { RequestExecutor.cancelRequestsByTag(it) }
    }

    //本方法目前不放入taskName中去管理
    fun requestVerifyCode(callback: ResponseCallback<String?>) {
        callback.onRequest()
        // Both outcomes end in callback.callback with an empty string payload: on success it
        // passes the code in it.first with its error message, and on an exception it passes -1
        // with the exception's message.
        RequestExecutor.executeSingleRequest(request = {
            TPNetworkContext.submitCloudReqWithSubUrl("/biz/v1/", "getSpecDevConfVC", "{}")
        }, onSuccess = {
            callback.callback(it.first, "", TPNetworkContext.getErrorMessage(it.first))
        }, onException = {
            callback.callback(-1, "", it.message.toString())
        })
    }

    //本方法目前不放入taskName中去管理
    fun transferDevice(veriCode: String, deviceID: String, newCloudUserName: String, localUserName: String, localPassword: String, callback: ResponseCallback<String?>) {
        callback.onRequest()
        // The request bean is built inside the request lambda, so it is created only when the
        // executor runs the request.
        RequestExecutor.executeSingleRequest(request = {
            val bean = TransferDeviceReqBean(veriCode, deviceID, newCloudUserName, localUserName, localPassword)
            TPNetworkContext.submitCloudReqWithSubUrl("/biz/v1/", "transferDevice", bean)
        }, onSuccess = {
            callback.callback(it.first, "", TPNetworkContext.getErrorMessage(it.first))
        }, onException = {
            callback.callback(-1, "", it.message.toString())
        })
    }
}
