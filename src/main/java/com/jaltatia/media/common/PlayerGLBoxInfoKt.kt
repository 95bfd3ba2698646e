/*
 * Maps integer coordinates on a 0 to 10000 grid into OpenGL normalized coordinates, flipping y so
 * the grid's top becomes +1. Builds polygon or rectangle point lists from them.
 */
@file:JvmName("PlayerGLBoxInfoKt")

package com.jaltatia.media.common

import java.util.ArrayList

/**
 * x 0 maps to -1, 5000 to 0 and 10000 to 1.
 */
fun Int.transformGLX() = (this / GL_TRANSFERM_RATE - 1f)
/**
 * y 0 maps to 1 and 10000 to -1, because GL's y axis points up.
 */
fun Int.transformGLY() = (1f - this / GL_TRANSFERM_RATE)
const val GL_TRANSFERM_RATE = 5000f

/**
 * A null list gives an empty list.
 */
fun List<TPPoint>?.trasnformToPolygonGLPoints(): ArrayList<GLPoint> {
    val points = ArrayList<GLPoint>()
    this?.forEach {
        points.add(
            GLPoint(
                it.x.transformGLX(),
                it.y.transformGLY()
            )
        )
    }
    return points
}

fun trasnformToSquareGLPoints(
    objLeft: Int,
    objTop: Int,
    objWidth: Int,
    objHeight: Int
): ArrayList<GLPoint> {

    val left = objLeft.transformGLX()
    val top = objTop.transformGLY()
    // Width and height are lengths, so they are scaled without the offset: a width of 5000 spans
    // 1.0, which is half the GL range.
    val right = objWidth / GL_TRANSFERM_RATE + left
    val buttom = top - objHeight / GL_TRANSFERM_RATE
    // Corners are in the order top-left, top-right, bottom-right, bottom-left.
    return arrayListOf(
        GLPoint(left, top),
        GLPoint(
            right,
            top
        ),
        GLPoint(
            right,
            buttom
        ),
        GLPoint(
            left,
            buttom
        )
    )
}
