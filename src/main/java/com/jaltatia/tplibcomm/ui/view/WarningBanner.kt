/*
 * A dismissible warning strip that inflates its own layout into this RelativeLayout, with a
 * message, an action text and a close button. Child views are looked up through a per-instance id
 * cache. The setters return the banner, so they can be chained after construction.
 */
package com.jaltatia.tplibcomm.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.deviceadd.IdRes
import res.LayoutIds

class WarningBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private val viewCache = mutableMapOf<Int, View>()

    init {
        LayoutInflater.from(context).inflate(LayoutIds.layout_warning_banner, this, true)

        setupCloseButton()
    }

    /**
     * Found views are stored by id; a lookup that returns null is not cached, so a missing id is
     * searched again on every call.
     */
    fun findCachedViewById(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    private fun setupCloseButton() {
        (findCachedViewById(IdRes.layout_warning_banner_close_btn) as ImageView).setOnClickListener {
            // Hides the whole banner, not just the button, and GONE also frees its space in the
            // layout.
            visibility = View.GONE
        }
    }

    /**
     * Each call replaces the action text's click listener set by any earlier call.
     */
    fun setActionListener(listener: ActionListener): WarningBanner {
        (findCachedViewById(IdRes.layout_warning_banner_action_text) as TextView).setOnClickListener {
            listener.onAction()
        }
        return this
    }

    /**
     * Takes a string resource id, not literal text, and resolves it through the context.
     */
    fun setMessage(message: Int): WarningBanner {
        (findCachedViewById(IdRes.layout_warning_banner_message_text) as TextView).text = context.getString(message)
        return this
    }

    fun setCloseVisibility(visibility: Int): WarningBanner {
        (findCachedViewById(IdRes.layout_warning_banner_close_btn) as ImageView).visibility = visibility
        return this
    }

    fun setActionText(text: Int): WarningBanner {
        (findCachedViewById(IdRes.layout_warning_banner_action_text) as TextView).text = context.getString(text)
        return this
    }

    interface ActionListener {
        fun onAction()
    }
}
