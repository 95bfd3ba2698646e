/*
 * Fetches the server's NTP time through a cloud GET request and records in shared preferences how
 * far the client clock runs ahead of it. The client time is the midpoint of the times read just
 * before and just after the request. A lead above 5000 ms is stored under the time-difference key,
 * while a smaller lead or a client behind the server removes that key. On success the parsed
 * response goes to the callback on the main dispatcher. A failed request is retried by calling
 * this method again, and the last failure is reported through the error notifier.
 */
package com.jaltatia.tpmsgimplmodule

import app.async.ResponseCallback
import com.jaltatia.gson.TPGson
import com.jaltatia.storage.SPUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpmsgimplmodule.bean.GetNtpTimeResponse
import com.jaltatia.tpmsgimplmodule.bean.Method
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

class NtpTimeSyncCoroutine(private val responseCallback: ResponseCallback<Long>?) {

    tailrec suspend operator fun invoke(
        count: Int = 3
    ) {
        MethodTrace.enter(6239)
        var count = count
        val clientTimeBeforeReq =
            System.currentTimeMillis()
        val result = TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/v1/",
            "getNtpTime",
            Method("Get")
        )
        if (result.first == 0) {
            val ntpResponse = TPGson.fromJson(result.second, GetNtpTimeResponse::class.java)
            val clientTimeAfterReq =
                System.currentTimeMillis()
            //计算客户端时间
            val clientTimeMiddleReq = (clientTimeBeforeReq + clientTimeAfterReq) / 2
            // If the response or its ntpTime is missing, the value becomes -1. The preference is
            // then left unchanged, but the response is still delivered below.
            val ntpServerTime = ntpResponse?.ntpTime ?: -1L
            if (ntpServerTime != -1L) {
                if (clientTimeMiddleReq > ntpServerTime) {
                    // Example: with 1000 before the request and 1200 after, the midpoint is 1100.
                    // A server time of 1000 gives a difference of 100, which is too small and
                    // removes the key.
                    val timeDiff = clientTimeMiddleReq - ntpServerTime
                    if (timeDiff > 5000) {
                        //调整客户端时间
                        SPUtils.putLong(
                            BaseApplication.instance,
                            "message_push_ntp_time_difference", timeDiff
                        )
                    } else {
                        SPUtils.remove(
                            BaseApplication.instance, "message_push_ntp_time_difference"
                        )
                    }
                } else {
                    SPUtils.remove(
                        BaseApplication.instance, "message_push_ntp_time_difference"
                    )
                }
            }
            withContext(Dispatchers.Main) {
                NtpTimeDelivery(ntpResponse, responseCallback).run()
            }
        } else {
            //请求失败时重试，最多请求三次
            count--
            if (count > 0) {
                // Retries run again at once with no delay. When the count starts at 3, the third
                // failure brings it to 0 and the error is reported.
                return invoke(count)
            } else {
                withContext(Dispatchers.Main) {
                    NtpTimeErrorNotifier(responseCallback, result)()
                }
            }
        }
        MethodTrace.exit(6239)
    }
}
