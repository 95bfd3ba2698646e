/*
 * Builds two-line tab labels (a title, a newline, then a smaller subtitle) and truncates them to
 * fit a TextView. bindEllipsizedText is the entry point. It reuses a cached result once the view
 * has a width. Otherwise it shows the full span at once and posts a callback that measures the
 * width, truncates the title and subtitle separately, rebuilds the span and stores it in the
 * caller's cache. The caller owns the cache and must set the view tag to the bound item before
 * calling.
 */
package app.devicedetail2

import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.widget.TextView
import com.jaltatia.devicedetailimplmodule.bean.EllipsizeKey
import com.jaltatia.devicedetailimplmodule.bean.EllipsizeResult
import com.jaltatia.devicedetailimplmodule.bean.TabItem
import com.jaltatia.phone.screen.TPScreenUtils
import tracelog.MethodTrace
import java.util.HashMap

/**
 * 文件：app/devicedetail2/EllipsizeHelper.kt
 *
 * 通用文本省略与双行文本构建工具。
 */
object EllipsizeHelper {

    /**
     * With no subtitle, the title is returned unchanged. Otherwise only the text after the newline
     * is sized, in dp. For example, "Cam" and "Lo" give "Cam\nLo" with the span over indices 4 to
     * 6.
     */
    fun buildTitleSpan(title: String, subTitle: String?, subTitleTextSize: Int): CharSequence {
        MethodTrace.enter(28928)
        if (subTitle == null) {
            MethodTrace.exit(28928)
            return title
        }
        val content = "$title\n$subTitle"
        val spanText = SpannableString(content).apply {
            setSpan(
                AbsoluteSizeSpan(subTitleTextSize, true),
                title.length + 1,
                content.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        MethodTrace.exit(28928)
        return spanText
    }

    /**
     * The result is the view width minus horizontal padding, capped by maxWidth when one is given.
     * For example, width 300 with 10 padding on each side and maxWidth 260 yields 260. Before
     * layout the width is 0, so the result can be zero or negative.
     */
    fun getAvailableWidth(view: TextView, maxWidth: Float?): Float {
        MethodTrace.enter(28974)
        val viewWidth = (view.width - view.paddingLeft - view.paddingRight).toFloat()
        val availableWidth = maxWidth?.let { minOf(viewWidth, it) } ?: viewWidth
        MethodTrace.exit(28974)
        return availableWidth
    }

    /**
     * A trailing subTitleSuffix is kept whole and only the text before it is truncated. For
     * example, maxWidth 200 and a suffix measuring 50 leave 150 for the body. If the suffix alone
     * fills the width, only the suffix is returned. subTitleTextSize is in pixels because it
     * becomes the paint's textSize.
     */
    fun ellipsizeSubTitle(
        originalSubTitle: String,
        subTitleSuffix: String?,
        basePaint: TextPaint,
        maxWidth: Float,
        subTitleTextSize: Float,
    ): String {
        MethodTrace.enter(28919)
        val subTitlePaint = TextPaint(basePaint).apply { textSize = subTitleTextSize }
        val result = if (subTitleSuffix.isNullOrEmpty() || !originalSubTitle.endsWith(subTitleSuffix)) {
            TextUtils.ellipsize(
                originalSubTitle,
                subTitlePaint,
                maxWidth,
                TextUtils.TruncateAt.END
            ).toString()
        } else {
            val body = originalSubTitle.removeSuffix(subTitleSuffix)
            val bodyWidth = maxWidth - subTitlePaint.measureText(subTitleSuffix)
            if (bodyWidth <= 0f) {
                subTitleSuffix
            } else {
                TextUtils.ellipsize(
                    body,
                    subTitlePaint,
                    bodyWidth,
                    TextUtils.TruncateAt.END
                ).toString() + subTitleSuffix
            }
        }
        MethodTrace.exit(28919)
        return result
    }

    /**
     * 绑定省略文本到 TextView，处理缓存、主线程回调和 ViewHolder 复用。
     *
     * @param maxWidthDpOverride 自定义最大宽度（dp），null 时使用 view 的可用宽度
     */
    fun bindEllipsizedText(
        view: TextView,
        item: TabItem,
        isSelected: Boolean,
        tagId: Int,
        ellipsizeCache: HashMap<EllipsizeKey, EllipsizeResult>,
        subTitleTextSize: Int,
        maxWidthDpOverride: Int? = null,
        onResult: ((Boolean) -> Unit)? = null,
    ) {
        MethodTrace.enter(28960)
        val maxWidthPx = maxWidthDpOverride?.let { TPScreenUtils.dp2px(it, view.context).toFloat() }
        // The cache is used only once the view has a width, since the key holds that width.
        // isSelected is also in the key because the adapter styles the selected row differently.
        if (view.width > 0) {
            val maxWidth = getAvailableWidth(view, maxWidthPx)
            val cacheKey = EllipsizeKey(item, maxWidth.toInt(), isSelected)
            val ellipsizeResult = ellipsizeCache[cacheKey]
            if (ellipsizeResult != null) {
                view.text = ellipsizeResult.text
                onResult?.invoke(ellipsizeResult.truncated)
                MethodTrace.exit(28960)
                return
            }
        }
        // On a cache miss the untruncated span shows at once, and the real truncation waits for
        // post, after layout.
        view.text = buildTitleSpan(item.title, item.subTitle, subTitleTextSize)
        view.post {
            MethodTrace.enter(29035)
            // Skip if the view has been rebound to another item meanwhile
            if (view.getTag(tagId) != item) {
                MethodTrace.exit(29035)
                return@post
            }
            val maxWidth = getAvailableWidth(view, maxWidthPx)
            // If the view is still unmeasured, the full text stays and nothing is cached.
            if (maxWidth <= 0f) {
                MethodTrace.exit(29035)
                return@post
            }
            val subTitle = item.subTitle
            // Without a subtitle, truncation is left to the TextView itself and read from its
            // layout. The result is false when there is no layout yet.
            val ellipsizeResult = if (subTitle == null) {
                EllipsizeResult(
                    text = item.title,
                    truncated = view.layout?.getEllipsisCount(0)?.let { it > 0 } ?: false
                )
            } else {
                // The title is measured with the view's paint, and the subtitle with a copy whose
                // size is converted from dp to pixels.
                val ellipsizedTitle = TextUtils.ellipsize(
                    item.title, view.paint, maxWidth, TextUtils.TruncateAt.END
                ).toString()
                val ellipsizedSubTitle = ellipsizeSubTitle(
                    subTitle, item.subTitleSuffix, view.paint, maxWidth,
                    TPScreenUtils.dp2px(subTitleTextSize, view.context).toFloat()
                )
                EllipsizeResult(
                    text = buildTitleSpan(ellipsizedTitle, ellipsizedSubTitle, subTitleTextSize),
                    truncated = ellipsizedTitle != item.title
                        || ellipsizedSubTitle != item.subTitle
                )
            }
            ellipsizeCache[EllipsizeKey(item, maxWidth.toInt(), isSelected)] = ellipsizeResult
            view.text = ellipsizeResult.text
            onResult?.invoke(ellipsizeResult.truncated)
            MethodTrace.exit(29035)
        }
        MethodTrace.exit(28960)
    }
}
