/*
 * Starts playback of one stored message through the fragment's view model; PlaybackEventCollector
 * posts it to the player view.
 */
package com.jaltatia.devicedetailimplmodule.message

import com.jaltatia.tplibcomm.bean.MessageForPlay
import tracelog.MethodTrace

class PlayMessageRunnable(
    private val fragment: DeviceMessageFragment,
    private val messageForPlay: MessageForPlay
) : Runnable {
    override fun run() {
        MethodTrace.enter(32185)
        fragment.viewModel.startPlayingMessage(messageForPlay)
        MethodTrace.exit(32185)
    }
}
