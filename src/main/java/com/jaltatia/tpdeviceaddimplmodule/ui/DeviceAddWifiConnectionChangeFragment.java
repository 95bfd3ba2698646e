/*
 * Shows the screen for changing a device's Wi-Fi connection. The screen has a highlighted status
 * message, optional retry controls, the device icon and a wireless-only tip, all chosen from the
 * device info held by the LoadingStateHelper singleton. onCreate runs initData, which caches that
 * info, and only then does onCreateView run initViews on the root the base class builds, so every
 * view method relies on the cache being set. The action button and, when shown, the retry button
 * both lead into onClick, which starts onboarding through the doorbell navigator or the
 * offline-reason screen.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.jaltatia.text.string.StringUtils;
import com.jaltatia.util.TPViewUtils;

import app.track2.TrackProxy;

import app.ui.binding5.InfoCardBinding;

import app.res.ColorRes;
import app.deviceadd.IdRes;
import app.res.StringRes;

import app.loadstate.LoadingStateHelper;

import addcamera.DoorbellAddNavigator;

import tracelog.MethodTrace;

public class DeviceAddWifiConnectionChangeFragment extends BaseDeviceAddFragment implements View.OnClickListener {
    public static final String TAG;
    public Button actionButton;
    public TextView statusText;
    /**
     * Snapshot taken in initData and read by the status, retry and image methods;
     * setSwitchVisibility and onClick query the singleton afresh instead.
     */
    public LoadingStateHelper.DeviceInfo2 deviceInfo;

    static {
        MethodTrace.enter(52499);
        TAG = DeviceAddWifiConnectionChangeFragment.class.getSimpleName();
        MethodTrace.exit(52499);
    }

    public final void setSwitchVisibility(View root) {
        MethodTrace.enter(52474);
        // The tip is shown only for wireless-only devices and set GONE otherwise, so it takes no
        // space in the layout.
        TPViewUtils.setVisibility(LoadingStateHelper.getInstance().getDeviceInfo().isWirelessOnly() ? View.VISIBLE : View.GONE, root.findViewById(IdRes.connection_change_wireless_tip));
        MethodTrace.exit(52474);
    }

    public final void updateStatusText(View root) {
        MethodTrace.enter(52454);
        statusText = root.findViewById(IdRes.connection_change_status_tv);

        // Branches are tested in order and the first match wins, so a device that is also a
        // primary router or in local mode still gets an earlier type-based message; each branch
        // only picks the template and highlight strings, all drawn in the same highlight colour.
        if (deviceInfo.isTypeSevenOrTen()) {
            statusText.setText(StringUtils.setColorString(
                    StringRes.connection_change_tip_multi,
                    new int[]{StringRes.connection_change_highlight_multi, StringRes.connection_change_highlight_shared},
                    root.getContext(),
                    ColorRes.text_highlight,
                    null));
        } else if (deviceInfo.type == 11) {
            // Within type 11 the subtype decides between a single-highlight message and a
            // two-highlight one whose second highlight is shared with the multi-device text.
            if (deviceInfo.isSubtypeEight()) {
                statusText.setText(StringUtils.setColorString(
                        StringRes.connection_change_tip_gateway_sub,
                        new int[]{StringRes.connection_change_highlight_gateway_sub},
                        root.getContext(),
                        ColorRes.text_highlight,
                        null));
            } else {
                statusText.setText(StringUtils.setColorString(
                        StringRes.connection_change_tip_gateway,
                        new int[]{StringRes.connection_change_highlight_gateway, StringRes.connection_change_highlight_shared},
                        root.getContext(),
                        ColorRes.text_highlight,
                        null));
            }
        } else if (deviceInfo.isPrimaryRouter()) {
            statusText.setText(StringUtils.setColorString(
                    StringRes.connection_change_tip_primary_router,
                    new int[]{StringRes.connection_change_highlight_primary_router},
                    root.getContext(),
                    ColorRes.text_highlight,
                    null));
        } else if (deviceInfo.isLocalMode() || deviceInfo.isGuestMode()) {
            // Local and guest mode share one template but reuse the default highlight string.
            statusText.setText(StringUtils.setColorString(
                    StringRes.connection_change_tip_local_or_guest,
                    new int[]{StringRes.connection_change_highlight_default},
                    root.getContext(), ColorRes.text_highlight,
                    null));
        } else {
            // The fallback passes a single highlight id rather than an array.
            statusText.setText(StringUtils.setColorString(
                    StringRes.connection_change_tip_default,
                    StringRes.connection_change_highlight_default,
                    root.getContext(),
                    ColorRes.text_highlight,
                    null));
        }
        MethodTrace.exit(52454);
    }

    public final void updateRetryViews(View root) {
        MethodTrace.enter(52466);
        TextView retryText = root.findViewById(IdRes.connection_change_retry_tv);
        // Retry views appear only for type 10; for any other type the text, hint and button are
        // set GONE and the button gets no listener, so onClick only sees the retry id for type 10.
        if (deviceInfo.type == 10) {
            TPViewUtils.setVisibility(View.VISIBLE, retryText, root.findViewById(IdRes.connection_change_retry_hint), root.findViewById(IdRes.connection_change_retry_btn));
            TPViewUtils.setText(retryText, StringUtils.setColorString(
                    StringRes.connection_change_retry_tip,
                    StringRes.connection_change_retry_highlight,
                    root.getContext(),
                    ColorRes.text_highlight,
                    null));
            // The retry button starts the same onboarding path as the main action button.
            TPViewUtils.setOnClickListenerTo(this, root.findViewById(IdRes.connection_change_retry_btn));
        } else {
            TPViewUtils.setVisibility(View.GONE, retryText, root.findViewById(IdRes.connection_change_retry_hint), root.findViewById(IdRes.connection_change_retry_btn));
        }
        MethodTrace.exit(52466);
    }

    public final void setDeviceImage(ImageView deviceImage) {
        MethodTrace.enter(52470);
        deviceImage.setImageResource(deviceInfo.getIconRes());
        MethodTrace.exit(52470);
    }

    public InfoCardBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(52419);
        InfoCardBinding binding = InfoCardBinding.inflate(inflater, container, false);
        MethodTrace.exit(52419);
        return binding;
    }

    public void initViews(View root) {
        MethodTrace.enter(52435);
        updateStatusText(root);
        updateRetryViews(root);
        actionButton = root.findViewById(IdRes.connection_change_action_btn);
        actionButton.setOnClickListener(this);
        setDeviceImage(root.findViewById(IdRes.connection_change_device_iv));
        setSwitchVisibility(root);
        MethodTrace.exit(52435);
    }

    public void initData() {
        MethodTrace.enter(52429);
        // Must run before initViews; listType is inherited from the base fragment and is later
        // handed to the offline-reason onboarding screen.
        deviceInfo = LoadingStateHelper.getInstance().getDeviceInfo();
        listType = deviceInfo.sourceCode;
        MethodTrace.exit(52429);
    }

    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(52496);
        InfoCardBinding binding = createBinding(inflater, container);
        MethodTrace.exit(52496);
        return binding;
    }

    @Override
    public void onClick(View view) {
        MethodTrace.enter(52493);
        TrackProxy.INSTANCE.onViewClicked(view);
        // Both buttons share one path, and a click arriving after the fragment has lost its
        // activity is ignored, since each navigation below needs one.
        if (view.getId() == IdRes.connection_change_action_btn || view.getId() == IdRes.connection_change_retry_btn) {
            if (getActivity() == null) {
                MethodTrace.exit(52493);
                return;
            }
            // A remote device of type 7 goes to doorbell onboarding with value 4, whatever the
            // host activity is.
            if (LoadingStateHelper.getInstance().getDeviceInfo().type == 7 && LoadingStateHelper.getInstance().getDeviceInfo().isRemote) {
                if (getActivity() != null) {
                    DoorbellAddNavigator.INSTANCE.startOnboard(getActivity(), 4);
                }
            } else if (getActivity() instanceof WifiConnectChangeActivity) {
                // Only a WifiConnectChangeActivity host restarts onboarding for an offline reason,
                // passing listType, value 3 and the host's pair id; under any other host the click
                // does nothing.
                OnBoardingActivity.launchForOfflineReason(getActivity(), listType, 3, ((WifiConnectChangeActivity) getActivity()).mPairId);
            }
        }
        MethodTrace.exit(52493);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(52421);
        super.onCreate(savedInstanceState);
        initData();
        MethodTrace.exit(52421);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MethodTrace.enter(52425);
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // Views are wired only when the base class actually returned a root.
        if (root != null) {
            initViews(root);
        }
        MethodTrace.exit(52425);
        return root;
    }
}
