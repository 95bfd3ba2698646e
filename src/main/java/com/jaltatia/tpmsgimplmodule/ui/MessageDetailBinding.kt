package com.jaltatia.tpmsgimplmodule.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import androidx.viewbinding.ViewBinding

/**
 * The views of [MessageDetailActivity], built in code: the pager of the message's detail page,
 * under it the message's text and its time.
 */
class MessageDetailBinding(
    private val rootLayout: LinearLayout,
    val messageContentTv: TextView,
    val messageTimeTv: TextView,
    val detailPager: ViewPager
) : ViewBinding {

    override fun getRoot(): View = rootLayout

    companion object {
        fun inflate(inflater: LayoutInflater): MessageDetailBinding {
            val context = inflater.context
            val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
            val content = TextView(context)
            val time = TextView(context)
            // The pager's pages are fragments, which its adapter finds by the pager's id.
            val pager = ViewPager(context).apply { id = View.generateViewId() }
            root.addView(pager, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            root.addView(content)
            root.addView(time)
            return MessageDetailBinding(root, content, time, pager)
        }
    }
}
