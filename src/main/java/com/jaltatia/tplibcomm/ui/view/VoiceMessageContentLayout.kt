/*
 * A message panel that shows either a spinning loading icon or a one-line subtitle, and lets the
 * user expand truncated text. After setLoadingVisible(false) registers a layout listener,
 * onGlobalLayout measures the subtitle. If the text is truncated, it shows the title as the expand
 * control and appends a collapse link. The title tap and the link both go through setExpanded,
 * which reads the shared ellipsized and expanded fields.
 */
package com.jaltatia.tplibcomm.ui.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import res.AnimRes
import app.res.ColorRes
import app.resources5.ResourceIdTable
import app.resources5.ResourceIds2

import app.ui.binding.ConstraintImageTextBinding

import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.util.TPViewUtils

import tracelog.MethodTrace

class VoiceMessageContentLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr), ViewTreeObserver.OnGlobalLayoutListener {

    private val binding: ConstraintImageTextBinding

    /**
     * The span is created on the first truncation and reused for every later text; its click calls
     * setExpanded(false).
     */
    private val clickableSpan: ExpandClickableSpan by lazy {
        MethodTrace.enter(83591)
        val value = ExpandClickableSpan(this, context)
        MethodTrace.exit(83591)
        value
    }

    /**
     * Raw text without the collapse link; onGlobalLayout uses its length as the start offset of
     * the link span.
     */
    private var text = ""
    private var expanded = false
    private var ellipsized = false

    init {
        MethodTrace.enter(83610)
        binding = ConstraintImageTextBinding.inflate(LayoutInflater.from(context), this, true)

        if (TPScreenUtils.isLandscape(context)) {
            TPViewUtils.setBackgroundResource(binding.root, ResourceIdTable.landscapeContentBackground)
        } else {
            TPViewUtils.setBackgroundColor(binding.root, ContextCompat.getColor(context, ColorRes.contentBackgroundColor))
        }

        TPViewUtils.setOnClickListenerTo({
            MethodTrace.enter(83668)
            setExpanded()
            MethodTrace.exit(83668)
        }, binding.titleText)
        // LinkMovementMethod is what lets the ClickableSpan inside the subtitle receive taps.
        binding.subtitleText.movementMethod = LinkMovementMethod.getInstance()
        MethodTrace.exit(83610)
    }

    fun setText(text: String?) {
        MethodTrace.enter(83642)
        this.text = text ?: ""
        // Null and empty text both hide the whole layout, and the stored text becomes empty.
        if (TextUtils.isEmpty(text)) {
            TPViewUtils.setVisibility(View.GONE, this)
        } else {
            TPViewUtils.setText(binding.subtitleText, text)
            setLoadingVisible(false)
            // Each new text starts collapsed to one line, which is the state the later layout pass
            // measures for truncation.
            setExpanded(false)
        }
        MethodTrace.exit(83642)
    }

    fun showMessage(loading: Boolean, text: String?) {
        MethodTrace.enter(83636)
        if (loading) {
            TPViewUtils.setVisibility(View.VISIBLE, this, binding.iconImage)
            setLoadingVisible(true)
        } else {
            // When not loading, the layout is shown here and setText hides it again when the text
            // is empty.
            TPViewUtils.setVisibility(View.VISIBLE, this)
        }
        // setText runs in both branches and settles the final visibility, hiding the layout again
        // when the text is empty.
        setText(text)
        MethodTrace.exit(83636)
    }

    fun setLoadingVisible(enable: Boolean) {
        MethodTrace.enter(83664)
        TPViewUtils.setVisibility(if (enable) View.VISIBLE else View.GONE, binding.iconImage)
        TPViewUtils.setVisibility(if (enable) View.GONE else View.VISIBLE, binding.subtitleText)
        // The title is always hidden here; onGlobalLayout shows it again only if the new text
        // turns out to be truncated.
        TPViewUtils.setVisibility(View.GONE, binding.titleText)

        if (!enable) {
            binding.subtitleText.viewTreeObserver.addOnGlobalLayoutListener(this)
        }

        val iconImage = binding.iconImage
        // Any earlier animation is cancelled, and the null assignment below clears it when loading
        // stops.
        iconImage.animation?.run {
            cancel()
        }

        var animation: Animation? = null
        if (enable) {
            animation = AnimationUtils.loadAnimation(iconImage.context, AnimRes.loadingAnimation)
            animation.start()

        }
        iconImage.animation = animation
        MethodTrace.exit(83664)
    }

    override fun onGlobalLayout() {
        MethodTrace.enter(83632)
        if (binding.subtitleText.viewTreeObserver.isAlive) {
            binding.subtitleText.viewTreeObserver.removeOnGlobalLayoutListener(this)

            val ellipsisCount = binding.subtitleText.layout?.getEllipsisCount(0) ?: 0

            ellipsized = ellipsisCount > 0
            TPViewUtils.setVisibility(if (ellipsized) View.VISIBLE else View.GONE, binding.titleText)

            if (ellipsized) {
                val toggle = context.getString(ResourceIds2.messageContentContract)
                // The link goes after the text. With 5 characters of text and a 2-character label,
                // the span covers indices 5 to 7. While collapsed, the END ellipsis hides the
                // link, so it appears only once the text is expanded.
                val spannable = SpannableString("$text$toggle")
                val start = text.length
                val end = start + toggle.length
                spannable.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                TPViewUtils.setText(binding.subtitleText, spannable)
            }
        }
        MethodTrace.exit(83632)
    }

    /**
     * Null toggles the current state, while true or false sets it. From collapsed, setExpanded()
     * expands and removes the single-line limit and the ellipsis.
     */
    fun setExpanded(expanded: Boolean? = null) {
        MethodTrace.enter(83648)

        this.expanded = expanded ?: !this.expanded;

        binding.subtitleText.run {
            setSingleLine(!this@VoiceMessageContentLayout.expanded);
            ellipsize = if (this@VoiceMessageContentLayout.expanded) null else TextUtils.TruncateAt.END;
        }

        // The title acts as the expand control, so it shows only for truncated text that is still
        // collapsed.
        TPViewUtils.setVisibility(if (ellipsized && !this.expanded) View.VISIBLE else View.GONE, binding.titleText)
        MethodTrace.exit(83648)
    }

}
