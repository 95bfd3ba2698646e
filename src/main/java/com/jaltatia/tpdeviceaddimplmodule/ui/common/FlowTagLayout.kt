/*
 * Provides a flow layout that builds its children from an ItemViewAdapter and reports taps and
 * focus changes on them by position. setAdapter creates one view per adapter position, attaches
 * click and focus handlers that capture that position, and adds the view. The handlers read the
 * listener fields only when an event fires, so the listeners may be set before or after
 * setAdapter.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.common

import app.audio.ItemViewAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.google.android.material.internal.FlowLayout
import tracelog.MethodTrace

/**
 * FlowLayout sits in Material's internal package, which lint marks as restricted API; this
 * annotation suppresses that check.
 */
@SuppressLint("RestrictedApi")
class FlowTagLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FlowLayout(context, attrs, defStyleAttr) {

    interface OnTagClickListener {
        fun onTagClick(position: Int, parent: ViewGroup)
    }

    interface OnTagFocusChangeListener {
        fun onFocusChange(hasFocus: Boolean, position: Int, parent: ViewGroup)
    }

    private var adapter: ItemViewAdapter? = null
    private var tagClickListener: OnTagClickListener? = null
    private var tagFocusChangeListener: OnTagFocusChangeListener? = null

    init {
        MethodTrace.enter(65622)
        MethodTrace.exit(65622)
    }

    /**
     * Existing children are not removed, so a second call appends a fresh set of views after the
     * old ones. getView must return a view for every position, because a null makes the !! throw
     * NullPointerException.
     */
    fun setAdapter(tagAdapter: ItemViewAdapter) {
        MethodTrace.enter(65646)
        this.adapter = tagAdapter
        tagAdapter?.let {
            (0 until it.getCount()).forEach { position ->
                val view = it.getView(position, this)!!
                view.setOnClickListener { 
                    MethodTrace.enter(65668)
                    tagClickListener?.onTagClick(position, this@FlowTagLayout)
                    MethodTrace.exit(65668)
                }
                view.setOnFocusChangeListener { v, hasFocus ->
                    MethodTrace.enter(65681)
                    tagFocusChangeListener?.onFocusChange(hasFocus, position, this@FlowTagLayout)
                    MethodTrace.exit(65681)
                }
                addView(view)
            }
        }
        MethodTrace.exit(65646)
    }

    fun setOnTagClickListener(onTagClickListener: OnTagClickListener) {
        MethodTrace.enter(65651)
        this.tagClickListener = onTagClickListener
        MethodTrace.exit(65651)
    }

    fun setOnTagFocusChangeListener(onTagFocusChangeListener: OnTagFocusChangeListener) {
        MethodTrace.enter(65654)
        this.tagFocusChangeListener = onTagFocusChangeListener
        MethodTrace.exit(65654)
    }

    companion object {
        init {
            MethodTrace.enter(65684)
            MethodTrace.exit(65684)
        }
    }
}
