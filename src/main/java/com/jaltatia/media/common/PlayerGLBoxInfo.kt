/*
 * Box outline for GL drawing: its points in GL coordinates and a border color, which defaults to
 * opaque white.
 */
package com.jaltatia.media.common

import java.util.ArrayList

class PlayerGLBoxInfo(
    val objPoints: ArrayList<GLPoint> = ArrayList(),

    var borderColor: RGBA = RGBA(1f, 1f, 1f)
)
