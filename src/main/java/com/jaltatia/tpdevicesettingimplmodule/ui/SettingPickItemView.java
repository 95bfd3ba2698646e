/*
 * A selectable list row that shows a label taken from its XML attribute and a check mark that is
 * visible only while checked. Building it inflates the layout into this view, sets the label and
 * starts unchecked. Each click on the row toggles the state through setChecked, which keeps
 * checked and the check mark in step.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.track2.TrackProxy;
import app.res.ResourceIds2;
import app.resources5.StyleableRes;
import app.res.ViewIds;
import tracelog.MethodTrace;

public class SettingPickItemView extends LinearLayout implements View.OnClickListener {

    public final View rootView;
    public boolean checked;

    public SettingPickItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingPickItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodTrace.begin(102920);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.settingPickItemView);
        String pickItemText = "";
        // Only attributes actually set in XML are visited, so without the text attribute the label
        // stays empty.
        for (int i = 0; i < typedArray.getIndexCount(); ++i) {
            int attr = typedArray.getIndex(i);
            if (attr == StyleableRes.settingPickItemViewText) {
                pickItemText = typedArray.getString(attr);
            }
        }
        typedArray.recycle();

        // With attachToRoot true, inflate returns this view itself, so rootView is this object and
        // a click anywhere on the row reaches onClick.
        rootView = LayoutInflater.from(context).inflate(ResourceIds2.viewSettingPickItem, this, true);
        TextView tvPickItem = findViewById(ViewIds.pickItemTv);
        tvPickItem.setText(pickItemText);
        setChecked(false);
        rootView.setOnClickListener(this);
        MethodTrace.end(102920);
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Set the state when the list item is selected.
     */
    public SettingPickItemView setChecked(boolean isChecked) {
        MethodTrace.begin(102921);
        checked = isChecked;
        // The check mark is looked up on each call. Returning this lets calls be chained after
        // construction.
        View ivChecked = rootView.findViewById(ViewIds.pickItemCheckedIv);
        ivChecked.setVisibility(checked ? VISIBLE : GONE);
        MethodTrace.end(102921);
        return this;
    }

    @Override
    public void onClick(View v) {
        MethodTrace.begin(102922);
        TrackProxy.instance.onViewClicked(v);
        // Toggles the state, so a second click unchecks the row again.
        setChecked(!checked);
        MethodTrace.end(102922);
    }
}
