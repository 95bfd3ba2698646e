/*
 * Hosts one inflated layout in a dialog fragment and keeps the window settings in fields. The
 * chained setters record size, dim, bottom placement and outside-cancel. onStart writes them into
 * the window each time the dialog starts. onSaveInstanceState and onCreate carry them across
 * fragment re-creation. A setter called after onStart takes effect at the next start.
 */
package com.jaltatia.uifoundation.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.uifoundation.R;

/**
 * Base of the dialogs that show one layout: a subclass names the layout in {@link #intLayoutId}
 * and fills it in {@link #convertView}; the chained setters size and place the window.
 */
public abstract class BaseCustomLayoutDialog extends SafeStateDialogFragment {

    protected int mLayoutId;
    /**
     * Sizes are in dp and are turned into pixels by TPScreenUtils.dp2px in onStart.
     */
    private int widthInDp;
    private int heightInDp;
    /**
     * Copied into WindowManager.LayoutParams.dimAmount, where 0 leaves the background undimmed and
     * 1 makes it fully dark.
     */
    private float dimAmount = 0.5F;
    private boolean showBottom;
    private boolean outCancel = true;

    public abstract int intLayoutId();

    public abstract void convertView(CustomLayoutDialogViewHolder holder, BaseCustomLayoutDialog dialog);

    /** Whether onCreate gives the dialog the no-title style. */
    public boolean useSetStyle() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (useSetStyle()) {
            // setStyle must run here, before the fragment creates its dialog, or the style is not
            // applied.
            setStyle(STYLE_NO_TITLE, R.style.ShareDialog);
        }
        // A fragment re-created by the system does not get its setters called again. Without
        // reading back the keys written in onSaveInstanceState, the fields would fall back to
        // their defaults.
        if (savedInstanceState != null) {
            mLayoutId = savedInstanceState.getInt("layout_id");
            widthInDp = savedInstanceState.getInt("width");
            heightInDp = savedInstanceState.getInt("height");
            dimAmount = savedInstanceState.getFloat("dim_amount");
            showBottom = savedInstanceState.getBoolean("show_bottom");
            outCancel = savedInstanceState.getBoolean("out_cancel");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(intLayoutId(), container, false);
        // The subclass fills the views through the holder before the view is returned to the
        // fragment.
        convertView(CustomLayoutDialogViewHolder.create(view), this);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("layout_id", mLayoutId);
        outState.putInt("width", widthInDp);
        outState.putInt("height", heightInDp);
        outState.putFloat("dim_amount", dimAmount);
        outState.putBoolean("show_bottom", showBottom);
        outState.putBoolean("out_cancel", outCancel);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() can be null, for example when the fragment is not shown as a dialog; then no
        // window settings are applied.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = dimAmount;
            // When showBottom is false, gravity and animation are left as the window already has
            // them.
            if (showBottom) {
                params.gravity = Gravity.BOTTOM;
                window.setWindowAnimations(R.style.SharePopDialogAnimation);
            }
            // 0 means the full width and the content's height.
            params.width = widthInDp == 0 ? WindowManager.LayoutParams.MATCH_PARENT
                    : TPScreenUtils.dp2px(widthInDp, requireContext());
            params.height = heightInDp == 0 ? WindowManager.LayoutParams.WRAP_CONTENT
                    : TPScreenUtils.dp2px(heightInDp, requireContext());
            window.setAttributes(params);
        }
        if (getDialog() != null) {
            // Applied every start, so a setOutCancel change made while the dialog is hidden holds
            // when it shows again.
            getDialog().setCanceledOnTouchOutside(outCancel);
        }
    }

    public BaseCustomLayoutDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public BaseCustomLayoutDialog setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return this;
    }

    /** Whether a touch outside the window cancels the dialog. */
    public BaseCustomLayoutDialog setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    public BaseCustomLayoutDialog setWidthInDp(int widthInDp) {
        this.widthInDp = widthInDp;
        return this;
    }

    public BaseCustomLayoutDialog setHeightInDp(int heightInDp) {
        this.heightInDp = heightInDp;
        return this;
    }
}
