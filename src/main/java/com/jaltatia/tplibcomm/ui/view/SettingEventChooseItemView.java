/*
 * A clickable row whose icon and title come from XML attributes. Callers can show or hide the row
 * itself and, separately, a selected-mark icon inside it.
 */
package com.jaltatia.tplibcomm.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import res.LayoutIds;
import app.resources5.ResourceIds;
import app.resources5.StyleableRes;
import tracelog.MethodTrace;

public class SettingEventChooseItemView extends RelativeLayout {

    public final ImageView selectedIcon;

    /**
     * Passes 0 as defStyleAttr, so no default style attribute is applied.
     */
    public SettingEventChooseItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingEventChooseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodTrace.enter(81262);
        LayoutInflater.from(context).inflate(LayoutIds.view_setting_event_choose_item, this, true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.SettingEventChooseItemView);
        // Both resource ids are 0 when the attribute is absent. The title is set only for a
        // non-zero id, while the icon is set either way.
        int iconRes = typedArray.getResourceId(StyleableRes.SettingEventChooseItemView_icon, 0);
        int titleRes = typedArray.getResourceId(StyleableRes.SettingEventChooseItemView_title, 0);
        typedArray.recycle();

        ImageView iconIv = findViewById(ResourceIds.item_settings_event_choose_icon_iv);
        TextView titleTv = findViewById(ResourceIds.item_settings_event_choose_title_tv);
        selectedIcon = findViewById(ResourceIds.item_settings_event_choose_selected_icon_iv);

        iconIv.setImageResource(iconRes);
        if (titleRes != 0) {
            titleTv.setText(titleRes);
        }
        // Makes the row accept clicks and pressed state even before a listener is attached.
        this.setClickable(true);
        MethodTrace.exit(81262);
    }

    public boolean isItemShown() {
        MethodTrace.enter(81266);
        // Only VISIBLE counts as shown, so INVISIBLE and GONE both return false.
        boolean isVisible = this.getVisibility() == VISIBLE;
        MethodTrace.exit(81266);
        return isVisible;
    }

    public void setItemVisibility(boolean visible) {
        MethodTrace.enter(81264);
        // Hiding uses GONE, so the row takes no space in its parent.
        this.setVisibility(visible ? VISIBLE : GONE);
        MethodTrace.exit(81264);
    }

    /**
     * Shows or hides only the selected-mark icon, leaving the row's own visibility unchanged.
     */
    public void setItemSelectedIvVisibility(boolean visible) {
        MethodTrace.enter(81267);
        this.selectedIcon.setVisibility(visible ? VISIBLE : GONE);
        MethodTrace.exit(81267);
    }
}
