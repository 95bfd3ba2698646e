/*
 * A compound row view that inflates its own layout and sets its icon and title from the two
 * resource attributes given in XML, with both defaulting to 0 when they are not set. Callers show
 * or hide the whole row and its selected mark separately. The row is made clickable so it takes
 * taps as a single unit.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatia.ipc.R;

import lib.common.res.Styleable;

public class SettingEventChooseItemView extends RelativeLayout {

    private ImageView selectedIv;

    public SettingEventChooseItemView(Context context) {
        this(context, null);
    }

    public SettingEventChooseItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so views created from XML and from code get the same
     * setup.
     */
    public SettingEventChooseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_setting_event_choose_item, this, true);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.SettingEventChooseItemView);
        int iconSrc = 0;
        int textSrc = 0;
        if (a != null) {
            // Index 0 holds the icon and index 1 the title in the Styleable array; recycle
            // releases the array after reading.
            iconSrc = a.getResourceId(0, 0);
            textSrc = a.getResourceId(1, 0);
            a.recycle();
        }
        ImageView iconIv = findViewById(R.id.setting_event_iv);
        TextView titleTv = findViewById(R.id.setting_event_title_tv);
        selectedIv = findViewById(R.id.setting_event_item_selected_iv);
        iconIv.setImageResource(iconSrc);
        titleTv.setText(textSrc);
        setClickable(true);
    }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as hidden.
     */
    public boolean isItemVisible() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * Uses GONE, so a hidden mark gives up its space in the layout.
     */
    public void setItemSelectedIvVisibility(boolean isVisibility) {
        selectedIv.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    public void setItemVisibility(boolean isVisibility) {
        setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }
}
