/*
 * Shows a tip page inside DeviceAddGenerateWiFiQRCodeActivity. While the page is shown it hides
 * the host's title bar, and its single button sends the user back to the config fragment.
 * onCreateView inflates through the base class and then calls initViews to hide the bar and wire
 * the button. The config fragment makes the shared title bar visible again when its own views are
 * built. onCreateAnimator slides this page vertically in and out over 300 ms.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.uifoundation.view.TitleBar;

import app.ui.binding5.SimpleTextBinding;
import app.deviceadd.IdRes;
import app.track2.TrackProxy;
import tracelog.MethodTrace;

public class DeviceAddWiFiQRCodeTipFragment extends BaseDeviceAddFragment implements View.OnClickListener {
    public static final String TAG = DeviceAddWiFiQRCodeTipFragment.class.getSimpleName();

    public TitleBar titleBar;
    public TextView actionButton;

    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of fragment DeviceAddWiFiQRCodeTipFragment.
     */
    public static DeviceAddWiFiQRCodeTipFragment newInstance() {
        MethodTrace.enter(51671);
        Bundle args = new Bundle();
        DeviceAddWiFiQRCodeTipFragment fragment = new DeviceAddWiFiQRCodeTipFragment();
        // An empty Bundle is attached so that getArguments is non-null.
        fragment.setArguments(args);
        MethodTrace.exit(51671);
        return fragment;
    }

    public SimpleTextBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(51610);
        SimpleTextBinding bind = SimpleTextBinding.inflate(inflater, container, false);
        MethodTrace.exit(51610);
        return bind;
    }

    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(51674);
        SimpleTextBinding bind = createBinding(inflater, container);
        MethodTrace.exit(51674);
        return bind;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(51613);
        super.onCreate(savedInstanceState);
        MethodTrace.exit(51613);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        MethodTrace.enter(51620);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            initViews(view);
        }
        MethodTrace.exit(51620);
        return view;
    }

    public void initViews(View view) {
        MethodTrace.enter(51643);
        // The title bar is reset and then set GONE so the tip uses the full height. The config
        // fragment's initViews turns it back to VISIBLE.
        if (getActivity() instanceof DeviceAddGenerateWiFiQRCodeActivity) {
            titleBar = ((DeviceAddGenerateWiFiQRCodeActivity) getActivity()).getTitleBar();
            ((DeviceAddGenerateWiFiQRCodeActivity) getActivity()).resetTitleBar(titleBar);
            titleBar.setVisibility(View.GONE);
        }
        actionButton = view.findViewById(IdRes.qr_code_tip_btn);
        actionButton.setOnClickListener(this);
        MethodTrace.exit(51643);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(51626);
        TrackProxy.INSTANCE.onViewClicked(v);
        int id = v.getId();
        // Only the tip button is handled. Any other view that routes clicks here is only tracked.
        if (id == IdRes.qr_code_tip_btn) {
            if (getActivity() instanceof DeviceAddGenerateWiFiQRCodeActivity) {
                ((DeviceAddGenerateWiFiQRCodeActivity) getActivity()).showConfigFragment();
            }
        }

        MethodTrace.exit(51626);
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        MethodTrace.enter(51665);
        // The enter animation moves translationY from the screen-size value at index 1 down to 0.
        // For example, a value of 2000 gives 2000 → 0 in 300 ms, so the page rises from below. If
        // there is no activity the distance is 0 and nothing visibly moves.
        if (enter) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(getView(), "translationY", new float[]{getActivity() != null ? (float) TPScreenUtils.getScreenSize(getActivity())[1] : 0, 0}).setDuration(300);
            MethodTrace.exit(51665);
            return animator;
        }
        // The exit animation mirrors enter, moving from 0 to the same distance so the page drops
        // off the bottom.
        ObjectAnimator animator = ObjectAnimator.ofFloat(getView(), "translationY", new float[]{0, getActivity() != null ? (float) TPScreenUtils.getScreenSize(getActivity())[1] : 0}).setDuration(300);
        MethodTrace.exit(51665);
        return animator;
    }
}
