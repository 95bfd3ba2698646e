package com.jaltatia.tpdiscover.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils

/**
 * A horizontal list of cards that settles on one card after each scroll (the case page's great,
 * new and recently read cases).
 */
class CardHorizontalScrollRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var snapHelper: PagerSnapHelper? = null

    /**
     * Lays the cards out in a row that snaps card by card; startPaddingDp and endPaddingDp leave
     * that much of the neighbouring cards showing at either side.
     */
    fun initCardScroll(startPaddingDp: Float, endPaddingDp: Float) {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        setPadding(SizeUtils.dp2px(startPaddingDp), paddingTop, SizeUtils.dp2px(endPaddingDp), paddingBottom)
        clipToPadding = false
        if (snapHelper == null) {
            snapHelper = PagerSnapHelper().also { it.attachToRecyclerView(this) }
        }
    }
}
