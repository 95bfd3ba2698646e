/*
 * Shows whether a light on the device is on or off and lets the user flip it. Each resume shows
 * the loading view and reads the status through DutApi. The reply is parsed and then, on the UI
 * thread, either stored in lightStatus and drawn, or replaced by the error view, which can be
 * tapped to retry. A toggle sends the opposite of lightStatus and, on success, reloads the status
 * from the device rather than setting it locally.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.api.ApiCallback;
import com.jaltatia.cloudrouter.api.DutApi;
import com.jaltatia.cloudrouter.entity.CloudHyFiLightRsp;
import com.jaltatia.cloudrouter.entity.TPException;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.widget.LoadingView;

import app.router.main.R;
import app.core.main.json.parse.JsonParser;

public class HyfiLightActivity extends BaseSectionActivity {

    private LoadingView loadingView;
    private LinearLayout errorLayout;
    private View contentLayout;
    private TextView statusText;

    private Button operateButton;
    private ImageView lightImage;

    /**
     * Cached status string: "1" in any case means on, and anything else, including null, means
     * off. Only a successful load writes it.
     */
    private String lightStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so the screen shows the device's current state after returning
        // to it.
        showLoadingView();
        loadLightStatus();
    }

    @Override
    protected void initListeners() {
        getBackButton().setVisibility(View.VISIBLE);
        getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        operateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLight();
            }
        });
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error view repeats the load.
                showLoadingView();
                loadLightStatus();
            }
        });
    }

    @Override
    protected void initUi() {
        setTitle(R.string.hyfi_light_settings_name);
        initTitleBar();
    }

    private void loadLightStatus() {
        // Disabled so no toggle is sent while the status is being read. Both callback paths enable
        // it again.
        operateButton.setEnabled(false);
        DutApi.getHyfiLightStatus(this, false, null, new ApiCallback() {
            @Override
            public void onError(TPException e) {
                // On a load error the button is re-enabled and the error view is shown.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        operateButton.setEnabled(true);
                        showErrorView();
                    }
                });
            }

            @Override
            public void onComplete(String result) {
                // Parsed on the callback's thread before switching to the UI thread. Only
                // error_code 0 updates lightStatus and shows the content.
                final CloudHyFiLightRsp lightRsp = JsonParser.fromJson(result, CloudHyFiLightRsp.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        operateButton.setEnabled(true);
                        if (lightRsp.error_code == 0) {
                            lightStatus = lightRsp.status;
                            showLightStatus();
                        } else {
                            showErrorView();
                        }
                    }
                });
            }
        });
    }

    private void toggleLight() {
        operateButton.setEnabled(false);
        // Sends the opposite of the cached status. A null status is treated as off.
        DutApi.setHyfiLight(this, true, null, "1".equalsIgnoreCase(lightStatus) ? "0" : "1", new ApiCallback() {
            @Override
            public void onError(TPException e) {
                // On error only the button comes back, with no message and no reload.
                operateButton.setEnabled(true);
            }

            @Override
            public void onComplete(String result) {
                // Only the error code of the response is used. The new state is taken from the
                // reload that follows.
                final int resErrorCode = JsonParser.parseResponse(result).error_code;
                if (resErrorCode == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            operateButton.setEnabled(true);
                            // lightStatus still holds the value from before the toggle here.
                            // Example: cached "1", request "0", "closed" toast, then a reload.
                            if ("1".equalsIgnoreCase(lightStatus)) {
                                ToastUtil.showToast(R.string.hyfi_light_closed);
                            } else {
                                ToastUtil.showToast(R.string.hyfi_light_opened);
                            }
                            // loadLightStatus disables the button again until the device answers.
                            loadLightStatus();
                        }
                    });
                } else {
                    // On a non-zero code the button is re-enabled and the error is shown.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            operateButton.setEnabled(true);
                            ToastUtil.showToast(StringUtil.getErrorMessage(resErrorCode));
                        }
                    });
                }
            }
        });
    }

    /**
     * After each of these three helpers, exactly one of the loading, error and content views is
     * visible.
     */
    private void showErrorView() {
        loadingView.stopLoading();
        contentLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    private void showLoadingView() {
        loadingView.startLoading(this);
        contentLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);

    }

    private void showLightStatus() {
        if (lightStatus != null && lightStatus.equalsIgnoreCase("1")) {
            operateButton.setText(R.string.hyfi_light_close);
            statusText.setText(R.string.opened);
            lightImage.setImageResource(R.drawable.setting_light_on);
            Drawable drawable = getResources().getDrawable(R.drawable.setting_light_open);
            // setCompoundDrawables draws with the drawable's own bounds, so setBounds is required.
            // The icon is a 16 dp square converted to pixels.
            drawable.setBounds(0, 0, AppUtil.dpToPx(16.0F), AppUtil.dpToPx(16.0F));
            statusText.setCompoundDrawables(drawable, null, null, null);
        } else {
            operateButton.setText(R.string.hyfi_light_open);
            statusText.setText(R.string.closed);
            lightImage.setImageResource(R.drawable.setting_light_off);
            Drawable drawable = getResources().getDrawable(R.drawable.setting_light_close);
            drawable.setBounds(0, 0, AppUtil.dpToPx(16.0F), AppUtil.dpToPx(16.0F));
            statusText.setCompoundDrawables(drawable, null, null, null);
        }

        loadingView.stopLoading();
        loadingView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initLayout() {
        setContentLayout(R.layout.activity_hyfi_light);
    }

    @Override
    protected void initViews(View parentView) {
        loadingView = (LoadingView) findViewById(R.id.lv_cloud_wlan_settings_loading_action);
        errorLayout = (LinearLayout) findViewById(R.id.layout_cloud_wlan_settings_error);
        contentLayout = findViewById(R.id.layout_cloud_plc_setting);
        statusText = (TextView) findViewById(R.id.tv_hyfi_light_status);
        operateButton = (Button) findViewById(R.id.btn_hyfi_light_operate);
        lightImage = (ImageView) findViewById(R.id.iv_hyfi_light_img);
    }

    @Override
    public void onBackPressed() {
        // The loading view gets the first chance to consume back. Otherwise the activity finishes
        // without calling super.
        if (loadingView != null && loadingView.handleBackPressed()) return;
        finish();
    }
}
