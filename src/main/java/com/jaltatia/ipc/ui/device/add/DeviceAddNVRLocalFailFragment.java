/*
 * Shows a failure screen for adding an NVR locally, with a title, an image, a message and two
 * buttons whose wording and confirm action depend on whether the app is logged in. onCreate fills
 * the resource fields through initData before onCreateView inflates the layout and calls initView,
 * which reads those fields and the app context, so that order must hold.
 */
package com.jaltatia.ipc.ui.device.add;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.account.AccountLoginActivity;
import com.jaltatia.ipc.ui.main.MainActivity;

public class DeviceAddNVRLocalFailFragment extends DeviceAddBaseFragment implements View.OnClickListener{

    /**
     * Resource ids chosen in initData and applied in initView; they stay zero until initData runs.
     */
    private int titleRes;
    private int contentRes;
    private int imageRes;

    /**
     * App context taken from the application singleton and asked for the login state at setup and
     * again on each click.
     */
    private IPCAppContext appContext;

    public void initData() {

        appContext = IPCApplication.instance.getAppContext();

        titleRes = R.string.device_add_local_can_not_add_nvr_title;
        // Login state is read once here, so the message reflects the state when the fragment was
        // created; a logged-out user gets the offline text.
        contentRes = !appContext.appIsLogin() ?
                R.string.device_add_local_can_not_add_nvr_content_offline : R.string.device_add_local_can_not_add_nvr_content_online;
        imageRes = R.drawable.device_add_nvr_by_qrcode;
    }

    public void initView(View parent) {
        TextView titleTv = (TextView)parent.findViewById(R.id.add_fail_title_tv);
        TextView contentTv = (TextView)parent.findViewById(R.id.add_fail_content_tv);
        ImageView imageIv = (ImageView)parent.findViewById(R.id.add_fail_iv);
        TextView confirmBtn = (TextView)parent.findViewById(R.id.add_fail_confirm_btn);
        TextView cancelBtn = (TextView)parent.findViewById(R.id.add_fail_cancel_btn);

        imageIv.setImageResource(imageRes);
        titleTv.setText(titleRes);
        titleTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        contentTv.setText(contentRes);
        // Login state is read again here, separately from the message; logged in gives the online
        // label, otherwise the offline one.
        confirmBtn.setText(appContext.appIsLogin() ?
                R.string.device_add_local_can_not_add_nvr_confirm_online : R.string.device_add_local_can_not_add_nvr_confirm_offline);
        cancelBtn.setText(R.string.device_add_local_can_not_add_nvr_cancel);

        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_fail_cancel_btn:
                // Cancel closes the whole hosting activity, not only this fragment.
                getActivity().finish();
                break;
            case R.id.add_fail_confirm_btn:
                // Checked at click time, so a login made while the screen was open counts: logged
                // in opens the main screen, otherwise the login screen starts with request code
                // 1011.
                if (appContext.appIsLogin()) {
                    MainActivity.startMainActivity(getActivity());
                } else {
                    AccountLoginActivity.startAccountLogin(getActivity(), 1011);
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.fragment_device_add_nvr_fail, container, false);
        // initView needs the fields and context that initData set during onCreate.
        initView(ret);
        return ret;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }
}
