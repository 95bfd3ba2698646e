/*
 * Draws section header bars for a RecyclerView from a map of layout positions to titles. Each
 * position that is a key gets barHeight of space above it, and onDraw paints a gray bar with the
 * title into that space. onDrawOver paints a pinned bar at the top for the section holding the
 * first visible item. It finds that section by walking back to the nearest key, and pushes the bar
 * up as the next section's header reaches it. The map is read on every layout and draw pass.
 */
package com.jaltatia.uifoundation.list.itemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.uifoundation.R;

import java.util.Map;

import tracelog.MethodTrace;

/**
 * 提供顶部包含文字的方框形状的列表项分割线，
 * 根据传入的Map<Integer, String> titles参数来进行分割线的绘制
 * 若当前对应的index在map中存在，则该位置的项会绘制顶部分割线
 */
public class TPFloatingBarItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Keys are layout positions; a key whose value is null still gets a gap and an in-list bar,
     * but no text and no pinned bar.
     */
    private final Map<Integer, String> titles;
    private final String tag;
    private final Paint backgroundPaint;
    private final Paint textPaint;
    private final int textHeight;
    private final Context context;

    private final int barHeight;

    public TPFloatingBarItemDecoration(Context context, int barHeight, Map<Integer, String> titles) {
        MethodTrace.enter(4003);
        tag = TPFloatingBarItemDecoration.class.getSimpleName();
        this.barHeight = barHeight;
        this.context = context;
        this.titles = titles;

        backgroundPaint = new Paint();
        backgroundPaint.setColor(ContextCompat.getColor(context, R.color.light_gray_7));

        textPaint = new Paint();
        textPaint.setColor(ContextCompat.getColor(context, R.color.black));
        textPaint.setTextSize(TPScreenUtils.sp2px(12, context));
        // Measures only the first character of the sample string; its bounds height is used to
        // centre titles vertically in a bar.
        Rect tsetTextBounds = new Rect();
        String testString = "test";
        textPaint.getTextBounds(testString, 0, 1, tsetTextBounds);
        textHeight = tsetTextBounds.height();
        MethodTrace.exit(4003);
    }

    /**
     * 绘制方框形状title
     */
    private void drawHeader(Canvas canvas, int left, int right, View child, RecyclerView.LayoutParams params, int position) {
        MethodTrace.enter(4017);
        //绘制顶部方框
        canvas.drawRect(left, child.getTop() - params.topMargin - barHeight, right, child.getTop() - params.topMargin, backgroundPaint);
        //绘制title文字
        String title = titles.get(position);
        if (title != null) {
            // The baseline sits (barHeight - textHeight) / 2 above the bar's bottom; with
            // barHeight 40 and textHeight 12 that is 14 px, leaving 14 px above the glyph as well.
            canvas.drawText(title, child.getPaddingLeft() + TPScreenUtils.dp2px(16, context), child.getTop() - params.topMargin - (barHeight - textHeight) / 2, textPaint);
        }
        MethodTrace.exit(4017);
    }

    /**
     * 提供每一项的方框顶部间隔
     * @param outRect 将顶部间隔设置到outRect中
     * @param view 当前绘制的items View
     * @param parent RecyclerView
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        MethodTrace.enter(4028);
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int position = params.getViewLayoutPosition();
        // Only titled positions get a top gap; every other item gets none.
        outRect.set(0, titles.containsKey(position) ? barHeight : 0, 0, 0);
        MethodTrace.exit(4028);
    }

    /**
     * 将每一项的绘制方框顶部进行绘制
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        MethodTrace.enter(4043);
        super.onDraw(c, parent, state);

        // In-list bars span the parent's inner width, matching the pinned bar.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int position = params.getViewLayoutPosition();
            if (titles.containsKey(position)) {
                drawHeader(c, left, right, child, params, position);
            }
        }
        MethodTrace.exit(4043);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        MethodTrace.enter(4064);
        super.onDrawOver(canvas, parent, state);
        // Needs a LinearLayoutManager or a subclass, since any other manager fails this cast; a
        // missing manager just skips drawing.
        final LinearLayoutManager manager = (LinearLayoutManager) parent.getLayoutManager();
        if (manager == null) {
            MethodTrace.exit(4064);
            return;
        }

        // Each early return below leaves only the in-list bars from onDraw on screen.
        int pos = manager.findFirstVisibleItemPosition();
        if (pos == RecyclerView.NO_POSITION) {
            MethodTrace.exit(4064);
            return;
        }

        final RecyclerView.ViewHolder viewHolder = parent.findViewHolderForLayoutPosition(pos);
        if (viewHolder == null) {
            MethodTrace.exit(4064);
            return;
        }

        final View child = viewHolder.itemView;

        // The first visible item may sit in the middle of a section, so its title comes from the
        // nearest section start at or before it.
        String title = findHeaderText(pos);

        if (title == null) {
            MethodTrace.exit(4064);
            return;
        }

        boolean nextHeader = false;
        // Push-up applies only when the next item starts a section with a different title and the
        // first item's bottom is above barHeight; the shift is then negative. Example: barHeight
        // 40, top -30 and height 50 give a bottom of 20, so the bar moves up 20 and, with no top
        // padding, ends at 20.
        if (findHeaderText(pos + 1) != null && !title.equals(findHeaderText(pos + 1))) {
            if (child.getHeight() + child.getTop() < barHeight) {
                canvas.save();
                nextHeader = true;
                canvas.translate(0, child.getHeight() + child.getTop() - barHeight);
            }
        }

        //绘制顶部方框
        canvas.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getWidth() - parent.getPaddingRight(),
                parent.getPaddingTop() + barHeight, backgroundPaint);
        //绘制title文字
        canvas.drawText(title, child.getPaddingLeft() + TPScreenUtils.dp2px(16, context), parent.getPaddingTop() + barHeight - (barHeight - textHeight) / 2, textPaint);
        // Restores only when the canvas was saved above, keeping save and restore paired.
        if (nextHeader) {
            canvas.restore();
        }
        MethodTrace.exit(4064);
    }

    /**
     * Returns the title at the nearest key at or before pos, or null when there is none; with keys
     * 0 and 5, position 3 gets the title at 0 and position 7 the title at 5.
     */
    private String findHeaderText(int pos) {
        MethodTrace.enter(4021);
        while (pos >= 0) {
            if (titles.containsKey(pos)) {
                String title = titles.get(pos);
                MethodTrace.exit(4021);
                return title;
            }
            pos--;
        }
        MethodTrace.exit(4021);
        return null;
    }
}
