package com.jaltatia.cloudrouter.widget;

import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The hint bubble that PopupMsgEditText shows at its field: a popup around a TextView with a small
 * arrow that points at the field, below the text when the bubble is above the field, else above.
 */
public class HintPopupWindow extends PopupWindow {

    public HintPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public void updateArrow(boolean aboveAnchor) {
        if (!(getContentView() instanceof TextView)) {
            return;
        }
        TextView text = (TextView) getContentView();
        int size = Math.round(8 * text.getResources().getDisplayMetrics().density);
        Path path = new Path();
        if (aboveAnchor) {
            path.moveTo(0, 0);
            path.lineTo(size, 0);
            path.lineTo(size / 2f, size);
        } else {
            path.moveTo(size / 2f, 0);
            path.lineTo(size, size);
            path.lineTo(0, size);
        }
        path.close();
        ShapeDrawable arrow = new ShapeDrawable(new PathShape(path, size, size));
        arrow.setIntrinsicWidth(size);
        arrow.setIntrinsicHeight(size);
        arrow.getPaint().setColor(text.getCurrentTextColor());
        text.setCompoundDrawablesWithIntrinsicBounds(null, aboveAnchor ? null : arrow, null, aboveAnchor ? arrow : null);
    }
}
