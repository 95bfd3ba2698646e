/*
 * Shows the tip page of the smart-config add flow, choosing one of three layouts and its icons
 * from the device info held by the LoadingStateHelper singleton. initData, run from onCreate,
 * caches the host when it is an AddDeviceBySmartConfigActivity, sets listType and takes the device
 * info. onCreateView then runs initViews, which finds the three layouts and picks a branch. Each
 * show method makes its layout visible and hides the other two. The normal and legacy branches
 * first fill primaryIcon and secondaryIcon through their init methods and pass them to
 * showGifIcon, while the special branch loads plain drawables directly.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPViewUtils;

import app.track2.TrackProxy;
import app.config.state.ConfigStates;
import app.deviceadd.DrawableIds;
import app.deviceadd.IdRes;
import app.res.StringRes;
import app.loadstate.LoadingStateHelper;
import app.loadstate.LoadingStateHelper.DeviceInfo2;
import app.loadstate.LoadingStateHelper.IconRes;
import app.ui.binding5.GridItemsBinding;
import androidx.core.content.ContextCompat;
import tracelog.MethodTrace;

public class DeviceAddTipFragment extends BaseDeviceAddFragment implements View.OnClickListener {
    public static final String TAG;

    /**
     * initViews finds the three layouts before any show method runs, and every show method relies
     * on them being set.
     */
    public LinearLayout normalTipLayout;

    public LinearLayout legacyTipLayout;

    public LinearLayout specialTipLayout;

    public TitleBar titleBar;

    public AddDeviceBySmartConfigActivity smartConfigActivity;

    /**
     * Set by initNormalIcons or initLegacyIcons and read right after by showGifIcon. Both icon
     * fields stay null on a new instance until a branch sets them.
     */
    public IconRes primaryIcon;

    public IconRes secondaryIcon;

    /**
     * Taken from LoadingStateHelper in initData, before initViews reads it.
     */
    public DeviceInfo2 deviceInfo;

    static {
        MethodTrace.enter(50769);
        TAG = DeviceAddTipFragment.class.getSimpleName();
        MethodTrace.exit(50769);
    }

    public static DeviceAddTipFragment newInstance() {
        MethodTrace.enter(50763);
        Bundle args = new Bundle();
        DeviceAddTipFragment fragment = new DeviceAddTipFragment();
        fragment.setArguments(args);
        MethodTrace.exit(50763);
        return fragment;
    }

    // Device type 13: the normal layout with its own texts and only the primary icon.
    public final void showSingleIconTip(View view) {
        MethodTrace.enter(50720);
        // 0 and 8 are the View.VISIBLE and View.GONE values.
        TPViewUtils.setVisibility(0, this.normalTipLayout);
        TPViewUtils.setVisibility(8, this.legacyTipLayout, this.specialTipLayout);
        TPViewUtils.setText((TextView) view.findViewById(IdRes.tipNormalFirstTv), getString(StringRes.tipSingleIconFirstText));
        TPViewUtils.setText((TextView) view.findViewById(IdRes.tipNormalSecondTv), getString(StringRes.tipSingleIconSecondText));
        // For type 13 this sets only primaryIcon, and the second icon view is hidden below.
        initNormalIcons();
        LoadingStateHelper.getInstance().showGifIcon((ImageView) view.findViewById(IdRes.tipNormalFirstIv), this.primaryIcon);
        TPViewUtils.setVisibility(8, view.findViewById(IdRes.tipNormalSecondIv));
        MethodTrace.exit(50720);
    }

    public final void initLegacyIcons() {
        MethodTrace.enter(50759);
        // Types 1 and 5 each get their own image pair, and every other type shares the generic
        // legacy pair. The second IconRes argument is 0 only for the secondary icon of types 1 and
        // 5; all other icons here get 1.
        int type = this.deviceInfo.type;
        if (type == 1) {
            this.primaryIcon = new IconRes(DrawableIds.tipLegacyType1PrimaryImage, 1);
            this.secondaryIcon = new IconRes(DrawableIds.tipLegacyType1SecondaryImage, 0);
        } else if (type != 5) {
            this.primaryIcon = new IconRes(DrawableIds.tipLegacyPrimaryImage, 1);
            this.secondaryIcon = new IconRes(DrawableIds.tipLegacySecondaryImage, 1);
        } else {
            this.primaryIcon = new IconRes(DrawableIds.tipLegacyType5PrimaryImage, 1);
            this.secondaryIcon = new IconRes(DrawableIds.tipLegacyType5SecondaryImage, 0);
        }
        MethodTrace.exit(50759);
    }

    public final void showLegacyTip(View view) {
        MethodTrace.enter(50681);
        TPViewUtils.setVisibility(0, this.legacyTipLayout);
        TPViewUtils.setVisibility(8, this.normalTipLayout, this.specialTipLayout);
        initLegacyIcons();
        LoadingStateHelper.getInstance().showGifIcon((ImageView) view.findViewById(IdRes.tipLegacySecondIv), this.secondaryIcon);
        LoadingStateHelper.getInstance().showGifIcon((ImageView) view.findViewById(IdRes.tipLegacyFirstIv), this.primaryIcon);
        MethodTrace.exit(50681);
    }

    public final void showSpecialTip(View view) {
        MethodTrace.enter(50704);
        TPViewUtils.setVisibility(0, this.specialTipLayout);
        TPViewUtils.setVisibility(8, this.normalTipLayout, this.legacyTipLayout);
        // Direct mode is checked first, so a device reporting both direct and guest mode gets the
        // direct images. Neither mode gives the defaults. Both icons follow the same rule.
        int iconId1 = this.deviceInfo.isDirectMode() ? DrawableIds.tipDirectFirstImage : this.deviceInfo.isGuestMode() ? DrawableIds.tipGuestFirstImage : DrawableIds.tipDefaultFirstImage;
        int iconId2 = this.deviceInfo.isDirectMode() ? DrawableIds.tipDirectSecondImage : this.deviceInfo.isGuestMode() ? DrawableIds.tipGuestSecondImage : DrawableIds.tipDefaultSecondImage;
        ImageView ivFirst = (ImageView) view.findViewById(IdRes.tipSpecialFirstIv);
        ImageView ivSecond = (ImageView) view.findViewById(IdRes.tipSpecialSecondIv);
        // requireContext throws IllegalStateException when the fragment is detached; this runs
        // from onCreateView, while it is attached.
        TPViewUtils.setImageDrawable(ivFirst, ContextCompat.getDrawable(requireContext(), iconId1));
        TPViewUtils.setImageDrawable(ivSecond, ContextCompat.getDrawable(requireContext(), iconId2));
        MethodTrace.exit(50704);
    }

    // Picks the tip icons by device type; other types keep the current icons.
    public final void initNormalIcons() {
        MethodTrace.enter(50740);
        // Trace: type 3 with isRouterLike true gets the router pair, and type 3 otherwise gets the
        // plain type 3 pair. Type 0 pairs its own primary with the default secondary image.
        int type = this.deviceInfo.type;
        if (type == 0) {
            this.primaryIcon = new IconRes(DrawableIds.tipType0PrimaryImage, 0);
            this.secondaryIcon = new IconRes(DrawableIds.tipDefaultSecondImage, 0);
        } else if (type != 3) {
            if (type == 4) {
                this.primaryIcon = new IconRes(DrawableIds.tipType4PrimaryImage, 0);
                this.secondaryIcon = new IconRes(DrawableIds.tipType4SecondaryImage, 0);
            } else if (type == 13) {
                // For type 13 only the primary is replaced; secondaryIcon keeps whatever it held.
                this.primaryIcon = new IconRes(DrawableIds.tipType13PrimaryImage, 0);
            }
        } else if (this.deviceInfo.isRouterLike()) {
            this.primaryIcon = new IconRes(DrawableIds.tipType3RouterPrimaryImage, 0);
            this.secondaryIcon = new IconRes(DrawableIds.tipType3RouterSecondaryImage, 0);
        } else {
            this.primaryIcon = new IconRes(DrawableIds.tipType3PrimaryImage, 0);
            this.secondaryIcon = new IconRes(DrawableIds.tipType3SecondaryImage, 0);
        }
        MethodTrace.exit(50740);
    }

    public GridItemsBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(50618);
        GridItemsBinding gridItemsBinding = GridItemsBinding.inflate(inflater, container, false);
        MethodTrace.exit(50618);
        return gridItemsBinding;
    }

    public void initViews(View rootView) {
        MethodTrace.enter(50647);
        initTitleBar();
        this.normalTipLayout = (LinearLayout) rootView.findViewById(IdRes.tipNormalLayout);
        this.legacyTipLayout = (LinearLayout) rootView.findViewById(IdRes.tipLegacyLayout);
        this.specialTipLayout = (LinearLayout) rootView.findViewById(IdRes.tipSpecialLayout);
        // Priority is special state, then type 13, then alternateFlow, then the normal layout.
        // Example: type 13 with alternateFlow true still gets the single-icon tip, because the
        // type check comes first.
        if (this.deviceInfo.isSpecialState()) {
            showSpecialTip(rootView);
        } else {
            DeviceInfo2 deviceInfo2 = this.deviceInfo;
            if (deviceInfo2.type == 13) {
                showSingleIconTip(rootView);
            } else if (deviceInfo2.alternateFlow) {
                showLegacyTip(rootView);
            } else {
                showNormalTip(rootView);
            }
        }
        // The in-layout back button shares onClick with the title bar's back icon.
        TPViewUtils.setOnClickListenerTo(this, rootView.findViewById(IdRes.tipBackBtn));
        MethodTrace.exit(50647);
    }

    public void initData() {
        MethodTrace.enter(50632);
        // For any other host the instanceof check leaves smartConfigActivity null. listType then
        // stays -1 and initTitleBar does nothing.
        if (getActivity() instanceof AddDeviceBySmartConfigActivity) {
            this.smartConfigActivity = (AddDeviceBySmartConfigActivity) getActivity();
        }
        this.listType = -1;
        BaseDeviceAddActivity baseDeviceAddActivity = this.smartConfigActivity;
        if (baseDeviceAddActivity != null) {
            this.listType = baseDeviceAddActivity.getAddType();
        }
        // The help fragment writes the same shared key.
        ConfigStates.lastKey = "SmartConfigTip";
        this.deviceInfo = LoadingStateHelper.getInstance().getDeviceInfo();
        MethodTrace.exit(50632);
    }

    public final void initTitleBar() {
        MethodTrace.enter(50656);
        // Without a smart-config host, the title bar is left untouched.
        if (this.smartConfigActivity == null) {
            MethodTrace.exit(50656);
        } else {
            TitleBar titleBar = this.smartConfigActivity.getTitleBar();
            this.titleBar = titleBar;
            this.smartConfigActivity.resetTitleBar(titleBar);
            this.titleBar.updateLeftImage(DrawableIds.titleBarBackIcon, this);
            MethodTrace.exit(50656);
        }
    }

    @Override
    public ViewBinding initVB(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        MethodTrace.enter(50767);
        GridItemsBinding gridItemsBinding = createBinding(layoutInflater, viewGroup);
        MethodTrace.exit(50767);
        return gridItemsBinding;
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(50727);
        TrackProxy.instance.onViewClicked(v);
        int id = v.getId();
        // Both back controls forward to the host activity's back handling.
        if ((id == IdRes.titleBarLeftBtn || id == IdRes.tipBackBtn) && getActivity() != null) {
            getActivity().onBackPressed();
        }
        MethodTrace.exit(50727);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(50621);
        super.onCreate(savedInstanceState);
        initData();
        MethodTrace.exit(50621);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MethodTrace.enter(50625);
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView != null) {
            initViews(rootView);
        }
        MethodTrace.exit(50625);
        return rootView;
    }

    public final void showNormalTip(View view) {
        MethodTrace.enter(50673);
        TPViewUtils.setVisibility(0, this.normalTipLayout);
        TPViewUtils.setVisibility(8, this.legacyTipLayout, this.specialTipLayout);
        // Types other than 0, 3, 4 and 13 leave both icon fields as they were (null on a new
        // fragment) before they reach showGifIcon.
        initNormalIcons();
        LoadingStateHelper.getInstance().showGifIcon((ImageView) view.findViewById(IdRes.tipNormalSecondIv), this.secondaryIcon);
        LoadingStateHelper.getInstance().showGifIcon((ImageView) view.findViewById(IdRes.tipNormalFirstIv), this.primaryIcon);
        MethodTrace.exit(50673);
    }
}
