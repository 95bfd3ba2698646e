/*
 * A RelativeLayout that inflates a number label and a help text and fills both from XML
 * attributes.
 */
package com.jaltatia.ipc.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.jaltatia.ipc.R
import kotlinx.android.synthetic.main.layout_help_with_number_item.view.*

class HelpWithNumberItem :RelativeLayout {


    companion object {}

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        var itemNumberText = "1"
        var itemHelpText = ""
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.HelpWithNumberItem)
        // Only attributes actually set are visited, so unset ones keep the defaults "1" and empty;
        // a set but null value falls back to the same defaults.
        for (i in 0 until typedArray.indexCount){
            val attr = typedArray.getIndex(i)
            if (attr == R.styleable.HelpWithNumberItem_hwni_item_number_text){
                itemNumberText = typedArray.getString(attr) ?: "1"
            }else if(attr == R.styleable.HelpWithNumberItem_hwni_item_help_text){
                itemHelpText = typedArray.getString(attr)?: ""
            }
        }
        // The typed array is recycled before inflating. inflate attaches the layout to this view,
        // which the synthetic item_number_tv and item_help_tv lookups need.
        typedArray.recycle()
        LayoutInflater.from(context).inflate(R.layout.layout_help_with_number_item, this, true)
        item_number_tv.text = itemNumberText
        item_help_tv.text = itemHelpText

    }
}
