/*
 * Builds the numbered troubleshooting screen shown after a device failed to join Wi-Fi during
 * setup. onCreate runs initData, which reads the connect mode, LED support, onboarding state,
 * source and speaker type. onCreateView then runs initView, which collects the seven tip rows and
 * picks a scenario from the device type and getFailureType. Each scenario calls add*Step helpers
 * that fill the next free row through the shared tipIndex counter. The retry button and the
 * clickable spans lead to goRetryConnect, and the "another" text opens the Wi-Fi change screen.
 * initData must run before initView because tipViews is created there.
 */
package com.jaltatia.ipc.ui.device.add;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import base.util.common.DisplayUtils;

import com.jaltatia.foundation.ui.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.producer.BaseAddDeviceProducer;
import com.jaltatia.ipc.ui.device.add.state.AddDeviceStateManager;
import com.jaltatia.ipc.ui.device.add.reonboard.ReonboardAddingActivity;

import java.util.ArrayList;

public class DeviceConnectWifiFailureFragment extends DeviceAddBaseFragment implements View.OnClickListener {
    public static final String TAG = DeviceConnectWifiFailureFragment.class.getSimpleName();

    TextView titleText;
    TextView contentText;

    /**
     * The seven tip rows in layout order. tipIndex is both the next row to fill and the shown step
     * number minus one. No scenario may call more than seven add steps, or get(tipIndex) throws;
     * the longest path, showSmartConfigGuideError, uses exactly seven.
     */
    private ArrayList<View> tipViews;
    private int tipIndex;

    private int connectMode;
    private int ledSupport;
    /**
     * Set when onboardingState is 4 or 5; it makes addLinkTipStep skip its row. hasSpeaker
     * (speaker type 1 from the QR code) makes addPwdClickStep skip its row.
     */
    private boolean onboarded;
    private boolean hasSpeaker;

    private DeviceConnectWifiFailActivity activity;

    /**
     * Shared by the link tip row and the password click row, so tapping either highlighted phrase
     * retries the connection. updateDrawState removes the underline; the colour comes from the
     * highlight builder.
     */
    private ClickableSpan retrySpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            goRetryConnect();
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setUnderlineText(false);
        }
    };

    /**
     * Battery doorbell scenario (devType 7, failure type other than 2). It fills up to four rows;
     * when onboarded, the link row is skipped, so the distance check becomes step 1.
     */
    private void showBatteryDoorbellError() {
        titleText.setText(BaseAddDeviceProducer.getInstance().getTextByResourceId(getActivity(), R.string.device_add_battery_doorbell_step_four_error_title));
        addLinkTipStep();
        addCheckLightStep();
        addDhcpStep();
        addHelp1StepPlaceholder();
    }

    /**
     * devType 7 with failure type 2. Unlike the other scenarios, it reveals contentText and gives
     * it a guide message above the rows.
     */
    private void showWifiOkAddError() {
        titleText.setText(getString(R.string.device_add_battery_doorbell_connect_wifi_ok_add_error_title));
        contentText.setVisibility(View.VISIBLE);
        contentText.setText(getString(R.string.device_add_battery_doorbell_connect_wifi_ok_add_error_guide_content));
        addOkAddErrorHelpStep();
        addStateHelpStep(true);
        addStateHelpStepTwo(true);
    }

    /**
     * Used for devType 3 and 4 whatever the failure type. The password failure row is always step
     * 1.
     */
    private void showSmartConfigThreeError() {
        titleText.setText(BaseAddDeviceProducer.getInstance().getTextByResourceId(getActivity(), R.string.device_add_smartconfig_three_error));
        addPwdFailureStep();
        addLinkTipStep();
        addStateHelpStep(false);
        addDhcpStep();
        addHelp3Step();
    }

    private void showConnectWifiFailureGuide() {
        titleText.setText(getString(R.string.device_add_smartconfig_connect_wifi_failure_guide_title));
        addHelp1Step();
        addLinkTipStep();
        addHelp3Step();
        addDhcpStep();
        addQrcodeStep();
        addPwdClickStep();
    }

    private void showSmartConfigGuideError() {
        titleText.setText(BaseAddDeviceProducer.getInstance().getTextByResourceId(getActivity(), R.string.device_add_smartconfig_three_error));
        addLinkTipStep();
        addStateHelpStep(false);
        addStateHelpStepTwo(false);
        addDhcpStep();
        addHelp3Step();
        addQrcodeStep();
        addPwdClickStep();
    }

    private void showSmartConfigFailureGuide() {
        titleText.setText(getString(R.string.device_add_smartconfig_connect_wifi_failure_guide_title));
        addHelp1Step();
        addLinkTipStep();
        addHelp3Step();
        addDhcpStep();
        addQrcodeStep();
        addPwdClickStep();
    }

    /**
     * Failure type 2 for devices that are neither 3, 4 nor 7. It reveals contentText without
     * setting its text here, and uses the "ok" variants of the state help rows.
     */
    private void showConnectWifiOkAddError() {
        titleText.setText(getString(R.string.device_add_connect_wifi_ok_add_error));
        contentText.setVisibility(View.VISIBLE);
        addOkAddErrorHelpStep();
        addStateHelpStep(true);
        addStateHelpStepTwo(true);
    }


    /**
     * Button type 2 opens the system Wi-Fi settings, and type 1 only cancels. Both buttons dismiss
     * the dialog first.
     */
    private void showConnectWifiTips() {
        TipsDialog.newInstance(getString(R.string.device_add_connect_wifi_tips), "",
                false, false)
                .addButton(2, getString(R.string.device_add_connect_wifi_confirm))
                .addButton(1, getString(R.string.device_add_cancel))
                .setOnClickListener(new TipsDialog.OnTipsDialogClickListener() {
                    @Override
                    public void onClick(int buttonType, TipsDialog dialog) {
                        dialog.dismiss();
                        if (buttonType == 2) {
                            DisplayUtils.openWifiSettings(getActivity());
                        }
                    }
                })
                .show(getParentFragmentManager(), TAG);
    }

    /**
     * Maps the source and connect mode to a scenario for showFailureForType. sourceType 1 gives 0.
     * sourceType 0 with connectMode 0 gives 3 when ledSupport is 0, else 1; with connectMode 1 it
     * gives 2. Any other combination gives 0. Example: sourceType 0, connectMode 0, ledSupport 2
     * gives 1, the smart config failure guide.
     */
    private int getFailureType() {
        int type = 0;
        if (sourceType == 1) {
            // type stays 0 for this source
        } else if (sourceType == 0) {
            if (connectMode == 0) {
                type = ledSupport == 0 ? 3 : 1;
            } else if (connectMode == 1) {
                type = 2;
            }
        }
        return type;
    }

    /**
     * When onboarded, it returns before touching tipIndex, so every later row is numbered one
     * lower.
     */
    private void addLinkTipStep() {
        if (onboarded) {
            return;
        }
        TextView primaryText = tipViews.get(tipIndex).findViewById(R.id.number_index_tv);
        TextView secText = tipViews.get(tipIndex).findViewById(R.id.device_add_offline_help_tv);
        primaryText.setText(String.valueOf(tipIndex + 1));

        // LinkMovementMethod below is required for the TextView to deliver taps to retrySpan;
        // without it the highlighted phrase would not react.
        secText.setText(DisplayUtils.buildClickableHighlightText(retrySpan, R.string.device_connect_wifi_failure_help2, R.string.device_connect_wifi_failure_help2_back_step, getActivity(),
                R.color.theme_highlight_on_dark_bg, null));
        secText.setMovementMethod(LinkMovementMethod.getInstance());
        tipViews.get(tipIndex).setVisibility(View.VISIBLE);
        tipIndex++;
    }

    private void addCheckLightStep() {
        tipViews.get(tipIndex).setVisibility(View.VISIBLE);
        TextView primaryText = tipViews.get(tipIndex).findViewById(R.id.number_index_tv);
        TextView secText = tipViews.get(tipIndex).findViewById(R.id.device_add_offline_help_tv);
        primaryText.setText(String.valueOf(tipIndex + 1));
        secText.setText(getString(R.string.device_add_battery_doorbell_step_four_tip_check_distance));
        tipIndex++;
    }

    private void addHelp1StepPlaceholder() {
        tipViews.get(tipIndex).setVisibility(View.VISIBLE);
        TextView primaryText = tipViews.get(tipIndex).findViewById(R.id.number_index_tv);
        TextView secText = tipViews.get(tipIndex).findViewById(R.id.device_add_offline_help_tv);
        primaryText.setText(String.valueOf(tipIndex + 1));
        secText.setText(getString(R.string.device_add_battery_doorbell_step_four_tip_check_light));
        tipIndex++;
    }

    private void addHelp1Step() {
        TextView help1 = tipViews.get(tipIndex).findViewById(R.id.number_index_tv);
        TextView help2 = tipViews.get(tipIndex).findViewById(R.id.device_add_offline_help_tv);
        help1.setText(String.valueOf(tipIndex + 1));
        help2.setText(R.string.device_connect_wifi_failure_help1);
        tipViews.get(tipIndex).setVisibility(View.VISIBLE);
        tipIndex++;
    }

    private void addHelp3Step() {
        TextView primaryText = tipViews.get(tipIndex).findViewById(R.id.number_index_tv);
        TextView secText = tipViews.get(tipIndex).findViewById(R.id.device_add_offline_help_tv);
        tipViews.get(tipIndex).setVisibility(View.VISIBLE);
        primaryText.setText(String.valueOf(tipIndex + 1));
        secText.setText(R.string.device_connect_wifi_failure_help3);
        tipIndex++;
    }

    private void addDhcpStep() {
        tipViews.get(tipIndex).setVisibility(View.VISIBLE);
        TextView primaryText = tipViews.get(tipIndex).findViewById(R.id.number_index_tv);
        TextView secText = tipViews.get(tipIndex).findViewById(R.id.device_add_offline_help_tv);
        primaryText.setText(String.valueOf(tipIndex + 1));
        secText.setText(R.string.device_connect_wifi_fail_for_dhcp);
        tipIndex++;
    }

    /**
     * The row is added only when the bean is marked manual and carries a non-null qrcode.
     * Otherwise tipIndex is left unchanged, and later rows shift up.
     */
    private void addQrcodeStep() {
        String qrcode = null;
        if (BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().manual) {
            qrcode = BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().qrcode;
        }
        if (qrcode == null) {
            return;
        }

        tipViews.get(tipIndex).setVisibility(View.VISIBLE);
        // Requires at least 17 characters, or substring throws. The first 17 are split 5-4-4-4 and
        // joined with hyphens after the ID label; any characters beyond 17 are not shown.
        String clip1 = qrcode.substring(0, 5);
        String clip2 = qrcode.substring(5, 9);
        String clip3 = qrcode.substring(9, 13);
        String clip4 = qrcode.substring(13, 17);
        String qrcodeShown = getString(R.string.device_connect_wifi_failure_id) + clip1 + "-" + clip2 + "-" + clip3 + "-" + clip4;
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Records the current step, then restarts the add-device entrance with a cleared
                // task.
                AddDeviceStateManager.getInstance(sourceType).recordStep();
                DeviceAddEntranceActivity.startClearTask(getActivity());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        TextView primaryText = tipViews.get(tipIndex).findViewById(R.id.number_index_tv);
        TextView secText = tipViews.get(tipIndex).findViewById(R.id.device_add_offline_help_tv);
        primaryText.setText(String.valueOf(tipIndex + 1));
        // The span runs from the end of the ID label to the end of the text, so only the
        // hyphenated code is clickable and coloured.
        secText.setText(buildLinkSpan(clickableSpan, getString(R.string.device_connect_wifi_failure_id).length(),
                qrcodeShown.length(), qrcodeShown));
        secText.setMovementMethod(LinkMovementMethod.getInstance());
        tipIndex++;
    }

    private void addOkAddErrorHelpStep() {
        TextView help1 = tipViews.get(tipIndex).findViewById(R.id.number_index_tv);
        TextView help2 = tipViews.get(tipIndex).findViewById(R.id.device_add_offline_help_tv);
        help1.setText(String.valueOf(tipIndex + 1));
        help2.setText(R.string.device_connect_wifi_ok_add_error_help1);
        tipViews.get(tipIndex).setVisibility(View.VISIBLE);
        tipIndex++;
    }

    private void addPwdFailureStep() {
        tipViews.get(tipIndex).setVisibility(View.VISIBLE);
        TextView primaryText = tipViews.get(tipIndex).findViewById(R.id.number_index_tv);
        TextView secText = tipViews.get(tipIndex).findViewById(R.id.device_add_offline_help_tv);
        primaryText.setText(String.valueOf(tipIndex + 1));
        secText.setText(getString(R.string.device_add_wifi_pwd_failure_tip));
        tipIndex++;
    }

    /**
     * Omitted for devices with a speaker; the row links back to goRetryConnect via retrySpan.
     */
    private void addPwdClickStep() {
        if (hasSpeaker) {
            return;
        }
        tipViews.get(tipIndex).setVisibility(View.VISIBLE);
        TextView primaryText = tipViews.get(tipIndex).findViewById(R.id.number_index_tv);
        TextView secText = tipViews.get(tipIndex).findViewById(R.id.device_add_offline_help_tv);
        primaryText.setText(String.valueOf(tipIndex + 1));
        secText.setText(DisplayUtils.buildClickableHighlightText(retrySpan, R.string.device_add_wifi_pwd_failure_tip, R.string.device_add_wifi_pwd_click_tip,
                getActivity(), R.color.theme_highlight_on_dark_bg, null));
        secText.setMovementMethod(LinkMovementMethod.getInstance());
        tipIndex++;
    }

    /**
     * Without Wi-Fi, it only shows the settings dialog. Otherwise it records the step and then
     * branches on connectMode. Mode 0 sets connectWifiTime to 30 on the shared bean and restarts
     * smart config with a cleared task. Mode 1 returns to the reonboard or normal adding activity
     * with clear-top, depending on the bean's reonboard flag. Other modes record the step and do
     * nothing else.
     */
    private void goRetryConnect() {
        if (!DisplayUtils.isWifiConnected(getActivity())) {
            showConnectWifiTips();
        } else {
            AddDeviceStateManager.getInstance(sourceType).recordStep();
            if (connectMode == 0) {
                BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().connectWifiTime = 30;
                AddDeviceBySmartConfigActivity.startClearTask(getActivity());
            } else if (connectMode == 1) {
                if (BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().reonboard) {
                    ReonboardAddingActivity.startClearTop(getActivity());
                } else {
                    SmartConfigAddingActivity.startClearTop(getActivity());
                }
            }
        }

    }

    /**
     * ok selects the "wifi ok, add error" text; false selects the remote help text used by the
     * smart config error scenarios.
     */
    private void addStateHelpStep(boolean ok) {
        TextView help1 = tipViews.get(tipIndex).findViewById(R.id.number_index_tv);
        TextView help2 = tipViews.get(tipIndex).findViewById(R.id.device_add_offline_help_tv);
        tipViews.get(tipIndex).setVisibility(View.VISIBLE);
        help1.setText(String.valueOf(tipIndex + 1));
        help2.setText(ok ? R.string.device_connect_wifi_ok_add_error_help2 : R.string.device_connect_wifi_failure_remote_help3);
        tipIndex++;
    }

    private void addStateHelpStepTwo(boolean ok) {
        TextView help1 = tipViews.get(tipIndex).findViewById(R.id.number_index_tv);
        TextView help2 = tipViews.get(tipIndex).findViewById(R.id.device_add_offline_help_tv);
        tipViews.get(tipIndex).setVisibility(View.VISIBLE);
        help1.setText(String.valueOf(tipIndex + 1));
        help2.setText(ok ? R.string.device_connect_wifi_ok_add_error_help3 : R.string.device_connect_wifi_failure_remote_help4);
        tipIndex++;
    }

    /**
     * getFailureType only yields 0 to 3. A value outside that range would fill no rows and leave
     * the title unset.
     */
    private void showFailureForType(int failureType) {
        switch (failureType) {
            case 0:
                showConnectWifiFailureGuide();
                break;
            case 1:
                showSmartConfigFailureGuide();
                break;
            case 2:
                showConnectWifiOkAddError();
                break;
            case 3:
                showSmartConfigGuideError();
                break;
        }
    }

    /**
     * The host activity must be a DeviceConnectWifiFailActivity, or the cast throws. sourceType
     * and appContext are inherited fields, filled here from the bean's listType and the
     * application.
     */
    public void initData() {
        activity = (DeviceConnectWifiFailActivity) getActivity();
        connectMode = activity.getConnectMode();
        ledSupport = BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().ledSupport;
        sourceType = BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().listType;
        int onboardingState = BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().onboardingState;
        onboarded = (onboardingState == 4
                || onboardingState == 5);
        tipViews = new ArrayList<>();
        tipIndex = 0;
        appContext = IPCApplication.instance.getAppContext();
        hasSpeaker = appContext.onboardGetSpeakerTypeByQRCode() == 1;
        // Static step label shared with AddDeviceStateManager; it is overwritten by whichever add
        // screen was created last.
        AddDeviceStateManager.currentStep = "SmartConfigFailTip";
    }


    public void initView(View root) {
        // onCreateView can run again on the same fragment instance, so the index and list are
        // reset. Otherwise the list would grow past seven rows and tipIndex would point at stale
        // views.
        tipIndex = 0;
        tipViews.clear();
        titleText = (TextView) root.findViewById(R.id.device_connect_wifi_failure_guide_title_tv);
        contentText = (TextView) root.findViewById(R.id.device_connect_wifi_failure_guide_content_tv);
        root.findViewById(R.id.device_connect_wifi_failure_retry_btn).setOnClickListener(this);
        TextView retryAnother = (TextView) root.findViewById(R.id.device_connect_wifi_failure_retry_another_text);
        retryAnother.setOnClickListener(this);
        // The "another" link is forced visible only if a failure screen was already shown for this
        // bean. On the first visit it keeps the layout's visibility, and the flag is then set so
        // the next visit shows it.
        if (BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().retry) {
            retryAnother.setVisibility(View.VISIBLE);
        }
        BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().retry = true;

        tipViews.add(root.findViewById(R.id.wifi_connect_fail_1_layout));
        tipViews.add(root.findViewById(R.id.wifi_connect_fail_2_layout));
        tipViews.add(root.findViewById(R.id.wifi_connect_fail_3_layout));
        tipViews.add(root.findViewById(R.id.wifi_connect_fail_4_layout));
        tipViews.add(root.findViewById(R.id.wifi_connect_fail_5_layout));
        tipViews.add(root.findViewById(R.id.wifi_connect_fail_6_layout));
        tipViews.add(root.findViewById(R.id.wifi_connect_fail_7_layout));
        // Link visibility by type: devType 3 and 4 always show it; devType 7 hides it for failure
        // type 2 and shows it otherwise. Other devices hide it only for failure type 2 and
        // otherwise keep the result of the retry check above.
        if (BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().devType == 3 || BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().devType == 4) {
            showSmartConfigThreeError();
            retryAnother.setVisibility(View.VISIBLE);
        } else if (BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().devType == 7) {
            if (getFailureType() == 2) {
                showWifiOkAddError();
                retryAnother.setVisibility(View.GONE);
            } else {
                showBatteryDoorbellError();
                retryAnother.setVisibility(View.VISIBLE);
            }
        } else {
            int failureType = getFailureType();
            showFailureForType(failureType);
            if (failureType == 2) {
                retryAnother.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_device_connect_wifi_failure, container, false);
        initView(root);
        return root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.device_connect_wifi_failure_retry_btn:
                goRetryConnect();
                break;
            case R.id.device_connect_wifi_failure_retry_another_text:
                // Records the step before leaving, as the other navigation paths do, then opens
                // the Wi-Fi change screen.
                AddDeviceStateManager.getInstance(sourceType).recordStep();
                WifiConnectChangeActivity.start(getActivity());
                break;
            default:
                break;
        }

    }

    /**
     * Puts a click span and a colour span on the same range. SPAN_EXCLUSIVE_EXCLUSIVE keeps text
     * inserted at either edge outside both spans.
     */
    private SpannableString buildLinkSpan(ClickableSpan clickableSpan, int startIndex, int endIndex, String content) {
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_highlight_on_dark_bg)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

}
