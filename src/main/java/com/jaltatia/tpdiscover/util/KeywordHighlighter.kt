package com.jaltatia.tpdiscover.util

import android.content.Context
import androidx.cardview.widget.CardView
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.jaltatia.text.keyword.KeyWordUtils

/**
 * Marks a search keyword in the texts of the result rows, and shows the discover pages' short
 * messages and card look.
 */
object KeywordHighlighter {

    val instance: KeywordHighlighter
        get() = this

    /**
     * Colours every occurrence of keyword in text, ignoring case; an empty keyword leaves the text
     * plain.
     */
    fun highlight(color: Int, text: String?, keyword: String?): CharSequence =
        KeyWordUtils.matcherSearchKeyWord(color, text, keyword)

    /** Shows msg as a short toast. */
    fun showMessage(msg: String?) {
        ToastUtils.showShort(msg)
    }

    fun show(msg: String?) {
        showMessage(msg)
    }

    /** Gives a loaded card its rounded corners and shadow. */
    fun applyCardStyle(context: Context, cardView: CardView) {
        cardView.radius = SizeUtils.dp2px(CARD_RADIUS_DP).toFloat()
        cardView.cardElevation = SizeUtils.dp2px(CARD_ELEVATION_DP).toFloat()
        cardView.setCardBackgroundColor(context.getColor(android.R.color.white))
    }

    private const val CARD_RADIUS_DP = 8f
    private const val CARD_ELEVATION_DP = 4f
}
