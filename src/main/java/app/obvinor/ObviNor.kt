/*
 * Serves string-in, string-out bridge calls about device sharing. Each entry point parses the
 * request into a map, reads typed fields with safe casts, asks the share device service or the
 * share manager, and serializes a result map holding an error_code and an optional result back to
 * JSON. The two lookups return their answer directly, while requestAddDeviceShare builds share
 * beans and delivers its answer through the completion callback. Every path pairs
 * MethodTrace.enter with an exit carrying the same number. No state is kept between calls; each
 * call builds its own result map.
 */
package app.obvinor

import com.google.gson.Gson
import com.jaltatia.deviceinfoliststorage.DevInfoServiceForShareImpl
import com.jaltatia.gson.TPGson
import com.jaltatia.superapp.bridge.share.DeviceForShare4Web
import com.jaltatia.superapp.bridge.share.DeviceShareInfo4Web
import com.jaltatia.superapp.bridge.share.DeviceShareInfoList4Web
import com.jaltatia.superapp.bridge.share.ShareResult4Web
import com.jaltatia.tplibcomm.bean.ShareContactsBean
import com.jaltatia.tplibcomm.bean.SharePeriodBean
import com.jaltatia.tpbridge.utils.parseMap
import com.jaltatia.tpbridge.utils.toJsonString
import com.jaltatia.tpshareexportmodule.bean.DeviceForShare
import com.jaltatia.tpshareimplmodule.bean.ShareDeviceBean
import com.jaltatia.tpshareimplmodule.bean.ShareInfoDeviceBean
import com.jaltatia.tpshareimplmodule.core.ShareManagerImpl
import app.resources4.BridgeNativeSystemMethod
import tracelog.MethodTrace

object ObviNor {

    /**
     * Looks up one shareable device channel. The response starts as failure and only switches to
     * error_code 0 with a result when all three parameters have the expected types, the device ID
     * is non-empty and the service returns a device.
     */
    @JvmStatic
    fun getDeviceForShare(requestParams: String): String {
        MethodTrace.enter(55041)
        val resultMap = hashMapOf<String, Any>(
            "error_code" to -601701
        )
        // If a field is missing or has another type, its let chain ends and control falls to one
        // of the outer returns, each of which emits the unchanged failure map.
        val params = parseMap(requestParams)
        (params["cloudDeviceID"] as? String)?.let { cloudDeviceID ->
            (params["channelID"] as? Int)?.let { channelID ->
                (params["listType"] as? Int)?.let { listType ->
                    var channelForShare: DeviceForShare? = null
                    // An empty ID skips the lookup, which leaves channelForShare null and the
                    // failure code in place.
                    if (cloudDeviceID.isNotEmpty()) {
                        val devInfoServiceForShareImpl = DevInfoServiceForShareImpl()
                        channelForShare =
                            devInfoServiceForShareImpl.getShareDeviceByChannel(
                                cloudDeviceID,
                                listType,
                                channelID
                            )
                    }

                    channelForShare?.let {
                        val web = DeviceForShare4Web.fromDeviceForShare(it)
                        resultMap["result"] = web
                        resultMap["error_code"] = 0
                    }
                    // Each return path records MethodTrace.exit before handing back the JSON, so
                    // the trace stays balanced whichever check stopped the call.
                    return toJsonString(resultMap).also {
                        MethodTrace.exit(55041)
                    }
                }
                return toJsonString(resultMap).also {
                    MethodTrace.exit(55041)
                }
            }
            return toJsonString(resultMap).also {
                MethodTrace.exit(55041)
            }
        }
        return toJsonString(resultMap).also {
            MethodTrace.exit(55041)
        }
    }

    /**
     * Returns the first share record for a device channel as seen by the sharer. A valid request
     * yields error_code 0 even when the list is empty or its first item is not a
     * ShareInfoDeviceBean; in that case the result key is simply absent.
     */
    @JvmStatic
    fun getShareInfoAsSharer(requestParams: String): String {
        MethodTrace.enter(54992)
        val resultMap = hashMapOf<String, Any>()
        val params = parseMap(requestParams)
        val cloudDeviceID = params["cloudDeviceID"] as? String
        val channelID = params["channelID"] as? Int
        if (!cloudDeviceID.isNullOrEmpty() && channelID != null) {
            val list = ShareManagerImpl.getInstance()
                .getShareInfoByDeviceID(cloudDeviceID, channelID, false)
            // Only index 0 is read; any further records are ignored.
            list.getOrNull(0)?.let {
                val shareInfo = it as? ShareInfoDeviceBean
                shareInfo?.let {
                    val shareInfo4Web = DeviceShareInfo4Web.fromShareInfoBean(shareInfo)
                    resultMap["result"] = shareInfo4Web
                }
            }
            resultMap["error_code"] = 0
        } else {
            resultMap["error_code"] = -601701
        }

        return toJsonString(resultMap).also {
            MethodTrace.exit(54992)
        }
    }

    /**
     * Turns the web request into ShareInfoDeviceBean objects and submits them in one batch; the
     * outcome reaches the caller through completion, not through a return value.
     */
    @JvmStatic
    fun requestAddDeviceShare(requestParams: String, completion: (String) -> Unit) {
        MethodTrace.enter(55178)
        val resultMap = hashMapOf<String, Any>()
        // The parsed map is written back to JSON so TPGson can bind it to DeviceShareInfoList4Web;
        // a null parse result goes to the run branch with the failure code.
        Gson().toJson(parseMap(requestParams))
            .let {
                TPGson.fromJson(it, DeviceShareInfoList4Web::class.java)
            }?.let { deviceShareInfoList4Web ->
                val shareInfos = deviceShareInfoList4Web.shareInfos
                if (shareInfos != null) {
                    val list = mutableListOf<ShareInfoDeviceBean>()
                    for (shareInfoList in shareInfos) {
                        // Missing string fields become empty strings, so the contact and share
                        // beans receive non-null values.
                        val cloudDeviceID = shareInfoList.cloudDeviceID ?: ""
                        val channelID = shareInfoList.channelID
                        val alias = shareInfoList.alias ?: ""
                        val sharer = shareInfoList.sharer ?: ""
                        val owner = shareInfoList.owner ?: ""
                        val permissions = shareInfoList.permissions
                        val shareID = shareInfoList.shareID ?: ""
                        val periods = shareInfoList.periods

                        val sharePeriodList = mutableListOf<SharePeriodBean>()
                        var weekDays = 0
                        for (sharePeriod in periods) {
                            val startHour = sharePeriod.startHour
                            val startMinute = sharePeriod.startMinute
                            val endHour = sharePeriod.endHour
                            val endMinute = sharePeriod.endMinute
                            // Week-day masks are OR-combined across all periods, so the whole
                            // share carries their union; periods with masks 1 and 4 give weekDays
                            // 5.
                            weekDays = weekDays or sharePeriod.weekDays

                            val bean = SharePeriodBean(startHour, startMinute, endHour, endMinute)
                            sharePeriodList.add(bean)
                        }
                        // With no periods supplied, one default period and the default week-day
                        // mask are used instead.
                        if (sharePeriodList.isEmpty()) {
                            SharePeriodBean.getDefaultSharePeriod().let {
                                sharePeriodList.add(it)
                            }
                            weekDays = ShareInfoDeviceBean.getDefaultWeekday()
                        }

                        val devInfoServiceForShareImpl = DevInfoServiceForShareImpl()
                        // The device is looked up with list type 0, whatever the request
                        // contained.
                        val deviceForShare = devInfoServiceForShareImpl.getShareDeviceByChannel(
                            cloudDeviceID,
                            0,
                            channelID
                        )

                        // For NVR or multi-sensor devices the bean is built from the channel at
                        // index channelID; if that channel is absent or building from it returns
                        // null, the device-level bean is used.
                        val shareDeviceBean =
                            if (deviceForShare.isNVR || deviceForShare.isSupportMultiSensor) {
                                deviceForShare.getChannelList()?.getOrNull(channelID)?.let {
                                    ShareDeviceBean.buildFrom(it, deviceForShare)
                                        ?: ShareDeviceBean.buildFrom(deviceForShare)
                                } ?: ShareDeviceBean.buildFrom(deviceForShare)
                            } else {
                                ShareDeviceBean.buildFrom(deviceForShare)
                            }

                        // The sharer contact carries the alias, while the owner contact gets an
                        // empty one.
                        val sharerBean = ShareContactsBean(alias, sharer, 0, false, false)
                        val ownerBean = ShareContactsBean("", owner, 0, false, false)

                        // Creation time is stored in seconds, from System.currentTimeMillis() /
                        // 1000.
                        val shareInfoDeviceBean = ShareInfoDeviceBean(
                            shareID,
                            ownerBean,
                            shareDeviceBean,
                            alias,
                            System.currentTimeMillis() / 1000,
                            0,
                            0,
                            true,
                            ArrayList(sharePeriodList),
                            sharerBean,
                            permissions,
                            weekDays
                        )

                        list.add(shareInfoDeviceBean)
                    }

                    // The callback fills resultMap, which is captured from this call: a missing
                    // response gives an empty result list and error_code -1.
                    ShareManagerImpl.getInstance()
                        .shareReqAddDeviceShareV2(list.toTypedArray()) {
                            MethodTrace.enter(54959)
                            resultMap["result"] = it?.result?.shareResultList?.map { result ->
                                ShareResult4Web.fromDeviceListResult(result)
                            } ?: ArrayList<ShareResult4Web>()
                            resultMap["error_code"] = it?.errorCode ?: -1
                            BridgeNativeSystemMethod.callCompletion(completion, toJsonString(resultMap))
                            MethodTrace.exit(54959)
                        }
                } else {
                    // A request without shareInfos answers with the failure code through the same
                    // completion path.
                    resultMap["error_code"] = -601701
                    BridgeNativeSystemMethod.callCompletion(completion, toJsonString(resultMap))
                }
            } ?: run {
            resultMap["error_code"] = -601701
            BridgeNativeSystemMethod.callCompletion(completion, toJsonString(resultMap))
        }
        // The callback records its own enter and exit under a separate number.
        MethodTrace.exit(55178)
    }
}
