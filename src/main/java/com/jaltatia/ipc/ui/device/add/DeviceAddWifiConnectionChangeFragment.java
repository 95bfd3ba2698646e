/*
 * Shows the guide for changing the connection method while adding a device. The guide text, its
 * highlighted parts and the reset image depend on the device type in the shared
 * BaseAddDeviceProducer bean. The OK button uses a flag on the host activity to pick the next
 * step: it either routes through AddDeviceRouter or opens OnBoardingActivity with the list type
 * saved in onCreate.
 */
package com.jaltatia.ipc.ui.device.add;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.producer.BaseAddDeviceProducer;

import common.util.helper.DisplayUtils;

public class DeviceAddWifiConnectionChangeFragment extends DeviceAddBaseFragment implements View.OnClickListener{

    private Button okButton;
    private TextView guideContentText;

    /**
     * devType 7 and devType 4 each get their own reset image; every other type falls back to
     * device_reset_again.
     */
    private void setResetImage(ImageView resetImage){
        BaseAddDeviceProducer.DeviceBeanForAddUI deviceAddType = BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd();
        switch (deviceAddType.devType){
            case 7:
                resetImage.setImageResource(R.drawable.reset_door_ipc_repeater);
                break;
            case 4:
                resetImage.setImageResource(R.drawable.reset_dooripc);
                break;
            default:
                resetImage.setImageResource(R.drawable.device_reset_again);
                break;
        }
    }

    public void initData() {
        // Saved once in onCreate; onClick later passes it to OnBoardingActivity.start.
        sourceType = BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().listType;
    }

    public void initView(View rootView) {
        guideContentText = rootView.findViewById(R.id.switch_connect_type_guide_content_tv);

        BaseAddDeviceProducer.DeviceBeanForAddUI deviceAddType = BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd();

        // devType 7 highlights two phrases inside its guide string, and other types highlight one
        // phrase; both use the theme highlight color.
        if (deviceAddType.devType==7){
            CharSequence guideContent = DisplayUtils.getMultiHighlightedText(R.string.device_add_battery_doorbell_wifi_direct_step_zero_guide, new int[]{R.string.device_add_battery_doorbell_step_repeater,R.string.device_add_battery_doorbell_step_ten_seconds},getActivity(), R.color.theme_highlight_on_bright_bg, null);
            guideContentText.setText(guideContent);
        } else {
            CharSequence guideContent = DisplayUtils.getHighlightedText(R.string.connection_method_change_guide_contect_text, R.string.connection_method_change_guide_high_light_text, getActivity(), R.color.theme_highlight_on_bright_bg, null);
            guideContentText.setText(guideContent);
        }

        okButton = rootView.findViewById(R.id.device_add_wifi_connection_change_ok_btn);
        okButton.setOnClickListener(this);

        ImageView resetImg = rootView.findViewById(R.id.switch_connect_type_iv);
        setResetImage(resetImg);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_device_add_wifi_connection_change, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.device_add_wifi_connection_change_ok_btn:
             // The host must be a WifiConnectChangeActivity or the cast throws. When
             // isFromWifiChange is true, the router is called with 4. Otherwise, including a null
             // activity, onboarding starts with sourceType and 3.
             WifiConnectChangeActivity wifiConnectChangeActivity = (WifiConnectChangeActivity) getActivity();
             if(wifiConnectChangeActivity!=null&&wifiConnectChangeActivity.isFromWifiChange){
                 AddDeviceRouter.route(getActivity(), 4);
             }else {
                 OnBoardingActivity.start(getActivity(), sourceType,3);
             }
                break;
        }
    }
}
