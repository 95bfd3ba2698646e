/*
 * Shows a popup at the top of the screen with download progress, size text, status and cancel and
 * pause/resume icons, and forwards icon taps to an ApkDownloadPopupWindowListener. The inflated
 * layout sits inside a LinearLayout container that the PopupWindow displays. Every update is
 * posted to the main looper, and an update also shows the window if it is hidden. When cancelable
 * is false, swipes and outside touches cannot close it, and only clearDownloadPopupInfo does.
 */
package com.jaltatia.apkdownload

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.util.TPTransformUtils

class ApkDownloadPopupWindow (private val activity: Activity, private val cancelable : Boolean, private val listener: ApkDownloadPopupWindowListener?) :
    View.OnClickListener,
    PopupWindow.OnDismissListener {

    private val popupContainer = LinearLayout(activity)
    private val popupView = LayoutInflater.from(activity).inflate(R.layout.popup_window_apk_download, null)
    private val popupWindow = PopupWindow(popupContainer, ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    private val progressShowLayout = popupView.requireViewById<RelativeLayout>(R.id.apk_download_progress_show_layout)
    private val cancelIcon = popupView.requireViewById<ImageView>(R.id.apk_download_cancel_iv)
    private val pauseIcon = popupView.requireViewById<ImageView>(R.id.apk_download_pause_iv)
    private val progressText = popupView.requireViewById<TextView>(R.id.apk_download_progress_tv)
    private val statusText = popupView.requireViewById<TextView>(R.id.apk_download_status_tv)
    private val progressBar = popupView.requireViewById<ProgressBar>(R.id.apk_download_progressbar)
    /**
     * Main-looper handler; updateDownloadPopupInfo posts through it so view changes run on the UI
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Vertical touch positions used to detect an upward swipe on the progress area.
     */
    private var touchDownY : Int = 0
    private var touchUpY : Int = 0

    init {
        cancelIcon.setOnClickListener(this)
        pauseIcon.setOnClickListener(this)
        popupContainer.addView(popupView)
        // Only the dismissible variant takes focus; a focusable PopupWindow can also be closed
        // with the back key.
        popupWindow.isFocusable = cancelable
        popupWindow.isOutsideTouchable = true
        popupWindow.setAnimationStyle(R.style.push_popup_anim)
        popupWindow.setOnDismissListener(this)

        progressShowLayout.setOnTouchListener { _, event ->
            when(event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchDownY = event.y.toInt()
                }
                MotionEvent.ACTION_UP -> {
                    touchUpY = event.y.toInt()
                    // Closes only on an upward swipe longer than 10 dp. For example, down at y=80
                    // and up at y=30 gives 50 px, which passes where 10 dp is 30 px. Downward or
                    // short moves are ignored.
                    if (cancelable && touchDownY - touchUpY > 0 && Math.abs(touchDownY - touchUpY) > TPScreenUtils.dp2px(10, activity)) {
                        popupWindow.setBackgroundDrawable(null)
                        clearDownloadPopupInfo()
                    }
                }
            }

            // Consumes every touch on the progress area.
            true
        }

        if (cancelable) {
            popupWindow.setBackgroundDrawable(null)
        } else {
            // For the forced variant, ACTION_OUTSIDE events and any ACTION_DOWN outside the view
            // bounds are consumed here, so they cannot dismiss the window; all other events pass
            // through.
            popupWindow.setTouchInterceptor { view, event ->
                if (event.action == MotionEvent.ACTION_OUTSIDE) {
                    true
                } else if (event.action == MotionEvent.ACTION_DOWN) {
                    val x = event.x.toInt()
                    val y = event.y.toInt()
                    x < 0 || x >= view.width || y < 0 || y >= view.height
                } else {
                    false
                }
            }
        }
    }

    fun isPopupWindowShowing() : Boolean {
        return popupWindow.isShowing
    }

    override fun onClick(v: View) {
        when(v.id) {
            R.id.apk_download_cancel_iv -> {
                listener?.onCancelClicked()
            }

            R.id.apk_download_pause_iv -> {
                listener?.onPauseClicked()
            }
        }
    }

    /**
     * Empties the container once the window closes, if the container is still attached.
     */
    override fun onDismiss() {
        if (popupContainer.isAttachedToWindow) {
            popupContainer.removeAllViews()
        }
    }

    fun updateDownloadPopupInfo(progress : Int, apkSize : Int, downloadStatus: Int) {
        // Posted so binder or worker threads can call this; the activity check drops updates after
        // the activity is destroyed.
        handler.post {
            if (activity.isDestroyed) {
                return@post
            }

            val parentView = activity.findViewById<View>(android.R.id.content)

            if (parentView is ViewGroup) {
                // The first child of the content view anchors the window; without an attached
                // child the window is not shown, but the views are still updated.
                val child = parentView.getChildAt(0)

                // Called on every update except a cancel; showAtLocation on a showing window is
                // expected to have no effect, so this keeps it visible.
                if (child != null && child.isAttachedToWindow && downloadStatus != DOWNLOAD_STATUS_CANCEL) {
                    // Show the popup just below the status bar
                    popupWindow.showAtLocation(child, Gravity.NO_GRAVITY, 0,
                        TPScreenUtils.getStatusBarHeight(activity)
                    )
                }
            }

            progressBar.progress = progress
            // The downloaded bytes are derived from the percentage, e.g. apkSize 2,000,000 at
            // progress 45 gives 900,000 bytes; dividing by 100.0 keeps the fraction.
            val sizeDownloaded = TPTransformUtils.getSizeStringFromBytes((apkSize * (progress / 100.0)))
            val totalSize = TPTransformUtils.getSizeStringFromBytes(apkSize.toDouble())
            val data = String.format("%s / %s", sizeDownloaded, totalSize)
            progressText.text = data

            // COMPLETE changes only the status text and keeps the previous icon; CANCEL dismisses
            // the window after the fields are filled.
            when(downloadStatus) {
                DOWNLOAD_STATUS_RUNNING -> {
                    pauseIcon.setImageResource(R.drawable.apk_download_pause)
                    statusText.text = activity.getString(R.string.apk_downloading)
                }

                DOWNLOAD_STATUS_PAUSE -> {
                    pauseIcon.setImageResource(R.drawable.apk_download)
                    statusText.text = activity.getString(R.string.apk_download_pause)
                }

                DOWNLOAD_STATUS_CANCEL -> {
                    clearDownloadPopupInfo()
                }

                DOWNLOAD_STATUS_COMPLETE -> {
                    statusText.text = activity.getString(R.string.apk_download_complete)
                }
            }
        }
    }

    /**
     * Dismissing triggers onDismiss, which empties the container.
     */
    fun clearDownloadPopupInfo() {
        if (isPopupWindowShowing()) {
            popupWindow.dismiss()
        }
    }
}
