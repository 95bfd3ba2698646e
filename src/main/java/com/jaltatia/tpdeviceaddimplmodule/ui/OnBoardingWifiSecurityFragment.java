/*
 * Lets the user choose open or WPA security for the hidden network on
 * OnBoardingWifiSecurityChooseFragment, and hands the choice back to it. initData looks that
 * fragment up by its TAG in the activity's fragment manager and copies its securityType into
 * selectedOption. Row taps change selectedOption and swap the check icons. The back arrow calls
 * returnWithSelection, which writes selectedOption back through setSecurityType and pops the back
 * stack.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jaltatia.log.TPLog;
import com.jaltatia.uifoundation.view.TitleBar;

import app.deviceadd.DrawableIds;
import app.deviceadd.IdRes;

import app.ui.binding5.DualIconPanelBinding;

public class OnBoardingWifiSecurityFragment extends BaseDeviceAddFragment implements View.OnClickListener {

    public TitleBar titleBar;
    public RelativeLayout firstOptionLayout;
    public RelativeLayout secondOptionLayout;
    public ImageView firstCheckIcon;
    public ImageView secondCheckIcon;
    /**
     * 0 for the first row and 1 for the second, matching securityType on the choose fragment,
     * where 0 means open.
     */
    public int selectedOption;
    public static final String TAG = OnBoardingWifiSecurityFragment.class.getSimpleName();

    @Override
    public DualIconPanelBinding initVB(@NonNull LayoutInflater inflater, ViewGroup container) {
        return DualIconPanelBinding.inflate(inflater, container, false);
    }

    public static OnBoardingWifiSecurityFragment newInstance() {
        final Bundle args = new Bundle();
        final OnBoardingWifiSecurityFragment instance = new OnBoardingWifiSecurityFragment();
        instance.setArguments(args);
        return instance;
    }

    /**
     * Stays 0 when there is no activity or no choose fragment is found under its tag.
     */
    public void initData() {
        selectedOption = 0;
        if (getActivity() != null) {
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(
                    OnBoardingWifiSecurityChooseFragment.TAG);
            if (fragment instanceof OnBoardingWifiSecurityChooseFragment) {
                OnBoardingWifiSecurityChooseFragment securityChooseFragment =
                        (OnBoardingWifiSecurityChooseFragment) fragment;
                selectedOption = securityChooseFragment.getSecurityType();
            }
        }
    }

    public void initViews(@NonNull View root) {
        // Only the back arrow is configured here; this screen adds no Save text.
        if (getActivity() instanceof OnBoardingActivity) {
            titleBar = ((OnBoardingActivity) getActivity()).getTitleBar();
            ((OnBoardingActivity) getActivity()).resetTitleBar(titleBar);
            titleBar.updateLeftImage((DrawableIds.svg_titlebar_back), this);
        }
        firstOptionLayout = root.findViewById(IdRes.rl_layout_type_one);
        secondOptionLayout = root.findViewById(IdRes.rl_layout_type_two);
        firstCheckIcon = root.findViewById(IdRes.iv_check_one);
        secondCheckIcon = root.findViewById(IdRes.iv_check_two);
        firstOptionLayout.setOnClickListener(this);
        secondOptionLayout.setOnClickListener(this);
        // Any non-zero value checks the second row.
        if (selectedOption == 0) {
            firstCheckIcon.setVisibility(View.VISIBLE);
            secondCheckIcon.setVisibility(View.GONE);
        } else {
            firstCheckIcon.setVisibility(View.GONE);
            secondCheckIcon.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Does nothing without an activity. If the choose fragment is not found, the stack is still
     * popped and the choice is dropped.
     */
    public void returnWithSelection() {
        if (getActivity() != null) {
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(
                    OnBoardingWifiSecurityChooseFragment.TAG);
            if (fragment instanceof OnBoardingWifiSecurityChooseFragment) {
                OnBoardingWifiSecurityChooseFragment securityChooseFragment =
                        (OnBoardingWifiSecurityChooseFragment) fragment;
                // Written before popBackStack so the value is already set when the choose fragment
                // returns.
                securityChooseFragment.setSecurityType(selectedOption);
            }
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        initData();
        if (root != null) {
            initViews(root);
        }
        return root;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Taps change only local state; nothing reaches the choose fragment until the back arrow
        // calls returnWithSelection.
        if (viewId == IdRes.rl_layout_type_one) {
            selectedOption = 0;

            firstCheckIcon.setVisibility(View.VISIBLE);
            secondCheckIcon.setVisibility(View.GONE);
        } else if (viewId == IdRes.rl_layout_type_two) {
            selectedOption = 1;
            TPLog.d("Relativelayout", "WPA");
            firstCheckIcon.setVisibility(View.GONE);
            secondCheckIcon.setVisibility(View.VISIBLE);
        } else if (viewId == IdRes.left_img) {
            returnWithSelection();
        }
    }
}
