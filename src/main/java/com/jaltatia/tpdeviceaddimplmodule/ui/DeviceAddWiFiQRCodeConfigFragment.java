/*
 * Builds a Wi-Fi QR code screen inside DeviceAddGenerateWiFiQRCodeActivity and starts a
 * smart-config session. When that session reports success, the host activity is closed with a
 * result. onCreate calls initData, which binds hostActivity and registers the session callback
 * with DeviceAddRepository. onCreateView then inflates through the base class and calls initViews,
 * which reads the same hostActivity to build the QR payload, so initData has to run first. The
 * confirm button launches SmartConfigAddingActivity. The title bar's back icon finishes the host,
 * and its tip icon asks the host to show the tip fragment.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jaltatia.phone.network.TPNetworkUtils;
import com.jaltatia.scancode.utils.QRCodeUtils;
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif;
import com.jaltatia.tpdeviceaddimplmodule.DevAddContext;
import com.jaltatia.tpdeviceaddimplmodule.SmartConfigCallback;
import com.jaltatia.uifoundation.view.TitleBar;

import app.ui.binding5.QuadItemPanelBinding;
import app.deviceadd.DeviceAddRepository;
import app.deviceadd.DrawableIds;
import app.deviceadd.IdRes;
import app.deviceadd.LoadingListener;
import app.res.StringRes;
import app.track2.TrackProxy;
import tracelog.MethodTrace;

public class DeviceAddWiFiQRCodeConfigFragment extends BaseDeviceAddFragment implements
        View.OnClickListener {
    public TitleBar titleBar;
    public LinearLayout infoLayout;
    public ImageView qrCodeImage;
    public TextView confirmButton;
    /**
     * Set only in initData, and only when the fragment is attached to
     * DeviceAddGenerateWiFiQRCodeActivity. initViews reads it without a null check, so this screen
     * assumes that host.
     */
    public DeviceAddGenerateWiFiQRCodeActivity hostActivity;

    /**
     * Passed unchanged to setupSmartConfig as its timeout argument.
     */
    public final int timeout = 90;
    /**
     * Requested bitmap size for createQRImage. The on-screen height is later made equal to the
     * measured width, so the square source fills a square view.
     */
    public final int qrWidth = 800;
    public final int qrHeight = 800;

    public static final String TAG = DeviceAddWiFiQRCodeConfigFragment.class.getSimpleName();

    public DeviceAddWiFiQRCodeConfigFragment() {
    }

    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of fragment DeviceAddWiFiQRCodeConfigFragment.
     */
    public static DeviceAddWiFiQRCodeConfigFragment newInstance() {
        MethodTrace.enter(51591);
        // An empty Bundle is attached so that getArguments is non-null, even though no keys are
        // read back.
        Bundle args = new Bundle();
        DeviceAddWiFiQRCodeConfigFragment fragment = new DeviceAddWiFiQRCodeConfigFragment();
        fragment.setArguments(args);
        MethodTrace.exit(51591);
        return fragment;
    }

    /**
     * Returning null gives no custom animator, so this screen appears and leaves without a slide.
     * The tip fragment animates its own transitions.
     */
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        return null;
    }

    /**
     * Joins with CRLF. For example, "home" and "pw123" become "home\r\npw123". This is the QR
     * payload used on 5 GHz networks.
     */
    public final String joinTwoLines(@NonNull String line1, @NonNull String line2) {
        MethodTrace.enter(51584);
        final StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(line1).append("\r\n").append(line2);
        MethodTrace.exit(51584);
        return stringBuilder.toString();
    }

    /**
     * Builds SSID, password, BSSID and the auth value as four CRLF-separated lines. This is the
     * payload used when the phone is not on 5 GHz.
     */
    public final String joinFourLines(@NonNull String line1, @NonNull String line2,
                                      @NonNull String line3, @NonNull String line4) {
        MethodTrace.enter(51581);
        final StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(line1).append("\r\n").append(line2).append("\r\n").append(line3)
                .append("\r\n").append(line4);
        MethodTrace.exit(51581);
        return stringBuilder.toString();
    }

    /**
     * Inflates without attaching to the container, because the fragment manager adds the returned
     * root view itself.
     */
    public QuadItemPanelBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(51461);
        QuadItemPanelBinding bind = QuadItemPanelBinding.inflate(inflater, container, false);
        MethodTrace.exit(51461);
        return bind;
    }

    /**
     * Override supplied to BaseDeviceAddFragment. It returns the same QuadItemPanelBinding that
     * createBinding builds.
     */
    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(51595);
        QuadItemPanelBinding bind = createBinding(inflater, container);
        MethodTrace.exit(51595);
        return bind;
    }

    public void initViews(View view) {
        MethodTrace.enter(51557);
        // The title bar belongs to the host activity and is shared with the tip fragment, which
        // sets it GONE. It is therefore made visible and reset here. Both icons register this
        // fragment as their listener, and onClick tells them apart by title_bar_left_btn and
        // title_bar_right_btn.
        if (getActivity() instanceof DeviceAddGenerateWiFiQRCodeActivity) {
            titleBar = ((DeviceAddGenerateWiFiQRCodeActivity) getActivity()).getTitleBar();
            titleBar.setVisibility(View.VISIBLE);
            ((DeviceAddGenerateWiFiQRCodeActivity) getActivity()).resetTitleBar(titleBar);
            titleBar.updateLeftImage(DrawableIds.ic_title_back, this);
            titleBar.updateRightImage(DrawableIds.ic_title_tip, this);
        }

        infoLayout = view.findViewById(IdRes.qr_code_info_layout);
        qrCodeImage = view.findViewById(IdRes.qr_code_iv);
        // The payload depends on the band. On 5 GHz only the SSID and password are encoded;
        // otherwise the BSSID and auth value are appended, giving four lines instead of two.
        final boolean isWifi5G = TPNetworkUtils.isWifi5G(requireActivity());
        final String deviceJoinogyInfo = isWifi5G ? joinTwoLines(hostActivity.getWifiSsid(),
                hostActivity.getWifiPassword()) :
                joinFourLines(hostActivity.getWifiSsid(), hostActivity.getWifiPassword(),
                        hostActivity.getWifiBssid(), String.valueOf(hostActivity.getWifiAuth()));
        final Bitmap bitmap = QRCodeUtils.createQRImage(deviceJoinogyInfo, qrWidth, qrHeight,
                Color.WHITE);
        qrCodeImage.setImageBitmap(bitmap);

        confirmButton = view.findViewById(IdRes.qr_code_confirm_btn);
        confirmButton.setOnClickListener(this);

        // The two arrays are parallel: row id i gets string i. The loop is bounded by the id
        // array, so both arrays must keep the same length.
        final int[] qrConfigInfoRes = new int[]{IdRes.qr_code_info_item1, IdRes.qr_code_info_item2,
                IdRes.qr_code_info_item3, IdRes.qr_code_info_item4};
        final int[] qrConfigInfoTextRes = new int[]{StringRes.qr_code_info_text1,
                StringRes.qr_code_info_text2, StringRes.qr_code_info_text3,
                StringRes.qr_code_info_text4,};
        for (int i = 0; i < qrConfigInfoRes.length; i++) {
            View infoRoot = view.findViewById(qrConfigInfoRes[i]);
            ((TextView) infoRoot.findViewById(IdRes.qr_code_info_item_text)).setText(qrConfigInfoTextRes[i]);
        }

        // Posting defers the resize until after layout, when getMeasuredWidth returns the real
        // width instead of 0. The cast assumes the image's parent is a LinearLayout.
        view.post(new Runnable() {
            @Override
            public void run() {
                MethodTrace.enter(51435);
                // Make the QR code as high as it is wide so that it is shown in full
                LinearLayout.LayoutParams params =
                        (LinearLayout.LayoutParams) qrCodeImage.getLayoutParams();
                params.height = qrCodeImage.getMeasuredWidth();
                qrCodeImage.setLayoutParams(params);
                MethodTrace.exit(51435);
            }
        });
        MethodTrace.exit(51557);
    }

    public void initData() {
        MethodTrace.enter(51494);
        // This binding must happen before initViews, which reads hostActivity's Wi-Fi fields.
        if (getActivity() instanceof DeviceAddGenerateWiFiQRCodeActivity) {
            hostActivity = (DeviceAddGenerateWiFiQRCodeActivity) getActivity();
        }

        // Smart config is started only when the host is known, once per fragment creation. The
        // loading listener does nothing.
        if (hostActivity != null) {
            DeviceAddRepository.INSTANCE.setupSmartConfig(hostActivity.getWifiSsid(),
                    hostActivity.getWifiPassword(), timeout, hostActivity.getAddType(),
                    new LoadingListener() {
                        @Override
                        public void onLoading() {

                        }
                    },
                    new SmartConfigCallback() {
                        @Override
                        public void callback(int errorCode, DeviceBeanFromOnvif bean) {
                            MethodTrace.enter(51418);
                            // Negative error codes are ignored here, and the screen stays open.
                            if (errorCode >= 0) {
                                // The callback can arrive after the activity has gone. This guard
                                // skips setResult and finish on a missing or destroyed activity.
                                if (getActivity() == null || getActivity().isDestroyed()) {
                                    MethodTrace.exit(51418);
                                    return;
                                }
                                // For add type 1, the discovered ONVIF device bean is stored in
                                // DevAddContext before the activity is finished. The caller
                                // receives result code 50502.
                                if (hostActivity.getAddType() == 1) {
                                    DevAddContext.INSTANCE.setOnvifDevice(bean);
                                }
                                getActivity().setResult(50502);
                                getActivity().finish();
                            }
                            MethodTrace.exit(51418);
                        }
                    });
        }
        MethodTrace.exit(51494);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(51467);
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so hostActivity is set by the time initViews builds the QR
        // payload.
        initData();
        MethodTrace.exit(51467);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        MethodTrace.enter(51476);
        // The base class may return no view, in which case initViews is skipped.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            initViews(view);
        }
        MethodTrace.exit(51476);
        return view;
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(51572);
        TrackProxy.INSTANCE.onViewClicked(v);
        int id = v.getId();
        // listType is a field inherited from the base fragment and is forwarded to the adding
        // screen.
        if (id == IdRes.qr_code_confirm_btn) {
            SmartConfigAddingActivity.launch(getActivity(), listType);
        } else if (id == IdRes.title_bar_left_btn) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (id == IdRes.title_bar_right_btn) {
            if (getActivity() instanceof DeviceAddGenerateWiFiQRCodeActivity) {
                ((DeviceAddGenerateWiFiQRCodeActivity) getActivity()).showTipFragment();
            }
        }
        MethodTrace.exit(51572);
    }
}
