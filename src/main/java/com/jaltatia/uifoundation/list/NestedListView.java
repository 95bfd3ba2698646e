/*
 * Makes a ListView measure itself at the full height of its rows rather than a limited viewport,
 * by always passing it an AT_MOST height spec with a very large bound.
 */
package com.jaltatia.uifoundation.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import tracelog.MethodTrace;

public class NestedListView extends ListView {
    public NestedListView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MethodTrace.enter(3384);
        // Integer.MAX_VALUE >> 2 keeps the size inside the bits a MeasureSpec holds for size, so
        // it cannot spill into the mode bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        MethodTrace.exit(3384);
    }

    public NestedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
