/*
 * A selectable text view that turns Markdown-style [title](link) pairs and auto-detected web URLs
 * into clickable, non-underlined links. setText first runs linkifyMarkdown, which swaps each pair
 * for its title and records the title's range in textLinks. The superclass then adds URLSpans for
 * web URLs. Each of those spans is replaced by a ClickableLinkSpan on every literal occurrence of
 * its text, and ClickableLinkSpans are added over the recorded Markdown ranges. A click then opens
 * a product page, an information page, or the URL through a generic handler.
 */
package com.jaltatia.tpdiscover.ui.widget

import android.app.Activity
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.text.util.Linkify
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.common.util.JumpUtils
import app.res.ColorRes
import com.jaltatia.tpdiscover.entity.InformationItem
import com.jaltatia.tpdiscover.entity.Product
import com.jaltatia.tpdiscover.ui.information.InformationDetailActivity
import com.jaltatia.tpdiscover.ui.product.ProductDetailActivity
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException
import tracelog.MethodTrace

class TPSelectableTextView : AppCompatTextView {
    /**
     * Nullable because the superclass constructor can call setText before this list is assigned;
     * the ?. calls tolerate that.
     */
    private var textLinks : ArrayList<TextLink>? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        MethodTrace.enter(57131)
        MethodTrace.exit(57131)
    }
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        MethodTrace.enter(57058)
        // Makes the superclass add URLSpans for web URLs when text is set, which setText then
        // replaces.
        autoLinkMask = Linkify.WEB_URLS
        setLinkTextColor(ContextCompat.getColor(context, ColorRes.linkText))
        setTextIsSelectable(true)
        textLinks = ArrayList()
        MethodTrace.exit(57058)
    }

    // Replaces each [title](link) with its title and records where the title now stands
    fun linkifyMarkdown(text: CharSequence): CharSequence {
        MethodTrace.enter(57128)
        var link = text
        try {
            val pattern = Pattern.compile("\\[(.*?)]\\(.*?\\)")
            var matcher = pattern.matcher(link)
            while (matcher.find()) {
                val start = matcher.start()
                val end = matcher.end()
                val target = matcher.group()
                val parts = target.split("[", "](", ")")
                val textLink = TextLink(parts[1], parts[2], start, start + parts[1].length)
                textLinks?.add(textLink)
                link = link.replaceRange(start, end, textLink.title)
                // The text has changed length, so matching restarts from the beginning of the new
                // text; replaced titles no longer contain brackets and are not matched again.
                matcher = pattern.matcher(link)
            }
        } catch (_: IllegalStateException) {
        } catch (_: PatternSyntaxException) {
        }
        MethodTrace.exit(57128)
        return link
    }

    fun setClickableSpan(autolink: String, start: Int, end: Int, spannable: SpannableString) {
        MethodTrace.enter(57099)
        // With exclusive flags, text inserted at either edge of the span is not covered by it.
        spannable.setSpan(ClickableLinkSpan(context, autolink), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        MethodTrace.exit(57099)
    }

    override fun setText(text: CharSequence, type: TextView.BufferType?) {
        MethodTrace.enter(57091)
        textLinks?.clear()
        super.setText(linkifyMarkdown(text),type)
        // The copy now carries the titles in place of Markdown and the URLSpans the autolink step
        // added.
        val spannableText = SpannableString.valueOf(getText())

        val urls = spannableText.getSpans(0, spannableText.length, URLSpan::class.java)
        for (span in urls) {
            // The text the URL span covers is matched literally, and every match in the text
            // gets its own span.
            val shown = spannableText.subSequence(spannableText.getSpanStart(span), spannableText.getSpanEnd(span)).toString()
            // The search runs on getText(), which has the same characters as spannableText, so
            // positions found there are valid in spannableText.
            val matcher = Pattern.compile(Pattern.quote(shown)).matcher(getText())
            while (matcher.find()) {
                setClickableSpan(span.url, matcher.start(), matcher.end(), spannableText)
            }
            // The original URLSpan is removed, so only the ClickableLinkSpan handles the tap.
            spannableText.removeSpan(span)
        }
        // These ranges are positions in the rewritten text, which is the text that was set above.
        textLinks?.forEach {
            setClickableSpan(it.autoLink, it.start, it.end, spannableText)
        }
        super.setText(spannableText, type)
        // LinkMovementMethod is what makes the ClickableSpans respond to taps.
        movementMethod = LinkMovementMethod.getInstance()
        MethodTrace.exit(57091)
    }

    class TextLink(
        val title: String,
        val autoLink: String,
        val start: Int,
        val end: Int
    ) {
        init {
            MethodTrace.enter(56989)
            MethodTrace.exit(56989)
        }
    }

    class ClickableLinkSpan(private val context: Context, private val url: String) : ClickableSpan() {

        /**
         * Kept separately for each span instance.
         */
        private var lastClickTime = 0L

        override fun onClick(widget: View) {
            MethodTrace.enter(57033)
            val curTime = System.currentTimeMillis()
            // A click counts only if more than 300 ms have passed since the previous click, and
            // every click, counted or not, resets the time. With taps at t, t+200 and t+450, only
            // the first one opens anything.
            if (curTime - lastClickTime > 300) {
                when {
                    JumpUtils.isProductUrl(url) -> {
                        // When no Activity results from the context, the click does nothing.
                        val activity = JumpUtils.findActivity(context) as? Activity
                        activity?.let {
                            ProductDetailActivity.start(
                                it,
                                Product(id = JumpUtils.parseProductId(url), productUrl = url)
                            )
                        }
                    }
                    JumpUtils.isWeixinUrl(url) -> {
                        val activity = JumpUtils.findActivity(context) as? Activity
                        activity?.let {
                            InformationDetailActivity.startFromActivity(it, InformationItem(informationUrl = url))
                        }
                    }
                    else -> {
                        // Any other URL goes to the generic opener, with this class's tag.
                        JumpUtils.openProductUrl(context, url, TAG)
                    }
                }
            }
            lastClickTime = curTime
            MethodTrace.exit(57033)
        }

        override fun updateDrawState(ds: TextPaint) {
            MethodTrace.enter(57038)
            super.updateDrawState(ds)
            // The superclass applies the link color, and the underline is then turned off.
            ds.isUnderlineText = false
            MethodTrace.exit(57038)
        }

        companion object {
            private val TAG = ClickableLinkSpan::class.java.simpleName
        }
    }
}
