/*
 * A settings row with a title taken from a layout attribute and a check icon. Each click flips the
 * checked state and updates the icon before notifying the listener, which can read the new value
 * through isChecked.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;

import lib.base.res.Styleable;

public class SettingPickItemView extends LinearLayout implements View.OnClickListener {

    private View rootView;
    private OnPickItemClickListener listener;

    private boolean checked;

    public SettingPickItemView(Context context) {
        this(context, null);
    }

    public SettingPickItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingPickItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        String title = "";

        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.SettingPickItemView);
        // Only the attribute at index 0 of the styleable set is read, as the title; without it the
        // title stays empty.
        for (int index = 0; index < typedArray.getIndexCount(); index++) {
            int attr = typedArray.getIndex(index);
            if (attr == 0) {
                title = typedArray.getString(attr);
            }
        }
        typedArray.recycle();

        // With attachToRoot set to true, inflate returns this view, so rootView and this are the
        // same object.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_setting_pick_item, this, true);

        TextView titleTV = findViewById(R.id.setting_pick_item_title_tv);
        titleTV.setText(title);

        // Starts unchecked, with the icon hidden.
        setChecked(false);

        rootView.setOnClickListener(this);
    }

    public SettingPickItemView setChecked(boolean checked) {
        this.checked = checked;
        rootView.findViewById(R.id.setting_pick_item_check_iv).setVisibility(this.checked ? VISIBLE : GONE);
        return this;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setOnPickItemClickListener(OnPickItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The state flips before the listener runs, so the listener sees the new value.
        setChecked(!checked);
        if (listener != null) {
            listener.onItemClick(this);
        }
    }

    public interface OnPickItemClickListener {
        void onItemClick(SettingPickItemView itemView);
    }
}
