/*
 * A compound button that inflates an icon and a label into itself and switches both between a full
 * and a default scale-mode look. Callers pass the current mode to updateMode, and setEnabled
 * passes the enabled state down to both children.
 */
package com.jaltatia.tplibcomm.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import res.LayoutIds
import app.resources5.ResourceIdTable
import app.resources5.ResourceIds
import app.resources5.ResourceIds2

import com.jaltatia.util.TPViewUtils

import tracelog.MethodTrace

class VideoScaleModeButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr){
    private val imageView: ImageView
    private val textView: TextView

    init {
        MethodTrace.enter(83564)
        // With attachToRoot true, the layout is added as children of this LinearLayout, and the
        // returned view is this button itself.
        val view = LayoutInflater.from(context).inflate(LayoutIds.videoScaleModeButton, this, true)
        imageView = view.findViewById(ResourceIds.scaleModeImage)
        textView = view.findViewById(ResourceIds.scaleModeText)
        MethodTrace.exit(83564)
    }

    fun updateMode(isFull: Boolean){
        MethodTrace.enter(83571)
        // One flag picks both the icon and the text, so the two never show different modes.
        TPViewUtils.setImageSource(imageView, if (isFull) ResourceIdTable.fullScaleModeIcon else ResourceIdTable.defaultScaleModeIcon)
        TPViewUtils.setText(textView, if (isFull) ResourceIds2.fullScaleModeText else ResourceIds2.defaultScaleModeText)
        MethodTrace.exit(83571)
    }

    override fun setEnabled(enabled: Boolean) {
        MethodTrace.enter(83574)
        super.setEnabled(enabled)
        // The children are updated as well because disabling the parent alone does not change how
        // they are drawn.
        TPViewUtils.setEnabled(enabled, imageView, textView)
        MethodTrace.exit(83574)
    }
}
