/*
 * Builds a focusing bar by inflating a portrait or landscape layout into this ConstraintLayout,
 * chosen by the isPortrait attribute with portrait as the default, and sets the focusingBackground
 * attribute, or a default drawable, as its background.
 */
package com.jaltatia.tplibcomm.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import res.LayoutIds
import app.resources5.ResourceIdTable
import app.resources5.StyleableRes
import tracelog.MethodTrace

internal class PreviewFocusingBarView : ConstraintLayout {

    constructor(context: Context, attrs: AttributeSet?) :
            this(context, attrs, 0) {
        MethodTrace.enter(80654)
        MethodTrace.exit(80654)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        MethodTrace.enter(80650)
        val a =
            context.obtainStyledAttributes(attrs, StyleableRes.PreviewFocusingBarView)

        val isPortrait = a.getBoolean(StyleableRes.PreviewFocusingBarView_isPortrait, true)
        val focusingBackground =
            a.getResourceId(StyleableRes.PreviewFocusingBarView_focusingBackground, ResourceIdTable.preview_focusing_bar_bg)
        // Both values are read before recycling, because the array cannot be used after it.
        a.recycle()

        // With attachToRoot true, inflate returns this view, so the background is set on the bar
        // itself and not on an inflated child.
        LayoutInflater.from(context).inflate(
            if (isPortrait) LayoutIds.view_preview_focusing_bar_portrait
            else LayoutIds.view_preview_focusing_bar_landscape, this, true
        ).setBackgroundResource(
            focusingBackground
        )
        MethodTrace.exit(80650)
    }
}
