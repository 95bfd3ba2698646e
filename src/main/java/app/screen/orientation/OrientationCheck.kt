/*
 * True only for an exact match of the width and height pair.
 */
package app.screen.orientation

fun isPortraitResolution(width: Int, height : Int)
        = width == 480 && height == 1080

fun isLandscapeResolution(width: Int, height : Int)
        = width == 1080 && height == 480
