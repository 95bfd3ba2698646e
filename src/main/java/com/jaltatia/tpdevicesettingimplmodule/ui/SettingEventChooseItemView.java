/*
 * A selectable settings row: it inflates its layout into itself, fills an icon and a title from
 * XML attributes, and has a check-mark image whose visibility is set apart from the row's own
 * visibility.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import settingres.SettingIdRes;
import settingres.SettingLayoutIds;
import settingres.SettingStyleableIds;

public class SettingEventChooseItemView extends RelativeLayout {

    public final ImageView itemSelectedIv;

    public SettingEventChooseItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingEventChooseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(SettingLayoutIds.setting_event_choose_item, this, true);

        // Both resource IDs stay 0 when the attributes are absent or no attribute array comes
        // back, and they are passed on unchanged below.
        int drawableId = 0;
        int title = 0;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, SettingStyleableIds.SettingEventChooseItemView);
        if (typedArray != null) {
            drawableId = typedArray.getResourceId(SettingStyleableIds.SettingEventChooseItemView_item_icon, 0);
            title = typedArray.getResourceId(SettingStyleableIds.SettingEventChooseItemView_item_title, 0);
            // recycle() returns the array to the shared pool, so it must come after both reads;
            // values cannot be read once it is recycled.
            typedArray.recycle();
        }

        // Inflating with attachToRoot true made the layout's views children of this view, so
        // findViewById on this view finds them.
        ImageView itemIconIV = findViewById(SettingIdRes.setting_event_item_icon_iv);
        TextView itemTitleTV = findViewById(SettingIdRes.setting_event_item_title_tv);
        // The field is public and final, so callers can reach the check-mark view directly; its
        // starting visibility is whatever the layout declares.
        itemSelectedIv = findViewById(SettingIdRes.setting_event_item_selected_iv);

        itemIconIV.setImageResource(drawableId);
        itemTitleTV.setText(title);

        // Makes the whole row take presses, so click listeners set on it fire and it shows a
        // pressed state.
        setClickable(true);
    }

    public boolean isItemVisible() {
        return getVisibility() == VISIBLE;
    }

    public void setItemSelectedIvVisibility(boolean isItemSelected) {
        // GONE rather than INVISIBLE, so the check mark takes no space in the row when it is not
        // selected.
        itemSelectedIv.setVisibility(isItemSelected ? View.VISIBLE : View.GONE);
    }

    public void setItemVisibility(boolean isOptionVisible) {
        // Hides or shows the entire row; isItemVisible reads the same state back.
        setVisibility(isOptionVisible ? VISIBLE : GONE);
    }
}
