/*
 * Shows one-time guide images in a single PopupWindow placed next to an anchor view, and records
 * in shared preferences which guides have already been shown. A caller either shows one step with
 * tryShowStep or passes a list to showGuides, which fills pendingSteps and lets showNextGuide pick
 * the first eligible step. When that popup is dismissed, GuideQueueResume calls showNextGuide
 * again, until the queue is empty and the completion callback runs. showPopup inflates and
 * measures the view, then posts showPopupAt, which computes a screen position for each GuideType
 * and displays the popup. guidePopup, queueRunning and the queue are shared object state, and a
 * registered activity is told about each show and dismissal.
 */
package app.devicehelper

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import res.LayoutIds
import app.resources5.ResourceIdTable
import app.resources5.ResourceIds
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.storage.SPUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.util.GuideAdjustBean
import com.jaltatia.tplibcomm.util.GuideStepBean
import java.util.LinkedList
import java.util.Queue
import java.util.WeakHashMap

object GuideManager {

    /**
     * This is the only popup slot. It is set in showPopup and cleared on dismissal or when
     * showPopupAt gives up, and every show path returns early while it is set, so at most one
     * guide is up at a time.
     */
    private var guidePopup: PopupWindow? = null

    /**
     * Called with false when a popup is shown for that activity and with true when it is
     * dismissed. Weak keys let a destroyed activity be garbage-collected even if it never
     * unregisters.
     */
    private val activityCallbacks = WeakHashMap<Activity, (isFinish: Boolean) -> Unit>()
    /**
     * While true, showGuides ignores new lists, so a running sequence cannot have its queue
     * replaced.
     */
    private var queueRunning = false
    private val pendingSteps: Queue<GuideStepBean> = LinkedList()

    /**
     * These pixel sizes are computed once, the first time GuideManager is used.
     */
    private val smallMarginPx = TPScreenUtils.dp2px(10)
    private val mediumMarginPx = TPScreenUtils.dp2px(12)
    private val largeMarginPx = TPScreenUtils.dp2px(16)
    private val arrowOffsetPx = TPScreenUtils.dp2px(18)
    private val tipOffsetPx = TPScreenUtils.dp2px(20)
    private val sideOffsetPx = TPScreenUtils.dp2px(24)

    private fun getApplication() = BaseApplication.instance

    /**
     * Places the popup's bottom edge on the anchor's top edge, centred horizontally. For an anchor
     * whose top is at y 500, a popup 60 tall gets y 440 before adjustment.
     */
    fun positionAbove(
        anchor: View,
        popup: View,
        adjust: GuideAdjustBean?
    ): Pair<Int, Int> {
        val loc = IntArray(2); anchor.getLocationOnScreen(loc)
        val x = loc[0] + (anchor.measuredWidth - popup.measuredWidth) / 2
        val y = loc[1] - popup.measuredHeight
        return applyAdjust(x to y, adjust)
    }

    /**
     * Shows a single step outside the queue. It applies the same checks as showNextGuide but
     * leaves queueRunning untouched, and if any check fails it returns without calling onDismiss.
     */
    fun tryShowStep(activity: Activity?, step: GuideStepBean, onDismiss: (() -> Unit)? = null) {
        if (guidePopup != null) return
        if (!isGuideEnabled(step.type)) return
        if (!step.condition()) return
        if (step.anchorView == null) return
        if (step.anchorView.visibility != View.VISIBLE) return
        showPopup(activity, step.type, step.anchorView, onDismiss)
    }

    // Shifts the position left/up by left/top and right/down by right/bottom.
    fun applyAdjust(pair: Pair<Int, Int>, adjust: GuideAdjustBean?): Pair<Int, Int> {
        if (adjust == null) return pair
        var (x, y) = pair
        // For example, (80, 240) with left 5, right 18, top 0 and bottom 12 becomes (93, 252).
        x = (x - adjust.left + adjust.right)
        y = (y - adjust.top + adjust.bottom)
        return x to y
    }

    fun positionBelow(
        anchor: View,
        popup: View,
        adjust: GuideAdjustBean? = null
    ): Pair<Int, Int> {
        val loc = IntArray(2)
        anchor.getLocationOnScreen(loc)
        // Centres the popup horizontally under the anchor. Anchor x 100 and width 80 with popup
        // width 120 gives x = 100 + (80 - 120) / 2 = 80, so the popup overhangs 20 px on each
        // side; y is the anchor's bottom edge.
        val x = loc[0] + (anchor.measuredWidth - popup.measuredWidth) / 2
        val y = loc[1] + anchor.measuredHeight
        return applyAdjust(x to y, adjust)
    }

    fun positionBelowMiddle(
        anchor: View,
        popup: View,
        adjust: GuideAdjustBean? = null
    ): Pair<Int, Int> {
        val loc = IntArray(2)
        anchor.getLocationOnScreen(loc)
        val x = loc[0] + (anchor.measuredWidth - popup.measuredWidth) / 2
        // The top of the popup sits at the anchor's vertical midpoint rather than at its bottom
        // edge.
        val y = loc[1] + anchor.measuredHeight / 2
        return applyAdjust(x to y, adjust)
    }

    fun positionBelowStart(
        anchor: View,
        popup: View,
        adjust: GuideAdjustBean?
    ): Pair<Int, Int> {
        val loc = IntArray(2)
        anchor.getLocationOnScreen(loc)

        // The left edges are aligned, so the popup's own size plays no part here.
        val x = loc[0]

        val y = loc[1] + anchor.measuredHeight

        return applyAdjust(x to y, adjust)
    }

    fun positionBelowEnd(
        anchor: View,
        popup: View,
        adjust: GuideAdjustBean? = null
    ): Pair<Int, Int> {
        val loc = IntArray(2)
        anchor.getLocationOnScreen(loc)

        // The right edges are aligned. Anchor x 100 and width 80 with popup width 120 gives x 60.
        val x = loc[0] + anchor.measuredWidth - popup.measuredWidth

        val y = loc[1] + anchor.measuredHeight

        return applyAdjust(x to y, adjust)
    }

    fun positionCentered(
        anchor: View,
        popup: View,
        adjust: GuideAdjustBean? = null
    ): Pair<Int, Int> {
        val loc = IntArray(2)
        anchor.getLocationOnScreen(loc)
        val x = loc[0] + (anchor.measuredWidth - popup.measuredWidth) / 2
        // Centres the popup over the anchor on both axes, so a popup larger than the anchor gets
        // negative offsets relative to it.
        val y = loc[1] + (anchor.measuredHeight - popup.measuredHeight) / 2
        return applyAdjust(x to y, adjust)
    }

    /**
     * Any type not listed, such as FISH_EYE, gets 0, and setBackgroundResource(0) leaves the image
     * view with no background.
     */
    private fun getGuideImageRes(type: GuideType): Int = when (type) {
        GuideType.NAVIGATION_TABS -> ResourceIdTable.guideNavigationTabs
        GuideType.SWIPE_CHANGE_IPC -> ResourceIdTable.guideSwipeChangeIpc
        GuideType.LONG_PRESS_PTZ -> ResourceIdTable.guideLongPressPtz
        GuideType.AR_LOCATION_UP -> ResourceIdTable.guideArLocationUp
        GuideType.DRAG_INDICATOR -> ResourceIdTable.guideDragIndicator
        GuideType.DRAG_INDICATOR_FISHBALL -> ResourceIdTable.guideDragIndicatorFishball
        GuideType.MINI_MAP_SWIPE -> ResourceIdTable.guideMiniMapSwipe
        GuideType.TIMELINE_EXPAND -> ResourceIdTable.guideTimelineExpand
        GuideType.LABEL_INFO -> ResourceIdTable.guideLabelInfo
        GuideType.ENTRANCE_SETTING_SCREENIPC -> ResourceIdTable.guideEntranceSettingScreenIpc
        GuideType.ALBUM_ENTRY -> ResourceIdTable.guideAlbumEntry
        GuideType.CHANGE_VIDEO_TYPE_SDCARD -> ResourceIdTable.guideChangeVideoTypeSdcard
        GuideType.CHANGE_VIDEO_TYPE_DISK -> ResourceIdTable.guideChangeVideoTypeDisk
        GuideType.CHANGE_VIDEO_TYPE_CLOUD -> ResourceIdTable.guideChangeVideoTypeCloud
        GuideType.VIDEO_STAR -> ResourceIdTable.guideVideoStar
        GuideType.FILTER -> ResourceIdTable.guideFilter
        GuideType.DOUBLE_TAP_ZOOM_IN -> ResourceIdTable.guideDoubleTapZoomIn
        GuideType.CALL_TO_SCREENIPC -> ResourceIdTable.guideCallToScreenIpc
        GuideType.CHANGE_LENS -> ResourceIdTable.guideChangeLens

        GuideType.ENTRANCE_SERVICE_SCREENIPC -> ResourceIdTable.guideEntranceServiceScreenIpc
        else -> 0
    }

    /**
     * This when has no else branch, so adding a GuideType will not compile until it gets a key.
     * Types that share a key, such as the two drag indicators or the three video-type guides, are
     * disabled together once any one of them is shown.
     */
    private fun getPrefKey(type: GuideType): String {
        return when (type) {
            GuideType.NAVIGATION_TABS -> "navigation_tabs_guide"
            GuideType.SWIPE_CHANGE_IPC -> "swipe_change_ipc_guide"
            GuideType.LONG_PRESS_PTZ -> "long_press_ptz_guide"
            GuideType.DRAG_INDICATOR, GuideType.DRAG_INDICATOR_FISHBALL -> "drag_indicator_guide"
            GuideType.MINI_MAP_SWIPE -> "mini_map_swipe_guide"
            GuideType.AR_LOCATION_UP -> "ar_location_up_guide"
            GuideType.TIMELINE_EXPAND -> "timeline_expand_guide"
            GuideType.LABEL_INFO -> "label_info_guide"
            GuideType.ENTRANCE_SETTING_SCREENIPC -> "entrance_setting_screenipc_guide"
            GuideType.ALBUM_ENTRY -> "album_entry_guide"
            GuideType.CHANGE_VIDEO_TYPE_SDCARD,
            GuideType.CHANGE_VIDEO_TYPE_DISK,
            GuideType.CHANGE_VIDEO_TYPE_CLOUD -> "change_video_type_guide"
            GuideType.VIDEO_STAR -> "video_star_guide"
            GuideType.FILTER -> "filter_guide"
            GuideType.DOUBLE_TAP_ZOOM_IN -> "double_tap_zoom_in_guide"
            GuideType.CALL_TO_SCREENIPC -> "call_to_screenipc_guide"
            GuideType.CHANGE_LENS -> "change_lens_guide"
            GuideType.ENTRANCE_SERVICE_SCREENIPC -> "entrance_service_screenipc_guide"
            GuideType.FISH_EYE->"fish_eye_guide"
        }
    }

    fun isGuideEnabled(type: GuideType): Boolean {
        val key = getPrefKey(type)
        // A key that has never been written counts as enabled, so every guide is shown the first
        // time.
        return SPUtils.getBoolean(getApplication(), key, true)
    }

    // Shows the first eligible queued step; the queue is resumed when its popup is dismissed.
    fun showNextGuide(activity: Activity?, onDismiss: (() -> Unit)? = null) {
        // The flag is set before the loop, so a showGuides call made from a step's condition is
        // ignored.
        queueRunning = true
        while (pendingSteps.isNotEmpty()) {
            val step = pendingSteps.peek() ?: return
            // If a popup is already up, the step is discarded rather than kept for later; with a
            // popup showing, the loop drains the whole queue and ends by calling onDismiss.
            if (guidePopup != null) {
                pendingSteps.poll();continue
            }
            if (!isGuideEnabled(step.type)) {
                pendingSteps.poll();continue
            }
            if (!step.condition()) {
                pendingSteps.poll();continue
            }
            if (step.anchorView == null) {
                pendingSteps.poll();continue
            }
            if (step.anchorView.visibility != View.VISIBLE) {
                pendingSteps.poll();continue
            }
            // The step is removed before it is shown, so the resumed pass starts at the step after
            // it.
            pendingSteps.poll()
            showPopup(
                activity = activity,
                type = step.type,
                anchorView = step.anchorView,
                onDismiss = GuideQueueResume(activity, onDismiss)
            )
            // queueRunning stays true here; it is cleared after a later pass exhausts the queue or
            // when the queued popup cannot be shown.
            return
        }
        // The completion callback runs once, on the pass that finds the queue empty.
        queueRunning = false
        onDismiss?.invoke()
    }

    /**
     * Offsets are added through applyAdjust. Types without a case, such as FISH_EYE, get (0, 0),
     * which is the top-left corner of the screen.
     */
    private fun computePosition(
        type: GuideType,
        anchorView: View,
        popup: View
    ): Pair<Int, Int> = when (type) {
        GuideType.NAVIGATION_TABS -> positionBelow(anchorView, popup)
        GuideType.SWIPE_CHANGE_IPC -> positionCentered(anchorView, popup)
        GuideType.LONG_PRESS_PTZ -> positionCentered(anchorView, popup)
        GuideType.DRAG_INDICATOR, GuideType.DRAG_INDICATOR_FISHBALL -> positionBelowMiddle(
            anchorView,
            popup
        )

        GuideType.MINI_MAP_SWIPE -> positionBelowEnd(anchorView, popup)
        GuideType.AR_LOCATION_UP ->
            positionBelowStart(
                anchorView, popup,
                GuideAdjustBean(sideOffsetPx, 0, sideOffsetPx)
            )

        GuideType.TIMELINE_EXPAND -> positionCentered(anchorView, popup)
        GuideType.LABEL_INFO -> positionCentered(anchorView, popup)
        GuideType.ENTRANCE_SETTING_SCREENIPC ->
            positionBelowEnd(
                anchorView, popup,
                GuideAdjustBean(0, arrowOffsetPx, mediumMarginPx)
            )

        GuideType.ALBUM_ENTRY -> positionBelowEnd(
            anchorView, popup,
            GuideAdjustBean(0, arrowOffsetPx, mediumMarginPx)
        )

        GuideType.CHANGE_VIDEO_TYPE_SDCARD,
        GuideType.CHANGE_VIDEO_TYPE_DISK,
        GuideType.CHANGE_VIDEO_TYPE_CLOUD,
        GuideType.FILTER ->
            positionBelowEnd(
                anchorView, popup,
                GuideAdjustBean(0, tipOffsetPx)
            )

        GuideType.VIDEO_STAR ->
            positionAbove(
                anchorView, popup,
                GuideAdjustBean(0, 0, 0, largeMarginPx)
            )

        GuideType.DOUBLE_TAP_ZOOM_IN ->
            positionBelowMiddle(
                anchorView, popup,
                GuideAdjustBean(0, 0, arrowOffsetPx)
            )

        GuideType.CALL_TO_SCREENIPC ->
            positionAbove(
                anchorView,
                popup,
                GuideAdjustBean(0, 0, 0, largeMarginPx)
            )

        GuideType.CHANGE_LENS ->
            positionAbove(
                anchorView,
                popup,
                GuideAdjustBean(0, 0, 0, largeMarginPx)
            )

        GuideType.ENTRANCE_SERVICE_SCREENIPC ->
            positionBelowEnd(
                anchorView, popup,
                GuideAdjustBean(smallMarginPx)
            )

        else -> 0 to 0
    }

    private fun showPopupAt(
        type: GuideType,
        anchorView: View,
        popupView: View,
        context: Activity?
    ) {
        // The position depends on the measured popup size from showPopup and on the anchor's
        // location at the moment this runs.
        val (x, y) = computePosition(type, anchorView, popupView)
        val popup = guidePopup ?: return
        // The activity or anchor may have gone between post and run; clearing guidePopup lets a
        // later request show again, and a queue waiting on this popup's dismissal is ended.
        if (context == null || context.isFinishing || context.isDestroyed
            || !anchorView.isAttachedToWindow || anchorView.context == null
        ) {
            guidePopup = null
            queueRunning = false
            return
        }
        // With NO_GRAVITY, x and y are used as screen coordinates, matching the values from
        // getLocationOnScreen.
        popup.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y)
        // The guide is marked as seen as soon as it is displayed, not when it is dismissed.
        disableGuide(type)
        activityCallbacks[context]?.invoke(false)
    }

    private fun showPopup(
        activity: Activity?,
        type: GuideType,
        anchorView: View,
        onDismiss: (() -> Unit)?
    ) {
        // The layout is inflated with the application context, so the view does not depend on the
        // activity's theme.
        val inflater = LayoutInflater.from(getApplication())
        val popupView = inflater.inflate(LayoutIds.guideLayout, null)

        val imageView = popupView.findViewById<ImageView>(ResourceIds.guideImage)
        imageView?.apply {
            isFocusable = false
            setBackgroundResource(getGuideImageRes(type))
        }

        // The view is measured with unbounded specs so that measuredWidth and measuredHeight are
        // already valid when computePosition runs, before the popup is ever laid out.
        popupView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )

        if (guidePopup == null) {
            // The popup is created only when the slot is empty. Passing true as the last argument
            // makes it focusable, so together with isOutsideTouchable a tap outside it dismisses
            // it and runs the same dismiss listener.
            guidePopup = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
                isTouchable = true
                isOutsideTouchable = true
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // A tap on the guide image dismisses the popup, which goes on to onPopupDismissed.
                contentView.setOnClickListener { dismissOnClick(this, it) }
                setOnDismissListener { onPopupDismissed(onDismiss, activity) }
            }
        }

        // Posting delays display until the anchor's queued work has run. Until then guidePopup is
        // set but not showing, so isGuideShowing returns false and other show requests are
        // refused.
        anchorView.post { showPopupAt(type, anchorView, popupView, activity) }
    }

    private fun onPopupDismissed(onDismiss: (() -> Unit)?, activity: Activity?) {
        // The slot must be cleared before onDismiss runs. Otherwise showNextGuide, reached through
        // GuideQueueResume, would see a popup still set and discard every remaining step.
        guidePopup = null
        onDismiss?.invoke()
        activityCallbacks[activity]?.invoke(true)
    }

    private fun dismissOnClick(popupWindow: PopupWindow, view: View) {
        popupWindow.dismiss()
    }

    /**
     * Removing the entry stops callbacks at once, rather than waiting for the weak key to be
     * collected.
     */
    fun unregisterActivity(activity: Activity) {
        activityCallbacks.remove(activity)
    }

    /**
     * Writes false under the type's key, which also disables every other type that shares that
     * key.
     */
    fun disableGuide(type: GuideType) {
        SPUtils.putBoolean(getApplication(), getPrefKey(type), false)
    }

    fun showGuides(
        activity: Activity?,
        guideStepList: List<GuideStepBean>,
        onComplete: (() -> Unit)?
    ) {
        // A list given while a sequence runs is dropped, not merged, and its onComplete is never
        // called.
        if (queueRunning) return
        pendingSteps.clear()
        pendingSteps.addAll(guideStepList)
        showNextGuide(activity, onDismiss = onComplete)
    }

    fun registerCallback(activity: Activity, func: (isFinish: Boolean) -> Unit) {
        activityCallbacks[activity] = func
    }

    /**
     * This is false during the gap between showPopup and the posted showPopupAt, even though the
     * slot is already set.
     */
    fun isGuideShowing(): Boolean = guidePopup != null && guidePopup?.isShowing == true

}
