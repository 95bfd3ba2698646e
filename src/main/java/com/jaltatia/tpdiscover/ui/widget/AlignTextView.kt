/*
 * Draws a TextView's plain String text justified: each laid-out line has its characters spaced out
 * to fill the view width. onDraw walks the existing layout line by line and hands each full line
 * to drawScaledText. The last line, or the line at index maxLines-1, is drawn unspread and may be
 * ellipsized. The two styled flags decide whether a lone line is justified and whether an overlong
 * last line gets an ellipsis.
 */
package com.jaltatia.tpdiscover.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.jaltatia.tpdiscover.R

class AlignTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var alignOnlyOneLine = false
    private var alignEclipse = false
    private val mTextPaint = TextPaint()

    init {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.AlignTextView)
        alignOnlyOneLine = array.getBoolean(R.styleable.AlignTextView_alignOnlyOneLine, false)
        alignEclipse = array.getBoolean(R.styleable.AlignTextView_alignEcllipse, false)
        array.recycle()
        // Runs the setTextColor override so the shared paint carries the styled color before any
        // drawing.
        setTextColor(currentTextColor)
    }

    override fun onDraw(canvas: Canvas) {
        val text = text
        // Non-String text, such as spanned text, falls back to the normal TextView drawing.
        if (text !is String) {
            super.onDraw(canvas)
            return
        }
        val layout = this.layout
        val lineCount = layout.lineCount

        for (i in 0 until lineCount) {
            val baseLineY = layout.getLineBaseline(i) + this.paddingTop //获取行的基线
            val lineStart = layout.getLineStart(i)
            val lineEnd = layout.getLineEnd(i)
            // Only when the whole text fits on one line is that line justified; otherwise it would
            // count as the last line and stay unspread.
            if (alignOnlyOneLine && lineCount == 1) {
                val line = text.substring(lineStart, lineEnd)
                drawScaledText(
                    canvas, line, baseLineY.toFloat(),
                    StaticLayout.getDesiredWidth(text, lineStart, lineEnd, paint)
                )
            } else {
                // This branch returns after drawing, so no later lines are processed.
                if (i == maxLines - 1 || i == lineCount - 1) {
                    // Takes everything from lineStart to the end of the text, so text past the
                    // visible lines lands on this one.
                    val lineEnd = text.substring(lineStart)//最后一行
                    if (measuredWidth < paint.measureText(lineEnd) && alignEclipse) {
                        //超过TextView宽度部分加省略号
                        mTextPaint.set(paint)
                        canvas.drawText(
                            TextUtils.ellipsize(
                                lineEnd, mTextPaint, measuredWidth.toFloat(),
                                TextUtils.TruncateAt.END
                            ).toString()
                            , paddingLeft.toFloat(), baseLineY.toFloat(), paint
                        )
                        return
                    } else {
                        canvas.drawText(
                            text.substring(lineStart),
                            paddingLeft.toFloat(),
                            baseLineY.toFloat(),
                            paint
                        )
                        return
                    }
                }
                val line = text.substring(lineStart, lineEnd)
                drawScaledText(
                    canvas, line, baseLineY.toFloat(),
                    StaticLayout.getDesiredWidth(text, lineStart, lineEnd, paint)
                )
            }
        }
    }

    /**
     * drawScaledText and onDraw paint through this paint directly and skip super.onDraw, so the
     * color is copied onto it here.
     */
    override fun setTextColor(color: Int) {
        super.setTextColor(color)
        val paint = this.paint
        paint.color = color
    }


    /**
     * 把当前行的字符间距均匀的加长，使本行均匀铺满控件宽度
     *
     *
     * line 是要打印的文字
     * canvas 是画布
     * baseLineY 是Y
     */
    private fun drawScaledText(
        canvas: Canvas, line: String, baseLineY: Float, lineWidth: Float
    ) {
        var x = paddingLeft.toFloat()
        if (line.isNullOrEmpty()) {
            return
        }

        // A line ending in a newline closes a paragraph and is drawn at natural spacing.
        if (line[line.length - 1] == '\n') {
            canvas.drawText(line, x, baseLineY, paint)
            return
        }
        // A one-character line has no gaps to widen and would divide by zero, so it is drawn as
        // is.
        val lineIndex = if (line.length - 1 != 0) line.length - 1 else {
            canvas.drawText(line, x, baseLineY, paint)
            return
        }

        // Spare width is split evenly across the gaps: width 300, padding 10+10, lineWidth 250, 6
        // chars gives 30/5 = 6px extra per gap.
        val d =
            (measuredWidth - lineWidth - this.paddingLeft - this.paddingRight) / (lineIndex).toFloat()
        for (element in line) {
            val c = element.toString()
            val cw = StaticLayout.getDesiredWidth(c, paint)//每个字的宽度
            canvas.drawText(c, x, baseLineY, paint)//对当前行每个字进行绘制
            x += cw + d
        }
    }

    companion object
}
