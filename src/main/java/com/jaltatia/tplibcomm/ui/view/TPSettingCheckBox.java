/*
 * Image-based checkbox that shows one of three images, for unchecked, checked and busy. Busy takes
 * precedence, and its image starts animating when it is an AnimationDrawable. Busy and locked each
 * disable the view, and setChecked always clears busy first. Click listeners are wrapped so every
 * tap is reported to the click tracker.
 */
package com.jaltatia.tplibcomm.ui.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;

import tracker.ClickTracker;

public class TPSettingCheckBox extends AppCompatImageView implements Checkable {

    public boolean checked;
    public boolean busy;
    public boolean locked;

    /**
     * Resource ids by index: 0 unchecked, 1 checked, 2 busy; all are zero until setStateImages is
     * called.
     */
    public final int[] stateImages = new int[3];

    public TPSettingCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TPSettingCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Installs the tracking wrapper even with no listener; the three-argument constructor does
        // not.
        setOnClickListener(null);
    }

    public final void refreshImage() {
        setImageResource(busy?stateImages[2]:(checked?stateImages[1]:stateImages[0]));
        if (busy&&getDrawable() instanceof AnimationDrawable){
            ((AnimationDrawable)getDrawable()).start();
        }
    }

    public void setStateImages(int uncheckedId, int checkedId, int busyId) {
        stateImages[0] = uncheckedId;
        stateImages[1] = checkedId;
        stateImages[2] = busyId;
        refreshImage();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
        // Enabled only when neither locked nor busy; for example, locked false and busy true gives
        // disabled.
        setEnabled(!locked&&! this.busy);
        refreshImage();
    }

    @Override
    public void setChecked(boolean checked) {
        // Ending busy here means that setChecked also re-enables the box unless it is locked.
        setBusy(false);
        this.checked = checked;
        refreshImage();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        // Unlike setBusy, this does not refresh the image, since the image never depends on
        // locked.
        setEnabled(!this.locked&&!busy);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(new ClickListenerWrapper(l));
    }

    public static class ClickListenerWrapper implements OnClickListener{
        public final OnClickListener delegate;
        public ClickListenerWrapper(OnClickListener l){
            delegate=l;
        }

        @Override
        public void onClick(View v) {
            ClickTracker.INSTANCE.trackClick(v);
            if (delegate!=null){
                delegate.onClick(v);
            }
        }
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }
}
