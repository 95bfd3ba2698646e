/*
 * Hosts a device-add flow as a series of fragments swapped in one container, and picks the first
 * fragment from launch extras and shared device info. onCreate calls initFromIntent, which reads
 * the extras, initialises the ConfigStates config for the add type and then opens one of three
 * entry paths: the reset page, a device-id path built from a repository QR code, or
 * showInitialPage using LoadingStateHelper's stored device info. The show methods decide per page
 * whether the replace goes on the back stack, often by checking addState or addInfo flags. Back
 * presses and onDestroy clear shared ConfigStates state, and onPause releases any media player.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewbinding.ViewBinding;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaltatia.phone.network.TPNetworkUtils;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceForDeviceAdd;
import com.jaltatia.tpdeviceaddimplmodule.DevAddContext;
import com.jaltatia.uifoundation.view.TitleBar;

import app.devicehelper.AppRecoveryUtils;
import app.ui.binding5.ContentFrameBinding;
import app.config.state.ConfigStates;
import app.deviceadd.DeviceAddRepository;
import app.deviceadd.IdRes;
import app.loadstate.LoadingStateHelper;
import tracelog.MethodTrace;
import app.crypto.DeviceAddUtils;

@Route(path = "/DeviceAdd/AddDeviceBySmartConfigActivity")
public class AddDeviceBySmartConfigActivity extends BaseDeviceAddActivity {
    /**
     * Sets no extras, so initFromIntent falls back to list type 1, device id -1 and no reset, and
     * ends in showInitialPage.
     */
    public static void start(Activity activity) {
        
        MethodTrace.enter(36355);
        Intent intent = new Intent(activity, AddDeviceBySmartConfigActivity.class);
        // setFlags replaces any flags already on the intent instead of adding to them.
        intent.setFlags(67108864 | 536870912);
        activity.startActivity(intent);
        
        MethodTrace.exit(36355);
    }

    /**
     * This is the only launcher that puts device_add_need_refresh; when the activity gets the
     * intent through onNewIntent, it re-runs initialisation only if this value is true.
     */
    public static void startForRefresh(Activity activity, boolean needRefresh) {
        
        MethodTrace.enter(36362);
        Intent intent = new Intent(activity, AddDeviceBySmartConfigActivity.class);
        intent.setFlags(67108864 | 536870912);
        intent.putExtra("device_add_need_refresh", needRefresh);
        activity.startActivity(intent);
        
        MethodTrace.exit(36362);
    }

    /**
     * Used as the fragment tag for most pages put in the container, so a lookup by TAG cannot tell
     * those pages apart.
     */
    public static final String TAG;

    static {
        MethodTrace.enter(36369);
        TAG = AddDeviceBySmartConfigActivity.class.getSimpleName();
        MethodTrace.exit(36369);
    }

    /**
     * Not created in this class; initFromIntent clears it and onPause stops and releases it.
     */
    public MediaPlayer mediaPlayer;
    /**
     * deviceType, addState and category are copied from addInfo by showInitialPage or
     * startFromDeviceId, and addState also decides back-stack handling in the show methods.
     */
    public int deviceType;
    public long deviceId;
    public LoadingStateHelper.DeviceInfo2 addInfo;
    public int addState;
    public int category;

    /**
     * When true, initFromIntent shows only the reset page, and showResetFragment keeps that page
     * off the back stack so it is the root screen.
     */
    public boolean devReset = false;
    /**
     * Set in onCreate from recoverAndFinish and handed back to restoreActivity in onDestroy.
     */
    public boolean intercepted;

    /**
     * Start Add Device Page
     *
     * @param activity   caller activity
     * @param devAddType device add type
     */
    public static void startWithListType(Activity activity, int devAddType) {
        
        MethodTrace.enter(36310);
        // Unlike start, no intent flags are set and no device id is passed, so the activity takes
        // the showInitialPage path with the given list type.
        Intent intent = new Intent(activity, AddDeviceBySmartConfigActivity.class);
        intent.putExtra("list_type", devAddType);
        activity.startActivity(intent);
        
        MethodTrace.exit(36310);
    }

    /**
     * Start Add Device Page
     *
     * @param activity   caller activity that started for result, result callback will send to it
     * @param devAddType device add type
     * @param deviceId   device id
     * @param devModel   device model
     */
    public static void startForResult(Activity activity, int devAddType, long deviceId, String devModel) {
        
        MethodTrace.enter(36326);
        Intent intent = new Intent(activity, AddDeviceBySmartConfigActivity.class);
        intent.putExtra("list_type", devAddType);
        intent.putExtra("device_add_device_id", deviceId);
        intent.putExtra("extra_dev_model", devModel);
        // The result goes to the caller's onActivityResult under request code 509. A device id
        // other than -1 makes initFromIntent take the startFromDeviceId path.
        activity.startActivityForResult(intent, 509);
        
        MethodTrace.exit(36326);
    }

    /**
     * Start Add Device Page
     *
     * @param activity       caller activity that started for result, result callback will send to it
     * @param devAddType     device add type
     * @param deviceId       device id
     * @param devModel       device model
     * @param partialDevMacCompatibleWithOldDevice partial device MAC
     */
    public static void startForResultWithPartialMac(Activity activity, int devAddType, long deviceId, String devModel, String partialDevMacCompatibleWithOldDevice) {
        
        MethodTrace.enter(36341);
        Intent intent = new Intent(activity, AddDeviceBySmartConfigActivity.class);
        intent.putExtra("list_type", devAddType);
        intent.putExtra("device_add_device_id", deviceId);
        intent.putExtra("extra_dev_model", devModel);
        // Read back only in startFromDeviceId, and only when the device type is 13, where it is
        // stored in addInfo.remark.
        intent.putExtra("extra_dev_partial_mac", partialDevMacCompatibleWithOldDevice);
        activity.startActivityForResult(intent, 509);
        
        MethodTrace.exit(36341);
    }

    /**
     * Start Add Device Page for Device Reset
     *
     * @param activity   caller activity
     * @param devAddType device add type
     * @param devReset   whether to show the reset page
     */
    public static void startForReset(Activity activity, int devAddType, boolean devReset) {
        
        MethodTrace.enter(36351);
        Intent intent = new Intent(activity, AddDeviceBySmartConfigActivity.class);
        intent.putExtra("list_type", devAddType);
        // A true value takes priority over any device id in initFromIntent.
        intent.putExtra("extra_device_add_dev_reset", devReset);
        activity.startActivityForResult(intent, 509);
        
        MethodTrace.exit(36351);
    }

    @Override
    public ViewBinding createBinding() {
        
        MethodTrace.enter(36366);
        // The binding comes from inflateLayout, so changing the layout means changing that method.
        ContentFrameBinding binding = inflateLayout();
        MethodTrace.exit(36366);
        return binding;
    }

    /**
     * 初始化界面，根据【设备信息】显示不同界面
     */
    public final void showInitialPage() {
        
        MethodTrace.enter(36041);
        // Device info must already be stored in LoadingStateHelper; if it is null, no fragment is
        // added and the container stays empty.
        addInfo = LoadingStateHelper.getInstance().getDeviceInfo();
        if (addInfo == null) {
            MethodTrace.exit(36041);
            return;
        }
        addState = addInfo.model;
        deviceType = addInfo.type;
        // Overwrites the extra_dev_model value that initFromIntent put in mTag with the model name
        // from the stored info.
        mTag = addInfo.modelName;
        category = addInfo.category;
        // Checks run in order and the first match wins: special model, then source code 2 with
        // core type, then device type 19, then special state, then the addState switch. For
        // example, addState 6 with none of the earlier flags set opens wired step one, and
        // addState 3 falls to the default and opens the choose-network page.
        if (addInfo.isSpecialModel) {
            showWiredStepOneFragment();
        } else if (addInfo.sourceCode == 2 && addInfo.isCoreType()) {
            if (addInfo.isSubtypeSeventeen()) {
                showFourGFailureFragment();
            } else {
                showStepTwoFragment();
            }
        } else if (deviceType == 19) {
            showStepOneFragment();
        } else if (addInfo.isSpecialState()) {
            show4GPrepareFragment();
        } else {
            // Every case ends in break, so placing default in the middle does not change anything;
            // it still runs only when no case label matches.
            switch (addState) {
                case 1:
                    showStepOneFragment();
                    break;
                case 2:
                    showWiredStepOneFragment();
                    break;
                case 4:
                case 22:
                case 28:
                case 21:
                case 27:
                    showStepOneFragment();
                    break;
                default:
                    showChooseNetworkFragment();
                    break;
                case 6:
                case 9:
                    showWiredStepOneFragment();
                    break;
                case 7:
                case 8:
                    showStepOneFragment();
                    break;
                case 12:
                case 14:
                case 15:
                    showStepTwoFragment();
                    break;
                case 13:
                    showStepOneFragment();
                    break;
            }
        }
        MethodTrace.exit(36041);
    }


    /**
     * Start From DeviceId
     */
    public final void startFromDeviceId() {
        
        MethodTrace.enter(36096);
        String qrCode;
        DeviceForDeviceAdd deviceForDeviceAdd = DeviceAddRepository.INSTANCE.getDeviceForAdd(deviceId, mAddType);
        // The QR code comes from the repository record for this id and add type; when that code is
        // empty, the one held by DevAddContext is used instead.
        if (TextUtils.isEmpty(deviceForDeviceAdd.getQRCode())) {
            qrCode = DevAddContext.INSTANCE.getQrCode();
        } else {
            qrCode = deviceForDeviceAdd.getQRCode();
        }
        // If neither source has a QR code, the method returns without showing any fragment.
        if (TextUtils.isEmpty(qrCode)) {
            MethodTrace.exit(36096);
            return;
        }
        // Registers the QR code with LoadingStateHelper and DevAddContext, then reads back the
        // device info it holds; a null result leaves the screen empty.
        LoadingStateHelper.getInstance().setDeviceInfo(qrCode, false, mAddType);
        DevAddContext.INSTANCE.setQrCode(qrCode);
        addInfo = LoadingStateHelper.getInstance().getDeviceInfo();
        if (addInfo == null) {
            MethodTrace.exit(36096);
            return;
        }
        addInfo = LoadingStateHelper.getInstance().getDeviceInfo();
        // Here the flow runs the other way from showInitialPage: the intent's model string is
        // written into addInfo instead of being read from it.
        addInfo.modelName = mTag;
        deviceType = addInfo.type;
        category = addInfo.category;
        addState = addInfo.model;
        LoadingStateHelper.getInstance().setCode(deviceType);
        // Marking addInfo as a router keeps showStepOneFragment from ever adding its page to the
        // back stack on this path, because that method stacks only when isRouter is false.
        addInfo.isRouter = true;
        addInfo.isLocal = true;
        // Device type 13 also carries the partial MAC and a re-onboard entry type from the intent;
        // the entry type defaults to 0 when absent.
        if (deviceType == 13) {
            addInfo.remark = getIntent().getStringExtra("extra_dev_partial_mac");
            addInfo.zone = getIntent().getIntExtra("extra_reonboard_enter_type", 0);
        }
        // The stored password goes into tag and the device id into timestamp, so later pages can
        // read both from the shared device info.
        addInfo.tag = deviceForDeviceAdd.getPassword();
        addInfo.timestamp = deviceId;
        // Core-type devices go straight to step two and skip step one.
        if (addInfo.isCoreType()) {
            showStepTwoFragment();
        } else {
            showStepOneFragment();
        }
        MethodTrace.exit(36096);
    }

    public int getDeviceType() {
        return deviceType;
    }

    // Not getDeviceId: Context.getDeviceId() (an int, API 34) has that name.
    public long getDeviceToAdd() {
        return deviceId;
    }

    public int getAddState() {
        return addState;
    }

    public void initFromIntent() {
        
        MethodTrace.enter(35988);
        // Defaults are list type 1 and device id -1; -1 is the marker that no device id was
        // passed.
        mAddType = getIntent().getIntExtra("list_type", 1);
        deviceId = getIntent().getLongExtra("device_add_device_id", -1L);
        mTag = getIntent().getStringExtra("extra_dev_model");
        devReset = getIntent().getBooleanExtra("extra_device_add_dev_reset", false);

        // Dropped on every re-initialisation, including one from onNewIntent.
        mediaPlayer = null;
        // The config for this add type is initialised before the first fragment is chosen.
        ConfigStates.getConfig(mAddType).init();
        // Precedence is reset first, then a passed device id, then the stored device info.
        if (devReset) {
            showResetFragment();
        } else {
            if (deviceId != -1L) {
                startFromDeviceId();
            } else {
                showInitialPage();
            }
        }
        MethodTrace.exit(35988);
    }

    public ContentFrameBinding inflateLayout() {
        
        MethodTrace.enter(35923);
        ContentFrameBinding binding = ContentFrameBinding.inflate(getLayoutInflater());
        MethodTrace.exit(35923);
        return binding;
    }

    public void initTitleBar() {
        
        MethodTrace.enter(35994);
        // Runs after initFromIntent in both onCreate and onNewIntent.
        setTitleBar((TitleBar) findViewById(IdRes.titleBar));
        getTitleBar().updateDividerVisibility(View.INVISIBLE);
        MethodTrace.exit(35994);
    }

    public boolean isDevReset() {
        return devReset;
    }

    public void showFourGFailureFragment() {
        
        MethodTrace.enter(36286);
        // Without device info there is nothing to choose a variant from, so no failure page is
        // shown.
        if (addInfo == null) {
            MethodTrace.exit(36286);
            return;
        }
        Fragment failFrag;
        // Checked in order: direct mode, then subtype seventeen, then local mode, and otherwise
        // the generic IPC failure page.
        if (addInfo.isDirectMode()) {
            failFrag = new DeviceAdd4GOblaVikFailureFragment();
        } else if (addInfo.isSubtypeSeventeen()) {
            failFrag = new DeviceAdd4GDoorbellFailureFragment();
        } else if (addInfo.isLocalMode()) {
            failFrag = new DeviceAdd4GWifiIPCFailureFragment();
        } else {
            failFrag = new DeviceAdd4GIPCFailureFragment();
        }
        // All four variants share the base failure class name as their tag, so a lookup by that
        // tag finds whichever variant is showing.
        FragmentTransaction failTransction = getSupportFragmentManager().beginTransaction().replace(IdRes.fragmentContainer,
                failFrag,
                BaseDeviceAdd4GDeviceFailureFragment.class.getSimpleName());
        // The subtype-seventeen failure page is not stacked, so a back press does not undo this
        // replace.
        if (!addInfo.isSubtypeSeventeen()) {
            failTransction.addToBackStack(null);
        }
        failTransction.commit();
        MethodTrace.exit(36286);
    }

    public void show4GPrepareFragment() {
        
        MethodTrace.enter(36251);
        Fragment frag = new Add4GIPCPrepareFragment();
        Bundle bundle = new Bundle();
        // The prepare fragment receives an empty argument bundle.
        frag.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(IdRes.fragmentContainer, frag, Add4GIPCPrepareFragment.class.getSimpleName()).commit();
        MethodTrace.exit(36251);
    }

    public void showChooseNetworkFragment() {
        
        MethodTrace.enter(36144);
        DeviceAddChooseNetworkFragment chooseNetworkFragment = DeviceAddChooseNetworkFragment.newInstance();
        // Not stacked, because this is an entry page chosen by the default case of
        // showInitialPage.
        getSupportFragmentManager().beginTransaction().replace(IdRes.fragmentContainer, chooseNetworkFragment, TAG).commit();
        MethodTrace.exit(36144);
    }

    public void showHelpFragment() {
        
        MethodTrace.enter(36302);
        DeviceAddHelpFragment frag = DeviceAddHelpFragment.newInstance();
        // Stacked, so a back press returns to the page that opened help.
        getSupportFragmentManager().beginTransaction().replace(IdRes.fragmentContainer, frag, TAG).addToBackStack(null).commit();
        MethodTrace.exit(36302);
    }

    public void showTipFragment() {
        
        MethodTrace.enter(36299);
        DeviceAddTipFragment frag = DeviceAddTipFragment.newInstance();
        // Stacked like the help page, so a back press returns to the previous page.
        getSupportFragmentManager().beginTransaction().replace(IdRes.fragmentContainer, frag, TAG).addToBackStack(null).commit();
        MethodTrace.exit(36299);
    }

    public void showResetFragment() {
        
        MethodTrace.enter(36155);
        Fragment frag = DeviceResetFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(IdRes.fragmentContainer, frag, TAG);
        // Stacked only when reached in the middle of a flow; when launched for reset it is the
        // root page.
        if (!devReset) {
            transaction.addToBackStack(DeviceResetFragment.TAG);
        }
        transaction.commit();
        MethodTrace.exit(36155);
    }

    public void showStepOneFragment() {
        
        MethodTrace.enter(36234);
        // Uses the Bluetooth step-one page only in Bluetooth mode; a null addInfo falls back to
        // the smart-config page.
        Fragment frag = addInfo != null && addInfo.isBluetoothMode() ?
                AddDeviceByBluetoothStepOneForFragment.newInstance() :
                AddDeviceBySmartConfigStepOneFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(IdRes.fragmentContainer, frag, TAG);
        // 仅在以下状态之外才把当前页面加入回退栈
        if (addState != 1 && addState != 4 && addInfo != null && !addInfo.isRouter &&
                addState != 8 && addState != 7 && addState != 13 &&
                addState != 28 && addState != 21 &&
                addState != 22 && addState != 27) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
        MethodTrace.exit(36234);
    }

    public void showStepTwoFragment() {
        
        MethodTrace.enter(36194);
        // Both values default to an empty string when nothing was saved.
        String wifiSSID = SPUtils.getString(this, "device_add_pair_connect_wifi_ssid", "");
        String wifiPsw = SPUtils.getString(this, "device_add_pair_connect_wifi_pwd", "");

        // Voice config is used only when a current add device exists, a saved SSID is present and
        // the phone is connected to that same SSID; in that case another activity is opened
        // instead of the step-two page.
        boolean isNeedVoice = DeviceAddUtils.hasCurrentAddDevice() && !TextUtils.isEmpty(wifiSSID) && TextUtils.equals(TPNetworkUtils.getSSID(this), wifiSSID);
        if (isNeedVoice) {
            DeviceAddVoiceConfigActivity.startVoiceConfig(this, wifiSSID, wifiPsw, 0, getAddType(), -1L, LoadingStateHelper.getInstance().getDeviceInfo().type, mTag);
            MethodTrace.exit(36194);
            return;
        }
        // Reuses a step-two fragment already registered under its tag instead of always creating a
        // new one.
        AddDeviceBySmartConfigStepTwoFragment frag = (AddDeviceBySmartConfigStepTwoFragment) getSupportFragmentManager().findFragmentByTag(AddDeviceBySmartConfigStepTwoFragment.TAG);
        frag = frag == null ? AddDeviceBySmartConfigStepTwoFragment.newInstance() : frag;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(IdRes.fragmentContainer, frag, AddDeviceBySmartConfigStepTwoFragment.TAG);
        /*
         * addInfo.isCoreType() 时不加入回退栈
         */
        if (addInfo != null && !addInfo.isCoreType()) {
            transaction.addToBackStack(AddDeviceBySmartConfigStepTwoFragment.TAG);
        }
        transaction.commit();
        MethodTrace.exit(36194);
    }

    public void showWiredNetFailureFragment() {
        
        MethodTrace.enter(36108);
        DeviceAddWiredNetFailureFragment frag = DeviceAddWiredNetFailureFragment.newInstance();
        // Stacked under its own TAG name, so the back stack can be popped back to this entry by
        // name.
        getSupportFragmentManager().beginTransaction().replace(IdRes.fragmentContainer, frag, TAG).addToBackStack(DeviceAddWiredNetFailureFragment.TAG).commit();
        MethodTrace.exit(36108);
    }

    public void showWiredStepOneFragment() {
        
        MethodTrace.enter(36127);
        DeviceAddWiredStepOneFragment frag = DeviceAddWiredStepOneFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(IdRes.fragmentContainer, frag, TAG);
        // States 2, 6 and 9 are the switch cases in showInitialPage that open this page as the
        // first screen, so it is not stacked for them.
        if (addState != 2 && addState != 6 && addState != 9) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
        MethodTrace.exit(36127);
    }

    public void showWiredStepTwoFragment() {
        
        MethodTrace.enter(36136);
        DeviceAddWiredStepTwoFragment wiredTwo = DeviceAddWiredStepTwoFragment.newInstance();
        // Always stacked, so a back press returns to wired step one or whatever page came before.
        getSupportFragmentManager().beginTransaction().replace(IdRes.fragmentContainer, wiredTwo, TAG).addToBackStack(null).commit();
        MethodTrace.exit(36136);
    }

    @Override
    public void onBackPressed() {
        
        MethodTrace.enter(35965);
        // Resets the shared static retry state and finishes the data holder with -100 on every
        // back press, even one that only pops a fragment, and does this before the default back
        // handling runs.
        ConfigStates.retryCount = 1;
        ConfigStates.lastValue = "";
        ConfigStates.getConfig(mAddType).clearFlag();
        ConfigStates.getDataHolder().finish(-100);
        super.onBackPressed();
        MethodTrace.exit(35965);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        MethodTrace.enter(35928);
        // Called before super.onCreate; when it returns true, all setup is skipped and onDestroy
        // later receives this flag.
        intercepted = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (intercepted) {
            MethodTrace.exit(35928);
            return;
        }
        super.onCreate(savedInstanceState);
        // Fragments are chosen before the title bar is set up.
        initFromIntent();
        initTitleBar();
        MethodTrace.exit(35928);
    }

    @Override
    public void onNewIntent(Intent intent) {
        
        MethodTrace.enter(35950);
        super.onNewIntent(intent);
        // Any other new intent leaves the current fragments and state as they are.
        if (intent != null && intent.getBooleanExtra("device_add_need_refresh", false)) {
            initFromIntent();
            initTitleBar();
        }
        MethodTrace.exit(35950);
    }

    @Override
    public void onDestroy() {
        
        MethodTrace.enter(35958);
        // When restoreActivity returns true, both super.onDestroy and the counter reset are
        // skipped.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, intercepted)) {
            MethodTrace.exit(35958);
            return;
        }
        super.onDestroy();
        // Clears the flow counter for this add type once the activity is gone.
        ConfigStates.getFlow(mAddType).clearCount();
        MethodTrace.exit(35958);
    }

    @Override
    public void onPause() {
        
        MethodTrace.enter(35937);
        super.onPause();
        // Stopped and released on every pause, then nulled so the released player is not used
        // again.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        MethodTrace.exit(35937);
    }
}
