/*
 * Draws a divider drawable after each row of a RecyclerView, below the row in a vertical list or
 * to its right in a horizontal one. getItemOffsets reserves room for the divider's intrinsic size
 * and onDraw paints the divider into that room, so both rely on the same orientation and drawable.
 * The orientation is checked whenever it is set, including from both constructors. The divider
 * after the last adapter item can be left out at draw time.
 */
package com.jaltatia.uifoundation.list.itemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.uifoundation.R;

import tracelog.MethodTrace;

/**
 * 提供列表项分割线
 */
public class TPDividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL_LIST = 0;
    /**
     * Its intrinsic height or width sets both the reserved gap and the painted thickness.
     */
    private final Drawable divider;
    private int orientation;
    public static final int VERTICAL_LIST = 1;

    /**
     * Only affects drawing; getItemOffsets still reserves space after the last item.
     */
    private boolean showLastDivider = true;

    public TPDividerItemDecoration(Context context, int orientation) {
        MethodTrace.enter(3922);
        divider = ContextCompat.getDrawable(context, R.drawable.shape_gray_divider);
        setOrientation(orientation);
        MethodTrace.exit(3922);
    }

    public TPDividerItemDecoration(Context context, int orientation, Drawable drawable) {
        MethodTrace.enter(3927);
        divider = drawable;
        setOrientation(orientation);
        MethodTrace.exit(3927);
    }

    /**
     * 垂直方向为列表分割线
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        MethodTrace.enter(3975);
        // Every item, including the last, gets a gap on its bottom edge in a vertical list and on
        // its right edge otherwise.
        if (orientation == VERTICAL_LIST) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
        MethodTrace.exit(3975);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        MethodTrace.enter(3948);
        if (orientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
        MethodTrace.exit(3948);
    }

    public void setLastItemDividerVisible(boolean visible) {
        showLastDivider = visible;
    }

    public void setOrientation(int orientation) {
        MethodTrace.enter(3942);
        // Rejects any value other than the two constants, so a bad orientation makes the
        // constructor throw.
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            IllegalArgumentException illegalArgumentException = new IllegalArgumentException("invalid orientation");
            MethodTrace.exit(3942);
            throw illegalArgumentException;
        }
        this.orientation = orientation;
        MethodTrace.exit(3942);
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        MethodTrace.enter(3961);
        // The divider spans the parent's inner width between its side paddings.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // Looks at the last adapter item, not the last attached child, so while scrolling the
            // divider under the bottom visible row is still drawn.
            if (!showLastDivider && parent.getChildAdapterPosition(child) == parent.getAdapter().getItemCount() - 1) {
                continue;
            }
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts just past the child's bottom margin, inside the gap reserved by
            // getItemOffsets; e.g. bottom 200, margin 4 and intrinsic height 1 give bounds from
            // 204 to 205.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
        MethodTrace.exit(3961);
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        MethodTrace.enter(3971);
        // Horizontal-list dividers span the parent's inner height between its top and bottom
        // paddings.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (!showLastDivider && parent.getChildAdapterPosition(child) == parent.getAdapter().getItemCount() - 1) {
                continue;
            }
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts just past the child's right margin, mirroring the vertical case.
            final int left = child.getRight() + params.rightMargin;
            // Uses the intrinsic width, matching the offset reserved by getItemOffsets. Both must
            // agree for drawables that are not square.
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
        MethodTrace.exit(3971);
    }
}
