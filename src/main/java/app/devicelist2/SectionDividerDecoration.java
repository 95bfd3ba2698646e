/*
 * Inserts a gap of dividerHeight pixels above each item whose layout position is in
 * headerPositions and paints that gap in the section_divider color. getItemOffsets reserves the
 * space, and onDraw, which runs before the items are drawn, fills it for each attached child. Both
 * use the same list, held as passed, so later changes to it affect the next layout and draw.
 */
package app.devicelist2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorRes;
import tracelog.MethodTrace;

import java.util.List;

/**
 * RecyclerView ItemDecoration that draws a colored divider above the items
 * at the given positions.
 */
public class SectionDividerDecoration extends RecyclerView.ItemDecoration {
    public final String TAG;

    public final int dividerHeight;
    public final Paint paint;
    public final Context context;
    /**
     * Checked with contains for every child on each layout and draw pass, a linear scan per child.
     */
    public final List<Integer> headerPositions;

    public SectionDividerDecoration(Context context, int dividerHeight, List<Integer> headerPositions) {
        MethodTrace.enter(60067);
        this.TAG = SectionDividerDecoration.class.getSimpleName();
        this.dividerHeight = dividerHeight;
        this.context = context;
        this.headerPositions = headerPositions;
        this.paint = new Paint();
        this.paint.setColor(ContextCompat.getColor(context, ColorRes.section_divider));
        MethodTrace.exit(60067);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        MethodTrace.enter(60079);
        super.getItemOffsets(outRect, view, parent, state);
        // Uses the layout position so offsets match where the view is laid out, which can differ
        // from the adapter position while updates are pending.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        
        // Add space above header items
        if (headerPositions.contains(position)) {
            outRect.set(0, dividerHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
        MethodTrace.exit(60079);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        MethodTrace.enter(60097);
        super.onDraw(c, parent, state);

        // The divider spans the list's inner width, between its left and right padding, not the
        // child's own width.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = params.getViewLayoutPosition();

            // Draw divider above header items
            if (headerPositions.contains(position)) {
                drawDivider(c, left, right, child, params);
            }
        }
        MethodTrace.exit(60097);
    }

    public final void drawDivider(Canvas c, int left, int right, View child, RecyclerView.LayoutParams params) {
        MethodTrace.enter(60104);
        // The rect fills the gap reserved by getItemOffsets, above the child's top margin; e.g.
        // top 200, topMargin 8 and dividerHeight 24 give 168 to 192.
        int dividerTop = child.getTop() - params.topMargin - dividerHeight;
        int dividerBottom = child.getTop() - params.topMargin;
        c.drawRect(left, dividerTop, right, dividerBottom, paint);
        MethodTrace.exit(60104);
    }
}
