/*
 * Shows a menu of share options and sends each tap on to the next share screen. It passes either
 * just the entry type or the device details read from the launching intent. initData copies the
 * intent extras into fields before initViews reads them, so that order in onCreate matters. For
 * any entry type other than SHARE_DYNAMIC_SELECT, a ShareDynamicPullRefreshFragment for one device
 * is placed in the container under the class's tag, and onActivityResult finds it by that tag to
 * query the share list again. Leaving through the back key or the title-bar arrow always returns
 * result code 1.
 */
package com.jaltatia.ipc.ui.share;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;

public class ShareStartMenuActivity extends BaseActivity {

    /**
     * Serves as the fragment tag when the device-sharing fragment is added in initViews, and as
     * the key to look that fragment up again in onActivityResult.
     */
    private static final String tag = ShareStartMenuActivity.class.getSimpleName();

    private RelativeLayout tpLayout;
    private RelativeLayout wechatLayout;
    private RelativeLayout friendsLayout;
    private RelativeLayout qqLayout;

    private LinearLayout deviceListLayout;

    private ShareEntryType shareEntryType;

    /**
     * The device fields fall back to -1, and deviceName to null, when the launcher sends no device
     * extras, as startShareStartMenu does.
     */
    private long deviceId;
    private int channelId;
    private String deviceName;
    private int deviceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_start_menu);
        initData();
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only getIntent is updated here; the fields were copied once by initData in onCreate, so
        // a new intent does not change them.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 is handled. For request 815 the "is_refresh_need" flag defaults to
        // false when absent and is passed to the fragment's share-list query.
        if (resultCode == 1)
            switch (requestCode) {
                case 815:
                    if (data == null)
                        break;
                    final boolean isRefreshNeeded = data.getBooleanExtra("is_refresh_need", false);
                    final ShareDynamicPullRefreshFragment fragment = (ShareDynamicPullRefreshFragment) getFragmentManager().findFragmentByTag
                            (tag);
                    // The query is posted to the swipe-refresh layout's message queue, so it runs
                    // after this callback returns rather than inside it.
                    fragment.getSwipeRefreshLayout().post(new Runnable() {
                        @Override
                        public void run() {
                            fragment.queryDeviceShareList(isRefreshNeeded);
                        }
                    });
                    break;
                default:
                    break;
            }
    }

    private void initData() {
        // The extra keys read here must match those written by the static starters below.
        shareEntryType = (ShareEntryType) getIntent().getSerializableExtra("share_entry_type");
        deviceId = getIntent().getLongExtra("extra_device_id", -1);
        channelId = getIntent().getIntExtra("extra_channel_id", -1);
        deviceName = getIntent().getStringExtra("setting_deviceName");
        deviceType = getIntent().getIntExtra("extra_device_type", -1);
    }

    private void initViews() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.share_start_menu_title);
        titleBar.setLeftImage(R.drawable.selector_titlebar_back_light, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow calls the same method as onBackPressed, so both exits report to
                // the caller in the same way.
                finishWithResult();
            }
        }).setCenterText(getString(R.string.share_start_menu_way));

        deviceListLayout = (LinearLayout) findViewById(R.id.share_start_menu_device_list_layout);
        tpLayout = (RelativeLayout) findViewById(R.id.share_start_menu_tp_layout);
        wechatLayout = (RelativeLayout) findViewById(R.id.share_start_menu_wechat_layout);
        friendsLayout = (RelativeLayout) findViewById(R.id.share_start_menu_friends_layout);
        qqLayout = (RelativeLayout) findViewById(R.id.share_start_menu_qq_layout);
        tpLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        friendsLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);

        // For SHARE_DYNAMIC_SELECT no fragment is added here. Any other entry type shows the
        // device list and the sharing info for the single device in deviceId.
        if (shareEntryType == ShareEntryType.SHARE_DYNAMIC_SELECT) {
        } else {
            deviceListLayout.setVisibility(View.VISIBLE);
            getFragmentManager().beginTransaction().replace(R.id.share_start_menu_fragment_container, ShareDynamicPullRefreshFragment.newInstance
                    (DeviceSelectType.SHOW_ONE_DEVICE_SHARING_INFO, ShareDetailInfoActivity.ShareFromType.SHARE_FROM_DEVICE_PREVIEW, deviceId), tag).commit();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_start_menu_tp_layout:
                // Each option branches on the entry type. SHARE_DYNAMIC_SELECT forwards only entry
                // types, so no device is fixed yet; otherwise the stored device id, channel and
                // type are forwarded.
                if (shareEntryType == ShareEntryType.SHARE_DYNAMIC_SELECT) {
                    ShareForTPlinkIDActivity.start(this, shareEntryType, ShareDeviceSelectType.SHARE_INFO_START_SHARE_TPLINK_LIST);
                } else {
                    ShareForTPlinkIDActivity.startForDevice(this, shareEntryType, deviceId, channelId, deviceType, ShareDeviceSelectType.SHARE_INFO_START_SHARE_TPLINK_LIST);
                }
                break;
            case R.id.share_start_menu_wechat_layout:
                if (shareEntryType == ShareEntryType.SHARE_DYNAMIC_SELECT) {
                    // The three social options share one pattern: the second entry type names the
                    // chosen target, either WECHAT, FRIENDS or QQ, while the first keeps the
                    // original entry type.
                    ShareDeviceSelectActivity.startShareDeviceSelect(this,shareEntryType,  ShareEntryType.SHARE_WECHAT_SELECT);
                } else {
                    // Without dynamic selection the device name is forwarded in place of the
                    // device type that the tpLayout branch passes.
                    ShareSettingSocialShareActivity.start(this, deviceId, channelId, deviceName, shareEntryType, ShareEntryType.SHARE_WECHAT_SELECT);
                }
                break;
            case R.id.share_start_menu_friends_layout:
                if (shareEntryType == ShareEntryType.SHARE_DYNAMIC_SELECT) {
                    ShareDeviceSelectActivity.startShareDeviceSelect(this,shareEntryType,  ShareEntryType.SHARE_FRIENDS_SELECT);
                } else {
                    ShareSettingSocialShareActivity.start(this, deviceId, channelId, deviceName, shareEntryType, ShareEntryType.SHARE_FRIENDS_SELECT);
                }
                break;
            case R.id.share_start_menu_qq_layout:
                if (shareEntryType == ShareEntryType.SHARE_DYNAMIC_SELECT) {
                    ShareDeviceSelectActivity.startShareDeviceSelect(this,shareEntryType,  ShareEntryType.SHARE_QQ_SELECT);
                } else {
                    ShareSettingSocialShareActivity.start(this, deviceId, channelId, deviceName, shareEntryType, ShareEntryType.SHARE_QQ_SELECT);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * Sets result code 1 with "share_start_back" set to true, so a caller handling code 1 can tell
     * this exit from other results by the flag.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("share_start_back", true);
        setResult(1, intent);
        finish();
    }

    /**
     * GONE rather than INVISIBLE, so the hidden list also gives up its space in the layout.
     */
    public void setDeviceListVisible(boolean isVisible) {
        if (isVisible) {
            deviceListLayout.setVisibility(View.VISIBLE);
        } else {
            deviceListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * All three starters use request code 800 and the same extra keys. This one sends only the
     * entry type, so the device fields take their defaults.
     */
    public static void startShareStartMenu(BaseActivity activity, ShareEntryType shareEntryType) {
        Intent intent = new Intent(activity, ShareStartMenuActivity.class);
        intent.putExtra("share_entry_type", shareEntryType);
        activity.startActivityForResult(intent, 800);
    }

    public static void startShareStartMenuForDevice(BaseActivity activity, ShareEntryType shareEntryType, long deviceId, int channelID, String deviceName, int deviceType) {
        Intent intent = new Intent(activity, ShareStartMenuActivity.class);
        intent.putExtra("share_entry_type", shareEntryType);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelID);
        intent.putExtra("setting_deviceName", deviceName);
        intent.putExtra("extra_device_type", deviceType);
        activity.startActivityForResult(intent, 800);
    }

    /**
     * Starting through the fragment delivers the result to that fragment's onActivityResult rather
     * than only to its host activity's.
     */
    public static void startShareStartMenuFromFragment(Fragment fragment, ShareEntryType shareEntryType, long deviceId, int channelID, String deviceName, int deviceType) {
        Intent intent = new Intent(fragment.getActivity(), ShareStartMenuActivity.class);
        intent.putExtra("share_entry_type", shareEntryType);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelID);
        intent.putExtra("setting_deviceName", deviceName);
        intent.putExtra("extra_device_type", deviceType);
        fragment.startActivityForResult(intent, 800);
    }

}
