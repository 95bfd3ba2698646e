/*
 * Shows the onboarding screen for preparing a device again: six option rows whose visibility and
 * click handling depend on two brand strings read from resources. onCreateView stores a static
 * handle to the fragment and calls the base class, which produces the root view, then wires the
 * rows in initViews. onClick applies the same brand checks as initViews, so each click matches the
 * rows that are visible. It records the choice in selectedAction and then either asks the hosting
 * OnBoardingActivity to show the reset-device or wired-connection screen, or opens a confirmation
 * dialog that leads to one of the two.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.uifoundation.dialog.BaseCustomLayoutDialog;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialogViewHolder;
import com.jaltatia.uifoundation.view.TitleBar;

import deviceaddres.DeviceAddDrawables;
import deviceaddres.DeviceAddIds;
import deviceaddres.DeviceAddLayouts;
import deviceaddres.DeviceAddStrings;

import deviceaddbinding.ReprepareDeviceBinding;

import app.loadstate.LoadingStateHelper;

import tracelog.MethodTrace;

import tracker.ClickTracker;

import java.lang.ref.WeakReference;

public class OnBoardingReprepareDeviceFragment extends BaseDeviceAddFragment implements View.OnClickListener {

    /**
     * Simple class name of this fragment.
     */
    public static final String TAG = OnBoardingReprepareDeviceFragment.class.getSimpleName();

    public static OnBoardingReprepareDeviceFragment sInstance = null;
    /**
     * Set to 1 by returnToPreviousStep, 2 before the wired-connection screen, and 3 or 4 before
     * proceedToNextStep.
     */
    public int selectedAction;

    public TitleBar titleBar;
    /**
     * The six rows are held through weak references. initViews dereferences them right after
     * creating them, while rootView still holds the views.
     */
    public WeakReference<LinearLayout> layoutOption1;
    public WeakReference<LinearLayout> layoutOption2;
    public WeakReference<LinearLayout> layoutOption3;
    public WeakReference<LinearLayout> layoutOption4;
    public WeakReference<LinearLayout> layoutOption5;
    public WeakReference<LinearLayout> layoutOption6;

    @Override
    public androidx.viewbinding.ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.begin(56676);
        // Delegates to createBinding.
        ReprepareDeviceBinding viewBinding = createBinding(inflater, container);
        MethodTrace.end(56676);
        return viewBinding;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MethodTrace.begin(56619);
        // Static reference to the most recently created instance; it is cleared in onDestroy.
        sInstance = this;
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // If the base class returns no root view, initViews is skipped.
        if (root != null) {
            initViews(root);
        }
        MethodTrace.end(56619);
        return root;
    }

    @Override
    public void onDestroy() {
        // The identity check keeps a newer instance's handle in place when an older fragment is
        // destroyed after it.
        if (sInstance == this) {
            sInstance = null;
        }
        super.onDestroy();
    }

    public ReprepareDeviceBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.begin(56616);
        // attachToRoot is false, so the container supplies layout parameters but does not receive
        // the view here.
        ReprepareDeviceBinding reprepareDeviceBinding = ReprepareDeviceBinding.inflate(inflater, container, false);
        MethodTrace.end(56616);
        return reprepareDeviceBinding;
    }

    public void initViews(View rootView) {
        MethodTrace.begin(56641);
        // The title bar is set up only inside OnBoardingActivity; otherwise titleBar stays null.
        // Its back image reports clicks to this fragment's onClick.
        if (getActivity() instanceof OnBoardingActivity) {
            titleBar = ((OnBoardingActivity) getActivity()).getTitleBar();
            ((OnBoardingActivity)getActivity()).resetTitleBar(titleBar);
            titleBar.updateLeftImage(DeviceAddDrawables.titleBarBack, OnBoardingReprepareDeviceFragment.this);
        }
        layoutOption1 = new WeakReference<>(rootView.findViewById(DeviceAddIds.reprepareOption1));
        layoutOption2 = new WeakReference<>(rootView.findViewById(DeviceAddIds.reprepareOption2));
        layoutOption3 = new WeakReference<>(rootView.findViewById(DeviceAddIds.reprepareOption3));
        layoutOption4 = new WeakReference<>(rootView.findViewById(DeviceAddIds.reprepareOption4));
        layoutOption5 = new WeakReference<>(rootView.findViewById(DeviceAddIds.reprepareOption5));
        layoutOption6 = new WeakReference<>(rootView.findViewById(DeviceAddIds.reprepareOption6));
        // Each get() must return a view, so all six option ids have to exist in the inflated
        // layout.
        layoutOption1.get().setOnClickListener(this);
        layoutOption2.get().setOnClickListener(this);
        layoutOption3.get().setOnClickListener(this);
        layoutOption4.get().setOnClickListener(this);
        layoutOption5.get().setOnClickListener(this);
        layoutOption6.get().setOnClickListener(this);
        // Which options are shown depends on the brand configured in the string resources
        if ("tplink".equalsIgnoreCase(getString(DeviceAddStrings.brandName))) {
            layoutOption3.get().setVisibility(View.GONE);
            layoutOption4.get().setVisibility(View.GONE);
            layoutOption5.get().setVisibility(View.GONE);
            layoutOption6.get().setVisibility(View.GONE);
        } else if ("tplink".equalsIgnoreCase(getString(DeviceAddStrings.secondBrandName))) {
            layoutOption3.get().setVisibility(View.VISIBLE);
            layoutOption4.get().setVisibility(View.VISIBLE);
            layoutOption5.get().setVisibility(View.VISIBLE);
            layoutOption6.get().setVisibility(View.VISIBLE);
        } else {
            layoutOption3.get().setVisibility(View.VISIBLE);
            layoutOption4.get().setVisibility(View.VISIBLE);
            layoutOption5.get().setVisibility(View.GONE);
            layoutOption6.get().setVisibility(View.GONE);
        }

        TextView txtTitle = rootView.findViewById(DeviceAddIds.reprepareTitle);
        // The title text comes from LoadingStateHelper, based on the reprepare title string
        // resource.
        txtTitle.setText(LoadingStateHelper.getInstance().getDescription(getActivity(), DeviceAddStrings.reprepareDeviceTitle));

        MethodTrace.end(56641);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.begin(56664);
        ClickTracker.INSTANCE.onViewClick(v);
        // Clicks are ignored once the activity is gone or destroyed. The trace is ended before
        // returning so that begin and end stay paired.
        if (getActivity() == null || getActivity().isDestroyed()) {
            MethodTrace.end(56664);
            return;
        }
        // First brand: options 1 and 2 go to returnToPreviousStep, and the title back image pops
        // the back stack.
        if ("tplink".equalsIgnoreCase(getString(DeviceAddStrings.brandName))) {
            int id = v.getId();
            if (id == DeviceAddIds.reprepareOption1 || id == DeviceAddIds.reprepareOption2) {
                returnToPreviousStep();

            } else if (id == DeviceAddIds.titleBarLeftImage) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        } else if ("tplink".equalsIgnoreCase(getString(DeviceAddStrings.secondBrandName))) {
            int id = v.getId();
            // Second brand: options 1, 2 and 6 choose the wired connection (action 2), and options
            // 3, 4 and 5 set action 3 and continue through proceedToNextStep.
            if (id == DeviceAddIds.reprepareOption1 || id == DeviceAddIds.reprepareOption2 || id == DeviceAddIds.reprepareOption6) {
                selectedAction = 2;
                if (getActivity() instanceof OnBoardingActivity) {
                    ((OnBoardingActivity) getActivity()).showConnectWiredFragment();
                }
            } else if (id == DeviceAddIds.reprepareOption3 || id == DeviceAddIds.reprepareOption4 || id == DeviceAddIds.reprepareOption5) {
                selectedAction = 3;
                proceedToNextStep();
            } else if (id == DeviceAddIds.titleBarLeftImage) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        } else {
            int id = v.getId();
            // Other brands: options 2 and 3 go back, option 1 gives action 3 and option 4 gives
            // action 4, both through proceedToNextStep. There is no branch for options 5 and 6,
            // which initViews hides in this case.
            if (id == DeviceAddIds.reprepareOption2 || id == DeviceAddIds.reprepareOption3) {
                returnToPreviousStep();

            } else if (id == DeviceAddIds.reprepareOption1) {
                selectedAction = 3;
                proceedToNextStep();
            } else if (id == DeviceAddIds.reprepareOption4) {
                selectedAction = 4;
                proceedToNextStep();
            } else if (id == DeviceAddIds.titleBarLeftImage) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }


        MethodTrace.end(56664);
    }

    /**
     * Opens the confirmation dialog when the host is not an OnBoardingActivity or its
     * offlineReason is 0. For any other offlineReason it goes straight to the reset-device screen.
     * Example: offlineReason 0 leads to the dialog.
     */
    public final void proceedToNextStep() {
        MethodTrace.begin(56666);
        if (!(getActivity() instanceof OnBoardingActivity) || ((OnBoardingActivity) getActivity()).offlineReason == 0) {
            showConfirmDialog();
        } else {
            ((OnBoardingActivity) getActivity()).showResetDeviceFragment();
        }
        MethodTrace.end(56666);
    }

    /**
     * Sets action 1 and, inside OnBoardingActivity, shows the reset-device screen.
     */
    public final void returnToPreviousStep() {
        MethodTrace.begin(56669);
        selectedAction = 1;
        if (getActivity() instanceof OnBoardingActivity) {
            ((OnBoardingActivity) getActivity()).showResetDeviceFragment();
        }
        MethodTrace.end(56669);
    }

    public final void showConfirmDialog() {
        MethodTrace.begin(56674);
        // Same activity guard as onClick, because the dialog needs the activity's fragment
        // manager.
        if (getActivity() == null || getActivity().isDestroyed()) {
            MethodTrace.end(56674);
            return;
        }
        // customDialog is captured by the two button listeners below, and each of them dismisses
        // it before navigating.
        CustomLayoutDialog customDialog = CustomLayoutDialog.init();
        customDialog.setLayoutId(DeviceAddLayouts.reprepareConfirmDialog)
                .setConvertViewHolder(new CustomLayoutDialog.CustomLayoutDialogConvertListener() {
                    @Override
                    public void convertView(CustomLayoutDialogViewHolder holder, BaseCustomLayoutDialog dialog) {
                        MethodTrace.begin(56603);
                        // Continue leads to the reset-device screen.
                        holder.setOnClickListener(DeviceAddIds.dialogContinue, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MethodTrace.begin(56581);
                                ClickTracker.INSTANCE.onViewClick(v);
                                customDialog.dismiss();
                                if (getActivity() instanceof OnBoardingActivity) {
                                    ((OnBoardingActivity) getActivity()).showResetDeviceFragment();
                                }
                                MethodTrace.end(56581);
                            }
                        });
                        // Switch mode leads to the wired-connection screen, the same target as
                        // action 2 in onClick.
                        holder.setOnClickListener(DeviceAddIds.dialogSwitchMode, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MethodTrace.begin(56589);
                                ClickTracker.INSTANCE.onViewClick(v);
                                customDialog.dismiss();
                                if (getActivity() instanceof OnBoardingActivity) {
                                    ((OnBoardingActivity) getActivity()).showConnectWiredFragment();
                                }
                                MethodTrace.end(56589);
                            }
                        });

                        MethodTrace.end(56603);
                    }
                })
                .setDimAmount(0.3f)
                .setShowBottom(true)
                .show(getActivity().getSupportFragmentManager());
        MethodTrace.end(56674);
    }

}
