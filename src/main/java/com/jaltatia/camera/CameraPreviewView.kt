/*
 * Sizes a SurfaceView to cover the area its parent offers while keeping the preview's aspect
 * ratio, which is set through setPreviewSize. Until both preview dimensions are nonzero, the view
 * simply takes the offered size.
 */
package com.jaltatia.camera

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView
import tracelog.MethodTrace

class CameraPreviewView : SurfaceView {

    /**
     * The constructors chain down to the three-argument one, using 0 as the default style
     * attribute.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs,0) {
        MethodTrace.enter(905)

        MethodTrace.exit(905)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        MethodTrace.enter(893)
        
        MethodTrace.exit(893)
    }

    private var videoWidth = 0
    private var videoHeight = 0

    /**
     * Only a changed size triggers a new layout. Passing 0 for either value brings back the plain
     * offered size.
     */
    fun setPreviewSize(width: Int, height: Int) {
        MethodTrace.enter(914)
        
        if (width != videoWidth || height != videoHeight) {
            videoWidth = width
            videoHeight = height
            requestLayout()
        }

        MethodTrace.exit(914)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        MethodTrace.enter(924)
        var width = MeasureSpec.getSize(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)
        if (videoWidth == 0 || videoHeight == 0) {
            setMeasuredDimension(width, height)
        } else {
            // Scale to cover the measured area while keeping the preview's aspect ratio
            val heightAfterResize = height * videoWidth / videoHeight
            // Offered 1920x1080 with a 640x480 preview gives 1440, which is below 1920. So height
            // becomes 480*1920/640 = 1440.
            if (width > heightAfterResize) {
                height = videoHeight * width / videoWidth
            } else {
                width = heightAfterResize
            }
            setMeasuredDimension(width, height)
        }

        MethodTrace.exit(924)
    }

}
