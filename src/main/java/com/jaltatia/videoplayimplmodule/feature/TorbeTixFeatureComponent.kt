/*
 * Drives the overlay of one video cell: a motor direction icon, a lens-mask panel with a hint and
 * two action texts, an indicator, and a bottom bar. Player statuses enter through
 * handlePlayerStatus and go to updateViewsForStatus, which sets visibility from the channel status
 * and the lens-mask flags. Microphone statuses are intercepted and leave the views as they are.
 * showMotorView and hideMotorView work as a pair: each show also asks the view model for a delayed
 * hide. cellIndex can be changed, so later clicks and motor requests use the cell's current
 * position.
 */
package com.jaltatia.videoplayimplmodule.feature

import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import res.AnimRes
import app.playback.ChannelStateProvider
import res.LayoutIds
import app.playback.MotorIconRes
import app.res.StringRes
import app.playback.TorbeTixPlayerStatus
import app.res.ViewIds
import com.jaltatia.log.TPLog
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.uifoundation.view.JoyStick
import com.jaltatia.util.TPViewUtils
import com.jaltatia.videoplayimplmodule.base.BaseVideoComponent
import tracelog.MethodTrace
import videoplay.VideoCellViewModel

class TorbeTixFeatureComponent(
    root: ViewGroup,
    private var cellIndex: Int,
    val isSingleWindow: Boolean,
    val viewModel: VideoCellViewModel,
    val listener: ChannelStateProvider
) : BaseVideoComponent(root) {

    companion object {
        init {
            MethodTrace.begin(24994)
        }

        private val TAG = TorbeTixFeatureComponent::class.java.simpleName

        init {
            MethodTrace.end(24994)
        }
    }

    init {
        MethodTrace.begin(24859)
    }

    /**
     * These initializers run in declaration order between the two init blocks, so the begin/end
     * trace 24859 spans the view lookups on componentView.
     */
    val motorView: ImageView = componentView.findViewById(ViewIds.motorView)
    val contentLayout: ConstraintLayout = componentView.findViewById(ViewIds.contentLayout)
    val bottomLayout: LinearLayout = componentView.findViewById(ViewIds.bottomLayout)
    val hintText: TextView = componentView.findViewById(ViewIds.hintText)
    val firstActionText: TextView = componentView.findViewById(ViewIds.firstActionText)
    val secondActionText: TextView = componentView.findViewById(ViewIds.secondActionText)
    val indicatorView: View = componentView.findViewById(ViewIds.indicatorView)

    init {
        MethodTrace.end(24859)
    }

    override fun getLayoutId(): Int = LayoutIds.torbeTixFeature

    override fun onReady() {
        MethodTrace.begin(24876)
        // The root view and this component are captured so the click handlers can refocus the root
        // and reach the component's fields.
        val view = componentView
        val component = this
        firstActionText.setOnClickListener { clickedView ->
            onFirstActionClick(view, component, clickedView)
        }
        secondActionText.setOnClickListener { clickedView ->
            onSecondActionClick(view, component, clickedView)
        }
        // In single-window mode the indicator's margins are zeroed; the as? cast gives null when
        // its params are not ConstraintLayout params, and then the margins are left unchanged.
        if (listener.isSingleWindowMode()) {
            val layoutParams = indicatorView.layoutParams
            val params = layoutParams as? ConstraintLayout.LayoutParams
            params?.setMargins(0, 0, 0, 0)
        }
        MethodTrace.end(24876)
    }

    override fun handlePlayerStatus(playerStatus: TorbeTixPlayerStatus): Boolean {
        MethodTrace.begin(24878)
        // A microphone status returns true without touching any view; any other status updates the
        // views and returns false.
        val intercepted = if (playerStatus.isMicrophone) {
            true
        } else {
            updateViewsForStatus(playerStatus)
            false
        }
        MethodTrace.end(24878)
        return intercepted
    }

    fun hideMotorView() {
        MethodTrace.begin(24883)
        // Clearing first stops a running motorIn animation before the view is set to GONE.
        motorView.clearAnimation()
        motorView.visibility = View.GONE
        MethodTrace.end(24883)
    }

    fun setCellIndex(index: Int) {
        cellIndex = index
    }

    fun showFingerModeHint(enter: Boolean, isAlternate: Boolean) {
        MethodTrace.begin(24916)
        // Finger-mode toasts appear only in landscape; in portrait the method ends the trace and
        // returns without showing one.
        if (!isLandscape) {
            MethodTrace.end(24916)
            return
        }
        if (enter) {
            val hintRes = if (isAlternate) {
                StringRes.alternateEnterFingerModeHint
            } else {
                StringRes.enterFingerModeHint
            }
            viewModel.showToast(context.getString(hintRes))
        } else {
            viewModel.showToast(context.getString(StringRes.exitFingerModeHint))
        }
        MethodTrace.end(24916)
    }

    fun showMotorView(direction: JoyStick.Direction, largeStep: Boolean) {
        MethodTrace.begin(24906)
        TPLog.v(className, "showMotorView: direction = $direction; isMax = $largeStep")
        // The icon depends on direction and step size, e.g. LEFT with largeStep true gives
        // leftMax; any other direction ends the trace and throws.
        val iconRes = when (direction) {
            JoyStick.Direction.UP -> if (largeStep) MotorIconRes.upMax else MotorIconRes.up
            JoyStick.Direction.RIGHT -> if (largeStep) MotorIconRes.rightMax else MotorIconRes.right
            JoyStick.Direction.DOWN -> if (largeStep) MotorIconRes.downMax else MotorIconRes.down
            JoyStick.Direction.LEFT -> if (largeStep) MotorIconRes.leftMax else MotorIconRes.left
            else -> {
                MethodTrace.end(24906)
                throw NoWhenBranchMatchedException()
            }
        }
        motorView.setImageResource(iconRes)
        // The enter animation plays only when the view was not visible, so repeated calls while it
        // is shown just swap the icon.
        if (motorView.visibility != View.VISIBLE) {
            motorView.visibility = View.VISIBLE
            motorView.startAnimation(AnimationUtils.loadAnimation(componentView.context, AnimRes.motorIn))
        }
        // The delayed hide is keyed by this cell's channel window, looked up through the current
        // cellIndex.
        viewModel.hideMotorViewDelay(listener.getChannelWindow(cellIndex))
        MethodTrace.end(24906)
    }

    fun setControlTopMargin(enable: Boolean) {
        MethodTrace.begin(24925)
        // Cloning contentLayout's current constraints means applyTo changes only controlLayout's
        // top margin: 0 dp when enable is true, 4 dp otherwise.
        val constraintSet = ConstraintSet()
        constraintSet.clone(contentLayout)
        // Anchor 3 is the top side
        constraintSet.setMargin(
            ViewIds.controlLayout,
            3,
            TPScreenUtils.dp2px(if (enable) 0 else 4)
        )
        constraintSet.applyTo(contentLayout)
        MethodTrace.end(24925)
    }

    fun updateViewsForStatus(status: TorbeTixPlayerStatus) {
        MethodTrace.begin(24965)
        // This repeats the check in handlePlayerStatus, so direct callers also skip microphone
        // statuses.
        if (!status.isMicrophone) {
            // The panel and the indicator are reset to GONE on every update; only channelStatus 2
            // with lensMaskEnabled 1 makes them visible again.
            TPViewUtils.setVisibility(View.GONE, contentLayout, indicatorView)
            // If the player is not both occupied and in the foreground, the motor view is hidden
            // and nothing else changes.
            if (status.isOccupied && status.isForeground) {
                // Only channelStatus 2 keeps the motor view. Status 1 adjusts the control margin,
                // and any other value changes nothing more.
                if (status.playerAllStatus.channelStatus != 2) {
                    hideMotorView()
                }
                when (status.playerAllStatus.channelStatus) {
                    1 -> setControlTopMargin(status.isSupportLensMaskSchedule)
                    2 -> {
                        if (status.playerAllStatus.lensMaskEnabled == 1) {
                            TPViewUtils.setVisibility(View.VISIBLE, contentLayout, indicatorView)
                            // With lens-mask support the hint text depends on microphone support,
                            // and the first action shows only when lens-mask scheduling is
                            // supported.
                            if (status.isSupportLensMask) {
                                TPViewUtils.setVisibility(View.VISIBLE, hintText)
                                TPViewUtils.setVisibility(
                                    if (status.isSupportLensMaskSchedule) View.VISIBLE else View.GONE,
                                    firstActionText
                                )
                                TPViewUtils.setText(
                                    hintText,
                                    context.getString(
                                        if (status.isSupportMicrophone) StringRes.supportMicrophoneHint
                                        else StringRes.unsupportMicrophoneHint
                                    )
                                )
                            } else {
                                TPViewUtils.setVisibility(View.GONE, hintText, firstActionText)
                            }
                            // The second action shows only when lens mask is supported and
                            // shouldShowLensMaskOperation is set.
                            TPViewUtils.setVisibility(
                                if (status.isSupportLensMask && status.shouldShowLensMaskOperation) {
                                    View.VISIBLE
                                } else {
                                    View.GONE
                                },
                                secondActionText
                            )
                        } else {
                            TPViewUtils.setVisibility(View.GONE, contentLayout, indicatorView)
                        }
                        val component = this
                        // Bottom bar visibility is set later from the UI message queue, using the
                        // status captured at this call.
                        bottomLayout.post {
                            updateBottomLayoutVisibility(status, component)
                        }
                    }
                }
            } else {
                hideMotorView()
            }
        }
        MethodTrace.end(24965)
    }

    private fun updateBottomLayoutVisibility(
        playerStatus: TorbeTixPlayerStatus,
        component: TorbeTixFeatureComponent
    ) {
        MethodTrace.begin(24990)
        // The bar shows only for a lens-mask operation outside single-window mode. For example,
        // single window with the operation flag set gives GONE.
        TPViewUtils.setVisibility(
            if (playerStatus.shouldShowLensMaskOperation && !component.isSingleWindow) {
                View.VISIBLE
            } else {
                View.GONE
            },
            component.bottomLayout
        )
        MethodTrace.end(24990)
    }

    private fun onFirstActionClick(
        view: View,
        component: TorbeTixFeatureComponent,
        clickedView: View
    ) {
        MethodTrace.begin(24969)
        // The component's root view takes focus before the click is forwarded.
        view.requestFocus()
        // The first action sends the current cell index to setMotorState.
        component.viewModel.setMotorState(component.cellIndex)
        MethodTrace.end(24969)
    }

    private fun onSecondActionClick(
        view: View,
        component: TorbeTixFeatureComponent,
        clickedView: View
    ) {
        MethodTrace.begin(24978)
        view.requestFocus()
        // The second action calls setLensMask with false for this cell's channel window.
        component.viewModel.setLensMask(
            component.listener.getChannelWindow(component.cellIndex),
            false
        )
        MethodTrace.end(24978)
    }
}
