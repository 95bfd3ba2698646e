/*
 * Shows a list popup of homes and reports the home the user taps. The current homeId is handed to
 * the adapter. The constructor builds the adapter before running initView, because initView
 * attaches that adapter to the RecyclerView and gives it homeList. The popup registers itself as
 * its own dismiss listener and forwards every dismissal to the optional DismissListener. A tap
 * dismisses first, so the dismiss callback arrives before the select callback.
 */
package app.message.adapter

import android.content.Context
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.devmsg.ops.R
import com.jaltatia.ipc.bean.HomeBean
import com.jaltatia.uifoundation.popupwindow.BaseMorePopupWindow

/**
 * 选择家庭的弹窗
 */
class HomeSelectPopup(context: Context, private val homeList: List<HomeBean>, private var homeId: String?) :
    BaseMorePopupWindow(context), PopupWindow.OnDismissListener {

    private var selectListener: HomeSelectListener? = null // 选择家庭的监听
    private var dismissListener: DismissListener? = null // 关闭弹窗的监听
    private var homeAdapter: HomeListAdapter? = null

    init {
        // This must come before initView. With homeAdapter still null, the RecyclerView would get
        // no adapter and the data and click setup would be skipped.
        initAdapter() // 初始化适配器
        initView() // 初始化UI
    }

    /**
     * 初始化适配器
     */
    private fun initAdapter() {
        homeAdapter = HomeListAdapter(context, R.layout.item_home_select, homeId)
    }

    /**
     * 设置选择家庭的监听器
     * @param listener (HomeSelectListener)监听器
     */
    fun setSelectListener(listener: HomeSelectListener) {
        this.selectListener = listener
    }

    /**
     * 设置关闭弹窗的监听器
     * @param onMyDismissListener (DismissListener)监听器
     */
    fun setDismissListener(onMyDismissListener: DismissListener) {
        this.dismissListener = onMyDismissListener
    }

    override fun setLayoutId(): Int {
        return R.layout.popup_home_select
    }

    override fun initView() {
        val contentView = contentView
        isTouchable = true
        val rvHome = contentView.findViewById<RecyclerView>(R.id.home_select_rv)
        // If the layout has no home_select_rv, no list is shown, but the adapter still receives
        // the data and the click listener.
        if (rvHome != null) {
            rvHome.layoutManager = LinearLayoutManager(contentView.context)
            rvHome.adapter = homeAdapter
        }
        homeAdapter?.let {
            it.setData(homeList)
            it.setListener(object : HomeListAdapter.OnHomeClickListener {
                override fun onHomeClick(homeId: String) {
                    dismiss()
                    // Both listeners are optional. A tap before setSelectListener only closes the
                    // popup.
                    selectListener?.onHomeSelected(homeId)
                }
            })
        }
        // Forwarding depends on this registration, so another setOnDismissListener call would
        // replace it and onDismiss would no longer reach dismissListener.
        setOnDismissListener(this)
    }

    override fun onDismiss() {
        dismissListener?.onDismiss()
    }

    /**
     * 选择家庭的监听
     */
    interface HomeSelectListener {
        /**
         * 选择家庭的回调
         * @param homeId (String)
         */
        fun onHomeSelected(homeId: String)
    }

    /**
     * 关闭弹窗的监听
     */
    interface DismissListener {
        /**
         * 关闭弹窗的回调
         */
        fun onDismiss()
    }
}
