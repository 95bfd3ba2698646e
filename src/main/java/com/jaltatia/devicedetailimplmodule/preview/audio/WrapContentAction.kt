/*
 * Invoked as a function, sets the layout's height to -2 through ViewHeights, leaving visibility
 * and alpha untouched.
 */
package com.jaltatia.devicedetailimplmodule.preview.audio

import android.widget.LinearLayout
import app.preview.audio.ViewHeights
import tracelog.MethodTrace

class WrapContentAction(
    private val layout: LinearLayout
) : () -> Unit {
    override fun invoke() {
        MethodTrace.begin(50986)
        ViewHeights.setHeight(layout, -2)
        MethodTrace.end(50986)
    }
}
