/*
 * An Int callback that ignores its argument; invoke only traces the call around accept.
 */
package com.jaltatia.tpplayimplement.ui.playback

import tracelog.MethodTrace

object EmptyIntAction: Function1<Int, Unit> {
    fun accept(index: Int) {}

    override fun invoke(index: Int) {
        MethodTrace.begin(62292)
        accept(index)
        MethodTrace.end(62292)
    }
}
