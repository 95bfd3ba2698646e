/*
 * Lists the current device's channels, one row each, with a message-push switch and, while push is
 * on, a summary of the push time plan that opens a further settings screen. Tapping a switch sends
 * an asynchronous request through appContext and keeps the returned id and row. The event handler
 * registered in onCreate matches incoming events against that id, then redraws just that row on
 * success or shows the error. The adapter reads the channelList field, which is reloaded from the
 * activity's current device after the plan screen returns and after a successful push change.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.AnimationSwitch;

import java.util.ArrayList;

public class ChannelMessageNotificationSettingFragment extends BaseModifyDeviceSettingInfoFragment {

    public static final String TAG = ChannelMessageNotificationSettingFragment.class.getSimpleName();
    public static final int REQUEST_CODE = 22;

    private RecyclerView recyclerView;
    private ChannelAdapter adapter;

    /**
     * Id of the latest push request. A positive value means it was accepted. A second tap before
     * the reply overwrites it, so only the newest request's event is handled.
     */
    private int requestId;

    /**
     * Row of the pending request. It is set only when requestId is positive, so a rejected request
     * leaves the last accepted row in place.
     */
    private int selectedPosition;

    private ArrayList<ChannelBean> channelList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before registering, since the handler uses adapter and channelList. Registering
        // here and removing in onDestroy ties the listener to the fragment's lifetime, not the
        // view's.
        initData();
        appContext.registerEventListener(appEventHandler);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting_channel_msg_notification, container, false);
        initView(rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appContext.unregisterEventListener(appEventHandler);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every request and result code. It reloads the whole list and redraws all rows,
        // because the plan screen opened from any row may have changed that channel.
        channelList = activity.getCurrentDevice().getChannelList();
        adapter.notifyDataSetChanged();
    }

    private void initData() {
        // Runs in onCreate, before onCreateView, so activity, titleBar and adapter exist by the
        // time initView attaches them.
        activity = (DeviceSettingModifyActivity) getActivity();
        titleBar = activity.getTitleBar();
        channelList = activity.getCurrentDevice().getChannelList();
        adapter = new ChannelAdapter();
    }

    private void initView(View view) {
        initTitleBar();
        recyclerView = (RecyclerView) view.findViewById(R.id.channel_msg_notification_recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    private void initTitleBar() {
        titleBar.updateCenterText(getString(R.string.setting_msg_warning_notification));
        titleBar.updateLeftImage(R.drawable.titlebar_back_light, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
    }

    private void handleAppEvent(IPCAppEvent.AppEvent event) {
        // Events with other ids are ignored and leave the loading dialog up. param0 of 0 means
        // success; otherwise param1 holds the code passed to getErrorMessage.
        if (event.id == requestId) {
            dismissLoading();
            if (event.param0 == 0) {
                channelList = activity.getCurrentDevice().getChannelList();
                // Rebinding re-reads the push status, so the switch state and the time row's
                // visibility follow the device data rather than the tap.
                adapter.notifyItemChanged(selectedPosition);
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        }
    }

    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            handleAppEvent(event);
        }
    };

    public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder> {

        @Override
        public void onBindViewHolder(final ChannelViewHolder holder, final int position) {
            holder.nameTextView.setText(channelList.get(position).getAlias());
            holder.notificationSwitch.updateSwitchStatus(channelList.get(position).getChannelMessagePushStatus());
            // The time row is hidden while push is off. When it is shown, a disabled plan is
            // described with the all-day text instead of start, end and weekdays.
            holder.timeLayout.setVisibility(channelList.get(position).getChannelMessagePushStatus() ? View.VISIBLE : View.GONE);
            if (channelList.get(position).getChannelMsgPushPlan().isPlanEnable()) {
                holder.timeTextView.setText(getString(R.string.device_motion_detect_active_time_period,
                        channelList.get(position).getChannelMsgPushPlan().getStartTimeString(activity),
                        channelList.get(position).getChannelMsgPushPlan().getEndTimeString(activity),
                        channelList.get(position).getChannelMsgPushPlan().getWeekdaysString(activity)));
            } else {
                holder.timeTextView.setText(getResources().getString(R.string.setting_msg_notification_24h));
            }

            // Listeners are replaced on every bind and capture the position of that bind, so each
            // click acts on the row as it was last bound.
            holder.timeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // The row index and warning type 0 go to the screen started for result. Its
                    // return triggers onActivityResult above. device and listType come from the
                    // base fragment.
                    bundle.putInt("setting_channel_msg_push_selected_channel", position);
                    bundle.putInt("setting_warning_type", 0);
                    DeviceSettingModifyActivity.startSettingForResult(activity, ChannelMessageNotificationSettingFragment.this,
                            device.getDeviceID(), listType, 2, bundle);
                }
            });

            holder.notificationSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Asks for the inverse of the stored status. channelList is not changed here;
                    // the row only changes when the success event reloads the list and rebinds it.
                    requestId = appContext.devReqSetMessagePush(device.getDeviceID(), !channelList.get(position)
                            .getChannelMessagePushStatus(), listType, channelList.get(position).getChannelID());
                    // A result of zero or less is treated as an error code. For example, -1 goes
                    // straight to getErrorMessage, and no loading dialog is shown.
                    if (requestId > 0) {
                        selectedPosition = position;
                        showLoading("");
                    } else {
                        showToast(appContext.getErrorMessage(requestId));
                    }
                }
            });
        }

        @Override
        public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ChannelViewHolder(LayoutInflater.from(activity).inflate(R.layout.listitem_setting_channel_msg_notification, parent, false));
        }

        @Override
        public int getItemCount() {
            return channelList.size();
        }


        /**
         * Caches the row's four views, looked up once per inflated row, so binding does not search
         * the layout again.
         */
        class ChannelViewHolder extends RecyclerView.ViewHolder {
            TextView nameTextView;
            TextView timeTextView;
            AnimationSwitch notificationSwitch;
            RelativeLayout timeLayout;

            public ChannelViewHolder(View itemView) {
                super(itemView);

                nameTextView = (TextView) itemView.findViewById(R.id.item_channel_name_tv);
                timeTextView = (TextView) itemView.findViewById(R.id.channel_msg_notification_time_tv);
                notificationSwitch = (AnimationSwitch) itemView.findViewById(R.id.setting_channel_msg_notification_switch);
                timeLayout = (RelativeLayout) itemView.findViewById(R.id.channel_msg_notification_time_relativeLayout);

            }
        }
    }
}
