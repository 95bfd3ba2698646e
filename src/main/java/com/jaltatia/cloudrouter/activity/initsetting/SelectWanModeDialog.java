/*
 * Shows a dialog pinned to the bottom of the screen that offers three WAN connection modes and a
 * cancel row, and reports the chosen mode to the hosting activity as an int code. onAttach keeps
 * the activity as the listener when it implements WanModeListener. onCreateView inflates the
 * layout and routes every row's click to onClick, and onStart styles the window once it exists.
 * Picking a mode only notifies the listener and does not dismiss the dialog, so the host decides
 * when to close it.
 */
package com.jaltatia.cloudrouter.activity.initsetting;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import cloudrouter.app.res.R;

import com.jaltatia.cloudrouter.util.DialogUtil;

public class SelectWanModeDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Mode codes passed to onWanModeSelected: dynamic is 1, static is 1 << 1 = 2 and PPPoE is 3,
     * so the three values are distinct.
     */
    public static final int MODE_DYNAMIC = 1;
    public static final int MODE_STATIC = 1 << 1;
    public static final int MODE_PPPOE = 3;

    public interface WanModeListener {
        void onWanModeSelected(int mode);
    }

    private WanModeListener listener;

    /**
     * If the activity does not implement the interface, the listener stays null and the mode rows
     * do nothing, but cancel still dismisses.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof WanModeListener) {
            listener = (WanModeListener) activity;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.select_mode_pppoe_tv) {
            if (listener != null) {
                listener.onWanModeSelected(MODE_PPPOE);
            }
        } else if (id == R.id.select_mode_dynamic_tv) {
            if (listener != null) {
                listener.onWanModeSelected(MODE_DYNAMIC);
            }
        } else if (id == R.id.select_mode_static_tv) {
            if (listener != null) {
                listener.onWanModeSelected(MODE_STATIC);
            }
        } else if (id == R.id.select_mode_cancel_tv) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_setting_guide_select_wan_mode_dialog, container, false);
        Dialog dialog = getDialog();
        // click listener
        DialogUtil.setOnClickListener(this, new View[]{
                view.findViewById(R.id.select_mode_pppoe_tv),
                view.findViewById(R.id.select_mode_dynamic_tv),
                view.findViewById(R.id.select_mode_static_tv),
                view.findViewById(R.id.select_mode_cancel_tv)});
        // The no-title feature must be requested before the dialog's content is set, which
        // DialogFragment does after onCreateView returns; getDialog() is null when the fragment is
        // embedded rather than shown as a dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            lp.dimAmount = 0.3f;
            dialogWindow.setWindowAnimations(R.style.PopDialogAnimation);
            dialogWindow.setAttributes(lp);
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }
}
