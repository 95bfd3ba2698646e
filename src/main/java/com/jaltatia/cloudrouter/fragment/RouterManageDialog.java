/*
 * Shows a sheet pinned to the bottom of the screen for managing a bound router. It is titled with
 * the router's id and offers unbind, modify-alias and cancel actions, which are reported to the
 * hosting activity through RouterManageListener. Callers create it with newInstance, which stores
 * the id and an offline flag as arguments. onCreateView reads them back and hides the alias row
 * for an offline router, and onClick maps each row to a listener call or to dismiss. Neither
 * listener action dismisses the dialog.
 */
package com.jaltatia.cloudrouter.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cloudrouter.app.res.R;

import com.jaltatia.cloudrouter.util.DialogUtil;

public class RouterManageDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Argument keys: newInstance and the id lookup in onCreateView use string literals with the
     * same text, so those literals must stay equal to these constants.
     */
    public static final String EXTRA_TP_LINK_ID_KEY = "EXTRA_TP_LINK_ID";
    public static final String EXTRA_IS_OFFLINE_KEY = "EXTRA_IS_OFFLINE";

    public interface RouterManageListener {
        void onUnbindRouter();
        void onModifyAlias();
    }

    private TextView bindingIdView;
    private TextView unbindView;
    private TextView modifyAliasView;
    private TextView cancelView;

    private RouterManageListener listener;

    /**
     * Fragment arguments are kept when the fragment is re-created, and onCreateView reads them
     * without a null check, so instances should come from this factory.
     */
    public static RouterManageDialog newInstance(String tpLinkId, boolean isOffline) {
        RouterManageDialog frag = new RouterManageDialog();
        Bundle args = new Bundle();
        args.putString("EXTRA_TP_LINK_ID", tpLinkId);
        args.putBoolean("EXTRA_IS_OFFLINE", isOffline);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof RouterManageListener) {
            listener = (RouterManageListener) activity;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.router_unbind_tv) {
            if (listener != null) {
                listener.onUnbindRouter();
            }
        } else if (id == R.id.router_modify_alias_tv) {
            if (listener != null) {
                listener.onModifyAlias();
            }
        } else if (id == R.id.router_cancel_tv) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // A missing id gives null, which string formatting writes as the text null in the title; a
        // missing offline flag defaults to false, which keeps the alias row visible.
        String bindingId = getArguments().getString("EXTRA_TP_LINK_ID");
        boolean isOffline = getArguments().getBoolean(EXTRA_IS_OFFLINE_KEY);

        View view = inflater.inflate(R.layout.layout_router_manage, container, false);
        bindingIdView = (TextView) view.findViewById(R.id.router_binding_id_tv);
        bindingIdView.setText(getString(R.string.router_manage_dialog_title, bindingId));
        unbindView = (TextView) view.findViewById(R.id.router_unbind_tv);
        modifyAliasView = (TextView) view.findViewById(R.id.router_modify_alias_tv);
        // An offline router offers only unbind and cancel; the hidden alias row still gets the
        // click listener but cannot be tapped.
        if (isOffline) {
            modifyAliasView.setVisibility(View.GONE);
        }

        cancelView = (TextView) view.findViewById(R.id.router_cancel_tv);
        DialogUtil.setOnClickListener(this, new View[]{unbindView, modifyAliasView, cancelView});

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window styling matches the other sheets: full width, content height, bottom gravity, a
        // 0.3 dim behind it and a transparent background.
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
