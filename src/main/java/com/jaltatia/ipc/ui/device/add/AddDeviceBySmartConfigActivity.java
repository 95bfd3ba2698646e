/*
 * Runs a multi-step add-device flow in one activity by swapping step fragments into a single frame
 * layout. onCreate reads the launch extras, enters the AddDeviceStateManager for the source type
 * and picks the first step. With a device id it re-onboards that device; otherwise it branches on
 * the onboarding state already held by the BaseAddDeviceProducer singleton. The step fragments
 * call back into the public show methods to move forward, and read the device type, onboarding
 * state, source and id through the getters. Back presses and destruction record the exit and
 * release the state manager, and the static starters build the launching intents.
 */
package com.jaltatia.ipc.ui.device.add;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.BaseFragment;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.producer.BaseAddDeviceProducer;
import com.jaltatia.ipc.ui.device.add.state.AddDeviceStateManager;

public class AddDeviceBySmartConfigActivity extends DeviceAddBaseActivity {

    /**
     * Device type read from the producer's device bean in routeToStep and handed to fragments
     * through buildSignedQuery.
     */
    private int deviceType;
    private long deviceId;
    /**
     * Onboarding state chosen in routeToStep; showStepOne and showWiredStepOne test it to decide
     * whether their step goes on the back stack.
     */
    private int onboardingState;
    private MediaPlayer mediaPlayer;

    /**
     * Must run after setContentView, since every branch ends by replacing the fragment in the
     * frame layout. A missing list_type gives source 1, and a missing device id gives -1.
     */
    protected void routeToStep() {
        sourceType = getIntent().getIntExtra("list_type", 1);
        deviceId = getIntent().getLongExtra("device_add_device_id", -1);
        deviceImageUrl = getIntent().getStringExtra("extra_dev_real_img_url");
        productModel = getIntent().getStringExtra("extra_dev_model");
        mediaPlayer = null;
        // Entered here; onBackPressed and the fragments leave it before moving on, and onDestroy
        // releases it.
        AddDeviceStateManager.getManager(sourceType).enter();
        // A real id means the device already exists. Its stored QR code is fed to the producer to
        // rebuild the device bean, and the state is forced to 1000 so step one opens as the root
        // screen.
        if (deviceId != -1) {//re-onboard
            BaseAddDeviceProducer.getInstance().setDeviceBeanForAdd(appContext.devGetDeviceBeanById(deviceId, sourceType)
                    .getQRCode(), false, sourceType);
            onboardingState = 1000;
            deviceType = BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().devType;
            productModel = BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().devModel;
            int ledSupport = BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().ledSupport;
            BaseAddDeviceProducer.getInstance().setDeviceType(deviceType);
            BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().reonboard = true;
            showStepOne();
        } else {
            // New device: the producer's device bean is dereferenced here, so it must already be
            // set before launch, and its onboarding state selects the first screen.
            onboardingState = BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().onboardingState;
            deviceType = BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().devType;
            productModel = BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().devModel;
            int ledSupport = BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().ledSupport;
            // Example: state 12 opens step two directly, states 2, 6 and 9 open the wired flow,
            // and 11 the 4G camera preparation. Any state not listed falls to the network chooser.
            switch (onboardingState) {
                case 1:
                case 4:
                case 1000:
                    showStepOne();
                    break;
                case 7:
                case 8:
                    showStepOne();
                    break;
                case 12:
                    showStepTwo();
                    break;
                case 2:
                case 6:
                case 9:
                    showWiredStepOne();
                    break;
                case 11:
                    show4GIPCPrepare();
                    break;
                default:
                    showChooseNetwork();
                    break;
            }
        }
    }

    /**
     * Returns the device type read in routeToStep; the step-one fragment switches on it to pick
     * its label and icon.
     */
    public int buildSignedQuery() {
        return deviceType;
    }

    public int getOnboardingState() {
        return onboardingState;
    }

    public void setupTitleBar() {
        initTitleBar((TitleBar) findViewById(R.id.device_add_smartconfig_titlebar));
        getTitleBar().setDividerVisibility(View.INVISIBLE);
    }

    /**
     * Pushed on the back stack so back returns to the screen shown before it.
     */
    public void showIpcFailure() {
        DeviceAdd4GIPCFailureFragment fragment = new DeviceAdd4GIPCFailureFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction().replace(R.id.device_add_smartconfig_framelayout, fragment, BaseFragment.TAG);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Not added to the back stack, so back here does not return to an earlier step.
     */
    public void show4GIPCPrepare() {
        Add4GIPCPrepareFragment fragment = new Add4GIPCPrepareFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.device_add_smartconfig_framelayout, fragment, BaseFragment.TAG).commit();
    }

    /**
     * Also kept off the back stack; it is the first screen for any onboarding state routeToStep
     * does not list.
     */
    public void showChooseNetwork() {
        DeviceAddChooseNetworkFragment fragment = DeviceAddChooseNetworkFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.device_add_smartconfig_framelayout, fragment).commit();
    }

    public void showTip() {
        DeviceAddTipFragment fragment = DeviceAddTipFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.device_add_smartconfig_framelayout, fragment).addToBackStack(null).commit();
    }

    @Override
    public void onBackPressed() {
        // Code 1 and an empty message go into the shared static state on every back press,
        // including ones that only pop a fragment, before the manager is left.
        AddDeviceStateManager.exitCode = 1;
        AddDeviceStateManager.exitMessage = "";
        AddDeviceStateManager.getManager(sourceType).leave();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before routeToStep fills its frame layout. Fragment commits are
        // asynchronous, so the fragment views that read getTitleBar are built after setupTitleBar
        // has run.
        setContentView(R.layout.activity_add_device_by_smart_config);
        routeToStep();
        setupTitleBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the state manager entered in routeToStep for the same source type.
        AddDeviceStateManager.findManager(sourceType).release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopped and released only when a player exists; clearing the field keeps a later pause
        // from releasing it twice.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void showReset() {
        // Pushed under its tag, so back returns to the calling step and the entry can be found by
        // name.
        DeviceResetFragment deviceResetFragment = DeviceResetFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.device_add_smartconfig_framelayout, deviceResetFragment, DeviceResetFragment.TAG)
                .addToBackStack(DeviceResetFragment.TAG).commit();

    }

    public void showStepOne() {

        AddDeviceBySmartConfigStepOneFragment fragment = AddDeviceBySmartConfigStepOneFragment.newInstance();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction().replace(R.id.device_add_smartconfig_framelayout, fragment, AddDeviceBySmartConfigStepOneFragment.SIMPLE_TAG);

        // States 1, 4, 1000, 8 and 7 are the ones routeToStep opens step one for, so there it is
        // the first screen and stays off the back stack. Back then leaves the activity instead of
        // popping to an empty frame. Reached from another screen, for example with state 3, which
        // starts on the network chooser, it is pushed so back returns there.
        if (onboardingState != 1 &&
                onboardingState != 4 &&
                onboardingState != 1000 &&
                onboardingState != 8 &&
                onboardingState != 7) {
            fragmentTransaction.addToBackStack(null);
        }

        fragmentTransaction.commit();
    }

    public void showStepTwo() {
        // A step-two fragment already known by its tag is reused instead of creating a second
        // instance, and it is pushed under that same tag each time.
        AddDeviceBySmartConfigStepTwoFragment fragment = (AddDeviceBySmartConfigStepTwoFragment) getSupportFragmentManager().findFragmentByTag(AddDeviceBySmartConfigStepTwoFragment.TAG);

        if (fragment == null) {
            fragment = AddDeviceBySmartConfigStepTwoFragment.newInstance();
        }

        getSupportFragmentManager().beginTransaction().replace(R.id.device_add_smartconfig_framelayout, fragment, AddDeviceBySmartConfigStepTwoFragment.TAG).addToBackStack(AddDeviceBySmartConfigStepTwoFragment.TAG).commit();
    }

    public void showWiredNetFailure(){
        DeviceAddWiredNetFailureFragment deviceAddWiredNetFailureFragment = DeviceAddWiredNetFailureFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.device_add_smartconfig_framelayout, deviceAddWiredNetFailureFragment).addToBackStack(null).commit();
    }

    public void showWiredStepOne() {

        DeviceAddWiredStepOneFragment fragment = DeviceAddWiredStepOneFragment.newInstance();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction().replace(R.id.device_add_smartconfig_framelayout, fragment);

        // Same rule as showStepOne: for states 2, 6 and 9 this is the first screen, so it is not
        // pushed.
        if (onboardingState != 2
                && onboardingState != 6
                && onboardingState != 9) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commit();
    }

    public void showWiredStepTwo(){
        DeviceAddWiredStepTwoFragment deviceAddWiredStepTwoFragment = DeviceAddWiredStepTwoFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.device_add_smartconfig_framelayout, deviceAddWiredStepTwoFragment).addToBackStack(null).commit();
    }

    @Override
    public int getSource() {
        return sourceType;
    }

    /**
     * Returns -1 when the activity was started without a device id, which the step-one fragment
     * treats as adding a new device.
     */
    public long getDeviceId() {
        return deviceId;
    }

    /****************************************************************************************
     ***************************************** static method ************************************
     ****************************************************************************************/
    public static void startForResultWithModel(Activity activity, int type, long deviceId, String model) {
        // Request code 509 is shared by all four result starters, so the caller's onActivityResult
        // sees the same code whichever one is used. Passing -1 as deviceId selects the new-device
        // path.
        Intent intent = new Intent(activity, AddDeviceBySmartConfigActivity.class);
        intent.putExtra("list_type", type);
        intent.putExtra("device_add_device_id", deviceId);
        intent.putExtra("extra_dev_model", model);
        activity.startActivityForResult(intent, 509);
    }

    public static void startFragmentForResultWithModel(Fragment fragment, int type, long deviceId, String model) {
        Intent intent = new Intent(fragment.getActivity(), AddDeviceBySmartConfigActivity.class);
        intent.putExtra("list_type", type);
        intent.putExtra("device_add_device_id", deviceId);
        intent.putExtra("extra_dev_model", model);
        fragment.startActivityForResult(intent, 509);
    }

    public static void startForResultWithId(Activity activity, int type, long deviceId) {
        Intent intent = new Intent(activity, AddDeviceBySmartConfigActivity.class);
        intent.putExtra("list_type", type);
        intent.putExtra("device_add_device_id", deviceId);
        activity.startActivityForResult(intent, 509);
    }

    public static void startFragmentForResultWithId(Fragment fragment, int type, long deviceId) {
        Intent intent = new Intent(fragment.getActivity(), AddDeviceBySmartConfigActivity.class);
        intent.putExtra("list_type", type);
        intent.putExtra("device_add_device_id", deviceId);
        fragment.startActivityForResult(intent, 509);
    }

    public static void startWithImgUrl(Activity activity, int type, String realImgUrl) {
        // Passes no device id, so routeToStep reads -1 and takes the new-device path; no result is
        // returned.
        Intent intent = new Intent(activity, AddDeviceBySmartConfigActivity.class);
        intent.putExtra("list_type", type);
        intent.putExtra("extra_dev_real_img_url", realImgUrl);
        activity.startActivity(intent);
    }

    public static void startClearTask(Activity activity) {
        // Carries no extras. If an instance is already in the task, CLEAR_TOP removes the
        // activities above it and SINGLE_TOP delivers the intent to that instance instead of
        // recreating it; a newly created one would read source 1 and id -1.
        Intent intent = new Intent(activity, AddDeviceBySmartConfigActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
