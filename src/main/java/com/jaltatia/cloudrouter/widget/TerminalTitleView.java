/*
 * Lays out a one-row title bar whose two TextViews are built in code: a title that ellipsizes at
 * its end, and a fixed host tag that starts hidden. onMeasure and onLayout replace LinearLayout's
 * own arrangement. The tag keeps its full measured width and the title gets whatever space is
 * left, so a long title is cut with an ellipsis instead of pushing the tag out of the row.
 * setHostVisibility and setTitle change only those two children.
 */
package com.jaltatia.cloudrouter.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.cloudrouter.R;

public class TerminalTitleView extends LinearLayout {

    private TextView hostTagView;

    private TextView titleTextView;

    /**
     * Only the XML constructor exists. Both children get 18 sp text in the same color resource and
     * are added title first.
     */
    public TerminalTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleTextView = new TextView(context);
        hostTagView = new TextView(context);
        titleTextView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        titleTextView.setSingleLine(true);
        titleTextView.setTextColor(context.getResources().getColor(R.color.color_type_5));
        titleTextView.setTextSize(18);
        addView(titleTextView);

        hostTagView.setText("(本机)");
        hostTagView.setSingleLine(true);
        hostTagView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        hostTagView.setVisibility(View.GONE);
        hostTagView.setTextColor(context.getResources().getColor(R.color.color_type_5));
        hostTagView.setTextSize(18);
        addView(hostTagView);
    }

    public void setHostVisibility(int visibility) {
        hostTagView.setVisibility(visibility);
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Reuses the sizes measured in onMeasure, with a hidden tag counting as zero width.
        int hostTagWidth = hostTagView.getMeasuredWidth();
        int hostTagHeight = hostTagView.getMeasuredHeight();
        int titleWidth = titleTextView.getMeasuredWidth();
        int titleHeight = titleTextView.getMeasuredHeight();
        if (hostTagView.getVisibility() == View.GONE) {
            hostTagWidth = 0;
        }
        // The title width is the smaller of its measured width and the space left after the tag.
        // With a 300 px row and a 60 px tag, a 200 px title spans 0–200 and the tag 200–260. A 280
        // px title is capped at 240, and the tag then fills 240–300.
        int actualTitleWidth = (r - l) - hostTagWidth;
        if (titleWidth <= actualTitleWidth) {
            actualTitleWidth = titleWidth;
        }
        // Children are placed at zero, since their coordinates are relative to this view.
        titleTextView.layout(0, 0, actualTitleWidth, b - t);
        if (hostTagView.getVisibility() != View.GONE) {
            hostTagView.layout(actualTitleWidth, 0, actualTitleWidth + hostTagWidth, b - t);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both children are first measured with AT_MOST the full available size, so each reports
        // its natural width.
        hostTagView.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST));
        titleTextView.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST));
        int hostTagWidth = hostTagView.getMeasuredWidth();
        int titleWidth = titleTextView.getMeasuredWidth();
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The row height comes from the tag's measurement alone, even when the tag is hidden, and
        // the width is always the full spec size.
        int measuredHeight = hostTagView.getMeasuredHeight();
        if (hostTagView.getVisibility() != View.GONE) {
            int actualTitleWidth = (measuredWidth - hostTagWidth);
            // When the tag is shown and the title would not fit beside it, the title is measured
            // again with only the remaining width, which makes it ellipsize. For example, a 300 px
            // row with a 60 px tag and a 280 px title gives a 240 px limit.
            if (titleWidth > actualTitleWidth) {
                titleTextView.measure(MeasureSpec.makeMeasureSpec(actualTitleWidth, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST));
            }
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
