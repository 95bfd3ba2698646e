/*
 * Shows a failure page for the NVR local add flow. initData, run from onCreate, picks the title,
 * description and image resources, choosing the description by whether DeviceAddRepository reports
 * running. initViews then fills the views from those fields and labels the secondary button by the
 * same flag. Both buttons reset the shared helper state in ConfigStates. The secondary button then
 * routes with ARouter to either the main screen or the account login entrance, while the primary
 * button finishes the host activity.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.alibaba.android.arouter.launcher.ARouter;

import app.track2.TrackProxy;
import app.config.state.ConfigStates;
import app.deviceadd.DeviceAddRepository;
import app.deviceadd.DrawableIds;
import app.deviceadd.IdRes;
import app.res.StringRes;
import app.ui.binding5.InfoRowsBinding;
import tracelog.MethodTrace;

public class DeviceAddNVRLocalFailFragment extends BaseDeviceAddFragment implements View.OnClickListener {

    /**
     * Uses the fully qualified class name, unlike the simple names used by the other screens here.
     */
    public static final String TAG;

    /**
     * Resource ids set in initData and applied in initViews, so initData must run first, as
     * onCreate does before onCreateView.
     */
    public int titleResId;

    public int descResId;

    public int imageResId;

    static {
        MethodTrace.enter(46575);
        TAG = DeviceAddNVRLocalFailFragment.class.getName();
        MethodTrace.exit(46575);
    }

    public InfoRowsBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(46516);
        InfoRowsBinding infoRowsBinding = InfoRowsBinding.inflate(inflater, container, false);
        MethodTrace.exit(46516);
        return infoRowsBinding;
    }

    public void initViews(View rootView) {
        MethodTrace.enter(46553);
        TextView tvTitle = (TextView) rootView.findViewById(IdRes.nvrFailTitleTv);
        TextView tvDesc = (TextView) rootView.findViewById(IdRes.nvrFailDescTv);
        ImageView ivFail = (ImageView) rootView.findViewById(IdRes.nvrFailIv);
        TextView tvSecondary = (TextView) rootView.findViewById(IdRes.nvrFailNavigateTv);
        TextView tvPrimary = (TextView) rootView.findViewById(IdRes.nvrFailFinishTv);
        ivFail.setImageResource(this.imageResId);
        tvTitle.setText(this.titleResId);
        // Style 1 is Typeface.BOLD.
        tvTitle.setTypeface(Typeface.defaultFromStyle(1));
        tvDesc.setText(this.descResId);
        // isRunning is read here separately from initData, so the button label and the description
        // come from two reads of the flag.
        tvSecondary.setText(DeviceAddRepository.INSTANCE.isRunning() ? StringRes.nvrFailToMainText : StringRes.nvrFailToLoginText);
        tvPrimary.setText(StringRes.nvrFailFinishText);
        tvSecondary.setOnClickListener(this);
        tvPrimary.setOnClickListener(this);
        MethodTrace.exit(46553);
    }

    public void initData() {
        MethodTrace.enter(46531);
        this.titleResId = StringRes.nvrFailTitleText;
        this.descResId = DeviceAddRepository.INSTANCE.isRunning() ? StringRes.nvrFailToMainDescText : StringRes.nvrFailToLoginDescText;
        this.imageResId = DrawableIds.nvrFailImage;
        MethodTrace.exit(46531);
    }

    @Override
    public ViewBinding initVB(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        MethodTrace.enter(46571);
        InfoRowsBinding infoRowsBinding = createBinding(layoutInflater, viewGroup);
        MethodTrace.exit(46571);
        return infoRowsBinding;
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(46567);
        TrackProxy.instance.onViewClicked(v);
        int id = v.getId();
        // Clicks on any view other than the two buttons are only traced.
        if (id != IdRes.nvrFailNavigateTv) {
            if (id == IdRes.nvrFailFinishTv) {
                ConfigStates.getHelperState().reset();
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        } else {
            // reset() runs before navigating, whichever destination is chosen.
            ConfigStates.getHelperState().reset();
            if (DeviceAddRepository.INSTANCE.isRunning()) {
                // With the repository running, this opens the main screen at tab index 0.
                // Otherwise it opens the login entrance with 1011 as account_start_from_activity.
                ARouter.getInstance().build("/ModuleMain/MainActivity").withFlags(872415232).withInt("tab_index", 0).navigation(getActivity());
            } else {
                ARouter.getInstance().build("/Account/AccountLoginEntranceActivity").withInt("account_start_from_activity", 1011).navigation(getActivity());
            }
        }
        MethodTrace.exit(46567);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(46521);
        super.onCreate(savedInstanceState);
        initData();
        MethodTrace.exit(46521);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MethodTrace.enter(46526);
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView != null) {
            initViews(rootView);
        }
        MethodTrace.exit(46526);
        return rootView;
    }
}
