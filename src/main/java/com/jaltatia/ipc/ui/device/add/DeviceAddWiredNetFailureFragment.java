/*
 * Shows the page for a failed wired connection and offers a way to reach phone support. onCreate
 * runs initData, which stores the host activity and its source mode and marks "WiredFail" as the
 * current page. onCreateView then runs initView, which reads those fields to choose which of two
 * layouts to reveal. Tapping the help text opens a bottom dialog whose support entry starts a call
 * to the hotline. The title bar back icon hands control back to the activity's back handling.
 */
package com.jaltatia.ipc.ui.device.add;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.common.BaseCustomLayoutDialog;
import com.jaltatia.ipc.ui.common.CustomLayoutDialog;
import com.jaltatia.ipc.ui.common.CustomLayoutDialogCallback;
import com.jaltatia.ipc.ui.common.CustomLayoutDialogViewHolder;
import com.jaltatia.ipc.ui.device.add.state.AddDeviceStateManager;

public class DeviceAddWiredNetFailureFragment extends DeviceAddBaseFragment implements View.OnClickListener {

    private TitleBar titleBar;

    private LinearLayout remoteLayout;
    private LinearLayout localLayout;
    private TextView helpTv;

    /**
     * Source value copied from the host activity. A value of 0 reveals the remote layout, and any
     * other value reveals the local one.
     */
    private int connectMode;

    private AddDeviceBySmartConfigActivity activity;

    /**
     * Builds a dialog from dialog_device_add_connect_support, dimmed to 0.3 and anchored at the
     * bottom. Tapping device_add_connect_support_tv dismisses it and passes the tel_hotline string
     * to makeCall. The dialog is shown through the support fragment manager of the host activity,
     * so the host must be an AddDeviceBySmartConfigActivity or the cast throws.
     */
    private void showConnectSupportDialog() {
        CustomLayoutDialog layoutDialog = CustomLayoutDialog.applyWindowParams();
        layoutDialog.setLayoutRes(R.layout.dialog_device_add_connect_support)
                .setListener(new CustomLayoutDialogCallback() {
                    @Override
                    public void bindView(CustomLayoutDialogViewHolder holder, final BaseCustomLayoutDialog dialog) {
                        holder.setOnClickListener(R.id.device_add_connect_support_tv, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog is closed before the call is started, so it is not
                                // left open over the page.
                                layoutDialog.dismiss();
                                makeCall(getString(R.string.tel_hotline));
                            }
                        });
                    }
                })
                .setDimAmount(0.3f)
                .setShowBottom(true)
                .show(((AddDeviceBySmartConfigActivity)getActivity()).getSupportFragmentManager());
    }

    public static DeviceAddWiredNetFailureFragment newInstance() {
        Bundle args = new Bundle();
        DeviceAddWiredNetFailureFragment fragment = new DeviceAddWiredNetFailureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs from onCreate, which comes before onCreateView, so activity and connectMode are set
     * before initView reads them.
     */
    public void initData() {
        activity = (AddDeviceBySmartConfigActivity)getActivity();
        connectMode = activity.getSource();
        // A static field that the state manager holds for whichever add page is currently showing.
        AddDeviceStateManager.currentPage = "WiredFail";
    }

    /**
     * The title bar belongs to the host activity and is shared across pages. It is re-initialised
     * here, and its back icon is routed to this fragment's onClick.
     */
    public void initView(View rootView) {
        titleBar = activity.getTitleBar();
        activity.initTitleBar(titleBar);
        titleBar.setLeftBackIcon(R.drawable.selector_titlebar_back_light, this);

        remoteLayout = (LinearLayout) rootView.findViewById(R.id.device_add_wired_failure_remote_layout);
        localLayout = (LinearLayout) rootView.findViewById(R.id.device_add_wired_failure_local_layout);
        // Only one layout is switched to VISIBLE. The other keeps whatever visibility the layout
        // XML gives it.
        if (connectMode == 0) {
            remoteLayout.setVisibility(View.VISIBLE);
        } else {
            localLayout.setVisibility(View.VISIBLE);
        }

        helpTv = (TextView) rootView.findViewById(R.id.device_add_wired_net_failure_help_tv);
        helpTv.setOnClickListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_device_add_wired_net_failure, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    /**
     * The help text opens the support dialog. The title bar back icon delegates to the activity's
     * onBackPressed. Any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.device_add_wired_net_failure_help_tv:
                showConnectSupportDialog();
                break;
            case R.id.title_bar_left_back_iv:
                getActivity().onBackPressed();
                break;
            default:
                break;
        }
    }
}
