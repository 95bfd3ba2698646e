/*
 * Shows a Wi-Fi QR code inside the QR-code adding activity while a 90-second smart-config task
 * runs in the background. The QR text holds the SSID and password, plus BSSID and an extra value
 * outside simple mode, separated by CRLF. A success event for this fragment's task finishes the
 * activity with result 50502; the finish button jumps to the adding screen instead. The host must
 * be DeviceAddGenerateWiFiQRCodeActivity, since credentials and title bar are read from it by
 * cast.
 */
package com.jaltatia.ipc.ui.device.add;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.util.TimeUtils;

import lib.common.util.DisplayUtils;

public class DeviceAddWiFiQRCodeConfigFragment extends DeviceAddBaseFragment implements View.OnClickListener {
    public static final String TAG = DeviceAddWiFiQRCodeConfigFragment.class.getSimpleName();

    private DeviceAddGenerateWiFiQRCodeActivity activity;
    private IPCAppContext ipcContext;
    private int smartConfigTaskId;

    private TitleBar titleBar;
    private TextView finishBtn;
    private ImageView qrCodeIv;

    public static DeviceAddWiFiQRCodeConfigFragment newInstance() {
        Bundle args = new Bundle();
        DeviceAddWiFiQRCodeConfigFragment fragment = new DeviceAddWiFiQRCodeConfigFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, before any view exists, so the task starts as soon as the fragment is
        // created.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_add_qrcode_config, container, false);
        initView(view);
        return view;
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        if (enter) {
            // Fades in over 300 ms on enter; returning null on exit leaves the default transition.
            return ObjectAnimator.ofFloat(getView(), "alpha", 0, 1).setDuration(300);
        }
        return null;
    }

    public void initData() {
        activity = (DeviceAddGenerateWiFiQRCodeActivity) getActivity();
        ipcContext = IPCApplication.INSTANCE.getAppContext();
        ipcContext.registerEventListener(appEventHandler);
        // The returned id is kept so appEventHandler can tell this task's events apart from
        // others.
        smartConfigTaskId = ipcContext.onboardReqSmartConfig(activity.getWifiSsid(), activity.getWifiPassword(), 90, activity.getSource());
    }

    public void initView(View v) {
        titleBar = ((DeviceAddGenerateWiFiQRCodeActivity) getActivity()).getTitleBar();
        titleBar.setVisibility(View.VISIBLE);
        ((DeviceAddGenerateWiFiQRCodeActivity) getActivity()).initTitleBar(titleBar);
        titleBar.setLeftBackIcon(R.drawable.selector_titlebar_back_light, this);
        titleBar.setRightIcon(R.drawable.device_add_tips_light, this);

        LinearLayout imgLayout = (LinearLayout) v.findViewById(R.id.wifi_qrcode_image_layout);

        qrCodeIv = (ImageView) v.findViewById(R.id.device_add_wifi_generate_qrcode_iv);
        // Simple mode encodes only SSID and password. For example, "Home" and "pw" give
        // "Home\r\npw"; full mode appends BSSID and the activity's extra value as two more lines.
        String wiFiQrCode = DisplayUtils.isSimpleMode(getActivity()) ?
                buildWifiQrTextShort(activity.getWifiSsid(), activity.getWifiPassword()) :
                buildWifiQrTextFull(activity.getWifiSsid(), activity.getWifiPassword(), activity.getWifiBssid(), String.valueOf(activity.getQrCodeExtra()));
        qrCodeIv.setImageBitmap(TimeUtils.createQRCodeBitmap(wiFiQrCode, 800, 800, Color.WHITE));

        finishBtn = (TextView) v.findViewById(R.id.device_add_wifi_config_finish_btn);
        finishBtn.setOnClickListener(this);

        int[] layoutIds = {R.id.device_add_qrcode_config_tip1_view, R.id.device_add_qrcode_config_tip2_view, R.id.device_add_qrcode_config_tip3_view, R.id.device_add_qrcode_config_tip4_view};
        int[] textIds = {R.string.device_add_wifi_qrcode_config_tip1, R.string.device_add_wifi_qrcode_config_tip2, R.string.device_add_wifi_qrcode_config_tip3, R.string.device_add_wifi_qrcode_config_tip4};
        for (int i = 0; i < layoutIds.length; i++) {
            View tipView = v.findViewById(layoutIds[i]);
            TextView textView = (TextView) tipView.findViewById(R.id.device_add_wifi_qrcode_config_tip_tv);
            textView.setText(textIds[i]);
        }

        // Posted so it runs after layout, when the measured width is known; setting the height to
        // it makes the image square.
        v.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) qrCodeIv.getLayoutParams();
                params.height = qrCodeIv.getMeasuredWidth();
                qrCodeIv.setLayoutParams(params);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_back_iv:
                getActivity().finish();
                break;
            case R.id.title_bar_right_iv:
                ((DeviceAddGenerateWiFiQRCodeActivity) getActivity()).showTipFragment();
                break;
            case R.id.device_add_wifi_config_finish_btn:
                // Goes straight to the adding screen without waiting for the smart-config result.
                SmartConfigAddingActivity.startClearTop(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered here to pair with the registration in initData, since both use the same
        // handler instance.
        ipcContext.unregisterEventListener(appEventHandler);
    }

    private String buildWifiQrTextFull(String ssid, String pwd, String bssid, String source) {
        return ssid + "\r\n" + pwd + "\r\n" + bssid + "\r\n" + source;
    }

    private String buildWifiQrTextShort(String ssid, String pwd) {
        return ssid + "\r\n" + pwd;
    }

    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            // Only a code-0 event for this fragment's own task counts as success.
            if (smartConfigTaskId == event.id && event.param0 == 0) {
                getActivity().setResult(50502);
                getActivity().finish();
            }
        }
    };
}
