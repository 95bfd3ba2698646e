/*
 * An image-based checkbox that draws one of three images taken from resIds: busy takes priority
 * over checked, and checked over normal. setSrc supplies the three resource ids; until it is
 * called every entry is 0. Busy and locked each disable the view, while setChecked and toggleFail
 * clear busy and redraw.
 */
package com.jaltatia.uifoundation.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;

import tracelog.MethodTrace;

public class TPSettingCheckBox extends AppCompatImageView implements Checkable {
    private boolean busy;
    private boolean checked;
    private boolean locked;

    // 图片资源：[0]普通，[1]选中，[2]忙碌
    private final int[] resIds;

    public TPSettingCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(7739);
        this.resIds = new int[3];
        // Setting even a null click listener makes the view clickable, which only this constructor
        // does.
        setOnClickListener(null);
        MethodTrace.exit(7739);
    }

    public TPSettingCheckBox(Context context) {
        super(context);
        MethodTrace.enter(7742);
        this.resIds = new int[3];
        MethodTrace.exit(7742);
    }

    public TPSettingCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodTrace.enter(7735);
        this.resIds = new int[3];
        MethodTrace.exit(7735);
    }

    private void updateImage() {
        MethodTrace.enter(7746);
        // Example: busy true and checked true selects resIds[2]; busy false and checked true
        // selects resIds[1].
        setImageResource(this.busy ? this.resIds[2] : (this.checked ? this.resIds[1] : this.resIds[0]));
        // A frame animation starts only for the busy image.
        if (this.busy && (getDrawable() instanceof AnimationDrawable)) {
            ((AnimationDrawable)getDrawable()).start();
        }

        MethodTrace.exit(7746);
    }

    public boolean isBusy() {
        return this.busy;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setBusy(boolean b) {
        MethodTrace.enter(7757);
        this.busy = b;
        // Enabled only when neither locked nor busy is set.
        super.setEnabled(!this.locked && !this.busy);
        this.updateImage();
        MethodTrace.exit(7757);
    }

    public void setChecked(boolean c) {
        MethodTrace.enter(7758);
        // Clearing busy first re-enables the view unless it is locked; the image is redrawn again
        // below with the new checked state.
        this.setBusy(false);
        this.checked = c;
        this.updateImage();
        MethodTrace.exit(7758);
    }

    public void setLocked(boolean l) {
        MethodTrace.enter(7752);
        this.locked = l;
        super.setEnabled(!l && !this.busy);
        MethodTrace.exit(7752);
    }

    public void setSrc(int normal, int checked, int busy) {
        MethodTrace.enter(7766);
        this.resIds[0] = normal;
        this.resIds[1] = checked;
        this.resIds[2] = busy;
        this.updateImage();
        MethodTrace.exit(7766);
    }

    public void toggle() {
        MethodTrace.enter(7762);
        this.setChecked(!this.isChecked());
        MethodTrace.exit(7762);
    }

    /**
     * Clears busy without flipping checked, so the image falls back to the previous checked or
     * normal picture.
     */
    public void toggleFail() {
        MethodTrace.enter(7763);
        this.setBusy(false);
        MethodTrace.exit(7763);
    }
}
