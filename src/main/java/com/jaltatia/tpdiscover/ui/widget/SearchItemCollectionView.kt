/*
 * Lays out keyword strings as tappable chips inside a FrameLayout, placing them left to right and
 * wrapping to a new row when the next chip would pass the content width. Each chip is placed by
 * absolute x/y offsets kept in positionX/positionY. The container's layout height is rewritten
 * after every chip so it grows with the rows. setData and notifyDataSetChanged clear the chips and
 * reset the position before rebuilding, while initData alone appends to what is already laid out.
 */
package com.jaltatia.tpdiscover.ui.widget

import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.jaltatia.tpdiscover.AppResources

open class SearchItemCollectionView @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(mContext, attrs, defStyleAttr), View.OnClickListener {

    interface OnItemClickedListener {
        fun onItemClicked(keyword: String)
    }

    companion object {
        /**
         * Converts dp to pixels and rounds to nearest; for example, 12dp at density 2.0 gives
         * 24.5, which becomes 24.
         */
        private fun toPixels(dpValue: Float): Int {
            return (dpValue * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
        }
    }

    private val paddingTop = toPixels(12f)
    private val paddingLeft = toPixels(0f)
    private val paddingBottom = toPixels(16f)
    private val textViewHorizontalPadding = toPixels(8f)
    private val textViewMinWidth = toPixels(64f)
    private val textViewHeight = toPixels(32f)
    private val textViewHorizontalMargin = toPixels(8f)
    private val textViewVerticalMargin = toPixels(8f)

    private val textSize = 14
    /**
     * Screen width minus 16dp on each side; for example, 1080px at density 3.0 gives 984.
     */
    private val contentWidth = ScreenUtils.getScreenWidth() - toPixels(16f) * 2

    private var dataList: List<String>? = null
    private var listener: OnItemClickedListener? = null

    private var positionX = paddingLeft
    private var positionY = paddingTop

    /**
     * Read at construction, when it may still be null, so it is fetched again before first use.
     */
    private var containerParams: ViewGroup.LayoutParams? = layoutParams

    fun initData(mData: List<String>, listener: OnItemClickedListener?) {
        this.dataList = mData
        this.listener = listener
        // A zero content width skips layout entirely.
        if (0 != contentWidth) {
            mData.forEach {
                addTextView(mContext, it)
            }
        }
    }

    fun clearView() {
        removeAllViews()
        positionX = paddingLeft
        positionY = paddingTop
        if (containerParams == null) {
            containerParams = getLayoutParams()
        }
        // With no chips, the height is only the top and bottom padding.
        containerParams!!.height = paddingTop + paddingBottom
    }

    fun notifyDataSetChanged() {
        if (dataList != null) {
            clearView()
            initData(dataList!!, listener)
        }
    }

    override fun onClick(v: View) {
        if (v is TextView) {
            listener!!.onItemClicked(v.text.toString())
        }
    }

    fun setData(data: List<String>?) {
        this.dataList = data
        notifyDataSetChanged()
    }

    fun setListener(listener: OnItemClickedListener) {
        this.listener = listener
    }

    /**
     * Measured text width plus padding on both sides, clamped between the minimum width and the
     * content width; for example, 30px of text at density 2.0 gives 62, which is raised to 128.
     */
    private fun getCalculateWidth(view: TextView): Float {
        var width = view.paint.measureText(view.text.toString()) + textViewHorizontalPadding * 2
        width = if (width < textViewMinWidth) {
            textViewMinWidth.toFloat()
        } else if (width > contentWidth) {
            contentWidth.toFloat()
        } else {
            width
        }
        return width
    }


    fun getNewTextView(context: Context, text: String?): TextView {
        val textView = TextView(context)
        textView.text = text
        textView.textSize = textSize.toFloat()
        textView.setTextColor(context.resources.getColor(AppResources.color.black_80))
        textView.gravity = Gravity.CENTER
        textView.minWidth = textViewMinWidth
        textView.height = textViewHeight
        textView.isSingleLine = true
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.maxWidth = contentWidth
        // The real chip width comes from the layout params set in addTextView.
        textView.width = 0
        textView.setPadding(textViewHorizontalPadding, 0, textViewHorizontalPadding, 0)
        textView.setBackgroundResource(AppResources.drawable.shape_discover_search_item_collection_bg)
        return textView
    }

    fun addTextView(context: Context, text: String?) {
        val textView = getNewTextView(context, text)

        var textViewWidth = getCalculateWidth(textView)

        // Wraps to a new row; for example, with a content width of 984, positionX 900 and a 128px
        // chip, 1028 exceeds 984, so x returns to 0 and y grows by the chip height plus the
        // vertical margin.
        if (positionX + textViewWidth > contentWidth) {
            positionX = 0
            positionY += textViewHeight + textViewVerticalMargin
        }
        textView.x = positionX.toFloat()
        textView.y = positionY.toFloat()
        addView(textView)

        // Layout params exist only after addView.
        var params = textView.layoutParams as FrameLayout.LayoutParams
        params.height = textViewHeight
        params.width = textViewWidth.toInt()

        // Advances the position past this chip and its margin, dropping the fraction.
        positionX += (textViewWidth + textViewHorizontalMargin).toInt()
        if (containerParams == null) {
            containerParams = getLayoutParams()
        }
        // Sizes the container to include the current last row.
        containerParams!!.height = positionY + paddingBottom + textViewHeight
        textView.setOnClickListener(this)
    }


}
