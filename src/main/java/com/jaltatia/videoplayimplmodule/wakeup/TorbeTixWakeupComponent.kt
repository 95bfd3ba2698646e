/*
 * Shows one of several wakeup panels (idle, waking, connected with a wake button) over the video
 * player, based on the player status it receives, and passes panel taps on to the
 * PlayerStatusListener. handlePlayerStatus is the entry point and calls updateByChannelStatus,
 * which chooses a panel from channelStatus and wakeUpStatus. showWakeupState and showWakeButton
 * then set view visibility. The manualWakeup flag, set by markManualWakeup, makes showWakeupState
 * prefer the waking panel, and no method here resets it. Click handlers are wired only in onReady,
 * so taps do nothing until the base component has called it.
 */
package com.jaltatia.videoplayimplmodule.wakeup

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jaltatia.util.TPViewUtils
import com.jaltatia.videoplayimplmodule.base.BaseVideoComponent
import res.LayoutIds
import app.playback.PlayerStatusListener
import app.playback.TorbeTixPlayerStatus
import app.res.ViewIds
import tracelog.MethodTrace

class TorbeTixWakeupComponent(group: ViewGroup, private val wakeupListener: PlayerStatusListener) :
    BaseVideoComponent(group) {

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this enter and
     * the exit below bracket the view lookups.
     */
    init {
        MethodTrace.enter(32370)
    }

    private val idleLayout: LinearLayout = componentView.findViewById(ViewIds.idleLayout)
    private val connectedLayout: ConstraintLayout = componentView.findViewById(ViewIds.connectedLayout)
    private val wakingLayout: LinearLayout = componentView.findViewById(ViewIds.wakingLayout)
    private val statusText: TextView = componentView.findViewById(ViewIds.statusText)
    private val wakeButton: TextView = componentView.findViewById(ViewIds.wakeButton)

    init {
        MethodTrace.exit(32370)
    }

    private var manualWakeup = false
    override fun getLayoutId(): Int = LayoutIds.torbeTixWakeup

    fun markManualWakeup() {
        this.manualWakeup = true
    }

    override fun onReady() {
        MethodTrace.enter(32390)
        componentView.run {
            // Taps on either the idle or the waking panel go to onDismissClick; only the wake
            // button goes to onWakeClick.
            TPViewUtils.setOnClickListenerTo(this@TorbeTixWakeupComponent::onDismissClick, idleLayout, wakingLayout)
            TPViewUtils.setOnClickListenerTo(this@TorbeTixWakeupComponent::onWakeClick, wakeButton)
        }
        MethodTrace.exit(32390)
    }

    override fun handlePlayerStatus(playerStatus: TorbeTixPlayerStatus): Boolean {
        MethodTrace.enter(32398)
        // A battery device that is not in the foreground is reported as handled and its views are
        // left untouched; every other status updates the views and returns false.
        val handled = if (playerStatus.isBattery && !playerStatus.isForeground) {
            true
        } else {
            updateByChannelStatus(playerStatus)
            false
        }
        MethodTrace.exit(32398)
        return handled
    }

    private fun updateByChannelStatus(status: TorbeTixPlayerStatus) {
        MethodTrace.enter(32437)
        // Battery devices in the foreground and non-battery devices in the background also stop
        // here, so only a foreground non-battery status changes the panels.
        if (status.isBattery || !status.isForeground) {
            MethodTrace.exit(32437)
            return
        }
        with(status.playerAllStatus) {
            when (channelStatus) {
                0 -> {
                    // A wakeUpStatus other than 0 or 1 leaves every panel as it is.
                    when (wakeUpStatus) {
                        0 -> {
                            showWakeupState(status.torbeTixConfig.isWakeupAllowed)
                        }
                        1 -> {
                            showWakeButton()
                        }
                    }
                }
                1, 2, 3, 4, 6 -> {
                    // The waking panel keeps its current visibility here; only the idle and
                    // connected panels are hidden.
                    TPViewUtils.setVisibility(View.GONE, idleLayout, connectedLayout)
                }
                5 -> {
                    // With needKeepViewWhenFailure set, the method returns before anything is
                    // hidden, so whatever panel was showing stays.
                    if (status.torbeTixConfig.needKeepViewWhenFailure) {
                        MethodTrace.exit(32437)
                        return
                    }
                    TPViewUtils.setVisibility(View.GONE, idleLayout, connectedLayout)
                    // Both panels have just been hidden, so only this finish code brings a wakeup
                    // panel back.
                    if (channelFinishCode == -69601) {
                        showWakeupState(status.torbeTixConfig.isWakeupAllowed)
                    }
                }
            }
        }
        MethodTrace.exit(32437)
    }

    private fun showWakeButton() {
        MethodTrace.enter(32452)
        componentView.run {
            idleLayout.visibility = View.GONE
            connectedLayout.visibility = View.VISIBLE
            // The wake button shows only while the listener reports isSpeaking, and it is
            // re-evaluated on every status that reaches this method.
            wakeButton.visibility = if (wakeupListener.isSpeaking()) View.VISIBLE else View.GONE
        }
        MethodTrace.exit(32452)
    }

    private fun showWakeupState(isAllowWakeup: Boolean) {
        MethodTrace.enter(32478)
        componentView.run {
            when {
                // The manual flag outranks isAllowWakeup and also hides statusText, which the
                // allowed-wakeup branch leaves alone.
                manualWakeup -> {
                    wakingLayout.visibility = View.VISIBLE
                    TPViewUtils.setVisibility(View.GONE, statusText, connectedLayout)
                }
                isAllowWakeup -> {
                    wakingLayout.visibility = View.VISIBLE
                    connectedLayout.visibility = View.GONE
                }
                else -> {
                    idleLayout.visibility = View.VISIBLE
                    connectedLayout.visibility = View.GONE
                }
            }
        }
        MethodTrace.exit(32478)
    }

    private fun onDismissClick(view: View) {
        MethodTrace.enter(32488)
        // The listener is told to start speaking before both panels are hidden, and
        // connectedLayout is left as it is.
        wakeupListener.startSpeaking()
        TPViewUtils.setVisibility(View.GONE, idleLayout, wakingLayout)
        MethodTrace.exit(32488)
    }

    private fun onWakeClick(view: View) {
        MethodTrace.enter(32494)
        // No visibility changes here; the wake button only hides when a later status reaches
        // showWakeButton and isSpeaking is false.
        wakeupListener.stopSpeaking()
        MethodTrace.exit(32494)
    }
}
