package com.jaltatia.cloudrouter.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A small menu (the rule lists' delete item) shown as soon as it is made: over the pressed row, at
 * the given offsets from the row's top left corner. A touch outside closes it.
 */
public class PopupMenuWindow extends PopupWindow {

    public PopupMenuWindow(Activity activity, View contentView, View anchor, int x, int y) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        if (!activity.isFinishing()) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + x / 2, location[1] + y / 2);
        }
    }
}
