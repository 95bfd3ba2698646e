/*
 * Builds the screen shown after Wi-Fi configuration of a device fails, and handles its retry and
 * alternative-setup actions. onCreateView runs initData first, so the failure reason, list type
 * and device flags are set before initViews uses getFailureCode to pick a title and a set of
 * numbered step rows. appendStepText and appendStepSpannable fill up to seven rows in the order
 * they are called, sharing the itemIndex counter. Taps on the retry button, the hint text or the
 * link spans lead to a smart-config retry, finishing the host with a result, a device-ID query, an
 * audio-config dialog or a Wi-Fi change screen.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import android.app.Activity;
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

import com.jaltatia.phone.network.TPNetworkUtils;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.text.string.StringUtils;
import com.jaltatia.tpdeviceaddimplmodule.ui.querystatus.DeviceAddByIDInputActivity;
import com.jaltatia.tpdeviceaddimplmodule.ui.querystatus.DeviceAddByQrcodeActivity;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;

import app.track2.TrackProxy;
import app.config.state.ConfigStates;
import app.crypto.DeviceAddUtils;
import app.res.ColorRes;
import app.deviceadd.DeviceAddRepository;
import app.deviceadd.DrawableIds;
import app.deviceadd.IdRes;
import app.res.StringRes;
import app.loadstate.LoadingStateHelper;
import app.ui.binding5.SettingsListBinding;
import androidx.viewbinding.ViewBinding;
import kotlin.Unit;
import compat.ColorCompat;
import tracelog.MethodTrace;

/**
 * 配网超时 失败fragment
 * WIFI配网失败页面
 */
public class DeviceConnectWifiFailureFragment extends BaseDeviceAddFragment implements View.OnClickListener {

    /**
     * Used as the fragment-manager tag for the Wi-Fi settings dialog and as the prefix of
     * AUDIO_HINT_DIALOG_TAG.
     */
    public static final String TAG;

    public static final String AUDIO_HINT_DIALOG_TAG;

    static {
        // Every method brackets its body with MethodTrace.enter and exit using one matching id,
        // and early returns also call exit.
        MethodTrace.enter(55084);
        TAG = DeviceConnectWifiFailureFragment.class.getSimpleName();
        AUDIO_HINT_DIALOG_TAG = TAG + "_show_audio_config_hint_dialog";
        MethodTrace.exit(55084);
    }

    /**
     * Copied from the device info category; in getFailureCode it decides between code 3 (value 0)
     * and code 1 (any other value) when failureType is 0.
     */
    public int configType;
    /**
     * Failure reason read from the host activity; it stays 0 when the fragment is hosted by any
     * other activity type.
     */
    public int failureType;
    /**
     * When true, addLinkHint adds no row.
     */
    public boolean hasNoLinkHint;
    /**
     * True when the repository reports Wi-Fi security 1; it suppresses the bottom retry link row.
     */
    public boolean audioHintDisabled;

    /**
     * Index of the next free step row; each appended step shows index + 1 as its number and then
     * moves the index on.
     */
    public int itemIndex;
    /**
     * The seven step rows in layout order, so the first appended step always lands in step_item_1.
     */
    public ArrayList<View> stepViews;

    public DeviceConnectWifiFailActivity hostActivity;
    public TextView titleView;
    public TextView subtitleView;
    public TextView hintView;


    /**
     * One span shared by the top and bottom retry links, so both run the same retryConnection
     * path.
     */
    public final ClickableSpan linkSpan;

    public DeviceConnectWifiFailureFragment() {
        MethodTrace.enter(54599);
        stepViews = new ArrayList<>();
        linkSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                MethodTrace.enter(54532);
                //重新配网
                startRetry(DeviceConnectWifiFailureFragment.this);
                MethodTrace.exit(54532);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                MethodTrace.enter(54536);
                // Drops the underline, so the link stands out only through the colour span that
                // StringUtils.setClickString is given.
                ds.setUnderlineText(false);
                MethodTrace.exit(54536);
            }
        };
        MethodTrace.exit(54599);
    }

    /**
     * Must run before initViews, because getFailureCode and the hint branches read the fields set
     * here.
     */
    public void initData() {
        MethodTrace.enter(54631);
        // hostActivity stays null for any other host type; failureType then stays 0 and
        // showAudioConfigDialog does nothing.
        if (getActivity() instanceof DeviceConnectWifiFailActivity) {
            hostActivity = (DeviceConnectWifiFailActivity) getActivity();
        }
        failureType = 0;
        if (hostActivity != null) {
            failureType = hostActivity.getFailReason();
        }
        LoadingStateHelper.DeviceInfo2 info = LoadingStateHelper.getInstance().getDeviceInfo();
        configType = info.category;
        listType = info.sourceCode;
        hasNoLinkHint = info.isKindInList();

        itemIndex = 0;
        // Evaluated once per view creation, so a later change of Wi-Fi security does not affect a
        // view that is already built.
        audioHintDisabled = DeviceAddRepository.INSTANCE.getWifiSecurity() == 1;
        ConfigStates.lastKey = "SmartConfigFailTip";
        MethodTrace.exit(54631);
    }

    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(55067);
        SettingsListBinding ret = inflateBinding(inflater, container);
        MethodTrace.exit(55067);
        return ret;
    }

    public SettingsListBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(54602);
        SettingsListBinding ret = SettingsListBinding.inflate(inflater, container, false);
        MethodTrace.exit(54602);
        return ret;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MethodTrace.enter(54612);
        // initData runs before the base view is created so the state is ready for initViews;
        // initViews is skipped when no view is returned.
        initData();
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null)
            initViews(view);
        MethodTrace.exit(54612);
        return view;
    }

    public void initViews(View view) {
        MethodTrace.enter(54696);
        // Resetting the counter and the list lets a recreated view number its steps from 1 and
        // stops rows of an old view from being reused.
        itemIndex = 0;
        stepViews.clear();
        titleView = view.findViewById(IdRes.tv_title);
        subtitleView = view.findViewById(IdRes.tv_subtitle);

        view.findViewById(IdRes.btn_retry).setOnClickListener(this);
        hintView = view.findViewById(IdRes.tv_hint);
        TPViewUtils.setOnClickListenerTo(this, hintView);

        LoadingStateHelper.DeviceInfo2 info= getDeviceInfo();
        // The alternative-config entry needs an allowed kind, either at least 2 retries or model
        // 19, and a failure code of 0, 1 or 3.
        boolean attemptEligibility = info.isKindAllowed() && (info.retries >= 2 || info.model == 19) && isRetryAllowed();
        // The audio entry takes priority; for example, with 2 retries, code 1 and audio config
        // available, the hint shows the audio text even if attemptEligibility is also true.
        if (isVoiceConfigEligible()) {
            TPViewUtils.setText(hintView, StringRes.audio_config_entry);
            TPViewUtils.setVisibility(View.VISIBLE, hintView);
        } else if (attemptEligibility) {
            TPViewUtils.setVisibility(View.VISIBLE, hintView);
            TPViewUtils.setText(hintView, StringRes.other_config_entry);
        } else {
            TPViewUtils.setVisibility(View.GONE, hintView);
        }

        stepViews.add(view.findViewById(IdRes.step_item_1));
        stepViews.add(view.findViewById(IdRes.step_item_2));
        stepViews.add(view.findViewById(IdRes.step_item_3));
        stepViews.add(view.findViewById(IdRes.step_item_4));
        stepViews.add(view.findViewById(IdRes.step_item_5));
        stepViews.add(view.findViewById(IdRes.step_item_6));
        stepViews.add(view.findViewById(IdRes.step_item_7));
        // The branches are checked in order: code 4 first, then device type 3 or 4, then core
        // types, then code-based tips. With code 4 and a type other than 0 or 4, no title and no
        // steps are set.
        if (getFailureCode() == 4) {
            if (LoadingStateHelper.getInstance().getDeviceInfo().type == 0 ||
                    LoadingStateHelper.getInstance().getDeviceInfo().type == 4) {
                showSpecialModeTips();
                // With code 4 the retry button finishes the host with a result instead of
                // retrying, so it is relabelled and the hint entry is hidden.
                TPViewUtils.setText((TextView) view.findViewById(IdRes.btn_retry), getResources().getString(StringRes.retry_button_text));
                TPViewUtils.setVisibility(View.GONE, view.findViewById(IdRes.tv_hint));
            }
        } else if (LoadingStateHelper.getInstance().getDeviceInfo().type == 3 ||
                LoadingStateHelper.getInstance().getDeviceInfo().type == 4) {
            showStateThreeTips();
        } else if (LoadingStateHelper.getInstance().getDeviceInfo().isCoreType()) {
            // Core types use only codes 2 and other; every non-2 code, including 0 and 3, gets the
            // default tips.
            if (getFailureCode() == 2) {
                showSpecialFailureTips();
            } else {
                showDefaultFailureTips();
            }
        } else {
            showTipsForMode(getFailureCode());
        }
        MethodTrace.exit(54696);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(54725);
        TrackProxy.instance.onViewClicked(v);
        int id = v.getId();
        if (id == IdRes.btn_retry) {
            // Code 4 comes only from listType 0 with failureType 2; for that case the button
            // closes the host with result 1.
            if (getFailureCode() == 4) {
                finishWithResult();
            } else {
                //重连处理逻辑
                retryConnection();
            }

        } else if (id == IdRes.tv_hint) {
            // Any tap on the hint first resets the config for the list type and reports the SoftAP
            // phase as false, whichever path follows.
            ConfigStates.getConfig(listType).reset();
            ConfigStates.getHelperState().reportPhase("SoftAP", false);
            // A device already being added takes priority and is queried by its label; otherwise
            // voice eligibility decides between the audio dialog and the Wi-Fi change screen.
            if (DeviceAddUtils.hasCurrentAddDevice()) {
                queryDeviceById(LoadingStateHelper.getInstance().getDeviceInfo().label);
            } else if (isVoiceConfigEligible()) {
                showAudioConfigDialog();
            } else {
                // Marks the device as pending before opening the Wi-Fi change screen.
                LoadingStateHelper.getInstance().getDeviceInfo().isPending = true;
                WifiConnectChangeActivity.startWithListType(getActivity(), listType);
            }
        }
        MethodTrace.exit(54725);
    }

    /**
     * 重连逻辑， 若连接上wifi，跳转至smartConfig等待页重连
     */
    public final void retryConnection() {
        MethodTrace.enter(55026);
        // Starting activities and dialogs needs a live activity, so a detached or destroyed host
        // ends the method early.
        if (getActivity() == null || getActivity().isDestroyed()) {
            MethodTrace.exit(55026);
            return;
        }
        // The settings prompt appears only when there is no Wi-Fi and audio config is not
        // available, so audio-capable devices go on without Wi-Fi.
        if (!TPNetworkUtils.hasWiFiConnection(getActivity()) && !isAudioConfigAvailable()) {
            showWifiSettingDialog();
        } else {
            ConfigStates.getConfig(listType).reset();
            // failureType 0 restarts smart config with attempts set to 30, and 1 finishes the host
            // with result 1. Any other value, such as 2, only resets the config.
            if (failureType == 0) {
                LoadingStateHelper.getInstance().getDeviceInfo().attempts = 30;
                AddDeviceBySmartConfigActivity.start(getActivity());
            } else if (failureType == 1) {
                finishWithResult();
            }
        }
        MethodTrace.exit(55026);
    }

    public final void showWifiSettingDialog() {
        MethodTrace.enter(55015);
        // Both buttons dismiss the dialog; only button type 2 opens the system Wi-Fi settings, and
        // only when an activity is still attached.
        TipsDialog.newInstance(getString(StringRes.wifi_dialog_message), "", false, false)
                .addButton(2, getString(StringRes.wifi_dialog_positive))
                .addButton(1, getString(StringRes.wifi_dialog_negative))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int buttonTye, TipsDialog tipsDialog) {
                        MethodTrace.enter(54578);
                        tipsDialog.dismiss();
                        if (buttonTye == 2 && getActivity() != null) {
                            TPNetworkUtils.gotoWiFiSetting(getActivity());
                        }
                        MethodTrace.exit(54578);
                    }
                })
                .show(getParentFragmentManager(), TAG)
        ;
        MethodTrace.exit(55015);
    }

    /**
     * 跳转语音配网页
     */
    public final void openVoiceConfigPage() {
        MethodTrace.enter(54776);
        // Passes the current device name, message, timestamp, type and model name with a fixed 0
        // argument and the current list type.
        LoadingStateHelper.DeviceInfo2 info = getDeviceInfo();
        DeviceAddVoiceConfigActivity.startVoiceConfig(hostActivity, info.name, info.message, 0,
                listType, info.timestamp, info.type, info.modelName);
        MethodTrace.exit(54776);
    }

    public final LoadingStateHelper.DeviceInfo2 getDeviceInfo() {
        MethodTrace.enter(55057);
        LoadingStateHelper.DeviceInfo2 ret = LoadingStateHelper.getInstance().getDeviceInfo();
        MethodTrace.exit(55057);
        return ret;
    }

    /**
     * 当前执行配网失败阶段，处理情况
     */
    public final int getFailureCode() {
        if (listType == 0) {
            if (failureType == 0) {
                return configType == 0 ? 3 : 1;
            } else if (failureType == 1) {
                return 2;
            } else if (failureType == 2) {
                return 4;
            }
        }
        return 0;
    }

    //############## 失败状态 提示 ##############//
    public final void showTipsForMode(int code) {
        MethodTrace.enter(54969);
        switch (code) {
            case 0:
                showModeZeroTips();
                break;
            case 1:
                showModeOneTips();
                break;
            case 2:
                showModeTwoTips();
                break;
            case 3:
                showModeThreeTips();
                break;
            default:
                break;
        }
        MethodTrace.exit(54969);
    }

    public final void showSpecialModeTips() {
        MethodTrace.enter(54829);
        // Shows the special-mode title and a single hotspot step.
        titleView.setText(LoadingStateHelper.getInstance()
                .getDescription(getActivity(), StringRes.special_mode_title));
        showHotspotHint();
        MethodTrace.exit(54829);
    }


    public final void showStateThreeTips() {
        MethodTrace.enter(55012);
        // Router-like devices get the plain default title, and others get a device-specific
        // description.
        titleView.setText(LoadingStateHelper.getInstance().getDeviceInfo().isRouterLike()
                ? getString(StringRes.default_fail_title) :
                LoadingStateHelper.getInstance().getDescription(getActivity(), StringRes.device_fail_title));
        showRetryStep();
        addLinkHint();
        showNetworkStepHint(false);
        showSmartConfigHint();
        showRouterHint();
        MethodTrace.exit(55012);
    }

    /**
     * Adds up to eight rows in this order, but only seven rows exist, so the bottom retry link is
     * dropped whenever all earlier rows were added.
     */
    public final void showModeThreeTips() {
        MethodTrace.enter(55000);
        titleView.setText(LoadingStateHelper.getInstance()
                .getDescription(getActivity(), StringRes.device_fail_title));
        addLinkHint();
        showNetworkStepHint(false);
        showSoftApStepHint(false);
        showSmartConfigHint();
        showRouterHint();
        showDeviceIdLinkHint();
        addBottomLinkHint();
        MethodTrace.exit(55000);
    }

    /**
     * Uses the same title and step order as showModeZeroTips.
     */
    public final void showModeOneTips() {
        MethodTrace.enter(54983);
        titleView.setText(getString(StringRes.connect_fail_title));
        showDeviceResetHint();
        addLinkHint();
        showRouterHint();
        showSmartConfigHint();
        showDeviceIdLinkHint();
        addBottomLinkHint();
        MethodTrace.exit(54983);
    }

    public final void showModeZeroTips() {
        MethodTrace.enter(54976);
        titleView.setText(getString(StringRes.connect_fail_title));
        showDeviceResetHint();
        addLinkHint();
        showRouterHint();
        showSmartConfigHint();
        showDeviceIdLinkHint();
        addBottomLinkHint();
        MethodTrace.exit(54976);
    }

    public final void showModeTwoTips() {
        MethodTrace.enter(54988);
        titleView.setText(getString(StringRes.softap_fail_title));
        // The subtitle is made visible but its text is not set here, so it shows whatever text the
        // view already has.
        subtitleView.setVisibility(View.VISIBLE);
        showAudioConfigStep();
        showNetworkStepHint(true);
        showSoftApStepHint(true);
        MethodTrace.exit(54988);
    }


    //############## 都有的基本提示 ##############//
    // 额外提示
    public final void showSmartConfigStepHint() {
        MethodTrace.enter(54910);
        // Each helper below adds one numbered row from a string resource and does nothing once all
        // seven rows are used.
        appendStepText(StringRes.smart_config_extra_step);
        MethodTrace.exit(54910);
    }

    public final void showSmartConfigHint() {
        MethodTrace.enter(54906);
        appendStepText(StringRes.smart_config_step);
        MethodTrace.exit(54906);
    }

    public final void showDefaultExtraHint() {
        MethodTrace.enter(54916);
        appendStepText(StringRes.default_extra_step);
        MethodTrace.exit(54916);
    }

    public final void showPasswordHint() {
        MethodTrace.enter(54917);
        appendStepText(StringRes.password_step);
        MethodTrace.exit(54917);
    }

    //查看router！！！
    public final void showCheckRouterHint() {
        MethodTrace.enter(54856);
        appendStepText(StringRes.check_router_step);
        MethodTrace.exit(54856);
    }

    public final void showRouterHint() {
        MethodTrace.enter(54862);
        appendStepText(StringRes.router_step);
        MethodTrace.exit(54862);
    }

    public final void showDeviceResetHint() {
        MethodTrace.enter(54781);
        appendStepText(StringRes.device_reset_step);
        MethodTrace.exit(54781);
    }

    public final void showDeviceIdLinkHint() {
        MethodTrace.enter(54892);
        // Only devices flagged as secure contribute a label; otherwise no row is added.
        String id = null;
        LoadingStateHelper.DeviceInfo2 info = LoadingStateHelper.getInstance().getDeviceInfo();
        if (info.isSecure) {
            id = info.label;
        }
        if (id != null) {
            String title = getString(StringRes.device_id_link_prefix);
            // The label must have at least 20 characters or substring throws. For example,
            // "abcdefghijklmnopqrst" becomes "defgh-ijkl-mnop-qrst".
            String suffix = id.substring(3, 8) + "-" + id.substring(8, 12) + "-" + id.substring(12, 16) + "-" + id.substring(16, 20);
            // The clickable range runs from the end of the prefix to the end of the text, so only
            // the formatted ID is a link.
            appendStepSpannable(createLinkSpannable(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    MethodTrace.enter(54558);
                    // Tapping the ID resets the config and opens ID input for a result.
                    ConfigStates.getConfig(listType).reset();
                    DeviceAddByIDInputActivity.launchForResult(getActivity(), listType, false);
                    MethodTrace.exit(54558);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    MethodTrace.enter(54563);
                    ds.setUnderlineText(false);
                    MethodTrace.exit(54563);
                }
            }, title.length(), (title + suffix).length(), title + suffix));
        }

        MethodTrace.exit(54892);
    }

    public final void showHotspotHint() {
        MethodTrace.enter(54837);
        // The remote flag picks a different hotspot text.
        appendStepText(BaseDeviceAddActivity.sFlagRemote ? StringRes.hotspot_step_remote : StringRes.hotspot_step);
        MethodTrace.exit(54837);
    }

    public final void showNetworkStepHint(boolean isSmall) {
        MethodTrace.enter(54847);
        // isSmall picks a shorter text; modes two and special pass true.
        appendStepText(isSmall ? StringRes.network_step_small : StringRes.network_step);
        MethodTrace.exit(54847);
    }

    public final void showSoftApStepHint(boolean isSmall) {
        MethodTrace.enter(54854);
        appendStepText(isSmall ? StringRes.softap_step_small : StringRes.softap_step);
        MethodTrace.exit(54854);
    }

    public final void showAudioConfigStep() {
        MethodTrace.enter(54840);
        appendStepText(StringRes.audio_config_step);
        MethodTrace.exit(54840);
    }

    // 重连
    public final void showRetryStep() {
        MethodTrace.enter(54904);
        appendStepText(StringRes.retry_step);
        MethodTrace.exit(54904);
    }

    /**
     * Adds a row where only the retry_link_hint_clickable part runs the retry through linkSpan.
     */
    public final void addLinkHint() {
        MethodTrace.enter(54860);
        if (!hasNoLinkHint) {
            appendStepSpannable(StringUtils.setClickString(
                    linkSpan, StringRes.retry_link_hint, StringRes.retry_link_hint_clickable, requireContext(), ColorRes.link_color, null));
        }
        MethodTrace.exit(54860);
    }

    // 重连
    public final void addBottomLinkHint() {
        // Reuses linkSpan with the retry_step texts; it is skipped when audioHintDisabled is true.
        MethodTrace.enter(54902);
        if (!audioHintDisabled) {
            appendStepSpannable(StringUtils.setClickString(
                    linkSpan, StringRes.retry_step, StringRes.retry_step_clickable, requireContext(), ColorRes.link_color, null));
        }
        MethodTrace.exit(54902);
    }

    public final void showDefaultFailureTips() {
        MethodTrace.enter(54805);
        titleView.setText(LoadingStateHelper.getInstance().getDescription(getActivity(), StringRes.default_fail_title));
        addLinkHint();

        // Types 10 and 11 get two rows, router and smart config; every other type gets three
        // smart-config rows.
        if (LoadingStateHelper.getInstance().getDeviceInfo().type == 11 ||
                LoadingStateHelper.getInstance().getDeviceInfo().type == 10) {
            showRouterHint();
            showSmartConfigHint();
        } else {
            showSmartConfigStepHint();
            showSmartConfigHint();
            showDefaultExtraHint();
        }

        // When a device is already being added, this hint text replaces the one set in initViews
        // and its tap leads to queryDeviceById.
        if (DeviceAddUtils.hasCurrentAddDevice()) {
            showPasswordHint();
            TPViewUtils.setVisibility(View.VISIBLE, hintView);
            TPViewUtils.setText(hintView, getString(StringRes.current_device_hint));
        }
        MethodTrace.exit(54805);
    }

    public final void showSpecialFailureTips() {
        MethodTrace.enter(54825);
        titleView.setText(getString(StringRes.special_fail_title));
        subtitleView.setVisibility(View.VISIBLE);
        subtitleView.setText(getString(StringRes.special_fail_subtitle));

        // Adds three small-variant rows first; type 11 devices that are not subtype eight get a
        // fourth row for checking the router.
        showAudioConfigStep();
        showNetworkStepHint(true);
        showSoftApStepHint(true);


        LoadingStateHelper.DeviceInfo2 info = LoadingStateHelper.getInstance().getDeviceInfo();
        if (info.type == 11 && !info.isSubtypeEight()) {
            showCheckRouterHint();
        } else if (info.type == 10) {
            // Type 10 keeps the three rows but replaces both the title and the subtitle.
            titleView.setText(getString(StringRes.alt_fail_title));
            subtitleView.setText(getString(StringRes.alt_fail_subtitle));
        }
        MethodTrace.exit(54825);
    }

    public final void finishWithResult() {
        // Sets result code 1 and finishes only when the host is the expected activity; under any
        // other host it does nothing.
        MethodTrace.enter(55029);
        Activity activity = getActivity();
        if (activity instanceof DeviceConnectWifiFailActivity) {
            activity.setResult(1);
            activity.finish();
        }
        MethodTrace.exit(55029);
    }

    public final SpannableString createLinkSpannable(ClickableSpan span, int start, int end, String text) {
        MethodTrace.enter(54872);
        SpannableString spannableString = new SpannableString(text);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the link; the colour
        // is added only when an activity is available to resolve it.
        spannableString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (getActivity() != null) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ColorCompat.getColor(getActivity(), ColorRes.link_color));
            spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        MethodTrace.exit(54872);
        return spannableString;
    }

    public final void appendStepText(int stringId) {
        MethodTrace.enter(54932);
        // Calls after the seventh row, or with a negative index, are ignored and do not throw. For
        // example, itemIndex 6 fills step_item_7 with the number "7" and moves the index to 7.
        if (stepViews.size() > itemIndex && itemIndex >= 0) {
            View view = stepViews.get(itemIndex);
            TPViewUtils.setVisibility(View.VISIBLE, view);
            TextView indexTv = view.findViewById(IdRes.tv_number);
            TextView contentTv = view.findViewById(IdRes.tv_description);
            TPViewUtils.setText(indexTv, String.valueOf(itemIndex + 1));
            TPViewUtils.setText(contentTv, getString(stringId));
            itemIndex++;
        }
        MethodTrace.exit(54932);
    }

    public final void appendStepSpannable(SpannableString spannableString) {
        MethodTrace.enter(54950);
        if (stepViews.size() > itemIndex && itemIndex >= 0) {
            View view = stepViews.get(itemIndex);
            TPViewUtils.setVisibility(View.VISIBLE, view);
            TextView indexTv = view.findViewById(IdRes.tv_number);
            TextView contentTv = view.findViewById(IdRes.tv_description);
            TPViewUtils.setText(indexTv, String.valueOf(itemIndex + 1));
            TPViewUtils.setText(contentTv, spannableString);
            // LinkMovementMethod is needed so taps reach the ClickableSpan inside the text.
            contentTv.setMovementMethod(LinkMovementMethod.getInstance());
            itemIndex++;
        }
        MethodTrace.exit(54950);
    }

    //############## 判断条件 ##############//

    /**
     * 是否允许展示重连（检查）bar
     */
    public final boolean isRetryAllowed() {
        MethodTrace.enter(55039);
        // Codes 2 and 4 (the SoftAP and special cases) exclude both the retry entry and the voice
        // entry.
        boolean ret = getFailureCode() == 0 || getFailureCode() == 1 || getFailureCode() == 3;
        MethodTrace.exit(55039);
        return ret;
    }

    /**
     * 设备是否支持语音配网
     */
    public final boolean isAudioConfigAvailable() {
        MethodTrace.enter(55056);
        // Needs both the device kind check and the isDefault flag.
        boolean ret = getDeviceInfo().isKindTwentyOneToTwentySeven() && getDeviceInfo().isDefault;
        MethodTrace.exit(55056);
        return ret;
    }

    public final boolean isVoiceConfigEligible() {
        MethodTrace.enter(55049);
        // Needs at least 2 retries, a failure code of 0, 1 or 3, and audio config support.
        boolean attemptEligibility = getDeviceInfo().retries >= 2 && isRetryAllowed();
        boolean ret = attemptEligibility && isAudioConfigAvailable();
        MethodTrace.exit(55049);
        return ret;
    }

    //############## 其余业务逻辑 ##############//
    public final void queryDeviceById(String deviceId) {
        MethodTrace.enter(54732);
        // Queries the pairing result on the fragment's main scope; the callback runs onScanResult
        // whatever the returned value is.
        DeviceAddRepository.INSTANCE.queryPairResult(getMainScope(),
                deviceId, integer -> onScanResult(integer));
        MethodTrace.exit(54732);
    }

    /**
     * Ignores the value it is given: it resets the shared device info, finishes the add-flow
     * activities and opens QR scanning in a new task. It returns Unit so that it can be used as
     * the Kotlin callback.
     */
    private Unit onScanResult(Integer type) {
        MethodTrace.enter(55071);
        LoadingStateHelper.resetInstance();
        DeviceAddUtils.INSTANCE.finishAddActivities();
        DeviceAddByQrcodeActivity.startNewTask(getActivity(), listType);
        Unit ret = Unit.INSTANCE;
        MethodTrace.exit(55071);
        return ret;
    }

    public final void showAudioConfigDialog() {
        MethodTrace.enter(54765);
        if (hostActivity != null) {
            // Once the "enter_audio_config_hint" preference is stored as true, the dialog is
            // skipped and the voice page opens directly.
            if (SPUtils.getBoolean(hostActivity, "enter_audio_config_hint", false)) {
                openVoiceConfigPage();
            } else {
                TipsDialog tipsDialog = TipsDialog.newInstance(getString(StringRes.audio_hint_dialog_message), "",
                        getString(StringRes.audio_hint_dialog_checkbox), false, false);
                tipsDialog
                        .addButton(2, getString(StringRes.audio_hint_dialog_positive))
                        .addButton(1, getString(StringRes.audio_hint_dialog_negative))
                        .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                            @Override
                            public void onButtonClickListener(int buttonType, TipsDialog dialog) {
                                MethodTrace.enter(54547);
                                dialog.dismiss();
                                if (getHostActivity(DeviceConnectWifiFailureFragment.this) != null) {
                                    if (buttonType == 2) {
                                        openVoiceConfigFromDialog(DeviceConnectWifiFailureFragment.this);
                                    }
                                    // The checkbox choice is saved after either button, so "don't
                                    // show again" also takes effect when the user cancels.
                                    if (tipsDialog.getCheckBoxStatus()) {
                                        SPUtils.putBoolean(getHostActivity(DeviceConnectWifiFailureFragment.this), "enter_audio_config_hint", true);
                                    }
                                }
                                MethodTrace.exit(54547);
                            }
                        });

                tipsDialog.setCheckBoxResId(DrawableIds.checkbox_selector);
                // The checkbox listener lets the dialog refresh its own checkbox state before it
                // is shown under AUDIO_HINT_DIALOG_TAG.
                tipsDialog.setUpdateCheckBoxStatusListener(()-> tipsDialog.updateCheckBoxStatus()).show(getParentFragmentManager(), AUDIO_HINT_DIALOG_TAG);
            }
        }
        MethodTrace.exit(54765);
    }

    /**
     * Static entry point that the link span uses to run retryConnection on the given fragment.
     */
    public static void startRetry(DeviceConnectWifiFailureFragment fragment) {
        MethodTrace.enter(55076);
        fragment.retryConnection();
        MethodTrace.exit(55076);
    }

    /**
     * Static entry point that the audio dialog's positive button uses.
     */
    public static void openVoiceConfigFromDialog(DeviceConnectWifiFailureFragment fragment) {
        MethodTrace.enter(55080);
        fragment.openVoiceConfigPage();
        MethodTrace.exit(55080);
    }

    /**
     * Returns the host cached by initData, which may be null.
     */
    public static DeviceConnectWifiFailActivity getHostActivity(DeviceConnectWifiFailureFragment deviceConnectWifiFailureFragment) {
        return deviceConnectWifiFailureFragment.hostActivity;
    }
}
