/*
 * Builds a second focusing bar by inflating the v2 portrait or landscape layout into this
 * ConstraintLayout; unlike PreviewFocusingBarView, it defaults to landscape and sets no background
 * in code.
 */
package com.jaltatia.tplibcomm.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import res.LayoutIds
import app.resources5.StyleableRes
import tracelog.MethodTrace

/**
 * The lint suppression covers reading the PreviewFocusingBarView styleable, whose name does not
 * match this class.
 */
@SuppressLint("CustomViewStyleable")
internal class PreviewFocusingBarViewV2: ConstraintLayout {

    /**
     * Delegates with a defStyleAttr of 0, so this trace pair runs after the inflation has
     * finished.
     */
    constructor(context: Context, attrs: AttributeSet?):
            this(context, attrs, 0) {
        MethodTrace.enter(80667)
        MethodTrace.exit(80667)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):
            super(context, attrs, defStyleAttr) {
        MethodTrace.enter(80665)
        val a = context.obtainStyledAttributes(attrs, StyleableRes.PreviewFocusingBarView)
        val isPortrait = a.getBoolean(StyleableRes.PreviewFocusingBarView_isPortrait, false)
        a.recycle()

        LayoutInflater.from(context).inflate(
            if (isPortrait) { LayoutIds.view_preview_focusing_bar_v2_portrait } else { LayoutIds.view_preview_focusing_bar_v2_landscape }, this, true
        )
        MethodTrace.exit(80665)
    }
}
