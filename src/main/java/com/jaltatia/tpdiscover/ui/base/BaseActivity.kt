/*
 * Base activity that subclasses extend by overriding the layout id, initView, initData and the bar
 * colour and fit hooks. onCreate sets the content, configures ImmersionBar from those hooks, then
 * calls initView and then initData. updateStatusBar switches between a hidden full-screen bar for
 * landscape and the hook-driven bar for portrait. The class also lazily owns a MainScope that is
 * cancelled in onDestroy and a single reused ToastDialog. A tap outside the focused EditText hides
 * the soft keyboard.
 */
package com.jaltatia.tpdiscover.ui.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.IBinder
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.jaltatia.uifoundation.dialog.ToastDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import theme.ThemeColors
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar

open class BaseActivity : AppCompatActivity() {
    /**
     * Created once in initImmersionBar and reused for every later reconfiguration; cleared in
     * onDestroy.
     */
    private var immersionBar: ImmersionBar? = null
    private var toastDialog: ToastDialog? = null
    private var coroutineScope: CoroutineScope? = null

    val immersionBarW
        get() = immersionBar

    /**
     * In landscape, content children stop fitting system windows and the bars are hidden full
     * screen. In portrait, the hook values are restored and the normal bar setup is reapplied.
     */
    open fun updateStatusBar(isLandscape: Boolean) {
        if (isLandscape) {
            setRootFitsSystemWindows(this, false)
            val bar = immersionBar
            // Only reconfigures the bar when getBarParams() returns non-null; otherwise landscape leaves the
            // bar settings as they were.
            if (bar?.getBarParams() != null) {
                bar.reset()
                    .fullScreen(true)      // 横屏状态不显示导航栏，直接隐藏
                    .hideBar(BarHide.FLAG_HIDE_BAR)
                    .fitsSystemWindows(false)
                    .init()
            }
        } else {
            setRootFitsSystemWindows(this, isFitsSystemWindows())
            initImmersionBar()
        }
    }

    /**
     * One MainScope is created on first access and reused until onDestroy cancels it, so
     * CoroutineScope extensions such as the video requests can run in it.
     */
    val coroutineScopeActivity: CoroutineScope
        get() {
            if (coroutineScope == null) coroutineScope = MainScope()
            return coroutineScope!!
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before the bar setup and initView, so the views exist when subclasses
        // look them up in initView and initData.
        setContentView(getLayoutId())
        initImmersionBar()
        initView()
        initData()
    }

    /**
     * On ACTION_DOWN with a focused view that has a window token, a tap outside a focused EditText
     * hides the keyboard and clears focus before normal dispatch. Any exception is printed and the
     * event is reported as unhandled.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        try {
            if (ev.action == MotionEvent.ACTION_DOWN && currentFocus != null
                && currentFocus?.windowToken != null
            ) {
                val focusView = currentFocus
                if (isTouchOutsideView(focusView, ev)) {
                    hideSoftInput(focusView?.windowToken)
                    focusView?.clearFocus()
                }
            }
            return super.dispatchTouchEvent(ev)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        coroutineScope?.cancel()
        // ImmersionBar 3 releases the bar itself when the activity is destroyed.
        immersionBar = null
        toastDialog?.dismiss()
        toastDialog = null
    }

    open fun getLayoutId(): Int = 0

    open fun initView() {}

    open fun initData() {}

    open fun getStatusBarColor(): Int = ThemeColors.statusBar

    open fun getNavigationBarColor(): Int = ThemeColors.navigationBar

    open fun isStatusBarDarkFont(): Boolean = true

    open fun isFitsSystemWindows(): Boolean = true

    /**
     * 隐藏软键盘
     */
    fun hideSoftInput(token: IBinder?) {
        token?.let {
            val im = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            im?.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * 是否点击在EditView之外
     */
    fun isTouchOutsideView(view: View?, event: MotionEvent): Boolean {
        // Only an EditText counts; for any other view this returns false and the keyboard is left
        // alone. Bounds are exclusive, so a tap exactly on an edge is outside. Example: a view at
        // (100,200) sized 300x50 gives l=100, r=400, t=200, b=250. A raw tap at (150,220) is
        // inside, so this returns false.
        if (view is EditText) {
            // 获取焦点View的坐标
            val leftTop = intArrayOf(0, 0)
            view.getLocationOnScreen(leftTop)
            val t = leftTop[1]
            val b = leftTop[1] + view.height
            val l = leftTop[0]
            val r = leftTop[0] + view.width
            //判断点击的点是否落在区域内
            return !((event.rawX > l && event.rawX < r) && (event.rawY > t && event.rawY < b))
        }
        return false
    }

    /**
     * The bar is reset on every call, so landscape settings such as hidden bars and full screen
     * are cleared before the portrait hooks are applied.
     */
    fun initImmersionBar() {
        if (immersionBar == null) {
            immersionBar = ImmersionBar.with(this)
        }
        immersionBar?.apply {
            reset()
            fullScreen(false)
            navigationBarColor(getNavigationBarColor())
            keyboardEnable(true, 16)
            statusBarDarkFont(isStatusBarDarkFont(), 0.4f)
            statusBarColor(getStatusBarColor())
            fitsSystemWindows(isFitsSystemWindows())
            init()
        }
    }

    /**
     * Only direct ViewGroup children of the content frame change. clipToPadding follows the same
     * flag, so inset padding also clips the content.
     */
    open fun setRootFitsSystemWindows(activity: Activity, setFitSystemWindows: Boolean) {
        val viewGroup = activity.findViewById<View>(Window.ID_ANDROID_CONTENT) as ViewGroup
        val childCount = viewGroup.childCount
        for (i in 0 until childCount) {
            val childAt = viewGroup.getChildAt(i)
            if (childAt is ViewGroup) {
                // 设置窗口内容不覆盖系统栏
                childAt.fitsSystemWindows = setFitSystemWindows
                childAt.clipToPadding = setFitSystemWindows
            }
        }
    }

    open fun showToast(msg: String?, duration: Int, anchor: View?) {
        // A single ToastDialog is created on first use and reused; onDestroy dismisses it.
        val tmp = toastDialog ?: ToastDialog(this, false)
            .also { toastDialog = it }

        tmp.showToast(msg, duration, anchor, false)
    }

    open fun showToast(msg: String?) {
        val contentView = findViewById<View>(android.R.id.content) as ViewGroup
        // The toast is anchored to the first child of the content view, the layout root set in
        // onCreate.
        showToast(msg, 2000, contentView.getChildAt(0))
    }
}
