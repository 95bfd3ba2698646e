/*
 * Draws a solid divider of a given color and height below the rows of a RecyclerView, optionally
 * inset from the left and right. getItemOffsets reserves dividerHeight pixels under each item
 * except the last. onDrawOver then paints a band under every attached child, on top of the item
 * content.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SimpleHorizontalItemDecoration extends RecyclerView.ItemDecoration {

    private int color;
    private int dividerHeight;

    /**
     * Left and right insets in pixels. They stay zero unless setMargins is called, and setMargins
     * returns this so it can be chained after the constructor.
     */
    private int startMargin = 0;
    private int endMargin = 0;

    public SimpleHorizontalItemDecoration(@ColorInt int color, int dividerHeight) {
        this.color = color;
        this.dividerHeight = dividerHeight;
    }

    public SimpleHorizontalItemDecoration setMargins(int startMargin, int endMargin) {
        this.startMargin = startMargin;
        this.endMargin = endMargin;
        return this;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // 最后一项不需要分割线
        if (parent.getChildAdapterPosition(view) != state.getItemCount() - 1) {
            // Only the bottom offset is set, so the gap opens below the item, where onDrawOver
            // draws the band starting at child.getBottom().
            outRect.set(0, 0, 0, dividerHeight);
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        Paint paint = new Paint();
        paint.setColor(color);

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = parent.getChildAt(i);
            // Example: a child at left 0 with width 1080 and margins 32 and 16 gives a band from x
            // 32 to x 1064.
            int left = child.getLeft();
            int right = child.getLeft() + child.getWidth();
            int top = child.getBottom();
            int bottom = top + dividerHeight;

            // Fills the band from (left+start, top) to (right-end, top+dividerHeight).
            c.drawRect(left + startMargin, top, right - endMargin, bottom, paint);
        }
    }
}
