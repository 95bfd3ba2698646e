/*
 * Turns tilt readings from an OrientationEventListener into portrait, landscape or
 * reverse-landscape switches, and moves the attached TPMediaVideoView into or out of full screen.
 * The constructor reads the current screen rotation before it enables the listener, so the first
 * callback compares against the real starting state. Each reading passes shouldRotate and is
 * matched against the Thresholds angle bands. It then either calls rotateScreen or, during a
 * manual toggleOrientation, goes through recordPending. All of these paths share orientationState,
 * the switching and pending flags, and lastChangeTime.
 */
package app.devicehelper

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.provider.Settings
import android.view.OrientationEventListener
import android.view.Surface
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.ui.view.TPMediaVideoView
import java.lang.ref.WeakReference

class OrientationController(
    activity: Activity,
    view: TPMediaVideoView?,
    thresholds: Thresholds? = Thresholds()
) {
    private var orientationListener: OrientationEventListener? = null

    // 0 = portrait, 1 = landscape, 2 = reverse landscape
    private var orientationState = 0

    /**
     * True from toggleOrientation until recordPending or rotateScreen clears it. While it is true,
     * readings are not turned into rotations.
     */
    private var switching = false
    private var portraitPending = false
    private var landscapePending = false
    private var suppressed = false
    private var lockedToPlayer = false

    /**
     * Set by every applied rotation, and shouldRotate ignores readings for 1000 ms after it.
     */
    private var lastChangeTime: Long = 0L

    private val activityRef = WeakReference(activity)
    private val videoView: TPMediaVideoView? = view

    private var requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    private var rotateAllowed = true
    private var autoRotateAware = true

    /**
     * rotateScreen returns at once, without even clearing switching, while this returns true. The
     * default returns false, so rotations go ahead unless a caller replaces it.
     */
    var canRotate: () -> Boolean = { false }

    private var thresholds: Thresholds? = thresholds ?: Thresholds()

    // Sensor angle limits, in degrees
    class Thresholds {
        // With these defaults the listener reads 0 to 30 and 330 upward as portrait, 230 to 310 as
        // landscape, and 51 to 129 as reverse landscape. Angles 31 to 50, 130 to 229 and 311 to
        // 329 match no band and leave the state as it is.
        var portraitEnd = 30
        var portraitStart = 50
        var reversePortraitEnd = 130
        var landscapeStart = 230
        var reverseLandscapeEnd = 330
        var landscapeEnd = 310
    }

    init {
        initOrientation(activity)
        enableListener()
    }

    private fun shouldRotate(context: Context, orientation: Int): Boolean {
        val rotateSetting = Settings.System.getInt(context.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0)
        // The setting defaults to 0 when absent, and any value other than 1 counts as auto-rotate
        // off.
        val autoRotateOff = rotateSetting - 1 != 0
        // With auto-rotate off, readings are dropped unless lockedToPlayer is set and the screen
        // is not in portrait.
        if (autoRotateOff && autoRotateAware && (!lockedToPlayer || currentOrientationState() == 0)) return false
        if (suppressed) return false
        val timeValid = System.currentTimeMillis() - lastChangeTime >= 1000
        // A negative angle means the listener cannot tell the orientation, such as when the device
        // lies flat, so those readings are dropped.
        return timeValid && orientation >= 0
    }

    fun currentOrientationState(): Int = orientationState

    private fun enableListener() {
        val activity = activityRef.get() ?: return
        val appContext = activity.applicationContext
        orientationListener = object : OrientationEventListener(appContext) {
            override fun onOrientationChanged(orientation: Int) {
                if (!shouldRotate(appContext, orientation)) return

                val th = thresholds ?: return

                // While switching, a reading records arrival only when it matches orientationState
                // or the matching pending flag is set. For example, after toggling from portrait
                // to landscape, portrait readings return early and the first landscape reading
                // calls recordPending.
                when {
                    orientation in 0..th.portraitEnd || orientation >= th.reverseLandscapeEnd -> {
                        if (switching) {
                            if (orientationState > 0 && !portraitPending) return
                            recordPending(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        } else {
                            if (orientationState > 0) {
                                rotateScreen(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            }
                        }
                    }

                    orientation in th.landscapeStart..th.landscapeEnd -> {
                        if (switching) {
                            if (orientationState != 1 && !landscapePending) return
                            recordPending(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                        } else {
                            // No state check is made here because rotateScreen itself skips
                            // landscape when orientationState is already 1.
                            rotateScreen(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                        }
                    }

                    orientation in (th.portraitStart + 1) until th.reversePortraitEnd -> {
                        if (switching) {
                            if (orientationState != 2 && !landscapePending) return
                            recordPending(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
                        } else {
                            if (orientationState != 2) {
                                rotateScreen(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
                            }
                        }
                    }
                }
            }
        }
        orientationListener?.enable()
    }

    private fun initOrientation(activity: Activity) {
        if (orientationState != 0) return
        val rotation = TPScreenUtils.getScreenRotation(activity)
        // ROTATION_0 maps to portrait and ROTATION_270 to reverse landscape. Every other rotation,
        // including ROTATION_180, maps to landscape.
        when (rotation) {
            Surface.ROTATION_0 -> {
                orientationState = 0
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }

            Surface.ROTATION_270 -> {
                orientationState = 2
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            }

            else -> {
                orientationState = 1
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }
    }

    fun toggleOrientation() {
        if (orientationState == 0) {
            // From portrait, the call returns at once when a video view is attached, leaving every
            // flag unchanged.
            if (videoView != null) return
        }

        // switching is raised before the activity check, so if the activity has been collected it
        // stays true and nothing else changes.
        switching = true
        val activity = activityRef.get() ?: return
        if (orientationState == 0) {
            // Reverse landscape is kept if the activity already requests it, otherwise plain
            // landscape is recorded. orientationState becomes 1 in both cases.
            requestedOrientation = if (activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            } else {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
            videoView?.enterFullScreen(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            orientationState = 1
            portraitPending = false
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            videoView?.enterFullScreen(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            orientationState = 0
            landscapePending = false
        }
    }

    private fun rotateScreen(orientation: Int) {
        if (canRotate()) return

        when (orientation) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> {
                if (orientationState != 1) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    videoView?.enterFullScreen(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                    lastChangeTime = System.currentTimeMillis()
                    orientationState = 1
                    switching = false
                }
            }

            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> {
                // While lockedToPlayer is set the view stays full screen, but switching is still
                // cleared below.
                if (!lockedToPlayer) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    videoView?.exitFullScreen()
                    orientationState = 0
                    lastChangeTime = System.currentTimeMillis()
                }
                switching = false
            }

            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE -> {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                videoView?.enterFullScreen(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
                orientationState = 2
                lastChangeTime = System.currentTimeMillis()
                switching = false
            }
        }
    }

    /**
     * Marks arrival at the toggled orientation: it clears switching, sets orientationState and
     * raises the pending flag of the other side. portraitPending later lets a portrait reading
     * past the switching check while orientationState is above 0. landscapePending does the same
     * for landscape and reverse-landscape readings.
     */
    private fun recordPending(orientation: Int) {
        when (orientation) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> {
                landscapePending = true
                switching = false
                orientationState = 0
            }

            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> {
                portraitPending = true
                switching = false
                orientationState = 1
            }

            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE -> {
                portraitPending = true
                switching = false
                orientationState = 2
            }
        }
    }
}
