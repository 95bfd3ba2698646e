/*
 * Shows a dialog fragment with a title, an optional progress bar, two text buttons and an image
 * that cycles through frames as an animation. The init block reads a typed-array resource into a
 * list of drawable ids. onResume launches a coroutine loop on a lazily created main scope, and on
 * each pass the loop loads the current frame into iconView, advances the index with wrap-around
 * and waits frameDelay milliseconds. onPause cancels that scope. Button taps are forwarded to a
 * ButtonListener and dismissal to an optional callback, and setProgress reaches the bar only after
 * createView has run with showProgressBar true.
 */
package com.jaltatia.tprobotimplmodule.ui

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.jaltatia.image.PictureUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.uifoundation.dialog.BaseDialog
import com.jaltatia.util.TPViewUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import res.LayoutIds
import app.res.ViewIds
import app.track2.TrackProxy
import tracelog.MethodTrace

/**
 * content becomes the left button text, subtitle the right button text (null hides the right
 * button), and drawableArrayResId must name a typed array of drawables.
 */
class RobotProgressDialog(
    private val title: String?,
    private val content: String? = null,
    private val subtitle: String? = null,
    private val drawableArrayResId: Int,
    private val frameDelay: Long,
    private val showProgressBar: Boolean = true
) : BaseDialog(), View.OnClickListener {

    private var titleView: TextView? = null
    private var progressBar: ProgressBar? = null
    private var leftButton: TextView? = null
    private var rightButton: TextView? = null
    private var iconView: ImageView? = null
    /**
     * While no listener is set, button taps are tracked but otherwise ignored.
     */
    private var listener: ButtonListener? = null
    private var dismissListener: (() -> Unit)? = null
    // 帧动画
    private val drawableResIds: ArrayList<Int> = ArrayList()
    /**
     * After each advance the index stays in 0 until size-1, and it is kept across pause and
     * resume.
     */
    private var drawableIndex: Int = 0
    /**
     * Null until getMainScope creates it, and reset to null in onPause.
     */
    private var mainScope: CoroutineScope? = null


    init {
        MethodTrace.enter(66889)
        //资源ID数组合集
        val typedArray = BaseApplication.getInstance().resources.obtainTypedArray(drawableArrayResId)
        // Entries with no resource id (getResourceId returns the default 0) are skipped. For
        // example, a 4-item array with one such entry yields 3 frames.
        for (i in 0 until typedArray.length()) {
            val resourceId = typedArray.getResourceId(i, 0)
            if (resourceId != 0) {
                drawableResIds.add(resourceId)
            }
        }
        typedArray.recycle()
        MethodTrace.exit(66889)
    }

    fun setListener(listener: ButtonListener) {
        MethodTrace.enter(66950)
        this.listener = listener
        MethodTrace.exit(66950)
    }

    fun setDismissListener(dismissListener: () -> Unit) {
        MethodTrace.enter(66955)
        this.dismissListener = dismissListener
        MethodTrace.exit(66955)
    }

    /**
     * 循环显示帧动画的下一帧到ImageView
     */
    private suspend fun showNextFrame() {
        MethodTrace.enter(66988)
        while (currentCoroutineContext().isActive) {
        // The loop ends when the coroutine is cancelled or when the fragment has no context,
        // meaning it is not attached.
        val context = context ?: return MethodTrace.exit(66988)
        PictureUtils.loadImgAsQuicklyAnimation(
            context,
            drawableResIds[drawableIndex],
            iconView,
            true
        )
        // With 3 frames the index runs 0, 1, 2, 0, 1 and so on.
        drawableIndex++
        if (drawableIndex >= drawableResIds.size) {
            drawableIndex = 0
        }
        // delay is a cancellable suspension, so cancelling the scope in onPause also ends the loop
        // while it waits here.
        delay(frameDelay)
        // 循环实现动画
        }
        MethodTrace.exit(66988)
    }

    /**
     * 更新进度条进度
     */
    fun setProgress(value: Int) {
        MethodTrace.enter(66948)
        // Does nothing before createView has run or when showProgressBar is false, because
        // progressBar is then null. The true argument animates the change.
        progressBar?.setProgress(value, true)
        MethodTrace.exit(66948)
    }

    /**
     * 创建视图
     */
    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View? {
        MethodTrace.enter(66925)
        val rootView: View? = inflater.inflate(LayoutIds.progressDialog, container, false)
        rootView?.let {
            titleView = it.findViewById(ViewIds.titleView)
            val progressBar = it.findViewById<ProgressBar?>(ViewIds.progressBar)
            // When the bar is disabled it is hidden and the field stays null, which turns
            // setProgress into a no-op.
            if (showProgressBar) {
                this.progressBar = progressBar
            } else {
                progressBar?.visibility = View.GONE
            }

            leftButton = it.findViewById(ViewIds.leftButton)
            rightButton = it.findViewById(ViewIds.rightButton)
            iconView = it.findViewById(ViewIds.iconView)
        }
        titleView?.text = title
        // The left button text is set to content even when content is null.
        leftButton?.text = content
        if (subtitle != null) {
            rightButton?.text = subtitle
        } else {
            rightButton?.visibility = View.GONE
        }
        // Both buttons route their taps to onClick in this dialog.
        TPViewUtils.setOnClickListenerTo(this, leftButton, rightButton)
        MethodTrace.exit(66925)
        return rootView
    }

    fun getMainScope(): CoroutineScope {
        MethodTrace.enter(66897)
        // Creates the MainScope on first call and caches it, so repeated calls before onPause
        // share one scope.
        val scope = mainScope ?: MainScope().also { mainScope = it }
        MethodTrace.exit(66897)
        return scope
    }

    override fun onClick(v: View?) {
        MethodTrace.enter(66994)
        // The tap is reported for tracking before it is dispatched by view id.
        v?.let { TrackProxy.onViewClicked(it) }
        when (v?.id) {
            ViewIds.leftButton -> {
                listener?.onLeftBtnClick()
            }

            ViewIds.rightButton -> {
                listener?.onRightBtnClick()
            }
        }
        MethodTrace.exit(66994)
    }

    override fun onDismiss(dialog: DialogInterface) {
        MethodTrace.enter(66945)
        super.onDismiss(dialog)
        // The dismiss callback runs after the superclass has handled the dismissal.
        dismissListener?.invoke()
        MethodTrace.exit(66945)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        MethodTrace.enter(67001)
        TrackProxy.onFragmentVisibilityChanged(this, hidden)
        super.onHiddenChanged(hidden)
        MethodTrace.exit(67001)
    }

    override fun onPause() {
        MethodTrace.enter(66940)
        TrackProxy.onFragmentHidden(this)
        super.onPause()
        // Cancelling the scope stops the frame loop. Setting it to null lets onResume begin a new
        // loop with a new scope.
        mainScope?.let {
            it.cancel()
        }
        mainScope = null
        MethodTrace.exit(66940)
    }

    override fun onResume() {
        MethodTrace.enter(66999)
        TrackProxy.onFragmentShown(this)
        super.onResume()
        // A new animation loop starts on every resume. The loop begins again from the current frame
        // index, which is kept across pauses.
        getMainScope().launch { showNextFrame() }
        MethodTrace.exit(66999)
    }

    override fun onStart() {
        MethodTrace.enter(66932)
        super.onStart()
        MethodTrace.exit(66932)
    }

    interface ButtonListener {
        /**
         * 左侧按钮被点击
         */
        fun onLeftBtnClick()

        /**
         * 右侧按钮被点击
         */
        fun onRightBtnClick()
    }
}
