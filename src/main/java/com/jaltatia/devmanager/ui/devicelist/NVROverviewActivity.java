/*
 * Shows one NVR device in a view pager. Page 0 is a channel list or a synchronized preview, picked
 * by a mode toggle. A console page is added only for qualifying devices, and the tab strip is
 * shown only when that second page exists. initData hands the launch extras to
 * NvrOverviewViewModel, which then supplies the device and the starting mode; initViews builds the
 * title bar, pages, tabs and bottom bar from them, and device LiveData keeps the title current.
 * Static start helpers build launch intents, and some set the shared sBackToMain flag that
 * onBackPressed consumes to route back to a list or main page.
 */
package com.jaltatia.devmanager.ui.devicelist;

import app.constants.PlayEntranceType;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import app.binding.TabImageBinding;
import app.devicehelper.AppRecoveryUtils;
import app.devicehelper.UiHelper;
import app.devicelist.util.DeviceListUtilsKt;
import app.devicelist2.NvrOverviewViewModel;
import app.res.ArrayRes;
import app.res.ColorRes;
import app.motor.DrawableRes;
import app.deviceadd.IdRes;
import app.res.StringRes;
import app.track2.TrackProxy;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList;
import com.jaltatia.log.TPLog;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.tpdatastatistics.DataRecordUtils;
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService;
import com.jaltatia.tplibcomm.bean.DeviceForCover;
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPViewUtils;

import devicelist.ServiceLocator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

public class NVROverviewActivity extends BaseVMActivity<NvrOverviewViewModel, TabImageBinding> implements TabLayout.OnTabSelectedListener {

    public static final String TAG = NVROverviewActivity.class.getSimpleName();
    /**
     * Static, so it is shared by every instance: initData sets it to true and a normal onDestroy
     * clears it.
     */
    public static boolean sActive = false;
    /**
     * Set by the post-add launchers and read once, then reset, by onBackPressed, which then
     * navigates to a list or main page instead of doing a plain back.
     */
    public static boolean sBackToMain = false;

    private TitleBar titleBar;

    /**
     * Holds one entry per pager page and so fixes the page count. Entry 0 is only a placeholder,
     * because getFragmentAt always answers position 0 with the fragment for the current mode.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private com.jaltatia.devmanager.ui.devicelist.NVRChannelListFragment channelListFragment;
    private com.jaltatia.devmanager.ui.devicelist.NVRSyncPreviewFragment syncPreviewFragment;
    private com.jaltatia.devmanager.ui.devicelist.NVRConsoleFragment consoleFragment;

    private TabLayout tabLayout;
    /**
     * Starts at -1 so the first updateTabSelection call always restyles; getTabAt(-1) returns
     * null, so there is no previous tab to reset.
     */
    private int currentTab = -1;
    private String[] tabTitles;
    private ArrayList<Integer> channelIds = new ArrayList<>();

    private ViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;

    private View deviceModeButton;
    private View channelModeButton;
    private View sortButton;
    private View sortGuideContainer;
    private View sortGuideAnchor;
    private DeviceForList device;
    private int listType;
    private String targetId;
    private boolean isBlocked;
    /**
     * Overwritten in initData from the view model; true means page 0 shows channelListFragment.
     */
    private boolean isChannelMode = true;

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public TabImageBinding createBinding() {
        return inflateViewBinding();
    }

    @Override
    public void initData(Bundle s) {
        sActive = true;
        tabTitles = getResources().getStringArray(ArrayRes.tabTitlesRes);
        // Defaults to 0 when absent. Several branches depend on it: page events, the back icon and
        // deposit handling only run for 0, and the console page is refused for 1.
        listType = getIntent().getIntExtra("extra_list_type", 0);
        PlayEntranceType type = (PlayEntranceType)getIntent().getSerializableExtra("extra_play_entrance_type");
        // Launchers that do not pass an entrance type fall back to Home.
        if (type == null) {
            type = PlayEntranceType.Home;
        }
        // A missing device id arrives as -1. The view model must receive these params before the
        // two reads below, because they take the device and the mode from it.
        getViewModel().setPlayParams(listType, getIntent().getLongExtra("extra_device_id", -1),
                getIntent().getStringExtra("extra_group_id"),
                getIntent().getIntegerArrayListExtra("extra_add_channel_id_list"), type);
        device = getViewModel().getCurrentDevice();
        isChannelMode = getViewModel().isChannelListMode();
    }

    @Override
    public NvrOverviewViewModel createViewModel() {
        return newViewModel();
    }

    @Override
    public void initViews(Bundle s) {
       // Order matters: initFragments needs the device and mode from initData, and initTabLayout
       // checks consoleFragment, which initFragments creates.
       initTitleBar();
       initFragments();
       viewPager = findViewById(IdRes.viewPagerId);

        pagerAdapter = new FragmentPagerAdapter(
                getSupportFragmentManager(), 1) {
            @Override
            public Fragment getItem(int position) {
                return getPageFragment(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public long getItemId(int position) {
                // Using the fragment's hash as the item id gives position 0 a different id after a
                // mode switch. FragmentPagerAdapter tags cached fragments by this id, so it
                // creates the other fragment instead of reusing the cached one.
                return getPageFragment(position).hashCode();
            }

            // Lets the pager rebuild its pages when the channel mode is switched
            @Override
            public int getItemPosition(Object o) {
                return POSITION_NONE;
            }
        };

        viewPager.setAdapter(pagerAdapter);

       initTabLayout();
       initBottomBar();
        // The first page gets no tab-selected callback, so its page event is recorded here once,
        // and only for subtype 1 devices.
        if (device != null && device.getSubType() == 1 && !fragments.isEmpty()) {
            recordPageEvent(fragments.get(0));
        }
    }

    @Override
    public void observeViewModel() {
        super.observeViewModel();

        // The observer is bound to this activity's lifecycle; each new device value replaces the
        // field that the title bar, settings and sort actions read.
        getViewModel().getDeviceLiveData().observe(this, new Observer<DeviceForList>() {
            @Override
            public void onChanged(DeviceForList d) {
                handleDevice(d);
            }

            private void handleDevice(DeviceForList dev) {
                device = dev;
                updateTitle(dev);
            }
        });

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        updateTabSelection(tab.getPosition());
        // Guards the page lookup so a tab index beyond the page list is ignored after the
        // selection styling is updated.
        if (fragments.size() > tab.getPosition()) {
            Fragment fragment = getPageFragment(tab.getPosition());
            onFragmentSelected(fragment);
            recordPageEvent(fragment);
        }
    }

    private void recordPageEvent(Fragment fragment){
        // Page events are recorded only for list type 0. A fragment that is neither of the two
        // checked types records nothing.
        if (listType == 0) {
            if (fragment instanceof NVRChannelListFragment) {
                DataRecordUtils.INSTANCE.trackEventOnActivity(getString(StringRes.record_page_device_list),this,new HashMap<>());
            } else if (fragment instanceof NVRConsoleFragment) {
                DataRecordUtils.INSTANCE.trackEventOnActivity(getString(StringRes.record_page_device_monitor),this,new HashMap<>());
            }
        }
    }

    private BaseNVRChannelFragment getCurrentChannelFragment() {
        // Which fragment counts as current depends only on the mode flag, not on the visible page,
        // so calls made from the console page still reach the channel-side fragment.
        return isChannelMode ? channelListFragment : syncPreviewFragment;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    public NvrOverviewViewModel newViewModel() {
        return new ViewModelProvider(this).get(
                NvrOverviewViewModel.class);
    }

    private Fragment getPageFragment(int position) {
        return getFragmentAt(position);
    }

    private void setChannelMode(boolean channelMode) {
        // Returns early when the mode is unchanged, so repeated taps on the already-selected
        // button do not rebuild the pager.
        if (channelMode == isChannelMode) {
            return;
        }

        isChannelMode = channelMode;

        updateModeButtons();
        // The buttons are updated first, then the adapter is notified. Together with POSITION_NONE
        // and the hash-based item id, this swaps the fragment on page 0. The view model is told
        // last so it stores the new mode.
        pagerAdapter.notifyDataSetChanged();

        getViewModel().setChannelListMode(isChannelMode);
    }

    private void onFragmentSelected(Fragment fragment) {
        if (fragment instanceof NVRChannelListFragment) {
            // Re-runs the bottom-bar setup when the channel list page is selected. This re-finds
            // the views and may show the guide again, but the stored flag keeps the popup to a
            // single showing.
            initBottomBar();
        } else {
            TPViewUtils.setVisibility(View.GONE, sortGuideContainer);
        }
    }

    private void updateModeButtons() {
        // The sort button only makes sense in the channel-list mode, so it is hidden otherwise.
        // deviceModeButton is selected when isChannelMode is true, matching onClick, where that
        // button sets channel mode on.
        TPViewUtils.setVisibility(isChannelMode ? View.VISIBLE : View.GONE, sortButton);
        TPViewUtils.setSelected(isChannelMode, deviceModeButton);
        TPViewUtils.setSelected(!isChannelMode, channelModeButton);
    }

    private Fragment getFragmentAt(int position) {
        // Out-of-range positions get a fresh empty Fragment instead of throwing. For example,
        // position 1 with only one page returns a blank page.
        if (position < 0 || position >= fragments.size()) {
            return new Fragment();
        }

        if (position == 0) {
            return getCurrentChannelFragment();
        }

        return fragments.get(position);
    }

    private void initFragments() {
        channelListFragment = new com.jaltatia.devmanager.ui.devicelist.NVRChannelListFragment();
        syncPreviewFragment = new com.jaltatia.devmanager.ui.devicelist.NVRSyncPreviewFragment();
        // Adds the fragment for the mode read in initData; only the list size matters, since
        // position 0 is resolved on each call.
        fragments.add(getCurrentChannelFragment());
        // The console page needs a known device that is not marked as others', has subtype 1, and
        // is not opened with list type 1. When these all hold, the pager has two pages.
        boolean support = device != null && !device.isOthers() && device.getSubType() == 1 && listType != 1;
        if (support) {
            consoleFragment = new com.jaltatia.devmanager.ui.devicelist.NVRConsoleFragment();
            fragments.add(consoleFragment);
        }
    }

    private void initTabLayout() {
        tabLayout = findViewById(IdRes.tabLayoutId);

        // consoleFragment is non-null only when initFragments added the second page, so a
        // single-page pager shows no tabs.
        if (consoleFragment != null) {
            tabLayout.setVisibility(View.VISIBLE);
            // Passing false keeps the tabs from being rebuilt automatically when the adapter
            // changes, so the custom title views set below survive mode switches.
            tabLayout.setupWithViewPager(viewPager, false);

            // Loops over the title array; getTabAt returns null for indexes past the tab count, so
            // extra titles are skipped.
            for (int i = 0; i < tabTitles.length; i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(createTabView(i));
                }
            }
            // Applies bold and selected color to whichever tab the layout already selected, as no
            // selection callback has fired yet.
            updateTabSelection(tabLayout.getSelectedTabPosition());

            setTabIndicatorPadding(tabLayout, 16, 16);
            tabLayout.addOnTabSelectedListener(this);
        } else {
            tabLayout.setVisibility(View.GONE);
        }

    }

    private View createTabView(int position) {
        TextView text = new TextView(this);
        // Expects tabTitles to have an entry for every position passed in.
        text.setText(tabTitles[position]);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(androidx.core.content.ContextCompat.getColor(this, ColorRes.tab_text_color));
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        text.setTypeface(Typeface.DEFAULT);
        return text;
    }

    private void initBottomBar() {
        sortGuideContainer = findViewById(IdRes.sortGuideContainerId);
        sortButton = findViewById(IdRes.sortButtonId);
        // This activity handles the sort, mode, back and settings clicks in onClick by view id.
        sortButton.setOnClickListener(this);
        sortGuideAnchor = findViewById(IdRes.sortGuideAnchorId);
        deviceModeButton = findViewById(IdRes.deviceModeButtonId);
        channelModeButton = findViewById(IdRes.channelModeButtonId);
        updateModeButtons();
        TPViewUtils.setOnClickListenerTo(this, deviceModeButton, channelModeButton);

        // The guide area is shown only for subtype 1 devices, the same devices that get the
        // first-page event.
        boolean showGuide = device != null &&
                device.getSubType() == 1;
        TPViewUtils.setVisibility(showGuide ? View.VISIBLE : View.GONE, sortGuideContainer);
        // The preference is written before the popup is shown, so the guide appears once per
        // stored preferences even if the popup is dismissed early. Dismissing the first popup
        // chains to showSortGuide, which shows a second one on the sort button.
        if (showGuide && !SPUtils.getBoolean(this, "channel_list_sort_guide", false)) {
            SPUtils.putBoolean(this, "channel_list_sort_guide", true);

            UiHelper.showImagePopup(this, sortGuideAnchor, 0, 0,
                    Gravity.RIGHT, DrawableRes.sort_guide_anchor_image, () -> showSortGuide());
        }
    }

    private void initTitleBar() {
        titleBar = findViewById(IdRes.titleBarId);
        titleBar.updateDividerVisibility(View.GONE);
        // With no device, the title bar keeps its layout defaults and gets no click handlers from
        // here.
        if (device != null) {
            titleBar.updateCenterText(device.getAlias());
            titleBar.updateRightRedDot(DeviceListUtilsKt.hasPendingUpgrade(device) ? View.VISIBLE : View.GONE);

            // A back icon is shown for list type 0 or when opened from the device list; otherwise
            // a menu icon is used.
            boolean isBackIcon = listType == 0 || getIntent().getBooleanExtra("is_from_device_list", false);
            titleBar.updateLeftImage(isBackIcon? DrawableRes.back_icon : DrawableRes.menu_icon, this);
            // The right-hand image that opens settings is offered only for devices not shared from
            // others.
            if (!device.isShareFromOthers()) {
                titleBar.updateRightImage(DrawableRes.right_icon, this);
            }
        }
    }

    private void showSortGuide() {
        UiHelper.showImagePopup(this, sortButton, 0, 0,
                Gravity.LEFT, DrawableRes.sort_guide_image, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 1 is acted on; any other result skips straight to the red-dot refresh.
        if (resultCode == 1) {
            if (requestCode == 702) {
                getCurrentChannelFragment().refreshChannelList();
            } else {
                // For this request code the view model reparses storage info and the current
                // channel page reloads its footer. The reply intent below is still built.
                if(requestCode == 402){
                    getViewModel().parseStorageInfo();
                    getCurrentChannelFragment().reloadFooter();
                }
                // Collects flags to pass on to whoever started this activity. setResult is called
                // only when data is present, so a result without data leaves the caller's result
                // unchanged.
                Intent intent = new Intent();
                if (data != null) {
                    // When a deposit ends, the list's deposit state is cleared and the refresh
                    // flag is put on the reply.
                    if (data.getBooleanExtra("deposit_end", false)) {
                        intent.putExtra("setting_need_refresh", true);
                        if (getCurrentChannelFragment() != null) {
                            getCurrentChannelFragment().clearDeposit();
                        }
                    }
                    // Each refresh flag in the incoming data is copied through only when true.
                    if (data.getBooleanExtra("devicelist_refresh", false)) {
                        intent.putExtra("devicelist_refresh", true);
                    }
                    if (data.getBooleanExtra("setting_need_refresh", false)) {
                        intent.putExtra("setting_need_refresh", true);
                    }

                    setResult(1, intent);

                    // After a successful delete, the activity backs out at once and returns,
                    // skipping the red-dot refresh at the end.
                    if (data.getBooleanExtra("setting_delete_success", false)) {
                        onBackPressed();
                        return;
                    }
                }
            }
        }

        // Runs for every other result so the upgrade dot reflects changes made on the returning
        // screen.
        if (device != null) {
            titleBar.updateRightRedDot(DeviceListUtilsKt.hasPendingUpgrade(device) ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public void onBackPressed() {
        if (sBackToMain) {
            // The flag is reset first so only one back press is redirected. In this branch
            // super.onBackPressed is not called; leaving happens through the navigation below.
            sBackToMain = false;

            // A non-zero list type goes back to the local device list page; list type 0 goes to
            // the main page, asking it to open tab 0 and check storage status.
            if (listType != 0) {
                ARouter.getInstance().build("/DeviceListManager/LocalDeviceListActivity")
                        .withFlags(67108864 | 536870912)
                        .navigation(this);
            } else {
                ARouter.getInstance().build("/ModuleMain/MainActivity")
                        .withFlags(536870912 | 268435456 | 67108864)
                        .withInt("tab_index", 0)
                        .withBoolean("check_storage_status", true)
                        .navigation();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Reports every click to the tracking proxy before dispatching on the view id.
        TrackProxy.instance.onViewClicked((v));
        int id = v.getId();
        if (id == IdRes.sortButtonId) {
            if (device != null) {
                // The group id is read from the current intent, which onNewIntent may have
                // replaced.
                NVRChannelListSortActivity.start(this, device.getDevID(), listType, getIntent().getStringExtra("extra_group_id"));
            }
        } else if (id == IdRes.backButtonId) {
            onBackPressed();
        } else if (id == IdRes.settingsButtonId) {
            openDeviceSettings();
        } else if (id == IdRes.deviceModeButtonId) {
            setChannelMode(true);
        } else if (id == IdRes.channelModeButtonId) {
            setChannelMode(false);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate. When recovery reports the activity as blocked, the method
        // returns without calling super, and isBlocked is later passed to onDestroy.
        isBlocked = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (isBlocked) { return; }

        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        // When the recovery helper handles the destroy, the method returns early, so neither
        // super.onDestroy nor the sActive reset runs.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, isBlocked)) { return; }

        super.onDestroy();

        // sActive is cleared only after a normal destroy, mirroring initData setting it to true.
        sActive = false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent reads, such as the group id for
        // sorting, see the new extras.
        setIntent(intent);
        // Either the channels-added flag or the add-config flag triggers a data refresh on the
        // channel-side fragment of the current mode.
        if ((intent.getBooleanExtra("extra_add_channel_dev_success", false) || intent.getBooleanExtra("nvr_device_add_config", false)) && getCurrentChannelFragment() != null) {
            getCurrentChannelFragment().refreshChannelData();
        }
    }

    public TabImageBinding inflateViewBinding() {
        return TabImageBinding.inflate(getLayoutInflater());
    }

    // Reads TabLayout's internal tab strip by reflection to give every tab equal width and side margins
    public void setTabIndicatorPadding(TabLayout tabLayout, int leftDP, int rightDP) {
        // Reads the tab strip through a private TabLayout field name; if that field is absent or
        // of another type, the exception is caught below and the tabs keep their default layout.
        Class<?> clazz = tabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = clazz.getDeclaredField("slidingTabIndicator");
            tabStrip.setAccessible(true);
            LinearLayout llTab = null;
            llTab = (LinearLayout) tabStrip.get(tabLayout);
            int left = TPScreenUtils.dp2px(leftDP);
            int right = TPScreenUtils.dp2px(rightDP);
            if (llTab != null) {
                for (int i = 0; i < llTab.getChildCount(); i++) {
                    View child = llTab.getChildAt(i);
                    child.setPadding(0, 0, 0, 0);
                    // Zero width with weight 1 splits the strip equally. For example, two tabs
                    // each take half the width minus their 16dp side margins.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                            ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    params.leftMargin = left;
                    params.rightMargin = right;
                    child.setLayoutParams(params);
                    child.invalidate();
                }
            }
        } catch (Exception e) {
            TPLog.e(TAG, e.toString());
        }
    }

    public void openDeviceSettings() {
        // The settings service is looked up through the router before the device check, and the
        // settings screen opens only when a device is known.
        DeviceSettingService service = (DeviceSettingService) ARouter.getInstance().build("/DeviceSetting/DeviceSettingService").navigation();
        if(device != null)
            service.startActivityLongIntsA(this,device.getDeviceID(),listType,-1);
    }

    /**
     * Started for result with request code 401, so the caller receives the reply that
     * onActivityResult builds with setResult.
     */
    public static void startFromDeviceList(Activity activity, long id, int listType, boolean isFromDeviceList) {
        Intent intent = new Intent(activity, NVROverviewActivity.class);
        intent.putExtra("extra_device_id", id);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("is_from_device_list", isFromDeviceList);
        activity.startActivityForResult(intent, 401);
    }

    /**
     * Same as startFromDeviceList but also passes a group id; the result goes to the fragment, not
     * its activity.
     */
    public static void startFromFragment(Fragment fragment, String groupId, long id, int listType, boolean isFromDeviceList) {
        Intent intent = new Intent(fragment.getActivity(), NVROverviewActivity.class);
        intent.putExtra("extra_device_id", id);
        intent.putExtra("extra_group_id", groupId);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("is_from_device_list", isFromDeviceList);
        fragment.startActivityForResult(intent, 401);
    }

    public static void startWithEntrance(Activity activity, long id, int listType, PlayEntranceType type) {
        Intent intent = new Intent(activity, NVROverviewActivity.class);
        intent.putExtra("extra_device_id", id);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_play_entrance_type", type);
        activity.startActivityForResult(intent, 401);
    }

    public void updateTitle(DeviceForList dev) {
        // The title bar can still be null if device data arrives before initTitleBar has run, so
        // the update is skipped then.
        if (titleBar != null) {
            titleBar.updateCenterText(dev.getAlias());
        }
    }

    /**
     * Started without a result. It sets sBackToMain, so the next back press routes to a list or
     * main page, and the add-config flag makes an existing instance refresh its channels in
     * onNewIntent.
     */
    public static void startForBraneBex(Activity activity, long id, int listType, ArrayList<Integer> addChannelList) {
        Intent intent = new Intent(activity, NVROverviewActivity.class);
        intent.putExtra("extra_device_id", id);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("nvr_device_add_config", true);
        intent.putExtra("extra_add_channel_id_list", addChannelList);
        sBackToMain = true;
        activity.startActivity(intent);
    }



    public static void startAfterAddingChannels(Activity activity, long id, int listType, boolean isFromDeviceList, ArrayList<Integer> addChannelList) {
        Intent intent = new Intent(activity, NVROverviewActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance at the top of the task, which then
        // receives these extras through onNewIntent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("extra_device_id", id);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_add_channel_dev_success", isFromDeviceList);
        intent.putExtra("extra_add_channel_id_list", addChannelList);
        sBackToMain = true;
        activity.startActivity(intent);
    }

    public static void startAfterAddingChannelsWithEntrance(Activity activity, long id, int listType, boolean isFromDeviceList, ArrayList<Integer> addChannelList, PlayEntranceType type) {
        Intent intent = new Intent(activity, NVROverviewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("extra_device_id", id);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_add_channel_dev_success", isFromDeviceList);
        intent.putExtra("extra_add_channel_id_list", addChannelList);
        intent.putExtra("extra_play_entrance_type", type);
        sBackToMain = true;
        activity.startActivity(intent);
    }

    /**
     * Passes no device id, so a freshly created instance gives the view model -1; it is meant to
     * reach an existing instance through onNewIntent.
     */
    public static void startAfterChannelsAdded(Activity activity, boolean isFromDeviceList, ArrayList<Integer> addChannelList) {
        Intent intent = new Intent(activity, NVROverviewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("extra_add_channel_dev_success", isFromDeviceList);
        intent.putExtra("extra_add_channel_id_list", addChannelList);
        sBackToMain = true;
        activity.startActivity(intent);
    }

    /**
     * Unlike the other post-add launchers, this one leaves sBackToMain unchanged, so back behaves
     * according to the flag's current value.
     */
    public static void startAfterChannelsAddedWithEntrance(Activity activity, boolean isFromDeviceList, ArrayList<Integer> addChannelList, PlayEntranceType type) {
        Intent intent = new Intent(activity, NVROverviewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("extra_add_channel_dev_success", isFromDeviceList);
        intent.putExtra("extra_add_channel_id_list", addChannelList);
        intent.putExtra("extra_play_entrance_type", type);
        activity.startActivity(intent);
    }

    private void updateTabSelection(int position) {
        // Only the tab whose position changed is restyled: the old one gets the normal typeface
        // and color, the new one bold and the selected color. Tabs without a TextView custom view
        // are left alone.
        if (currentTab != position) {
            TabLayout.Tab previousTab = tabLayout.getTabAt(currentTab);
            if (previousTab != null && previousTab.getCustomView() instanceof TextView) {
                TextView textView = (TextView) previousTab.getCustomView();
                textView.setTypeface(Typeface.DEFAULT);
                textView.setTextColor(androidx.core.content.ContextCompat.getColor(this, ColorRes.tab_text_color));
                textView.postInvalidate();
            }

            currentTab = position;

            TabLayout.Tab selectedTab = tabLayout.getTabAt(position);
            if (selectedTab != null && selectedTab.getCustomView() instanceof TextView) {
                TextView textView = (TextView) selectedTab.getCustomView();
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                textView.setTextColor(androidx.core.content.ContextCompat.getColor(this, ColorRes.tab_text_color_selected));
                textView.postInvalidate();
            }
        }
    }

    @Override
    public void onDeviceChanged(String deviceId) {
        super.onDeviceChanged(deviceId);
        // TextUtils.equals handles null ids. The deposit state is cleared and the deposit page
        // opened only for a matching device in list type 0.
        if (TextUtils.equals(deviceId, targetId) && listType == 0 && getCurrentChannelFragment() != null) {
            getCurrentChannelFragment().clearDeposit();
            ServiceLocator.INSTANCE.getDepositService().openDepositPage(this, TAG);
        }
    }

    @Override
    public void onDeviceUnbound(String deviceId) {
        super.onDeviceUnbound(deviceId);
        // Same match as onDeviceChanged, but an unbound device only clears the deposit state and
        // opens no page.
        if (TextUtils.equals(deviceId, targetId) && listType == 0 && getCurrentChannelFragment() != null) {
            getCurrentChannelFragment().clearDeposit();
        }
    }
}
