package com.jaltatia.tprobotimplmodule.ui.widget

import android.content.Context
import android.graphics.BitmapFactory
import android.widget.ImageView

/**
 * The photo of a map barrier under its bubble (RobotMapBarrierView.updateBubbleImage): shown only
 * while imageVisible, loaded from the downloaded image file.
 */
class BarrierScaleImageView(context: Context) : ImageView(context) {

    var imageVisible: Boolean = false
        set(value) {
            field = value
            visibility = if (value) VISIBLE else GONE
        }

    init {
        scaleType = ScaleType.CENTER_CROP
        visibility = GONE
    }

    fun loadImage(path: String) {
        setImageBitmap(BitmapFactory.decodeFile(path))
    }
}
