/*
 * Paces two kinds of update on a robot map banner. Alarm requests are throttled so that, inside a
 * 1600 ms window, only the newest request gets shown. Notify requests are queued into back-to-back
 * 1600 ms slots. Both paths end in a bind call on the banner followed by animateIn, which replays
 * one cached slide animator per view. Delayed shows run in coroutines from the caller's scope and
 * read or write the same timestamp fields.
 */
package app.banner

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.util.SparseArray
import android.view.View

import androidx.core.util.forEach
import androidx.core.util.set
import androidx.fragment.app.FragmentManager

import app.robot.RobotDialogHelper
import app.robot.clean.BannerAdapter

import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tprobotexportmodule.bean.RobotPushMsgBean
import com.jaltatia.tprobotimplmodule.ui.widget.RobotMapBottomBanner
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RobotBannerHelper(private val itemClickListener: BannerAdapter.OnBannerItemClickListener) {

    /**
     * Earliest System.currentTimeMillis time at which the next notify banner may show; it runs
     * ahead of the clock while banners are queued.
     */
    private var lastNotifyTime: Long = 0

    private var lastAlarmShowTime: Long = 0
    /**
     * Time of the newest alarm request; a delayed alarm show runs only if no later request has
     * overwritten it.
     */
    private var lastAlarmRequestTime: Long = 0

    /**
     * Animators keyed by the target view's hashCode, reused by animateIn until cancelAnimations
     * clears them so later calls rebuild them.
     */
    private val animators: SparseArray<Animator> = SparseArray()

    fun onAlarmBannerShouldUpgrade(
        scope: CoroutineScope,
        bannerVeiw: RobotMapBottomBanner,
        alarmMsgList: ArrayList<RobotPushMsgBean>,
        activity: Activity,
        manager: FragmentManager
    ) {
        val now = TPTimeUtils.getCalendarInGMTByTimeZone().time.time
        lastAlarmRequestTime = now
        val interval = now - lastAlarmShowTime
        if (interval > MIN_ALARM_SHOW_INTERVAL) {
            lastAlarmShowTime = now
            showAlarmBanners(bannerVeiw, alarmMsgList, activity, manager)
        } else {
            // Inside the window the show is postponed to the window's end, and a newer request
            // replaces it rather than queueing. E.g. last shown at 1000 and requested at 2000: the
            // interval of 1000 is not above 1600, so it waits 600 ms and shows at 2600 only if no
            // request came meanwhile.
            scope.launch {
                delay(MIN_ALARM_SHOW_INTERVAL - interval)
                if (now == lastAlarmRequestTime) {
                    lastAlarmShowTime = now
                    showAlarmBanners(bannerVeiw, alarmMsgList, activity, manager)
                }
            }
        }
    }


    /**
     * Called to make notify banner upgrade to last listened item.
     *
     * @param scope coroutine scope to launch delay ui tasks
     * @param bannerVeiw single banner
     * @param msgPushBean last active notify banner to display
     */
    fun onNotifyBannerShouldUpgrade(
        scope: CoroutineScope,
        bannerVeiw: RobotMapBottomBanner,
        msgPushBean: RobotPushMsgBean
    ) {
        val now = System.currentTimeMillis()
        val interval = now - lastNotifyTime
        // Non-negative means the reserved slot has ended, so show now and reserve the next 1600
        // ms.
        if (interval >= 0) {
            lastNotifyTime = now + BANNER_GONE_ANIMATION_TIME + MIN_BANNER_VISIBLE_INTERVAL
            showNotifyBanner(bannerVeiw, msgPushBean)
        } else {
            // Each queued banner shows when the old slot ends and pushes that end 1600 ms further.
            // E.g. shown at 0 (end 1600), a call at 500 waits 1100 ms and moves the end to 3200,
            // and a call at 600 waits 2600 ms.
            lastNotifyTime += BANNER_SWITCH_TIME
            scope.launch {
                delay(-interval)
                showNotifyBanner(bannerVeiw, msgPushBean)
            }
        }
    }

    /**
     * Cancel all animations.
     */
    fun cancelAnimations() {
        animators.run {
            forEach { key, value -> value.cancel() }
            clear()
        }
    }


    @SuppressLint("Recycle")
    fun View.animateIn() {
        // A cached animator keeps the values captured when it was built: from y plus 5 dp to y,
        // over 300 ms.
        val animator = animators.get(hashCode())
            ?: ObjectAnimator.ofFloat(
                /* target = */
                this, /* propertyName = */
                "translationY", /* ...values = */
                /* translationY = */
                y + TPScreenUtils.dp2px(5), y
            ).apply {
                duration = 300
                animators[this@animateIn.hashCode()] = this
            }
        animator.start()
    }

    private fun showAlarmBanners(
        alarmBanner: RobotMapBottomBanner, list: ArrayList<RobotPushMsgBean>,
        activity: Activity?, fragmentManager: FragmentManager
    ) {
        // An empty list hides the banner and returns before animateIn.
        if (list.size <= 0) {
            // All alarms are handled.
            TPViewUtils.setVisibility(View.GONE, alarmBanner)
            return
        } else if (list.size == 1) {
            // Single alarm message.
            // 准备好单条告警了，无需复数弹窗
            RobotDialogHelper.BannerListDialogHelper.dismissBannerListDialog(
                activity,
                fragmentManager
            )
            val msg = list[0]
            alarmBanner.bindAlarmMessage(msg,
                { itemClickListener.onItemDelete(msg.msgID) }
            ) { itemClickListener.onItemClick(msg.msgID) }
        } else {
            // Plural messages
            alarmBanner.bindPluralMessage(list.size) {
                RobotDialogHelper.BannerListDialogHelper.showBannerListDialog(
                    activity, fragmentManager, list, itemClickListener)
            }
            // Keeps an already open list dialog in step with the new list.
            RobotDialogHelper.BannerListDialogHelper.updateBannerList(activity, fragmentManager, list)
        }
        alarmBanner.animateIn()
    }

    fun showNotifyBanner(banner: RobotMapBottomBanner, msg: RobotPushMsgBean) {
        banner.bindSingleMessage(msg) {
            itemClickListener.onItemClick(msg.msgID)
        }
        banner.animateIn()
    }


    companion object {

        /**
         * The time required for the banner to end gone animation.
         */
        private const val BANNER_GONE_ANIMATION_TIME = 300L

        /**
         * The minimum visible interval of a message notification.
         */
        private const val MIN_BANNER_VISIBLE_INTERVAL = 1300L
        /**
         * Minimum switch interval of notification message banner.
         */
        private const val BANNER_SWITCH_TIME = BANNER_GONE_ANIMATION_TIME + MIN_BANNER_VISIBLE_INTERVAL
        private const val MIN_ALARM_SHOW_INTERVAL = BANNER_SWITCH_TIME
    }
}
