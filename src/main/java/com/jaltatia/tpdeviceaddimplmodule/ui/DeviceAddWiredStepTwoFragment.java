/*
 * Drives the second step of a smart-config device add: it shows a connecting status with device
 * pictures, asks for the device's online status, and then either opens the adding activity or
 * switches to a failed look with retry and next buttons. onCreate calls initData, which reads the
 * add type and add state from the host activity. onCreateView then calls initViews, which depends
 * on that host. A click on the action button runs queryDeviceStatus: the loading listener shows a
 * spinner, and statusCallback closes it and hands the result to handleAddStatus. The failed flag
 * survives pauses, and onMyResume repaints it.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import app.crypto.DeviceAddUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceAddStatus;
import com.jaltatia.tpdeviceaddimplmodule.DevAddContext;
import com.jaltatia.tpdeviceaddimplmodule.GetDeviceStatusCallback;
import com.jaltatia.uifoundation.view.TitleBar;

import app.ui.binding5.CardItemBinding;
import app.config.state.ConfigStates;
import app.deviceadd.DrawableIds;
import app.deviceadd.IdRes;
import app.deviceadd.LoadingListener;
import app.res.StringRes;
import app.loadstate.LoadingStateHelper;
import tracelog.MethodTrace;
import app.track2.TrackProxy;

public class DeviceAddWiredStepTwoFragment extends BaseDeviceAddFragment implements View.OnClickListener {
    public static final String TAG;

    static {
        MethodTrace.enter(52986);
        TAG = DeviceAddWiredStepTwoFragment.class.getSimpleName();
        MethodTrace.exit(52986);
    }

    /**
     * Host activity; null when the fragment sits in another activity, but initViews and
     * getModeResId use it without a check, so they need this host.
     */
    public AddDeviceBySmartConfigActivity smartConfigActivity;
    public String pageTag;
    public int retryCount;

    /**
     * True for add states 6 and 601; in this mode retryQuery keeps the current status look instead
     * of resetting it to connecting.
     */
    public boolean isWiredMode;

    public boolean isAltMode;

    /**
     * Add type passed to DevAddContext, ConfigStates and the adding activity; 1 unless the host
     * supplies one.
     */
    public int deviceId;

    /**
     * Set by showFailedState and cleared by showConnectingState, so onMyResume can restore the
     * failed look after a pause.
     */
    public boolean isFailed;

    public TitleBar titleBar;
    public ConstraintLayout statusLayout;
    public ImageView statusImage, leftImage, rightImage;
    public TextView actionButton, nextButton;

    public static DeviceAddWiredStepTwoFragment newInstance() {
        MethodTrace.enter(52981);
        Bundle args = new Bundle();
        DeviceAddWiredStepTwoFragment fragment = new DeviceAddWiredStepTwoFragment();
        fragment.setArguments(args);
        MethodTrace.exit(52981);
        return fragment;
    }

    public DeviceAddWiredStepTwoFragment() {
        MethodTrace.enter(52897);
        MethodTrace.exit(52897);
    }

    public @NonNull
    CardItemBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        MethodTrace.enter(52902);
        CardItemBinding cardItemBinding = CardItemBinding.inflate(inflater, container, false);

        MethodTrace.exit(52902);
        return cardItemBinding;
    }

    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(52982);
        CardItemBinding cardItemBinding = createBinding(inflater, container);
        MethodTrace.exit(52982);
        return cardItemBinding;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        MethodTrace.enter(52906);
        super.onCreate(savedInstanceState);

        initData();
        MethodTrace.exit(52906);
    }

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        MethodTrace.enter(52911);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            initViews(view);
        }
        MethodTrace.exit(52911);
        return view;
    }

    @Override
    public void onMyResume() {
        MethodTrace.enter(52915);
        super.onMyResume();
        // Stores this step's key in the shared config state on every resume.
        ConfigStates.lastKey = "WiredTwo";

        // Repaints the failed look when the last query failed before the fragment was paused.
        if (isFailed)
            showFailedState();
        MethodTrace.exit(52915);
    }

    /**
     * Runs when DevAddContext answers the status query: the spinner opened by the loading listener
     * is closed first, then the result is handled.
     */
    public final GetDeviceStatusCallback statusCallback = new GetDeviceStatusCallback() {
        @Override
        public void callback(int errorCode, DeviceAddStatus status) {
            MethodTrace.enter(52881);
            dismissLoading();
            handleAddStatus(errorCode, status);
            MethodTrace.exit(52881);
        }
    };

    public void initData() {
        MethodTrace.enter(52923);
        if (getActivity() instanceof AddDeviceBySmartConfigActivity) {
            smartConfigActivity = (AddDeviceBySmartConfigActivity) getActivity();
        }
        // Fallback add type, kept when the host is not the smart-config activity.
        deviceId = 1;
        if (smartConfigActivity != null) {
            deviceId = smartConfigActivity.getAddType();
        }

        isFailed = false;
        // Without a host the add state is 0, which matches neither mode, so both flags stay false.
        int smartConfigType = smartConfigActivity != null ? smartConfigActivity.getAddState() : 0;
        isWiredMode = (smartConfigType == 6 || smartConfigType == 601);
        isAltMode = (smartConfigType == 9 || smartConfigType == 901);

        pageTag = "";

        retryCount = 0;
        MethodTrace.exit(52923);
    }

    public void initViews(@NonNull View view) {
        MethodTrace.enter(52941);

        // Reuses the host's title bar, resets it, and routes its back image clicks to this
        // fragment, where onClick treats them as exit.
        titleBar = smartConfigActivity.getTitleBar();
        smartConfigActivity.resetTitleBar(titleBar);
        titleBar.updateLeftImage(DrawableIds.titleBackIcon, this);

        actionButton = view.findViewById(IdRes.wiredActionButton);
        actionButton.setOnClickListener(this);

        statusLayout = view.findViewById(IdRes.wiredStatusLayout);
        statusImage = view.findViewById(IdRes.wiredStatusImage);
        leftImage = view.findViewById(IdRes.wiredDeviceImageLeft);
        rightImage = view.findViewById(IdRes.wiredDeviceImageRight);
        // The page starts in the connecting look until a query answers.
        statusImage.setImageResource(DrawableIds.statusConnectingImage);

        // Loads the device pictures into both image views by model name, using the mode picture
        // chosen by getModeResId.
        DeviceAddUtils.INSTANCE.loadDeviceImage(getMainScope(), LoadingStateHelper.getInstance().getDeviceInfo().modelName, rightImage, getModeResId(), null, leftImage, null, null, true);

        nextButton = view.findViewById(IdRes.wiredNextButton);
        nextButton.setOnClickListener(this);

        MethodTrace.exit(52941);
    }

    /**
     * Picks the device picture for the host's add state. Only 6 and 9 have cases, so state 601,
     * although it counts as wired mode, gets the default picture.
     */
    public final int getModeResId() {
        MethodTrace.enter(52943);

        int modeResId = DrawableIds.defaultModeDeviceImage;
        switch (smartConfigActivity.getAddState()) {
            case 6:
                modeResId = DrawableIds.wiredModeDeviceImage;
                break;
            case 9:
                modeResId = DrawableIds.altModeDeviceImage;
                break;
            default:
                break;
        }

        MethodTrace.exit(52943);
        return modeResId;
    }

    public void showFailedState() {
        MethodTrace.enter(52955);

        isFailed = true;
        // The next button is only made visible here; showConnectingState leaves it alone, so after
        // one failure it stays shown through later retries.
        nextButton.setVisibility(View.VISIBLE);
        statusImage.setImageResource(DrawableIds.statusFailedImage);
        actionButton.setText(getString(StringRes.wiredRetryText));
        actionButton.setBackground(ContextCompat.getDrawable(requireContext(), DrawableIds.actionButtonFailedBackground));

        MethodTrace.exit(52955);
    }

    public void showConnectingState() {
        MethodTrace.enter(52951);

        isFailed = false;
        statusImage.setImageResource(DrawableIds.statusConnectingImage);
        actionButton.setText(getString(StringRes.wiredActionText));
        actionButton.setBackground(ContextCompat.getDrawable(requireContext(), DrawableIds.actionButtonNormalBackground));

        MethodTrace.exit(52951);
    }

    @Override
    public void onClick(View view) {
        MethodTrace.enter(52961);
        TrackProxy.INSTANCE.onViewClicked(view);
        int id = view.getId();
        // The action button both starts and retries; each click sends a fresh status query.
        if (id == IdRes.wiredActionButton) {   // 重试
            retryQuery();
        } else if (id == IdRes.titleBarLeftButton) {   // 退出
            if (getActivity() != null)
                getActivity().onBackPressed();
        } else if (id == IdRes.wiredNextButton) {    // 下一步
            // Marks the network step as connected in the config for this add type before handing
            // over to the wired network failure page.
            ConfigStates.getConfig(deviceId).onNetConnected();

            smartConfigActivity.showWiredNetFailureFragment();
        }
        MethodTrace.exit(52961);
    }

    public final void retryQuery() {
        MethodTrace.enter(52965);
        // Outside wired mode the failed look is cleared before querying; in wired mode it stays
        // until the answer arrives.
        if (!isWiredMode)
            showConnectingState();

        queryDeviceStatus();
        MethodTrace.exit(52965);
    }

    public final void queryDeviceStatus() {
        MethodTrace.enter(52968);
        // The listener's onLoading opens a spinner, and statusCallback closes it.
        DevAddContext.INSTANCE.getDeviceStatus(deviceId, new LoadingListener() {
            @Override
            public void onLoading() {
                MethodTrace.enter(52887);
                showLoading(null);
                MethodTrace.exit(52887);
            }
        }, statusCallback);
        MethodTrace.exit(52968);
    }

    public final void handleAddStatus(int error, DeviceAddStatus status) {
        MethodTrace.enter(52978);
        // Only error 0 with an online device counts as success. Error 0 with online false, or any
        // non-zero error, ends in showFailedState.
        if (error == 0) {
            if (!status.getOnline()) {
                showFailedState();
            } else {
                ConfigStates.getConfig(deviceId).onNetConnected();

                // Marks the shared device info as pending before the adding activity takes over.
                LoadingStateHelper.getInstance().getDeviceInfo().isPending = true;
                // Skips the launch when the fragment is no longer attached.
                if (getActivity() != null) {
                    SmartConfigAddingActivity.launch(getActivity(), deviceId);
                }
            }
        } else {
            showFailedState();
        }
        MethodTrace.exit(52978);
    }
}
