/*
 * Popup placed beside a touch point and shown inside its own constructor. The content gets
 * wrap-content params and the menu background, and is measured against the activity's decor view
 * size. It is then put left or right of (x, y) and above or below it, based on its measured size,
 * the visible display frame and the gap and margin fields.
 */
package com.jaltatia.uifoundation.popupwindow;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.uifoundation.R;

import tracelog.MethodTrace;

/**
 * 指尖弹窗控件
 */
public class FingertipPopupWindow extends PopupWindow {
    private final View popupContent;
    //为方便界面自定义用户的margin情况，定义了以下变量
    private int anchorLeftGap = 0;//预显示的弹窗view，其中右上角边角相对于弹窗锚点左侧的水平间隔量,正编辑左侧间隔，负编辑右侧间隔,单位像素
    private int anchorRightGap = 0;//预显示的弹窗view，其中右上角边角相对于弹窗锚点右侧的水平间隔量,正编辑右侧间隔，负编辑左侧间隔,单位像素
    private int anchorTopGap = 60;//预显示的弹窗view，其中右上角边角相对于弹窗锚点上方的垂直间隔量,正编辑上侧间隔，负编辑下侧间隔,单位像素
    private int anchorBottomGap = 60; //预显示的弹窗view，其中右上角边角相对于弹窗锚点下方的垂直间隔量,正编辑下侧间隔，负编辑上侧间隔,单位像素
    private int screenLeftMargin = 0;//预显示的弹窗view，其中左上角边角相对于屏幕左侧的间隔量,正编辑左侧间隔，负编辑右侧间隔,单位像素
    private int screenRightMargin = 100;//预显示的弹窗view，其中右上角边角相对于屏幕左侧的间隔量,正编辑左侧间隔，负编辑右侧间隔,单位像素
    private int screenTopMargin = 0;//预显示的弹窗view，其中左上角边角相对于屏幕上侧的间隔量,正编辑上侧间隔，负编辑下侧间隔,单位像素
    private int screenBottomMargin = 160;//预显示的弹窗view，其中左下角边角相对于屏幕下侧的间隔量,正编辑下侧间隔，负编辑上侧间隔,单位像素

    public FingertipPopupWindow(Activity activity, int layout, View anchor, int x, int y) {
        // Inflating with a null parent drops the layout root's own params; the other constructor
        // then sets wrap-content params.
        this(activity, LayoutInflater.from(activity).inflate(layout, null), anchor, x, y);
        MethodTrace.enter(4635);
        MethodTrace.exit(4635);
    }

    public FingertipPopupWindow(Activity activity, View contentView, View anchor, int x, int y) {
        // The popup is measured and shown before this constructor returns, using the gap and
        // margin fields at their defaults, so a later setDistances call does not move it.
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        MethodTrace.enter(4648);
        setOutsideTouchable(true);
        setFocusable(true);
        this.popupContent = getContentView();
        // With wrap-content params, computeMeasureSpecs picks AT_MOST the decor size for both
        // dimensions.
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popupContent.setLayoutParams(param);
        setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.menu_bg));

        int[] measureSpecs = computeMeasureSpecs(activity, popupContent);
        popupContent.measure(measureSpecs[0], measureSpecs[1]);
        int popWidth = popupContent.getMeasuredWidth();
        int popHeight = popupContent.getMeasuredHeight();

        Rect visibleFrame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
        // Candidate corners: left of x by popWidth plus anchorLeftGap, above y by popHeight plus
        // anchorTopGap, or right of x and below y by the right and bottom gaps.
        int showAtTopX = x - anchorLeftGap - popWidth;
        int showAtTopY = y - anchorTopGap - popHeight;
        int showAtBottomX = x + anchorRightGap;
        int showAtBottomY = y + anchorBottomGap;
        // Starts left of and below the point. Each check that follows may override this, and later
        // checks win, so the bottom-overflow test decides last.
        int popMenuX = showAtTopX;
        int popMenuY = showAtBottomY;
        // Popups no taller than 80 dp prefer to sit above the point.
        if (popHeight <= TPScreenUtils.dp2px(80, activity)) {
            popMenuY = showAtTopY;
        }
        // Example: popWidth 300 at x 500 with a 1080 px frame needs 300 + 500 + 100 = 900, which
        // fits, so the popup goes right of the point. At x 800 it would need 1200, so it stays
        // left at 800 - 300 = 500.
        if (popWidth + showAtBottomX + screenRightMargin <= visibleFrame.width()) {
            popMenuX = showAtBottomX;
        }
        // If placing it above would cross screenTopMargin, it goes below instead.
        if (popMenuY < screenTopMargin) {
            popMenuY = showAtBottomY;
        }
        // Example: popHeight 200 at y 1800 sits below at 1860, but 200 + 1860 + 160 = 2220 exceeds
        // a 2000 px frame, so it moves above to 1800 - 60 - 200 = 1540.
        if (popHeight + popMenuY + screenBottomMargin > visibleFrame.height()) {
            popMenuY = showAtTopY;
        }

        // With NO_GRAVITY, popMenuX and popMenuY are the offsets of the popup's top-left corner.
        showAtLocation(anchor, Gravity.NO_GRAVITY, popMenuX, popMenuY);
        MethodTrace.exit(4648);
    }

    /**
     * Builds measure specs from the view's params, treating missing params as wrap-content.
     * Wrap-content and match-parent both become AT_MOST the decor view's width or height, and a
     * fixed size becomes EXACTLY that size. If the decor has not been laid out, its size is 0 and
     * the measure is capped at 0.
     */
    private int[] computeMeasureSpecs(Activity activity, View contentView) {
        MethodTrace.enter(4662);
        int[] measureSpecModes = new int[2]; // WIDTH, HEIGHT
        int[] measureSpecSizes = new int[2]; // WIDTH, HEIGHT
        int[] layoutParams;
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        if (params == null) {
            layoutParams = new int[]{ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT};
        } else {
            layoutParams = new int[]{params.width, params.height};
        }
        int[] windowSizes = new int[]{activity.getWindow().getDecorView().getWidth(),
                activity.getWindow().getDecorView().getHeight()};
        for (int i = 0; i < 2; ++i) {
            switch (layoutParams[i]) {
                case ViewGroup.LayoutParams.WRAP_CONTENT: {
                    measureSpecModes[i] = View.MeasureSpec.AT_MOST;
                    measureSpecSizes[i] = windowSizes[i];
                    break;
                }
                case ViewGroup.LayoutParams.MATCH_PARENT: {
                    measureSpecModes[i] = View.MeasureSpec.AT_MOST;
                    measureSpecSizes[i] = windowSizes[i];
                    break;
                }
                default: {
                    measureSpecModes[i] = View.MeasureSpec.EXACTLY;
                    measureSpecSizes[i] = layoutParams[i];
                    break;
                }
            }
        }

        int[] measureSpecs = new int[2]; // WIDTH, HEIGHT
        measureSpecs[0] = View.MeasureSpec.makeMeasureSpec(measureSpecSizes[0], measureSpecModes[0]);
        measureSpecs[1] = View.MeasureSpec.makeMeasureSpec(measureSpecSizes[1], measureSpecModes[1]);
        MethodTrace.exit(4662);

        return measureSpecs;
    }

    public View getPopupView(){
        return popupContent;
    }

    public void setDistances(int anchorLeftGap, int anchorRightGap, int anchorTopGap, int anchorBottomGap, int screenLeftMargin, int screenRightMargin, int screenTopMargin, int screenBottomMargin){
        this.anchorLeftGap = anchorLeftGap;
        this.anchorRightGap = anchorRightGap;
        this.anchorTopGap = anchorTopGap;
        this.anchorBottomGap = anchorBottomGap;
        this.screenLeftMargin = screenLeftMargin;
        this.screenRightMargin = screenRightMargin;
        this.screenTopMargin = screenTopMargin;
        this.screenBottomMargin = screenBottomMargin;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        MethodTrace.enter(4665);
        popupContent.setOnClickListener(listener);
        MethodTrace.exit(4665);
    }
}
