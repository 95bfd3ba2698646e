/*
 * Shows the first step of wired device setup inside AddDeviceBySmartConfigActivity. It displays a
 * highlighted title, device and port images, a tip, an optional hint icon and title bar buttons,
 * varied by the host's add state and the device's type and category. onCreate runs initData, which
 * captures the host, its add type and a copy of the device type and category from
 * LoadingStateHelper, before onCreateView runs initViews on the base-built root. Both the next
 * button and the right title bar icon call onEnterSmartConfig on the ConfigStates config for the
 * add type, then move on to step two or the help screen.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import app.crypto.DeviceAddUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.jaltatia.text.string.StringUtils;
import com.jaltatia.uifoundation.view.TitleBar;

import app.track2.TrackProxy;

import app.ui.binding5.MediaItemBinding;

import app.config.state.ConfigStates;

import app.res.ColorRes;
import app.deviceadd.DrawableIds;
import app.deviceadd.IdRes;
import app.res.StringRes;

import app.loadstate.LoadingStateHelper;

import tracelog.MethodTrace;

public class DeviceAddWiredStepOneFragment extends BaseDeviceAddFragment implements View.OnClickListener {
    public static final String TAG;
    public TextView nextButton;
    public TitleBar titleBar;
    public TextView hintText;
    public AddDeviceBySmartConfigActivity activity;
    /**
     * Add type from the host, defaulting to 1; it selects the ConfigStates config in onClick.
     */
    public int mode;
    /**
     * Type and category are copied once in initData, and getStepImageResource reads these copies
     * rather than the singleton.
     */
    public int deviceType;
    public int deviceSubType;

    static {
        MethodTrace.enter(52871);
        TAG = DeviceAddWiredStepOneFragment.class.getSimpleName();
        MethodTrace.exit(52871);
    }

    public static DeviceAddWiredStepOneFragment newInstance() {
        MethodTrace.enter(52867);
        Bundle args = new Bundle();
        DeviceAddWiredStepOneFragment fragment = new DeviceAddWiredStepOneFragment();
        fragment.setArguments(args);
        MethodTrace.exit(52867);
        return fragment;
    }

    /**
     * Add states 6 and 9 each get their own icon, while any other state or a missing host gives
     * the default; the tip and title getters below follow the same mapping.
     */
    public final int getIconResource() {
        MethodTrace.enter(52845);
        if (activity == null) {
            MethodTrace.exit(52845);
            return DrawableIds.wired_step_icon_default;
        }
        switch (activity.getAddState()) {
            case 6:
                MethodTrace.exit(52845);
                return DrawableIds.wired_step_icon_state_six;
            case 9:
                MethodTrace.exit(52845);
                return DrawableIds.wired_step_icon_state_nine;
            default:
                MethodTrace.exit(52845);
                return DrawableIds.wired_step_icon_default;
        }
    }

    public final int getStepImageResource() {
        // Any type and category pair not listed returns 0, e.g. type 13 with category 5. Type 4
        // gets its image whatever the category, and type 0 with category 2 gets the sub_two image.
        // Unlike the other getters, this one has no trace calls.
        if (deviceType == 0) {
            switch (deviceSubType) {
                case 1:
                    return DrawableIds.wired_step_port_sub_one;
                case 2:
                    return DrawableIds.wired_step_port_sub_two;
                case 3:
                    return DrawableIds.wired_step_port_sub_three;
                default:
                    return 0;
            }
        } else if (deviceType == 4) {
            return DrawableIds.wired_step_port_type_four;
        } else if (deviceType == 13) {
            switch (deviceSubType) {
                case 4:
                    return DrawableIds.wired_step_port_type_thirteen;
                default:
                    return 0;
            }
        }
        return 0;
    }

    public final int getTipTextResource() {
        MethodTrace.enter(52860);
        if (activity == null) {
            MethodTrace.exit(52860);
            return StringRes.wired_step_tip_default;
        }
        switch (activity.getAddState()) {
            case 6:
                MethodTrace.exit(52860);
                return StringRes.wired_step_tip_state_six;
            case 9:
                MethodTrace.exit(52860);
                return StringRes.wired_step_tip_state_nine;
            default:
                MethodTrace.exit(52860);
                return StringRes.wired_step_tip_default;
        }
    }

    public final int getTitleTextResource() {
        MethodTrace.enter(52838);
        if (activity == null) {
            MethodTrace.exit(52838);
            return StringRes.wired_step_title_default;
        }
        switch (activity.getAddState()) {
            case 6:
                MethodTrace.exit(52838);
                return StringRes.wired_step_title_state_six;
            case 9:
                MethodTrace.exit(52838);
                return StringRes.wired_step_title_state_nine;
            default:
                MethodTrace.exit(52838);
                return StringRes.wired_step_title_default;
        }
    }

    public MediaItemBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(52757);
        MediaItemBinding binding = MediaItemBinding.inflate(inflater, container, false);
        MethodTrace.exit(52757);
        return binding;
    }

    public void initViews(View root) {
        MethodTrace.enter(52815);
        if (activity != null) {
            titleBar = activity.getTitleBar();
            activity.resetTitleBar(titleBar);
            titleBar.updateLeftImage(DrawableIds.title_bar_back, this);
            // The right icon, which leads to help, is offered in every add state except 6; for 6
            // both its image and listener are cleared.
            if (activity.getAddState() != 6) {
                titleBar.updateRightImage(DrawableIds.title_bar_right, this);
            } else {
                titleBar.updateRightImage(0, null);
            }
        }
        hintText = root.findViewById(IdRes.wired_step_title_tv);
        // requireActivity throws when detached, but here it runs inside onCreateView, while the
        // fragment has its activity.
        hintText.setText(StringUtils.setColorString(
                getTitleTextResource(),
                StringRes.wired_step_title_highlight,
                requireActivity(),
                ColorRes.text_highlight,
                null));
        nextButton = root.findViewById(IdRes.wired_step_next_tv);
        nextButton.setOnClickListener(this);
        ImageView imgView1 = root.findViewById(IdRes.wired_step_first_iv);
        ImageView imgView2 = root.findViewById(IdRes.wired_step_second_iv);
        ImageView stepPicImg = root.findViewById(IdRes.wired_step_port_iv);
        // Images load only with the expected host, combining the main scope, the model name from
        // the singleton, the state-based icon and the type-based port image.
        if (activity != null) {
            DeviceAddUtils.INSTANCE.loadDeviceImage(getMainScope(), LoadingStateHelper.getInstance().getDeviceInfo().modelName, imgView2, getIconResource(), null, imgView1, stepPicImg, getStepImageResource(), true);
        }

        TextView stepTipText = root.findViewById(IdRes.wired_step_tip_tv);
        stepTipText.setText(getTipTextResource());

        ImageView hintImg = root.findViewById(IdRes.wired_step_hint_iv);
        // The hint icon is hidden for add states 6 and 9 and shown otherwise, including when there
        // is no host.
        hintImg.setVisibility(!shouldShowHintIcon() ? View.GONE : View.VISIBLE);
        MethodTrace.exit(52815);
    }

    public final boolean shouldShowHintIcon() {
        MethodTrace.enter(52862);
        if (activity == null) {
            MethodTrace.exit(52862);
            return true;
        }
        switch (activity.getAddState()) {
            case 6:
            case 9:
                MethodTrace.exit(52862);
                return false;
        }
        MethodTrace.exit(52862);
        return true;
    }

    public void initData() {
        MethodTrace.enter(52782);
        // activity stays null under any other host, which makes every getter fall back to its
        // default and onClick ignore all clicks.
        if (getActivity() instanceof AddDeviceBySmartConfigActivity) {
            activity = (AddDeviceBySmartConfigActivity) getActivity();
        }
        mode = 1;
        if (activity != null) {
            mode = activity.getAddType();
        }
        deviceType = LoadingStateHelper.getInstance().getDeviceInfo().type;
        deviceSubType = LoadingStateHelper.getInstance().getDeviceInfo().category;

        MethodTrace.exit(52782);
    }

    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(52870);
        MediaItemBinding binding = createBinding(inflater, container);
        MethodTrace.exit(52870);
        return binding;
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(52829);
        TrackProxy.INSTANCE.onViewClicked(v);
        // Without the expected host no click does anything, not even the back icon.
        if (activity == null) {
            MethodTrace.exit(52829);
            return;
        }
        int id = v.getId();
        if (id == IdRes.wired_step_next_tv) {
            // Smart-config entry is signalled for the current mode on both the next path and the
            // help path, before navigating.
            ConfigStates.getConfig(mode).onEnterSmartConfig();
            activity.showWiredStepTwoFragment();
        } else if (id == IdRes.title_bar_left_iv) {
            requireActivity().onBackPressed();
        } else if (id == IdRes.title_bar_right_iv) {
            ConfigStates.getConfig(mode).onEnterSmartConfig();
            activity.showHelpFragment();
        }

        MethodTrace.exit(52829);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(52762);
        super.onCreate(savedInstanceState);
        initData();
        MethodTrace.exit(52762);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MethodTrace.enter(52771);
        View root = super.onCreateView(inflater, container, savedInstanceState);
        if (root != null) {
            initViews(root);
        }
        MethodTrace.exit(52771);
        return root;
    }

    @Override
    public void onMyResume() {
        MethodTrace.enter(52773);
        // Set on every resume, before the base resume runs, so returning to this step marks it
        // again as the last key.
        ConfigStates.lastKey = "WiredOne";
        super.onMyResume();
        MethodTrace.exit(52773);
    }
}
