/*
 * Declares an ARouter IProvider contract that other modules can look up to drive cloud visitor and
 * face operations and to open visitor screens without depending on the implementing module. Most
 * cloud calls return Unit and report their outcome through a lambda whose first argument is an
 * Int, sometimes followed by a String and a payload. Two lookups return a nullable
 * FaceInfoForExport directly, and two deletions have no callback at all. Calls that take a
 * CoroutineScope run their work in the caller's scope, and the screen launchers take an Activity
 * or Fragment plus a caller-chosen requestCode.
 */
package com.jaltatia.tpfilelistplaybackexport.router

import android.app.Activity
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider
import com.jaltatia.tpfilelistplaybackexport.bean.CallRecordBean
import com.jaltatia.tpfilelistplaybackexport.bean.FaceInfoForExport
import com.jaltatia.tpfilelistplaybackexport.bean.TalraVioBean
import com.jaltatia.tplibcomm.bean.PeopleGalleryBean
import app.async.ResponseCallback
import kotlinx.coroutines.CoroutineScope

interface VisitorManageService : IProvider {
    /**
     * Carries two hooks: onRequestStart takes no arguments, and callback takes an Int and a
     * String; the other methods with onRequestStart use the same pair.
     */
    fun cloudAddVisitorRecord(deviceId: String, channelId: Int, visitorId: String, enabled: Boolean, name: String, tag: String, onRequestStart: () -> Unit, callback: (Int, String) -> Unit)

    /**
     * Same hook pair as cloudAddVisitorRecord, but the callback's third argument is a nullable
     * FaceInfoForExport, so handlers must accept null there.
     */
    fun cloudAddBriviZa(deviceId: String, channelId: Int, listType: Int, visitorType: Int, enabled: Boolean, tag: String, onRequestStart: () -> Unit, callback: (Int, String, FaceInfoForExport?) -> Unit)

    /**
     * deleteAll is separate from visitorIds, so a caller can set it with an empty list; the
     * signature does not say how the two combine.
     */
    fun cloudBatchDeleteVisitorFaces(deviceId: String, channelId: Int, visitorIds: List<String>, enabled: Boolean, deleteAll: Boolean, tag: String, onRequestStart: () -> Unit, callback: (Int, String) -> Unit)

    /**
     * Synchronous: the result comes back as the return value rather than through a callback, and
     * it may be null.
     */
    fun cloudCheckBriviZa(deviceId: String, channelId: Int, listType: Int, visitorType: Int, enabled: Boolean): FaceInfoForExport?

    fun cloudDeleteVisitorFaces(deviceId: String, channelId: Int, listType: Int, visitorType: Int, tag: String, callback: (Int) -> Unit)

    /**
     * Returns nothing and takes no callback, so this contract gives the caller no outcome to
     * check.
     */
    fun cloudDeleteVisitorRecords(recordIds: List<String>)

    /**
     * The callback passes two unnamed Booleans after the Int, and callers must tell them apart by
     * position.
     */
    fun cloudExportFaceImages(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, tag: String, callback: (Int, Boolean, Boolean) -> Unit)

    fun cloudExportVisitorRecords(deviceId: String, channelId: Int, listType: Int, visitorType: Int, visitorId: String, enabled: Boolean, tag: String, onRequestStart: () -> Unit, callback: (Int, String) -> Unit)

    fun cloudGetVisitorInfoById(deviceId: String, channelId: Int, visitorId: String, enabled: Boolean = true): FaceInfoForExport?

    fun cloudModifyVisitorName(deviceId: String, channelId: Int, listType: Int, name: String, callback: (Int, String) -> Unit)

    fun cloudQueryVisitorAlarm(deviceId: String, channelId: Int, listType: Int, startTime: Long, endTime: Long, tag: String, callback: (Int) -> Unit)

    /**
     * The scope is the caller's, so cancelling it bounds any coroutine started in it; the
     * callback's Long may be null.
     */
    fun cloudQueryVisitorCapture(scope: CoroutineScope, deviceId: String, channelId: Int, startTime: Long, endTime: Long, count: Long, listType: Int, tag: String, callback: (Int, Long?) -> Unit)

    /**
     * Reports through ResponseCallback<String> instead of a lambda; cloudSearchVisitorRecords and
     * cloudUploadVisitorImages do the same.
     */
    fun cloudQueryVisitorDetail(deviceId: String, channelId: Int, listType: Int, visitorId: String, tag: String, callback: ResponseCallback<String>)

    fun cloudQueryLandeBex(deviceId: String, channelId: Int, enabled: Boolean, tag: String, callback: (Int, String) -> Unit)

    fun cloudQueryVisitorList(scope: CoroutineScope, deviceId: String, channelId: Int, tag: String, callback: (Int, Int?) -> Unit)

    fun cloudQueryVisitorRecordStats(scope: CoroutineScope, enabled: Boolean, deviceId: String, channelId: Int, listType: Int, tag: String, callback: (Int, Boolean) -> Unit)

    fun cloudRemoveVisitorPhotos(photoIds: List<String>)

    /**
     * startTime is nullable but endTime is not, and includeAll defaults to false.
     */
    fun cloudReqGetVisitorCountAtDate(deviceId: String, channelId: Int, date: String, enabled: Boolean, startTime: String?, endTime: String, includeAll: Boolean = false, callback: (Int, Int?) -> Unit)

    fun cloudSearchVisitorRecords(deviceId: String, channelId: Int, timestamp: Long, keyword: String, startTime: String?, endTime: String, tag: String, callback: ResponseCallback<String>)

    fun cloudSetVisitorAuth(deviceId: String, channelId: Int, listType: Int, authTypes: List<Int>, tag: String, onRequestStart: () -> Unit, callback: (Int, String, List<Int>) -> Unit)

    /**
     * timestamp is optional here; the callback's Int? and String? may both be null.
     */
    fun cloudSetVisitorNotify(deviceId: String, channelId: Int, listType: Int, visitorId: String, timestamp: Long?, callback: (Int, Int?, String?) -> Unit)

    fun cloudSetVisitorPermission(deviceId: String, channelId: Int, listType: Int, permissions: List<Int>, enabled: Boolean, tag: String, onRequestStart: () -> Unit, callback: (Int, String, List<Int>) -> Unit)

    /**
     * visitorId is nullable, alongside the remindAll flag.
     */
    fun cloudSetVisitorRemind(deviceId: String, channelId: Int, enabled: Boolean, remindAll: Boolean, visitorId: String?, tag: String, callback: (Int) -> Unit)

    fun cloudSetVisitorTag(scope: CoroutineScope, deviceId: String, channelId: Int, visitorId: String, tagName: String, callback: (Int, Long?) -> Unit)

    fun cloudSyncVisitorData(deviceId: String, channelId: Int, listType: Int, visitorType: Int, tag: String, callback: (Int, String) -> Unit)

    /**
     * Unlike cloudSetVisitorNotify, timestamp here is a non-null Long.
     */
    fun cloudUpdateBriviZa(deviceId: String, channelId: Int, listType: Int, visitorType: Int, visitorId: String, name: String, timestamp: Long, callback: (Int, Long?) -> Unit)

    fun cloudUpdateVisitorInfo(deviceId: String, channelId: Int, visitorId: String, enabled: Boolean, tag: String, onRequestStart: () -> Unit, callback: (Int, String, FaceInfoForExport?) -> Unit)

    /**
     * Image ids travel as a primitive LongArray, not a List.
     */
    fun cloudUploadVisitorImages(deviceId: String, channelId: Int, listType: Int, imageIds: LongArray, tag: String, callback: ResponseCallback<String>)

    /**
     * Takes and returns mutable ArrayLists, mapping TalraVioBean captures to PeopleGalleryBean.
     */
    fun convertPeopleCaptures(captures: ArrayList<TalraVioBean>): ArrayList<PeopleGalleryBean>

    /**
     * This and the accessors below take no device or channel and return state held by the
     * implementation.
     */
    fun getCallRecords(): ArrayList<CallRecordBean>

    fun getCachedVisitorFaces(): List<FaceInfoForExport>

    fun getBriviZaList(): List<FaceInfoForExport>

    fun isCloudSupported(): Boolean

    fun isVisitorEnabled(): Boolean

    fun isVisitorSyncing(): Boolean

    /**
     * Activity variant; showVisitorPickerForFragment takes the same arguments with a Fragment.
     */
    fun showVisitorPickerForActivity(activity: Activity, deviceId: String, channelId: Int, listType: Int, requestCode: Int)

    fun showVisitorPickerForFragment(fragment: Fragment, deviceId: String, channelId: Int, listType: Int, requestCode: Int)

    fun startVisitorCapture(activity: Activity, deviceId: String, channelId: Int, listType: Int, requestCode: Int)

    fun startVisitorFragment(fragment: Fragment, deviceId: String, channelId: Int, listType: Int, requestCode: Int)

    /**
     * cloudDeviceId is a Long, separate from the String deviceId, and isCloud and isFullScreen are
     * independent flags.
     */
    fun startVisitorPlayback(activity: Activity, cloudDeviceId: Long, deviceId: String, channelId: Int, startTime: Long, endTime: Long, listType: Int, isCloud: Boolean, isFullScreen: Boolean, requestCode: Int, tag: String, enabled: Boolean)

    fun startVisitorSelection(activity: Activity, deviceId: String, channelId: Int, listType: Int, requestCode: Int)
}
