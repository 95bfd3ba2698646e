/*
 * Lets the user pick which devices to share, inside a hosted ShareDeviceMultiSelectFragment that
 * holds the selection. onCreate reads the intent first, because initTitleBar switches on both
 * entry types and hands the preselected device list to the fragment it installs under TAG.
 * onActivityResult and goToNextStep use that same TAG to find the fragment again and read or edit
 * its selected devices. A next-step title button appears only for the next-step start type. It
 * starts disabled, setNextStepEnabled toggles it, and pressing it passes the selection on to
 * ShareSettingShareNameActivity.
 */
package com.jaltatia.ipc.ui.share;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.ShareContactsBean;
import com.jaltatia.ipc.bean.ShareDeviceBean;
import com.jaltatia.ipc.bean.ShareInfoDeviceBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;

import java.util.ArrayList;

/******好友分享设备选择*********/
public class ShareDeviceSelectActivity extends BaseActivity {
    /**
     * Also used as the fragment tag, so every lookup of the selection fragment depends on this
     * value staying the same.
     */
    private static final String TAG = ShareDeviceSelectActivity.class.getSimpleName();
    private TitleBar titleBar;

    /**
     * Devices handed to the fragment as its starting selection: either one preselected device or
     * an empty list.
     */
    private ArrayList<ShareDeviceBean> shareDeviceBeans;
    /**
     * Where the share flow was entered; with shareStartEntryType it decides the title button and
     * the fragment's display type. Both must be present in the intent, because switching on a null
     * enum throws NullPointerException.
     */
    private ShareEntryType shareEntryType;
    private ShareEntryType shareStartEntryType;
    /**
     * Recipients passed unchanged into the ShareInfoDeviceBean built on next step; null when
     * started through startShareDeviceSelect, which puts no list.
     */
    private ArrayList<ShareContactsBean> shareContactsBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_device_select);
        initIntentData();
        initTitleBar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode 1 is handled. The editor screens return the edited device under
        // share_common_device_bean, and the fragment is fetched by TAG to reach the adapter whose
        // selected list is changed in place.
        if (resultCode == 1) {
            ShareDeviceMultiSelectFragment fragment = (ShareDeviceMultiSelectFragment) getFragmentManager().findFragmentByTag(TAG);
            ShareDeviceAdapter adapter = fragment.getAdapter();

            switch (requestCode) {
                // Request 803 finds the selected entry with the same device ID and channel ID and
                // copies over its weekdays and periods. For a selection of (7,0) and (7,1) and a
                // result for (7,1), only the second entry changes, and the loop stops at the first
                // match.
                case 803: {
                    ShareDeviceBean shareDeviceBean = data.getParcelableExtra("share_common_device_bean");
                    for (int i = 0; i < adapter.getSelectedDevices().size(); i++) {
                        ShareDeviceBean deviceBean = adapter.getSelectedDevices().get(i);
                        if (deviceBean.getDeviceID() == shareDeviceBean.getDeviceID() && deviceBean.getChannelID() == shareDeviceBean.getChannelID()) {
                            deviceBean.setWeekdays(shareDeviceBean.getWeekdays());
                            deviceBean.setPeriods(shareDeviceBean.getPeriods());
                            // Called after the entry changes so the adapter redraws from its
                            // new values.
                            adapter.refreshDeleteButton();
                            break;
                        }
                    }
                    break;
                }
                // Result of the permission editor: same matching as 803, but only permissions are
                // copied, again onto the matched entry only.
                case 804: {
                    ShareDeviceBean shareDeviceBean = data.getParcelableExtra("share_common_device_bean");
                    for (int i = 0; i < adapter.getSelectedDevices().size(); i++) {
                        ShareDeviceBean deviceBean = adapter.getSelectedDevices().get(i);
                        if (deviceBean.getDeviceID() == shareDeviceBean.getDeviceID() && deviceBean.getChannelID() == shareDeviceBean.getChannelID()) {
                            deviceBean.setPermissions(shareDeviceBean.getPermissions());
                            adapter.refreshDeleteButton();
                            break;
                        }
                    }
                    break;
                }
            }

        }
    }

    private void initIntentData() {
        // Missing extras fall back to -1, so a launch through startShareDeviceSelect reads
        // deviceType -1 and ends with an empty list.
        long deviceID = getIntent().getLongExtra("extra_device_id", -1);
        int channelID = getIntent().getIntExtra("extra_channel_id", -1);
        int deviceType = getIntent().getIntExtra("extra_device_type", -1);
        shareContactsBeans = getIntent().getParcelableArrayListExtra("share_contacts_list");
        shareEntryType = (ShareEntryType) getIntent().getSerializableExtra("share_entry_type");
        shareStartEntryType = (ShareEntryType) getIntent().getSerializableExtra("share_start_share_entry_type");
        // A device is preselected when deviceType is 0, or when it is 1 and a channel was given;
        // deviceType 1 with channelID -1 falls through. The bean comes from the app context,
        // looked up by device and channel ID.
        if (deviceType == 0 || (deviceType == 1 && channelID != -1)) {
            shareDeviceBeans = new ArrayList<>(1);
            ShareDeviceBean shareDeviceBean = IPCApplication.instance.getAppContext().shareGetShareDeviceBean(deviceID, channelID);
            shareDeviceBeans.add(shareDeviceBean);
        } else if (shareDeviceBeans == null) {
            shareDeviceBeans = new ArrayList<>();
        }
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.share_device_select_title);
        titleBar.setLeftImage(R.drawable.selector_titlebar_back_light, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setCenterText(getString(R.string.share_device_select));
        // The right-hand next-step button exists only for start type SHARE_NEXT_STEP_SELECT under
        // the dynamic, device-list or preview entries. The social start types, and any other entry
        // type, leave the right side of the title empty.
        switch (shareEntryType) {
            case SHARE_DYNAMIC_SELECT: {
                switch (shareStartEntryType) {
                    case SHARE_NEXT_STEP_SELECT: {
                        titleBar.setRightText(getString(R.string.common_next_step), ContextCompat.getColor(ShareDeviceSelectActivity.this, R.color.text_black_28), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                goToNextStep();
                            }
                        });
                        // Starts unclickable in the grey text_black_28, the same look as
                        // setNextStepEnabled(false), so the button does nothing until
                        // setNextStepEnabled(true) is called.
                        titleBar.getRightText().setClickable(false);
                        break;
                    }
                    case SHARE_WECHAT_SELECT:
                    case SHARE_FRIENDS_SELECT:
                    case SHARE_QQ_SELECT: {
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            case SHARE_DEVICE_LIST_SELECT:
            case SHARE_DEVICE_PREVIEW: {
                switch (shareStartEntryType) {
                    case SHARE_NEXT_STEP_SELECT: {
                        titleBar.setRightText(getString(R.string.common_next_step), ContextCompat.getColor(ShareDeviceSelectActivity.this, R.color.text_black_28), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                goToNextStep();
                            }
                        });
                        titleBar.getRightText().setClickable(false);
                        break;
                    }
                    case SHARE_WECHAT_SELECT:
                    case SHARE_FRIENDS_SELECT:
                    case SHARE_QQ_SELECT: {
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            default: {
                break;
            }
        }

        // Installs the fragment under TAG with the starting list and the display type from
        // resolveSelectInfoType; replace removes whatever fragment the container held before.
        getFragmentManager().beginTransaction()
                .replace(R.id.share_device_select_fragment_container, ShareDeviceMultiSelectFragment.newInstance(shareDeviceBeans,
                        resolveSelectInfoType(shareEntryType, shareStartEntryType),
                        shareEntryType,
                        shareStartEntryType), TAG)
                .commit();
    }

    /**
     * Maps the two entry types to the fragment's display type, and both entry groups map the same
     * way. SHARE_NEXT_STEP_SELECT gives SHOW_DEVICE_SELECT_INFO_SELECT_DEVICE, and the three
     * social start types give SHOW_DEVICE_SELECT_INFO_SOCIAL_SELECT_DEVICE. For example,
     * (SHARE_DEVICE_PREVIEW, SHARE_QQ_SELECT) yields the social variant. Any other combination
     * returns null.
     */
    private DeviceSelectType resolveSelectInfoType(ShareEntryType shareEntryType, ShareEntryType shareStartEntryType) {
        DeviceSelectType deviceSelectType = null;
        switch (shareEntryType) {
            case SHARE_DYNAMIC_SELECT: {
                switch (shareStartEntryType) {
                    case SHARE_NEXT_STEP_SELECT: {
                        deviceSelectType = DeviceSelectType.SHOW_DEVICE_SELECT_INFO_SELECT_DEVICE;
                        break;
                    }
                    case SHARE_WECHAT_SELECT:
                    case SHARE_FRIENDS_SELECT:
                    case SHARE_QQ_SELECT: {
                        deviceSelectType = DeviceSelectType.SHOW_DEVICE_SELECT_INFO_SOCIAL_SELECT_DEVICE;
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            case SHARE_DEVICE_LIST_SELECT:
            case SHARE_DEVICE_PREVIEW: {
                switch (shareStartEntryType) {
                    case SHARE_NEXT_STEP_SELECT: {
                        deviceSelectType = DeviceSelectType.SHOW_DEVICE_SELECT_INFO_SELECT_DEVICE;
                        break;
                    }
                    case SHARE_WECHAT_SELECT:
                    case SHARE_FRIENDS_SELECT:
                    case SHARE_QQ_SELECT: {
                        deviceSelectType = DeviceSelectType.SHOW_DEVICE_SELECT_INFO_SOCIAL_SELECT_DEVICE;
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            default: {
                break;
            }
        }
        return deviceSelectType;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Caps a share at 100 devices. With 101 selected, it shows the toast with 100 filled into its
     * message and stays on this screen. With up to 100, it builds a ShareInfoDeviceBean from the
     * contacts and the fragment's selection and opens ShareSettingShareNameActivity with the same
     * entry type.
     */
    private void goToNextStep() {
        ShareDeviceMultiSelectFragment fragment = (ShareDeviceMultiSelectFragment) getFragmentManager().findFragmentByTag(TAG);
        if (fragment.getSelectedDevices().size() > 100) {
            showToast(this.getString(R.string.share_toast_exceed_max_device_num, 100));
        } else {
            ShareInfoDeviceBean shareInfoDeviceBean = ShareInfoDeviceBean.buildLocalBean(shareContactsBeans, ((ShareDeviceMultiSelectFragment) getFragmentManager().findFragmentByTag(TAG)).getSelectedDevices(), "");
            ShareSettingShareNameActivity.start(this, shareEntryType, shareInfoDeviceBean);
        }
    }


    /**
     * Starts without contacts or device extras, so the screen opens with nothing preselected and
     * no result is expected back.
     */
    public static void startShareDeviceSelect(BaseActivity activity, ShareEntryType shareEntryType, ShareEntryType shareStartEntryType) {
        Intent intent = new Intent(activity, ShareDeviceSelectActivity.class);
        intent.putExtra("share_entry_type", shareEntryType);
        intent.putExtra("share_start_share_entry_type", shareStartEntryType);
        activity.startActivity(intent);
    }

    /**
     * Starts the screen for a result under request code 802, passing the recipients and the device
     * to preselect; initIntentData decides which deviceType and channelID values actually
     * preselect it.
     */
    public static void startShareDeviceSelectForResult(BaseActivity activity, ArrayList<ShareContactsBean> shareContactsBeans, ShareEntryType shareEntryType, ShareEntryType shareStartEntryType, long deviceID, int channelID, int deviceType) {
        Intent intent = new Intent(activity, ShareDeviceSelectActivity.class);
        intent.putParcelableArrayListExtra("share_contacts_list", shareContactsBeans);
        intent.putExtra("share_entry_type", shareEntryType);
        intent.putExtra("share_start_share_entry_type", shareStartEntryType);
        intent.putExtra("extra_device_id", deviceID);
        intent.putExtra("extra_channel_id", channelID);
        intent.putExtra("extra_device_type", deviceType);
        activity.startActivityForResult(intent, 802);
    }

    /**
     * Toggles the next-step button, pairing clickability with colour: text_black_87 when enabled,
     * and when disabled the same text_black_28 it starts with. It needs the right text view, which
     * initTitleBar sets up only for the next-step start type.
     */
    public void setNextStepEnabled(boolean nextStepEnabled) {
        if (nextStepEnabled) {
            titleBar.getRightText().setClickable(true);
            ((TextView) titleBar.getRightText()).setTextColor(ContextCompat.getColor(ShareDeviceSelectActivity.this, R.color.text_black_87));
        } else {
            titleBar.getRightText().setClickable(false);
            ((TextView) titleBar.getRightText()).setTextColor(ContextCompat.getColor(ShareDeviceSelectActivity.this, R.color.text_black_28));
        }
    }
}
