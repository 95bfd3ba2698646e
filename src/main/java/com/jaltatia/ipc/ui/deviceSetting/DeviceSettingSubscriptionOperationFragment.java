/*
 * Shows the message-subscription options, with one row for unbinding the subscription and one for
 * changing the linked account. Only the unbind row reacts to clicks: it opens a two-button tips
 * dialog, and either button just closes the dialog. No device request is made and no event handler
 * is registered.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jaltatia.foundation.ViewUtils;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.TipsDialog;

/**
 * IPC消息订阅二级配置界面
 */
public class DeviceSettingSubscriptionOperationFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener {
    public static final String TAG = DeviceSettingSubscriptionOperationFragment.class.getSimpleName();

    private RelativeLayout unbindLayout;
    private RelativeLayout changeWechatLayout;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_device_setting_subscription_operation, container, false);
        initData();
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    private void initData(){
        modifyActivity = (DeviceSettingModifyActivity) getActivity();
        deviceBean = modifyActivity.getDeviceBean();
        listType=modifyActivity.getListType();
    }

    private void initViews(View rootView){
        setupTitleBar();

        unbindLayout = (RelativeLayout) rootView.findViewById(R.id.unbind_subscription_relativeLayout);
        changeWechatLayout = (RelativeLayout) rootView.findViewById(R.id.change_wechat_account_relativeLayout);
        // Both rows use this fragment as their click listener, but onClick handles only the unbind
        // id, so a click on the change-account row does nothing.
        ViewUtils.setOnClickListener(this, new View[]{unbindLayout,changeWechatLayout});
    }

    private void setupTitleBar() {
        titleBar.updateCenterText(getString(R.string.setting_subscription));
        titleBar.updateLeftImage(R.drawable.titlebar_back_light, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyActivity.finish();
            }
        });
    }

    private void showUnbindDialog(String title, String desc) {
        // Buttons get ids 1 and 2, which the listener receives as which; the listener dismisses
        // the dialog for any value.
        TipsDialog.newInstance(title, desc, false, false)
                .addButton(1, getString(R.string.common_cancel), R.color.black_87)
                .addButton(2, getString(R.string.setting_dialog_button_open), R.color.text_blue_dark)
                .setOnButtonClickListener(new TipsDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int which, TipsDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show(getFragmentManager(), TAG);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.unbind_subscription_relativeLayout:
                // The only caller, passing an empty description.
                showUnbindDialog(getString(R.string.setting_unbind_subscription_dialog_title),"");
                break;
        }
    }
}
