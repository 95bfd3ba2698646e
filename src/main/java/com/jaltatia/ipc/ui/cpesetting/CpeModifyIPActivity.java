/*
 * Lets the user edit a device's IP address and subnet mask and submit both in one request. `start`
 * packs the current values into the intent, and `onCreate` reads them and registers
 * `appEventHandler` before building the title bar and the two validated inputs. Each text change
 * re-evaluates the Save action. Save sends the request and keeps its id in `requestId`; the
 * handler reacts only to the event carrying that id. On success the new values go to
 * `CpeNetworkInfo` and back to the caller as result code 1. The listener registered while loading
 * extras is removed in `onDestroy`.
 */
package com.jaltatia.ipc.ui.cpesetting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.jaltatia.foundation.input.TPCommonEditText;
import com.jaltatia.foundation.input.TPCommonEditTextCombine;
import com.jaltatia.foundation.input.TPEditTextValidator;
import com.jaltatia.foundation.input.TPEditTextValidator.SanityCheckResult;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.IPCAppEvent.AppEvent;
import com.jaltatia.ipc.bean.IPCAppEvent.AppEventHandler;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.common.BaseActivity;

import shared.lib.util.DisplayUtils;

/**
 * CPE修改IP和子网掩码的页面
 */
public class CpeModifyIPActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The right text of the title bar acts as the Save button; it starts disabled and is toggled
     * by updateSaveButtonState.
     */
    private TitleBar titleBar;
    private TPCommonEditTextCombine ipEditText;
    private TPCommonEditTextCombine maskEditText;

    /**
     * Last results produced by the validators, kept so the state listeners can show their error
     * text; each stays null until its validator has run once.
     */
    private SanityCheckResult ipCheckResult;
    private SanityCheckResult maskCheckResult;

    /**
     * Initial values from the intent; either may be null because start accepts nullable strings.
     */
    private String deviceIp;
    private String subnetMask;
    /**
     * When true, a successful change also pushes the new IP to onboardOnSetIPPort with port 80.
     */
    private boolean inDeviceList;
    private long deviceId;
    private int listType;

    /**
     * Id returned by the last onboardReqModifyWanStatus call; a negative value is an error code
     * and means no request is pending.
     */
    private int requestId;

    /**
     * Receives app events on the main thread and ignores any whose id differs from requestId, so
     * events for other requests never dismiss this screen's loading dialog.
     */
    private AppEventHandler appEventHandler = new AppEventHandler() {
        @Override
        public void onEventMainThread(AppEvent event) {
            if (event.id == requestId) {
                dismissLoading();
                handleModifyResult(event);
            }
        }
    };

    /**
     * Registers the event handler first; onDestroy holds the matching unregister. Device id and
     * list type fall back to -1 when the extras are absent.
     */
    private void loadIntentExtras() {
        AppLoginState.registerEventListener(appEventHandler);

        this.deviceIp = getIntent().getStringExtra("cpe_device_ip");
        this.subnetMask = getIntent().getStringExtra("cpe_subnet_mask");
        this.inDeviceList = getIntent().getBooleanExtra("cpe_in_dev_list", false);
        this.deviceId = getIntent().getLongExtra("extra_device_id", -1);
        this.listType = getIntent().getIntExtra("extra_list_type", -1);
    }

    private void initIpInput() {
        this.ipEditText.setTitleAndIcon(getString(R.string.device_add_ip_address), false, 0);
        // Same 105 dp label width as the mask field, converted to pixels for the layout params.
        this.ipEditText.getLeftHintTv().getLayoutParams().width = DisplayUtils.dp2px(105, this);
        this.ipEditText.setEditorActionListener(new TPCommonEditTextCombine.EditorActionListener() {
            @Override
            public void onEditorAction3(TextView v, int actionId, KeyEvent event) {
                // The keyboard action saves only when Save is currently enabled; otherwise it just
                // closes the keyboard.
                if (titleBar.getRightText().isEnabled()) {
                    saveCpeSettings();
                } else {
                    DisplayUtils.hideSoftKeyboard(titleBar.getRightText(), CpeModifyIPActivity.this);
                }
            }
        });

        this.ipEditText.registerState(new TPCommonEditTextCombine.StateChangeListener() {
            @Override
            public void onStateChanged(SanityCheckResult result) {
                // Reads the stored ipCheckResult rather than the callback argument, so nothing is
                // shown until the validator has produced a result.
                if (ipCheckResult != null) {
                    ipEditText.showTitleError(ipCheckResult.errorMsg, R.color.setting_global_bg_color);
                }
            }
        }, 2);

        this.ipEditText.setValidator(new TPEditTextValidator() {

            @Override
            public SanityCheckResult validate(TPCommonEditText commonEditText, String text) {
                // Stores the result in the field as well as returning it, which is what the state
                // listener above relies on.
                ipCheckResult = IPCApplication.instance.getAppContext().sanityCheckIP(text);
                return ipCheckResult;
            }
        });

        this.ipEditText.setTextChanger(new TPCommonEditText.TextChanger() {

            @Override
            public void afterTextChanged(Editable s) {
                updateSaveButtonState();
            }
        });

        this.ipEditText.getClearEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // Next moves focus to the mask field with the cursor at its end and consumes the action by
        // returning true; any other action returns false so default handling applies.
        this.ipEditText.getClearEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_NEXT:

                        maskEditText.getClearEditText().requestFocus();
                        maskEditText.getClearEditText().setSelection(maskEditText.getText().length());

                        return true;
                }
                return false;
            }
        });


        // Prefills the intent value and puts the cursor after it, or at 0 when the IP is null.
        this.ipEditText.setText(this.deviceIp);
        this.ipEditText.getClearEditText().setSelection(deviceIp == null ? 0 : deviceIp.length());
    }

    /**
     * Mask input wired like the IP input, but it uses Done instead of moving focus, and its cursor
     * is not repositioned after prefilling.
     */
    private void initMaskInput() {
        this.maskEditText.setTitleAndIcon(getString(R.string.cpe_modify_ip_mask), false, 0);
        this.maskEditText.getLeftHintTv().getLayoutParams().width = DisplayUtils.dp2px(105, this);
        this.maskEditText.setEditorActionListener(new TPCommonEditTextCombine.EditorActionListener() {
            @Override
            public void onEditorAction3(TextView v, int actionId, KeyEvent event) {
                if (titleBar.getRightText().isEnabled()) {
                    saveCpeSettings();
                } else {
                    DisplayUtils.hideSoftKeyboard(titleBar.getRightText(), CpeModifyIPActivity.this);
                }
            }
        });

        this.maskEditText.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText commonEditText, String text) {
                maskCheckResult = IPCApplication.instance.getAppContext().sanityCheckNetMask(text);
                return maskCheckResult;
            }
        });

        this.maskEditText.registerState(new TPCommonEditTextCombine.StateChangeListener() {
            @Override
            public void onStateChanged(SanityCheckResult result) {
                if (maskCheckResult != null) {
                    maskEditText.showTitleError(maskCheckResult.errorMsg, R.color.setting_global_bg_color);
                }
            }
        }, 2);

        this.maskEditText.setTextChanger(new TPCommonEditText.TextChanger() {

            @Override
            public void afterTextChanged(Editable s) {
                updateSaveButtonState();
            }
        });

        this.maskEditText.getClearEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
        this.maskEditText.setText(subnetMask);
    }


    private void initViews() {
        this.titleBar = (TitleBar) findViewById(R.id.cpe_modify_ip_title);
        this.titleBar.setLeftTextWithClick(getString(R.string.common_cancel), R.color.black_87, this)
                .setLeftBackIcon(0, null)
                .setCenterText(getString(R.string.cpe_modify_ip))
                .setRightTextWithClick(getString(R.string.cpe_save), ContextCompat.getColor(this, R.color.text_black_28), this);
        // Disabled before the fields are set up; the text changers installed below re-evaluate it
        // whenever the text changes.
        this.titleBar.getRightText().setEnabled(false);

        this.ipEditText = (TPCommonEditTextCombine) findViewById(R.id.cpe_modify_ip_tv);
        this.maskEditText = (TPCommonEditTextCombine) findViewById(R.id.cpe_modify_ip_mask_tv);

        initIpInput();
        initMaskInput();

    }

    /**
     * Hides the keyboard before the request so the loading dialog is not covered.
     */
    private void saveCpeSettings() {
        DisplayUtils.hideSoftKeyboard(titleBar.getRightText(), this);
        this.requestModifyWanStatus();
    }

    private void requestModifyWanStatus() {
        // Sends the IP and mask, two empty strings, and the device context from the intent. A
        // negative id is shown as an error toast; otherwise loading stays up until the event with
        // this id arrives.
        this.requestId = AppLoginState.onboardReqModifyWanStatus(ipEditText.getText(), maskEditText.getText(), "", "", inDeviceList, deviceId, listType);
        if (this.requestId < 0) {
            String msg = AppLoginState.getErrorMessage(this.requestId);
            showToast(msg);
        } else {
            showLoading(null);
        }
    }

    private void updateSaveButtonState() {
        titleBar.getRightText().setEnabled(!ipEditText.getText().isEmpty()
                && !maskEditText.getText().isEmpty());
        ((TextView) titleBar.getRightText()).setTextColor(ContextCompat.getColor(this, titleBar.getRightText().isEnabled() ? R.color.theme_highlight_on_bright_bg : R.color.text_black_28));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel closes the screen without setting a result.
            case R.id.title_bar_left_tv:
                finish();
                break;
            case R.id.title_bar_right_tv:
                saveCpeSettings();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpe_modify_ip);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Extras must be loaded first because initViews prefills the fields from deviceIp and
        // subnetMask.
        loadIntentExtras();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLoginState.unregisterEventListener(appEventHandler);
    }

    private void handleModifyResult(AppEvent event) {
        // param0 of 0 means success; otherwise param1 holds the error code that is turned into a
        // message.
        if (event.param0 == 0) {
            if (this.inDeviceList) {
                AppLoginState.onboardOnSetIPPort(this.ipEditText.getText(), 80);
            }

            // Caches the confirmed values in CpeNetworkInfo before the screen closes.
            CpeNetworkInfo.setDeviceIp(this.ipEditText.getText());
            CpeNetworkInfo.setSubnetMask(this.maskEditText.getText());

            Intent intent = new Intent();
            intent.putExtra("cpe_device_ip", ipEditText.getText());
            intent.putExtra("cpe_subnet_mask", maskEditText.getText());
            // Returns result code 1 with the new values; it reaches the caller under request code
            // 1401 set in start.
            setResult(1, intent);
            finish();
        } else {
            // On failure the screen stays open with the entered values, so the user can correct
            // them and save again.
            String msg = AppLoginState.getErrorMessage(event.param1);
            showToast(msg);

        }

    }

    /**
     * Launches the screen for a result under request code 1401; ip and subnetMask may be null,
     * which leaves the matching field empty.
     */
    public static void start(BaseActivity activity, @Nullable String ip, @Nullable String subnetMask, boolean inDeviceList, long deviceId, int listType) {
        Intent intent = new Intent(activity, CpeModifyIPActivity.class);
        intent.putExtra("cpe_device_ip", ip);
        intent.putExtra("cpe_subnet_mask", subnetMask);
        intent.putExtra("cpe_in_dev_list", inDeviceList);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_list_type", listType);
        activity.startActivityForResult(intent, 1401);
    }
}
