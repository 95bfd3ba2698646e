/*
 * Builds styled text in which chosen substrings get an accent colour, optional bold and a click
 * handler drawn without underline. buildHighlightedText works on plain strings. setHighlightedText
 * resolves string resource ids through the application instance, builds the text and enables link
 * movement so the clicks fire, and HighlightTextUtil wraps that extension with the text view as
 * its first argument.
 */
package app.ui.highlight

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.jaltatia.tplibcomm.app.BaseApplication
import tracelog.MethodTrace

/**
 * 构建带高亮、可点击的SpannableStringBuilder。
 *
 * @param context    上下文
 * @param fullText   完整文本
 * @param normalColorRes 普通文字颜色
 * @param highlightColorRes 高亮颜色
 * @param highlight  是否加粗高亮部分
 * @param highlights 多个子串及其点击回调
 * @return 样式化后的SpannableStringBuilder
 */
fun buildHighlightedText(
    context: Context,
    fullText: String,
    @ColorRes normalColorRes: Int,
    @ColorRes highlightColorRes: Int,
    highlight: Boolean,
    highlights: List<Pair<String, (View) -> Unit>>,
): SpannableStringBuilder {
    MethodTrace.enter(30077)
    val builder = SpannableStringBuilder(fullText)
    val normalColor = ContextCompat.getColor(context, normalColorRes)
    val highlightColor = ContextCompat.getColor(context, highlightColorRes)
    // The normal colour covers the whole text, including the highlighted parts, which each receive
    // a second colour span over their own range.
    builder.setSpan(ForegroundColorSpan(normalColor), 0, fullText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    // For example, fullText "Read terms" with highlight "terms" gives start 5 and end 10, and all
    // spans below use that range.
    for ((highlightText, onClick) in highlights) {
        // Only the first occurrence is styled. If the substring is absent, indexOf gives -1 and
        // that highlight is skipped.
        val start = fullText.indexOf(highlightText)
        if (start < 0) continue
        val end = start + highlightText.length
        builder.setSpan(
            ForegroundColorSpan(highlightColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        if (highlight) {
            builder.setSpan(StyleSpan(Typeface.BOLD), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        val clickSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                MethodTrace.enter(29956)
                onClick.invoke(widget)
                MethodTrace.exit(29956)
            }
            override fun updateDrawState(ds: TextPaint) {
                MethodTrace.enter(29962)
                // super is not called, so the link colour and underline that ClickableSpan would
                // apply are skipped; the colour spans set above stay in effect, and the underline
                // is set to false explicitly.
                ds.isUnderlineText = false
                MethodTrace.exit(29962)
            }
        }
        builder.setSpan(clickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    MethodTrace.exit(30077)
    return builder
}

/**
 * 便捷扩展方法：为TextView设置带高亮的SpannableStringBuilder。
 *
 * @param fullTextRes       原始完整文本资源ID
 * @param normalColorRes    普通文本颜色资源
 * @param highlightColorRes 高亮文本颜色资源
 * @param highlight         是否高亮加粗
 * @param highlights        高亮文本资源与点击回调
 */
fun TextView.setHighlightedText(
    @StringRes fullTextRes: Int,
    @ColorRes normalColorRes: Int = R.color.highlight_text_normal,
    @ColorRes highlightColorRes: Int = R.color.highlight_text_accent,
    highlight: Boolean,
    highlights: List<Pair<Int, (View) -> Unit>>,
) {
    MethodTrace.enter(30016)
    // Strings and colours are resolved through the application instance, not the view's own
    // context.
    val context = BaseApplication.BASEINSTANCE
    val fullTextStr = BaseApplication.BASEINSTANCE.getString(fullTextRes)
    val highlightsStr = highlights.map {
        Pair(
        BaseApplication.BASEINSTANCE.getString(it.first),
        it.second
    ) }
    val spannable = buildHighlightedText(
        context, fullTextStr, normalColorRes, highlightColorRes, highlight, highlightsStr
    )
    text = spannable
    // Without LinkMovementMethod the ClickableSpans would not receive clicks.
    movementMethod = LinkMovementMethod.getInstance()
    MethodTrace.exit(30016)
}

/**
 * The event list pages' form of [setHighlightedText]: the text view first, and 0 for the highlight
 * colour keeps the default accent.
 */
object HighlightTextUtil {
    fun setHighlightText(
        textView: TextView,
        @StringRes fullTextRes: Int,
        @ColorRes normalColorRes: Int,
        @ColorRes highlightColorRes: Int,
        highlight: Boolean,
        highlights: List<Pair<Int, (View) -> Unit>>,
    ) {
        textView.setHighlightedText(
            fullTextRes,
            normalColorRes,
            if (highlightColorRes == 0) R.color.highlight_text_accent else highlightColorRes,
            highlight,
            highlights
        )
    }
}
