/*
 * Lets the user choose between automatic measurement and a manually entered install distance, then
 * sends that choice to the device. `start` passes the current mode and distance; `onCreate` reads
 * them, registers `appEventHandler`, and builds the title bar, the two option rows and the
 * distance field. `setMeasureMode` keeps `autoDetect`, the check marks, the field's visibility and
 * the Save state in step. Save sends the mode together with the field's number and keeps the
 * request id. The matching event closes the screen on success or shows a toast on failure.
 */
package com.jaltatia.ipc.ui.cpesetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.foundation.input.TPCommonEditText;
import com.jaltatia.foundation.input.TPCommonEditTextCombine;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.IPCAppEvent.AppEvent;
import com.jaltatia.ipc.bean.IPCAppEvent.AppEventHandler;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.common.BaseActivity;

import shared.lib.util.DisplayUtils;
import shared.lib.util.ViewUtils;

/**
 * CPE修改安装距离页面
 */
public class CpeModifyInstallDistanceActivity extends BaseActivity {

    private TitleBar titleBar;

    private ImageView autoMeasureIv;
    private ImageView manualSetIv;
    private TPCommonEditTextCombine manualSetEdt;


    /**
     * True while automatic measurement is selected; setMeasureMode always keeps it in step with
     * the visible choice.
     */
    private boolean autoDetect;
    /**
     * Id of the last distance request; a negative value is an error code.
     */
    private int requestId;
    private int distance;


    /**
     * Shared by the Save title action and the keyboard action on the distance field.
     */
    private void onSaveClick() {
        this.requestModifyDistance();
    }

    private AppEventHandler appEventHandler = new AppEventHandler() {
        @Override
        public void onEventMainThread(AppEvent event) {
            // Only the event for this screen's own request dismisses loading and is handled.
            if (event.id == requestId) {
                dismissLoading();
                handleModifyResult(event);
            }
        }
    };

    private void loadIntentExtras() {
        // Without extras the screen opens in automatic mode with distance 0.
        autoDetect = getIntent().getBooleanExtra("auto_detect", true);
        distance = getIntent().getIntExtra("distance", 0);
        AppLoginState.registerEventListener(appEventHandler);
    }

    private void initManualSetInput() {
        // Prefills the field with the distance as text, e.g. 0 becomes "0".
        this.manualSetEdt.setTextWithHint(String.valueOf(distance), R.string.cpe_modify_manual_set_install);
        this.manualSetEdt.showErrorWithHint(false, null, 0);
        this.manualSetEdt.setEditorActionListener(new TPCommonEditTextCombine.EditorActionListener() {
            @Override
            public void onEditorAction3(TextView v, int actionId, KeyEvent event) {
                // Saves from the keyboard only when Save is enabled; otherwise the keyboard is
                // just hidden.
                if (titleBar.getRightText().isEnabled()) {
                    CpeModifyInstallDistanceActivity.this.onSaveClick();
                } else {
                    DisplayUtils.hideSoftKeyboard(titleBar.getRightText(), CpeModifyInstallDistanceActivity.this);
                }
            }
        });

        this.manualSetEdt.setTextChanger(new TPCommonEditText.TextChanger() {

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text enables Save, and clearing the field disables it.
                titleBar.getRightText().setEnabled(!s.toString().equals(""));
            }
        });
    }

    private void initViews() {
        this.titleBar = (TitleBar) findViewById(R.id.cpe_safe_distance_title);
        titleBar.setLeftBackIcon(0, null);
        titleBar.setLeftTextClick(getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setCenterText(getString(R.string.cpe_modify_safe_distance)).setRightTextWithClick(getString(R.string.cpe_save), 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClick();
            }
        });
        ((TextView) this.titleBar.getRightText()).setTextColor(getResources().getColorStateList(R.color.selector_common_titlebar_text_color));
        // Routes clicks on both option rows to onClick, which switches the mode.
        ViewUtils.setOnClickListeners(this, new View[]{findViewById(R.id.cpe_install_auto_measure_layout), findViewById(R.id.cpe_install_manual_set_layout)});
        this.autoMeasureIv = (ImageView) findViewById(R.id.cpe_modify_auto_measure_iv);
        this.manualSetIv = (ImageView) findViewById(R.id.cpe_modify_manual_set_iv);
        this.manualSetEdt = (TPCommonEditTextCombine) findViewById(R.id.cpe_modify_manual_set_edt);

        initManualSetInput();
        // Opens in manual mode exactly when autoDetect arrived false.
        setMeasureMode(!autoDetect);
    }

    private void requestModifyDistance() {
        // Sends the current mode together with the field's number, using 0 when the field is
        // empty: "" gives 0 and "15" gives 15. The number is sent even in automatic mode.
        this.requestId = AppLoginState.onboardReqModifyDistance(autoDetect, Integer.valueOf(manualSetEdt.getText().equals("") ? "0" : manualSetEdt.getText()));
        if (this.requestId < 0) {
            String msg = AppLoginState.getErrorMessage(this.requestId);
            showToast(msg);
        } else {
            showLoading(null);
        }
    }

    /**
     * The `manual` argument is the inverse of autoDetect. Each mode shows its own check mark, and
     * the distance row is shown only in manual mode. Save is always enabled in automatic mode, but
     * in manual mode only when the field has text, so switching to manual with an empty field
     * disables it.
     */
    private void setMeasureMode(boolean manual) {
        autoDetect = !manual;

        this.autoMeasureIv.setVisibility(manual ? View.GONE : View.VISIBLE);
        this.manualSetIv.setVisibility(manual ? View.VISIBLE : View.GONE);
        findViewById(R.id.cpe_modify_manual_set_distance_layout).setVisibility(manual ? View.VISIBLE : View.GONE);
        titleBar.getRightText().setEnabled(!manual || !manualSetEdt.getText().isEmpty());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cpe_install_auto_measure_layout:
                setMeasureMode(false);
                break;
            case R.id.cpe_install_manual_set_layout:
                setMeasureMode(true);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpe_modify_safe_distance);
        // Extras come first because initViews calls setMeasureMode with the loaded autoDetect.
        loadIntentExtras();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the handler registered in loadIntentExtras.
        AppLoginState.unregisterEventListener(appEventHandler);
    }

    private void handleModifyResult(AppEvent event) {
        // On success the screen simply closes; start uses startActivity, so no result is returned.
        if (event.param0 == 0) {
            finish();
        } else {
            // The error code comes from param1, and the screen stays open for another attempt.
            String msg = AppLoginState.getErrorMessage(event.param1);
            showToast(msg);

        }

    }

    /**
     * Launches without expecting a result.
     */
    public static void start(Activity activity, boolean autoDetect, int distance) {
        Intent intent = new Intent(activity, CpeModifyInstallDistanceActivity.class);
        intent.putExtra("auto_detect", autoDetect);
        intent.putExtra("distance", distance);
        activity.startActivity(intent);
    }


}
