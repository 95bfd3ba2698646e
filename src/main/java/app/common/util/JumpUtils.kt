/*
 * Collects view helpers (visibility, dimming, press feedback, throttled clicks, placement at 38.2%
 * of the parent's height), relative-time text, URL checks and the flow that opens a product link.
 * openProductUrl checks the URL host and whether the matching shopping app is installed. On the
 * first visit it shows a confirm dialog, and confirming sets jumpedToShop so later calls open the
 * app directly. Every launch goes through jumpToUrl, which resolves an AppCompatActivity with
 * findActivity. jumpedToShop is only ever set to true here, and lastClickTime is one value shared
 * by every throttled view.
 */
package app.common.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.constraintlayout.widget.ConstraintLayout
import app.res.ColorRes
import app.res.StringRes
import com.jaltatia.log.TPLog
import com.jaltatia.phone.system.TPAppsUtils
import com.jaltatia.uifoundation.dialog.TipsDialog
import java.util.Locale
import tracelog.MethodTrace

object JumpUtils {
    /**
     * Becomes true only when the user confirms either shop dialog, so one confirmation skips the
     * dialog for both apps from then on.
     */
    @JvmField
    var jumpedToShop = false
    /**
     * A single timestamp for all listeners from setThrottledClickListener, so an accepted click on
     * one view blocks clicks on every other such view for the interval.
     */
    @JvmField
    var lastClickTime = 0L
    /**
     * Clicks must be strictly more than this apart: with 500, a click 500 ms after the last
     * accepted one is dropped and one at 501 ms passes.
     */
    @JvmField
    var clickIntervalMillis = 500L

    @JvmStatic
    fun setViewsEnabled(enable: Boolean, vararg views: View) {
        MethodTrace.begin(58028)
        views.forEach {
            it.isEnabled = enable
            // Disabled views are drawn at half opacity, the same alpha onTouchAlpha uses for a
            // pressed view.
            it.alpha = if (enable) 1.0f else 0.5f
        }
        MethodTrace.end(58028)
    }

    @JvmStatic
    fun showView(view: View) {
        MethodTrace.begin(57888)
        view.visibility = View.VISIBLE
        MethodTrace.end(57888)
    }

    @JvmStatic
    fun positionInParent(view: View, parentView: View) {
        MethodTrace.begin(58014)
        // A GONE parent gets no layout pass, so its measured height would not be usable in the
        // posted block. INVISIBLE keeps it hidden but laid out, and this change is not undone
        // afterwards.
        if (parentView.visibility == View.GONE) {
            parentView.visibility = View.INVISIBLE
        }
        // Posting defers the work until after the pending layout, so both measured heights are
        // filled in.
        view.post {
            // The view's centre lands at 38.2% of the parent's height. For example, a parent of
            // 1000 px and a view of 200 px give 382 - 100 = 282 px.
            val marginTopPx = (parentView.measuredHeight * 0.382f - view.measuredHeight * 0.5f).toInt()
            val lp = view.layoutParams
            when (lp) {
                is FrameLayout.LayoutParams -> {
                    lp.gravity = Gravity.CENTER_HORIZONTAL
                    lp.topMargin = marginTopPx
                }
                is ConstraintLayout.LayoutParams -> {
                    // Pins left, right and top to the parent (id 0) and clears the bottom
                    // constraint (-1), so only the top margin sets the vertical position.
                    lp.leftToLeft = 0
                    lp.rightToRight = 0
                    lp.topToTop = 0
                    lp.bottomToBottom = -1
                    lp.verticalBias = 0f
                    lp.topMargin = marginTopPx
                }
                is RelativeLayout.LayoutParams -> {
                    // Clears vertical rules that would compete with ALIGN_PARENT_TOP, so the top
                    // margin alone places the view.
                    lp.removeRule(RelativeLayout.ABOVE)
                    lp.removeRule(RelativeLayout.BELOW)
                    lp.removeRule(RelativeLayout.CENTER_IN_PARENT)
                    lp.removeRule(RelativeLayout.CENTER_VERTICAL)
                    lp.addRule(RelativeLayout.CENTER_HORIZONTAL)
                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    lp.topMargin = marginTopPx
                }
            }
            // Parents with other LayoutParams types get no new placement, only this reassignment
            // and a relayout.
            view.layoutParams = lp
            view.requestLayout()
        }
        MethodTrace.end(58014)
    }

    @JvmStatic
    fun findActivity(context: Context?): AppCompatActivity? {
        MethodTrace.begin(57900)
        // Unwraps only the appcompat ContextThemeWrapper, recursively. A null context or any other
        // context type gives null.
        val activity = when (context) {
            is AppCompatActivity -> context
            is ContextThemeWrapper -> findActivity(context.baseContext)
            else -> null
        }
        MethodTrace.end(57900)
        return activity
    }

    @JvmStatic
    fun hideView(view: View) {
        MethodTrace.begin(57893)
        view.visibility = View.GONE
        MethodTrace.end(57893)
    }

    @JvmStatic
    fun invisibleView(view: View) {
        MethodTrace.begin(57891)
        view.visibility = View.INVISIBLE
        MethodTrace.end(57891)
    }

    @Suppress("SpellCheckingInspection")
    @JvmStatic
    fun formatTimeAgo(activity: Context, timestampMillis: Long): String {
        MethodTrace.begin(57991)
        val timeDiff = System.currentTimeMillis() - timestampMillis
        val displayString = when {
            // A negative difference means a future timestamp; it is shown as a full date and time
            // with %tc instead of a relative phrase.
            timeDiff < 0L -> String.format("%tc", timestampMillis)
            timeDiff < 1_000L -> activity.resources.getString(StringRes.time_friendly_just_now)
            timeDiff < 60_000L -> String.format(Locale.getDefault(), activity.resources.getString(StringRes.time_friendly_seconds_ago), timeDiff / 1_000L)
            timeDiff < 3_600_000L -> String.format(Locale.getDefault(), activity.resources.getString(StringRes.time_friendly_minutes_ago), timeDiff / 60_000L)
            timeDiff < 86_400_000L -> String.format(Locale.getDefault(), activity.resources.getString(StringRes.time_friendly_hours_ago), timeDiff / 3_600_000L)
            // Months count as 30 days and years as 360 days, and every unit truncates: 90,000 ms
            // gives 1 minute, and 59 days gives 1 month.
            timeDiff < 2_592_000_000L -> String.format(Locale.getDefault(), activity.resources.getString(StringRes.time_friendly_days_ago), timeDiff / 86_400_000L)
            timeDiff < 31_104_000_000L -> String.format(Locale.getDefault(), activity.resources.getString(StringRes.time_friendly_months_ago), timeDiff / 2_592_000_000L)
            else -> String.format(Locale.getDefault(), activity.resources.getString(StringRes.time_friendly_years_ago), timeDiff / 31_104_000_000L)
        }
        MethodTrace.end(57991)
        return displayString
    }

    @Suppress("unused", "SpellCheckingInspection")
    @JvmStatic
    fun isProductUrl(url: String): Boolean {
        MethodTrace.begin(58120)
        // Uses matches, so the whole URL must fit the pattern: the fixed prefix, digits, the
        // suffix, and then only word characters.
        val matched = Regex("https://m.vendor.example/product_\\d+.html\\w*").matches(url)
        MethodTrace.end(58120)
        return matched
    }

    @JvmStatic
    fun onTouchAlpha(v: View, event: MotionEvent): Boolean {
        MethodTrace.begin(58158)
        if (v.isEnabled) {
            // Only down, up and cancel change alpha; a move keeps whatever alpha is current, and
            // disabled views are not touched.
            when (event.action) {
                MotionEvent.ACTION_DOWN -> v.alpha = 0.5f
                MotionEvent.ACTION_UP -> v.alpha = 1.0f
                MotionEvent.ACTION_CANCEL -> v.alpha = 1.0f
            }
        }
        MethodTrace.end(58158)
        // Returning false leaves the event unconsumed, so the view's click handling still runs.
        return false
    }

    @Suppress("unused", "SpellCheckingInspection")
    @JvmStatic
    fun parseProductId(url: String): Int {
        MethodTrace.begin(58130)
        // For a URL of the form prefix, then 123, then .html, split gives an empty string, "123"
        // and the rest, so index 1 holds the id. toInt throws NumberFormatException if that piece
        // is not numeric.
        val parts = url.split("https://m.vendor.example/product_", ".html")
        val id = parts[1].toInt()
        MethodTrace.end(58130)
        return id
    }

    @Suppress("unused")
    @JvmStatic
    fun isWeixinUrl(url: String): Boolean {
        MethodTrace.begin(58135)
        val result = url.contains("https://mp.weixin.qq.com/")
        MethodTrace.end(58135)
        return result
    }

    @Suppress("SpellCheckingInspection")
    @JvmStatic
    fun isJdUrl(url: String): Boolean {
        MethodTrace.begin(58143)
        // A substring test anywhere in the URL, not an anchored host match.
        val result = url.contains("item.jd.com")
        MethodTrace.end(58143)
        return result
    }

    @Suppress("SpellCheckingInspection")
    @JvmStatic
    fun isTmallUrl(url: String): Boolean {
        MethodTrace.begin(58140)
        val result = url.contains("detail.tmall.com")
        MethodTrace.end(58140)
        return result
    }

    @JvmStatic
    fun jumpToUrl(activity: Context, intent: Intent, url: String) {
        MethodTrace.begin(58080)
        // The caller's intent is changed even when no activity is found or the start fails.
        intent.data = Uri.parse(url)
        try {
            // If the context does not resolve to an AppCompatActivity, nothing starts and nothing
            // is logged. Exceptions from startActivity are logged, not rethrown.
            val act = findActivity(activity)
            act?.startActivity(intent)
        } catch (e: Exception) {
            TPLog.e("outsideJumpByUrl", e.toString())
        }
        MethodTrace.end(58080)
    }

    @JvmStatic
    fun openProductUrl(activity: Context, url: String, tag: String) {
        MethodTrace.begin(58075)
        val intent = Intent().apply { action = Intent.ACTION_VIEW }
        // A Tmall URL whose app is missing falls through to the generic launch at the end. The
        // same happens for a JD URL whose app is missing, because the else-if condition then
        // fails.
        if (isTmallUrl(url)) {
            if (TPAppsUtils.checkApkExist(activity, "com.taobao.taobao")) {
                if (!jumpedToShop) {
                    showTaobaoDialog(activity, url, tag)
                } else {
                    // Targets the detail activity in that package explicitly instead of letting
                    // the system pick a handler.
                    intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity")
                    jumpToUrl(activity, intent, url)
                }
                MethodTrace.end(58075)
                return
            }
        } else if (isJdUrl(url) && TPAppsUtils.checkApkExist(activity, "com.jingdong.app.mall")) {
            if (!jumpedToShop) {
                showJdDialog(activity, url, tag)
            } else {
                // Strips the item prefix and keeps the text before ".html" as the sku, e.g.
                // "123.html" gives "123". Without ".html" nothing opens, and the method still
                // returns.
                val encodedUrl = url.replace("https://item.jd.com/", "")
                val skuEndIndex = encodedUrl.indexOf(".html")
                if (skuEndIndex >= 0) {
                    val sku = encodedUrl.substring(0, skuEndIndex)
                    jumpToUrl(activity, intent, "openapp.jdmobile://virtual?params={\"category\":\"jump\",\"des\":\"productDetail\",\"skuId\":\"$sku\",\"sourceType\":\"homefloor\",\"sourceValue\":\"4384\",\"landPageId\":\"jshop.cx.mobile\"}")
                }
            }
            MethodTrace.end(58075)
            return
        }
        // Any other URL opens through ACTION_VIEW with whatever app handles it.
        jumpToUrl(activity, intent, url)
        MethodTrace.end(58075)
    }

    @JvmStatic
    fun setTouchAlphaListener(view: View) {
        MethodTrace.begin(58002)
        // The lambda returns onTouchAlpha's false, so a click listener on the same view still
        // fires.
        view.setOnTouchListener { v, event -> onTouchAlpha(v, event) }
        MethodTrace.end(58002)
    }

    @JvmStatic
    fun setThrottledClickListener(view: View, onClick: (View) -> Unit) {
        MethodTrace.begin(57997)
        view.setOnClickListener { v ->
            val now = System.currentTimeMillis()
            // lastClickTime is read when the click happens, not when the listener is set.
            if (now - lastClickTime > clickIntervalMillis) {
                onClick(v)
                // Updated only for an accepted click, so rejected clicks do not extend the blocked
                // window.
                lastClickTime = now
            }
        }
        MethodTrace.end(57997)
    }

    @JvmStatic
    fun setSafeClickListener(view: View, onClick: (View) -> Unit) {
        MethodTrace.begin(58007)
        // Both listeners replace any touch or click listener already on the view.
        setTouchAlphaListener(view)
        setThrottledClickListener(view, onClick)
        MethodTrace.end(58007)
    }

    @JvmStatic
    fun showJdDialog(context: Context, url: String, tag: String) {
        MethodTrace.begin(58115)
        // The intent is built before the dialog and captured by its handler. If the context is not
        // an AppCompatActivity, no dialog shows and jumpedToShop stays false.
        val intent = Intent().apply { action = Intent.ACTION_VIEW }
        (context as? AppCompatActivity)?.supportFragmentManager?.let { fm ->
            val dialog = TipsDialog.newInstance(context.getString(StringRes.open_jd_dialog_title), null, false, false)
                .addButton(1, context.getString(StringRes.dialog_cancel), ColorRes.dialog_cancel_text)
                .addButton(2, context.getString(StringRes.dialog_confirm), ColorRes.dialog_confirm_text)
            // Button 2 is the confirm button added above; button 1, cancel, only dismisses.
            dialog.setOnClickListener { id, d ->
                d.dismiss()
                if (id == 2) {
                    val encodedUrl = url.replace("https://item.jd.com/", "")
                    val skuEndIndex = encodedUrl.indexOf(".html")
                    if (skuEndIndex >= 0) {
                        val sku = encodedUrl.substring(0, skuEndIndex)
                        jumpToUrl(context, intent, "openapp.jdmobile://virtual?params={\"category\":\"jump\",\"des\":\"productDetail\",\"skuId\":\"$sku\",\"sourceType\":\"homefloor\",\"sourceValue\":\"4384\",\"landPageId\":\"jshop.cx.mobile\"}")
                        // Set only when a sku was found, whereas the other shop dialog sets it on
                        // every confirm.
                        jumpedToShop = true
                    }
                }
            }
            dialog.show(fm, tag)
        }
        MethodTrace.end(58115)
    }

    @JvmStatic
    fun showTaobaoDialog(context: Context, url: String, tag: String) {
        MethodTrace.begin(58102)
        val intent = Intent().apply { action = Intent.ACTION_VIEW }
        (context as? AppCompatActivity)?.supportFragmentManager?.let { fm ->
            val dialog = TipsDialog.newInstance(context.getString(StringRes.open_taobao_dialog_title), null, false, false)
                .addButton(1, context.getString(StringRes.dialog_cancel), ColorRes.dialog_cancel_text)
                .addButton(2, context.getString(StringRes.dialog_confirm), ColorRes.dialog_confirm_text)
            dialog.setOnClickListener { id, d ->
                d.dismiss()
                if (id == 2) {
                    // The same explicit target that openProductUrl uses once jumpedToShop is true.
                    intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity")
                    jumpToUrl(context, intent, url)
                    jumpedToShop = true
                }
            }
            // The caller's tag becomes the dialog fragment's tag in the fragment manager.
            dialog.show(fm, tag)
        }
        MethodTrace.end(58102)
    }
}
