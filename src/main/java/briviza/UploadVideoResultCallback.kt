/*
 * Interprets the upload request's (code, body) pair. On code 0, the body is parsed as
 * GetUploadVideoFromDevice and its fileId and costTime are reported as a pair. Any other code is
 * passed on with a null value.
 */
package briviza

import app.async.ResponseCallback

import com.jaltatia.filelistplaybackimpl.bean.GetUploadVideoFromDevice
import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext

import tracelog.MethodTrace

internal class UploadVideoResultCallback(
    private val callback: ResponseCallback<Pair<Long, Int>>
) : Function1<Pair<Int, String>, Unit> {

    override fun invoke(p1: Pair<Int, String>) {
        MethodTrace.enterMethod(90769)
        if (p1.first == 0) {
            val getUploadVideoFromDevice = TPGson.fromJson(p1.second, GetUploadVideoFromDevice::class.java)
            // A body that parses to null becomes code -1 with a null value. The message is looked
            // up for the same code, so success also carries the message for 0.
            callback.callback(
                if ((getUploadVideoFromDevice == null)) -1 else 0,
                if ((getUploadVideoFromDevice == null)) null else Pair(getUploadVideoFromDevice.fileId, getUploadVideoFromDevice.costTime),
                TPNetworkContext.getErrorMessage(if ((getUploadVideoFromDevice == null)) -1 else 0)
            )
        } else {
            callback.callback(
                p1.first,
                null,
                TPNetworkContext.getErrorMessage(p1.first)
            )
        }
        MethodTrace.leaveMethod(90769)
    }
}
