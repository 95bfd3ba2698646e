/*
 * Builds a row with an optional left icon and a left label, inflated from a layout and styled from
 * XML attributes for icon visibility, icon drawable, text, color and size. The attribute values go
 * through the public setters, so code can change the same properties later.
 */
package com.jaltatia.cloudrouter.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.DimenRes;
import app.deviceadd.IdRes;
import app.core.base.LayoutRes2;
import app.resources5.StyleableRes;

public class TextImageViewItem extends LinearLayout {

    private TextView leftTextView;
    private ImageView leftImageView;

    public TextImageViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.TextImageViewItem);

        try {
            // The icon stays hidden (GONE, taking no space) unless showItemLeftIcon is true.
            setLeftImageVisible(typedArray.getBoolean(StyleableRes.TextImageViewItem_showItemLeftIcon, false));
            setLeftImageView(typedArray.getDrawable(StyleableRes.TextImageViewItem_dtiItemLeftIconSrc));
            setLeftText(typedArray.getString(StyleableRes.TextImageViewItem_tiiLeftText));
            ColorStateList leftTextColor = typedArray.getColorStateList(StyleableRes.TextImageViewItem_tiiLeftTextColor);
            // The color is applied only when the attribute is present; otherwise the layout's own
            // text color stays.
            if (leftTextColor != null) {
                setLeftTextColor(leftTextColor);
            }
            // The size is read in pixels and setLeftTextSize applies it with COMPLEX_UNIT_PX, so
            // it is not scaled a second time.
            setLeftTextSize(typedArray.getDimension(StyleableRes.TextImageViewItem_tiiLeftTextSize,
                    context.getResources().getDimension(DimenRes.text_size_50pt)));
        } finally {
            typedArray.recycle();
        }
    }

    private void initViews(Context context) {
        inflate(context, LayoutRes2.text_image_view_item, this);
        leftTextView = (TextView)findViewById(IdRes.tv_text_image_view_item_left);
        leftImageView = (ImageView)findViewById(IdRes.iv_text_image_icon_left);
    }

    public void setLeftImageView(Drawable drawable) {
        // A null drawable leaves the current one in place. The drawable is set as the view's
        // background, not its image source.
        if (drawable != null) {
            leftImageView.setBackground(drawable);
        }
    }

    public void setLeftImageVisible(boolean show) {
        leftImageView.setVisibility(show ? View.VISIBLE:View.GONE);
    }

    public void setLeftText(String text) {
        leftTextView.setText(text);
    }

    public void setLeftTextColor(int color) {
        leftTextView.setTextColor(color);
    }

    public void setLeftTextSize(float size) {
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * with color selector support
     */
    public void setLeftTextColor(ColorStateList color) {
        leftTextView.setTextColor(color);
    }
}
