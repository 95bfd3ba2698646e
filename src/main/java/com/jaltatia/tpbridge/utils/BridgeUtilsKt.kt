/*
 * Top-level helpers let the web-view bridge act on the app's activity stack and on values coming
 * from JavaScript. Most start from getVisibleActivities and treat index 0 as the root and the last
 * element as the top page. A page is found either by a BridgeWebViewActivity's pageUrl or by its
 * pageId cut down with extractPageId. It is then finished, checked for, or sent a result through
 * notifyFragment after the pages above it are destroyed. Each body sits between a MethodTrace
 * enter and exit call, and early returns call exit first.
 */
package com.jaltatia.tpbridge.utils

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.webkit.WebView
import app.model2.PageId
import com.jaltatia.tpbridge.BridgeWebViewActivity
import com.jaltatia.tplibcomm.app.BaseApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import tracelog.MethodTrace

/**
 * Convenience function to call JS method
 * @param methodName:js 方法名称
 * @param param:要传递的参数
 * @param callback:call js结果回调
 */
fun callJS(
    coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main),
    webView: WebView,
    methodName: String,
    param: Any,
    callback: ((String) -> Unit)? = null
) {
    MethodTrace.enter(43644)
    coroutineScope.launch{
        MethodTrace.enter(43528)
        // param goes in through its toString with no quoting or escaping, so a string argument
        // must already be a valid JavaScript expression, such as "'abc'" or JSON text.
        val script = "javascript:bridge.callJS('$methodName', $param)"
        webView.evaluateJavascript(script) { result ->
            MethodTrace.enter(43544)
            // evaluateJavascript returns the JSON text of the script's value, so a JavaScript null
            // arrives as the string "null" and reaches the callback as "".
            callback?.invoke(if (result == "null") "" else result)
            MethodTrace.exit(43544)
        }
        MethodTrace.exit(43528)
    }
    MethodTrace.exit(43644)

}

/**
 * Walks the visible stack from the top down, collecting activities until the first lower
 * BridgeWebViewActivity whose extracted pageId equals pageID. That match is collected too, and
 * nothing is finished unless a match is found.
 */
fun finishActivitiesAbovePage(pageID: String, includeTarget: Boolean) {
    MethodTrace.enter(43900)
    val activities = getVisibleActivities()
    if (activities.isNotEmpty() && pageID.isNotEmpty()) {
        val activitiesAbove = mutableListOf<Activity>()
        var foundTarget = false

        // Walk from the top of the stack down to the target page
        for ((index, activity) in activities.asReversed().withIndex()) {
            // Index 0 is the top activity. It is never compared with pageID and is collected only
            // when includeTarget is true. Example: for stack [R, A(X_1), B, C] and pageID "X", the
            // walk gives C, B, A, so B and A are finished, plus C when includeTarget is set.
            if (index == 0) {
                if (includeTarget) {
                    activitiesAbove.add(activity)
                }
            } else {
                activitiesAbove.add(activity)
                if (activity is BridgeWebViewActivity &&
                    extractPageId(activity.pageInfo.pageId) == pageID
                ) {
                    foundTarget = true
                    break
                }
            }
        }
        if (foundTarget) {
            activitiesAbove.forEach { it.finish() }
        }
    }
    MethodTrace.exit(43900)
}

/**
 * Parse string to color. Return null if parsing failed
 * @param s:like: "#FFFFFF"
 */
fun parseColorOrNull(s: String?): Int? {
    MethodTrace.enter(43663)
    //Client color like: "#RRGGBB"
    val str = try {
        // Only strings starting with "#" reach Color.parseColor, which takes #RRGGBB or #AARRGGBB.
        // Anything else, such as "#FFF", throws IllegalArgumentException and yields null.
        if (s != null && s.startsWith("#")) Color.parseColor(s) else null
    } catch (e: Exception) {
        null
    }
    MethodTrace.exit(43663)
    return str
}

fun closePagesByUrls(pageUrlList: List<String>) {
    MethodTrace.enter(43873)
    val activities = getVisibleActivities()
    if (activities.isNotEmpty() && pageUrlList.isNotEmpty()) {
        // For each non-empty url, every visible BridgeWebViewActivity whose pageUrl equals it
        // exactly is finished, topmost first.
        pageUrlList.filter { it.isNotEmpty() }.forEach { pageUrl ->
            activities.asReversed().filterIsInstance<BridgeWebViewActivity>()
                .filter { it.pageInfo.pageUrl == pageUrl }
                .forEach { it.finish() }

            // A url without ".html" also posts a PageId event with its last path segment, even
            // when no activity matched. "app/pages/orderList" posts "orderList", and a trailing
            // slash posts "".
            if (!pageUrl.endsWith(".html")) {
                val urlSplits = pageUrl.split("/")
                if (urlSplits.isNotEmpty()) {
                    val pageIdOfWebImproved = urlSplits.last()
                    BaseApplication.instance.busManager.postEvent(PageId(pageIdOfWebImproved))
                }
            }
        }
    }
    MethodTrace.exit(43873)
}

fun getTopActivityOrRoot(): Activity {
    MethodTrace.enter(43633)
    val activity =
        BaseApplication.instance.topActivity ?: BaseApplication.instance.lastActivity
    MethodTrace.exit(43633)
    return activity
}

fun getVisibleActivities(): List<Activity> {
    MethodTrace.enter(43625)
    // Picture-in-picture activities are dropped, so callers never match, close or count them.
    val visibleActivities = BaseApplication.instance.activityStack
        .filter { !it.isInPictureInPictureMode }
    MethodTrace.exit(43625)
    return visibleActivities
}

fun hasPage(pageID: String): Boolean {
    MethodTrace.enter(43924)
    val activities = getVisibleActivities()
        .filterIsInstance<BridgeWebViewActivity>()
    // The stored pageId is cut at its first "_" before the comparison, but pageID is used as
    // given, so passing "X_2" never matches.
    val exists = activities.any { activity ->
        extractPageId(activity.pageInfo.pageId) == pageID
    }
    MethodTrace.exit(43924)
    return exists
}

/**
 * Closes every visible page above a target and hands resultData to the target once those pages are
 * destroyed. The target is matched by exact pageUrl, or is the page just below the top when pageId
 * is empty.
 */
fun finishPagesWithResult(pageId: String, resultData: String?, resultCode: Int): Boolean {
    MethodTrace.enter(43792)
    val activities = getVisibleActivities()
    if (activities.isEmpty() && pageId.isEmpty()) {
        MethodTrace.exit(43792)
        return false
    }

    val lastIndex = activities.size
    // Example with [R, A, B, C]: an empty pageId gives 4 - 2 = 2, so B is the target and only C
    // closes. A pageId equal to A's url gives 1, which closes B and C. An unmatched pageId gives
    // -1, so every visible activity closes and there is no target.
    val targetIndex = if (pageId.isEmpty()) {
        //getVisibleActivities()结构为：首个坐标0的是根activity，但没有被finish的界面，因此size-2表示上一个界面
        lastIndex - 2
    } else {
        // Search from the top of the stack for the page whose url matches pageId
        (lastIndex - 1 downTo 0).firstOrNull { index ->
            val activity = activities[index]
            activity is BridgeWebViewActivity && pageId == activity.pageInfo.pageUrl
        } ?: -1
    }


    // Only an empty pageId on an empty list yields -2. A single visible activity with an empty
    // pageId gives -1, and that activity is closed.
    if (targetIndex < -1) {
        MethodTrace.exit(43792)
        return false
    }

    // Pages above the target get closed
    val activitiesToClose = activities.subList(targetIndex + 1, lastIndex)
        .toMutableList()

    val targetActivity = if (targetIndex >= 0) activities[targetIndex] else null

    // An empty list means the target is already on top, so the result is delivered at once. With
    // no target at all, true is returned and nothing is delivered.
    if (activitiesToClose.isEmpty()) {
        (targetActivity as? BridgeWebViewActivity)?.notifyFragment(resultCode, resultData)
        MethodTrace.exit(43792)
        return true
    }

    val application = targetActivity?.applicationContext as? Application
        ?: BaseApplication.instance

    //use listener to handle and deliver the result
    application.registerActivityLifecycleCallbacks(object :
        Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
            MethodTrace.enter(43578)
            MethodTrace.exit(43578)
        }

        // Each destroyed activity from the list is crossed off. When the last one goes, the
        // listener unregisters itself and notifies the target if it is still alive. The listener
        // is registered before any finish call, so no destruction is missed.
        override fun onActivityDestroyed(activity: Activity) {
            MethodTrace.enter(43576)
            if (activitiesToClose.contains(activity)) {
                activitiesToClose.remove(activity)
                if (activitiesToClose.isEmpty()) {
                    //reset the callbacks
                    application.unregisterActivityLifecycleCallbacks(this)
                    //将onActivityResult通过fragment传递
                    if (targetActivity is BridgeWebViewActivity && !targetActivity.isDestroyed) {
                        targetActivity.notifyFragment(resultCode, resultData)
                    }
                }
            }
            MethodTrace.exit(43576)
        }

        override fun onActivityPaused(activity: Activity) {
            MethodTrace.enter(43590)
            MethodTrace.exit(43590)
        }

        override fun onActivityResumed(activity: Activity) {
            MethodTrace.enter(43587)
            MethodTrace.exit(43587)
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            MethodTrace.enter(43596)
            MethodTrace.exit(43596)
        }

        override fun onActivityStarted(activity: Activity) {
            MethodTrace.enter(43582)
            MethodTrace.exit(43582)
        }

        override fun onActivityStopped(activity: Activity) {
            MethodTrace.enter(43593)
            MethodTrace.exit(43593)
        }
    })


    // Each page closes with result code 1 and the data under "bridge_result_data". Bridge pages
    // reuse their stored intent, and other pages get a fresh one.
    activitiesToClose.forEach {
        if (it is BridgeWebViewActivity) {
            it.getStoredIntent().putExtra("bridge_result_data", resultData)
            it.setResult(1, it.getStoredIntent())

        } else {
            Intent().let { intent ->
                intent.putExtra("bridge_result_data", resultData)
                it.setResult(1, intent)
            }
        }
        it.finish()
    }

    MethodTrace.exit(43792)
    return true
}

/**
 * Splits on "&" and splits each pair on its first "=", then URL-decodes the value as UTF-8. Pairs
 * without "=" or with an empty key are dropped, and a repeated key keeps its last value. Example:
 * "a=1&b&=2&c=x%20y&d=p=q" gives {a=1, c=x y, d=p=q}. A malformed escape such as "%zz" makes
 * URLDecoder throw IllegalArgumentException.
 */
@Throws(UnsupportedEncodingException::class)
fun parseQueryParams(queryParams: String): Map<String, String> {
    MethodTrace.enter(43720)
    return queryParams.split("&")
        .mapNotNull { param ->
            val (key, value) = param.split("=", limit = 2)
                .let { parts ->
                    if (parts.size == 2) {
                        parts[0].takeIf { it.isNotEmpty() }?.let { key ->
                            key to URLDecoder.decode(parts[1], Charsets.UTF_8.name())
                        }
                    } else {
                        null
                    }
                } ?: return@mapNotNull null
            key to value
        }
        .toMap()
        .also { MethodTrace.exit(43720) }
}

/**
 * Returns the text before the first "_", or the whole id when it has none: "X_12_3" gives "X",
 * "_3" gives "", and "X" stays "X".
 */
fun extractPageId(pageId: String): String {
    MethodTrace.enter(43932)
    val fragmentId = if (pageId.contains("_")) {
        pageId.split("_").firstOrNull()
    } else {
        pageId
    } ?: ""
    MethodTrace.exit(43932)
    return fragmentId
}

/** The receiver form the bridge methods call (actionTextColor.parseColorOrNull()). */
@JvmName("parseColorOrNullOf")
fun String?.parseColorOrNull(): Int? = parseColorOrNull(this)
