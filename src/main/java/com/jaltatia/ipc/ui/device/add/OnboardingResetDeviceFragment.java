/*
 * Shows two numbered help tips for a device that was not found. Their text depends on whether the
 * device being added has devType 7, and the title-bar back icon returns to the previous fragment.
 * Both tips come from the same item layout included twice, so each view is reached through its
 * enclosing layout id.
 */
package com.jaltatia.ipc.ui.device.add;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.producer.BaseAddDeviceProducer;

public class OnboardingResetDeviceFragment extends DeviceAddBaseFragment implements View.OnClickListener {

    public static final String TAG = OnboardingResetDeviceFragment.class.getSimpleName();


    public static OnboardingResetDeviceFragment newInstance() {
        Bundle args = new Bundle();
        OnboardingResetDeviceFragment fragment = new OnboardingResetDeviceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.fragment_onboarding_device_reset, container, false);
        initView(ret);
        return ret;
    }

    /**
     * Reuses the activity's title bar and points its back icon here; without that, onClick would
     * never receive the back id.
     */
    public void initView(View ret) {
        TitleBar titleBar = ((OnBoardingActivity) getActivity()).getTitleBar();
        ((OnBoardingActivity) getActivity()).setTitleBar(titleBar);
        titleBar.setLeftBackIcon(R.drawable.selector_titlebar_back_light, this);

        // devType 7: battery doorbell
        TextView indexTv = (TextView) ret.findViewById(R.id.softap_1_layout).findViewById(R.id.number_index_tv);
        // Both included layouts share the same child ids, so the lookups must go through
        // softap_1_layout or softap_2_layout to reach the right copy.
        indexTv.setText(String.valueOf(1));
        TextView textTv = (TextView) ret.findViewById(R.id.softap_1_layout).findViewById(R.id.device_add_offline_help_tv);
        textTv.setText(BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().devType == 7 ? R.string.device_add_battery_doorbell_wifi_direct_step_two_help_tip1 : R.string.device_add_softap_no_dev_tip1_tv);

        indexTv = (TextView) ret.findViewById(R.id.softap_2_layout).findViewById(R.id.number_index_tv);
        indexTv.setText(String.valueOf(2));
        textTv = (TextView) ret.findViewById(R.id.softap_2_layout).findViewById(R.id.device_add_offline_help_tv);
        textTv.setText(BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().devType == 7 ? R.string.device_add_battery_doorbell_wifi_direct_step_two_help_tip2 : R.string.device_add_softap_no_dev_tip2_tv);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_bar_left_back_iv) {
            // Pops the fragment back stack instead of finishing the activity, so onboarding
            // continues on the fragment shown before this one.
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }
}
