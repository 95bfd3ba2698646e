/*
 * Shows the failure screen for wired network setup inside AddDeviceBySmartConfigActivity, picking
 * one of two layouts by the host's add type and offering a call to customer service. onCreate runs
 * initData, which captures the host and mode and stores "WiredFail" in the shared
 * ConfigStates.lastKey. onCreateView then builds the root, and initViews wires the title bar and
 * the contact text. Tapping the contact text opens a bottom dialog whose call button closes it and
 * dials the service number, while the back icon forwards to the activity's back handling.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.jaltatia.uifoundation.dialog.BaseCustomLayoutDialog;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialogViewHolder;
import com.jaltatia.uifoundation.view.TitleBar;

import app.track2.TrackProxy;

import app.ui.binding5.TwoLayoutBinding;

import app.config.state.ConfigStates;

import app.deviceadd.DrawableIds;
import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import app.res.StringRes;

import tracelog.MethodTrace;

public class DeviceAddWiredNetFailureFragment extends BaseDeviceAddFragment implements View.OnClickListener {
    public static final String TAG;

    public TextView retryButton;
    public TitleBar titleBar;
    public LinearLayout wiredLayout;
    public LinearLayout alternateLayout;
    /**
     * Add type taken from the host; 0 selects the wired layout and every other value the alternate
     * one.
     */
    public int mode;
    /**
     * Stays null under any other host, so the title bar is left alone and mode keeps its default
     * of 1.
     */
    public AddDeviceBySmartConfigActivity activity;

    static {
        MethodTrace.enter(52745);
        TAG = DeviceAddWiredNetFailureFragment.class.getSimpleName();
        MethodTrace.exit(52745);
    }

    public static DeviceAddWiredNetFailureFragment newInstance() {
        MethodTrace.enter(52741);
        // The bundle is empty, so the fragment has non-null but blank arguments.
        Bundle args = new Bundle();
        DeviceAddWiredNetFailureFragment fragment = new DeviceAddWiredNetFailureFragment();
        fragment.setArguments(args);
        MethodTrace.exit(52741);
        return fragment;
    }

    public TwoLayoutBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(52678);
        TwoLayoutBinding binding = TwoLayoutBinding.inflate(inflater, container, false);
        MethodTrace.exit(52678);
        return binding;
    }

    public void initViews(View root) {
        MethodTrace.enter(52712);
        // The back icon is registered with this fragment as its listener, and onClick handles it
        // by the id title_bar_left_iv.
        if (activity != null) {
            titleBar = activity.getTitleBar();
            activity.resetTitleBar(titleBar);
            titleBar.updateLeftImage(DrawableIds.title_bar_back, this);
        }
        wiredLayout = root.findViewById(IdRes.wired_fail_default_layout);
        alternateLayout = root.findViewById(IdRes.wired_fail_alternate_layout);
        // Only the chosen layout is made visible; the other keeps whatever visibility the inflated
        // layout gave it.
        if (mode == 0) {
            wiredLayout.setVisibility(View.VISIBLE);
        } else {
            alternateLayout.setVisibility(View.VISIBLE);
        }
        // This view opens the call-service dialog through onClick rather than retrying anything.
        retryButton = root.findViewById(IdRes.wired_fail_contact_tv);
        retryButton.setOnClickListener(this);
        MethodTrace.exit(52712);
    }

    public final void showConfirmDialog() {
        MethodTrace.enter(52736);
        // The dialog is shown through the activity's fragment manager, so nothing is shown without
        // a live activity.
        if (getActivity() == null || getActivity().isDestroyed()) {
            MethodTrace.exit(52736);
            return;
        }

        // Held in a final local so the inner click listener can dismiss this same dialog before
        // dialing.
        final CustomLayoutDialog callDialog = CustomLayoutDialog.init();
        callDialog.setLayoutId(LayoutIds.dialog_call_service)
                .setConvertViewHolder(new CustomLayoutDialog.CustomLayoutDialogConvertListener() {
                    @Override
                    public void convertView(CustomLayoutDialogViewHolder holder, BaseCustomLayoutDialog dialog) {
                        MethodTrace.enter(52660);
                        holder.setOnClickListener(IdRes.dialog_call_btn, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MethodTrace.enter(52648);
                                TrackProxy.INSTANCE.onViewClicked(view);
                                callDialog.dismiss();
                                dialPhone(getString(StringRes.service_phone_number));
                                MethodTrace.exit(52648);
                            }
                        });
                        MethodTrace.exit(52660);
                    }
                })
                .setDimAmount(0.3f)
                .setShowBottom(true)
                .show(getActivity().getSupportFragmentManager());
        MethodTrace.exit(52736);
    }

    public void initData() {
        MethodTrace.enter(52702);
        if (getActivity() instanceof AddDeviceBySmartConfigActivity) {
            activity = (AddDeviceBySmartConfigActivity) getActivity();
        }
        // Defaults to 1, so without the expected host the alternate layout is shown.
        mode = 1;
        if (activity != null) {
            mode = activity.getAddType();
        }
        // Records this screen in state shared through ConfigStates; the step-one screen writes
        // "WiredOne" to the same field.
        ConfigStates.lastKey = "WiredFail";
        MethodTrace.exit(52702);
    }

    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(52743);
        TwoLayoutBinding binding = createBinding(inflater, container);
        MethodTrace.exit(52743);
        return binding;
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(52721);
        TrackProxy.INSTANCE.onViewClicked(v);
        int id = v.getId();
        if (id == IdRes.wired_fail_contact_tv) {
            showConfirmDialog();
        } else if (id == IdRes.title_bar_left_iv) {
            // Back is forwarded only while the fragment is still attached.
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }
        MethodTrace.exit(52721);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(52683);
        super.onCreate(savedInstanceState);
        initData();
        MethodTrace.exit(52683);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MethodTrace.enter(52690);
        View root = super.onCreateView(inflater, container, savedInstanceState);
        if (root != null) {
            initViews(root);
        }
        MethodTrace.exit(52690);
        return root;
    }
}
