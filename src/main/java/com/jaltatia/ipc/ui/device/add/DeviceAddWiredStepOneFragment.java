/*
 * Shows the first wired-add step, which guides the user and pictures the device before moving on.
 * onCreate runs initData, which reads the source mode and onboarding context from the host
 * activity. It also reads devType and ledSupport from the shared BaseAddDeviceProducer device
 * bean. onCreateView runs initView, which uses the onboarding state and those values to pick the
 * device image, LED light image, guide text, device name and tiny-device marker. The OK button and
 * the tips icon each call onPageLeave on the state manager before asking the activity for the next
 * screen. onMyResume records "WiredOne" as the current page.
 */
package com.jaltatia.ipc.ui.device.add;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.producer.BaseAddDeviceProducer;
import com.jaltatia.ipc.ui.device.add.state.AddDeviceStateManager;

import common.ui.util.DisplayUtils;
import pl.droidsonroids.gif.GifImageView;

public class DeviceAddWiredStepOneFragment extends DeviceAddBaseFragment implements View.OnClickListener {

    private TitleBar titleBar;

    private TextView guideTextView;
    private Button okButton;

    /**
     * Set to true in initData and cleared when the tips icon is tapped. It is read only when
     * initView builds the title bar, so a recreated view after visiting tips shows no tips icon.
     */
    private boolean showTips;
    /**
     * devType and ledSupport are copied from the device bean and used only by getLightRes.
     */
    private int devType;
    private int ledSupport;

    private ImageView deviceImageView;
    private ImageView realDeviceImageView;
    private ImageView loadingImageView;
    private GifImageView lightGifView;
    private AddDeviceBySmartConfigActivity activity;
    /**
     * Source value from the host activity, used as the key for AddDeviceStateManager.getInstance.
     */
    private int addMode;

    /**
     * devType 4 always gives light_dooripc. For devType 0 the image depends on ledSupport: 3 gives
     * green, 1 gives green_red and 2 gives red. Every other combination ends at the final return
     * 0. For example, devType 0 with ledSupport 5 falls out of the inner switch and returns 0.
     */
    @DrawableRes
    private int getLightRes() {
        switch (devType) {
            case 4:
                return R.drawable.light_dooripc;
            case 0:
                switch (ledSupport) {
                    case 3:
                        return R.drawable.light_green;
                    case 1:
                        return R.drawable.light_green_red;
                    case 2:
                        return R.drawable.light_red;
                }
        }
        return 0;
    }

    /**
     * Onboarding state 9 selects solar_energy_control, 6 selects device_add_nvr_by_qrcode, and any
     * other state selects the default step-one image.
     */
    @DrawableRes
    private int getDeviceImageRes() {
        switch (activity.getOnboardingState()) {
            case 9:
                return R.drawable.solar_energy_control;
            case 6:
                return R.drawable.device_add_nvr_by_qrcode;
            default:
                return R.drawable.device_add_by_smartconfig_step1_wireless_none;

        }
    }

    /**
     * Uses the same state split as the image: 6 and 9 get their own guide strings, and every other
     * state gets the wired guide.
     */
    @StringRes
    private int getGuideTextRes() {
        switch (activity.getOnboardingState()) {
            case 6:
                return R.string.device_add_nvr_one_guide_content;
            case 9:
                return R.string.device_add_solar_controller_one_guide_content;
            default:
                return R.string.device_add_wired_one_guide_content;
        }
    }

    /**
     * Name shown under the picture. State 6 maps to device_add_type_nvr2, 9 to the solar
     * controller, and anything else to the wired IPC.
     */
    @StringRes
    private int getDeviceNameRes() {
        switch (activity.getOnboardingState()) {
            case 6:
                return R.string.device_add_type_nvr2;
            case 9:
                return R.string.device_add_type_solar_controller;
            default:
                return R.string.device_add_type_wired_ipc;
        }
    }

    /**
     * Returns true for every onboarding state except 6 and 9. The result decides whether
     * tiny_device_iv is shown.
     */
    private boolean isTinyDevice() {
        switch (activity.getOnboardingState()) {
            case 9:
            case 6:
                return false;
            default:
                return true;
        }
    }

    public static DeviceAddWiredStepOneFragment newInstance() {
        Bundle args = new Bundle();
        DeviceAddWiredStepOneFragment fragment = new DeviceAddWiredStepOneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs from onCreate, before initView, because every resource picker reads activity and the
     * fields set here.
     */
    public void initData() {
        activity = (AddDeviceBySmartConfigActivity) getActivity();
        showTips = true;
        addMode = activity.getSource();

        devType = BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().devType;
        ledSupport = BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().ledSupport;
    }

    public void initView(View rootView) {
        titleBar = activity.getTitleBar();
        activity.initTitleBar(titleBar);
        titleBar.setLeftBackIcon(R.drawable.selector_titlebar_back_light, this);
        // In state 6 the right icon is cleared and given a null listener, so tips cannot be
        // opened. Other states show the tips icon while showTips is true, and resource 0 after it
        // has been cleared.
        int state = activity.getOnboardingState();
        if (state != 6) {
            titleBar.setRightIcon(showTips ? R.drawable.device_add_tips_light : 0, this);
        } else {
            titleBar.setRightIcon(0, null);
        }

        guideTextView = (TextView) rootView.findViewById(R.id.device_add_wired_one_guide_content);
        // The guide string for the current state, the device_add_smartconfig_one_time string and
        // the highlight colour are combined by DisplayUtils.buildHighlightText. The base spannable
        // argument is null here.
        guideTextView.setText(DisplayUtils.buildHighlightText(getGuideTextRes(),
                R.string.device_add_smartconfig_one_time,
                getActivity(), R.color.theme_highlight_on_bright_bg,
                null));

        okButton = (Button) rootView.findViewById(R.id.device_add_wired_step_one_ok_btn);
        okButton.setOnClickListener(this);

        deviceImageView = (ImageView) rootView.findViewById(R.id.device_add_wired_one_iv);
        realDeviceImageView = (ImageView) rootView.findViewById(R.id.device_add_wired_one_real_iv);
        loadingImageView = (ImageView) rootView.findViewById(R.id.device_add_wired_one_loading_iv);
        lightGifView = (GifImageView) rootView.findViewById(R.id.device_add_wired_one_light_iv);
        // Hands the loading view, the fallback drawable, both device image views, the light
        // resource and the GIF view to the activity, which fills them.
        activity.loadDeviceImage(loadingImageView, getDeviceImageRes(), deviceImageView, realDeviceImageView, getLightRes(), lightGifView);

        ((TextView)rootView.findViewById(R.id.device_add_wired_step_one_dev_tv)).setText(getDeviceNameRes());
        ((ImageView)rootView.findViewById(R.id.tiny_device_iv)).setVisibility(
                isTinyDevice() ?
                        View.VISIBLE : View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_device_add_wired_step_one, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // onPageLeave is reported to the state manager for addMode before the activity
            // switches to step two. The tips path below keeps the same order.
            case R.id.device_add_wired_step_one_ok_btn:
                AddDeviceStateManager.getInstance(addMode).onPageLeave();
                activity.showWiredStepTwo();
                break;
            case R.id.title_bar_left_back_iv:
                getActivity().onBackPressed();
                break;
            // The flag is cleared first, so the tips icon stays hidden if the view is rebuilt
            // after returning from tips.
            case R.id.title_bar_right_iv:
                showTips = false;
                AddDeviceStateManager.getInstance(addMode).onPageLeave();
                activity.showTip();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onMyResume() {
        // The page marker is set before the base resume logic runs.
        AddDeviceStateManager.currentPage = "WiredOne";
        super.onMyResume();
    }
}
