/*
 * A constraint layout that inflates a compact row into itself during construction and exposes
 * setters for its two texts and one click callback.
 */
package com.jaltatia.tplibcomm.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.CompactRowBinding
import tracelog.MethodTrace

class MusicSDInfoView(context: Context, attr: AttributeSet?) : ConstraintLayout(context, attr) {
    interface Listener {
        fun onClick()
    }

    private var binding: CompactRowBinding? = null

    private fun initView(context: Context) {
        MethodTrace.enter(80638)
        binding = CompactRowBinding.inflate(LayoutInflater.from(context), this, true)
        MethodTrace.exit(80638)
    }

    init {
        MethodTrace.enter(80636)
        initView(context)
        MethodTrace.exit(80636)
    }

    fun setTexts(tvStr: String, btnStr: String) {
        MethodTrace.enter(80645)
        // tvStr goes to secondText and btnStr to firstText, which is the view that
        // setViewClickListener makes clickable.
        binding?.secondText?.text = tvStr
        binding?.firstText?.text = btnStr
        MethodTrace.exit(80645)
    }

    fun setViewClickListener(listener: Listener) {
        MethodTrace.enter(80641)
        binding?.let {
            // Only firstText reacts, and each call replaces the listener set by the previous call.
            it.firstText?.setOnClickListener { listener.onClick() }
        }
        MethodTrace.exit(80641)
    }
}
