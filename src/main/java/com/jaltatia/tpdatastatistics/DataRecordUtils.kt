/*
 * Bridges the app's analytics calls to a native statistics library, which is loaded when the
 * object is first touched and started by init with the app's source info, paths, credentials,
 * disabled event ids and an optional crash callback. Custom and page-show events arriving before
 * init are held in cacheEvents and replayed right after the native side starts; afterwards they go
 * straight to native. pushPath and popPath keep a stack of segments that currentPath joins into
 * the path attached to most events. Page names come from PageRecord annotations or class names and
 * are combined with operands and actions into dotted event ids, and ids listed in the
 * resource-loaded enid arrays are also saved as entrance events through SPUtils.
 */
package com.jaltatia.tpdatastatistics

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.ViewConfiguration
import androidx.fragment.app.Fragment
import com.jaltatia.log.TPLog
import com.jaltatia.storage.SPUtils
import com.jaltatia.tpdatastatistics.annotation.PageRecord
import com.jaltatia.tpdatastatistics.bean.CacheEventInfo
import com.jaltatia.tpdatastatistics.bean.RecordEventType
import com.jaltatia.tpdatastatistics.bean.TPSourceInfo
import com.jaltatia.tpdatastatistics.interface_.CrashUploadCallback
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace
import app.motor.ArrayResIds
import app.value.StringResIds
import java.io.File
import java.util.LinkedList
import kotlin.math.abs

object DataRecordUtils {

    /**
     * This block and the one further down run in declaration order around the property
     * initializers between them, so the trace opened here spans library loading and field setup.
     * The shared C++ runtime is loaded before the statistics library.
     */
    init {
        MethodTrace.enter(45141)
        DataRecordNative.loadLibrary("c++_shared")
        DataRecordNative.loadLibrary("tpdatastatistics")
    }

    /**
     * Each enid list stays empty until loadEnids runs in init, so saveEntranceEvent stores nothing
     * before then; each list is replaced whole, never edited in place.
     */
    var cloudStorageEnids: List<String> = mutableListOf()
    var aiAssistantEnids: List<String> = mutableListOf()
    var paidShareEnids: List<String> = mutableListOf()
    var flowCardEnids: List<String> = mutableListOf()
    var cloudVideoEnids: List<String> = mutableListOf()
    var playbackEnids: List<String> = mutableListOf()
    var previewEnids: List<String> = mutableListOf()
    var dalraNiaEnids: List<String> = mutableListOf()
    var cloudReminderEnids: List<String> = mutableListOf()
    /**
     * Track methods read this flag without a lock as a fast check; enqueueEvent checks it again
     * under the cacheEvents lock before queuing.
     */
    var initialized = false

    /**
     * Segments are kept in push order. popPath removes the first equal entry, so with duplicates
     * the earliest goes: push A, B, A then pop A leaves B, A, which currentPath renders as "/B/A".
     */
    private var pathStack = LinkedList<String>()

    // events recorded before init, replayed once the native side is started
    private val cacheEvents = mutableListOf<CacheEventInfo>()

    /**
     * init methods with params which must be determined at the first time
     */
    private fun startWithParamsNative(
        sourceInfo: TPSourceInfo,//source info of app
        uvi: String,
        appDataPath: String,
        crashFilePath: String,//crash文件
        env: Int,
        enableEventUpload: Boolean,
        accessKey: String,
        secret: String,
        disabledEnids: Set<String>?,
        callback: CrashUploadCallback?
    ) = DataRecordNative.startWithParamsNative(sourceInfo, uvi, appDataPath, crashFilePath, env, enableEventUpload, accessKey, secret, disabledEnids, callback)

    /**
     * Closes the trace opened in the first init block, after all property initializers declared
     * above it have run.
     */
    init {
        MethodTrace.exit(45141)
    }

    /**
     * Steps run in a fixed order: enid lists first, then the data directory, then the native
     * start, then the flag, then the replay of queued events. The crash callback is read from its
     * field here, so setCrashUploadCallback must be called before init for it to reach native.
     */
    fun init(
        context: Context,
        sourceInfo: TPSourceInfo, //source info of app
        uvi: String,
        appDataPath: String,
        crashFilePath: String,
        env: Int,
        enableEventUpload: Boolean,
        accessKey: String,
        accessSecret: String,
        disabledEnids: Set<String>?
    ) {
        MethodTrace.enter(44595)
        loadEnids(context)
        // mkdirs also creates missing parent directories; its result is not checked.
        val appDataDir = File(appDataPath)
        if (!appDataDir.exists()) {
            appDataDir.mkdirs()
        }
        startWithParamsNative(
            sourceInfo,
            uvi,
            appDataPath,
            crashFilePath,
            env,
            enableEventUpload,
            accessKey,
            accessSecret,
            disabledEnids,
            crashUploadCallback
        )
        // The flag is set before the queue is drained, so events from other threads after this
        // point go straight to native and may arrive there ahead of older queued ones.
        initialized = true
        flushQueuedEvents()
        MethodTrace.exit(44595)
    }

    /**
     * Callers in this object pass paramsType 0 for ordinary events and 1 for crash events.
     */
    private fun commonTrackEventNative(
        eventId: String,
        path: String,
        params: Map<String, String>?,
        paramsType: Int
    ) = DataRecordNative.commonTrackEventNative(eventId, path, params, paramsType)

    /**
     * Sends the event with an empty path and no parameters.
     */
    fun trackEventById(eventID: String) {
        MethodTrace.enter(44620)
        if (!initialized) {
            enqueueEvent(RecordEventType.CustomEvent, eventID, "", HashMap())
        } else {
            trackEventWithPath(eventID, "", HashMap())
        }
        MethodTrace.exit(44620)
    }

    /**
     * Most tracking methods in this object end here. Before init the event is queued as a
     * CustomEvent; after init it goes to native with paramsType 0.
     */
    fun trackEventWithPath(eventID: String, path: String, map: Map<String, String>) {
        MethodTrace.enter(44635)
        if (!initialized) {
            enqueueEvent(RecordEventType.CustomEvent, eventID, path, map)
        } else {
            commonTrackEventNative(eventID, path, map, 0)
        }
        MethodTrace.exit(44635)
    }

    /** An event of a page, the page's activity naming its path. */
    fun recordEvent(eventID: String, activity: Activity, map: Map<String, String>) {
        // The path is the activity's simple class name, not the pushed path stack.
        trackEventWithPath(eventID, activity.javaClass.simpleName, map)
    }

    private fun trackPageShowNative(
        eventId: String,
        path: String,
        params: Map<String, String>?
    ) = DataRecordNative.trackPageShowNative(eventId, path, params)

    /**
     * The caller's map is changed: any existing "crashPath" entry is overwritten with
     * currentPath(). No initialized check or queuing happens here, unlike ordinary events.
     */
    fun trackCrashEvent(eventID: String, path: String, map: HashMap<String, String>) {
        MethodTrace.enter(44655)
        map["crashPath"] = currentPath()
        commonTrackEventNative(eventID, path, map, 1)
        MethodTrace.exit(44655)
    }

    /**
     * Before init the event is queued as Show and later replayed through trackPageShowNative.
     */
    fun trackPageShow(eventID: String, path: String, map: Map<String, String>) {
        MethodTrace.enter(44607)
        if (!initialized) {
            enqueueEvent(RecordEventType.Show, eventID, path, map)
        } else {
            trackPageShowNative(eventID, path, map)
        }
        MethodTrace.exit(44607)
    }

    private fun updateUserNameNative(userName: String) = DataRecordNative.updateUserNameNative(userName)

    /**
     * Passed to native at once, with no initialized check and no queuing.
     */
    fun updateUserName(userName: String) {
        MethodTrace.enter(44725)
        updateUserNameNative(userName)
        MethodTrace.exit(44725)
    }

    fun pushPath(eventPath: String) {
        MethodTrace.enter(44494)
        pathStack.addLast(eventPath)
        MethodTrace.exit(44494)
    }

    /**
     * Does nothing if the segment is not on the stack; otherwise only the first match is removed,
     * wherever it sits.
     */
    fun popPath(eventPath: String) {
        MethodTrace.enter(44498)
        pathStack.remove(eventPath)
        MethodTrace.exit(44498)
    }

    private fun beginTrackEventNative(eventId: String): Int = DataRecordNative.beginTrackEventNative(eventId)

    private fun trackEventPhaseNative(
        phaseFlag: Int,
        concludeFlag: Int,
        errorCode: String?,
        userClick: Long,
        cacheHit: Int,
        sourceIP: String?,
        params: Map<String, String?>?
    ) = DataRecordNative.trackEventPhaseNative(phaseFlag, concludeFlag, errorCode, userClick, cacheHit, sourceIP, params)

    /**
     * Arguments map onto the native call by position: phaseName goes in the errorCode slot,
     * duration in the userClick slot and cloudIP in the sourceIP slot; concludeFlag becomes 1 or
     * 0.
     */
    fun trackPhase(
        phaseFlag: Int,
        concludeFlag: Boolean,
        phaseName: String,
        duration: Long,
        cacheHit: Int,
        cloudIP: String,
        map: Map<String, String>
    ) {
        MethodTrace.enter(45089)
        trackEventPhaseNative(
            phaseFlag,
            if (concludeFlag) 1 else 0,
            phaseName,
            duration,
            cacheHit,
            cloudIP,
            map
        )
        MethodTrace.exit(45089)
    }

    /**
     * Returns the id native assigns, which is the trackId that endTrackEvent and cancelTrackEvents
     * take; none of these calls is queued before init.
     */
    fun beginTrackEvent(eventID: String): Int {
        MethodTrace.enter(45073)
        val trackId = beginTrackEventNative(eventID)
        MethodTrace.exit(45073)
        return trackId
    }

    private fun cancelTrackEventsNative(eventId: Int) = DataRecordNative.cancelTrackEventsNative(eventId)

    fun cancelTrackEvents(trackId: Int) {
        MethodTrace.enter(45102)
        cancelTrackEventsNative(trackId)
        MethodTrace.exit(45102)
    }

    private fun endTrackEventNative(
        trackId: Int,
        kind: Int,
        params: Map<String, String>?,
        trackTime: Long
    ) = DataRecordNative.endTrackEventNative(trackId, kind, params, trackTime)

    /**
     * trackTime defaults to -1 and is passed through as given.
     */
    fun endTrackEvent(
        trackId: Int,
        type: Int,
        map: Map<String, String>,
        trackTime: Long = -1
    ) {
        MethodTrace.enter(45095)
        endTrackEventNative(trackId, type, map, trackTime)
        MethodTrace.exit(45095)
    }

    private fun flushCacheNative() = DataRecordNative.flushCacheNative()

    fun flushCache() {
        MethodTrace.enter(45104)
        flushCacheNative()
        MethodTrace.exit(45104)
    }

    /**
     * Returns the first non-empty of: the fixed name for page types 0 and 1, the fragment's
     * PageRecord name, the activity's PageRecord name, the fragment's class name, then the
     * activity's class name. For example, a fragment annotated with an empty name inside an
     * activity annotated "Home" yields "Home", not the fragment's class name.
     */
    fun getPageName(
        activity: Activity? = null,
        fragment: Fragment? = null,
        pageType: Int? = null
    ): String? {
        MethodTrace.enter(44558)
        // A context is needed to read the fixed name; with no activity and a detached fragment the
        // result is null, even for page types 0 and 1.
        val context = activity ?: fragment?.context ?: run {
            MethodTrace.exit(44558)
            return null
        }
        // page types 0 and 1 share one fixed page name
        if (pageType == 0 || pageType == 1) {
            val fixedPageName = context.getString(StringResIds.fixed_page_name)
            MethodTrace.exit(44558)
            return fixedPageName
        }
        val fragmentRecordName = fragment?.javaClass?.getAnnotation(PageRecord::class.java)?.name
        if (!fragmentRecordName.isNullOrEmpty()) {
            MethodTrace.exit(44558)
            return fragmentRecordName
        }
        val activityRecordName = activity?.javaClass?.getAnnotation(PageRecord::class.java)?.name
        if (!activityRecordName.isNullOrEmpty()) {
            MethodTrace.exit(44558)
            return activityRecordName
        }
        val fragClassName = fragment?.javaClass?.simpleName
        if (!fragClassName.isNullOrEmpty()) {
            MethodTrace.exit(44558)
            return fragClassName
        }
        val activityClassName = activity?.javaClass?.simpleName
        if (!activityClassName.isNullOrEmpty()) {
            MethodTrace.exit(44558)
            return activityClassName
        }
        MethodTrace.exit(44558)
        return null
    }

    /**
     * Each segment gets a leading "/", so a stack of Main and Settings gives "/Main/Settings" and
     * an empty stack gives an empty string.
     */
    fun currentPath(): String {
        MethodTrace.enter(44518)
        val builder = StringBuilder()
        pathStack.forEach {
            builder.append("/$it")
        }
        val path = builder.toString()
        MethodTrace.exit(44518)
        return path
    }

    /**
     * Only init reads this field, so changing it afterwards does not affect the native side
     * through this code.
     */
    private var crashUploadCallback: CrashUploadCallback? = null

    /**
     * Each list is read from a string-array resource; dalraNiaEnids is filled from the
     * cloud_space_enid array and feeds the cloud_space_entrance_event key.
     */
    private fun loadEnids(context: Context) {
        MethodTrace.enter(44901)
        cloudStorageEnids = context.resources.getStringArray(ArrayResIds.cloud_storage_enid).toList()

        aiAssistantEnids = context.resources.getStringArray(ArrayResIds.ai_assistant_enid).toList()

        paidShareEnids = context.resources.getStringArray(ArrayResIds.paid_share_service_enid).toList()

        flowCardEnids = context.resources.getStringArray(ArrayResIds.flow_card_enid).toList()

        cloudVideoEnids = context.resources.getStringArray(ArrayResIds.cloud_video_enid).toList()

        playbackEnids = context.resources.getStringArray(ArrayResIds.playback_enid).toList()

        previewEnids = context.resources.getStringArray(ArrayResIds.preview_enid).toList()

        dalraNiaEnids = context.resources.getStringArray(ArrayResIds.cloud_space_enid).toList()

        cloudReminderEnids = context.resources.getStringArray(ArrayResIds.cloud_reminder_enid).toList()
        MethodTrace.exit(44901)
    }

    /**
     * The queue is copied and cleared under the lock, then sent outside it, so native calls never
     * run while holding the lock and new enqueue calls are not blocked by them.
     */
    private fun flushQueuedEvents() {
        MethodTrace.enter(44720)
        if (synchronized(cacheEvents) { cacheEvents.isEmpty() }) {
            MethodTrace.exit(44720)
            return
        }
        val cloneList = mutableListOf<CacheEventInfo>()
        synchronized(cacheEvents) {
            cloneList.addAll(cacheEvents)
            cacheEvents.clear()
        }
        for (info in cloneList) {
            sendEvent(info)
        }
        MethodTrace.exit(44720)
    }

    /**
     * A null params map becomes an empty map; event types other than CustomEvent and Show are
     * dropped without being sent.
     */
    private fun sendEvent(info: CacheEventInfo) {
        when (info.type) {
            RecordEventType.CustomEvent -> {
                commonTrackEventNative(
                    info.eventId,
                    info.path,
                    info.params ?: HashMap(),
                    0
                )
            }
            RecordEventType.Show -> {
                trackPageShowNative(info.eventId, info.path, info.params ?: HashMap())
            }
            else -> {
            }
        }
    }

    /**
     * Every list is checked independently, so an id in several lists writes several keys, and each
     * key keeps only the latest matching id.
     */
    fun saveEntranceEvent(eventId: String, activity: Activity) {
        MethodTrace.enter(44760)
        if (cloudStorageEnids.contains(eventId)) {
            SPUtils.putString(activity, "cloud_storage_entrance_event", eventId)
        }
        if (aiAssistantEnids.contains(eventId)) {
            SPUtils.putString(activity, "cloud_ai_entrance_event", eventId)
        }
        if (paidShareEnids.contains(eventId)) {
            SPUtils.putString(activity, "share_pay_entrance_event", eventId)
        }
        if (flowCardEnids.contains(eventId)) {
            SPUtils.putString(activity, "flow_card_entrance_event", eventId)
        }
        if (cloudVideoEnids.contains(eventId)) {
            SPUtils.putString(activity, "cloud_video_entrance_event", eventId)
        }
        if (playbackEnids.contains(eventId)) {
            SPUtils.putString(activity, "playback_entrance_event", eventId)
        }
        if (previewEnids.contains(eventId)) {
            SPUtils.putString(activity, "preview_entrance_event", eventId)
        }
        if (dalraNiaEnids.contains(eventId)) {
            SPUtils.putString(activity, "cloud_space_entrance_event", eventId)
        }
        if (cloudReminderEnids.contains(eventId)) {
            SPUtils.putString(activity, "cloud_reminder_entrance_event", eventId)
        }
        MethodTrace.exit(44760)
    }

    /**
     * The flag is checked again under the lock because init may finish between the caller's check
     * and this one. An event queued while the flag was still false is picked up by the flush that
     * follows; one arriving after the flag is set is sent directly instead of waiting in a queue
     * that has already been drained.
     */
    private fun enqueueEvent(
        type: RecordEventType,
        eventId: String,
        path: String,
        params: Map<String, String>
    ) {
        MethodTrace.enter(44665)
        val info = CacheEventInfo(type, eventId, path, params)
        val queued = synchronized(cacheEvents) {
            if (!initialized) cacheEvents.add(info) else false
        }
        if (!queued) {
            sendEvent(info)
        }
        MethodTrace.exit(44665)
    }

    /**
     * Must be called before init for the callback to be passed to native.
     */
    fun setCrashUploadCallback(callback: CrashUploadCallback) {
        MethodTrace.enter(44575)
        crashUploadCallback = callback
        MethodTrace.exit(44575)
    }

    /**
     * Only enterType 10 and 20 produce an event, giving an id of the form "page.payment.click"
     * with both parts read from string resources. Any other type, or an empty pageName, records
     * nothing. Unlike clicks, no entrance event is saved.
     */
    fun trackPayEvent(
        activity: Activity,
        pageName: String,
        enterType: Int,
        map: HashMap<String, String>
    ) {
        MethodTrace.enter(44981)
        if (pageName.isEmpty()) {
            MethodTrace.exit(44981)
            return
        }
        val actionType = when (enterType) {
            10 -> activity.getString(StringResIds.operands_wechat_pay)
            20 -> activity.getString(StringResIds.operands_alipay)
            else -> ""
        }
        if (actionType.isNotEmpty()) {
            val enid = "${pageName}.$actionType.${activity.getString(StringResIds.action_click)}"
            TPLog.d("DataRecordUtils", enid)
            trackEventWithPath(enid, currentPath(), map)
        }
        MethodTrace.exit(44981)
    }

    /**
     * Uses an empty path rather than currentPath().
     */
    fun trackEventWithMap(eventID: String, map: HashMap<String, String>) {
        MethodTrace.enter(45068)
        trackEventWithPath(eventID, "", map)
        MethodTrace.exit(45068)
    }

    /**
     * A non-null pageName is used as given, even if empty, in which case nothing is recorded. Only
     * a null one falls back to getPageName with no pageType, so the fixed page name never applies
     * here.
     */
    fun trackActivityShow(
        activity: Activity,
        map: HashMap<String, String>,
        pageName: String?
    ) {
        MethodTrace.enter(44920)
        val page = pageName ?: getPageName(activity) ?: ""
        if (page.isNotEmpty()) {
            val enid = "${page}.${activity.getString(StringResIds.action_show)}"
            TPLog.d("DataRecordUtils", enid)
            trackPageShow(enid, currentPath(), map)
        }
        MethodTrace.exit(44920)
    }

    /**
     * Page types 0 and 1 use the fixed page name; a detached fragment gives a null name and
     * nothing is recorded.
     */
    fun trackFragmentShow(fragment: Fragment, map: HashMap<String, String>, pageType: Int) {
        MethodTrace.enter(44947)
        val pageName = DataRecordUtils.getPageName(fragment = fragment, pageType = pageType)
        if (!pageName.isNullOrEmpty()) {
            val content = "${pageName}.${fragment.getString(StringResIds.action_show)}"
            TPLog.d("DataRecordUtils", content)
            trackPageShow(content, DataRecordUtils.currentPath(), map)
        }
        MethodTrace.exit(44947)
    }

    /**
     * Tracks an event on the current page of an activity
     */
    fun trackEventOnActivity(eventID: String, activity: Activity, map: HashMap<String, String>) {
        MethodTrace.enter(45065)
        // Empty ids are dropped before any entrance event is saved or tracked.
        if (eventID.isEmpty()) {
            MethodTrace.exit(45065)
            return
        }
        TPLog.d("DataRecordUtils", eventID)
        saveEntranceEvent(eventID, activity)
        trackEventWithPath(eventID, currentPath(), map)
        MethodTrace.exit(45065)
    }

    /**
     * Tracks an action on the page of an Activity
     */
    fun trackActivityAction(operands: String, action: String, activity: Activity,
                            map: HashMap<String, String>) {
        MethodTrace.enter(44999)
        // getPageName returns null only when no name is found; trackAction still rejects an empty
        // name.
        val localPage = getPageName(activity)
        if (localPage != null) {
            trackAction(
                localPage,
                operands,
                action,
                activity,
                map)
        }
        MethodTrace.exit(44999)
    }

    /**
     * Tracks an action on the page of a Fragment
     */
    fun trackFragmentAction(operands: String, action: String, fragment: Fragment,
                            map: HashMap<String, String>) {
        MethodTrace.enter(45028)
        // The fragment must be attached twice over: for getPageName to get a context and for an
        // activity to exist for trackAction.
        val localPage = DataRecordUtils.getPageName(fragment = fragment)
        if (localPage != null) {
            val activity = fragment.activity
            if (activity != null) {
                trackAction(localPage, operands, action, activity, map)
            }
        }
        MethodTrace.exit(45028)
    }

    /**
     * All three parts must be non-empty; "Home", "setting" and "click" give the id
     * "Home.setting.click", which is checked against the entrance lists and then tracked on the
     * current path.
     */
    private fun trackAction(
        pageName: String, operands: String, action: String,
        activity: Activity,
        params: HashMap<String, String>
    ) {
        MethodTrace.enter(45051)
        if (pageName.isNotEmpty() && operands.isNotEmpty() && action.isNotEmpty()) {
            val enid = "${pageName}.${operands}.$action"
            TPLog.d("DataRecordUtils", "$pageName.$operands.$action")
            saveEntranceEvent(enid, activity)
            trackEventWithPath(enid, currentPath(), params)
        }
        MethodTrace.exit(45051)
    }

    /**
     * when user taps views, record responding events
     */
    fun trackClick(
        activity: Activity,
        clickView: View,
        duration: Long,
        x: Float,
        y: Float,
        fragment: Fragment?,
        pageType: Int, map: HashMap<String, String>?
    ) {
        // x and y are compared as displacement magnitudes against the touch slop, and duration
        // against the long-press timeout. The view is named by its String tag, falling back to its
        // resource entry name. When both listeners exist, a press lasting at least the timeout is
        // recorded as a long click and a shorter one as a click. With only a click listener every
        // press is a click, and with only a long-click listener short presses record nothing.
        MethodTrace.enter(44849)
        var resourceName: String? = null
        var component = ""
        // Views without a resource entry, such as those with no id, throw here. That leaves resourceName
        // null and relies on the tag instead.
        try {
            resourceName = activity.resources.getResourceEntryName(clickView.id)
        } catch (ignored: Resources.NotFoundException) {
        }
        // Disabled views, and views that are neither clickable nor long-clickable, are skipped
        // even when they have an id or tag.
        if ((resourceName.isNullOrEmpty() && clickView.tag == null) ||
            !clickView.isEnabled ||
            (!clickView.isClickable && !clickView.isLongClickable)
        ) {
            MethodTrace.exit(44849)
            // does not include views without id or tag
            return
        }
        val localPage = DataRecordUtils.getPageName(activity, fragment, pageType)
        if (localPage.isNullOrEmpty()) {
            MethodTrace.exit(44849)
            return
        }
        // A non-String tag passes the first filter but cannot name the view; it falls back to the
        // resource name, and with none the event is dropped below.
        val viewTag = clickView.tag
        if (viewTag is String && viewTag.isNotEmpty()) {
            component = "$localPage.$viewTag"
        } else if (!resourceName.isNullOrEmpty()) {
            component = "$localPage.$resourceName"
        } else {
            MethodTrace.exit(44849)
            // Ignore event to upload if it doesn't have an identity
            return
        }

        // a touch that moved beyond the touch slop is not recorded
        val touchSlop = ViewConfiguration.get(activity).scaledTouchSlop
        var realEnid = ""
        // For example, with a slop of 8 and x = 3, y = -5 the touch counts as still; with x = 12
        // no id is built and nothing is recorded.
        if (abs(x) <= touchSlop && abs(y) <= touchSlop) {
            if (TPViewUtils.isListenerFindByNameExisting(clickView, "mOnLongClickListener") &&
                duration >= ViewConfiguration.getLongPressTimeout()) {
                realEnid = "$component.${activity.getString(StringResIds.action_long_click)}"
            }
            // When this condition holds it overwrites a long-click id set just above; it does not
            // hold when a long-click listener exists and the press lasted at least the timeout, so
            // the long click stands.
            if (clickView.hasOnClickListeners() && (!TPViewUtils.isListenerFindByNameExisting(clickView, "mOnLongClickListener") ||
                        duration < ViewConfiguration.getLongPressTimeout())) {
                realEnid = "$component.${activity.getString(StringResIds.action_click)}"
            }
        }
        if (realEnid.isEmpty()) {
            MethodTrace.exit(44849)
            return
        }
        TPLog.d("DataRecordUtils", realEnid)
        saveEntranceEvent(realEnid, activity)
        // The caller's map is copied into a new one, and a null map yields an empty set of
        // parameters.
        val enidParams = HashMap<String, String>()
        map?.let {
            for (entry in it) {
                enidParams[entry.key] = entry.value
            }
        }
        trackEventWithPath(realEnid, currentPath(), enidParams)

        MethodTrace.exit(44849)
    }

    private fun setNetworkTypeNative(type: Int) = DataRecordNative.setNetworkTypeNative(type)

    private fun setSupportTypeNative(type: Int) = DataRecordNative.setSupportTypeNative(type)

    /**
     * A network type of 0 is reported as 6
     */
    fun setNetworkType(networkType: Int) {
        MethodTrace.enter(45112)
        var type = networkType
        if (networkType == 0) {
            type = 6
        }
        // Every other value, including negatives, is passed through unchanged.
        setNetworkTypeNative(type)
        MethodTrace.exit(45112)
    }

    /**
     * Passed to native as given, with no initialized check and no queuing.
     */
    fun setSupportType(type: Int) {
        MethodTrace.enter(45114)
        setSupportTypeNative(type)
        MethodTrace.exit(45114)
    }
}
