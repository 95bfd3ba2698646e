package com.jaltatia.tpmsgimplmodule.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import tracelog.MethodTrace

/**
 * 顶部间距装饰器
 *
 * 在RecyclerView的第一项添加顶部间距
 *
 * @property topSpacing 顶部间距的像素值
 * @constructor 创建顶部间距装饰器
 */
private class TopSpacingDecoration(private val topSpacing: Int) : RecyclerView.ItemDecoration() {
    /**
     * 设置每个item的偏移量
     *
     * 为第一项添加顶部间距，其他项不做处理
     *
     * @param outRect 输出的偏移矩形，用于设置item的内边距
     * @param view 当前item的视图
     * @param parent RecyclerView实例
     * @param state RecyclerView状态信息
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        MethodTrace.enter(34156)
        // The base call resets outRect to zero, so every item other than the first gets no offset.
        super.getItemOffsets(outRect, view, parent, state)

        // 为第一项添加顶部间距
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = topSpacing
        }
        MethodTrace.exit(34156)
    }
}
