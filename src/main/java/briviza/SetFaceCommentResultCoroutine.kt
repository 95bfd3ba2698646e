/*
 * Waits for the device response and passes its error code and data to the callback with an empty
 * message.
 */
package briviza

import app.async.ResponseCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import kotlinx.coroutines.Deferred
import tracelog.MethodTrace

suspend fun Deferred<DevResponse>.setFaceCommentResultCoroutine(callback: ResponseCallback<String>){
    MethodTrace.enter(92873)
    val cloudErrCode = this.await().error
    //在此处返回设备返回的具体结果
    callback.callback(cloudErrCode,this.await().data,"")
    MethodTrace.exit(92873)
}
