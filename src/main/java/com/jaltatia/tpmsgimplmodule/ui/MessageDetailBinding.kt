package com.jaltatia.tpmsgimplmodule.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/**
 * The views of [MessageDetailActivity], built in code: the message's text and, under it, its
 * time.
 */
class MessageDetailBinding(
    private val rootLayout: LinearLayout,
    val messageContentTv: TextView,
    val messageTimeTv: TextView
) : ViewBinding {

    override fun getRoot(): View = rootLayout

    companion object {
        fun inflate(inflater: LayoutInflater): MessageDetailBinding {
            val context = inflater.context
            val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
            val content = TextView(context)
            val time = TextView(context)
            root.addView(content)
            root.addView(time)
            return MessageDetailBinding(root, content, time)
        }
    }
}
