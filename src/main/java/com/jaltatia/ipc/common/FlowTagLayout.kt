/*
 * Lays out one child view per adapter item in wrapping rows through the Material FlowLayout. It
 * forwards taps and focus changes on each child, with the child's index, to optional listeners.
 */
package com.jaltatia.ipc.common

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import com.google.android.material.internal.FlowLayout

/**
 * Suppresses the lint warning for FlowLayout, which lives in a restricted internal package.
 */
@SuppressLint("RestrictedApi")
class FlowTagLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :FlowLayout(context,attrs,defStyleAttr) {
    private lateinit var mTagAdapter: TagAdapter
    private var mOnTagClickListener: OnTagClickListener? = null
    private var mOnTagFocusChangeListener: OnTagFocusChangeListener? = null

    companion object

    /**
     * Each child's lambdas capture its index i and read the listener fields only when an event
     * fires, so listeners may be set before or after this call. Views are appended after any
     * existing children.
     */
    fun setAdapter(tagAdapter: TagAdapter){
        mTagAdapter = tagAdapter
        for (i in 0 until mTagAdapter.count){
            val view = mTagAdapter.getView(i, this)
            view.setOnClickListener { mOnTagClickListener?.onTagClick(i, this) }
            view.setOnFocusChangeListener { _, hasFocus -> mOnTagFocusChangeListener?.onTagFocusChange(hasFocus, i, this) }
            this.addView(view)
        }
    }

    fun setOnTagClickListener(onTagClickListener: OnTagClickListener){
        this.mOnTagClickListener = onTagClickListener
    }

    fun setOnTagFocusChangeListener(onTagFocusChangeListener: OnTagFocusChangeListener){
        this.mOnTagFocusChangeListener = onTagFocusChangeListener
    }

    interface OnTagClickListener{
        fun onTagClick(position: Int, parent: ViewGroup)
    }

    interface OnTagFocusChangeListener{
        fun onTagFocusChange(hasFocus: Boolean, position: Int, parent: ViewGroup)
    }
}
