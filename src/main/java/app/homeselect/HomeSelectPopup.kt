/*
 * Shows a drop-down popup with a mask and a list of homes bound through HomeSelectAdapter. init
 * creates the adapter before initView, which attaches it, loads homeList and installs the click
 * bridge. Picking a home dismisses the popup and then reports the choice to selectListener.
 * Dismissals are forwarded from onDismiss to dismissListener, and setAnimation slides the
 * container while fading in the mask.
 */
package app.homeselect

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.deviceadd.IdRes
import app.res.ids4.LayoutRes
import com.jaltatia.ipc.bean.HomeBean
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.uifoundation.popupwindow.BaseDropDownPopupWindow

/**
 * 首页选择下拉弹窗。
 *
 * 包含：
 * - 遮罩层（点击关闭 popup）
 * - 首页列表（当前选中项显示选中态）
 * - 进入动画
 *
 * @param context       上下文
 * @param homeList      首页列表
 * @param currentHomeId 当前选中的首页 ID
 */
class HomeSelectPopup(
    context: Context,
    private val homeList: MutableList<HomeBean>,
    private var currentHomeId: String?,
    parentHeight: Int
) : BaseDropDownPopupWindow(context, parentHeight, LayoutRes.DROP_DOWN_POPUP_HOME_SELECT),
    PopupWindow.OnDismissListener {

    private var homeAdapter: HomeSelectAdapter? = null
    /**
     * Both listeners are read when events happen, so they may be set after construction; while
     * unset, events are dropped.
     */
    private var selectListener: OnHomeSelectedListener? = null
    private var dismissListener: DissMissCallback? = null

    init {
        // Order matters: initView reads homeAdapter, so calling it first would leave the list with
        // no adapter and no data.
        createAdapter()
        initView()
    }

    private fun createAdapter() {
        homeAdapter = HomeSelectAdapter(context, LayoutRes.SINGLE_HOME_ITEM, currentHomeId)
    }

    fun setSelectListener(listener: OnHomeSelectedListener) {
        this.selectListener = listener
    }

    fun setDismissListener(onMyDismissListener: DissMissCallback) {
        this.dismissListener = onMyDismissListener
    }

    override fun initView() {
        val contentView = contentView
        // Setting a non-null background lets isOutsideTouchable close the popup on outside taps on
        // older Android releases.
        setBackgroundDrawable(BitmapDrawable(null as Resources?, null as Bitmap?))
        isTouchable = true
        isOutsideTouchable = true

        // 遮罩层 — 点击遮罩关闭 popup
        val vMask = contentView.findViewById<View>(IdRes.V_MASK)
        if (vMask != null) {
            vMask.setOnClickListener { dismiss() }
        }

        // 首页列表
        val rvHomeList = contentView.findViewById<RecyclerView>(IdRes.RV_HOME_LIST)
        if (rvHomeList != null) {
            rvHomeList.layoutManager = LinearLayoutManager(contentView.context)
            rvHomeList.addItemDecoration(TopSapcingItemDecortion())
            rvHomeList.adapter = homeAdapter
        }

        val adapter = homeAdapter
        if (adapter != null) {
            adapter.setData(homeList)
            adapter.setSelectListener(object : HomeSelectAdapter.OnHomeClickListener {
                override fun onHomeClick(homeID: String, homeName: String) {
                    // Closes the popup before the caller handles the chosen home.
                    dismiss()
                    selectListener?.onHomeSelected(homeID, homeName)
                }
            })
        }

        // The popup is its own dismiss listener and forwards each dismissal to dismissListener.
        setOnDismissListener(this)
    }

    override fun onDismiss() {
        dismissListener?.onDismiss()
    }

    override fun setAnimation(enterAnimation: TranslateAnimation, maskShowAnimation: AlphaAnimation) {
        // Either view may be missing from the layout; the safe calls then skip that animation.
        val vgContainer = contentView.findViewById<LinearLayout>(IdRes.VG_CONTAINER)
        vgContainer?.startAnimation(enterAnimation)
        val vMask = contentView.findViewById<View>(IdRes.V_MASK)
        vMask?.startAnimation(maskShowAnimation)
    }

    internal class TopSapcingItemDecortion : RecyclerView.ItemDecoration() {

        /**
         * Example: the row at adapter position 0 gets a 16dp top offset and every other row gets
         * 8dp; a view with no adapter position (-1) also gets 8dp.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            var topPaddingDp = 8
            val position = parent.getChildAdapterPosition(view)
            val context = parent.context
            if (position == 0) topPaddingDp = 16
            outRect.set(0, TPScreenUtils.dp2px(topPaddingDp, context), 0, 0)
        }
    }

    interface OnHomeSelectedListener {
        fun onHomeSelected(homeId: String, homeName: String)
    }

    /** 弹窗关闭回调。 */
    interface DissMissCallback {
        fun onDismiss()
    }
}
