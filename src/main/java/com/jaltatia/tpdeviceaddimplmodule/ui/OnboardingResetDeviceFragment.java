/*
 * Shows two numbered reset steps whose texts are chosen from the device info in
 * LoadingStateHelper, and hides the second step in AP mode. initViews picks each step's string by
 * walking the device checks in a fixed order: the first matching check wins, and a default text is
 * used when none match. The title bar's back button pops the fragment back stack instead of
 * closing the activity.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPViewUtils;

import app.track2.TrackProxy;
import app.ui.binding5.ListFooterBinding;
import app.deviceadd.DrawableIds;
import app.deviceadd.IdRes;
import app.res.StringRes;
import app.loadstate.LoadingStateHelper;
import tracelog.MethodTrace;

public class OnboardingResetDeviceFragment extends BaseDeviceAddFragment implements View.OnClickListener {

    /**
     * Simple class name, assigned in the static block at the end of the class.
     */
    public static final String TAG;

    public static OnboardingResetDeviceFragment newInstance() {
        MethodTrace.enter(61566);
        Bundle bundle = new Bundle();
        OnboardingResetDeviceFragment fragment = new OnboardingResetDeviceFragment();
        fragment.setArguments(bundle);
        MethodTrace.exit(61566);
        return fragment;
    }

    public ListFooterBinding inflateBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        MethodTrace.enter(61512);
        ListFooterBinding inflate = ListFooterBinding.inflate(layoutInflater, viewGroup, false);
        MethodTrace.exit(61512);
        return inflate;
    }

    /**
     * Resets the shared title bar from the activity and makes its back button call this fragment's
     * onClick.
     */
    public void initViews(View view) {
        MethodTrace.enter(61560);
        if (getActivity() instanceof OnBoardingActivity) {
            TitleBar titleBar = ((OnBoardingActivity) getActivity()).getTitleBar();
            ((OnBoardingActivity) getActivity()).resetTitleBar(titleBar);
            titleBar.updateLeftImage(DrawableIds.titleBarBack, this);
        }
        // Both step layouts reuse the same child IDs, so each lookup goes through its own parent
        // layout.
        View stepOneLayout = view.findViewById(IdRes.resetStepOneLayout);
        View stepTwoLayout = view.findViewById(IdRes.resetStepTwoLayout);
        ((TextView) stepOneLayout.findViewById(IdRes.stepIndexText)).setText(String.valueOf(1));
        ((TextView) stepTwoLayout.findViewById(IdRes.stepIndexText)).setText(String.valueOf(2));
        
        LoadingStateHelper.DeviceInfo2 deviceInfo = 
                LoadingStateHelper.getInstance().getDeviceInfo();
        
        // Example: a type 11 device that fails isTypeSevenOrTen and is in AP mode but not subtype
        // eight gets the AP-mode first step; a device that matches no branch keeps the default
        // text.
        int resetStepOne = StringRes.resetStepOneDefault;
        
        // isTypeSevenOrTen is tested before type, so it overrides every type-specific text.
        if (deviceInfo.isTypeSevenOrTen()) {
            resetStepOne = StringRes.resetStepOneTypeSevenOrTen;
        } else {
            int type = deviceInfo.type;
            if (type == 11) {
                if (deviceInfo.isSubtypeEight()) {
                    resetStepOne = StringRes.resetStepOneSubtypeEight;
                } else if (deviceInfo.isApMode()) {
                    resetStepOne = StringRes.resetStepOneApMode;
                } else if (deviceInfo.isSubtypeSeven()) {
                    resetStepOne = StringRes.resetStepOneSubtypeSeven;
                } else if (deviceInfo.isBridgeMode()) {
                    resetStepOne = StringRes.resetStepOneBridgeMode;
                } else {
                    resetStepOne = StringRes.resetStepOneTypeEleven;
                }
            } else if (type == 13) {
                resetStepOne = StringRes.resetStepOneRobot;
            } else if (deviceInfo.isRouterLike()) {
                if (deviceInfo.isSecondaryRouter()) {
                    resetStepOne = StringRes.resetStepOneSecondaryRouter;
                } else {
                    resetStepOne = StringRes.resetStepOneRouter;
                }
            }
        }
        ((TextView) stepOneLayout.findViewById(IdRes.stepContentText)).setText(resetStepOne);
        
        // The second step has fewer cases: type 11 splits only on subtype eight, so AP, subtype
        // seven and bridge modes all share the type 11 text.
        int resetStepTwo = StringRes.resetStepTwoDefault;
        if (deviceInfo.isTypeSevenOrTen()) {
            resetStepTwo = StringRes.resetStepTwoTypeSevenOrTen;
        } else {
            int type = deviceInfo.type;
            if (type == 11) {
                if (deviceInfo.isSubtypeEight()) {
                    resetStepTwo = StringRes.resetStepTwoSubtypeEight;
                } else {
                    resetStepTwo = StringRes.resetStepTwoTypeEleven;
                }
            } else if (type == 13) {
                resetStepTwo = StringRes.resetStepTwoRobot;
            } else if (deviceInfo.isRouterLike()) {
                if (deviceInfo.isSecondaryRouter()) {
                    resetStepTwo = StringRes.resetStepTwoSecondaryRouter;
                } else {
                    resetStepTwo = StringRes.resetStepTwoRouter;
                }
            }
        }
        ((TextView) stepTwoLayout.findViewById(IdRes.stepContentText)).setText(resetStepTwo);
        
        // 8 and 0 are View.GONE and View.VISIBLE, so in AP mode only the first step is shown.
        if (deviceInfo.isApMode()) {
            TPViewUtils.setVisibility(8, stepTwoLayout);
        } else {
            TPViewUtils.setVisibility(0, stepTwoLayout);
        }
        MethodTrace.exit(61560);
    }

    @Override
    public ViewBinding initVB(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        MethodTrace.enter(61569);
        ListFooterBinding inflateBinding = inflateBinding(layoutInflater, viewGroup);
        MethodTrace.exit(61569);
        return inflateBinding;
    }

    @Override
    public void onClick(View view) {
        MethodTrace.enter(61563);
        TrackProxy.instance.onViewClicked(view);
        // Only the title-bar back button is handled; it returns to the previous fragment by
        // popping the back stack.
        if (view.getId() == IdRes.titleBarLeftButton && getActivity() != null) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
        MethodTrace.exit(61563);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        MethodTrace.enter(61516);
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        if (onCreateView != null) {
            initViews(onCreateView);
        }
        MethodTrace.exit(61516);
        return onCreateView;
    }

    static {
        MethodTrace.enter(61571);
        TAG = OnboardingResetDeviceFragment.class.getSimpleName();
        MethodTrace.exit(61571);
    }
}
