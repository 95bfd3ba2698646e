/*
 * Lets the user choose the cipher for one wireless network from two fixed radio buttons, AES as 1
 * and TKIP as 2, and returns the edited bean to the caller. initViews reads the same "wifitype"
 * and "wifi" extras as the auth picker and checks the button matching the bean's current cipher.
 * When type 0 has mode 3, TKIP is greyed out, and a TKIP pick in that state is switched back to
 * AES with a toast. Any accepted pick writes the bean and leaves through onBackPressed.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;

import com.jaltatia.cloudrouter.activity.basesection.BaseSectionActivity;
import com.jaltatia.cloudrouter.bean.WirelessBandSteeringBean;
import com.jaltatia.cloudrouter.bean.WirelessHostBean;
import com.jaltatia.cloudrouter.util.LogUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;

import app.ui.res.ColorRes2;
import app.deviceadd.IdRes;
import app.core.base.LayoutRes2;
import app.core.base.StringRes2;

public class RouterHostSettingsCipherActivity extends BaseSectionActivity {

    private WirelessHostBean hostBean;

    private WirelessBandSteeringBean bandSteeringBean;

    private int cipherType;

    private int wifiType;

    private RadioGroup cipherRadioGroup;

    @Override
    protected void setContentLayout() {
        setContentLayoutRes(LayoutRes2.activity_host_settings_cipher);
    }

    /**
     * Always returns RESULT_OK with the bean for the current type, whether or not a cipher was
     * chosen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (wifiType == 4) {
            bundle.putSerializable("wifi", bandSteeringBean);
        } else
            bundle.putSerializable("wifi", hostBean);
        bundle.putInt("wifitype", wifiType);

        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void bindListeners() {
        getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        cipherRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == IdRes.setting_cipher_aes_radio_btn) {
                    cipherType = 1;
                } else if (checkedId == IdRes.setting_cipher_tkip_radio_btn) {
                    // TKIP is not allowed for the main 2.4G network in mode 3
                    if (wifiType == 0
                            && hostBean.mode == 3) {
                        // Checking AES fires this listener again with the AES id, and that nested
                        // call stores 1 and finishes the screen, so the return stops this call
                        // from storing TKIP.
                        cipherRadioGroup.check(IdRes.setting_cipher_aes_radio_btn);
                        ToastUtil.showToast(StringRes2.host_settings_cipher_tkip_11n);
                        return;
                    }
                    cipherType = 2;
                }
                // An id that matches neither button keeps the previous cipherType.
                if (wifiType == 4) {
                    bandSteeringBean.cipher = cipherType;
                } else
                    hostBean.cipher = cipherType;
                onBackPressed();
            }
        });
    }


    @Override
    protected void initViews() {
        setTitle(StringRes2.wlan_settings_cipher);
        setupTitleBar();
        prepareContent();

        // Unlike the auth picker, the extras are read here in initViews; an unknown type leaves
        // both beans null.
        Bundle extras = getIntent().getExtras();
        wifiType = extras.getInt("wifitype");
        switch (wifiType) {
            case 0:
            case 1:
            case 2:
            case 3:
                hostBean = (WirelessHostBean) extras.getSerializable("wifi");
                cipherType = hostBean.cipher;
                break;
            case 4:
                bandSteeringBean = (WirelessBandSteeringBean) extras.getSerializable("wifi");
                cipherType = bandSteeringBean.cipher;
                break;
            default:
                LogUtil.log("Wrong Type Error");
                break;
        }
        LogUtil.debug("CipherMode:" + cipherType);
        // A stored cipher other than 1 or 2 leaves both buttons unchecked.
        if (cipherType == 1) {
            cipherRadioGroup.check(IdRes.setting_cipher_aes_radio_btn);
        } else if (cipherType == 2) {
            cipherRadioGroup.check(IdRes.setting_cipher_tkip_radio_btn);
        }
        // Reads hostBean only when wifiType is 0, so it is never reached with a null bean from the
        // band-steering or unknown cases.
        if (wifiType == 0
                && hostBean.mode == 3) {
            RadioButton tkipRadioButton = (RadioButton) findViewById(IdRes.setting_cipher_tkip_radio_btn);
            tkipRadioButton.setEnabled(false);
            tkipRadioButton.setTextColor(ContextCompat.getColor(this, ColorRes2.black_30));
        }
    }

    @Override
    protected void bindViews(View rootView) {
        cipherRadioGroup = (RadioGroup) findViewById(IdRes.setting_cipher_radio_group);
    }
}
