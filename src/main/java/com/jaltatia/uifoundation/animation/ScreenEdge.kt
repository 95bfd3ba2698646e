package com.jaltatia.uifoundation.animation

/** The edge of the screen that a view slides in from or out to. */
enum class ScreenEdge {
    TOP, BOTTOM, LEFT, RIGHT
}
