/*
 * Builds a dialog pinned to the bottom of the screen with one row per WAN port, taken from a
 * PortNameMap argument, and reports the tapped port to the hosting activity through
 * WanPortListener. onAttach keeps the activity as the listener when it implements the interface.
 * onCreateView reads the map, adds a TextView for each entry to the item container and wires the
 * fixed cancel row to onClick, and onStart then sizes and animates the window. Selecting a port
 * does not dismiss the dialog.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cloudrouter.app.res.R;

import com.jaltatia.cloudrouter.util.AppNavigator;
import com.jaltatia.cloudrouter.util.DialogUtil;

public class SelectWanPortDialog extends DialogFragment implements View.OnClickListener {

    public interface WanPortListener {
        void onWanPortSelected(String portName);
    }

    private WanPortListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof WanPortListener) {
            listener = (WanPortListener) activity;
        }
    }

    /**
     * Only the cancel row is routed here; each port row gets its own anonymous listener in
     * onCreateView.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.select_port_cancel_tv) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Requires a PortNameMap serializable under "port"; missing arguments or value fail here
        // with a NullPointerException.
        PortNameMap wanPortInfo = (PortNameMap) getArguments().getSerializable("port");
        View view = inflater.inflate(R.layout.layout_setting_guide_select_wan_port_dialog, container, false);
        LinearLayout dynamicContainer = (LinearLayout) view.findViewById(R.id.select_port_item_container);
        // Rows follow the map's key iteration order, and an empty map leaves only the cancel row.
        // Each row displays the map's value but reports its key, so for an entry mapping a port
        // name to a label, the user sees the label and the listener receives the name.
        for (String portName : wanPortInfo.getPortMap().keySet()) {
            TextView itemView = new TextView(getActivity());
            final String portNameTag = wanPortInfo.getPortMap().get(portName);
            itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            itemView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            // Padding is 16dp left and right and 12dp top and bottom, converted to pixels; the
            // text size of 20 is in sp.
            itemView.setPadding(AppNavigator.dpToPx(16f), AppNavigator.dpToPx(12f), AppNavigator.dpToPx(16f), AppNavigator.dpToPx(12f));
            itemView.setText(portNameTag);
            itemView.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_80));
            itemView.setTextSize(20f);
            itemView.setGravity(Gravity.CENTER);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When the host does not implement WanPortListener the listener is null and
                    // the tap is ignored.
                    if (listener != null)
                        listener.onWanPortSelected(portName);
                }
            });
            dynamicContainer.addView(itemView);
        }
        Dialog dialog = getDialog();
        // click listener
        DialogUtil.setOnClickListener(this, new View[]{
                view.findViewById(R.id.select_port_cancel_tv)});
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are applied in onStart because the dialog window exists by then. It is
        // set to full width and content height, pinned to the bottom, dims the screen behind it by
        // 0.3, and has a transparent background so only the inflated layout is drawn.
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
