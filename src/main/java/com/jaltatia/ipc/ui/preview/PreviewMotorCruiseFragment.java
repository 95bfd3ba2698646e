/*
 * Shows a cruise on/off switch and lets the user pick scan cruise (type 1, also checked for type
 * 0) or multi-point/preset cruise (type 2) for one device channel. isSupportFisheye picks the
 * mode. In fisheye mode the state comes from the fragment arguments and each change is handed to
 * the host player activity. Otherwise the state is read from the app context's cache and changes
 * go to the device through devReqSetTourInfo. Device replies reach eventHandler, which matches
 * them by requestId and applies the requestType and pendingCruiseType stored when the request was
 * sent. setCruiseType and setCruiseSwitch need the views that onCreateView creates.
 */
package com.jaltatia.ipc.ui.preview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.foundation.ui.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.app.IPCConfig;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.IPCTourInfo;
import com.jaltatia.ipc.bean.PanoramaMultiPointRecordBean;
import com.jaltatia.ipc.bean.PresetBean;
import com.jaltatia.ipc.common.AnimationSwitch;
import com.jaltatia.ipc.common.BaseFragment;
import com.jaltatia.ipc.common.BasePlayerActivity;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.preview.panorama.PanoramaCruiseActivity;
import com.jaltatia.ipc.ui.preview.panorama.PanoramaMultiPointActivity;

import lib.ui.util.ViewUtils;

import java.util.ArrayList;

public class PreviewMotorCruiseFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = PreviewMotorCruiseFragment.class.getSimpleName();

    private AnimationSwitch panoramaSwitch;
    private ImageView scanCruiseIv;
    private ImageView multiCruiseIv;
    private TextView multiCruiseUnsetTv;
    private View multiCruiseTvLayout;

    private long deviceId;
    private int channelId;
    private int listType;
    private boolean isSupportFisheye;
    /**
     * In fisheye mode this is built from the arguments. Otherwise it is read from the app context,
     * and it also supplies cruiseSwitchOn and cruiseType.
     */
    private IPCTourInfo tourInfo;
    /**
     * Empty in fisheye mode. In the other mode an empty list means no multi-point plan is set, so
     * the unset text is shown instead of the plan entry.
     */
    private ArrayList<PanoramaMultiPointRecordBean> multiPointPlans;
    private boolean cruiseSwitchOn;
    private int cruiseType;
    // Set when the multi-point page is opened so the multi-point cruise is requested once plans exist
    private boolean waitingForPreset;

    IPCAppContext appContext;

    /**
     * Id returned by the last devReqSetTourInfo call; only events carrying this id are handled,
     * and a negative value means the request was never sent.
     */
    private int requestId;
    /**
     * Records whether the request behind requestId was CRUISE_SWITCH or NONE_CRUISE, so the
     * handler knows whether success flips the switch or commits a new type.
     */
    private int requestType;
    private static final int NONE_CRUISE = 0;
    private static final int CRUISE_SWITCH = 1;
    /**
     * Type asked for by requestCruiseType; it becomes cruiseType only after the device reports
     * success, so a failed request leaves the shown type unchanged.
     */
    private int pendingCruiseType;

    /**
     * A param0 of 0 means success; any other value shows the message for the error code in param1.
     * Either way, the loading dialog opened by sendTourRequest is dismissed first.
     */
    private IPCAppEvent.AppEventHandler eventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (requestId == event.id){
                dismissLoading();
                if (event.param0 == 0){
                    if (requestType == CRUISE_SWITCH) {
                        // Success toggles the stored state instead of reading a value from the
                        // event, so it assumes the reply belongs to the toggle that onClick sent;
                        // for example, off becomes on.
                        cruiseSwitchOn = !cruiseSwitchOn;
                        panoramaSwitch.setCheckedAnimated(cruiseSwitchOn);
                    } else {
                        cruiseType = pendingCruiseType;
                        updateCruiseViews(cruiseType);
                    }
                } else {
                    showToast(appContext.getErrorMessage(event.param1));
                }
            }
        }
    };

    /**
     * The switch status and cruise type arguments are read only when isSupportFisheye is true; in
     * the other mode initData takes them from the app context.
     */
    public static PreviewMotorCruiseFragment newInstance(long devId, int listType, int channelId,
                                                        boolean isSupportFisheye, boolean cruiseSwitchOn, int cruiseType) {
        PreviewMotorCruiseFragment previewMotorCruiseFragment = new PreviewMotorCruiseFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("bundle_device_id", devId);
        bundle.putInt("bundle_channel_id", channelId);
        bundle.putInt("bundle_list_type", listType);
        bundle.putBoolean("bundle_is_support_fisheye", isSupportFisheye);
        bundle.putBoolean("bundle_cruise_switch_status", cruiseSwitchOn);
        bundle.putInt("bundle_cruise_type", cruiseType);
        previewMotorCruiseFragment.setArguments(bundle);
        return previewMotorCruiseFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_preview_panorama, container, false);

        initData();

        initView(root);

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        appContext.unregisterEventListener(eventHandler);
    }


    /**
     * The two host checks are joined by || and their result is then joined with the stored-flag
     * test by &&. So this is true only when the host is PreviewActivity or
     * PreviewDoubleSensorSyncActivity with fewer than two presets and the notice flag is unset;
     * any other host gives false.
     */
    private boolean shouldShowNoticeDialog() {
        return (this.getActivity() instanceof PreviewActivity && ((PreviewActivity)getActivity()).getAllPresets().size() < 2
                || this.getActivity() instanceof PreviewDoubleSensorSyncActivity && ((PreviewDoubleSensorSyncActivity)getActivity()).getAllPresets().size() < 2)
                && !IPCConfig.getBoolean(this.getActivity(), "spk_fish_eye_preset_cruise_notice", false);
    }

    /**
     * Reads the presets straight from the app context. With none, it shows a one-button tip and
     * stays here; otherwise it marks the host as leaving for another page and opens the
     * multi-point page.
     */
    private void openMultiPointPage(){
        ArrayList<PresetBean> tempPresets = appContext.devOnGetAllPreset(deviceId, channelId, listType);
        if(tempPresets.size() == 0){
            TipsDialog.newInstance(getString(R.string.panorama_multi_preset_no_preset_title),
                    getString(R.string.panorama_multi_preset_no_preset_content),
                    false,
                    false).addButton(2, getString(R.string.common_confirm)).setOnClickListener(new TipsDialog.OnTipsDialogClickListener() {
                @Override
                public void onButtonClick(int which, TipsDialog dialog) {
                    dialog.dismiss();
                }
            }).show(getParentFragmentManager(), TipsDialog.TAG);
        }else{
            if(getActivity() instanceof PreviewActivity||getActivity() instanceof PreviewDoubleSensorSyncActivity){
                ((BasePlayerActivity)getActivity()).setGoingToOtherPage(true);
            }

            PanoramaMultiPointActivity.start(getActivity(), deviceId, channelId, listType);

        }
    }

    /**
     * Button 1 stores the notice flag, so shouldShowNoticeDialog returns false from then on.
     * Button 2 only dismisses and, for the two preview hosts, switches to tab 1, leaving the flag
     * unset.
     */
    private void showFisheyeCruiseNotice() {
        TipsDialog.newInstance(getString(R.string.panorama_multi_preset_no_preset_title),
                getString(R.string.dialog_fish_eye_preset_cruise_dialog_content),
                false,
                false)
                .addButton(2, getString(R.string.dialog_fish_eye_preset_cruise_dialog_confirm_button))
                .addButton(1, getString(R.string.dialog_fish_eye_preset_cruise_dialog_cancel_button)).setOnClickListener(new TipsDialog.OnTipsDialogClickListener() {
            @Override
            public void onButtonClick(int which, TipsDialog dialog) {
                switch (which) {
                    case 1:
                        dialog.dismiss();
                        IPCConfig.putBoolean(getActivity(), "spk_fish_eye_preset_cruise_notice", true);
                        break;
                    case 2:
                        dialog.dismiss();
                        if (getActivity() instanceof PreviewActivity || getActivity() instanceof PreviewDoubleSensorSyncActivity) {
                            ((BasePlayerActivity) getActivity()).switchToTab(1, true);
                        }
                        break;
                    default:
                        break;
                }
            }
        }).show(getParentFragmentManager(), TipsDialog.TAG);
    }

    /**
     * Must run before initView, because initView reads tourInfo and cruiseSwitchOn. The listener
     * registered here is unregistered in onDestroyView.
     */
    private void initData() {
        appContext = IPCApplication.instance.getAppContext();
        appContext.registerEventListener(eventHandler);

        deviceId = (long)getArguments().get("bundle_device_id");
        channelId = (int)getArguments().get("bundle_channel_id");
        listType = (int)getArguments().get("bundle_list_type");
        isSupportFisheye = (boolean)getArguments().get("bundle_is_support_fisheye");
        waitingForPreset = false;
        // Fisheye mode keeps no plan list. Every plan-size check in updateCruiseViews is paired
        // with a !isSupportFisheye test, and onClick's check sits in the non-fisheye branch, so
        // this empty list never counts as "no plan".
        if (isSupportFisheye) {
            cruiseSwitchOn = getArguments().getBoolean("bundle_cruise_switch_status");
            cruiseType = getArguments().getInt("bundle_cruise_type");
            tourInfo = new IPCTourInfo(cruiseSwitchOn, cruiseType);
            multiPointPlans = new ArrayList<>();
        } else {
            multiPointPlans = appContext.devGetMultiPointPlanList(deviceId, listType);
            tourInfo = appContext.devGetTourInfo(deviceId, listType);
            cruiseSwitchOn = tourInfo.mEnabled;
            cruiseType = tourInfo.mTourType;
        }
    }

    private void initView(View root) {
        panoramaSwitch = (AnimationSwitch) root.findViewById(R.id.preview_panorama_switch);
        scanCruiseIv = (ImageView) root.findViewById(R.id.preview_panorama_scan_cruise_iv);
        multiCruiseIv = (ImageView) root.findViewById(R.id.preview_panorama_multi_cruise_iv);
        multiCruiseUnsetTv = (TextView) root.findViewById(R.id.preview_panorama_multi_cruise_unset_tv);
        multiCruiseTvLayout = root.findViewById(R.id.preview_panorama_multi_cruise_tv_layout);

        // Fisheye mode hides both entries to the setting pages and relabels the notices and title
        // for preset cruise.
        if (isSupportFisheye) {
            ViewUtils.setVisibility(View.GONE, root.findViewById(R.id.preview_panorama_scan_cruise_tv_layout), root.findViewById(R.id.preview_panorama_multi_cruise_tv_layout));
            ViewUtils.setText(((TextView) root.findViewById(R.id.preview_panorama_scan_cruise_notice_tv)),
                    getResources().getString(R.string.panorama_scan_cruise_tip_for_fish_eye));
            ViewUtils.setText(((TextView) root.findViewById(R.id.preview_panorama_multi_cruise_title_tv)),
                    getResources().getString(R.string.panorama_preset_cruise));
            ViewUtils.setText(((TextView) root.findViewById(R.id.preview_panorama_multi_cruise_notice_tv)),
                    getResources().getString(R.string.panorama_preset_cruise_tip));
        }

        // All five views go to onClick, which tells them apart by id.
        ViewUtils.setOnClickListener(this, new View[]{panoramaSwitch,
                root.findViewById(R.id.preview_panorama_scan_cruise_tv),
                root.findViewById(R.id.preview_panorama_multi_cruise_tv),
                root.findViewById(R.id.preview_panorama_scan_cruise_choose_layout),
                root.findViewById(R.id.preview_panorama_multi_cruise_choose_layout)});

        panoramaSwitch.setChecked(cruiseSwitchOn);
        // Draws the initial check mark from tourInfo's type; later changes are drawn from
        // cruiseType through updateCruiseViews.
        updateCruiseViews(tourInfo.mTourType);
    }

    /**
     * Does nothing when the requested type is already current; otherwise stores it as pending and
     * sends it with the switch state unchanged.
     */
    private void requestCruiseType(int cruiseType) {
        if (cruiseType == this.cruiseType) {
            return;
        }
        pendingCruiseType = cruiseType;
        sendTourRequest(NONE_CRUISE, this.cruiseSwitchOn, pendingCruiseType);
    }

    /**
     * First sets the plan entry and unset text from the plan list, then marks the given type.
     * Types 0 and 1 both check scan cruise. Type 2 checks multi-point cruise, except in
     * non-fisheye mode with no plan, where both checks stay hidden and the unset text remains. For
     * any other type, in non-fisheye mode, both check marks stay hidden as the first block left
     * them.
     */
    private void updateCruiseViews(int cruiseType) {
        if (multiPointPlans.size() == 0 && !isSupportFisheye){
            multiCruiseTvLayout.setVisibility(View.GONE);
            multiCruiseUnsetTv.setVisibility(View.VISIBLE);
            scanCruiseIv.setVisibility(View.GONE);
            multiCruiseIv.setVisibility(View.GONE);
        } else if (!isSupportFisheye) {
            multiCruiseTvLayout.setVisibility(View.VISIBLE);
            multiCruiseUnsetTv.setVisibility(View.GONE);
            scanCruiseIv.setVisibility(View.GONE);
            multiCruiseIv.setVisibility(View.GONE);

            // Once plans exist after a visit to the multi-point page started from the choose
            // layout, multi-point cruise is requested automatically.
            if (waitingForPreset) {
                requestCruiseType(2);
            }
        }
        // Cleared on every call, even while no plan exists yet, so the automatic request can fire
        // at most once after the flag is set.
        waitingForPreset = false;

        switch (cruiseType){
            case 0:
                scanCruiseIv.setVisibility(View.VISIBLE);
                multiCruiseIv.setVisibility(View.GONE);
                break;
            case 1:
                scanCruiseIv.setVisibility(View.VISIBLE);
                multiCruiseIv.setVisibility(View.GONE);
                break;
            case 2:
                if (multiPointPlans.size() == 0 && !isSupportFisheye) {
                    break;
                }

                if (!isSupportFisheye) {
                    multiCruiseTvLayout.setVisibility(View.VISIBLE);
                }
                multiCruiseUnsetTv.setVisibility(View.GONE);
                scanCruiseIv.setVisibility(View.GONE);
                multiCruiseIv.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.preview_panorama_switch:
                // Sends the opposite of the current switch state with the current type, mapping
                // type 0 to 1. For example, with cruiseType 0 and the switch off, the request
                // enables type 1.
                boolean enableTour = !cruiseSwitchOn;
                int requestMode = cruiseType;
                if (requestMode == 0) {
                    requestMode = 1;
                }
                sendTourRequest(CRUISE_SWITCH, enableTour, requestMode);
                break;
            case R.id.preview_panorama_scan_cruise_choose_layout:
                requestCruiseType(1);
                break;
            case R.id.preview_panorama_multi_cruise_choose_layout:
                // In fisheye mode the type is requested right away, even when the notice dialog is
                // shown.
                if(isSupportFisheye){
                    if (shouldShowNoticeDialog()) {
                        showFisheyeCruiseNotice();
                    }
                    requestCruiseType(2);
                } else {
                    // With no plan, the multi-point page is opened first. The flag is set only
                    // when presets exist, which is the same case in which openMultiPointPage
                    // actually starts the page.
                    if(multiPointPlans.size() == 0){
                        openMultiPointPage();
                        ArrayList<PresetBean> tempPresets = appContext.devOnGetAllPreset(deviceId, channelId, listType);
                        if(tempPresets.size() != 0){
                            waitingForPreset = true;
                        }
                    } else {
                        requestCruiseType(2);
                    }
                }
                break;
            case R.id.preview_panorama_scan_cruise_tv:
                if(getActivity() instanceof PreviewActivity||getActivity() instanceof PreviewDoubleSensorSyncActivity){
                    ((BasePlayerActivity)getActivity()).setGoingToOtherPage(true);
                }
                PanoramaCruiseActivity.start(getActivity(), deviceId, listType);
                break;
            case R.id.preview_panorama_multi_cruise_tv:
                openMultiPointPage();
                break;
        }
    }

    private void sendTourRequest(int requestType, boolean enableTour, int cruiseType) {
        // Fisheye mode hands the change to the host activity with no loading dialog and no event.
        // Here cruiseType and cruiseSwitchOn change only through setCruiseType and
        // setCruiseSwitch.
        if (isSupportFisheye) {
            if (requestType == NONE_CRUISE) {
                if(getActivity() instanceof PreviewActivity||getActivity() instanceof PreviewDoubleSensorSyncActivity){
                    ((BasePlayerActivity) getActivity()).setFishEyeCruiseType(cruiseType);
                }
            } else if (requestType == CRUISE_SWITCH) {
                // The status is passed as 0 for enabling and 1 for disabling.
                if(getActivity() instanceof PreviewActivity||getActivity() instanceof PreviewDoubleSensorSyncActivity){
                    ((BasePlayerActivity)getActivity()).setFishEyeCruiseStatus(enableTour ? 0 : 1);
                }
            }
        } else {
            // Stored before the request so the handler knows how to apply the reply.
            this.requestType = requestType;
            requestId = appContext.devReqSetTourInfo(deviceId, enableTour, cruiseType, listType, channelId);
            // A negative id means the request was not sent; that id is itself the error code
            // shown, and no loading dialog is opened.
            if (requestId < 0){
                showToast(appContext.getErrorMessage(requestId));
            } else {
                showLoading(null);
            }
        }
    }

    /**
     * Updates the stored type and redraws without sending a request; needs the views from
     * onCreateView.
     */
    public void setCruiseType(int cruiseType) {
        this.cruiseType = cruiseType;
        updateCruiseViews(cruiseType);
    }

    /**
     * Updates the switch without sending a request; panoramaSwitch exists only after onCreateView.
     */
    public void setCruiseSwitch(boolean isOpen) {
        this.cruiseSwitchOn = isOpen;
        panoramaSwitch.setCheckedAnimated(isOpen);
    }
}
