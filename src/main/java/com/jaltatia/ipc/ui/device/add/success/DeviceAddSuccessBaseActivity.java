/*
 * Base screen shown after a device has been added. initIntentData loads the device bean using the
 * id and list type from the intent. initSuccessView uses that bean, so initIntentData must run
 * first. initSuccessView sets the success text, picks a model message from the QR code and sub
 * type, animates the cloud-service hint and background once they are laid out, and sets up the
 * finish buttons. Leaving the screen happens only through the finish button, because back presses
 * are swallowed. Presenter progress callbacks show and hide loading, and app event callbacks are
 * ignored.
 */
package com.jaltatia.ipc.ui.device.add.success;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.view.util.FileUtils;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.ui.device.add.DeviceAddBaseActivity;

public class DeviceAddSuccessBaseActivity extends DeviceAddBaseActivity implements DeviceAddSuccessContract.View {
    protected static final String EXTRA_DEVICE_ID = "device_id";
    protected long deviceId;
    protected DeviceBean deviceBean;
    protected TextView finishBtn;
    protected TextView modelText;
    protected DeviceAddSuccessContract.Presenter presenter;
    private static final String EXTRA_SHOW_WIFI_SUCCESS = "show_wifi_success";

    /**
     * Only QR codes exactly 23 characters long are inspected. The character at index 19 selects
     * the wireless or wired message.
     */
    private static final int QR_CODE_LENGTH = 23;
    private static final int MODEL_TYPE_INDEX = 19;

    @Override
    protected boolean isImmersiveMode() {
        return true;
    }

    @Override
    public void onAppEvent(IPCAppEvent appEvent) {
        // IGNORED
    }

    @Override
    public void onEventFailed(int errorCode, IPCAppEvent.AppEvent event) {
        // IGNORED
    }

    @Override
    public void onProgressStart() {
        showLoading(null);
    }

    @Override
    public void onProgressEnd(boolean isProbe) {
        dismissLoading();
    }

    protected void initIntentData() {
        listType = getIntent().getIntExtra("list_type", -1);
        deviceId = getIntent().getLongExtra(EXTRA_DEVICE_ID, -1);
        // The bean is looked up by both id and list type. The intent falls back to -1 for either
        // value when it is missing.
        deviceBean = appContext.devGetDeviceBeanById(deviceId, listType);
    }

    protected void hideRightFinishButton() {
        findViewById(R.id.right_finish_btn).setVisibility(View.GONE);
    }

    protected void initSuccessView() {
        TextView successText;
        final LinearLayout serviceHintLayout = (LinearLayout) findViewById(R.id.device_add_cloud_service_success_layout);
        final ImageView cloudServiceBGIV = (ImageView) findViewById(R.id.cloud_service_backgroud_iv);
        successText = (TextView) findViewById(R.id.success_tip_tv);

        successText.setText(R.string.device_add_success);
        initModelText();

        // The animation is posted so it starts after the layout pass has sized the hint layout.
        serviceHintLayout.post(new Runnable() {
            @Override
            public void run() {
                // The slide distance is -30 dp when the brand_type_tplink string resource equals
                // the literal it is compared with, otherwise -38 dp, converted to pixels for this
                // activity.
                float translationY = FileUtils.dpToPx("tplink".equalsIgnoreCase(getString(R.string.brand_type_tplink)) ? -30 : -38, DeviceAddSuccessBaseActivity.this);
                ObjectAnimator slideY = ObjectAnimator.ofFloat(serviceHintLayout, "translationY", translationY);
                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(serviceHintLayout, "Alpha", 0f, 1f);
                AnimatorSet animInSet = new AnimatorSet();
                animInSet.playTogether(slideY, fadeIn);
                // The slide and the fade from alpha 0 to 1 run together for 300 ms.
                animInSet.setDuration(300);
                animInSet.start();
            }
        });

        cloudServiceBGIV.post(new Runnable() {
            @Override
            public void run() {
                AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                // The view scales from 0.8 to full size, pivoting on its horizontal centre and
                // bottom edge, while fading in.
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1, 0.8f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1);
                // false lets each child animation keep its own interpolator. The shared duration
                // of 300 ms is set on the set.
                AnimationSet set = new AnimationSet(false);
                set.addAnimation(alphaAnimation);
                set.addAnimation(scaleAnimation);
                set.setDuration(300);
                cloudServiceBGIV.startAnimation(set);
            }
        });

        initFinishButton();
        // Only the device_add_finish_btn button stays visible. The other finish button is hidden.
        hideRightFinishButton();
    }

    protected void initFinishButton() {
        finishBtn = (TextView) findViewById(R.id.device_add_finish_btn);
        finishBtn.setOnClickListener(this);
        finishBtn.setVisibility(View.VISIBLE);
    }

    private void initModelText() {
        modelText = (TextView) findViewById(R.id.device_add_model_tv);
        int stringId = R.string.cloud_add_ipc_success;
        // For example, a 23-character code with '1' at index 19 selects the wireless message, '2'
        // selects the wired message, and any other character keeps the default message.
        if (deviceBean.getQRCode().length() == QR_CODE_LENGTH) {
            char type = deviceBean.getQRCode().charAt(MODEL_TYPE_INDEX);
            if (type - '0' == 1) {
                stringId = R.string.cloud_add_wireless_ipc_success;
            } else if (type - '0' == 2) {
                stringId = R.string.cloud_add_wired_ipc_success;
            }
        }
        // Sub types 1, 3 and 4 override the message chosen from the QR code. Other sub types keep
        // it.
        switch(deviceBean.getSubType()) {
            case 1:
                stringId = R.string.cloud_add_nvr_success;
                break;
            case 3:
                stringId = R.string.cloud_add_dp_success;
                break;
            case 4:
                stringId = R.string.cloud_add_door_success;
                break;
            default:
                break;
        }
        // The chosen string is formatted with the device model.
        modelText.setText(getString(stringId, deviceBean.getModel()));
    }

    /**
     * The empty body means the back key does nothing, so the screen is left only through the
     * finish button.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.device_add_finish_btn:
                // The device id and list type loaded from the intent are passed on to finish the
                // add flow.
                finishDeviceAdd(deviceId, listType);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter may not have been set, so it is checked before being detached.
        if (presenter != null)
            presenter.detach();
    }
}
