/*
 * Popup showing the message filter layout, where tapping its filter text view runs the lambda
 * given to setClickListener; most bodies are wrapped in MethodTrace enter/exit pairs.
 */
package app.messagefilter

import android.content.Context
import android.view.View
import android.widget.TextView

import com.jaltatia.uifoundation.popupwindow.BaseMorePopupWindow

import tracelog.MethodTrace

/**
 * 筛选popupwindow
 */
class MessageFilterPopupWindow(context: Context) : BaseMorePopupWindow(context) {
    private var clickListener: (() -> Unit)? = null

    init {
        MethodTrace.enter(79683)
        initView()
        MethodTrace.exit(79683)
    }

    fun setClickListener(listener: () -> Unit) {
        MethodTrace.enter(79687)
        this.clickListener = listener
        MethodTrace.exit(79687)
    }

    override fun setLayoutId(): Int {
        return res.LayoutIds.popup_message_filter
    }

    override fun initView() {
        MethodTrace.enter(79685)
        // The handler is wired during init, before any listener can be set, so it reads
        // clickListener only when tapped and does nothing until setClickListener has been called.
        contentView.findViewById<TextView>(app.resources5.ResourceIds.message_filter_tv)?.setOnClickListener {
            clickListener?.invoke()
        }
        MethodTrace.exit(79685)
    }
}
