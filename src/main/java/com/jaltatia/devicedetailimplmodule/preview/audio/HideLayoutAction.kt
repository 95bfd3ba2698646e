/*
 * Invoked as a function, hides the layout with GONE and then resets it for its next showing: its
 * height is set back to -2 through ViewHeights and its alpha is restored to 1.0.
 */
package com.jaltatia.devicedetailimplmodule.preview.audio

import android.view.View
import android.widget.LinearLayout
import app.preview.audio.ViewHeights
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

class HideLayoutAction(
    private val layout: LinearLayout
) : () -> Unit {
    override fun invoke() {
        MethodTrace.begin(51005)
        layout.visibility = View.GONE
        ViewHeights.setHeight(layout, -2)
        TPViewUtils.setAlpha(1.0f, layout)
        MethodTrace.end(51005)
    }
}
