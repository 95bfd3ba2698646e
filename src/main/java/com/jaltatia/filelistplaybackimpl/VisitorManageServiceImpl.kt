/*
 * Exposes the visitor and face features to other modules through one routed service object. Launch
 * methods open the face list, familiar face, detection target and playback screens. Cloud methods
 * forward requests to FaceVisitorCloudManager, TalraVioManager, CloudCallRecordManager and
 * VisitorContext, then turn their string or DevResponse results into Kotlin lambdas that carry an
 * error code and parsed values. Several callbacks copy manager state into PlaybackCache
 * (followedPersons, peopleCaptures, peopleGalleries) only when the error code is 0, so cache
 * readers see new data only after the matching request succeeds. Synchronous getters map the
 * managers' in-memory lists to FaceInfoForExport. Every method brackets its body with
 * MethodTrace.enter and exit using one id, and each early return calls exit first.
 */
package com.jaltatia.filelistplaybackimpl

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.filelistplaybackimpl.bean.DeleteFamilyFacesResponse
import com.jaltatia.filelistplaybackimpl.bean.GetHumanDetByPageResponse
import com.jaltatia.filelistplaybackimpl.bean.GetHumanDetCalendarResponse
import com.jaltatia.filelistplaybackimpl.bean.GetHumanDetCountOfDateResponse
import com.jaltatia.filelistplaybackimpl.bean.PeopleAttrCapabilityBean
import com.jaltatia.filelistplaybackimpl.bean.StrangerToFamilyResponse
import com.jaltatia.filelistplaybackimpl.facemanage.FaceDetectionTargetActivity
import com.jaltatia.filelistplaybackimpl.facemanage.FaceListActivity
import com.jaltatia.filelistplaybackimpl.facemanage.FamiliarFaceListActivity
import com.jaltatia.filelistplaybackimpl.filelist.face.SingleCyveNixPlaybackActivity
import com.jaltatia.gson.TPGson
import com.jaltatia.tpfilelistplaybackexport.bean.CallRecordBean
import com.jaltatia.tpfilelistplaybackexport.bean.FaceInfoForExport
import com.jaltatia.tpfilelistplaybackexport.bean.TalraVioBean
import com.jaltatia.tpfilelistplaybackexport.router.VisitorManageService
import com.jaltatia.tplibcomm.bean.FollowedPersonBean
import com.jaltatia.tplibcomm.bean.PeopleGalleryBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.util.TPTimeUtils
import app.playback.cache.PlaybackCache
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace
import briviza.CloudCallRecordManager
import briviza.DevRequestCallback
import briviza.FaceVisitorCloudManager
import briviza.TalraVioManager
import briviza.VisitorContext
import app.async.ResponseCallback

/**
 * ARouter maps this path to the class, so callers can obtain the service through the router.
 */
@Route(path = "/VisitorManage/ServicePath")
class VisitorManageServiceImpl : VisitorManageService {

    /**
     * Nothing is set up here, because the class holds no fields; all shared data lives in the
     * manager objects and in PlaybackCache.
     */
    override fun init(context: Context) {
    }

    /**
     * All five arguments are forwarded unchanged; showVisitorPickerForActivity opens the same
     * screen from an Activity host.
     */
    override fun startVisitorFragment(fragment: Fragment, deviceID: String, channelID: Int, listType: Int, renewFaceID: Int) {
        MethodTrace.enter(13270)
        FaceDetectionTargetActivity.startFromFragment(fragment, deviceID, channelID, listType, renewFaceID)
        MethodTrace.exit(13270)
    }

    override fun startVisitorSelection(activity: Activity, devID: String, channelID: Int, listType: Int, renewFaceID: Int) {
        MethodTrace.enter(12979)
        FaceListActivity.launch(activity, devID, channelID, listType, renewFaceID)
        MethodTrace.exit(12979)
    }

    /**
     * The five values are passed to FamiliarFaceListActivity.launch in the order received, so
     * reqNamePara fills the fifth slot.
     */
    override fun startVisitorCapture(activity: Activity, deviceID: String, channel: Int, type: Int, reqNamePara: Int) {
        MethodTrace.enter(13280)
        FamiliarFaceListActivity.launch(activity, deviceID, channel, type, reqNamePara)
        MethodTrace.exit(13280)
    }

    /**
     * This is the fragment-hosted route into FamiliarFaceListActivity, through launchFromNotify
     * rather than launch.
     */
    override fun showVisitorPickerForFragment(fragment: Fragment, deviceID: String, channelID: Int, listType: Int, renewFaceID: Int) {
        MethodTrace.enter(13276)
        FamiliarFaceListActivity.launchFromNotify(fragment, deviceID, channelID, listType, renewFaceID)
        MethodTrace.exit(13276)
    }

    override fun showVisitorPickerForActivity(activity: Activity, deviceID: String, channelID: Int, listType: Int, renewFaceID: Int) {
        MethodTrace.enter(13271)
        FaceDetectionTargetActivity.startFromActivity(activity, deviceID, channelID, listType, renewFaceID)
        MethodTrace.exit(13271)
    }

    /**
     * The body is read with toIntOrNull, so an empty or non-numeric body gives null even when
     * errorCode is 0, and the error text is dropped. The tag given here is the same kind of key
     * that cloudDeleteVisitorRecords hands to FaceVisitorCloudManager.cancelRequests.
     */
    override fun cloudReqGetVisitorCountAtDate(deviceID: String, channelID: Int, date: String, keepExistingData: Boolean, refreshPageJump: String?, tag: String, reqForTran: Boolean, callback: (Int, Int?) -> Unit) {
        MethodTrace.enter(13329)
        FaceVisitorCloudManager.cloudReqGetVisitorCountAtDate(deviceID, channelID, date, keepExistingData, refreshPageJump, object : ResponseCallback<String> {
            override fun callback(errorCode: Int, res: String, error: String) {
                MethodTrace.enter(12441)
                callback.invoke(errorCode, res.toIntOrNull())
                MethodTrace.exit(12441)
            }
        }, tag, reqForTran)
        MethodTrace.exit(13329)
    }

    /**
     * Unlike the count call above, the body is parsed as GetHumanDetCountOfDateResponse JSON. A
     * body with count 5 and errorCode 0 gives callback(0, 5). Any non-zero code gives null without
     * parsing.
     */
    override fun cloudQueryVisitorList(scope: CoroutineScope, deviceId: String, channelID: Int, date: String, callback: (Int, Int?) -> Unit) {
        MethodTrace.enter(13346)
        TalraVioManager.fetchPeopleDate(deviceId, channelID, date, scope, object : ResponseCallback<String> {
            override fun callback(errorCode: Int, res: String, error: String) {
                MethodTrace.enter(12390)
                if (errorCode == 0) {
                    val response = TPGson.fromJson(res, GetHumanDetCountOfDateResponse::class.java)
                    callback.invoke(errorCode, response?.count)
                } else {
                    callback.invoke(errorCode, null)
                }
                MethodTrace.exit(12390)
            }
        })
        MethodTrace.exit(13346)
    }

    /**
     * The calendar request covers startDate to endDate, and only the last entry of dateList is
     * used, so the order the server returns decides which day is reported.
     */
    override fun cloudSetVisitorTag(scope: CoroutineScope, deviceId: String, channelID: Int, startDate: String, endDate: String, callback: (Int, Long?) -> Unit) {
        MethodTrace.enter(13382)
        TalraVioManager.fetchPeopleDates(deviceId, channelID, startDate, endDate, scope, object : ResponseCallback<String> {
            override fun callback(errorCode: Int, res: String, error: String) {
                MethodTrace.enter(12366)
                if (errorCode == 0) {
                    val response = TPGson.fromJson(res, GetHumanDetCalendarResponse::class.java)
                    // ts is null when the body does not parse, 0 when dateList is empty, and
                    // otherwise the UTC milliseconds of the last date of the list. Callers must tell
                    // these three results apart.
                    val ts = response?.let { r ->
                        if (r.dateList.isNotEmpty()) {
                            // The pattern has no time fields, so the parsed value marks the start
                            // of that day as read by this format.
                            val fmt = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("yyyyMMdd")
                            TPTimeUtils.getUTCLongFromTimeString(fmt, r.dateList.last())
                        } else 0L
                    }
                    callback.invoke(errorCode, ts)
                } else {
                    callback.invoke(errorCode, null)
                }
                MethodTrace.exit(12366)
            }
        })
        MethodTrace.exit(13382)
    }

    /**
     * Control returns before the response arrives, and callback runs only from the response
     * handler.
     */
    override fun cloudSetVisitorRemind(deviceID: String, channelID: Int, keepExistingData: Boolean, refreshPageJump: Boolean, mactID: String?, tag: String, callback: (Int) -> Unit) {
        MethodTrace.enter(13316)
        FaceVisitorCloudManager.cloudReqGetVisitorListFromHistory(deviceID, channelID, keepExistingData, refreshPageJump, mactID, object : ResponseCallback<String> {
            override fun callback(errorCode: Int, res: String, error: String) {
                MethodTrace.enter(12500)
                if (errorCode == 0) {
                    // The cache is replaced only on success; on failure
                    // PlaybackCache.followedPersons keeps its old value and only the code is
                    // reported.
                    PlaybackCache.followedPersons = FaceVisitorCloudManager.getFamilyVisitorsCopy()
                }
                callback.invoke(errorCode)
                MethodTrace.exit(12500)
            }
        }, tag)
        MethodTrace.exit(13316)
    }

    /**
     * onFinish gets only the error code and message, because the response body is discarded.
     * onRequest is empty, so this call gives no loading signal.
     */
    override fun cloudQueryLandeBex(devID: String, channelID: Int, keepExistingData: Boolean, tag: String, onFinish: (Int, String) -> Unit) {
        MethodTrace.enter(13198)
        FaceVisitorCloudManager.cloudReqGetVisitorList(devID, channelID, keepExistingData, tag, object : ResponseCallback<String> {
            override fun onRequest() {}

            override fun callback(errorCode: Int, res: String, error: String) {
                MethodTrace.enter(12481)
                onFinish.invoke(errorCode, error)
                MethodTrace.exit(12481)
            }
        })
        MethodTrace.exit(13198)
    }

    /**
     * The outcome, including success, arrives through onError. In the slot where
     * cloudDeleteVisitorFaces passes listType, this call passes targetFaceID. The message comes
     * from TPNetworkContext.getErrorMessage even when the code is 0, and no cache is refreshed.
     */
    override fun cloudSyncVisitorData(devID: String, channelID: Int, deviceType: Int, targetFaceID: Int, tag: String, onFinish: (Int, String) -> Unit) {
        MethodTrace.enter(13063)
        FaceVisitorCloudManager.resetFaceList(devID, channelID, deviceType, targetFaceID, tag, object : DevRequestCallback {
            override fun onError(result: DevResponse) {
                MethodTrace.enter(12619)
                onFinish.invoke(result.error, TPNetworkContext.getErrorMessage(result.error))
                MethodTrace.exit(12619)
            }

            override fun onRequest() {}
        })
        MethodTrace.exit(13063)
    }

    /**
     * Calls the same resetFaceList as cloudSyncVisitorData, but on error 0 it refills
     * PlaybackCache.followedPersons from getSortedFaceList. cloudSetVisitorRemind fills that same
     * field from the family visitor copy instead.
     */
    override fun cloudDeleteVisitorFaces(devID: String, channelID: Int, deviceType: Int, listType: Int, tag: String, callback: (Int) -> Unit) {
        MethodTrace.enter(13322)
        FaceVisitorCloudManager.resetFaceList(devID, channelID, deviceType, listType, tag, object : DevRequestCallback {
            override fun onError(result: DevResponse) {
                MethodTrace.enter(12628)
                if (result.error == 0) {
                    PlaybackCache.followedPersons = FaceVisitorCloudManager.getSortedFaceList()
                }
                callback.invoke(result.error)
                MethodTrace.exit(12628)
            }

            override fun onRequest() {}
        })
        MethodTrace.exit(13322)
    }

    /**
     * onLoading runs from onRequest, before the result arrives.
     */
    override fun cloudSetVisitorPermission(devID: String, channelID: Int, deviceType: Int, faceIds: List<Int>, isFollow: Boolean, tag: String, onLoading: () -> Unit, onFinish: (Int, String, List<Int>) -> Unit) {
        MethodTrace.enter(13110)
        FaceVisitorCloudManager.syncFaceIds(devID, channelID, deviceType, faceIds, isFollow, tag, object : ResponseCallback<String> {
            override fun onRequest() {
                MethodTrace.enter(12536)
                onLoading.invoke()
                MethodTrace.exit(12536)
            }

            override fun callback(errorCode: Int, res: String, error: String) {
                MethodTrace.enter(12563)
                // Success needs both the transport code and the parsed body's errorCode to be 0;
                // then onFinish gets (0, "", ids taken from faceSecName).
                if (errorCode == 0) {
                    val objResp = TPGson.fromJson(res, StrangerToFamilyResponse::class.java)
                    if (objResp != null && objResp.errorCode == 0) {
                        val errorCodeData = 0
                        val msg = ""
                        // Each section name has "family_face_" removed before parsing, and
                        // Integer.parseInt throws NumberFormatException if the result is not a
                        // plain integer. A null faceSecName list reports success with an empty
                        // list rather than the requested faceIds.
                        val datas = objResp.faceSecName?.map { Integer.parseInt(it.removePrefix("family_face_")) } ?: emptyList<Int>()
                        onFinish.invoke(errorCodeData, msg, datas)
                        MethodTrace.exit(12563)
                        // This return keeps the fallback call below from running, so onFinish
                        // fires exactly once per response.
                        return
                    }
                }
                // This is reached on a non-zero transport code, a body that fails to parse, or a
                // body whose own errorCode is non-zero. The transport code and message are
                // reported, and the requested faceIds are echoed back.
                onFinish.invoke(errorCode, error, faceIds)
                MethodTrace.exit(12563)
            }
        })
        MethodTrace.exit(13110)
    }

    /**
     * After the request finishes, the face is looked up in the manager's data through
     * cloudCheckBriviZa, whatever the errorCode is.
     */
    override fun cloudAddBriviZa(devID: String, channelID: Int, deviceType: Int, listType: Int, mixed: Boolean, tag: String, onLoading: () -> Unit, onFinish: (Int, String, FaceInfoForExport?) -> Unit) {
        MethodTrace.enter(13036)
        FaceVisitorCloudManager.requestFaceListAsync(devID, channelID, deviceType, listType, mixed, tag, object : ResponseCallback<String> {
            override fun onRequest() {
                MethodTrace.enter(12768)
                onLoading.invoke()
                MethodTrace.exit(12768)
            }

            override fun callback(errorCode: Int, res: String, error: String) {
                MethodTrace.enter(12778)
                // The lookup reuses the request's arguments, so listType again serves as the face
                // ID. The third value is null when no matching entry exists, even on success.
                onFinish.invoke(errorCode, error, cloudCheckBriviZa(devID, channelID, deviceType, listType, mixed))
                MethodTrace.exit(12778)
            }
        })
        MethodTrace.exit(13036)
    }

    /**
     * Only the code and message come back; the caller has to reload to see the new comment.
     */
    override fun cloudAddVisitorRecord(devID: String, channelID: Int, visitorId: String, isFollow: Boolean, comment: String, tag: String, onLoading: () -> Unit, onFinish: (Int, String) -> Unit) {
        MethodTrace.enter(13160)
        FaceVisitorCloudManager.modifyVisitorComment(devID, channelID, visitorId, isFollow, comment, tag, object : ResponseCallback<String> {
            override fun onRequest() {
                MethodTrace.enter(12515)
                onLoading.invoke()
                MethodTrace.exit(12515)
            }

            override fun callback(errorCode: Int, res: String, error: String) {
                MethodTrace.enter(12519)
                onFinish.invoke(errorCode, error)
                MethodTrace.exit(12519)
            }
        })
        MethodTrace.exit(13160)
    }

    /**
     * The response body is ignored. The visitor is read from the manager's cache after the
     * request.
     */
    override fun cloudUpdateVisitorInfo(devID: String, channelID: Int, visitorId: String, isFollow: Boolean, tag: String, onLoading: () -> Unit, onFinish: (Int, String, FaceInfoForExport?) -> Unit) {
        MethodTrace.enter(13168)
        FaceVisitorCloudManager.cloudReqGetVisitorInfo(devID, channelID, visitorId, isFollow, tag, object : ResponseCallback<String> {
            override fun onRequest() {
                MethodTrace.enter(12456)
                onLoading.invoke()
                MethodTrace.exit(12456)
            }

            override fun callback(errorCode: Int, res: String, error: String) {
                MethodTrace.enter(12464)
                // With three arguments, showUserModificationName takes the default declared in
                // VisitorManageService, because Kotlin overrides inherit their defaults from the
                // interface.
                onFinish.invoke(errorCode, error, cloudGetVisitorInfoById(devID, channelID, visitorId))
                MethodTrace.exit(12464)
            }
        })
        MethodTrace.exit(13168)
    }

    /**
     * Follows the same success rule as cloudSetVisitorPermission, but parses
     * DeleteFamilyFacesResponse.
     */
    override fun cloudSetVisitorAuth(devID: String, channelID: Int, deviceType: Int, faceIds: List<Int>, tag: String, onLoading: () -> Unit, onFinish: (Int, String, List<Int>) -> Unit) {
        MethodTrace.enter(13096)
        FaceVisitorCloudManager.mergeFaceIds(devID, channelID, deviceType, faceIds, tag, object : ResponseCallback<String> {
            override fun onRequest() {
                MethodTrace.enter(12587)
                onLoading.invoke()
                MethodTrace.exit(12587)
            }

            override fun callback(errorCode: Int, res: String, error: String) {
                MethodTrace.enter(12604)
                if (errorCode == 0) {
                    val objResp = TPGson.fromJson(res, DeleteFamilyFacesResponse::class.java)
                    if (objResp != null && objResp.errorCode == 0) {
                        val errorCodeData = 0
                        val msg = ""
                        // Here the strangerFaceIds entries are parsed as they are, with no prefix
                        // removed. ["7","9"] becomes [7, 9], and a non-integer entry throws
                        // NumberFormatException inside the callback. A null list reports success
                        // with an empty list.
                        onFinish.invoke(errorCodeData, msg, objResp.strangerFaceIds?.map { Integer.parseInt(it) } ?: emptyList<Int>())
                        MethodTrace.exit(12604)
                        return
                    }
                }
                onFinish.invoke(errorCode, error, faceIds)
                MethodTrace.exit(12604)
            }
        })
        MethodTrace.exit(13096)
    }

    /**
     * This lookup is synchronous and only reads the manager's data. It returns null when
     * findFollowedPerson finds no match for the five arguments.
     */
    override fun cloudCheckBriviZa(devID: String, channelID: Int, deviceType: Int, listType: Int, mixed: Boolean): FaceInfoForExport? {
        MethodTrace.enter(13051)
        val findFollowedPerson = FaceVisitorCloudManager.findFollowedPerson(devID, channelID, deviceType, listType, mixed)
        if (findFollowedPerson == null) {
            MethodTrace.exit(13051)
            return null
        }
        // visitorID and isFollow come from the arguments, listType and mixed, rather than from the
        // found entry.
        val visitorID = listType.toString()
        val isFollow = mixed
        val name = findFollowedPerson.name
        val path = findFollowedPerson.path
        // The start timestamp is divided by 1000, the same scaling the other converters here use.
        // For example, 90000 becomes 90.
        val startTimestamp = findFollowedPerson.startTimeStamp / 1000
        val groupName = findFollowedPerson.groupSectionName
        MethodTrace.exit(13051)
        return FaceInfoForExport(visitorID, isFollow, name, path, startTimestamp, groupName)
    }

    /**
     * Forwards to CloudCallRecordManager.deleteHistory and passes the caller's ResponseCallback
     * straight through, so the caller handles every response stage.
     */
    override fun cloudUploadVisitorImages(devID: String, channelID: Int, timeoutInSeconds: Int, timeStamps: LongArray, tag: String, callback: ResponseCallback<String>) {
        MethodTrace.enter(13228)
        CloudCallRecordManager.deleteHistory(devID, channelID, timeoutInSeconds, timeStamps, tag, callback)
        MethodTrace.exit(13228)
    }

    /**
     * This is a pass-through to CloudCallRecordManager.modifyCallStatus, and the caller's callback
     * receives the raw response.
     */
    override fun cloudSearchVisitorRecords(devID: String, channelID: Int, ts: Long, callStatus: String, useMacToSendAlarm: String?, devTypeStr: String, tag: String, callback: ResponseCallback<String>) {
        MethodTrace.enter(13237)
        CloudCallRecordManager.modifyCallStatus(devID, channelID, ts, callStatus, useMacToSendAlarm, devTypeStr, tag, callback)
        MethodTrace.exit(13237)
    }

    /**
     * Cancels VisitorContext jobs by the tags that were passed to earlier requests.
     */
    override fun cloudRemoveVisitorPhotos(tags: List<String>) {
        MethodTrace.enter(13293)
        VisitorContext.cancelJobs(tags)
        MethodTrace.exit(13293)
    }

    /**
     * These tags go to FaceVisitorCloudManager.cancelRequests, which takes the same tag strings
     * the cloud methods above pass along.
     */
    override fun cloudDeleteVisitorRecords(reqTags: List<String>) {
        MethodTrace.enter(12983)
        FaceVisitorCloudManager.cancelRequests(reqTags)
        MethodTrace.exit(12983)
    }

    /**
     * Adapts DevRequestCallback to the caller's ResponseCallback: the error code and result.data
     * go through as they are, and the error text is always an empty string.
     */
    override fun cloudQueryVisitorDetail(deviceID: String, channelID: Int, deviceType: Int, faceId: String, faceNewComment: String, callback: ResponseCallback<String>) {
        MethodTrace.enter(13251)
        FaceVisitorCloudManager.setFaceComment(deviceID, channelID, deviceType, faceId, faceNewComment, object : DevRequestCallback {
            override fun onError(result: DevResponse) {
                MethodTrace.enter(12938)
                callback.callback(result.error, result.data, "")
                MethodTrace.exit(12938)
            }

            override fun onRequest() {}
        })
        MethodTrace.exit(13251)
    }

    /**
     * Forwards to updateFaceComment and reports only the code and message, after onLoading fires
     * on request start.
     */
    override fun cloudExportVisitorRecords(devID: String, channelID: Int, deviceType: Int, listType: Int, comment: String, isFollow: Boolean, tag: String, onLoading: () -> Unit, onFinish: (Int, String) -> Unit) {
        MethodTrace.enter(13027)
        FaceVisitorCloudManager.updateFaceComment(
            devID, channelID, deviceType, listType, comment, isFollow, tag,
            object : ResponseCallback<String> {
                override fun onRequest() {
                    MethodTrace.enter(12907)
                    onLoading.invoke()
                    MethodTrace.exit(12907)
                }

                override fun callback(errorCode: Int, res: String, error: String) {
                    MethodTrace.enter(12910)
                    onFinish.invoke(errorCode, error)
                    MethodTrace.exit(12910)
                }
            })
        MethodTrace.exit(13027)
    }

    /**
     * The filter map is built from a fresh PeopleAttrCapabilityBean, so the query uses whatever
     * values that bean holds when constructed. timestamp is used only as the fallback result.
     */
    override fun cloudQueryVisitorCapture(scope: CoroutineScope, deviceId: String, channelID: Int, startTime: Long, endTime: Long, timestamp: Long, currentState: Int, tag: String, callback: (Int, Long?) -> Unit) {
        MethodTrace.enter(13357)
        TalraVioManager.fetchPeopleByFilter(
            deviceId,
            channelID,
            startTime,
            endTime,
            currentState,
            TalraVioManager.toFilterMap(PeopleAttrCapabilityBean()),
            scope,
            tag,
            object : ResponseCallback<String> {
                override fun callback(errorCode: Int, res: String, error: String) {
                    MethodTrace.enter(12425)
                    if (errorCode == 0) {
                        val getHumanDetByPageResponse = TPGson.fromJson(res, GetHumanDetByPageResponse::class.java)
                        // checkStartTimestamp runs on every entry before the list is stored, so
                        // the cache holds entries after that call.
                        getHumanDetByPageResponse?.humanDetectList?.forEach { it.checkStartTimestamp() }

                        // Cache the captures and take the first capture time, falling back to the given timestamp
                        val nextTimestamp = getHumanDetByPageResponse?.let { r ->
                            PlaybackCache.peopleCaptures = r.humanDetectList
                            if (r.humanDetectList.isNotEmpty()) {
                                r.humanDetectList[0].captureTimestamp
                            } else {
                                timestamp
                            }
                        }
                        callback.invoke(errorCode, nextTimestamp)
                    } else {
                        callback.invoke(errorCode, null)
                    }
                    MethodTrace.exit(12425)
                }
            }
        )
        MethodTrace.exit(13357)
    }

    /**
     * This is the device-request counterpart of cloudQueryVisitorCapture. On success it caches
     * TalraVioManager's copied capture list and reports either the first captureTimestamp or the
     * given timestamp when the list is empty.
     */
    override fun cloudUpdateBriviZa(deviceID: String, channelID: Int, deviceType: Int, listType: Int, requestID: String, tag: String, timestamp: Long, callback: (Int, Long?) -> Unit) {
        MethodTrace.enter(13371)
        TalraVioManager.requestPictureList(deviceID, channelID, deviceType, listType, requestID, tag, object : DevRequestCallback {
            override fun onError(result: DevResponse) {
                MethodTrace.enter(12653)
                if (result.error == 0) {
                    val captureList = TalraVioManager.copyCaptureList()
                    PlaybackCache.peopleCaptures = captureList
                    val nextTimestamp = if (captureList.isNotEmpty()) captureList[0].captureTimestamp else timestamp
                    // The code passed here is the literal 0, which equals result.error in this
                    // branch.
                    callback.invoke(0, nextTimestamp)
                } else {
                    callback.invoke(result.error, null)
                }
                MethodTrace.exit(12653)
            }

            override fun onRequest() {}
        })
        MethodTrace.exit(13371)
    }

    /**
     * On success, result.data is a date string and is passed on as the third value. The second
     * value depends on timestamp: null when no timestamp is given, the manager's total picture
     * count when the timestamp's day matches result.data, and 0 otherwise.
     */
    override fun cloudSetVisitorNotify(deviceID: String, channelID: Int, deviceType: Int, tag: String, timestamp: Long?, callback: (Int, Int?, String?) -> Unit) {
        MethodTrace.enter(13364)
        TalraVioManager.requestLatestDate(deviceID, channelID, deviceType, tag, object : DevRequestCallback {
            override fun onError(result: DevResponse) {
                MethodTrace.enter(12846)
                if (result.error == 0) {
                    val count = timestamp?.let {
                        // DateFormat.format treats a Number as epoch milliseconds, so timestamp
                        // must be in milliseconds for the comparison to match.
                        val targetDate = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("yyyyMMdd").format(it)
                        if (targetDate == result.data) {
                            TalraVioManager.getPictureTotalCount()
                        } else {
                            0
                        }
                    }
                    callback.invoke(0, count, result.data)
                } else {
                    callback.invoke(result.error, null, null)
                }
                MethodTrace.exit(12846)
            }

            override fun onRequest() {}
        })
        MethodTrace.exit(13364)
    }

    /**
     * The gallery request uses a freshly constructed PeopleAttrCapabilityBean. On error 0,
     * PlaybackCache.peopleGalleries is replaced with TalraVioManager's copied gallery list; on
     * failure it is left unchanged. Only the code is returned.
     */
    override fun cloudQueryVisitorAlarm(deviceID: String, channelID: Int, deviceType: Int, startTime: Long, endTime: Long, tag: String, callback: (Int) -> Unit) {
        MethodTrace.enter(13337)
        TalraVioManager.requestGalleryWithAttributes(
            deviceID,
            channelID,
            deviceType,
            PeopleAttrCapabilityBean(),
            startTime,
            endTime,
            tag,
            object : DevRequestCallback {
                override fun onError(result: DevResponse) {
                    MethodTrace.enter(12882)
                    if (result.error == 0) {
                        val followedPersons = TalraVioManager.copyGalleryList()
                        PlaybackCache.peopleGalleries = followedPersons
                    }
                    callback.invoke(result.error)
                    MethodTrace.exit(12882)
                }

                override fun onRequest() {}
            }
        )
        MethodTrace.exit(13337)
    }

    /**
     * Forwards to setWatchedVisitors with both boolean flags unchanged, and reports the code and
     * message.
     */
    override fun cloudBatchDeleteVisitorFaces(devID: String, channelID: Int, visitorIds: List<String>, permissionQueryDeviceID: Boolean, permissionCacheTag: Boolean, tag: String, onLoading: () -> Unit, onFinish: (Int, String) -> Unit) {
        MethodTrace.enter(13218)
        FaceVisitorCloudManager.setWatchedVisitors(devID, channelID, visitorIds, permissionQueryDeviceID, permissionCacheTag, tag, object : ResponseCallback<String> {
            override fun onRequest() {
                MethodTrace.enter(12334)
                onLoading.invoke()
                MethodTrace.exit(12334)
            }

            override fun callback(errorCode: Int, res: String, error: String) {
                MethodTrace.enter(12343)
                onFinish.invoke(errorCode, error)
                MethodTrace.exit(12343)
            }
        })
        MethodTrace.exit(13218)
    }

    /**
     * With showUserModificationName true, the manager's findVisitor does the lookup. With false,
     * the family copy is searched first and then the stranger copy, so an ID present in both
     * returns the family entry. The result's faceId is the visitorId argument.
     */
    override fun cloudGetVisitorInfoById(devID: String, channelID: Int, visitorId: String, showUserModificationName: Boolean): FaceInfoForExport? {
        MethodTrace.enter(13191)
        val findVisitor = if (showUserModificationName) {
            FaceVisitorCloudManager.findVisitor(devID, channelID, visitorId)
        } else {
            (FaceVisitorCloudManager.getFamilyVisitorsCopy().find { it.visitorId == visitorId })
                ?: (FaceVisitorCloudManager.getStrangerVisitorsCopy().find { it.visitorId == visitorId })
        }
        if (findVisitor == null) {
            MethodTrace.exit(13191)
            return null
        }
        val faceId = visitorId
        val isFollow = findVisitor.isFollow
        val comment = findVisitor.name
        val faceUrl = findVisitor.path
        val timestamp = findVisitor.startTimeStamp / 1000
        val moduleId = findVisitor.groupSectionName
        MethodTrace.exit(13191)
        return FaceInfoForExport(faceId, isFollow, comment, faceUrl, timestamp, moduleId)
    }

    /**
     * Forwards to requestPeopleGalleryClear; result.data reaches the callback as it is, whatever
     * the error code.
     */
    override fun cloudModifyVisitorName(deviceID: String, channelID: Int, deviceType: Int, tag: String, callback: (Int, String) -> Unit) {
        MethodTrace.enter(13385)
        TalraVioManager.requestPeopleGalleryClear(deviceID, channelID, deviceType, tag, object : DevRequestCallback {
            override fun onError(result: DevResponse) {
                MethodTrace.enter(12864)
                callback.invoke(result.error, result.data)
                MethodTrace.exit(12864)
            }

            override fun onRequest() {}
        })
        MethodTrace.exit(13385)
    }

    /**
     * The two booleans are FaceVisitorCloudManager's isLoading and isPageLoading, read when the
     * callback runs. They are the same values that isCloudSupported and isVisitorEnabled return.
     */
    override fun cloudExportFaceImages(scope: CoroutineScope, deviceID: String, channelID: Int, listType: Int, tag: String, callback: (Int, Boolean, Boolean) -> Unit) {
        MethodTrace.enter(13309)
        FaceVisitorCloudManager.requestPelriNix(scope, deviceID, channelID, listType, tag, object : DevRequestCallback {
            override fun onError(result: DevResponse) {
                MethodTrace.enter(12669)
                callback.invoke(result.error, FaceVisitorCloudManager.isLoading(), FaceVisitorCloudManager.isPageLoading())
                MethodTrace.exit(12669)
            }

            override fun onRequest() {}
        })
        MethodTrace.exit(13309)
    }

    /**
     * Both branches share one callback that reports the error along with
     * TalraVioManager.isEnabled() read at callback time. trigger chooses between triggerTalraVio
     * and a status request.
     */
    override fun cloudQueryVisitorRecordStats(scope: CoroutineScope, trigger: Boolean, deviceID: String, channelID: Int, deviceType: Int, tag: String, callback: (Int, Boolean) -> Unit) {
        MethodTrace.enter(13304)
        val requestCallback = object : DevRequestCallback {
            override fun onError(result: DevResponse) {
                MethodTrace.enter(12856)
                callback.invoke(result.error, TalraVioManager.isEnabled())
                MethodTrace.exit(12856)
            }

            override fun onRequest() {}
        }
        if (trigger) {
            TalraVioManager.triggerTalraVio(scope, deviceID, channelID, deviceType, tag, requestCallback)
        } else {
            TalraVioManager.requestPeopleGalleryStatus(scope, deviceID, channelID, deviceType, tag, requestCallback)
        }
        MethodTrace.exit(13304)
    }

    /**
     * Each entry's ID is taken from getID() as a number turned into a string, while getBriviZaList
     * uses visitorId. Timestamps are divided by 1000.
     */
    override fun getCachedVisitorFaces(): List<FaceInfoForExport> {
        MethodTrace.enter(13086)
        val sortedFollowedPersons = FaceVisitorCloudManager.getSortedFaceList()
            .map { followedPerson ->
            FaceInfoForExport(
                followedPerson.getID().toString(),
                followedPerson.isFollow,
                followedPerson.name,
                followedPerson.path,
                followedPerson.startTimeStamp / 1000,
                followedPerson.groupSectionName
            )
        }
        MethodTrace.exit(13086)
        return sortedFollowedPersons
    }

    /**
     * Returns what CloudCallRecordManager.copyCallRecords gives, with no filtering or conversion.
     */
    override fun getCallRecords(): ArrayList<CallRecordBean> {
        MethodTrace.enter(13221)
        val callRecords = CloudCallRecordManager.copyCallRecords()
        MethodTrace.exit(13221)
        return callRecords
    }


    /**
     * Maps the manager's visitor list copy into export beans in its order, using visitorId as the
     * ID and dividing the start timestamp by 1000.
     */
    override fun getBriviZaList(): List<FaceInfoForExport> {
        MethodTrace.enter(13212)
        val followedPersons = FaceVisitorCloudManager.getVisitorListCopy()
        val list = followedPersons.map { visitor ->
            FaceInfoForExport(visitor.visitorId, visitor.isFollow, visitor.name, visitor.path, visitor.startTimeStamp / 1000, visitor.groupSectionName)
        }
        MethodTrace.exit(13212)
        return list
    }

    override fun isVisitorSyncing(): Boolean {
        MethodTrace.enter(13288)
        // Reflects TalraVioManager's current enabled state.
        val enabled = TalraVioManager.isEnabled()
        MethodTrace.exit(13288)
        return enabled
    }

    /**
     * Returns FaceVisitorCloudManager.isLoading(), the same flag cloudExportFaceImages reports as
     * its first boolean.
     */
    override fun isCloudSupported(): Boolean {
        MethodTrace.enter(13286)
        val loading = FaceVisitorCloudManager.isLoading()
        MethodTrace.exit(13286)
        return loading
    }

    /**
     * Returns FaceVisitorCloudManager.isPageLoading(), the value cloudExportFaceImages reports as
     * its second boolean.
     */
    override fun isVisitorEnabled(): Boolean {
        MethodTrace.enter(13290)
        val pageLoading = FaceVisitorCloudManager.isPageLoading()
        MethodTrace.exit(13290)
        return pageLoading
    }

    /**
     * TalraVioManager.toGalleryBeans performs the conversion, and its result is returned as it is.
     */
    override fun convertPeopleCaptures(captureList: ArrayList<TalraVioBean>): ArrayList<PeopleGalleryBean> {
        MethodTrace.enter(13283)
        val galleryList = TalraVioManager.toGalleryBeans(captureList)
        MethodTrace.exit(13283)
        return galleryList
    }

    /**
     * Builds a FollowedPersonBean from cached face data and then opens playback. If the lookup
     * returns null, the bean stays default-constructed and playback still starts.
     */
    override fun startVisitorPlayback(activity: Activity, clickIndex: Long, devIDStr: String, ipcChannelID: Int, startStampWithSecond: Long, endStampWithSecond: Long, selectPlayStatusType: Int, showTimeline: Boolean, useOverlayOver: Boolean, listType: Int, faceId: String, isFollow: Boolean) {
        MethodTrace.enter(13019)
        // List type 1 identifies faces by numeric face ID, the others by visitor ID
        val useFaceId = listType == 1
        val followedPerson = FollowedPersonBean()
        val visitorInfo = if (useFaceId) {
            // For list type 1, faceId must be numeric, or Integer.parseInt throws.
            // selectPlayStatusType fills the deviceType slot. For example, faceId "42" looks up
            // face 42.
            cloudCheckBriviZa(devIDStr, ipcChannelID, selectPlayStatusType, Integer.parseInt(faceId), isFollow)
        } else {
            cloudGetVisitorInfoById(devIDStr, ipcChannelID, faceId)
        }
        if (visitorInfo != null) {
            // isFollow comes from the argument, not from the looked-up entry.
            followedPerson.isFollow = isFollow
            // A null URL or comment becomes an empty string, so the bean never holds null here.
            followedPerson.path = visitorInfo.faceUrl ?: ""
            followedPerson.name = visitorInfo.comment ?: ""
            if (useFaceId) {
                // With list type 1, faceId was built from the parsed face ID, so "42" becomes 42
                // again. A null value sets -1.
                followedPerson.setID(visitorInfo.faceId?.let { Integer.parseInt(it) } ?: -1)
            } else {
                followedPerson.visitorId = visitorInfo.faceId ?: ""
            }
        }
        // followedPerson is passed whether or not the lookup filled it, along with the time range
        // and flags unchanged.
        SingleCyveNixPlaybackActivity.launchClearTop(activity, devIDStr, ipcChannelID, startStampWithSecond, endStampWithSecond, selectPlayStatusType, showTimeline, useOverlayOver, listType, followedPerson)
        MethodTrace.exit(13019)
    }
}
