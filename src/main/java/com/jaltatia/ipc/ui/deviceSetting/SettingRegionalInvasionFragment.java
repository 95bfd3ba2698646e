/*
 * Shows a snapshot of one camera channel under a draggable rectangle, lets the user adjust the
 * intrusion region and sends it to the device. onCreateView runs initData, which reads the stored
 * region and the snapshot frame, and then initViews, which builds the 16:9 preview and seeds the
 * rectangle from that stored region. The Finish button sends a request and keeps its id in
 * requestId. The registered event handler then waits for the event carrying that id. It closes the
 * screen on success and shows the error text otherwise.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jaltatia.foundation.CommonUtils;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.DeviceIntrusionRegionInfo;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.media.TPVideoView;
import com.jaltatia.media.jni.TPAVFrame;
import com.jaltatia.media.jni.TPDisplayInfoFishEye;

/**
 * 区域入侵设置
 */

public class SettingRegionalInvasionFragment extends BaseModifyDeviceSettingInfoFragment {
    public static final String TAG = SettingRegionalInvasionFragment.class.getSimpleName();

    private View rootView;

    private IPCAppContext appContext;
    /**
     * Holds the id returned by the last set request (0 until one is sent); onAppEvent reacts only
     * to events carrying this id.
     */
    private int requestId;
    private int channelId;

    private String snapshotUri;

    private RelativeLayout containerLayout;

    /**
     * Created only for fisheye devices, and filled only when the album read succeeds.
     */
    private TPAVFrame avFrame;
    private TPVideoView fishEyeView;

    private LimitedRectangularRegionView regionView;
    /**
     * Region stored on the device when the screen opened; pt1 and pt3 are used as opposite
     * corners, and its remaining fields are copied unchanged into the request sent on Finish.
     */
    private DeviceIntrusionRegionInfo regionInfo;

    private IPCAppEvent.AppEventHandler eventHandler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The event listener is registered here and removed in onDestroy; a view recreated without
        // a new fragment first removes the handler registered for the previous view.
        rootView = inflater.inflate(R.layout.fragment_regional_invasion_setting, container, false);
        if (eventHandler != null) {
            appContext.unregisterEventListener(eventHandler);
        }
        // initData must run first because initViews reads avFrame, snapshotUri and regionInfo, and
        // the handler registered below is created in initData.
        initData();
        initViews();
        appContext.registerEventListener(eventHandler);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView so the handler stops receiving events once
        // the fragment is gone.
        appContext.unregisterEventListener(eventHandler);
    }

    private void initData() {
        appContext = IPCApplication.INSTANCE.getAppContext();
        channelId = settingActivity.getChannelId();
        Bundle bundle = getArguments();
        // Defaults to an empty string when the argument is absent, which skips the fisheye frame
        // load below.
        snapshotUri = bundle.getString("setting_snapshot_uri", "");
        regionInfo = appContext.devGetIntrusionRegionInfo(deviceBean.getDeviceID(), channelId);

        if (deviceBean.isSupportFishEye()) {
            avFrame = new TPAVFrame();
            if (snapshotUri != null && !snapshotUri.isEmpty()) {
                // A zero return marks a successful read; only then is the frame synced from
                // native, otherwise it is displayed as constructed.
                if (appContext.localAlbumGetAVFrameAtPath(snapshotUri, avFrame) == 0) {
                    avFrame.syncFromNative();
                }
            }
        }

        eventHandler = new IPCAppEvent.AppEventHandler() {
            @Override
            public void onEventMainThread(IPCAppEvent.AppEvent event) {
                onAppEvent(event);
            }
        };
    }

    private void onAppEvent(IPCAppEvent.AppEvent event) {
        // Events for other requests are ignored; param0 of 0 means success, and param1 carries the
        // error code turned into a message.
        if (event.id == requestId) {
            dismissLoading();
            if (event.param0 == 0) {
                onModifySuccess();
                getActivity().finish();
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        }
    }

    private void initViews() {
        initTitleBar();
        containerLayout = (RelativeLayout) rootView.findViewById(R.id.container_layout);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) containerLayout.getLayoutParams();
        // Width is the screen width minus 28dp, and the height keeps 16:9 with integer division;
        // e.g. a 1080px screen at density 3 gives 1080 - 84 = 996 and 996 * 9 / 16 = 560.
        params.width = CommonUtils.getScreenSize(getActivity())[0] - CommonUtils.dp2px(28, getActivity());
        params.height = params.width * 9 / 16;
        if (deviceBean.isSupportFishEye()) {
            fishEyeView = new TPVideoView(getActivity());
            TPDisplayInfoFishEye displayInfoFishEye = new TPDisplayInfoFishEye(deviceBean.isFishEyeCircle(), deviceBean.isFishEyeCenterCalibration(), deviceBean.getFishEyeInvalidPixelRatio(), deviceBean.getFishEyeCirlceCenterX(), deviceBean.getFishEyeCircleCenterY(), deviceBean.getFishEyeRadius());
            fishEyeView.setDisplayInfo(displayInfoFishEye);
            fishEyeView.setScaleMode(0);
            fishEyeView.displayFrame(avFrame);
            fishEyeView.setDisplayMode(4);
            fishEyeView.startDisplay();
            // Inserting at index 0 puts the preview first among the container's children, so later
            // children are drawn over it.
            containerLayout.addView(fishEyeView, 0, createImageLayoutParams());
        } else {
            ImageView snapshotIV = new ImageView(getActivity());
            snapshotIV.setScaleType(ImageView.ScaleType.FIT_XY);
            // Non-fisheye devices show the snapshot file directly, stretched with FIT_XY to fill
            // the 16:9 box.
            snapshotIV.setImageURI(Uri.parse(snapshotUri));
            containerLayout.addView(snapshotIV, 0, createImageLayoutParams());
        }
        regionView = (LimitedRectangularRegionView) rootView.findViewById(R.id.setting_regional_invasion_view);
        regionView.setOnDragAndDropListener(new LimitedRectangularRegionView.OnDragAndDropListener() {
            @Override
            public void onRegionInit() {
                // Builds a rectangle from the stored corners in the order (pt1X,pt1Y),
                // (pt1X,pt3Y), (pt3X,pt3Y), (pt3X,pt1Y); e.g. pt1 (100,50) and pt3 (400,300) give
                // (100,50), (100,300), (400,300), (400,50).
                regionView.setRegion(regionInfo.getPt1X(), regionInfo.getPt1Y(), regionInfo.getPt1X(), regionInfo.getPt3Y(),
                        regionInfo.getPt3X(), regionInfo.getPt3Y(), regionInfo.getPt3X(), regionInfo.getPt1Y());
            }
        });
    }

    private RelativeLayout.LayoutParams createImageLayoutParams() {
        // Leaves a 2dp border on every side of the preview inside the container.
        int imageMargins = CommonUtils.dp2px(2, getActivity());
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        imageParams.setMargins(imageMargins, imageMargins, imageMargins, imageMargins);
        return imageParams;
    }

    private void initTitleBar() {
        titleBar.updateLeftText(getString(R.string.common_cancel), getResources().getColor(R.color.black_87), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the screen without sending anything to the device.
                settingActivity.finish();
            }
        });
        titleBar.updateRightText(getString(R.string.common_finish), getResources().getColor(R.color.text_blue_dark), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the four corners from the view's left-top and right-bottom points in
                // the same order onRegionInit uses, truncating each float to int.
                DeviceIntrusionRegionInfo info = new DeviceIntrusionRegionInfo((int) regionView.getLtX(), (int) regionView.getLtY(),
                        (int) regionView.getLtX(), (int) regionView.getRbY(),
                        (int) regionView.getRbX(), (int) regionView.getRbY(),
                        (int) regionView.getRbX(), (int) regionView.getLtY(),
                        regionInfo.getSensitivity(), regionInfo.getThreshold(), regionInfo.getPercentage(),
                        regionInfo.getPositionPan(), regionInfo.getPositionTilt(), regionInfo.getPositionZoom());

                requestId = appContext.devReqSetIntrusionRegionInfo(deviceBean.getDeviceID(), info, channelId);
                // A positive id means the request went out and onAppEvent will dismiss the
                // loading; any other value is an error code passed to getErrorMessage.
                if (requestId > 0) {
                    showLoading("");
                } else {
                    showToast(appContext.getErrorMessage(requestId));
                }
            }
        });
        titleBar.setLeftImageVisibility(View.GONE);
    }
}
