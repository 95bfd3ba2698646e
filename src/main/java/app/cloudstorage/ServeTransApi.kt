/*
 * Declares the contract for reading and changing service-transfer state. The list methods answer
 * synchronously, the cloudReq methods report an Int through a ResultCallback, and
 * createCloudRequest runs in the caller's CoroutineScope and returns its Job. Two of the request
 * methods default defaultDeviceId to getDefaultDeviceId(), which is evaluated on each call that
 * omits the argument.
 */
package app.cloudstorage

import app.async.ResponseCallback as ResultCallback
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceimplmodule.bean.ServeTransBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import tracelog.MethodTrace

interface ServeTransApi {
  fun listCachedServeTrans(): List<ServeTransBean>

  fun listAllServeTrans(): List<ServeTransBean>

  /**
   * The default body ignores both arguments and always returns an empty list, so implementations
   * that do not override it report no devices.
   */
  fun listServeTransDevices(
    deviceID: String,
    channelID: Int,
  ): List<ServeTransBean> {
    // begin and end use the same id and bracket the whole body.
    MethodTrace.begin(77933)
    val emptyList = emptyList<ServeTransBean>()
    MethodTrace.end(77933)
    return emptyList
  }

  fun cloudReqUpdateService(
    deviceId: String,
    channelId: Int,
    serviceId: String,
    enable: Boolean,
    callback: ResultCallback<Int>,
    defaultDeviceId: String,
  )

  fun cloudReqBatchUpdate(
    deviceIds: List<String>,
    channelIds: IntArray,
    serviceType: Int,
    enable: Boolean,
    callback: ResultCallback<Int>,
    defaultDeviceId: String,
  )

  fun cloudReqGetTransferDevices(
    refresh: Boolean,
    callback: ResultCallback<Int>,
    defaultDeviceId: String = getDefaultDeviceId(),
  )

  fun cloudReqOpenProbationService(
    deviceId: String,
    channelId: Int,
    serviceType: Int,
    callback: ResultCallback<Int>,
    defaultDeviceId: String = getDefaultDeviceId(),
  )

  fun createCloudRequest(
    scope: CoroutineScope,
    deviceId: String,
    channelId: Int,
    callback: ResultCallback<CloudStorageServiceInfo?>?,
  ): Job

  fun getCloudStorageServiceInfo(
    deviceId: String,
    channelId: Int,
  ): CloudStorageServiceInfo?

  fun getDefaultDeviceId(): String

}
