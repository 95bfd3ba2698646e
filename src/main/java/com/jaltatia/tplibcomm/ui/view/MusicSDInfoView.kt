package com.jaltatia.tplibcomm.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.CompactRowBinding
import tracelog.MethodTrace

/**
 * Two-text row; the first text acts as the button and the second as the label.
 */
class MusicSDInfoView(context: Context, attr: AttributeSet?) : ConstraintLayout(context, attr) {
    interface Listener {
        fun onClick()
    }

    private var binding: CompactRowBinding? = null

    private fun initView(context: Context) {
        MethodTrace.v(80638)
        binding = CompactRowBinding.inflate(LayoutInflater.from(context), this, true)
        MethodTrace.y(80638)
    }

    init {
        MethodTrace.v(80636)
        initView(context)
        MethodTrace.y(80636)
    }

    /**
     * btnStr goes to firstText and tvStr to secondText.
     */
    fun setTexts(tvStr: String, btnStr: String) {
        MethodTrace.v(80645)
        binding?.secondText?.text = tvStr
        binding?.firstText?.text = btnStr
        MethodTrace.y(80645)
    }

    /**
     * Only firstText is clickable; calling again replaces the previous listener.
     */
    fun setViewClickListener(listener: Listener) {
        MethodTrace.v(80641)
        binding?.let {
            it.firstText?.setOnClickListener { listener.onClick() }
        }
        MethodTrace.y(80641)
    }
}
