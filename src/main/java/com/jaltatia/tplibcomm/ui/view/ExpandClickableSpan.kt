/*
 * A clickable span for the collapse link that VoiceMessageContentLayout appends to truncated text;
 * tapping it collapses that layout back to one line.
 */
package com.jaltatia.tplibcomm.ui.view

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import app.res.ColorRes

import androidx.core.content.ContextCompat

import tracelog.MethodTrace

class ExpandClickableSpan(private val layout: VoiceMessageContentLayout, private val context: Context) : ClickableSpan() {

    override fun onClick(widget: View) {
        MethodTrace.enter(83583)

        layout.setExpanded(false);

        MethodTrace.exit(83583)
    }

    override fun updateDrawState(ds: TextPaint) {
        MethodTrace.enter(83585)
        // Only the color is set; because super is not called, the default ClickableSpan underline
        // is not applied.
        ds.color = ContextCompat.getColor(context, ColorRes.contractLinkColor)
        MethodTrace.exit(83585)
    }

}
